/*
 * Maps a billing client row of table SFACTCLIENTE onto a JPA entity keyed by an embedded
 * ClienteID. It holds audit dates and users, account and document defaults, a tax flag, and links
 * to a person or a location. Scalar code fields carry the writable column values, while the lazy
 * many-to-one associations read the same columns but cannot write them. Transient person,
 * location, company and user objects are filled by callers. Derived getters such as getNombre and
 * getNumeroDocumento read the person first and fall back to the location. Several setters cut
 * strings to a fixed length before storing them.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.DisjunctionField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.ClienteID;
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

/**
 * The persistent class for the SFACTCLIENTE database table.
 *
 */
@Entity
@Table(name = "SFACTCLIENTE")
public class ClienteDTO extends SimpleAuditDTO{

	private static final long serialVersionUID = -1306594975088207204L;
	/**
	 * Shared logger, used only by the string date setters to record a parse failure before
	 * rethrowing it.
	 */
	private static final Logger LOG = LogFacturacion.getLog();    

	@EmbeddedId
	private ClienteID id;
	
	/**
	 * Transient fields are not persisted by JPA; callers set them to carry resolved users,
	 * company, person and location next to the stored codes.
	 */
	@Transient
	private UserDto usuarioRegistroDTO;
	
	@Transient
	private UserDto usuarioModificacionDTO;
	
	@Transient
	private CompaniaDTO compania;
	
	@RegisterDateField
	private Date fechaRegistro;

	@LastModificationDateField
	private Date fechaModificacion;

	@RegisterUserIdField
	private String usuarioRegistro;

	@LastModifierUserIdField
	private String usuarioModificacion;

	private Integer codigoJDE;
	
	@ComparatorTypeField
	private String estadoClienteElectronico;
	
	@ComparatorTypeField
	private String tipoCuenta;
	
	@ComparatorTypeField
	private String tipoCuentaDefecto;
	
	@ComparatorTypeField
	private String tipoDocumentoDefecto;

	@ComparatorTypeField
	private String aplicaIVA;

	/**
	 * Writable copy of the CODIGOPERSONA column; personaV2DTO reads the same column but is neither
	 * insertable nor updatable, so only setCodigoPersona changes the stored person.
	 */
	@DisjunctionField(field="codigoTipoDocumento",comparatorType=ComparatorTypeEnum.EQUAL_COMPARATOR)
	private Long codigoPersona;

	@ComparatorTypeField
	private String icaDefectoCPP;
	
	@ComparatorTypeField
	private String icaDefectoCPC;
	
	/**
	 * Writable value of CODIGOLOCALIZACION; the localizacionV2DTO join reads this column but never
	 * writes it.
	 */
	private Long codigoLocalizacion;

	/**
	 * These transient values are only stored and returned here; no method in this class reads
	 * them.
	 */
	@Transient
	private String npRegistrar;
	
	@Transient
	private Boolean npActualizarPersonaLocalizacion;

	@Transient
	private Boolean npActualizarEmpresa;
	
	/**
	 * Person read by getNombre, getNumeroDocumento, getDireccion and getTelefono; when it is set,
	 * those getters ignore the location entirely.
	 */
	@Transient
	private PersonaDTO persona;
	
	/**
	 * Lazy, read-only view of the person named by CODIGOPERSONA; replacing this object does not
	 * change the stored person code.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="CODIGOPERSONA",referencedColumnName="CODIGOPERSONA",insertable=false,updatable=false)
	private ec.com.smx.corpv2.dto.PersonaDTO personaV2DTO;
	
	/**
	 * Location is found by the company column together with CODIGOLOCALIZACION; both columns are
	 * read-only here, so the stored location changes only through setCodigoLocalizacion.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name="CODIGOCOMPANIA",referencedColumnName="CODIGOCOMPANIA",insertable=false,updatable=false),
		@JoinColumn(name="CODIGOLOCALIZACION",referencedColumnName="CODIGOLOCALIZACION",insertable=false,updatable=false)})
	private LocalizacionDTO localizacionV2DTO;

	
	@ComparatorTypeField
	private String estado;

	/**
	 * Transient location that the derived getters fall back to when persona is null; it is a
	 * different type from localizacionV2DTO, and this class does not fill one from the other.
	 */
	@Transient
	private ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO localizacion;

