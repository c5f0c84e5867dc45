/* Stand-in for the maker's framework library, version 2 (frameworkv2): security profile (entity). */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.security.dto.id.ProfileID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Perfil de seguridad.
 */
@Entity
@Table(name = "KSSEGTPROFILE")
public class ProfileDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ProfileID id = new ProfileID();

	@Column(name = "PROFILENAME")
	private String profileName;

	/** true si el perfil esta activo. */
	@Column(name = "PROFILESTATUS")
	private Boolean profileStatus;

	public ProfileID getId() {
		return id;
	}

	public void setId(ProfileID id) {
		this.id = id;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setProfileStatus(Boolean profileStatus) {
		this.profileStatus = profileStatus;
	}
}
