/*
 * Maps a row of SFACTCONARETRA that links a billing concept, a work area and a system transaction
 * under an embedded ConceptoAreaTrabajoTransaccionID key. The codigoConcepto and codigoTransaccion
 * fields hold the writable values. The lazy concepto and transaccionSistemaDTO associations read
 * those columns together with the company column and cannot write them. The work area, sub-groups,
 * group map and user objects are transient, set by callers and not stored. Setters for the
 * transaction code, the state and the audit users cut their input to a fixed length.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corpv2.dto.TransaccionSistemaDTO;
import ec.com.smx.facturacion.dto.id.ConceptoAreaTrabajoTransaccionID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the SFACTCONARETRA database table.
 * 
 */
@Entity
@Table(name="SFACTCONARETRA")
public class ConceptoAreaTrabajoTransaccionDTO extends SimpleAuditDTO {

	@EmbeddedId
	private ConceptoAreaTrabajoTransaccionID id;

	/**
	 * Writable CODIGOCONCEPTO value; the concepto association reads this column but is neither
	 * insertable nor updatable.
	 */
	private Long codigoConcepto;

	/**
	 * Plain column; no association in this class resolves it, and areaTrabajo is not filled from
	 * it here.
	 */
	private Integer codigoAreaTrabajo;

	@ComparatorTypeField
	private String codigoTransaccion;

	@ComparatorTypeField
	private String estado;

	private Date fechaRegistro;

	private Date fechaModificacion;

	private String usuarioRegistro;

	private String usuarioModificacion;

	@Transient
	private UserDto usuarioRegistroDTO;

	@Transient
	private UserDto usuarioModificacionDTO;

	/**
	 * Transient work area; JPA does not store it, and this class does not derive it from
	 * codigoAreaTrabajo.
	 */
	@Transient
	private AreaTrabajoDTO areaTrabajo;

    /**
     * Marked both Transient and NotPersistentField, so JPA does not store it; this class neither
     * fills nor reads it beyond its accessors.
     */
    @Transient
    @NotPersistentField
	private Collection<AreaTrabajoDTO> subGruposTrabajo;

    /**
     * Map keyed by Long, under the same two markers as subGruposTrabajo; it is only held and
     * returned here.
     */
    @Transient
    @NotPersistentField
	private Map<Long, AreaTrabajoDTO> gruposAreaTrabajo;

	/*Concepto relacionado*/
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		// CODIGOCOMPANIA is paired with CODIGOCONCEPTO to find the concept; both join columns are
		// read-only, so only setCodigoConcepto changes the stored concept.
		@JoinColumn(name="CODIGOCOMPANIA",referencedColumnName="CODIGOCOMPANIA",insertable=false,updatable=false),
		@JoinColumn(name="CODIGOCONCEPTO",referencedColumnName="CODIGOCONCEPTO",insertable=false,updatable=false)})
	private ConceptoFacturacionDTO concepto;

	/*Transaccion relacionada*/
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		// CODIGOCOMPANIA is paired with CODIGOTRANSACCION to find the transaction; the stored code
		// changes only through setCodigoTransaccion.
		@JoinColumn(name="CODIGOCOMPANIA",referencedColumnName="CODIGOCOMPANIA",insertable=false,updatable=false),
		@JoinColumn(name="CODIGOTRANSACCION",referencedColumnName="CODIGOTRANSACCION",insertable=false,updatable=false)})
	private TransaccionSistemaDTO transaccionSistemaDTO;

	/**
	 * Starts with an empty key, so getId does not return null right after construction.
	 */
	public ConceptoAreaTrabajoTransaccionDTO() {
		this.id = new ConceptoAreaTrabajoTransaccionID();
	}

	@Override
	public ConceptoAreaTrabajoTransaccionID getId() {
		return this.id;
	}

	public void setId(ConceptoAreaTrabajoTransaccionID id) {
		this.id = id;
	}

	public Long getCodigoConcepto() {
		return this.codigoConcepto;
	}

	public void setCodigoConcepto(Long codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}

	public Integer getCodigoAreaTrabajo() {
		return this.codigoAreaTrabajo;
	}

	public void setCodigoAreaTrabajo(Integer codigoAreaTrabajo) {
		this.codigoAreaTrabajo = codigoAreaTrabajo;
	}

	public String getCodigoTransaccion() {
		return this.codigoTransaccion;
	}

	/**
	 * Assigns first, then keeps at most 32 characters, so a 40-character code is stored as its
	 * first 32; null stays null.
	 */
	public void setCodigoTransaccion(String codigoTransaccion) 
	{
		this.codigoTransaccion = codigoTransaccion;
		
	    if (this.codigoTransaccion != null && this.codigoTransaccion.length() > 32) {
	    	this.codigoTransaccion = this.codigoTransaccion.substring(0, 32);
	    }		
	}

	public String getEstado() {
		return this.estado;
	}

	/**
	 * Keeps only the first character, so "AB" is stored as "A".
	 */
	public void setEstado(String estado) 
	{
		this.estado = estado;
		
	    if (this.estado != null && this.estado.length() > 1) {
	    	this.estado = this.estado.substring(0, 1);
	    }	
	}

	public Date getFechaRegistro() {
		return this.fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public Date getFechaModificacion() {
		return this.fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public String getUsuarioRegistro() {
		return this.usuarioRegistro;
	}

	/**
	 * Same 32-character cut as setCodigoTransaccion.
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

	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}

	public UserDto getUsuarioModificacionDTO() {
		return usuarioModificacionDTO;
	}

	public void setUsuarioModificacionDTO(UserDto usuarioModificacionDTO) {
		this.usuarioModificacionDTO = usuarioModificacionDTO;
	}

	public AreaTrabajoDTO getAreaTrabajo() {
		return areaTrabajo;
	}

	public void setAreaTrabajo(AreaTrabajoDTO areaTrabajo) {
		this.areaTrabajo = areaTrabajo;
	}

	public ConceptoFacturacionDTO getConcepto() 
	{
		return concepto;
	}

	public void setConcepto(ConceptoFacturacionDTO concepto) 
	{
		this.concepto = concepto;
	}
	

	public TransaccionSistemaDTO getTransaccionSistemaDTO() {
		return transaccionSistemaDTO;
	}

	public void setTransaccionSistemaDTO(
			TransaccionSistemaDTO transaccionSistemaDTO) {
		this.transaccionSistemaDTO = transaccionSistemaDTO;
	}

	/**
	 * Returns the held collection itself, so a caller that changes it changes this object's state.
	 */
	public Collection<AreaTrabajoDTO> getSubGruposTrabajo() {
		return subGruposTrabajo;
	}

	public void setSubGruposTrabajo(Collection<AreaTrabajoDTO> subGruposTrabajo) {
		this.subGruposTrabajo = subGruposTrabajo;
	}

	/**
	 * @return the gruposAreaTrabajo
	 */
	public Map<Long, AreaTrabajoDTO> getGruposAreaTrabajo() {
		return gruposAreaTrabajo;
	}

	/**
	 * @param gruposAreaTrabajo the gruposAreaTrabajo to set
	 */
	public void setGruposAreaTrabajo(Map<Long, AreaTrabajoDTO> gruposAreaTrabajo) {
		this.gruposAreaTrabajo = gruposAreaTrabajo;
	}

}
