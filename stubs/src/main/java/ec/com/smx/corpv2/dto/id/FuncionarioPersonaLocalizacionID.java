/* Stand-in for the maker's corporate-data library (corpv2): key of an employee-person/location relation. */
package ec.com.smx.corpv2.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.corpv2.common.util.CorporativoDescriptorSecuencias;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la relacion del funcionario con una persona o localizacion.
 */
@Embeddable
public class FuncionarioPersonaLocalizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOFUNPERLOC")
	@SequenceDataBaseValue(descriptorClass = CorporativoDescriptorSecuencias.class, name = "SECCORPFUNPERLOC")
	private Long codigoFunPerLoc;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof FuncionarioPersonaLocalizacionID)) {
			return false;
		}
		FuncionarioPersonaLocalizacionID id = (FuncionarioPersonaLocalizacionID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoFunPerLoc, id.codigoFunPerLoc);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoFunPerLoc);
	}
}
