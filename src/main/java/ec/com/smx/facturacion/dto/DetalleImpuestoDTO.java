/*
 * A JPA entity mapped to table SFACTDETALLEIMPUESTO with a composite embedded key. Only the key,
 * the two audit dates and the two user ids are mapped columns. The tax code, percentage, estado,
 * ImpuestoDTO and UserDto objects are @Transient and live only in memory. Unlike
 * DetalleDocumentoImpuestoDTO, it carries no amount and no link to a document detail. Date string
 * accessors use CorporativoUtil.getYMDDateFormat(). The setters cut user ids to 32 characters and
 * estado to 3.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DetalleImpuestoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name = "SFACTDETALLEIMPUESTO")
public class DetalleImpuestoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = -6320006513600686857L;
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Composite key embedded in the row. It is created eagerly so its parts can be filled on a new
	 * entity before it is saved.
	 */
	@EmbeddedId
	private DetalleImpuestoID id = new DetalleImpuestoID();
	@Transient
	private UserDto usuarioRegistroDTO;
	@Transient
	private UserDto usuarioModificacionDTO;
	@RegisterDateField
	private Date fechaRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	@RegisterUserIdField
	private String usuarioRegistro;
	/**
	 * Transient, like porcentaje, estado and impuesto below: JPA neither reads nor writes these
	 * fields, so on a loaded entity they stay null until code sets them.
	 */
	@Transient
	private String codigoReferenciaImpuestoSRI;	
	/**
	 * Held as a Long, so the percentage is a whole number; null when unset.
	 */
	@Transient
	private Long porcentaje;
	@LastModifierUserIdField
	private String usuarioModificacion;
	
	/**
	 * Limited to 3 characters by setEstado even though it is not stored.
	 */
	@Transient
	private String estado;
	@Transient
	private ImpuestoDTO impuesto;

	@Override
	public DetalleImpuestoID getId() {
		return id;
	}

	public void setId(DetalleImpuestoID id) {
		this.id = id;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	/**
	 * Returns null rather than formatting when the registration date is unset.
	 */
	public String getFechaRegistroS() {
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	/**
	 * Null clears the date. A parse failure is logged and rethrown as IllegalArgumentException,
	 * and the stored date keeps its prior value because the assignment is never reached.
	 */
	public void setFechaRegistroS(String cadena) {
		try {
			this.fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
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
	 * Same null and failure behaviour as setFechaRegistroS, for the modification date.
	 */
	public void setFechaModificacionS(String cadena) {
		try {
			this.fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha modificacion", ex);
			throw new IllegalArgumentException("Error: fecha modificacion", ex);
		}
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	/**
	 * Assigns, then keeps at most 32 characters; a 40-character id keeps its first 32, and null or
	 * shorter values are untouched.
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
	 * Same 32-character cap as setUsuarioRegistro.
	 */
	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}

	public String getEstado() {
		return estado;
	}

	/**
	 * Assigns, then keeps only the first 3 characters. For example, ABCDE becomes ABC, while null
	 * or values of up to 3 characters are kept as given.
	 */
	public void setEstado(String estado) {
		this.estado = estado;
		if (this.estado != null && this.estado.length() > 3) {
			this.estado = this.estado.substring(0, 3);
		}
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
	
    public Long getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(Long porcentaje) {
		this.porcentaje = porcentaje;
	}

	/**
	 * Transient link, so the tax definition must be set by code after loading; it is not filled by
	 * the mapping.
	 */
	public ImpuestoDTO getImpuesto() {
		return impuesto;
	}

	public void setImpuesto(ImpuestoDTO impuesto) {
		this.impuesto = impuesto;
	}
	
	
    /**
     * Plain transient value; unlike estado, it has no length cap.
     */
    public String getCodigoReferenciaImpuestoSRI() {
		return codigoReferenciaImpuestoSRI;
	}

	public void setCodigoReferenciaImpuestoSRI(String codigoReferenciaImpuestoSRI) {
		this.codigoReferenciaImpuestoSRI = codigoReferenciaImpuestoSRI;
	}

}
