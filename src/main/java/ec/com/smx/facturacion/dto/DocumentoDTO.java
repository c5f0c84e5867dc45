/*
 * JPA entity for table SFACTDOCUMENTO that holds one document header: customer data, emission and
 * due dates, subtotals, IVA and discount values, authorization and SRI keys, and transport (guía
 * de remisión) details. Persisted columns are plain fields. The @Transient fields are never
 * stored; they carry query criteria (an emission-date range, lists of type codes and states) or
 * objects that callers load and attach. Many setters normalize their input before storing it, by
 * cutting strings to a fixed maximum length and by uppercasing free text. Each date also has a
 * String twin (suffix S) that formats and parses through CorporativoUtil.getYMDDateFormat(). The
 * many-to-one relations are lazy and never written, so their foreign-key values come from the
 * scalar code fields and the embedded id.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.BetweenIncludeRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.DisjunctionField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.smx.auditoria.dto.AutorizacionDetalleDTO;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.TipoDocumentoDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.DocumentoID;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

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
 * The persistent class for the SFACTDOCUMENTO database table.
 * 
 */
@Entity
@Table(name="SFACTDOCUMENTO")
public class DocumentoDTO extends SimpleAuditDTO implements Cloneable {

	private static final long serialVersionUID = 3806114555952157102L;
	
	/**
	 * One logger shared by all instances. It is used only by the String date setters, which log
	 * here when parsing fails.
	 */
	private static final Logger  LOG = LogFacturacion.getLog();

	/**
	 * Composite key. The no-arg constructor fills it with an empty DocumentoID, so getId() returns
	 * null only if setId(null) is called later.
	 */
	@EmbeddedId
	private DocumentoID id;

	/**
	 * Its setter keeps at most 32 characters. For example, a 40-character value keeps only its
	 * first 32.
	 */
	@ComparatorTypeField
	private String systemId;

	/**
	 * Stored exactly as given; unlike the code strings, this setter applies no length limit.
	 */
	private Integer codigoAreaTrabajo;

	/**
	 * Its setter keeps at most 10 characters.
	 */
	@ComparatorTypeField
	private String codigoPuntoEmision;

	/**
	 * Its setter keeps at most 10 characters. The tipoDocumento relation reads the
	 * CODIGOTIPODOCUMENTO column but never writes it, so the type code is persisted through this
	 * field. npTiposDocumento is also declared against this field.
	 */
	@ComparatorTypeField
	private String codigoTipoDocumento;

	/**
	 * The cliente relation reads CODIGOCLIENTE but never writes it, so changing the customer of a
	 * document means setting this value, not the relation.
	 */
	private Long codigoCliente;

	/**
	 * State code. The transient npEstados collection is declared against this field as a set of
	 * equal-comparison alternatives.
	 */
	private Long codigoEstado;

	/**
	 * Registration date. Its String twin rethrows parse errors instead of only logging them.
	 */
	@RegisterDateField
	private Date fechaRegistro;

	@LastModificationDateField
	private Date fechaModificacion;

	/**
	 * Its setter keeps at most 32 characters; usuarioModificacion below follows the same rule.
	 */
	@RegisterUserIdField
	private String usuarioRegistro;

	@LastModifierUserIdField
	private String usuarioModificacion;

	/**
	 * User objects for the two audit ids. They are transient, so nothing here keeps them in step
	 * with the usuarioRegistro and usuarioModificacion strings.
	 */
	@Transient
	private UserDto usuarioRegistroDTO;

	@Transient
	private UserDto usuarioModificacionDTO;

	/**
	 * Transient: attached by callers and never loaded or saved with this row.
	 */
	@Transient
	private ContadorFiscalDTO contadorFiscal;

	/**
	 * Detail lines, not persisted with this entity. existenDetalles() passes this list to the
	 * inherited isLoaded check.
	 */
	@Transient
	private List<DetalleDocumentoDTO> detalles;

	/**
	 * Raw Set: the element type is not declared, so callers must cast what they read. relacionados
	 * and documentoInfoAdicionalDetalle are the same.
	 */
	@Transient
	private Set origenes;
	
	@Transient
	private Set relacionados;
	
	/**
	 * Transient collection of DocumentoInterfazDTO, set and read only through its accessor pair.
	 */
	@Transient
	private Collection<DocumentoInterfazDTO> documentoInterfazCol;

	/**
	 * Its setter keeps at most 256 characters; direccionCliente uses the same limit.
	 */
	private String nombreCliente;

	private String direccionCliente;

	/**
	 * Document number, stored untruncated. When npSecuencial is null, getNpSecuencial() reads the
	 * third dash-separated part of this value.
	 */
	private String numeroDocumento;

	private Date fechaVencimiento;

	/**
	 * Emission date. npRangoFechaEmision names this field as the one its range bounds.
	 */
	private Date fechaEmision;

	/**
	 * Amounts are independent Double fields. Nothing in this class computes one from another, so
	 * callers must keep the totals consistent themselves.
	 */
	private Double subTotal;

	private Double valorTotal;
	
	private Double subTotalIVA;
	
	private Double subTotal0;
	
	/**
	 * Numeric authorization code. The separate transient autorizacionDetalle object is not filled
	 * from it here.
	 */
	private Integer codigoAutorizacion;
	
	@Transient
	private AutorizacionDetalleDTO autorizacionDetalle;
	
	@Transient
	private EstadoDTO estadoDTO;
	
