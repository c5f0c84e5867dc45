/* Stand-in for the maker's framework library, version 2 (frameworkv2): id of a profile enabled for a company and system. */
package ec.com.smx.frameworkv2.multicompany.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un perfil habilitado en una compania para un sistema.
 */
@Embeddable
public class ProfileCompanySystemID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "PROFILEID")
	private String profileId;

	@Column(name = "COMPANYID")
	private Integer companyId;

	@Column(name = "SYSID")
	private String systemId;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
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
