/* Stand-in for the maker's corporate-data library (corpv2): key of a contact record. */
package ec.com.smx.corpv2.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.corpv2.common.util.CorporativoDescriptorSecuencias;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del dato de contacto: compania y secuencial.
 */
@Embeddable
public class DatoContactoPersonaLocalizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "SECUENCIALCONTACTO")
	@SequenceDataBaseValue(descriptorClass = CorporativoDescriptorSecuencias.class, name = "SECCORPDATOCONTACTO")
	private Long secuencialContacto;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getSecuencialContacto() {
		return secuencialContacto;
	}

	public void setSecuencialContacto(Long secuencialContacto) {
		this.secuencialContacto = secuencialContacto;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof DatoContactoPersonaLocalizacionID)) {
			return false;
		}
		DatoContactoPersonaLocalizacionID id = (DatoContactoPersonaLocalizacionID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(secuencialContacto, id.secuencialContacto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, secuencialContacto);
	}
}
