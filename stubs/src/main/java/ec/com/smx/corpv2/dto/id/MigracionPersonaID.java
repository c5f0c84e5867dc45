/* Stand-in for the maker's corporate-data library (corpv2): key of a person migration row. */
package ec.com.smx.corpv2.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.corpv2.common.util.CorporativoDescriptorSecuencias;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del registro de migracion de personas.
 */
@Embeddable
public class MigracionPersonaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOMIGRACION")
	@SequenceDataBaseValue(descriptorClass = CorporativoDescriptorSecuencias.class, name = "SECCORPMIGRACIONPERSONA")
	private Long codigoMigracion;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoMigracion() {
		return codigoMigracion;
	}

	public void setCodigoMigracion(Long codigoMigracion) {
		this.codigoMigracion = codigoMigracion;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof MigracionPersonaID)) {
			return false;
		}
		MigracionPersonaID id = (MigracionPersonaID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoMigracion, id.codigoMigracion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoMigracion);
	}
}