	/**
	 * Float, unlike the Double amounts, so values stored here carry single precision.
	 */
	private Float porcentajeIVA;
	
	private Date fechaImpresion;
	
	@ComparatorTypeField
	private String numDocumentoCliente;
	
	@ComparatorTypeField
	private String tipoCuenta;
	
	/**
	 * Lazy read-only link to the customer, joined on company and customer code. With lazy fetching
	 * the object may be loaded only on first access, which needs an open persistence context. The
	 * ForeignKey name "none" is the Hibernate marker that tells schema generation not to create a
	 * constraint.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
	  @JoinColumn(name="CODIGOCOMPANIA", referencedColumnName="CODIGOCOMPANIA", insertable=false, updatable=false)
	  ,@JoinColumn(name="CODIGOCLIENTE", referencedColumnName="CODIGOCLIENTE", insertable=false, updatable=false)
	})
	@org.hibernate.annotations.ForeignKey(name="none")
	private ClienteDTO cliente;
	
	/**
	 * Its setter keeps at most 3 characters. For example, "FACTURA" is stored as "FAC".
	 */
	@ComparatorTypeField
	private String sistemaOrigen;
	
	private Integer sistemaOrigenTIC;
	
	/**
	 * Its setter uppercases the text, then keeps at most 255 characters.
	 */
	private String descripcion;
	
	/**
	 * Its setter uppercases the text, then keeps at most 500 characters.
	 */
	private String observacionAdicional;
	
  /**
   * Lazy read-only link to the document type. It joins this row's company code and type code to
   * the type's CODIGOTIPODOCUMENTOSMX column. Unlike cliente, it carries no ForeignKey annotation.
   */
  @ManyToOne(fetch=FetchType.LAZY)
  @JoinColumns({
    @JoinColumn(name="CODIGOCOMPANIA", referencedColumnName="CODIGOCOMPANIA", insertable=false, updatable=false)
    ,@JoinColumn(name="CODIGOTIPODOCUMENTO", referencedColumnName="CODIGOTIPODOCUMENTOSMX", insertable=false, updatable=false)
  })
  private TipoDocumentoDTO tipoDocumento;
    
  @ComparatorTypeField
  private String interfazContabilidad;
  
  @ComparatorTypeField
  private String interfazCPP;
  
  @ComparatorTypeField
  private String interfazCPC;
  
  @ComparatorTypeField
  private String nombreIca;
  
  private Float porcentajeComision;
  
  private Double valorComision;
  
  private Float porcentajeDescuento;
  
  private Double valorDescuento;

  private Double valorIVA;
  
  /**
   * Persisted type code; the matching tipoDocumentoJDE object below is transient and not joined.
   */
  @ComparatorTypeField
  private String codigoTipoDocumentoJDE;
  
  /**
   * Not mapped as a relation, so it stays null unless a caller sets it from
   * codigoTipoDocumentoJDE.
   */
  @Transient
  private TipoDocumentoDTO tipoDocumentoJDE;
  
  /**
   * Its setter keeps at most 15 characters.
   */
  @ComparatorTypeField
  private String numeroReferencia;
  
  /**
   * Transport start and end dates. Their String setters log parse errors and leave the old value
   * in place.
   */
  private Date fechaInicioTraslado;
  
  private Date fechaTerminacionTraslado;
  
  @ComparatorTypeField
  private String docUniImpForUniExp;

  @ComparatorTypeField
  private String motivoTraslado;
  
  @ComparatorTypeField
  private String puntoPartida;
  
  @ComparatorTypeField
  private String puntoLlegada;
  
  @ComparatorTypeField
  private String numDocumentoDestinatario;

  @ComparatorTypeField
  private String razonSocialDestinatario;
  
  @ComparatorTypeField
  private String numDocumentoTransportista;

  @ComparatorTypeField
  private String razonSocialTransportista;
  
  @ComparatorTypeField
  private String placa;
  
  @ComparatorTypeField
  private String direccionTransportista;
  
  @Transient
  private IcaDTO ica;
  
  @ComparatorTypeField
  private String identificacionRemitente;
  
  /**
   * Amount that is neither a subtotal with IVA nor a zero-rate subtotal. It is stored
   * independently of the other amounts.
   */
  private Double baseNoObjetoIVA;
  
  @ComparatorTypeField  
  private String numDocExtRel;
  
  @ComparatorTypeField
  private String estadoOrigen;
  
  @ComparatorTypeField
  private String porCobrar;
  
  /**
   * Transient field: used only in memory and never written to the table.
   */
  @Transient
  private String npUserName;
    
  @Transient
  private String npNumeroAutorizacion;
  
  @Transient
  private String npXmlDatosAdicionales;
  
  /**
   * Query-only range. The annotation names fechaEmision as the field it bounds, with both ends
   * included.
   */
  @Transient
  @BetweenIncludeRestriction(field = "fechaEmision")
  private RangeValue<Date> npRangoFechaEmision;
  
  /**
   * Query-only list of accepted type codes, combined as equal comparisons on codigoTipoDocumento.
   */
  @Transient
  @DisjunctionField(field = "codigoTipoDocumento", comparatorType = ComparatorTypeEnum.EQUAL_COMPARATOR)
  private Collection<String> npTiposDocumento;
  
  /**
   * Query-only list of accepted state codes, combined as equal comparisons on codigoEstado.
   */
  @Transient
  @DisjunctionField(field = "codigoEstado", comparatorType = ComparatorTypeEnum.EQUAL_COMPARATOR)
  private Collection<Long> npEstados;
  
