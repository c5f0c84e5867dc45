/* Stand-in for the maker's framework library, version 2 (frameworkv2): profile enabled for a company and system (entity). */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.multicompany.dto.id.ProfileCompanySystemID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Perfil habilitado en una compania para un sistema.
 */
@Entity
@Table(name = "KSEMPTPROCOMSYS")
public class ProfileCompanySystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ProfileCompanySystemID id = new ProfileCompanySystemID();

	public ProfileCompanySystemID getId() {
		return id;
	}

	public void setId(ProfileCompanySystemID id) {
		this.id = id;
	}
}
