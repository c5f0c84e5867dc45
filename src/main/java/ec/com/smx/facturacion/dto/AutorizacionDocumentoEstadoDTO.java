/*
 * Plain object, with no persistence annotations, linking a document state (DocumentoEstadoDTO) to
 * an authorization (AutorizacionDTO) under an AutorizacionDocumentoEstadoID key, with audit dates
 * and user ids. The user-id setters cut values to 32 characters, and the dates can also be set and
 * read as strings through CorporativoUtil.getYMDDateFormat().
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.AutorizacionDocumentoEstadoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import org.slf4j.Logger;

public class AutorizacionDocumentoEstadoDTO extends SimpleAuditDTO {
	private static final long serialVersionUID = 6191558592740932354L;
	
	private static final Logger LOG = LogFacturacion.getLog();
	
	/**
	 * Created eagerly, so getId returns a non-null key until setId(null) is called.
	 */
	private AutorizacionDocumentoEstadoID id = new AutorizacionDocumentoEstadoID();
	
	/**
	 * The full user objects sit beside the string ids, and nothing here keeps the two in step;
	 * setting one leaves the other unchanged.
	 */
	private UserDto usuarioRegistroDTO;
	
	private UserDto usuarioModificacionDTO;
	
	@RegisterDateField	
	private Date fechaRegistro;
	@RegisterUserIdField	
	private String usuarioRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	@LastModifierUserIdField
	private String usuarioModificacion;
	
	/**
	 * Plain references with no loading rules of their own; they stay null until set.
	 */
	private DocumentoEstadoDTO documentoEstado;
	
	private AutorizacionDTO autorizacion;
	
	
	public AutorizacionDocumentoEstadoDTO(){
	}
	@Override
	public AutorizacionDocumentoEstadoID getId() {
		return id;
	}

	public void setId(AutorizacionDocumentoEstadoID nuevoId) {
		this.id = nuevoId;
	}
	
	public Date getFechaRegistro() {
		return fechaRegistro;
	}
	
	public void setFechaRegistro(Date nuevaFechaRegistro) {
		this.fechaRegistro = nuevaFechaRegistro;
	}
	
	public String getFechaRegistroS() {
		// A null date gives null; otherwise the text keeps only what the format prints.
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	public void setFechaRegistroS(String cadena) {
		try {
			// Null clears the date; an empty or malformed string fails to parse, is logged, and
			// becomes an IllegalArgumentException, with the old value kept.
			this.fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha registro",ex);
			throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}
	
	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}
	public void setUsuarioRegistro(String nuevoUsuarioRegistro) {
		this.usuarioRegistro = nuevoUsuarioRegistro;
		// Keeps the first 32 characters, so a 40-character id loses its last 8; null stays null.
		if(usuarioRegistro != null && usuarioRegistro.length()>32) {
			usuarioRegistro = usuarioRegistro.substring(0, 32);
		}
	}
	
	public Date getFechaModificacion() {
		return fechaModificacion;
	}
	public void setFechaModificacion(Date nuevaFechaModificacion) {
		this.fechaModificacion = nuevaFechaModificacion;
	}
	
	
	public String getFechaModificacionS() {
		return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
	}

	public void setFechaModificacionS(String cadena) {
		try {
			// Same parsing contract as setFechaRegistroS.
			this.fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha modificacion",ex);
			throw new IllegalArgumentException("Error: fecha modificacion", ex);
		}
	}
	
	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}
	public void setUsuarioModificacion(String nuevoUsuarioModificacion) {
		this.usuarioModificacion = nuevoUsuarioModificacion;
		// Same 32-character cap as usuarioRegistro.
		if(usuarioModificacion != null && usuarioModificacion.length()>32) {
			usuarioModificacion = usuarioModificacion.substring(0, 32);
		}
	}
	
	public DocumentoEstadoDTO getDocumentoEstado() {
		return documentoEstado;
	}
	public void setDocumentoEstado(DocumentoEstadoDTO nuevoDocumentoEstado) {
		this.documentoEstado = nuevoDocumentoEstado;
	}
	
	public AutorizacionDTO getAutorizacion() {
		return autorizacion;
	}
	public void setAutorizacion(AutorizacionDTO nuevaAutorizacion) {
		this.autorizacion = nuevaAutorizacion;
	}
	
	public UserDto getUsuarioModificacionDTO() {
		return usuarioModificacionDTO;
	}
	public void setUsuarioModificacionDTO(UserDto usuarioModificacionDTO) {
		this.usuarioModificacionDTO = usuarioModificacionDTO;
	}
	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}
	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}
}
