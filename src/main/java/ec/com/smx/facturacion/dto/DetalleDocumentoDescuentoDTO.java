/*
 * Holds one discount amount applied to a document detail. It ties a DescuentoDTO to a
 * DetalleDocumentoEstadoDTO under a DetalleDocumentoDescuentoID key, together with the audit dates
 * and user ids of SimpleAuditDTO. Each date can be read and written as a Date or as a string; both
 * views share one field and convert through CorporativoUtil.getYMDDateFormat(). The user-id
 * setters trim input to 32 characters, and the UserDto fields are kept apart from those string
 * ids.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DetalleDocumentoDescuentoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import org.slf4j.Logger;

public class DetalleDocumentoDescuentoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = -8055306209916291766L;
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Created eagerly so getId returns a key object that can be filled on a new instance; only
	 * setId(null) makes it null.
	 */
	private DetalleDocumentoDescuentoID id = new DetalleDocumentoDescuentoID();
	/**
	 * Kept apart from usuarioRegistro: setting this object does not fill or change the string id,
	 * and the reverse also holds.
	 */
	private UserDto usuarioRegistroDTO;
	private UserDto usuarioModificacionDTO;
	@RegisterDateField
	private Date fechaRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	@RegisterUserIdField
	private String usuarioRegistro;
	@LastModifierUserIdField
	private String usuarioModificacion;
	/**
	 * Nullable wrapper with no default, so it stays null until setMonto is called.
	 */
	private Double monto;
	private DescuentoDTO descuento;
	/**
	 * Points to the detail-state record rather than to DetalleDocumentoDTO, so the document line
	 * is reached through that record's getDetalleDocumento.
	 */
	private DetalleDocumentoEstadoDTO detalleDocumento;

	@Override
	public DetalleDocumentoDescuentoID getId() {
		return id;
	}

	public void setId(DetalleDocumentoDescuentoID id) {
		this.id = id;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	/**
	 * Returns null instead of formatting when no registration date is set.
	 */
	public String getFechaRegistroS() {
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	/**
	 * A null string clears the date. On a parse failure the error is logged and rethrown as
	 * IllegalArgumentException before the assignment runs, so the previous date stays.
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
	 * Same null and failure handling as setFechaRegistroS, applied to the modification date.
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
	 * Stores the value, then keeps only the first 32 characters. A 40-character id is cut to its
	 * first 32, while null or shorter ids are kept as given.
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
	 * Same 32-character cut as setUsuarioRegistro.
	 */
	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}

	public Double getMonto() {
		return monto;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public DescuentoDTO getDescuento() {
		return descuento;
	}

	public void setDescuento(DescuentoDTO descuento) {
		this.descuento = descuento;
	}

	public DetalleDocumentoEstadoDTO getDetalleDocumento() {
		return detalleDocumento;
	}

	public void setDetalleDocumento(DetalleDocumentoEstadoDTO detalleDocumento) {
		this.detalleDocumento = detalleDocumento;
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
