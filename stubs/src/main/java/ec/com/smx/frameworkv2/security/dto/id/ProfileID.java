/* Stand-in for the maker's framework library, version 2 (frameworkv2): id of a security profile. */
package ec.com.smx.frameworkv2.security.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un perfil de seguridad.
 */
@Embeddable
public class ProfileID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "PROFILEID")
	private String profileId;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	@Override
	public boolean equals(Object otro) {
		return EqualsBuilder.reflectionEquals(this, otro);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
