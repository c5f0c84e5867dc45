/*
 * Maps a contingency key record to table SFACTCLAVECONTINGENCIA as a JPA entity with an embedded
 * ClaveContingenciaID key, extending SimpleAuditDTO. The setters cut the key value to 39
 * characters, estado to 1 and the user ids to 32. The registration and modification dates also
 * have string accessors that format and parse with CorporativoUtil.getYMDDateFormat(), and these
 * throw IllegalArgumentException on text that cannot be parsed. The user and company objects are
 * transient, so they travel with the object but are not persisted.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.ClaveContingenciaID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name="SFACTCLAVECONTINGENCIA")
public class ClaveContingenciaDTO  extends SimpleAuditDTO 
{
	private static final long serialVersionUID = -3785219315425630771L;
	private static final Logger LOG = LogFacturacion.getLog();
	@EmbeddedId
	private ClaveContingenciaID id = new ClaveContingenciaID();
	/**
	 * Transient, so JPA stores none of the three objects. Only the plain user id strings below are
	 * mapped as columns.
	 */
	@Transient
	private UserDto usuarioRegistroDTO;
	@Transient
	private UserDto usuarioModificacionDTO;
	@Transient
	private CompaniaDTO compania;
	@ComparatorTypeField
	private String valorClaveContingencia;
	@ComparatorTypeField
	private String estado;	
	@RegisterDateField
	private Date fechaRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	@RegisterUserIdField
    private String usuarioRegistro;
    @LastModifierUserIdField
    private String usuarioModificacion;
    
    @Override
    public ClaveContingenciaID getId() {
        return id;
    }
    
    public void setId(ClaveContingenciaID id) {
        this.id = id;
    }
    
    public String getValorClaveContingencia() {
        return valorClaveContingencia;
    }
    
    /**
     * Keeps at most 39 characters, so a 45-character value stores its first 39. Null is kept as
     * null.
     */
    public void setValorClaveContingencia(String valorClaveContingencia) {
        this.valorClaveContingencia = valorClaveContingencia;
        if(this.valorClaveContingencia!=null && this.valorClaveContingencia.length()>39)
            this.valorClaveContingencia = this.valorClaveContingencia.substring(0,39);
    }

	public String getEstado() {
		return estado;
	}

	/**
	 * Reduces estado to its first character, so a 3-character value becomes 1 character. Null and
	 * empty values are stored as given.
	 */
	public void setEstado(String estado) {
		this.estado = estado;
		if(this.estado!=null && this.estado.length()>1)
            this.estado = this.estado.substring(0,1);
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}
	
	/**
	 * Returns null for a null date; otherwise it returns the shared formatter's string.
	 */
	public String getFechaRegistroS() {
        return fechaRegistro!=null?CorporativoUtil.getYMDDateFormat().format(fechaRegistro):null;
    }
    
    /**
     * Null clears the date. Text that cannot be parsed is logged and rethrown as
     * IllegalArgumentException, and fechaRegistro stays unchanged.
     */
    public void setFechaRegistroS(String cadena) {
        try {
            fechaRegistro = cadena!=null?CorporativoUtil.getYMDDateFormat().parse(cadena):null;
        }catch(Exception ex) {
        	LOG.error("Error: fecha registro",ex);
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
        return fechaModificacion!=null?CorporativoUtil.getYMDDateFormat().format(fechaModificacion):null;
    }
    
    /**
     * Applies the same parse and failure rules as setFechaRegistroS, but to fechaModificacion.
     */
    public void setFechaModificacionS(String cadena) {
        try {
            fechaModificacion = cadena!=null?CorporativoUtil.getYMDDateFormat().parse(cadena):null;
        }catch(Exception ex) {
        	LOG.error("Error: fecha modificacion",ex);
        	throw new IllegalArgumentException("Error: fecha modificacion", ex);
        }
    }

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	/**
	 * Truncates to 32 characters, and setUsuarioModificacion below uses the same limit.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
		if(this.usuarioRegistro!=null && this.usuarioRegistro.length()>32)
            this.usuarioRegistro = this.usuarioRegistro.substring(0,32);
	}

	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}

	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if(this.usuarioModificacion!=null && this.usuarioModificacion.length()>32)
            this.usuarioModificacion = this.usuarioModificacion.substring(0,32);
	}

	public CompaniaDTO getCompania() {
		return compania;
	}

	/**
	 * Held only in memory because the field is transient.
	 */
	public void setCompania(CompaniaDTO compania) {
		this.compania = compania;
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
