/* Stand-in for the maker's framework library, version 2 (frameworkv2): audit log type: which entity is audited under which definition (entity). */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tipo de log de auditoria: entidad auditada y definicion de auditoria que le corresponde.
 */
@Entity
@Table(name = "FWK_TIPOLOG")
public class TipoLogDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TipoLogID id = new TipoLogID();

	@Column(name = "ENTIDADAUDITADA")
	private String entidadAuditada;

	@Column(name = "DEFINICIONID")
	private String definicionId;

	public TipoLogID getId() {
		return id;
	}

	public void setId(TipoLogID id) {
		this.id = id;
	}

	public void setEntidadAuditada(String entidadAuditada) {
		this.entidadAuditada = entidadAuditada;
	}

	public String getDefinicionId() {
		return definicionId;
	}

	public void setDefinicionId(String definicionId) {
		this.definicionId = definicionId;
	}
}
