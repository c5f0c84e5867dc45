/* Stand-in for the maker's messaging library (mensajeria): mail event with its XSL template (entity). */
package ec.com.smx.mensajeria.dto;

import ec.com.smx.mensajeria.dto.id.EventoID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Evento de correo: asunto, descripcion y plantilla XSL del cuerpo del mensaje.
 */
@Entity
@Table(name = "MEN_EVENTO")
public class EventoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private EventoID id = new EventoID();

	@Column(name = "ASUNTOEVENTO")
	private String asuntoEvento;

	@Column(name = "DESCRIPCIONEVENTO")
	private String descripcionEvento;

	/** Plantilla XSL que da el HTML del mensaje. */
	@Lob
	@Column(name = "PLANTILLAEVENTO")
	private byte[] plantillaEvento;

	public EventoID getId() {
		return id;
	}

	public void setId(EventoID id) {
		this.id = id;
	}

	public String getAsuntoEvento() {
		return asuntoEvento;
	}

	public String getDescripcionEvento() {
		return descripcionEvento;
	}

	public void setDescripcionEvento(String descripcionEvento) {
		this.descripcionEvento = descripcionEvento;
	}

	public byte[] getPlantillaEvento() {
		return plantillaEvento;
	}

	public void setPlantillaEvento(byte[] plantillaEvento) {
		this.plantillaEvento = plantillaEvento;
	}
}
