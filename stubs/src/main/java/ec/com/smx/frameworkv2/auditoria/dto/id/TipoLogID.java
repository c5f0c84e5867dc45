/* Stand-in for the maker's framework library, version 2 (frameworkv2): id of an audit log type. */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un tipo de log de auditoria.
 */
@Embeddable
public class TipoLogID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOTIPOLOG")
	private Integer codigoTipoLog;

	public Integer getCodigoTipoLog() {
		return codigoTipoLog;
	}

	public void setCodigoTipoLog(Integer codigoTipoLog) {
		this.codigoTipoLog = codigoTipoLog;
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
