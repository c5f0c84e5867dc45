/* Stand-in for the maker's framework library, version 2 (frameworkv2): id of the content of an audit log entry. */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un contenido del log de auditoria.
 */
@Embeddable
public class LogAuditoriaContenidoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "SECUENCIALLOGAUDITORIA")
	private Integer secuencialLogAuditoria;

	@Column(name = "SECUENCIALCONTENIDO")
	private Integer secuencialContenido;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Integer getSecuencialLogAuditoria() {
		return secuencialLogAuditoria;
	}

	public void setSecuencialLogAuditoria(Integer secuencialLogAuditoria) {
		this.secuencialLogAuditoria = secuencialLogAuditoria;
	}

	public Integer getSecuencialContenido() {
		return secuencialContenido;
	}

	public void setSecuencialContenido(Integer secuencialContenido) {
		this.secuencialContenido = secuencialContenido;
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
