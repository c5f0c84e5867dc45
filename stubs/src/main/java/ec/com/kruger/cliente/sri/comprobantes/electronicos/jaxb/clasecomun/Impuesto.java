/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the SRI's public "impuesto" element of a
 * voucher line (invoice, credit note). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Impuesto aplicado a un detalle del comprobante.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "impuesto", propOrder = { "codigo", "codigoPorcentaje", "tarifa", "baseImponible", "valor" })
public class Impuesto {

	protected String codigo;
	protected String codigoPorcentaje;
	protected BigDecimal tarifa;
	protected BigDecimal baseImponible;
	protected BigDecimal valor;

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setCodigoPorcentaje(String codigoPorcentaje) {
		this.codigoPorcentaje = codigoPorcentaje;
	}

	public BigDecimal getTarifa() {
		return tarifa;
	}

	public void setTarifa(BigDecimal tarifa) {
		this.tarifa = tarifa;
	}

	public BigDecimal getBaseImponible() {
		return baseImponible;
	}

	public void setBaseImponible(BigDecimal baseImponible) {
		this.baseImponible = baseImponible;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
