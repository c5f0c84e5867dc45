/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the "destinatario" element of the SRI's
 * public remission-guide format ("guiaRemision"). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Destinatario de la guia de remision con su documento sustento y los articulos trasladados.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "destinatario", propOrder = { "identificacionDestinatario", "razonSocialDestinatario", "dirDestinatario", "motivoTraslado", "docAduaneroUnico", "codEstabDestino", "ruta", "codDocSustento", "numDocSustento", "numAutDocSustento", "fechaEmisionDocSustento", "detalles" })
public class Destinatario {

	protected String identificacionDestinatario;
	protected String razonSocialDestinatario;
	protected String dirDestinatario;
	protected String motivoTraslado;
	protected String docAduaneroUnico;
	protected String codEstabDestino;
	protected String ruta;
	protected String codDocSustento;
	protected String numDocSustento;
	protected String numAutDocSustento;
	protected String fechaEmisionDocSustento;
	protected Destinatario.Detalles detalles;

	public void setIdentificacionDestinatario(String identificacionDestinatario) {
		this.identificacionDestinatario = identificacionDestinatario;
	}

	public void setRazonSocialDestinatario(String razonSocialDestinatario) {
		this.razonSocialDestinatario = razonSocialDestinatario;
	}

	public void setDirDestinatario(String dirDestinatario) {
		this.dirDestinatario = dirDestinatario;
	}

	public void setMotivoTraslado(String motivoTraslado) {
		this.motivoTraslado = motivoTraslado;
	}

	public void setDocAduaneroUnico(String docAduaneroUnico) {
		this.docAduaneroUnico = docAduaneroUnico;
	}

	public void setCodEstabDestino(String codEstabDestino) {
		this.codEstabDestino = codEstabDestino;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public void setCodDocSustento(String codDocSustento) {
		this.codDocSustento = codDocSustento;
	}

	public void setNumDocSustento(String numDocSustento) {
		this.numDocSustento = numDocSustento;
	}

	public void setNumAutDocSustento(String numAutDocSustento) {
		this.numAutDocSustento = numAutDocSustento;
	}

	public void setFechaEmisionDocSustento(String fechaEmisionDocSustento) {
		this.fechaEmisionDocSustento = fechaEmisionDocSustento;
	}

	public void setDetalles(Destinatario.Detalles detalles) {
		this.detalles = detalles;
	}

	/**
	 * Articulos trasladados al destinatario.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "detalle" })
	public static class Detalles {

		protected List<Detalle> detalle;

		public void setDetalle(List<Detalle> detalle) {
			this.detalle = detalle;
		}
	}
}
