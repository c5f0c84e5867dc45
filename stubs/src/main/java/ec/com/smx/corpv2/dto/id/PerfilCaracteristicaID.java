/* Stand-in for the maker's corporate-data library (corpv2): key of a profile feature. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la caracteristica (valor de catalogo) de un perfil.
 */
@Embeddable
public class PerfilCaracteristicaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "PROFILEID")
	private String profileId;

	@Column(name = "CODIGOCARACTERISTICATIPO")
	private Integer codigoCaracteristicaTipo;

	@Column(name = "CODIGOCARACTERISTICA")
	private String codigoCaracteristica;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public Integer getCodigoCaracteristicaTipo() {
		return codigoCaracteristicaTipo;
	}

	public void setCodigoCaracteristicaTipo(Integer codigoCaracteristicaTipo) {
		this.codigoCaracteristicaTipo = codigoCaracteristicaTipo;
	}

	public String getCodigoCaracteristica() {
		return codigoCaracteristica;
	}

	public void setCodigoCaracteristica(String codigoCaracteristica) {
		this.codigoCaracteristica = codigoCaracteristica;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof PerfilCaracteristicaID)) {
			return false;
		}
		PerfilCaracteristicaID id = (PerfilCaracteristicaID) otro;
		return Objects.equals(profileId, id.profileId)
				&& Objects.equals(codigoCaracteristicaTipo, id.codigoCaracteristicaTipo)
				&& Objects.equals(codigoCaracteristica, id.codigoCaracteristica);
	}

	@Override
	public int hashCode() {
		return Objects.hash(profileId, codigoCaracteristicaTipo, codigoCaracteristica);
	}
}
