/*
 * Maps one row of table SFACTDOCINFADI as a JPA entity keyed by an embedded
 * DocumentoInfoAdicionalID. Eight descriptive string columns and two user-name columns are capped
 * by their setters: each setter stores the value and then cuts it to a fixed length, so oversized
 * input is shortened rather than rejected. Each audit date has a String twin that formats or
 * parses through CorporativoUtil.getYMDDateFormat(), and both forms read and write the same Date
 * field. The document and the two UserDto objects are transient, so they are held in memory only
 * and never written with the row.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DocumentoInfoAdicionalID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name = "SFACTDOCINFADI")
public class DocumentoInfoAdicionalDTO extends SimpleAuditDTO {

    /**
     * Starts as an empty key object so callers can fill its parts straight away; setId can still
     * replace it, including with null.
     */
    @EmbeddedId
    private DocumentoInfoAdicionalID 			id = new DocumentoInfoAdicionalID();
	/**
	 * Static logger shared by all instances; in this class it only records date parse failures
	 * before they are rethrown.
	 */
	private static final Logger     LOG                    						= LogFacturacion.getLog();
	@ComparatorTypeField
    private String								numeroRuc;
	@ComparatorTypeField
    private String								razonSocial;
	@ComparatorTypeField
    private String								nombreComercial;
	@ComparatorTypeField
    private String								direccionMatriz;
	@ComparatorTypeField
    private String								telefonoMatriz;
	@ComparatorTypeField
    private String								resolucionContribuyente;
	@ComparatorTypeField
    private String								claseContribuyente;
	@ComparatorTypeField
    private String								direccionSucursal;
    /**
     * Registration and modification dates; each is also exposed as a String through the ...S
     * accessors below.
     */
    private Date 								fechaRegistro;
    private Date 								fechaModificacion;
    private String 								usuarioRegistro;
    private String 								usuarioModificacion;
    /**
     * Transient, so JPA ignores it: on any instance loaded from the table it is null until a
     * caller sets it again.
     */
    @Transient
	private DocumentoDTO						documento;
    @Transient
	private UserDto						        usuarioRegistroDTO;
    @Transient
	private UserDto						        usuarioModificacionDTO;

	@Override
	public DocumentoInfoAdicionalID getId() {
		return id;
	}

	public void setId(DocumentoInfoAdicionalID nuevoId) {
		this.id = nuevoId;
	}

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String nuevoNumeroRuc) {
		this.numeroRuc = nuevoNumeroRuc;
		// Keeps at most the first 13 characters, so a 15-character input keeps characters 0 to 12;
		// null and shorter values pass unchanged.
		if (this.numeroRuc != null && this.numeroRuc.length() > 13) {
            this.numeroRuc = this.numeroRuc.substring(0, 13);
        }
	}
 
 	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String nuevoRazonSocial) {
		this.razonSocial = nuevoRazonSocial;
		// Cut to 128 characters. The same store-then-truncate pattern uses 128 for the trade name
		// and both addresses, 64 for the phone and the class, and 6 for the resolution.
		if (this.razonSocial != null && this.razonSocial.length() > 128) {
            this.razonSocial = this.razonSocial.substring(0, 128);
        }
	}
 
 	public String getNombreComercial() {
		return nombreComercial;
	}

	public void setNombreComercial(String nuevoNombreComercial) {
		this.nombreComercial = nuevoNombreComercial;
		if (this.nombreComercial != null && this.nombreComercial.length() > 128) {
            this.nombreComercial = this.nombreComercial.substring(0, 128);
        }
	}
 
 	public String getDireccionMatriz() {
		return direccionMatriz;
	}

	public void setDireccionMatriz(String nuevoDireccionMatriz) {
		this.direccionMatriz = nuevoDireccionMatriz;
		if (this.direccionMatriz != null && this.direccionMatriz.length() > 128) {
            this.direccionMatriz = this.direccionMatriz.substring(0, 128);
        }
	}
 
 	public String getTelefonoMatriz() {
		return telefonoMatriz;
	}

	public void setTelefonoMatriz(String nuevoTelefonoMatriz) {
		this.telefonoMatriz = nuevoTelefonoMatriz;
		if (this.telefonoMatriz != null && this.telefonoMatriz.length() > 64) {
            this.telefonoMatriz = this.telefonoMatriz.substring(0, 64);
        }
	}
 
 	public String getResolucionContribuyente() {
		return resolucionContribuyente;
	}

	public void setResolucionContribuyente(String nuevoResolucionContribuyente) {
		this.resolucionContribuyente = nuevoResolucionContribuyente;
		// Only 6 characters are kept here, the tightest cap in the class, so "1234567" is stored
		// as "123456".
		if (this.resolucionContribuyente != null && this.resolucionContribuyente.length() > 6) {
            this.resolucionContribuyente = this.resolucionContribuyente.substring(0, 6);
        }
	}
 
 	public String getClaseContribuyente() {
		return claseContribuyente;
	}

	public void setClaseContribuyente(String nuevoClaseContribuyente) {
		this.claseContribuyente = nuevoClaseContribuyente;
		if (this.claseContribuyente != null && this.claseContribuyente.length() > 64) {
            this.claseContribuyente = this.claseContribuyente.substring(0, 64);
        }
	}
 
 	public String getDireccionSucursal() {
		return direccionSucursal;
	}

	public void setDireccionSucursal(String nuevoDireccionSucursal) {
		this.direccionSucursal = nuevoDireccionSucursal;
		if (this.direccionSucursal != null && this.direccionSucursal.length() > 128) {
            this.direccionSucursal = this.direccionSucursal.substring(0, 128);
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
        // Returns null instead of formatting when no date is set, so callers must handle a missing
        // date.
        return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
    }
    
    public void setFechaRegistroS(String cadena)
    {
        try{
            // A null string clears the date. A string the format cannot parse throws, the
            // assignment never runs, and the previous date stays in place.
            fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }catch (Exception ex) {
            LOG.error("Error: fecha registro", ex);
            // Logs the parse failure and wraps it in an unchecked exception, so callers need not
            // catch a checked exception but still get the cause.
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
		// User names are capped at 32 characters, so a 40-character name keeps only its first 32.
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
 
 	public DocumentoDTO getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoDTO nuevoDocumento) {
		this.documento = nuevoDocumento;
	}

	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto nuevoUsuarioRegistroDTO) {
		this.usuarioRegistroDTO = nuevoUsuarioRegistroDTO;
	}

	public UserDto getUsuarioModificacionDTO() {
		return usuarioModificacionDTO;
	}

	public void setUsuarioModificacionDTO(UserDto nuevoUsuarioModificacionDTO) {
		this.usuarioModificacionDTO = nuevoUsuarioModificacionDTO;
	}
}
