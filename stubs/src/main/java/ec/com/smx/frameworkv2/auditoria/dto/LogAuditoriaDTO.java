/* Stand-in for the maker's framework library, version 2 (frameworkv2): audit log entry: one recorded change of an audited entity (entity). */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaID;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import java.util.Date;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Registro del log de auditoria: un cambio registrado de una entidad auditada.
 */
@Entity
@Table(name = "FWK_LOGAUDITORIA")
public class LogAuditoriaDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private LogAuditoriaID id = new LogAuditoriaID();

	@Column(name = "CODIGOTIPOLOG")
	private Integer codigoTipoLog;

	/** Identifica la instancia auditada (por ejemplo "1,LOC,25"). */
	@Column(name = "IDCONTENIDO")
	private String idContenido;

	@Column(name = "DESCRIPCION")
	private String descripcion;

	@Column(name = "USUARIOREGISTRO")
	private String usuarioRegistro;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHAREGISTRO")
	private Date fechaRegistro;

	/** Usuario que registro el cambio. */
	@Transient
	private UserDto usuarioRegistroDTO;

	/** Contenidos (XML de cambios) del registro. */
	@Transient
	private List<LogAuditoriaContenidoDTO> colLogAuditoriaContenidoDTOs;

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

	public String getIdContenido() {
		return idContenido;
	}

	public void setIdContenido(String idContenido) {
		this.idContenido = idContenido;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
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

	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}

	public List<LogAuditoriaContenidoDTO> getColLogAuditoriaContenidoDTOs() {
		return colLogAuditoriaContenidoDTOs;
	}

	public void setColLogAuditoriaContenidoDTOs(List<LogAuditoriaContenidoDTO> colLogAuditoriaContenidoDTOs) {
		this.colLogAuditoriaContenidoDTOs = colLogAuditoriaContenidoDTOs;
	}
}
