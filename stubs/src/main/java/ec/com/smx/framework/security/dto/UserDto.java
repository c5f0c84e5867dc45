/* Stand-in for the maker's framework library (framework): user as seen by the first framework version
 * (entity over the same user table KSSEGTUSER as frameworkv2's UserDto, read only the fields used here). */
package ec.com.smx.framework.security.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

/**
 * Usuario del sistema (nombre y correo).
 */
@Entity(name = "FwkUserDto")
@Table(name = "KSSEGTUSER")
public class UserDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "USERID")
	private String userId;

	@Column(name = "USERCOMPLETENAME")
	private String userCompleteName;

	@Column(name = "USEREMAIL")
	private String userEmail;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCompleteName() {
		return userCompleteName;
	}

	public String getUserEmail() {
		return userEmail;
	}
}
