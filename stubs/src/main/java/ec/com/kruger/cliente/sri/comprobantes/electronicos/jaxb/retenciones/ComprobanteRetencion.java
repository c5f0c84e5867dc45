/* Stand-in for the maker's SRI client library (cliente-sri): JAXB classes of the SRI's public retention-receipt
 * format, root element <comprobanteRetencion id="comprobante" version="...">. Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Comprobante de retencion electronico del SRI.
 */
@XmlRootElement(name = "comprobanteRetencion")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "infoTributaria", "infoCompRetencion", "impuestos", "infoAdicional" })
public class ComprobanteRetencion {

	@XmlElement(required = true)
	protected InfoTributaria infoTributaria;
	@XmlElement(required = true)
	protected ComprobanteRetencion.InfoCompRetencion infoCompRetencion;
	@XmlElement(required = true)
	protected ComprobanteRetencion.Impuestos impuestos;
	protected InfoAdicional infoAdicional;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "version")
	protected String version;

	public InfoTributaria getInfoTributaria() {
		return infoTributaria;
	}

	public void setInfoTributaria(InfoTributaria infoTributaria) {
		this.infoTributaria = infoTributaria;
	}

	public ComprobanteRetencion.InfoCompRetencion getInfoCompRetencion() {
		return infoCompRetencion;
	}

	public void setInfoCompRetencion(ComprobanteRetencion.InfoCompRetencion infoCompRetencion) {
		this.infoCompRetencion = infoCompRetencion;
	}

	public ComprobanteRetencion.Impuestos getImpuestos() {
		return impuestos;
	}

	public void setImpuestos(ComprobanteRetencion.Impuestos impuestos) {
		this.impuestos = impuestos;
	}

	public InfoAdicional getInfoAdicional() {
		return infoAdicional;
	}

	public void setInfoAdicional(InfoAdicional infoAdicional) {
		this.infoAdicional = infoAdicional;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Impuestos retenidos.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "impuesto" })
	public static class Impuestos {

		@XmlElement(required = true)
		protected List<Impuesto> impuesto;

		public List<Impuesto> getImpuesto() {
			if (impuesto == null) {
				impuesto = new ArrayList<Impuesto>();
			}
			return impuesto;
		}

		public void setImpuesto(List<Impuesto> impuesto) {
			this.impuesto = impuesto;
		}
	}

	/**
	 * Informacion del comprobante de retencion: sujeto retenido y periodo fiscal.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "fechaEmision", "dirEstablecimiento", "contribuyenteEspecial", "obligadoContabilidad", "tipoIdentificacionSujetoRetenido", "razonSocialSujetoRetenido", "identificacionSujetoRetenido", "periodoFiscal" })
	public static class InfoCompRetencion {

		@XmlElement(required = true)
		protected String fechaEmision;
		protected String dirEstablecimiento;
		protected String contribuyenteEspecial;
		protected String obligadoContabilidad;
		@XmlElement(required = true)
		protected String tipoIdentificacionSujetoRetenido;
		@XmlElement(required = true)
		protected String razonSocialSujetoRetenido;
		@XmlElement(required = true)
		protected String identificacionSujetoRetenido;
		@XmlElement(required = true)
		protected String periodoFiscal;

		public String getFechaEmision() {
			return fechaEmision;
		}

		public void setFechaEmision(String fechaEmision) {
			this.fechaEmision = fechaEmision;
		}

		public String getDirEstablecimiento() {
			return dirEstablecimiento;
		}

		public void setDirEstablecimiento(String dirEstablecimiento) {
			this.dirEstablecimiento = dirEstablecimiento;
		}

		public String getContribuyenteEspecial() {
			return contribuyenteEspecial;
		}

		public void setContribuyenteEspecial(String contribuyenteEspecial) {
			this.contribuyenteEspecial = contribuyenteEspecial;
		}

		public void setObligadoContabilidad(String obligadoContabilidad) {
			this.obligadoContabilidad = obligadoContabilidad;
		}

		public void setTipoIdentificacionSujetoRetenido(String tipoIdentificacionSujetoRetenido) {
			this.tipoIdentificacionSujetoRetenido = tipoIdentificacionSujetoRetenido;
		}

		public String getRazonSocialSujetoRetenido() {
			return razonSocialSujetoRetenido;
		}

		public void setRazonSocialSujetoRetenido(String razonSocialSujetoRetenido) {
			this.razonSocialSujetoRetenido = razonSocialSujetoRetenido;
		}

		public String getIdentificacionSujetoRetenido() {
			return identificacionSujetoRetenido;
		}

		public void setIdentificacionSujetoRetenido(String identificacionSujetoRetenido) {
			this.identificacionSujetoRetenido = identificacionSujetoRetenido;
		}

		public String getPeriodoFiscal() {
			return periodoFiscal;
		}

		public void setPeriodoFiscal(String periodoFiscal) {
			this.periodoFiscal = periodoFiscal;
		}
	}
}
