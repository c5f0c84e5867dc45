/* Stand-in for the maker's corporate-data library (corpv2): profile-feature entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.PerfilCaracteristicaID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Caracteristica (tipo y valor de catalogo) que tiene un perfil de seguridad.
 */
@Entity
@Table(name = "SSPCOTPERCAR")
public class PerfilCaracteristicaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private PerfilCaracteristicaID id = new PerfilCaracteristicaID();

	public PerfilCaracteristicaID getId() {
		return id;
	}

	public void setId(PerfilCaracteristicaID id) {
		this.id = id;
	}
}
