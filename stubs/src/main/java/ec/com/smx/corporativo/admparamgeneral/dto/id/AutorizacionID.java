/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): key of an authorisation. */
package ec.com.smx.corporativo.admparamgeneral.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la autorizacion: compania y codigo de autorizacion.
 */
@Embeddable
public class AutorizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOAUTORIZACION")
	private String codigoAutorizacion;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	public void setCodigoAutorizacion(String codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof AutorizacionID)) {
			return false;
		}
		AutorizacionID id = (AutorizacionID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoAutorizacion, id.codigoAutorizacion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoAutorizacion);
	}
}
