/* Stand-in for the maker's fiscal-audit library (auditoria): fiscal audit log entry (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.LogAuditoriaID;
import java.util.Collection;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Registro del log de auditoria fiscal (por ejemplo cambios de parametros tributarios).
 */
@Entity(name = "AudLogAuditoriaDTO")
@Table(name = "AUD_LOGAUDITORIA")
public class LogAuditoriaDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private LogAuditoriaID id = new LogAuditoriaID();

	@Column(name = "CODIGOTIPOLOG")
	private Integer codigoTipoLog;

	@Column(name = "USUARIOREGISTRO")
	private String usuarioRegistro;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHAREGISTRO")
	private Date fechaRegistro;

	/** Identifica lo auditado (por ejemplo el nombre del impuesto). */
	@Column(name = "IDCONTENIDO")
	private String idContenido;

	@Column(name = "SYSTEMID")
	private String systemId;

	/** Contenidos del registro. */
	@Transient
	private Collection<LogAuditoriaContenidoDTO> contenidos;

	public LogAuditoriaID getId() {
		return id;
	}

	public void setId(LogAuditoriaID id) {
		this.id = id;
	}

	public Integer getCodigoTipoLog() {
		return codigoTipoLog;
	}

	public void setCodigoTipoLog(Integer codigoTipoLog) {
		this.codigoTipoLog = codigoTipoLog;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public String getIdContenido() {
		return idContenido;
	}

	public void setIdContenido(String idContenido) {
		this.idContenido = idContenido;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public Collection<LogAuditoriaContenidoDTO> getContenidos() {
		return contenidos;
	}

	public void setContenidos(Collection<LogAuditoriaContenidoDTO> contenidos) {
		this.contenidos = contenidos;
	}
}