  /**
   * Explicit sequence number. When it is null, the getter derives a value from numeroDocumento
   * instead of returning null.
   */
  @Transient
  private Long npSecuencial;
  
  @Transient
  private Integer npCodigoInternoSRI;
  
  /**
   * Plain String array. The accessors pass the same array reference in and out, so changes made to
   * it by a caller are seen here.
   */
  @Transient
  private String [] npRangoSecuencial;
  
  /**
   * Its setter keeps at most 10 characters.
   */
  @ComparatorTypeField
  private String marca;
  
  private Integer codigoJDE;
  
  @Transient
  private Long npCodigoEstadoAnterior;
      
  /**
   * The only transient flag with a default (false); npSeleccionado and npRealizaCalculos start as
   * null.
   */
  @Transient
  private Boolean npVerificarHistoricoCierre = false;
  
  @Transient
  private Integer npContHistorico;
  
  /**
   * Its setter keeps at most 32 characters.
   */
  @ComparatorTypeField
	private String usuarioDestino;
  
  @ComparatorTypeField
	private String telefonoCliente;
  
  @ComparatorTypeField
  private String tipoDescuento;
  
  private Double subTotalDescuento;
  
  @ComparatorTypeField
  private String aplicaIVACliente;
  
  @ComparatorTypeField
  private String aplicaIVASeleccionado;
  
  @ComparatorTypeField
  private String motivoAnulacion;
  
  private Integer motivoAnulacionTIC;
  
  /**
   * Its setter keeps at most 10 characters.
   */
  @ComparatorTypeField
  private String autDocRelacion;
  
  private Date fechaDocRelacion;

  @ComparatorTypeField
  private String imprimeSoloAnexos;
  
  @ComparatorTypeField
  private String motivoRechazo;
  
  @Transient
  private Set documentoInfoAdicionalDetalle;
    
  @Transient
  private Boolean npSeleccionado;
  
  @Transient 
  private Boolean npRealizaCalculos; 
  
  @ComparatorTypeField
  private String  claveAccesoSRI;
  
  @ComparatorTypeField
  private String  numeroAutorizacionSRI;
  
  /**
   * Lazy read-only link joined on company code and CODIGOCLAVECONTINGENCIA. The key value itself
   * is written through codigoClavecontingencia.
   */
  @ManyToOne(fetch=FetchType.LAZY)
  @JoinColumns({
    @JoinColumn(name="CODIGOCOMPANIA", referencedColumnName="CODIGOCOMPANIA", insertable=false, updatable=false)
    ,@JoinColumn(name="CODIGOCLAVECONTINGENCIA", referencedColumnName="CODIGOCLAVECONTINGENCIA", insertable=false, updatable=false)
  })
  private ClaveContingenciaDTO claveContingenciaSRI;
 
  /**
   * Lazy read-only link joined on CODIGOMENSAJEWS alone, without the company column. The code is
   * written through codigomensajews.
   */
  @ManyToOne(fetch=FetchType.LAZY)
  @JoinColumn(name="CODIGOMENSAJEWS", referencedColumnName="CODIGOMENSAJEWS", insertable=false, updatable=false)
  private CatalogoMensajeWSSRIDTO mensajeErrorWSsri;
  
  private Long  codigomensajews;

  private Long codigoClavecontingencia;
  
  /**
   * Transient message text, kept separately from the mensajeErrorWSsri relation and not derived
   * from it.
   */
  @Transient
  private String npValorMensajeWSsri;
    
  @Transient
  private String npComprobanteElectronico;
  
  private String nombre;
	
  public String getMotivoAnulacion() {
		return motivoAnulacion;
	}

	public void setMotivoAnulacion(String motivoAnulacion) {
		this.motivoAnulacion = motivoAnulacion;
	}

	/*
   * Getters y Setters de Guía Remisión
   */
  
  public String getDireccionTransportista() {
		return direccionTransportista;
	}

	public void setDireccionTransportista(String direccionTransportista) {
		this.direccionTransportista = direccionTransportista;
	}

	public String getDocUniImpForUniExp() {
		return docUniImpForUniExp;
	}

	public void setDocUniImpForUniExp(String docUniImpForUniExp) {
		this.docUniImpForUniExp = docUniImpForUniExp;
	}

	public Date getFechaInicioTraslado() {
		return fechaInicioTraslado;
	}

	public void setFechaInicioTraslado(Date fechaInicioTraslado) {
		this.fechaInicioTraslado = fechaInicioTraslado;
	}

	public Date getFechaTerminacionTraslado() {
		return fechaTerminacionTraslado;
	}

	public void setFechaTerminacionTraslado(Date fechaTerminacionTraslado) {
		this.fechaTerminacionTraslado = fechaTerminacionTraslado;
	}

	public String getIdentificacionRemitente() {
		return identificacionRemitente;
	}

	public void setIdentificacionRemitente(String identificacionRemitente) {
		this.identificacionRemitente = identificacionRemitente;
	}

	public String getMotivoTraslado() {
		return motivoTraslado;
	}

	public void setMotivoTraslado(String motivoTraslado) {
		this.motivoTraslado = motivoTraslado;
	}

	public String getNumDocumentoDestinatario() {
		return numDocumentoDestinatario;
	}

	public void setNumDocumentoDestinatario(String numDocumentoDestinatario) {
		this.numDocumentoDestinatario = numDocumentoDestinatario;
	}

