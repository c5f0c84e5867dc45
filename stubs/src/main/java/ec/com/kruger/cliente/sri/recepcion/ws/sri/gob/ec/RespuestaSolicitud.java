/* Stand-in for the maker's SRI client library (cliente-sri): answer of the SRI's reception web service (state
 * RECIBIDA or DEVUELTA and the vouchers with their messages). Only the members the project calls. */
package ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec;

import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta de la recepcion de un comprobante.
 */
public class RespuestaSolicitud {

	private String estado;
	private RespuestaSolicitud.Comprobantes comprobantes;

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public RespuestaSolicitud.Comprobantes getComprobantes() {
		if (comprobantes == null) {
			comprobantes = new RespuestaSolicitud.Comprobantes();
		}
		return comprobantes;
	}

	/**
	 * Comprobantes de la respuesta.
	 */
	public static class Comprobantes {

		private List<Comprobante> comprobante;

		public List<Comprobante> getComprobante() {
			if (comprobante == null) {
				comprobante = new ArrayList<Comprobante>();
			}
			return comprobante;
		}
	}
}
