/* Stand-in for the maker's corporate library (corporativo, gestionservicios): key of a company location. */
package ec.com.smx.corporativo.gestionservicios.dto.id;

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
