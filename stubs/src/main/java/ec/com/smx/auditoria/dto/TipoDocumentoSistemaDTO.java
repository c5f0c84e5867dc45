/* Stand-in for the maker's fiscal-audit library (auditoria): document type enabled for a system (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.TipoDocumentoSistemaID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tipo de documento habilitado para un sistema.
 */
@Entity
@Table(name = "AUD_TIPODOCUMENTOSISTEMA")
public class TipoDocumentoSistemaDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TipoDocumentoSistemaID id = new TipoDocumentoSistemaID();

	@Column(name = "ESTADO")
	private String estado;

	public TipoDocumentoSistemaID getId() {
		return id;
	}

	public void setId(TipoDocumentoSistemaID id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
