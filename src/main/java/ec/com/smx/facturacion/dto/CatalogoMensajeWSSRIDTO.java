/*
 * Maps one catalog entry of web service error messages to table SFACTCATALOGOMENSAJESRIWS as a JPA
 * entity. The entity is keyed by the embedded CatalogoMensajeErrorWSSRIID and extends
 * SimpleAuditDTO for audit data. Each entry pairs an error code with a description and a possible
 * solution text. Only the two audit user id setters alter their input, cutting it to 32
 * characters.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.facturacion.dto.id.CatalogoMensajeErrorWSSRIID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="SFACTCATALOGOMENSAJESRIWS")
public class CatalogoMensajeWSSRIDTO extends SimpleAuditDTO {
	
	private static final long serialVersionUID = -3785219315425630771L;
	@EmbeddedId
	private CatalogoMensajeErrorWSSRIID id = new CatalogoMensajeErrorWSSRIID();
	private UserDto usuarioRegistroDTO;
	private UserDto usuarioModificacionDTO;
	/**
	 * The column name is given explicitly because it differs from the field name, while the other
	 * fields use default JPA column naming.
	 */
	@Column(name="CODIGOERRORSRI")
	@ComparatorTypeField
	private String codigoErrorWSSRI;
	/**
	 * The description and solution texts have no length limit in their setters.
	 */
	@ComparatorTypeField
	private String descripcionErrorWSSRI;
	@ComparatorTypeField
	private String posibleSolucionErrorWSSRI;
	@RegisterUserIdField
	private String usuarioRegistro;
	@LastModifierUserIdField
	private String usuarioModificacion;
	@RegisterDateField
	private Date fechaRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	
    @Override
    public CatalogoMensajeErrorWSSRIID getId() {
        return id;
    }
    
    public void setId(CatalogoMensajeErrorWSSRIID id) {
        this.id = id;
    }
    
    public String getCodigoErrorWSSRI() {
        return codigoErrorWSSRI;
    }
    
    /**
     * Stored as given, with no trimming or length check.
     */
    public void setCodigoErrorWSSRI(String codigoErrorWSSRI) {
        this.codigoErrorWSSRI = codigoErrorWSSRI;
    }

	public String getDescripcionErrorWSSRI() {
		return descripcionErrorWSSRI;
	}

	public void setDescripcionErrorWSSRI(String descripcionErrorWSSRI) {
		this.descripcionErrorWSSRI = descripcionErrorWSSRI;
	}

	public String getPosibleSolucionErrorWSSRI() {
		return posibleSolucionErrorWSSRI;
	}

	public void setPosibleSolucionErrorWSSRI(String posibleSolucionErrorWSSRI) {
		this.posibleSolucionErrorWSSRI = posibleSolucionErrorWSSRI;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}
	
	/**
	 * Values longer than 32 characters keep their first 32, so a 40-character id loses its last 8.
	 * Null is stored as null.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
		if(this.usuarioRegistro!=null && this.usuarioRegistro.length()>32)
            this.usuarioRegistro = this.usuarioRegistro.substring(0,32);
	}
	
	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}
	
	/**
	 * Uses the same 32-character limit as setUsuarioRegistro.
	 */
	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if(this.usuarioModificacion!=null && this.usuarioModificacion.length()>32)
            this.usuarioModificacion = this.usuarioModificacion.substring(0,32);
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

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public Date getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

}
