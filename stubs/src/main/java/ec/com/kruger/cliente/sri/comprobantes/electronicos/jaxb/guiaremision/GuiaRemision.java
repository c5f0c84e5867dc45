/* Stand-in for the maker's SRI client library (cliente-sri): JAXB classes of the SRI's public remission-guide format,
 * root element <guiaRemision id="comprobante" version="...">. Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Guia de remision electronica del SRI.
 */
@XmlRootElement(name = "guiaRemision")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "infoTributaria", "infoGuiaRemision", "destinatarios", "infoAdicional" })
public class GuiaRemision {

	@XmlElement(required = true)
	protected InfoTributaria infoTributaria;
	@XmlElement(required = true)
	protected GuiaRemision.InfoGuiaRemision infoGuiaRemision;
	@XmlElement(required = true)
	protected GuiaRemision.Destinatarios destinatarios;
	protected InfoAdicional infoAdicional;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "version")
	protected String version;

	public void setInfoTributaria(InfoTributaria infoTributaria) {
		this.infoTributaria = infoTributaria;
	}

	public void setInfoGuiaRemision(GuiaRemision.InfoGuiaRemision infoGuiaRemision) {
		this.infoGuiaRemision = infoGuiaRemision;
	}

	public void setDestinatarios(GuiaRemision.Destinatarios destinatarios) {
		this.destinatarios = destinatarios;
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
	 * Destinatarios de la guia.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "destinatario" })
	public static class Destinatarios {

		@XmlElement(required = true)
		protected List<Destinatario> destinatario;

		public void setDestinatario(List<Destinatario> destinatario) {
			this.destinatario = destinatario;
		}
	}

	/**
	 * Informacion del traslado: partida, transportista, fechas y placa.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "dirEstablecimiento", "dirPartida", "razonSocialTransportista", "tipoIdentificacionTransportista", "rucTransportista", "rise", "obligadoContabilidad", "contribuyenteEspecial", "fechaIniTransporte", "fechaFinTransporte", "placa" })
	public static class InfoGuiaRemision {

		protected String dirEstablecimiento;
		protected String dirPartida;
		protected String razonSocialTransportista;
		protected String tipoIdentificacionTransportista;
		protected String rucTransportista;
		protected String rise;
		protected String obligadoContabilidad;
		protected String contribuyenteEspecial;
		protected String fechaIniTransporte;
		protected String fechaFinTransporte;
		protected String placa;

		public void setDirEstablecimiento(String dirEstablecimiento) {
			this.dirEstablecimiento = dirEstablecimiento;
		}

		public void setDirPartida(String dirPartida) {
			this.dirPartida = dirPartida;
		}

		public void setRazonSocialTransportista(String razonSocialTransportista) {
			this.razonSocialTransportista = razonSocialTransportista;
		}

		public void setTipoIdentificacionTransportista(String tipoIdentificacionTransportista) {
			this.tipoIdentificacionTransportista = tipoIdentificacionTransportista;
		}

		public void setRucTransportista(String rucTransportista) {
			this.rucTransportista = rucTransportista;
		}

		public void setRise(String rise) {
			this.rise = rise;
		}

		public void setObligadoContabilidad(String obligadoContabilidad) {
			this.obligadoContabilidad = obligadoContabilidad;
		}

		public void setContribuyenteEspecial(String contribuyenteEspecial) {
			this.contribuyenteEspecial = contribuyenteEspecial;
		}

		public void setFechaIniTransporte(String fechaIniTransporte) {
			this.fechaIniTransporte = fechaIniTransporte;
		}

		public void setFechaFinTransporte(String fechaFinTransporte) {
			this.fechaFinTransporte = fechaFinTransporte;
		}

		public void setPlaca(String placa) {
			this.placa = placa;
		}
	}
}