	/**
	 * Matches the short name stored in icaDefectoCPP against the NOMBRECORTO column of IcaDTO
	 * within the same company; the string field stays the one that is written.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name="CODIGOCOMPANIA",referencedColumnName="CODIGOCOMPANIA",insertable=false,updatable=false),
		@JoinColumn(name="ICADEFECTOCPP",referencedColumnName="NOMBRECORTO",insertable=false,updatable=false)})
	private IcaDTO icaDefectoCPPDTO;

	/**
	 * Same lookup as icaDefectoCPPDTO, driven by the short name in icaDefectoCPC.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name="CODIGOCOMPANIA",referencedColumnName="CODIGOCOMPANIA",insertable=false,updatable=false),
		@JoinColumn(name="ICADEFECTOCPC",referencedColumnName="NOMBRECORTO",insertable=false,updatable=false)})
	private IcaDTO icaDefectoCPCDTO;
	
	/**
	 * Starts with an empty key, so getId does not return null right after construction and callers
	 * can fill the key parts in place.
	 */
	public ClienteDTO() {
		this.id = new ClienteID();
	}

	@Override
	public ClienteID getId() {
		return this.id;
	}

	public void setId(ClienteID id) {
		this.id = id;
	}

	public Date getFechaRegistro() {
		return this.fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	/**
	 * Formats with the year-month-day format from CorporativoUtil; a null date gives null.
	 */
	public String getFechaRegistroS()
	{
	    return (fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null);
	}

	/**
	 * Null input clears the date. Text the format cannot parse is logged and rethrown as
	 * IllegalArgumentException. The assignment never runs in that case, so the previous date stays
	 * in place.
	 */
	public void setFechaRegistroS(String cadena)
	{
		try 
		{
		    this.fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} 
		catch(Exception ex) 
		{
		    LOG.error("Error: fecha registro", ex);
		    throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}

	public Date getFechaModificacion() {
		return this.fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public String getFechaModificacionS()
	{
	    return (fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null);
	}

	/**
	 * Same rules as setFechaRegistroS, applied to the modification date.
	 */
	public void setFechaModificacionS(String cadena)
	{
		try 
		{
		    this.fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} 
		catch(Exception ex) 
		{
		    LOG.error("Error: fecha modificacion", ex);
		    throw new IllegalArgumentException("Error: fecha modificacion", ex);
		}
	}

	public String getUsuarioRegistro() {
		return this.usuarioRegistro;
	}

	/**
	 * Keeps at most 32 characters, so a 40-character user id is stored as its first 32; null stays
	 * null.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;

	    if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
	    	this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
	    }
	}

	public String getUsuarioModificacion() {
		return this.usuarioModificacion;
	}

	/**
	 * Same 32-character cut as setUsuarioRegistro.
	 */
	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;

	    if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
	    	this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
	    }
	}

	public Integer getCodigoJDE() 
	{
		return codigoJDE;
	}

	public void setCodigoJDE(Integer codigoJDE) 
	{
		this.codigoJDE = codigoJDE;
	}

	public String getTipoCuenta() {
		return this.tipoCuenta;
	}

	/**
	 * Keeps at most 10 characters; for example "ABCDEFGHIJKL" (12 characters) is stored as
	 * "ABCDEFGHIJ".
	 */
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;

	    if (this.tipoCuenta != null && this.tipoCuenta.length() > 10) {
	    	this.tipoCuenta = this.tipoCuenta.substring(0, 10);
	    }	    
	}

	public Long getCodigoPersona() {
		return this.codigoPersona;
	}

