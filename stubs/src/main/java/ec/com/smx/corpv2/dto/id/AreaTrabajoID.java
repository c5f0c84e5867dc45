/* Stand-in for the maker's corporate-data library (corpv2): key of a work area. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del area de trabajo: compania y codigo de area.
 */
@Embeddable
public class AreaTrabajoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOAREATRABAJO")
	private Integer codigoAreaTrabajo;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Integer getCodigoAreaTrabajo() {
		return codigoAreaTrabajo;
	}

	public void setCodigoAreaTrabajo(Integer codigoAreaTrabajo) {
		this.codigoAreaTrabajo = codigoAreaTrabajo;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof AreaTrabajoID)) {
			return false;
		}
		AreaTrabajoID id = (AreaTrabajoID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoAreaTrabajo, id.codigoAreaTrabajo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoAreaTrabajo);
	}
}
