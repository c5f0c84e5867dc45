/* Stand-in for the maker's framework library, version 2 (frameworkv2): user of the security module (entity).
 * The stored password is userRawPassword, encoded with EncryptionUtil when userPasswordEncrypted is "E". */
package ec.com.smx.frameworkv2.security.dto;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.framework.common.util.EncryptionUtil;

/**
 * Usuario del sistema de seguridad, con su clave guardada.
 */
@Entity
@Table(name = "KSSEGTUSER")
public class UserDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/** Marca de clave guardada codificada. */
	public static final String CLAVE_CODIFICADA = "E";

	@Id
	@Column(name = "USERID")
	private String userId;

	/** Nombre con el que el usuario ingresa al sistema. */
	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "USERCOMPLETENAME")
	private String userCompleteName;

	@Column(name = "USEREMAIL")
	private String userEmail;

	/** Estado del usuario (habilitado: framework.user.status.enabled). */
	@Column(name = "USERSTATUS")
	private String userStatus;

	@Column(name = "USERTYPEID")
	private String userTypeId;

	/** Usuario que registro o modifico este usuario. */
	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	/** Clave guardada. */
	@Column(name = "USERRAWPASSWORD")
	private String userRawPassword;

	/** "E" si la clave guardada esta codificada con EncryptionUtil. */
	@Column(name = "USERPASSWORDENCRYPTED")
	private String userPasswordEncrypted;

	/** Fecha en que caduca la clave. */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "USERPASSWORDCADUCITYDATE")
	private Date userPasswordCaducityDate;

	/** Clave en claro que entrega el usuario (no se guarda). */
	@Transient
	private String userPassword;

	/** Estado de la clave que calcula el ingreso al sistema (vigente o caducada). */
	@Transient
	private String userPasswordStatus;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCompleteName() {
		return userCompleteName;
	}

	public void setUserCompleteName(String userCompleteName) {
		this.userCompleteName = userCompleteName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public String getUserRawPassword() {
		return userRawPassword;
	}

	public void setUserRawPassword(String userRawPassword) {
		this.userRawPassword = userRawPassword;
	}

	public String getUserPasswordEncrypted() {
		return userPasswordEncrypted;
	}

	public void setUserPasswordEncrypted(String userPasswordEncrypted) {
		this.userPasswordEncrypted = userPasswordEncrypted;
	}

	public Date getUserPasswordCaducityDate() {
		return userPasswordCaducityDate;
	}

	public void setUserPasswordCaducityDate(Date userPasswordCaducityDate) {
		this.userPasswordCaducityDate = userPasswordCaducityDate;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * Fija la clave en claro; tambien la deja codificada como clave a guardar.
	 * @param userPassword clave en claro
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
		if (userPassword != null) {
			this.userRawPassword = EncryptionUtil.cifrar(userPassword);
			this.userPasswordEncrypted = CLAVE_CODIFICADA;
		}
	}

	public String getUserPasswordStatus() {
		return userPasswordStatus;
	}

	public void setUserPasswordStatus(String userPasswordStatus) {
		this.userPasswordStatus = userPasswordStatus;
	}
}
