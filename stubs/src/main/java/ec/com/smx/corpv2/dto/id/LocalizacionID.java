/* Stand-in for the maker's corporate-data library (corpv2): key of a company location. */
package ec.com.smx.corpv2.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.corpv2.common.util.CorporativoDescriptorSecuencias;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la localizacion: compania y codigo de localizacion.
 */
@Embeddable
public class LocalizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOLOCALIZACION")
	@SequenceDataBaseValue(descriptorClass = CorporativoDescriptorSecuencias.class, name = "SECCORPLOCALIZACION")
	private Long codigoLocalizacion;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoLocalizacion() {
		return codigoLocalizacion;
	}

	public void setCodigoLocalizacion(Long codigoLocalizacion) {
		this.codigoLocalizacion = codigoLocalizacion;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof LocalizacionID)) {
			return false;
		}
		LocalizacionID id = (LocalizacionID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoLocalizacion, id.codigoLocalizacion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoLocalizacion);
	}
}
