/*
 * JPA entity for table SFACTANEXODETALLEDOCUMENTO, holding one reference entry (code, type, value
 * code, description) attached to a document detail, plus audit dates and users. Several setters
 * cut string fields to fixed maximum lengths, and the description is also uppercased, so a getter
 * can return something shorter or different from what was set. The dates can also be set and read
 * as strings through CorporativoUtil.getYMDDateFormat(). The link to DetalleDocumentoDTO loads
 * lazily and does not write its key columns.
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
import ec.com.smx.facturacion.dto.id.AnexoDetalleDocumentoID;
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

@Entity
@Table(name="SFACTANEXODETALLEDOCUMENTO")
public class AnexoDetalleDocumentoDTO extends SimpleAuditDTO {
	private static final long serialVersionUID = 1133753335397983586L;
	
	private static final Logger LOG = LogFacturacion.getLog();
	
	/**
	 * The key object is created eagerly, so getId never returns null unless setId(null) is called.
	 */
	@EmbeddedId
	private AnexoDetalleDocumentoID id = new AnexoDetalleDocumentoID();
	
	/**
	 * Transient: the user objects are not persisted; the string user ids further down are the
	 * persisted form.
	 */
	@Transient
	private UserDto usuarioRegistroDTO;
	
	@Transient
	private UserDto usuarioModificacionDTO;
	
	
	@ComparatorTypeField
	private String codigoReferencia;
	private Integer codigoTipoReferencia;
	@ComparatorTypeField
	private String codigoValorReferencia;
	@ComparatorTypeField
	private String descripcionReferencia;
	
	@RegisterDateField
	private Date fechaRegistro;
	@LastModificationDateField
	private Date fechaModificacion;
	@RegisterUserIdField
	private String usuarioRegistro;
	@LastModifierUserIdField
	private String usuarioModificacion;	
	 
	/**
	 * With insertable=false and updatable=false, this relation never writes CODIGOCOMPANIA,
	 * CODIGODOCUMENTO or CODIGODETALLE, so setting detalleDocumento alone does not change the
	 * stored key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)	
	@JoinColumns({
		@JoinColumn(name="CODIGOCOMPANIA", referencedColumnName="CODIGOCOMPANIA", insertable=false, updatable=false),
		@JoinColumn(name="CODIGODOCUMENTO", referencedColumnName="CODIGODOCUMENTO", insertable=false, updatable=false),
		@JoinColumn(name="CODIGODETALLE", referencedColumnName="CODIGODETALLE", insertable=false, updatable=false)
	})
	private DetalleDocumentoDTO detalleDocumento;
	
	public AnexoDetalleDocumentoDTO(){
	}
	@Override
	public AnexoDetalleDocumentoID getId() {
		return id;
	}

	public void setId(AnexoDetalleDocumentoID nuevoId) {
		this.id = nuevoId;
	}
	
	public String getCodigoReferencia() {
		return codigoReferencia;
	}
	public void setCodigoReferencia(String nuevoCodigoReferencia) {
		this.codigoReferencia = nuevoCodigoReferencia;
		// Keeps only the first 20 characters, so a 25-character code loses its last 5; null is
		// stored as null.
		if(codigoReferencia != null && codigoReferencia.length()>20) {
			codigoReferencia = codigoReferencia.substring(0, 20);
		}
	}
	public Integer getCodigoTipoReferencia() {
		return codigoTipoReferencia;
	}
	public void setCodigoTipoReferencia(Integer nuevoCodigoTipoReferencia) {
		this.codigoTipoReferencia = nuevoCodigoTipoReferencia;
	}
	public String getCodigoValorReferencia() {
		return codigoValorReferencia;
	}
	public void setCodigoValorReferencia(String nuevoCodigoValorReferencia) {
		this.codigoValorReferencia = nuevoCodigoValorReferencia;
		// Limited to 3 characters: "ABCDE" is stored as "ABC".
		if(codigoValorReferencia != null && codigoValorReferencia.length()>3) {
			codigoValorReferencia = codigoValorReferencia.substring(0, 3);
		}
	}
	public String getDescripcionReferencia() {
		return descripcionReferencia;
	}
	public void setDescripcionReferencia(String nuevaDescripcionReferencia) {
		this.descripcionReferencia = nuevaDescripcionReferencia;
		// Uppercasing comes before the length check because toUpperCase can lengthen a string ("ß"
		// becomes "SS"), so the 256-character cap applies to the stored form.
		if(descripcionReferencia != null) {
			descripcionReferencia = descripcionReferencia.toUpperCase();
		}
		if(descripcionReferencia != null && descripcionReferencia.length()>256) {
			descripcionReferencia = descripcionReferencia.substring(0, 256);
		}
	}
	
	public Date getFechaRegistro() {
		return fechaRegistro;
	}
	
	public void setFechaRegistro(Date nuevaFechaRegistro) {
		this.fechaRegistro = nuevaFechaRegistro;
	}
	
	public String getFechaRegistroS() {
		// A null date gives null; only the parts of the date that this format prints survive a
		// round trip through setFechaRegistroS.
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	public void setFechaRegistroS(String cadena) {
		try {
			// Null clears the date; any other string, including an empty one, is parsed, and a
			// failure is logged and rethrown as IllegalArgumentException, leaving the previous
			// date unchanged.
			this.fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha registro",ex);
			throw new IllegalArgumentException("Error: fecha registro", ex);
		}
	}

	public Date getFechaModificacion() {
		return fechaModificacion;
	}
	public void setFechaModificacion(Date nuevaFechaModificacion) {
		this.fechaModificacion = nuevaFechaModificacion;
	}
	
	
	public String getFechaModificacionS() {
		return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
	}

	public void setFechaModificacionS(String cadena) {
		try {
			// Same contract as setFechaRegistroS, applied to the modification date.
			this.fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha modificacion",ex);
			throw new IllegalArgumentException("Error: fecha modificacion", ex);
		}
	}
	
	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}
	public void setUsuarioRegistro(String nuevoUsuarioRegistro) {
		this.usuarioRegistro = nuevoUsuarioRegistro;
		// User ids are capped at 32 characters; setUsuarioModificacion below applies the same cap.
		if(usuarioRegistro != null && usuarioRegistro.length()>32) {
			usuarioRegistro = usuarioRegistro.substring(0, 32);
		}
	}
	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}
	public void setUsuarioModificacion(String nuevoUsuarioModificacion) {
		this.usuarioModificacion = nuevoUsuarioModificacion;
		if(usuarioModificacion != null && usuarioModificacion.length()>32) {
			usuarioModificacion = usuarioModificacion.substring(0, 32);
		}
	}
	
	public DetalleDocumentoDTO getDetalleDocumento() {
		return detalleDocumento;
	}
	public void setDetalleDocumento(DetalleDocumentoDTO nuevoDetalleDocumento) {
		this.detalleDocumento = nuevoDetalleDocumento;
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