	public void setCodigoPersona(Long codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	public Long getCodigoLocalizacion() {
		return this.codigoLocalizacion;
	}

	public void setCodigoLocalizacion(Long codigoLocalizacion) {
		this.codigoLocalizacion = codigoLocalizacion;
	}

	public PersonaDTO getPersona() {
		return persona;
	}
	
	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

	public ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO getLocalizacion() {
		return localizacion;
	}

	public void setLocalizacion(ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO localizacion) {
		this.localizacion = localizacion;
	}

	public String getAplicaIVA() {
		return aplicaIVA;
	}

	/**
	 * Cuts the input before assigning it and keeps only the first character, so "SI" is stored as
	 * "S".
	 */
	public void setAplicaIVA(String aplicaIVA) 
	{
	    if (aplicaIVA != null && aplicaIVA.length() > 1) {
	    	aplicaIVA = aplicaIVA.substring(0, 1);
	    }	    
		this.aplicaIVA = aplicaIVA;
	}
	
	/**
	 * Returns the person's full name; otherwise the business name of the location's company;
	 * otherwise null. The result is also null when a location is set but has no company.
	 */
	public String getNombre()
	{
		String nombre = null;
		
		if (getPersona() != null)
		{
			nombre = getPersona().getNombreCompleto();
		}
		else if (getLocalizacion() !=  null)
		{
			nombre = getLocalizacion().getEmpresa() != null ? getLocalizacion().getEmpresa().getRazonSocialEmpresa() : null;
		}
			
		return nombre; 
	}

	/**
	 * With a person set, a null or "RUC" default document type returns the RUC number, falling
	 * back to the general document number when the RUC is null. Any other type returns the general
	 * document number directly. Without a person, the RUC of the location's company is used, and
	 * null is returned if neither exists.
	 */
	public String getNumeroDocumento()
	{
		String numeroDocumento = null;
		
		if (getPersona() != null)
		{
			if (this.tipoDocumentoDefecto == null || "RUC".equals(this.tipoDocumentoDefecto))
			{
				numeroDocumento = getPersona().getNumeroRuc();
				if (numeroDocumento == null)
				{
					numeroDocumento = getPersona().getNumeroDocumento();
				}
			}
			else
			{
				numeroDocumento = getPersona().getNumeroDocumento();
			}
		}
		else if (getLocalizacion() !=  null)
		{
			numeroDocumento = getLocalizacion().getEmpresa() != null ? getLocalizacion().getEmpresa().getNumeroRuc() : null;
		}
			
		return numeroDocumento; 
	}
	
	/**
	 * Person's home address first, else the location's address, else null.
	 */
	public String getDireccion()
	{
		String direccion = null;
		
		if (getPersona() != null)
		{
			direccion = getPersona().getDireccionDomicilio();
		}
		else if (getLocalizacion() !=  null)
		{
			direccion = getLocalizacion().getDireccionLocalizacion();
		}
			
		return direccion; 
	}

	/**
	 * Person's home phone first, else the location's phone, else null.
	 */
	public String getTelefono()
	{
		String telefono = null;
		
		if (getPersona() != null)
		{
			telefono = getPersona().getTelefonoDomicilio();
		}
		else if (getLocalizacion() !=  null)
		{
			telefono = getLocalizacion().getTelefonoLocalizacion();
		}
			
		return telefono; 
	}
	
	public String getTipoCuentaDefecto() {
		return tipoCuentaDefecto;
	}

	/**
	 * Keeps at most 3 characters, so "ABCD" is stored as "ABC".
	 */
	public void setTipoCuentaDefecto(String tipoCuentaDefecto) 
	{
	    if (tipoCuentaDefecto != null && tipoCuentaDefecto.length() > 3) {
	    	tipoCuentaDefecto = tipoCuentaDefecto.substring(0, 3);
	    }		
		this.tipoCuentaDefecto = tipoCuentaDefecto;
	}

	public String getIcaDefectoCPC() {
		return icaDefectoCPC;
	}

	public void setIcaDefectoCPC(String icaDefectoCPC) {
		this.icaDefectoCPC = icaDefectoCPC;
	}

	public String getIcaDefectoCPP() {
		return icaDefectoCPP;
	}

	public void setIcaDefectoCPP(String icaDefectoCPP) {
		this.icaDefectoCPP = icaDefectoCPP;
	}
	
	
	
	public String getNpRegistrar() {
		return npRegistrar;
	}

	public void setNpRegistrar(String npRegistrar) {
		this.npRegistrar = npRegistrar;
	}
	
	

	public IcaDTO getIcaDefectoCPPDTO() {
		return icaDefectoCPPDTO;
	}

	public void setIcaDefectoCPPDTO(IcaDTO icaDefectoCPPDTO) {
		this.icaDefectoCPPDTO = icaDefectoCPPDTO;
	}

	public IcaDTO getIcaDefectoCPCDTO() {
		return icaDefectoCPCDTO;
	}

	public void setIcaDefectoCPCDTO(IcaDTO icaDefectoCPCDTO) {
		this.icaDefectoCPCDTO = icaDefectoCPCDTO;
	}
	
	public String getTipoDocumentoDefecto() {
		return tipoDocumentoDefecto;
	}

	public void setTipoDocumentoDefecto(String tipoDocumentoDefecto) {
		this.tipoDocumentoDefecto = tipoDocumentoDefecto;
	}

	public String getEstado() 
	{
		return estado;
	}

	/**
	 * Keeps at most 3 characters here, while the estado setter of
	 * ConceptoAreaTrabajoTransaccionDTO keeps only 1.
	 */
	public void setEstado(String estado) 
	{
	    if (estado != null && estado.length() > 3) 
	    {
		    estado = estado.substring(0, 3);
		}
		
		this.estado = estado;
	}

	/**
	 * Unlike the other derived getters, this returns an empty string rather than null when no
	 * location is set, and it never consults persona.
	 */
	public String getDescripcionLocalizacion() 
	{
		String descripcion = "";
		
		if (getLocalizacion() != null)
		{
			descripcion = getLocalizacion().getDescripcionLocalizacion();
		}
		
		return descripcion; 
	}

	public CompaniaDTO getCompania() 
	{
		return compania;
	}

	public void setCompania(CompaniaDTO compania) 
	{
		this.compania = compania;
	}

	public UserDto getUsuarioModificacionDTO() {
		return usuarioModificacionDTO;
	}

	public void setUsuarioModificacionDTO(UserDto usuarioModificacionDTO) 
	{
		this.usuarioModificacionDTO = usuarioModificacionDTO;
	}

	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) 
	{
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}

