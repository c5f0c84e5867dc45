/* Stand-in for the maker's messaging library (mensajeria): a mail to send. */
package ec.com.smx.mensajeria.estructura;

import ec.com.smx.mensajeria.dto.EventoDTO;

import java.io.File;
import java.io.Serializable;

/**
 * Mensaje de correo: destinatarios, asunto, cuerpo, adjuntos y evento que lo origina.
 */
public class MailMensajeEST implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] para;
	private String[] cc;
	private String asunto;
	private String mensaje;
	private boolean formatoHTML;
	private String host;
	private String puerto;
	private String[] archivosAdjuntos;
	private File imagenMensaje;
	private EventoDTO eventoDTO;

	public String[] getPara() {
		return para;
	}

	public void setPara(String[] para) {
		this.para = para;
	}

	public String[] getCc() {
		return cc;
	}

	public void setCc(String[] cc) {
		this.cc = cc;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public boolean isFormatoHTML() {
		return formatoHTML;
	}

	public void setFormatoHTML(boolean formatoHTML) {
		this.formatoHTML = formatoHTML;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPuerto() {
		return puerto;
	}

	public void setPuerto(String puerto) {
		this.puerto = puerto;
	}

	public String[] getArchivosAdjuntos() {
		return archivosAdjuntos;
	}

	public void setArchivosAdjuntos(String[] archivosAdjuntos) {
		this.archivosAdjuntos = archivosAdjuntos;
	}

	public void setImagenMensaje(File imagenMensaje) {
		this.imagenMensaje = imagenMensaje;
	}

	public EventoDTO getEventoDTO() {
		return eventoDTO;
	}

	public void setEventoDTO(EventoDTO eventoDTO) {
		this.eventoDTO = eventoDTO;
	}
}