	public String getNumDocumentoTransportista() {
		return numDocumentoTransportista;
	}

	public void setNumDocumentoTransportista(String numDocumentoTransportista) {
		this.numDocumentoTransportista = numDocumentoTransportista;
	}

	public String getPuntoLlegada() {
		return puntoLlegada;
	}

	public void setPuntoLlegada(String puntoLlegada) {
		this.puntoLlegada = puntoLlegada;
	}

	public String getPuntoPartida() {
		return puntoPartida;
	}

	public void setPuntoPartida(String puntoPartida) {
		this.puntoPartida = puntoPartida;
	}

	public String getRazonSocialDestinatario() {
		return razonSocialDestinatario;
	}

	public void setRazonSocialDestinatario(String razonSocialDestinatario) {
		this.razonSocialDestinatario = razonSocialDestinatario;
	}

	public String getRazonSocialTransportista() {
		return razonSocialTransportista;
	}

	public void setRazonSocialTransportista(String razonSocialTransportista) {
		this.razonSocialTransportista = razonSocialTransportista;
	}

	public TipoDocumentoDTO getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumentoDTO tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getSistemaOrigen() {
		return sistemaOrigen;
	}

	/**
	 * Copies the parameter into a local so the field is assigned once, already cut to 3
	 * characters. A null value is stored as null.
	 */
	public void setSistemaOrigen(String sistemaOrigenParam) {
		String sistemaOrigen = sistemaOrigenParam; 
		if(sistemaOrigen != null && sistemaOrigen.length() > 3){
			sistemaOrigen = sistemaOrigen.substring(0,3);
		}
		this.sistemaOrigen = sistemaOrigen;
	}

	/**
	 * Initializes the embedded id, so key parts can be set through getId() right after
	 * construction.
	 */
	public DocumentoDTO() {
		id = new DocumentoID();
	}

	@Override
	public DocumentoID getId() {
		return this.id;
	}

	public void setId(DocumentoID id) {
		this.id = id;
	}

	public String getSystemId() {
		return this.systemId;
	}

	/**
	 * Assigns the value first, then trims the field in place. The result matches the
	 * local-variable setters: at most 32 characters, and null stays null.
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
		if(this.systemId != null && this.systemId.length() > 32){
			this.systemId = this.systemId.substring(0, 32);
		}
	}

	public Integer getCodigoAreaTrabajo() {
		return this.codigoAreaTrabajo;
	}

	public void setCodigoAreaTrabajo(Integer codigoAreaTrabajo) {
		this.codigoAreaTrabajo = codigoAreaTrabajo;
	}

	public String getCodigoPuntoEmision() {
		return this.codigoPuntoEmision;
	}

	public void setCodigoPuntoEmision(String codigoPuntoEmision) {
		this.codigoPuntoEmision = codigoPuntoEmision;
		if (this.codigoPuntoEmision != null && this.codigoPuntoEmision.length() > 10) {
			this.codigoPuntoEmision = this.codigoPuntoEmision.substring(0, 10);
		}
	}

	public String getCodigoTipoDocumento() {
		return this.codigoTipoDocumento;
	}

	public void setCodigoTipoDocumento(String codigoTipoDocumento) {
		this.codigoTipoDocumento = codigoTipoDocumento;
		if(this.codigoTipoDocumento != null && this.codigoTipoDocumento.length() > 10){
			this.codigoTipoDocumento = this.codigoTipoDocumento.substring(0, 10);
		}
	}

	public Long getCodigoCliente() {
		return this.codigoCliente;
	}

	public void setCodigoCliente(Long codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public Long getCodigoEstado() {
		return this.codigoEstado;
	}

	public void setCodigoEstado(Long codigoEstado) {
		this.codigoEstado = codigoEstado;
	}

	public Date getFechaRegistro() {
		return this.fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	 /**
	  * Returns null when the date is unset; otherwise it formats with the shared YMD format.
	  */
	 public String getFechaRegistroS(){
		 return fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(fechaRegistro) : null;
	 }

	 /**
	  * A null string clears the date. If parsing fails, the error is logged and rethrown as
	  * IllegalArgumentException, and the field keeps its previous value because the assignment
	  * never runs.
	  */
	 public void setFechaRegistroS(String cadena) {
		 try {
			fechaRegistro = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha registro", e);
			throw new IllegalArgumentException("Error: fecha registro", e);
		}
	 }

	public Date getFechaModificacion() {
		return this.fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public String getFechaModificacionS(){
		return fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaModificacion) : null;
	}

	/**
	 * Same contract as setFechaRegistroS: null clears the date, and a parse failure is logged and
	 * rethrown while the field is left unchanged.
	 */
	public void setFechaModificacionS(String cadena) {
		 try {
			fechaModificacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		 } catch (Exception e) {
			 LOG.error("Error: fecha modificacion", e);
			 throw new IllegalArgumentException("Error: fecha modificacion", e);
		 }
	 }

