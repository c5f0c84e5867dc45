/* Stand-in for the maker's corporate-data library (corpv2): key of a person. */
package ec.com.smx.corpv2.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.corpv2.common.util.CorporativoDescriptorSecuencias;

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
	@SequenceDataBaseValue(descriptorClass = CorporativoDescriptorSecuencias.class, name = "SECCORPPERSONA")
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
