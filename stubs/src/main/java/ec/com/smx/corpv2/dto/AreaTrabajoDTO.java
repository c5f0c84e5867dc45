/* Stand-in for the maker's corporate-data library (corpv2): work area entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.AreaTrabajoID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Area de trabajo de la compania (comparte la tabla con el area de admparamgeneral).
 */
@Entity
@Table(name = "SSPCOTAREATRABAJO")
public class AreaTrabajoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AreaTrabajoID id = new AreaTrabajoID();

	private String direccionAreaTrabajo;

	public AreaTrabajoID getId() {
		return id;
	}

	public void setId(AreaTrabajoID id) {
		this.id = id;
	}

	public String getDireccionAreaTrabajo() {
		return direccionAreaTrabajo;
	}

	public void setDireccionAreaTrabajo(String direccionAreaTrabajo) {
		this.direccionAreaTrabajo = direccionAreaTrabajo;
	}
}
