/* Stand-in for the maker's corporate-data library (corpv2): key of a related contact. */
package ec.com.smx.corpv2.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.corpv2.common.util.CorporativoDescriptorSecuencias;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del contacto relacionado a una persona o localizacion.
 */
@Embeddable
public class ContactoPersonaLocalizacionRelacionadoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOCONTACTORELACIONADO")
	@SequenceDataBaseValue(descriptorClass = CorporativoDescriptorSecuencias.class, name = "SECCORPCONTACTORELACIONADO")
	private Long codigoContactoRelacionado;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoContactoRelacionado() {
		return codigoContactoRelacionado;
	}

	public void setCodigoContactoRelacionado(Long codigoContactoRelacionado) {
		this.codigoContactoRelacionado = codigoContactoRelacionado;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof ContactoPersonaLocalizacionRelacionadoID)) {
			return false;
		}
		ContactoPersonaLocalizacionRelacionadoID id = (ContactoPersonaLocalizacionRelacionadoID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoContactoRelacionado, id.codigoContactoRelacionado);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoContactoRelacionado);
	}
}
