/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): key of a person. */
package ec.com.smx.corporativo.admparamgeneral.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la persona.
 */
@Embeddable
public class PersonaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOPERSONA")
	private Long codigoPersona;

	public Long getCodigoPersona() {
		return codigoPersona;
	}

	public void setCodigoPersona(Long codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof PersonaID)) {
			return false;
		}
		PersonaID id = (PersonaID) otro;
		return Objects.equals(codigoPersona, id.codigoPersona);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoPersona);
	}
}
