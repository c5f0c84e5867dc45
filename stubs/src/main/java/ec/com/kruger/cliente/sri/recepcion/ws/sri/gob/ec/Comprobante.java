/* Stand-in for the maker's SRI client library (cliente-sri): one voucher in the answer of the SRI's reception web
 * service, with its messages. Only the members the project calls. */
package ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec;

import java.util.ArrayList;
import java.util.List;

/**
 * Comprobante recibido y los mensajes de la recepcion.
 */
public class Comprobante {

	private Comprobante.Mensajes mensajes;

	public Comprobante.Mensajes getMensajes() {
		if (mensajes == null) {
			mensajes = new Comprobante.Mensajes();
		}
		return mensajes;
	}

	/**
	 * Mensajes del comprobante.
	 */
	public static class Mensajes {

		private List<Mensaje> mensaje;

		public List<Mensaje> getMensaje() {
			if (mensaje == null) {
				mensaje = new ArrayList<Mensaje>();
			}
			return mensaje;
		}
	}
}