	public String getUsuarioRegistro() {
		return this.usuarioRegistro;
	}

	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
		if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
			this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
		}
	}

	public String getUsuarioModificacion() {
		return this.usuarioModificacion;
	}

	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
		if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
			this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
		}
	}

	public ContadorFiscalDTO getContadorFiscal() {
		return contadorFiscal;
	}

	public void setContadorFiscal(ContadorFiscalDTO contadorFiscal) {
		this.contadorFiscal = contadorFiscal;
	}

	public List<DetalleDocumentoDTO> getDetalles() {
		return detalles;
	}

	public void setDetalles(List<DetalleDocumentoDTO> detalles) {
		this.detalles = detalles;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDireccionCliente() {
		return direccionCliente;
	}

	/**
	 * Longer addresses are cut, not rejected. For example, a 300-character value keeps its first
	 * 256 characters.
	 */
	public void setDireccionCliente(String direccionClienteParam) {
		String direccionCliente = direccionClienteParam;
		
		if(direccionCliente != null && direccionCliente.length() > 256){
			direccionCliente = direccionCliente.substring(0, 256);
		}
		this.direccionCliente = direccionCliente;
	}

	public Date getFechaEmision() {
		return fechaEmision;
	}

	public void setFechaEmision(Date fechaEmision) {
		this.fechaEmision = fechaEmision;
	}

	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getNombreCliente() {
		return nombreCliente;
	}

	/**
	 * Same 256-character cut as the address. Null passes through unchanged.
	 */
	public void setNombreCliente(String nombreClienteParam) {
		String nombreCliente = nombreClienteParam;
		
		if(nombreCliente != null && nombreCliente.length() > 256){
			nombreCliente = nombreCliente.substring(0, 256);
		}
		this.nombreCliente = nombreCliente;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public AutorizacionDetalleDTO getAutorizacionDetalle() {
		return autorizacionDetalle;
	}

	public void setAutorizacionDetalle(AutorizacionDetalleDTO autorizacionDetalle) {
		this.autorizacionDetalle = autorizacionDetalle;
	}

	public Integer getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	public void setCodigoAutorizacion(Integer codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
	}

	public EstadoDTO getEstadoDTO() {
		return estadoDTO;
	}

	public void setEstadoDTO(EstadoDTO estadoDTO) {
		this.estadoDTO = estadoDTO;
	}
	
	/**
	 * Derives the value each time instead of caching it. When npSecuencial is null and
	 * numeroDocumento splits on "-" into at least three parts, it returns the third part as a
	 * Long. For example, "001-002-000000123" gives 123, and any fourth part is ignored. If the
	 * third part is not numeric, Long.valueOf throws NumberFormatException.
	 */
	public Long getNpSecuencial() {
		
		// the sequential is the third part of the document number
		if( this.npSecuencial == null 
				&& this.numeroDocumento != null
				&& this.numeroDocumento.split("-").length > 2)
			return Long.valueOf(this.numeroDocumento.split("-")[2]);
		
		// Reached when an explicit value is set, or when the number is null or has fewer than
		// three parts. In those last cases the result is null.
		return npSecuencial;
	}

	public void setNpSecuencial(Long npSecuencial) {
		this.npSecuencial = npSecuencial;
	}

	public Integer getNpCodigoInternoSRI() {
		return npCodigoInternoSRI;
	}

	public void setNpCodigoInternoSRI(Integer npCodigoInternoSRI) {
		this.npCodigoInternoSRI = npCodigoInternoSRI;
	}

	public Double getSubTotal0() {
		return subTotal0;
	}

	public void setSubTotal0(Double subTotal0) {
		this.subTotal0 = subTotal0;
	}

	public Double getSubTotalIVA() {
		return subTotalIVA;
	}

	public void setSubTotalIVA(Double subTotalIVA) {
		this.subTotalIVA = subTotalIVA;
	}

	public Date getFechaImpresion() {
		return fechaImpresion;
	}

	public void setFechaImpresion(Date fechaImpresion) {
		this.fechaImpresion = fechaImpresion;
	}

	public Float getPorcentajeIVA() {
		return porcentajeIVA;
	}

	public void setPorcentajeIVA(Float porcentajeIVA) {
		this.porcentajeIVA = porcentajeIVA;
	}
	
	public String getFechaEmisionS(){
		return fechaEmision != null ? CorporativoUtil.getYMDDateFormat().format(fechaEmision) : null;
	}
	
	/**
	 * Unlike the registration and modification dates, a parse failure here is only logged. The
	 * previous fechaEmision stays and the caller gets no exception.
	 */
	public void setFechaEmisionS(String cadena) {
		try {
			fechaEmision = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha emision", e);
		}
	}
	
	public String getFechaVencimientoS(){
		return fechaVencimiento != null ? CorporativoUtil.getYMDDateFormat().format(fechaVencimiento) : null;
	}
	
	/**
	 * Logs a parse failure without rethrowing and keeps the old due date; null clears it.
	 */
	public void setFechaVencimientoS(String cadena) {
		try {
			fechaVencimiento = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha vencimiento", e);
		}
	}
	
	public String getFechaImpresionS(){
		return fechaImpresion != null ? CorporativoUtil.getYMDDateFormat().format(fechaImpresion) : null;
	}
	
	/**
	 * Logs a parse failure without rethrowing and keeps the old print date; null clears it.
	 */
	public void setFechaImpresionS(String cadena) {
		try {
			fechaImpresion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha impresion", e);
		}
	}
	
	public String getNumDocumentoCliente() {
		return numDocumentoCliente;
	}

	public void setNumDocumentoCliente(String numDocumentoCliente) {
		this.numDocumentoCliente = numDocumentoCliente;
	}

	public ClienteDTO getCliente() {
		return cliente;
	}

	public void setCliente(ClienteDTO cliente) {
		this.cliente = cliente;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public RangeValue<Date> getNpRangoFechaEmision() {
		return npRangoFechaEmision;
	}

	public void setNpRangoFechaEmision(RangeValue<Date> npRangoFechaEmision) {
		this.npRangoFechaEmision = npRangoFechaEmision;
	}

	public Collection<String> getNpTiposDocumento() {
		return npTiposDocumento;
	}

	public void setNpTiposDocumento(Collection<String> npTiposDocumento) {
		this.npTiposDocumento = npTiposDocumento;
	}

	public Collection<Long> getNpEstados() {
		return npEstados;
	}

	public void setNpEstados(Collection<Long> npEstados) {
		this.npEstados = npEstados;
	}

	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Uppercases before measuring the length, so the 255 limit applies to the uppercased text.
	 * Uppercasing can change the length, for example "ß" becomes "SS". Null is stored as null.
	 */
	public void setDescripcion(String descripcionParam) {
		String descripcionMayuscula = descripcionParam;
		if (descripcionMayuscula != null) {
			descripcionMayuscula = descripcionMayuscula.toUpperCase();
		}
		this.descripcion = descripcionMayuscula;
		if(this.descripcion != null && this.descripcion.length()>255){
			this.descripcion = this.descripcion.substring(0, 255);
		}
	}		
	
	/**
	 * Delegates to the inherited isLoaded with the detail list; this class adds no check of its
	 * own.
	 */
	public  boolean existenDetalles(){
		return isLoaded(this.detalles);
	}

	public String getInterfazContabilidad() {
		return interfazContabilidad;
	}

	public void setInterfazContabilidad(String interfazContabilidad) {
		this.interfazContabilidad = interfazContabilidad;
	}

	public String getInterfazCPC() {
		return interfazCPC;
	}

	public void setInterfazCPC(String interfazCPC) {
		this.interfazCPC = interfazCPC;
	}

	public String getInterfazCPP() {
		return interfazCPP;
	}

	public void setInterfazCPP(String interfazCPP) {
		this.interfazCPP = interfazCPP;
	}

	public String getNombreIca() {
		return nombreIca;
	}

	public void setNombreIca(String nombreIca) {
		this.nombreIca = nombreIca;
	}

	public Long getNpCodigoEstadoAnterior() {
		return npCodigoEstadoAnterior;
	}

	public void setNpCodigoEstadoAnterior(Long npCodigoEstadoAnterior) {
		this.npCodigoEstadoAnterior = npCodigoEstadoAnterior;
	}

	public Float getPorcentajeComision() {
		return porcentajeComision;
	}

	public void setPorcentajeComision(Float porcentajeComision) {
		this.porcentajeComision = porcentajeComision;
	}

	public Float getPorcentajeDescuento() {
		return porcentajeDescuento;
	}

	public void setPorcentajeDescuento(Float porcentajeDescuento) {
		this.porcentajeDescuento = porcentajeDescuento;
	}

	public Double getValorComision() {
		return valorComision;
	}

	public void setValorComision(Double valorComision) {
		this.valorComision = valorComision;
	}

	public Double getValorDescuento() {
		return valorDescuento;
	}

	public void setValorDescuento(Double valorDescuento) {
		this.valorDescuento = valorDescuento;
	}

	public String getCodigoTipoDocumentoJDE() {
		return codigoTipoDocumentoJDE;
	}

	public void setCodigoTipoDocumentoJDE(String codigoTipoDocumentoJDE) {
		this.codigoTipoDocumentoJDE = codigoTipoDocumentoJDE;
	}

	public TipoDocumentoDTO getTipoDocumentoJDE() {
		return tipoDocumentoJDE;
	}

	public void setTipoDocumentoJDE(TipoDocumentoDTO tipoDocumentoJDE) {
		this.tipoDocumentoJDE = tipoDocumentoJDE;
	}

	public String getNumeroReferencia() {
		return numeroReferencia;
	}

	/**
	 * Assigns the value, then trims the field to 15 characters. For example, a 20-character
	 * reference keeps its first 15.
	 */
	public void setNumeroReferencia(String numeroReferenciaParam) {
		String numeroReferencia = numeroReferenciaParam;
		this.numeroReferencia = numeroReferencia;
		if(this.numeroReferencia != null && this.numeroReferencia.length()>15){
			this.numeroReferencia = this.numeroReferencia.substring(0, 15);
		}
	}

	public Double getValorIVA() {
		return valorIVA;
	}

	public void setValorIVA(Double valorIVA) {
		this.valorIVA = valorIVA;
	}

	public IcaDTO getIca() {
		return ica;
	}

	public void setIca(IcaDTO ica) {
		this.ica = ica;
	}

	public String getNpNumeroAutorizacion() {
		return npNumeroAutorizacion;
	}

	public void setNpNumeroAutorizacion(String npNumeroAutorizacion) {
		this.npNumeroAutorizacion = npNumeroAutorizacion;
	}

	public String getNpUserName() {
		return npUserName;
	}

	public void setNpUserName(String npUserName) {
		this.npUserName = npUserName;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	/**
	 * Logs a parse failure without rethrowing and keeps the previous start date; null clears it.
	 */
	public void setFechaInicioTrasladoS(String cadena) {
		try {
			fechaInicioTraslado = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha inicio traslado", e);
		}
	}
	
	public String getFechaInicioTrasladoS() {
		return this.fechaInicioTraslado != null ? CorporativoUtil.getYMDDateFormat().format(this.fechaInicioTraslado) : null;
	}
	
	/**
	 * Logs a parse failure without rethrowing and keeps the previous end date; null clears it.
	 */
	public void setFechaTerminacionTrasladoS(String cadena) {
		try {
			fechaTerminacionTraslado = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha terminacion traslado", e);
		}
	}
	
	public String getFechaTerminacionTrasladoS() {
		return this.fechaTerminacionTraslado != null ? CorporativoUtil.getYMDDateFormat().format(this.fechaTerminacionTraslado) : null;
	}
	
	public Double getBaseNoObjetoIVA() {
		return baseNoObjetoIVA;
	}

	public void setBaseNoObjetoIVA(Double baseNoObjetoIVA) {
		this.baseNoObjetoIVA = baseNoObjetoIVA;
	}
	
	public String getObservacionAdicional() {
		return observacionAdicional;
	}

	/**
	 * Uppercases first, then keeps at most 500 characters of the uppercased text. Null passes
	 * through.
	 */
	public void setObservacionAdicional(String observacionAdicionalParam) {
		String observacionMayuscula = observacionAdicionalParam;
		if (observacionMayuscula != null) {
			observacionMayuscula = observacionMayuscula.toUpperCase();
		}
		this.observacionAdicional = observacionMayuscula;
		if(this.observacionAdicional != null && this.observacionAdicional.length()>500){
			this.observacionAdicional = this.observacionAdicional.substring(0, 500);
		}
	}

	public String getNumDocExtRel() {
		return numDocExtRel;
	}

	public void setNumDocExtRel(String numDocExtRel) {
		this.numDocExtRel = numDocExtRel;
	}
	
	public String getEstadoOrigen() {
		return estadoOrigen;
	}

	public void setEstadoOrigen(String estadoOrigen) {
		this.estadoOrigen = estadoOrigen;
	}

	public String[] getNpRangoSecuencial() {
		return npRangoSecuencial;
	}

	public void setNpRangoSecuencial(String [] npRangoSecuencial) {
		this.npRangoSecuencial = npRangoSecuencial;
	}

	public Set getOrigenes() {
		return origenes;
	}

	public void setOrigenes(Set origenes) {
		this.origenes = origenes;
	}
	
	public Set getRelacionados() {
		return relacionados;
	}

	public void setRelacionados(Set relacionados) {
		this.relacionados = relacionados;
	}

	public Boolean getNpVerificarHistoricoCierre() {
		return npVerificarHistoricoCierre;
	}

	public void setNpVerificarHistoricoCierre(
			Boolean npVerificarHistoricoCierre) {
		this.npVerificarHistoricoCierre = npVerificarHistoricoCierre;
	}

	public Collection<DocumentoInterfazDTO> getDocumentoInterfazCol() {
		return documentoInterfazCol;
	}

	public void setDocumentoInterfazCol(
			Collection<DocumentoInterfazDTO> documentoInterfazCol) {
		this.documentoInterfazCol = documentoInterfazCol;
	}
	
	public Integer getNpContHistorico() {
		return npContHistorico;
	}

	public void setNpContHistorico(Integer npContHistorico) {
		this.npContHistorico = npContHistorico;
	}

	public String getUsuarioDestino() {
		return usuarioDestino;
	}

	/**
	 * Cuts to 32 characters before assigning, the same limit as the audit user ids.
	 */
	public void setUsuarioDestino(String usuarioDestinoParam) {
		String usuarioDestino = usuarioDestinoParam;
		if(usuarioDestino != null && usuarioDestino.length() > 32){
			usuarioDestino = usuarioDestino.substring(0, 32);
		}
		this.usuarioDestino = usuarioDestino;
	}

	public Integer getSistemaOrigenTIC() {
		return sistemaOrigenTIC;
	}

	public void setSistemaOrigenTIC(Integer sistemaOrigenTIC) {
		this.sistemaOrigenTIC = sistemaOrigenTIC;
	}

	public String getTelefonoCliente() {
		return telefonoCliente;
	}

	public void setTelefonoCliente(String telefonoCliente) {
		this.telefonoCliente = telefonoCliente;
	}
	
	public String getPorCobrar() {
		return porCobrar;
	}

	public void setPorCobrar(String porCobrar) {
		this.porCobrar = porCobrar;
	}

	public String getMarca() {
		return marca;
	}

	/**
	 * Cuts to 10 characters before assigning. Null is kept as null.
	 */
	public void setMarca(String marcaParam) {
		String marca = marcaParam;
		if(marca != null && marca.length() > 10){
			marca = marca.substring(0, 10);
		}
		this.marca = marca;
	}

	public Integer getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(Integer codigoJDE) {
		this.codigoJDE = codigoJDE;
	}

	public Double getSubTotalDescuento() {
		return subTotalDescuento;
	}

	public void setSubTotalDescuento(Double subTotalDescuento) {
		this.subTotalDescuento = subTotalDescuento;
	}

	public String getTipoDescuento() {
		return tipoDescuento;
	}

	public void setTipoDescuento(String tipoDescuento) {
		this.tipoDescuento = tipoDescuento;
	}

	public String getAplicaIVACliente() {
		return aplicaIVACliente;
	}

	public void setAplicaIVACliente(String aplicaIVACliente) {
		this.aplicaIVACliente = aplicaIVACliente;
	}

	public String getAplicaIVASeleccionado() {
		return aplicaIVASeleccionado;
	}

	public void setAplicaIVASeleccionado(String aplicaIVASeleccionado) {
		this.aplicaIVASeleccionado = aplicaIVASeleccionado;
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
	
	/*
	 * Metodo Sobreescrito que devuelve el clon de un objeto.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		// Delegates to the superclass clone. Implementing Cloneable is what lets Object.clone run
		// instead of throwing CloneNotSupportedException.
		return super.clone();		
	}

	public Integer getMotivoAnulacionTIC() {
		return motivoAnulacionTIC;
	}

	public void setMotivoAnulacionTIC(Integer motivoAnulacionTIC) {
		this.motivoAnulacionTIC = motivoAnulacionTIC;
	}

	public Date getFechaDocRelacion() {
		return fechaDocRelacion;
	}

	public void setFechaDocRelacion(Date fechaDocRelacion) {
		this.fechaDocRelacion = fechaDocRelacion;
	}

	public String getAutDocRelacion() {
		return autDocRelacion;
	}

	/**
	 * Cuts to 10 characters before assigning, the same limit as marca.
	 */
	public void setAutDocRelacion(String autDocRelacionParam) {
		String autDocRelacion = autDocRelacionParam;
		if(autDocRelacion != null && autDocRelacion.length() > 10){
			autDocRelacion = autDocRelacion.substring(0, 10);
		}
		this.autDocRelacion = autDocRelacion;
	}
	
	public String getFechaDocRelacionS(){
		return fechaDocRelacion != null ? CorporativoUtil.getYMDDateFormat().format(fechaDocRelacion) : null;
	}
	
	/**
	 * Logs a parse failure without rethrowing and keeps the previous date; null clears it.
	 */
	public void setFechaDocRelacionS(String cadena) {
		 try {
			fechaDocRelacion = cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
		} catch (Exception e) {
			LOG.error("Error: fecha documento relacion", e);
		}
	 }

	public String getNpXmlDatosAdicionales() {
		return npXmlDatosAdicionales;
	}

	public void setNpXmlDatosAdicionales(String npXmlDatosAdicionales) {
		this.npXmlDatosAdicionales = npXmlDatosAdicionales;
	}

	public String getImprimeSoloAnexos() {
		return imprimeSoloAnexos;
	}

	public void setImprimeSoloAnexos(String imprimeSoloAnexos) {
		this.imprimeSoloAnexos = imprimeSoloAnexos;
	}

	public Set getDocumentoInfoAdicionalDetalle() {
		return documentoInfoAdicionalDetalle;
	}

	public void setDocumentoInfoAdicionalDetalle(Set documentoInfoAdicionalDetalle) {
		this.documentoInfoAdicionalDetalle = documentoInfoAdicionalDetalle;
	}
	
	/**
	 * Runs the same inherited isLoaded check as existenDetalles, applied to the raw info-detail
	 * set.
	 */
	public  boolean existenDetallesInfoAdicional(){
		return isLoaded(this.documentoInfoAdicionalDetalle);
	}

	public String getMotivoRechazo() {
		return motivoRechazo;
	}

	public void setMotivoRechazo(String motivoRechazo) {
		this.motivoRechazo = motivoRechazo;
	}

	public Boolean getNpSeleccionado() {
		return npSeleccionado;
	}

	public void setNpSeleccionado(Boolean npSeleccionado) {
		this.npSeleccionado = npSeleccionado;
	}

	public Boolean getNpRealizaCalculos() {
		return npRealizaCalculos;
	}

	public void setNpRealizaCalculos(Boolean npRealizaCalculos) {
		this.npRealizaCalculos = npRealizaCalculos;
	}

	public String getClaveAccesoSRI() {
		return claveAccesoSRI;
	}

	public void setClaveAccesoSRI(String claveAccesoSRI) {
		this.claveAccesoSRI = claveAccesoSRI;
	}

	public String getNumeroAutorizacionSRI() {
		return numeroAutorizacionSRI;
	}

	public void setNumeroAutorizacionSRI(String numeroAutorizacionSRI) {
		this.numeroAutorizacionSRI = numeroAutorizacionSRI;
	}

	public ClaveContingenciaDTO getClaveContingenciaSRI() {
		return claveContingenciaSRI;
	}

	public void setClaveContingenciaSRI(ClaveContingenciaDTO claveContingenciaSRI) {
		this.claveContingenciaSRI = claveContingenciaSRI;
	}

	public Long getCodigoClavecontingencia() {
		return codigoClavecontingencia;
	}

	public void setCodigoClavecontingencia(Long codigoClavecontingencia) {
		this.codigoClavecontingencia = codigoClavecontingencia;
	}

	public CatalogoMensajeWSSRIDTO getMensajeErrorWSsri() {
		return mensajeErrorWSsri;
	}

	public void setMensajeErrorWSsri(CatalogoMensajeWSSRIDTO mensajeErrorWSsri) {
		this.mensajeErrorWSsri = mensajeErrorWSsri;
	}
	
	public Long getCodigomensajews() {
		return codigomensajews;
	}

	public void setCodigomensajews(Long codigomensajews) {
		this.codigomensajews = codigomensajews;
	}

	public String getNpValorMensajeWSsri() {
		return npValorMensajeWSsri;
	}

	public void setNpValorMensajeWSsri(String npValorMensaje) {
		this.npValorMensajeWSsri = npValorMensaje;
	}

	public String getNpComprobanteElectronico() {
		return npComprobanteElectronico;
	}

	public void setNpComprobanteElectronico(String npComprobanteElectronico) {
		this.npComprobanteElectronico = npComprobanteElectronico;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
