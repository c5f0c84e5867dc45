/*
 * Maps one row of table SFACTDOCUMENTOESTADO, a document paired with a state, as a JPA entity
 * keyed by an embedded DocumentoEstadoID. Besides audit dates and user ids, it reaches its
 * DocumentoDTO and EstadoDTO through lazy many-to-one joins, and both joins include the
 * CODIGOCOMPANIA column. Because those joins are neither insertable nor updatable, the foreign-key
 * columns are never written through the associations. The String date accessors parse and format
 * through CorporativoUtil.getYMDDateFormat(), and the user-id setters cut values to 32 characters.
 * The two UserDto fields are transient and never stored.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DocumentoEstadoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name = "SFACTDOCUMENTOESTADO")
public class DocumentoEstadoDTO extends SimpleAuditDTO {
	
	private static final long serialVersionUID = 1377781969656615617L;
	private static final Logger LOG = LogFacturacion.getLog();
	/**
	 * The composite key columns come from DocumentoEstadoID. The constructor fills in an empty one
	 * so the entity has a key object from the start.
	 */
	@EmbeddedId
	private DocumentoEstadoID id;
	@Transient private UserDto usuarioModificacionDTO;
	@Transient private UserDto usuarioRegistroDTO;	
	@RegisterDateField
	private Date fechaRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	
	@RegisterUserIdField
	private String usuarioRegistro;
	@LastModifierUserIdField
	private String usuarioModificacion;
	/**
	 * Loaded lazily when first accessed. With insertable and updatable false, assigning a
	 * different DocumentoDTO here does not change the stored CODIGOCOMPANIA or CODIGODOCUMENTO
	 * values.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({@JoinColumn(name="CODIGOCOMPANIA", referencedColumnName="CODIGOCOMPANIA", insertable = false, updatable = false), 
		@JoinColumn(updatable=false, insertable=false, name="CODIGODOCUMENTO", referencedColumnName="CODIGODOCUMENTO")})
	private DocumentoDTO documento;
	/**
	 * Follows the same read-only, lazy pattern for the state, joined on CODIGOCOMPANIA and
	 * CODIGOESTADO. Calling setEstado does not change the stored state code.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({@JoinColumn(name="CODIGOCOMPANIA", referencedColumnName="CODIGOCOMPANIA", insertable = false, updatable = false), 
		@JoinColumn(updatable=false, insertable=false, name="CODIGOESTADO", referencedColumnName="CODIGOESTADO")})	
	private EstadoDTO estado;
	
	/**
	 * These codes are kept separately from id. No method in this class synchronises them with the
	 * key or with the documento and estado associations.
	 */
	private Long codigoDocumento;
	private Long codigoEstado;
		
	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}

	/**
	 * Creating the DocumentoEstadoID here means getId never returns null on a fresh instance. A
	 * caller still has to fill in its key values.
	 */
	public DocumentoEstadoDTO() {
		super();
		id = new DocumentoEstadoID();
	}
	
	@Override
	public DocumentoEstadoID getId() {
		return id;
	}
	
	public void setId(DocumentoEstadoID id) {
		this.id = id;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}
	
	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}
	
	/**
	 * Returns null for an unset date. Otherwise it returns the text produced by the shared
	 * formatter.
	 */
	public String getFechaRegistroS() {	
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null; 
	}
	
	/**
	 * A null argument clears the date. A string the formatter cannot parse is logged and turned
	 * into IllegalArgumentException, leaving fechaRegistro as it was.
	 */
	public void setFechaRegistroS(String cadena) {
		try {
			fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch(Exception ex) {
			LOG.error("Error: fecha registro", ex);
			throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}
	
	public Date getFechaModificacion() {
		return fechaModificacion;
	}
	
	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}
	
	public String getFechaModificacionS() {
		return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
	}
	
	/**
	 * Behaves the same way for the modification date, logging under its own message.
	 */
	public void setFechaModificacionS(String cadena) {
		try {
			fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch(Exception ex) {
			LOG.error("Error: fecha modificacion", ex);
			throw new IllegalArgumentException("Error: fecha modificacion", ex);
		}
	}
	
	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}
	
	/**
	 * Keeps at most 32 characters, so a 50-character id becomes its first 32. Null stays null.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
		if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
			this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
		}
	}
	
	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}
	
	/**
	 * Uses the same 32-character cut for the modifying user's id.
	 */
	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}
	
	public DocumentoDTO getDocumento() {
		return documento;
	}
	
	public void setDocumento(DocumentoDTO documento) {
		this.documento = documento;
	}
	
	public EstadoDTO getEstado() {
		return estado;
	}
	
	public void setEstado(EstadoDTO estado) {
		this.estado = estado;
	}
	
	public Long getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	public Long getCodigoEstado() {
		return codigoEstado;
	}
	public void setCodigoEstado(Long codigoEstado) {
		this.codigoEstado = codigoEstado;
	}
	public UserDto getUsuarioModificacionDTO() {
		return usuarioModificacionDTO;
	}
	public void setUsuarioModificacionDTO(UserDto usuarioModificacionDTO) {
		this.usuarioModificacionDTO = usuarioModificacionDTO;
	}
	
}
