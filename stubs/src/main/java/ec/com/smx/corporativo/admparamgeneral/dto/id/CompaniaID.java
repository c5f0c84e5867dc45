/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): key of a company. */
package ec.com.smx.corporativo.admparamgeneral.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la compania.
 */
@Embeddable
public class CompaniaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof CompaniaID)) {
			return false;
		}
		CompaniaID id = (CompaniaID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania);
	}
}
