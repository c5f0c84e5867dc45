/*
 * Holds one pricing detail: a type and state code, a numeric range from rangoInicial to rangoFinal
 * with its price, audit dates and user ids, a link to a ConceptoFacturacionDTO, and an optional
 * nested list of details of the same type. Lombok generates the plain accessors, and the explicit
 * setters replace the generated ones for those fields. Those setters cut tipo and estado to 3
 * characters and the audit user ids to 32. The ...S accessors expose the two dates as
 * year-month-day text through CorporativoUtil.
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
import ec.com.smx.facturacion.dto.id.DetalleConceptoPrecioID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;

@Getter
@Setter
public class DetalleConceptoPrecioDTO extends SimpleAuditDTO  {

	
	private static final long serialVersionUID = -7825179504236427899L;
	
	private static final Logger LOG = LogFacturacion.getLog();
	
	private UserDto usuarioRegistroDTO;
	
	private UserDto usuarioModificacionDTO;
	
	/**
	 * Child details of the same type; never initialized here, so it stays null until a caller sets
	 * it.
	 */
	private List<DetalleConceptoPrecioDTO> detalles;

	/**
	 * Created eagerly so callers can fill the key's parts without a null check; a setter call
	 * replaces this instance.
	 */
	private DetalleConceptoPrecioID id = new DetalleConceptoPrecioID();

	@ComparatorTypeField
	private String tipo;

	private Double rangoInicial;

	private Double rangoFinal;

	private Double precio;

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
	
	private ConceptoFacturacionDTO concepto;

	/**
	 * Keeps at most the first 3 characters, so "ACTIVO" is stored as "ACT"; null and shorter
	 * values are stored unchanged.
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
		if (this.tipo != null && this.tipo.length() > 3) {
			this.tipo = this.tipo.substring(0, 3);
		}
	}

	public void setEstado(String estado) {
		this.estado = estado;
		if (this.estado != null && this.estado.length() > 3) {
			this.estado = this.estado.substring(0, 3);
		}
	}

	/**
	 * Returns null while the date is unset instead of formatting it.
	 */
	public String getFechaRegistroS() {
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	/**
	 * Null clears the date. Parsing happens before the assignment, so on bad text the old date is
	 * kept, the error is logged, and an IllegalArgumentException wrapping the cause is thrown.
	 */
	public void setFechaRegistroS(String cadena) {
		try {
			fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha registro", ex);
			throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}

	public String getFechaModificacionS() {
		return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
	}

	/**
	 * Same contract as setFechaRegistroS, applied to the modification date.
	 */
	public void setFechaModificacionS(String cadena) {
		try {
			fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha registro", ex);
			throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}

	/**
	 * Cut to 32 characters: a 40-character id keeps its first 32; null passes through.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
		if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
			this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
		}
	}

	/**
	 * Same 32-character limit as the register user id.
	 */
	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}

}
