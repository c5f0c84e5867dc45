/*
 * Holds one document-interface record in memory: a DocumentoInterfazID key, a state code, a batch
 * number, a document code and audit data, plus extra fields used only for searches. Unlike the
 * sibling classes it carries no JPA annotations of its own. Instead, DAO-library annotations mark
 * the comparable state and the register and modification dates and users, and attach
 * npRangoFechaRegistro to fechaRegistro. The string setters cap the state at 3 characters and the
 * user names at 32. The date String accessors convert through CorporativoUtil.getYMDDateFormat()
 * and share the Date fields with the plain accessors.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.BetweenIncludeRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DocumentoInterfazID;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;
import java.util.Set;

import org.slf4j.Logger;

public class DocumentoInterfazDTO extends SimpleAuditDTO {

    private static final long serialVersionUID = -4496065147964950892L;
    /**
     * Initialised to an empty key so its parts can be set directly; setId can replace it.
     */
    private DocumentoInterfazID      				 id                              = new DocumentoInterfazID();
    /**
     * Static logger shared by all instances, used only when a date string fails to parse.
     */
    private static final Logger      				 LOG                             = LogFacturacion.getLog();
	private UserDto						        	 usuarioRegistroDTO;
	private UserDto						        	 usuarioModificacionDTO;
	@ComparatorTypeField
	private String                                   estado;
	@RegisterDateField
	private Date 								     fechaRegistro;
	@LastModificationDateField
	private Date 								     fechaModificacion;
	@RegisterUserIdField
	private String 								     usuarioRegistro;
	@LastModifierUserIdField
	private String 								     usuarioModificacion;
	/**
	 * Kept independent of the documento reference: setting one does not change the other, so the
	 * two can disagree unless the caller sets both.
	 */
	private Long                                     codigoDocumento;
	private Integer									 numeroBatch;
	private DocumentoDTO						     documento;
	
	/**
	 * ATRIBUTOS ADICIONALES PARA BÚSQUEDAS PERSONALIZADAS
	 */
	@BetweenIncludeRestriction(field="fechaRegistro")
	private RangeValue<Date> 				 		 npRangoFechaRegistro; 	 
	/**
	 * Set of other instances of this same class. The getter and setter pass the same Set
	 * reference, so the caller's later changes show through.
	 */
	private Set<DocumentoInterfazDTO> 		 		 npEnviados;
	private String									 npAbierto;
	
	
	/**
	 * METODOS ACCESORES	
	 */
	@Override
	public DocumentoInterfazID getId() {
		return id;
	}

	public void setId(DocumentoInterfazID nuevoId) {
		this.id = nuevoId;
	}
 
 	public String getEstado() {
		return estado;
	}

	public void setEstado(String nuevoEstado) {
		this.estado = nuevoEstado;
		// Truncates to 3 characters, so "ABCD" becomes "ABC"; null and shorter values pass
		// unchanged.
		if (this.estado != null && this.estado.length() > 3) {
            this.estado = this.estado.substring(0, 3);
        }
	}
 
 	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date nuevoFechaRegistro) {
		this.fechaRegistro = nuevoFechaRegistro;
	}
 	
 	public String getFechaRegistroS()
    {
        return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
    }
    
    public void setFechaRegistroS(String cadena)
    {
        try{
            // A null string clears the date. An unparseable string throws before the assignment,
            // so the old date stays.
            fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }catch (Exception ex) {
            LOG.error("Error: fecha registro", ex);
            // Logs first, then rethrows as an unchecked IllegalArgumentException that keeps the
            // original cause.
            throw new IllegalArgumentException("Error: fecha registro", ex);
        }
    }
 
 	public Date getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(Date nuevoFechaModificacion) {
		this.fechaModificacion = nuevoFechaModificacion;
	}
 	
 	public String getFechaModificacionS()
    {
        return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
    }
    
    public void setFechaModificacionS(String cadena)
    {
        try{
            // Same null and failure rules as setFechaRegistroS, applied to the modification date.
            fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }catch (Exception ex) {
            LOG.error("Error: fecha modificacion", ex);
            throw new IllegalArgumentException("Error: fecha modificacion", ex);
        }
    }
 
 	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(String nuevoUsuarioRegistro) {
		this.usuarioRegistro = nuevoUsuarioRegistro;
		// User names keep at most 32 characters; the modification user below follows the same
		// rule.
		if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
            this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
        }
	}
 
 	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}

	public void setUsuarioModificacion(String nuevoUsuarioModificacion) {
		this.usuarioModificacion = nuevoUsuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
            this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
        }
	}
 
 	public Long getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(Long nuevoCodigoDocumento) {
		this.codigoDocumento = nuevoCodigoDocumento;
	}

	public DocumentoDTO getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoDTO nuevoDocumento) {
		this.documento = nuevoDocumento;
	}

	public RangeValue<Date> getNpRangoFechaRegistro() {
		return npRangoFechaRegistro;
	}
	
	public void setNpRangoFechaRegistro(RangeValue<Date> npRangoFechaRegistro){
		this.npRangoFechaRegistro = npRangoFechaRegistro;
	}

	public Set<DocumentoInterfazDTO> getNpEnviados() {
		return npEnviados;
	}

	public void setNpEnviados(Set<DocumentoInterfazDTO> npEnviados) {
		this.npEnviados = npEnviados;
	}

	public String getNpAbierto() {
		return npAbierto;
	}

	public void setNpAbierto(String npAbierto) {
		this.npAbierto = npAbierto;
	}

	public Integer getNumeroBatch() {
		return numeroBatch;
	}

	public void setNumeroBatch(Integer numeroBatch) {
		this.numeroBatch = numeroBatch;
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
