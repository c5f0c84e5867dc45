/* Stand-in for the maker's fiscal-audit library (auditoria): id of a fiscal authorisation. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de una autorizacion del SRI.
 */
@Embeddable
public class AutorizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOAUTORIZACION")
	private Integer codigoAutorizacion;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Integer getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	public void setCodigoAutorizacion(Integer codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
	}

	@Override
	public boolean equals(Object otro) {
		return EqualsBuilder.reflectionEquals(this, otro);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
