/* Stand-in for the maker's SRI client library (cliente-sri): answer of the SRI's authorisation web service for one
 * access key. Only the members the project calls. */
package ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec;

import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta de la autorizacion: numero de comprobantes y sus autorizaciones (la lista nunca es null).
 */
public class RespuestaComprobante {

	private String numeroComprobantes;
	private RespuestaComprobante.Autorizaciones autorizaciones;

	public String getNumeroComprobantes() {
		return numeroComprobantes;
	}

	public void setNumeroComprobantes(String numeroComprobantes) {
		this.numeroComprobantes = numeroComprobantes;
	}

	public RespuestaComprobante.Autorizaciones getAutorizaciones() {
		if (autorizaciones == null) {
			autorizaciones = new RespuestaComprobante.Autorizaciones();
		}
		return autorizaciones;
	}

	/**
	 * Autorizaciones de la respuesta.
	 */
	public static class Autorizaciones {

		private List<Autorizacion> autorizacion;

		public List<Autorizacion> getAutorizacion() {
			if (autorizacion == null) {
				autorizacion = new ArrayList<Autorizacion>();
			}
			return autorizacion;
		}
	}
}
