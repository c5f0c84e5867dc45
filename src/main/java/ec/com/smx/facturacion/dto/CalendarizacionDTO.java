/*
 * Holds one scheduling record's data and its registration and modification audit values, extending
 * SimpleAuditDTO. Each date has a Date getter and setter plus a string pair ending in S. The
 * string pair formats or parses through CorporativoUtil.getYMDDateFormat() and reads and writes
 * the same field as the Date pair. Several string setters cut their input to a fixed length
 * instead of rejecting it. The string date setters differ on bad input: the process and end date
 * setters log the error and keep the old value, while the registration and modification setters
 * log it and throw IllegalArgumentException.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.CalendarizacionID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import org.slf4j.Logger;

public class CalendarizacionDTO extends SimpleAuditDTO {
	
	private static final long serialVersionUID = -2411794610195941208L;
	private static final Logger LOG = LogFacturacion.getLog();
	/**
	 * Starts with an empty key object, so getId returns non-null unless setId is later given null.
	 */
	private CalendarizacionID id = new CalendarizacionID();
	/**
	 * These user objects sit beside the plain user id strings, and no code in this class keeps the
	 * two in step.
	 */
	private UserDto usuarioRegistroDTO;
	private UserDto usuarioModificacionDTO;
	private Date fechaProceso;
	@ComparatorTypeField
	private String tipoCalendarizacion;
	@ComparatorTypeField
    private String estado;
	@ComparatorTypeField
    private String descripcionCalendarizacion;
	@RegisterDateField
    private Date fechaRegistro;
    @LastModificationDateField
    private Date fechaModificacion;
    private Date fechaFin;
    @RegisterUserIdField
    private String usuarioRegistro;
    @ComparatorTypeField
    private String mail;
    @LastModifierUserIdField
    private String usuarioModificacion;
    private DocumentoDTO documento;
	
    @Override
    public CalendarizacionID getId() {
        return id;
    }
    
    public void setId(CalendarizacionID id) {
        this.id = id;
    }
    
    public Date getFechaProceso() {
        return fechaProceso;
    }
    
    public void setFechaProceso(Date fechaProceso) {
        this.fechaProceso = fechaProceso;
    }
    
    /**
     * Returns null when the date is null; otherwise it returns the date rendered by the shared
     * formatter.
     */
    public String getFechaProcesoS() {
        return fechaProceso!=null?CorporativoUtil.getYMDDateFormat().format(fechaProceso):null;
    }
    
    /**
     * A null string clears the date. If parsing throws, the error is only logged and fechaProceso
     * keeps its previous value, so the caller gets no exception.
     */
    public void setFechaProcesoS(String cadena) {
        try {
            fechaProceso = cadena!=null?CorporativoUtil.getYMDDateFormat().parse(cadena):null;
        }catch(Exception ex) {
        	LOG.error("Error: fecha proceso",ex);
        }
    }
    
    public String getTipoCalendarizacion() {
        return tipoCalendarizacion;
    }
    
    public void setTipoCalendarizacion(String tipoCalendarizacion) {
        this.tipoCalendarizacion = tipoCalendarizacion;
    }
    
    public String getEstado() {
        return estado;
    }
    
    /**
     * Keeps at most the first 3 characters, so a 6-character value is stored as its first 3. Null
     * and shorter values are stored as given.
     */
    public void setEstado(String estado) {
        this.estado = estado;
        if(this.estado!=null && this.estado.length()>3)
            this.estado = this.estado.substring(0,3);
    }
    
    public String getDescripcionCalendarizacion() {
        return descripcionCalendarizacion;
    }
    
    /**
     * Truncates to 256 characters, so a 300-character input keeps characters 0 to 255.
     */
    public void setDescripcionCalendarizacion(String descripcionCalendarizacion) {
        this.descripcionCalendarizacion = descripcionCalendarizacion;
        if(this.descripcionCalendarizacion!=null && this.descripcionCalendarizacion.length()>256)
            this.descripcionCalendarizacion = this.descripcionCalendarizacion.substring(0,256);
    }
    
    public Date getFechaRegistro() {
        return fechaRegistro;
    }
    
    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }
    
    public String getFechaRegistroS() {
        return fechaRegistro!=null?CorporativoUtil.getYMDDateFormat().format(fechaRegistro):null;
    }
    
    /**
     * Unlike setFechaProcesoS, a parse failure is logged and rethrown as IllegalArgumentException.
     * fechaRegistro stays unchanged because the assignment never completes.
     */
    public void setFechaRegistroS(String cadena) {
        try {
            fechaRegistro = cadena!=null?CorporativoUtil.getYMDDateFormat().parse(cadena):null;
        }catch(Exception ex) {
        	LOG.error("Error: fecha registro",ex);
        	throw new IllegalArgumentException("Error: fecha registro", ex);
        }
    }
    
    public String getFechaFinS() {
        return fechaFin!=null?CorporativoUtil.getYMDDateFormat().format(fechaFin):null;
    }
    
    /**
     * Follows setFechaProcesoS: a parse failure is logged and swallowed, and fechaFin keeps its
     * old value.
     */
    public void setFechaFinS(String cadena) {
        try {
            fechaFin = cadena!=null?CorporativoUtil.getYMDDateFormat().parse(cadena):null;
        }catch(Exception ex) {
        	LOG.error("Error: fecha fin",ex);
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
     * Logs a parse failure and throws IllegalArgumentException, as setFechaRegistroS does.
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
     * Cuts user ids longer than 32 characters down to their first 32, and null passes through.
     * setUsuarioModificacion applies the same limit.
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
    
    public DocumentoDTO getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoDTO documento) {
        this.documento = documento;
    }

	public String getMail() {
		return mail;
	}
	
	/**
	 * Stored without truncation, like tipoCalendarizacion.
	 */
	public void setMail(String mail) {
		this.mail = mail;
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

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
	
}
