/*
 * Maps one line of a document to table SFACTDETALLEDOCUMENTO: an embedded composite key,
 * quantities and amounts with and without tax, article codes, accounting accounts, concept and
 * cost-centre codes, and audit data. Two lazy many-to-one links reach the owning DocumentoDTO and
 * a ConceptoFacturacionDTO through join columns marked insertable and updatable false. Those links
 * only read; the key columns they use must be written through other mapped fields. Fields marked
 * @Transient are working values that are not persisted. Several setters truncate strings to fixed
 * lengths before storing them, and the ...S accessors turn the audit dates into year-month-day
 * text and back.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DetalleDocumentoID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;

@Entity
@Table(name = "SFACTDETALLEDOCUMENTO")
@NoArgsConstructor
@Getter
@Setter
public class DetalleDocumentoDTO extends SimpleAuditDTO  {


	private static final long serialVersionUID = -6320006513600686857L;
	
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Initialized eagerly so the key's parts can be set right after the no-argument constructor
	 * runs.
	 */
	@EmbeddedId
	private DetalleDocumentoID id  = new DetalleDocumentoID();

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
	private String cuentaVenta;
	private String cuentaDevolucion;
	private String cuentaDescuento;
	@LastModifierUserIdField
	private String usuarioModificacion;
	private String estado;
	/**
	 * Read-only association: assigning a different DocumentoDTO does not change CODIGOCOMPANIA or
	 * CODIGODOCUMENTO in the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
	@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
	@JoinColumn(name = "CODIGODOCUMENTO", referencedColumnName = "CODIGODOCUMENTO", insertable = false, updatable = false) })
	private DocumentoDTO documento;

	private Double valorTotal;
	private Double cantidad;
	private Double valorTotalIVA;
	private Double valorUnitario;
	private Double valorUnitarioIVA;
	private String descripcionConcepto;
	private String descripcionArticulo;
	private Integer unidadManejoArticulo;
	private String descripcionGuiaRemision;

	/**
	 * The np-prefixed fields are transient working values; they are lost on reload.
	 */
	@Transient
	private Double npCantidadesTotales;

	@Transient
	private Double npCantidadesDisponibles;

	private Double cantidadAdicional;

	private Long referenciaFactura;

	@Transient
	private List<AnexoDetalleDocumentoDTO> anexos;

	private Long codigoConcepto;
	private String codigoCentroCosto;

	@Transient
	private String npEstadoDetalle;
	@Transient
	private Double npValorUnitarioFactura;
	@Transient
	private Double npValorUnitarioDisponible;
	@Transient
	private String npEstadoSeleccionado;
	@Transient
	private Boolean npAbierto;
	@Transient
	private String npNombreCentroCosto;
	@Transient
	private String npDescripcionAnexo;
	
	private Double precioOriginal;
	private String objetoIVA;
	
	private String codigoArticuloInterno;
	private String codigoArticuloExterno;
	
	/**
	 * Transient article object; it is not loaded or saved with this row.
	 */
	@Transient
	private ArticuloDTO articulo;
	
	private String porCobrar;
	private String observacionDetalle;
	private String numeroNotaDespacho;
	private String unidad;
	private Float porcentajeIVA;
	
	/**
	 * No setter is generated; the value is always recomputed by getNpCodigoArticulo.
	 */
	@Transient
	@Setter(AccessLevel.NONE)
	private String npCodigoArticulo;
	
	/**
	 * Transient collection whose annotation ties it to the numeroNotaDespacho field; it is not
	 * stored itself.
	 */
	@Transient
	@INRestriction(field="numeroNotaDespacho")
	private Collection<String> npNumeroNotaDespachoCol;
	
	@Transient
	private String codigoReferenciaImpuestoSRI;
	
	/**
	 * Shares CODIGOCOMPANIA with the document link and is also read-only, so setting concepto does
	 * not change the stored CODIGOCONCEPTO.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
	@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
	@JoinColumn(name = "CODIGOCONCEPTO", referencedColumnName = "CODIGOCONCEPTO", insertable = false, updatable = false) })
	private ConceptoFacturacionDTO concepto;

	/**
	 * Stores at most 10 characters: "ABCDEFGHIJKL" becomes "ABCDEFGHIJ"; the local copy does not
	 * change the result.
	 */
	public void setCodigoCentroCosto(String codigoCentroCosto) {
		String codCentoCosto = codigoCentroCosto;
		this.codigoCentroCosto = codCentoCosto;
		if (this.codigoCentroCosto != null && this.codigoCentroCosto.length() > 10) {
			this.codigoCentroCosto = this.codigoCentroCosto.substring(0, 10);
		}
	}

	/**
	 * Truncated to 20 characters before the assignment; null passes through.
	 */
	public void setCodigoArticuloExterno(String codigoArticuloExterno) {
		if (codigoArticuloExterno != null && codigoArticuloExterno.length() > 20) {
			codigoArticuloExterno = codigoArticuloExterno.substring(0, 20);
		}
		this.codigoArticuloExterno = codigoArticuloExterno;
	}

	/**
	 * Same 20-character limit as the external code.
	 */
	public void setCodigoArticuloInterno(String codigoArticuloInterno) {
		if (codigoArticuloInterno != null && codigoArticuloInterno.length() > 20) {
			codigoArticuloInterno = codigoArticuloInterno.substring(0, 20);
		}
		this.codigoArticuloInterno = codigoArticuloInterno;
	}
	
	
	/**
	 * Only the first character is kept, so "AB" is stored as "A"; null and empty strings are
	 * stored as given.
	 */
	public void setObjetoIVA(String objetoIVA) {
		if (objetoIVA != null && objetoIVA.length() > 1) {
			objetoIVA = objetoIVA.substring(0, 1);
		}
		this.objetoIVA = objetoIVA;
	}
	
	// Internal article code when present, otherwise the external one
	public String getNpCodigoArticulo() {
		// The getter overwrites the field on every call, so the field only holds the last computed
		// value; an empty internal code still wins over the external one.
		npCodigoArticulo = codigoArticuloInterno;
		if (codigoArticuloInterno == null) {
			npCodigoArticulo = codigoArticuloExterno;
		}
		return npCodigoArticulo;
	}

	/**
	 * Null while no register date is set.
	 */
	public String getFechaRegistroS() {
		return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	}

	/**
	 * Null clears the date; on text that fails to parse, the old value stays, the error is logged,
	 * and an IllegalArgumentException is thrown.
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
	 * Same contract as setFechaRegistroS, with its own error message for the modification date.
	 */
	public void setFechaModificacionS(String cadena) {
		try {
			fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception ex) {
			LOG.error("Error: fecha modificacion", ex);
			throw new IllegalArgumentException("Error: fecha modificacion", ex);
		}
	}

	/**
	 * Cut to 32 characters; null passes through unchanged.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
		if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
			this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
		}
	}

	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}

	/**
	 * Keeps the first 3 characters of the state code.
	 */
	public void setEstado(String estado) {
		this.estado = estado;
		if (this.estado != null && this.estado.length() > 3) {
			this.estado = this.estado.substring(0, 3);
		}
	}
	
	/**
	 * Descriptions longer than 128 characters lose their tail before storage.
	 */
	public void setDescripcionGuiaRemision(String descripcionGuiaRemision) {
		if (descripcionGuiaRemision != null && descripcionGuiaRemision.length() > 128) {
			descripcionGuiaRemision = descripcionGuiaRemision.substring(0, 128);
		}
		this.descripcionGuiaRemision = descripcionGuiaRemision;
	}

	/**
	 * The three account setters share a 20-character limit: a 25-character account keeps its first
	 * 20.
	 */
	public void setCuentaDescuento(String cuentaDescuento) {
		this.cuentaDescuento = cuentaDescuento;
		if (this.cuentaDescuento != null && this.cuentaDescuento.length() > 20) {
			this.cuentaDescuento = this.cuentaDescuento.substring(0, 20);
		}
	}

	public void setCuentaDevolucion(String cuentaDevolucion) {
		this.cuentaDevolucion = cuentaDevolucion;
		if (this.cuentaDevolucion != null && this.cuentaDevolucion.length() > 20) {
			this.cuentaDevolucion = this.cuentaDevolucion.substring(0, 20);
		}
	}

	public void setCuentaVenta(String cuentaVenta) {
		this.cuentaVenta = cuentaVenta;
		if (this.cuentaVenta != null && this.cuentaVenta.length() > 20) {
			this.cuentaVenta = this.cuentaVenta.substring(0, 20);
		}
	}

}
