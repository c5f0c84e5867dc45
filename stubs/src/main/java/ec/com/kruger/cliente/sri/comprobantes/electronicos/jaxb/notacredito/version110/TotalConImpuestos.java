/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the "totalConImpuestos" element of the SRI's
 * public credit-note format ("notaCredito", version 1.1.0). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Totales por impuesto de la nota de credito.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "totalConImpuestos", propOrder = { "totalImpuesto" })
public class TotalConImpuestos {

	@XmlElement(required = true)
	protected List<TotalConImpuestos.TotalImpuesto> totalImpuesto;

	public List<TotalConImpuestos.TotalImpuesto> getTotalImpuesto() {
		if (totalImpuesto == null) {
			totalImpuesto = new ArrayList<TotalConImpuestos.TotalImpuesto>();
		}
		return totalImpuesto;
	}

	public void setTotalImpuesto(List<TotalConImpuestos.TotalImpuesto> totalImpuesto) {
		this.totalImpuesto = totalImpuesto;
	}

	/**
	 * Total de un impuesto (codigo y porcentaje).
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "codigo", "codigoPorcentaje", "baseImponible", "valor" })
	public static class TotalImpuesto {

		@XmlElement(required = true)
		protected String codigo;
		@XmlElement(required = true)
		protected String codigoPorcentaje;
		@XmlElement(required = true)
		protected BigDecimal baseImponible;
		@XmlElement(required = true)
		protected BigDecimal valor;

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getCodigoPorcentaje() {
			return codigoPorcentaje;
		}

		public void setCodigoPorcentaje(String codigoPorcentaje) {
			this.codigoPorcentaje = codigoPorcentaje;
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
}
