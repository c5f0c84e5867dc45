/*
 * Carries one discount: a DescuentoID key created with each instance, a percentage, descriptive
 * text, a status, and audit user and date fields, with no JPA mapping annotations in the class
 * itself. The setters for nombre, descripcion and the two audit user ids cut values to fixed
 * maximum lengths. The string date accessors format and parse with
 * CorporativoUtil.getYMDDateFormat(), and on bad input they log the error and rethrow it.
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
import ec.com.smx.facturacion.dto.id.DescuentoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import org.slf4j.Logger;

public class DescuentoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 5148312606700104299L;

	/**
	 * Used only by the string date setters, to log a parse failure before rethrowing it.
	 */
	private final static Logger LOG = LogFacturacion.getLog();

	/**
	 * Created together with the object, so getId returns a key object until setId replaces it.
	 */
	private DescuentoID id = new DescuentoID();

	/**
	 * Kept next to the usuarioRegistro string, but nothing in this class keeps the two in sync;
	 * the same holds for usuarioModificacionDTO.
	 */
	private UserDto usuarioRegistroDTO;

	private UserDto usuarioModificacionDTO;

	private CompaniaDTO compania;

	@ComparatorTypeField
	private String nombre;

	/**
	 * Stored as given; this class checks neither range nor null.
	 */
	private Float porcentaje;

	@ComparatorTypeField
	private String descripcion;

	@RegisterDateField
	private Date fechaRegistro;

	@LastModificationDateField
	private Date fechaModificacion;

	@RegisterUserIdField
	private String usuarioRegistro;

	@LastModifierUserIdField
	private String usuarioModificacion;
	
	@ComparatorTypeField
	private String estado;

	public DescuentoDTO() {
	}

	public String getEstado() {
		return estado;
	}

	/**
	 * Stored with no length cut.
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}

	@Override
	public DescuentoID getId() {
		return id;
	}

	public void setId(DescuentoID id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * Keeps at most the first 64 characters; for example, a 70-character name keeps its first 64,
	 * and null stays null.
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
		if (this.nombre != null && this.nombre.length() > 64) {
			this.nombre = this.nombre.substring(0, 64);
		}

	}

	public Float getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(Float porcentaje) {
		this.porcentaje = porcentaje;
	}

	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Keeps at most the first 500 characters.
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
		if (this.descripcion != null && this.descripcion.length() > 500) {
			this.descripcion = this.descripcion.substring(0, 500);
		}
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public String getFechaRegistroS() {
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	/**
	 * Null clears the date. A string the formatter cannot parse is logged and rethrown as an
	 * IllegalArgumentException, and the previous date is kept because the assignment never runs.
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
	 * Same parse and rethrow behaviour as setFechaRegistroS, applied to the modification date.
	 */
	public void setFechaModificacionS(String cadena) {
		try {
			this.fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha registro", ex);
			throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	/**
	 * Keeps at most 32 characters; setUsuarioModificacion uses the same limit.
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

	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}

	public CompaniaDTO getCompania() {
		return compania;
	}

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
