/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the "detalle" element of a recipient in
 * the SRI's public remission-guide format ("guiaRemision"). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Articulo trasladado a un destinatario de la guia de remision.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleGuiaRemision", propOrder = { "codigoInterno", "codigoAdicional", "descripcion", "cantidad" })
public class Detalle {

	protected String codigoInterno;
	protected String codigoAdicional;
	protected String descripcion;
	protected BigDecimal cantidad;

	public void setCodigoInterno(String codigoInterno) {
		this.codigoInterno = codigoInterno;
	}

	public void setCodigoAdicional(String codigoAdicional) {
		this.codigoAdicional = codigoAdicional;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}
}
