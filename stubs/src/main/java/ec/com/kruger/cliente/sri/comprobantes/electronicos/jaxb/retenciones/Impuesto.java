/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the "impuesto" element of the SRI's public
 * retention-receipt format ("comprobanteRetencion"). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Impuesto retenido sobre un documento sustento.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "impuestoRetencion", propOrder = { "codigo", "codigoRetencion", "baseImponible", "porcentajeRetener", "valorRetenido", "codDocSustento", "numDocSustento", "fechaEmisionDocSustento" })
public class Impuesto {

	@XmlElement(required = true)
	protected String codigo;
	@XmlElement(required = true)
	protected String codigoRetencion;
	@XmlElement(required = true)
	protected BigDecimal baseImponible;
	@XmlElement(required = true)
	protected BigDecimal porcentajeRetener;
	@XmlElement(required = true)
	protected BigDecimal valorRetenido;
	@XmlElement(required = true)
	protected String codDocSustento;
	protected String numDocSustento;
	protected String fechaEmisionDocSustento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setCodigoRetencion(String codigoRetencion) {
		this.codigoRetencion = codigoRetencion;
	}

	public BigDecimal getBaseImponible() {
		return baseImponible;
	}

	public void setBaseImponible(BigDecimal baseImponible) {
		this.baseImponible = baseImponible;
	}

	public BigDecimal getPorcentajeRetener() {
		return porcentajeRetener;
	}

	public void setPorcentajeRetener(BigDecimal porcentajeRetener) {
		this.porcentajeRetener = porcentajeRetener;
	}

	public BigDecimal getValorRetenido() {
		return valorRetenido;
	}

	public void setValorRetenido(BigDecimal valorRetenido) {
		this.valorRetenido = valorRetenido;
	}

	public String getCodDocSustento() {
		return codDocSustento;
	}

	public void setCodDocSustento(String codDocSustento) {
		this.codDocSustento = codDocSustento;
	}

	public String getNumDocSustento() {
		return numDocSustento;
	}

	public void setNumDocSustento(String numDocSustento) {
		this.numDocSustento = numDocSustento;
	}

	public String getFechaEmisionDocSustento() {
		return fechaEmisionDocSustento;
	}

	public void setFechaEmisionDocSustento(String fechaEmisionDocSustento) {
		this.fechaEmisionDocSustento = fechaEmisionDocSustento;
	}
}
