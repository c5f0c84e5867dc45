/* Stand-in for the maker's fiscal-audit library (auditoria): id of a fiscal audit log entry. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un registro del log de auditoria.
 */
@Embeddable
public class LogAuditoriaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "SECUENCIALLOGAUDITORIA")
	private Long secuencialLogAuditoria;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getSecuencialLogAuditoria() {
		return secuencialLogAuditoria;
	}

	public void setSecuencialLogAuditoria(Long secuencialLogAuditoria) {
		this.secuencialLogAuditoria = secuencialLogAuditoria;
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
