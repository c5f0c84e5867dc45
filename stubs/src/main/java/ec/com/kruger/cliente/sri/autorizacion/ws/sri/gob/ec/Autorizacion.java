/* Stand-in for the maker's SRI client library (cliente-sri): one authorisation in the answer of the SRI's
 * authorisation web service. Only the members the project calls. */
package ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Autorizacion de un comprobante: estado, numero, fecha, comprobante recibido y mensajes.
 */
public class Autorizacion {

	private String estado;
	private String numeroAutorizacion;
	private GregorianCalendar fechaAutorizacion;
	private String comprobante;
	private Autorizacion.Mensajes mensajes;

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getNumeroAutorizacion() {
		return numeroAutorizacion;
	}

	public void setNumeroAutorizacion(String numeroAutorizacion) {
		this.numeroAutorizacion = numeroAutorizacion;
	}

	public GregorianCalendar getFechaAutorizacion() {
		return fechaAutorizacion;
	}

	public void setFechaAutorizacion(GregorianCalendar fechaAutorizacion) {
		this.fechaAutorizacion = fechaAutorizacion;
	}

	public String getComprobante() {
		return comprobante;
	}

	public void setComprobante(String comprobante) {
		this.comprobante = comprobante;
	}

	public Autorizacion.Mensajes getMensajes() {
		if (mensajes == null) {
			mensajes = new Autorizacion.Mensajes();
		}
		return mensajes;
	}

	/**
	 * Mensajes de la autorizacion.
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