	public Boolean getNpActualizarPersonaLocalizacion() {
		return npActualizarPersonaLocalizacion;
	}

	public void setNpActualizarPersonaLocalizacion(
			Boolean npActualizarPersonaLocalizacion) {
		this.npActualizarPersonaLocalizacion = npActualizarPersonaLocalizacion;
	}

	public Boolean getNpActualizarEmpresa() {
		return npActualizarEmpresa;
	}

	public void setNpActualizarEmpresa(Boolean npActualizarEmpresa) {
		this.npActualizarEmpresa = npActualizarEmpresa;
	}

	public ec.com.smx.corpv2.dto.PersonaDTO getPersonaV2DTO() {
		return personaV2DTO;
	}

	public void setPersonaV2DTO(ec.com.smx.corpv2.dto.PersonaDTO personaV2DTO) {
		this.personaV2DTO = personaV2DTO;
	}


	public LocalizacionDTO getLocalizacionV2DTO() {
		return localizacionV2DTO;
	}

	public void setLocalizacionV2DTO(LocalizacionDTO localizacionV2DTO) {
		this.localizacionV2DTO = localizacionV2DTO;
	}


	public String getEstadoClienteElectronico() {
		return estadoClienteElectronico;
	}

	public void setEstadoClienteElectronico(String estadoClienteElectronico) {
		this.estadoClienteElectronico = estadoClienteElectronico;
	}

}
