/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the SRI's public authorisation document
 * (<autorizacion> with estado, numeroAutorizacion, fechaAutorizacion and the voucher as text in comprobante), the form
 * in which the project stores and prints an authorised voucher. Only the members the project calls. */
package ec.com.kruger.cliente.sri.respuesta.ws.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Autorizacion de un comprobante electronico: estado, numero y fecha de autorizacion y el comprobante.
 */
@XmlRootElement(name = "autorizacion")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "estado", "numeroAutorizacion", "fechaAutorizacion", "comprobante" })
public class Autorizacion {

	protected String estado;
	protected String numeroAutorizacion;
	protected Autorizacion.FechaAutorizacion fechaAutorizacion;
	protected String comprobante;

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

	public Autorizacion.FechaAutorizacion getFechaAutorizacion() {
		return fechaAutorizacion;
	}

	public void setFechaAutorizacion(Autorizacion.FechaAutorizacion fechaAutorizacion) {
		this.fechaAutorizacion = fechaAutorizacion;
	}

	public String getComprobante() {
		return comprobante;
	}

	public void setComprobante(String comprobante) {
		this.comprobante = comprobante;
	}

	/**
	 * Fecha de autorizacion como texto (dd/MM/yyyy H:m:s).
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FechaAutorizacion {

		@XmlValue
		protected String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
