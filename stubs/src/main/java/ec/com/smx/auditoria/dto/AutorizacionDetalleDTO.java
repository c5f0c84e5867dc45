/* Stand-in for the maker's fiscal-audit library (auditoria): detail of an SRI authorisation: a document type it covers (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.AutorizacionDetalleID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Detalle de una autorizacion del SRI: tipo de documento que la autorizacion cubre.
 */
@Entity
@Table(name = "AUD_AUTORIZACIONDETALLE")
public class AutorizacionDetalleDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AutorizacionDetalleID id = new AutorizacionDetalleID();

	/** Autorizacion a la que pertenece el detalle. */
	@Transient
	private AutorizacionDTO autorizacion;

	public AutorizacionDetalleID getId() {
		return id;
	}

	public void setId(AutorizacionDetalleID id) {
		this.id = id;
	}

	public AutorizacionDTO getAutorizacion() {
		return autorizacion;
	}

	public void setAutorizacion(AutorizacionDTO autorizacion) {
		this.autorizacion = autorizacion;
	}
}
