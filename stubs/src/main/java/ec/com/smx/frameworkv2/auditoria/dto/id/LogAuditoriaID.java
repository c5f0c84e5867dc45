/* Stand-in for the maker's framework library, version 2 (frameworkv2): id of an audit log entry. */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un registro del log de auditoria (compania y secuencial).
 */
@Embeddable
public class LogAuditoriaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer comid;

	@Column(name = "SECUENCIALLOGAUDITORIA")
	private Integer secuencialLogAuditoria;

	public Integer getComid() {
		return comid;
	}

	public void setComid(Integer comid) {
		this.comid = comid;
	}

	public Integer getSecuencialLogAuditoria() {
		return secuencialLogAuditoria;
	}

	public void setSecuencialLogAuditoria(Integer secuencialLogAuditoria) {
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
