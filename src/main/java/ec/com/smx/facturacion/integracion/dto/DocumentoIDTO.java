/*
 * Carries the header of a document being received for registration. It holds client data,
 * numbering and authorization, issue dates, source system, subtotals, tax, commission, discount
 * and totals. It also holds transfer-document fields, fields linking a credit note to its related
 * document, a cancellation reason and the collection of detail lines. Most setters store what they
 * receive, while five String setters cut input to a fixed length. Dates stay raw Strings and
 * amounts nullable Doubles, and nothing here parses, validates or computes one field from another.
 */
package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Objeto que encapsula la información requerida para un documento válido, con la finalidad 
 * de Falicitar el proceso de Recepción de Información.
 * 
 * Tiene información mínima de Cabecera
 * <<<Nota>>>:
 * La información de detalle de cabecera-valor es definida en la CabezeraIDTO
 * 
 */
public class DocumentoIDTO implements Serializable {

	/**
	 * Atributos MÍNIMOS que definen la cabecera del mensaje de a ser ingresado.
	 * ><Informacion por genérica>
	 */
	
	private String descripcion;
	
	private String observacionAdicional;
	
	/**
	 * Nullable Integer, so an absent client code stays null rather than defaulting to zero.
	 */
	private Integer codigoCliente;
	
	private String numeroDocumentoCliente;
	
	private String tipoDocumentoCliente;
	
	private String nombreCliente;
	
	private String direccionCliente;
	
	/**
	 * Authorization number of this document, held apart from numeroAutorizacionFactura and
	 * numAutDocRelacion. None of the three is cross-checked against the others.
	 */
	private String numeroAutorizacion;
	
	private String numeroDocumento;
	
	/**
	 * Issue date kept as an unparsed String. Its format is whatever the producer sends, and no
	 * check happens here.
	 */
	private String fechaEmision;
	
	/**
	 * Source system and its document number are stored as given, with no length limit or format
	 * check.
	 */
	private String sistemaOrigen;
	
	private String numeroDocumentoSistemaOrigen;
	
	private String usuarioRegistro;
	
	/**
	 * Propio de majestic en usuario DESTINO solamente añadido en Traslado
	 */
	private String usuarioDestino;
	
	/**
	 * Invoice number and its authorization are independent of numeroDocumento and are not subject
	 * to its 17-character cap.
	 */
	private String numeroFactura;
	
	private String numeroAutorizacionFactura;
	
	private String numeroGuiaRemision;
	
	private String fechaEmisionGuiaRemision;
	
	/**
	 * Subtotals by tax category and valorIVA are independent values. No setter recomputes subTotal
	 * or valorTotal when one of them changes, so the others keep their previous values.
	 */
	private Double subTotal;
	
	private Double subTotalIVA;
	
	private Double subTotalIVACero;
	
	private Double subTotalNoIVA;
	
	private Double valorIVA;
	
	/**
	 * ><Informacion por majestic>
	 * >< PORCENTAJES >
	 */
	private Double porcentajeComision;
		
	/**
	 * Commission and discount each keep a percentage and a value side by side, and neither is
	 * derived from the other here.
	 */
	private Double valorComision;
	
	private Double porcentajeDescuento;
	
	private Double valorDescuento;
	
	private Double valorTotal;
	
	private String nombreICA;
	
	/**
	 * ><Informacion por majestic>
	 */
	private String facturaEnLinea; // va como herencia de la cabezera del pedido
	
	/**
	 * The three interface fields are free Strings; their accepted values are not checked in this
	 * class.
	 */
	private String interfazContabilidad;
	
	private String interfazCuentasXCobrar;
	
	private String interfazCuentasXPagar;
	
	// <<Atributos exclusivos de documentos electronicos Traslado>>

	private String fechaInicioTraslado;
	
	/**
	 * Transfer dates, like the other dates, stay unparsed Strings, so the order of start and end
	 * is not enforced here.
	 */
	private String fechaTerminacionTraslado;
	
	private String docUniImpForUniExp; // Documento Unico Importacion para Unidos Exportacion
	
	private String motivoTraslado;

	
	private String puntoPartida;
	
	private String puntoLlegada;
	
	private String numDocumentoDestinatario;
	
	private String razonSocialDestinatario;
	
	private String numDocumentoTransportista;
	
	private String razonSocialTransportista;
	
	private String direccionTransportista;
	
	//Cedula del conductor
	private String identificacionRemitente;
	
	/**
	 * Plate and carrier data are stored untruncated; among the transport fields only marca has a
	 * length limit.
	 */
	private String placaTransporte;
	
	private String marca;
	
	// Estado origen para determinar si se debe generar Documentos x Cobrar o avisos
	// segun una tabla de dominio 'SIS'
	private String estadoOrigen;

	
	//=====ATRIBUTOS DE NOTA DE CRÉDITO===========	
	private String numAutDocRelacion;
	
	/**
	 * Related-document date stays a String, like fechaEmision.
	 */
	private String fechaEmiDocRelacion;
	
	//=========ATRIBUTOS DE ANULACION=========
	
	private String motivoAnulacion;
	
	
	/**
	 * Free-text document type; nothing here restricts it to known values.
	 */
	private String tipoDocumento;
	
	/**
	 * Detalle de la Clase DTO Documento y que cabe destacar, vienen anexas todas las colecciones 
	 * correspondientes al cabezal.
	 */
	Collection<DocumentoDetalleIDTO> detalle;
	
	/**
	 * GETTER_SETTER
	 */
	
	public Integer getCodigoCliente() {
		return codigoCliente;
	}

	/**
	 * Accepts null. There is no check that the code matches numeroDocumentoCliente or
	 * nombreCliente.
	 */
	public void setCodigoCliente(Integer codigoCliente) {
		this.codigoCliente = codigoCliente;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	
	/**
	 * Cuts the description to 100 characters, so a 130-character text keeps characters 0 to 99.
	 * Null or shorter input is stored as given.
	 */
	public void setDescripcion(String descripcionParam) {
		this.descripcion = descripcionParam;
		if(this.descripcion!=null && this.descripcion.length()>100){
			this.descripcion = this.descripcion.substring(0, 100);
		}
	}

	public String getDireccionCliente() {
		return direccionCliente;
	}
	
	/**
	 * Address limited to 128 characters, the same cap used for nombreCliente.
	 */
	public void setDireccionCliente(String direccionClienteParam) {
		this.direccionCliente = direccionClienteParam;
		if(this.direccionCliente!=null && this.direccionCliente.length()>128){
			this.direccionCliente = this.direccionCliente.substring(0, 128);
		}
	}
	
	public String getFacturaEnLinea() {
		return facturaEnLinea;
	}
	public void setFacturaEnLinea(String facturaEnLinea) {
		// Free String; this class neither checks nor defaults its value.
		this.facturaEnLinea = facturaEnLinea;
	}
	public String getFechaEmision() {
		return fechaEmision;
	}
	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}
	public String getInterfazContabilidad() {
		return interfazContabilidad;
	}
	public void setInterfazContabilidad(String interfazContabilidad) {
		this.interfazContabilidad = interfazContabilidad;
	}
	public String getInterfazCuentasXCobrar() {
		return interfazCuentasXCobrar;
	}
	
	public void setInterfazCuentasXCobrar(String interfazCuentasXCobrar) {
		this.interfazCuentasXCobrar = interfazCuentasXCobrar;
	}
	
	public String getInterfazCuentasXPagar() {
		return interfazCuentasXPagar;
	}
	
	public void setInterfazCuentasXPagar(String interfazCuentasXPagar) {
		this.interfazCuentasXPagar = interfazCuentasXPagar;
	}
	
	public String getNombreCliente() {
		return nombreCliente;
	}
	
	/**
	 * Names longer than 128 characters lose the excess, so a 140-character name is stored as its
	 * first 128.
	 */
	public void setNombreCliente(String nombreClienteParam) {
		this.nombreCliente = nombreClienteParam;
		if(this.nombreCliente!=null && this.nombreCliente.length()>128){
			this.nombreCliente = this.nombreCliente.substring(0, 128);
		}
	}

	public String getNumeroAutorizacion() {
		return numeroAutorizacion;
	}
	
	public void setNumeroAutorizacion(String numeroAutorizacion) {
		this.numeroAutorizacion = numeroAutorizacion;
	}
	
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	
	/**
	 * Document number capped at 17 characters, so an 18-character value drops its last character.
	 */
	public void setNumeroDocumento(String numeroDocumentoParam) {
		this.numeroDocumento = numeroDocumentoParam;
		if(this.numeroDocumento!=null && this.numeroDocumento.length()>17){
			this.numeroDocumento = this.numeroDocumento.substring(0, 17);
		}
	}

	public String getNumeroDocumentoCliente() {
		return numeroDocumentoCliente;
	}

	/**
	 * Unlike numeroDocumento, the client document number has no length cap.
	 */
	public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
		this.numeroDocumentoCliente = numeroDocumentoCliente;
	}

	public String getNumeroDocumentoSistemaOrigen() {
		return numeroDocumentoSistemaOrigen;
	}

	public void setNumeroDocumentoSistemaOrigen(String numeroDocumentoSistemaOrigen) {
		this.numeroDocumentoSistemaOrigen = numeroDocumentoSistemaOrigen;
	}

	public Double getPorcentajeComision() {
		return porcentajeComision;
	}

	/**
	 * Percentages are stored as given, and no range such as 0 to 100 is enforced.
	 */
	public void setPorcentajeComision(Double porcentajeComision) {
		this.porcentajeComision = porcentajeComision;
	}

	public Double getPorcentajeDescuento() {
		return porcentajeDescuento;
	}

	public void setPorcentajeDescuento(Double porcentajeDescuento) {
		this.porcentajeDescuento = porcentajeDescuento;
	}

	public String getSistemaOrigen() {
		return sistemaOrigen;
	}

	public void setSistemaOrigen(String sistemaOrigen) {
		this.sistemaOrigen = sistemaOrigen;
	}

	public Double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	public Double getSubTotalIVA() {
		return subTotalIVA;
	}

	public void setSubTotalIVA(Double subTotalIVA) {
		this.subTotalIVA = subTotalIVA;
	}

	public String getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	public void setTipoDocumentoCliente(String tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	/**
	 * Registration user is stored as given. usuarioDestino is a separate field and is not filled
	 * from it.
	 */
	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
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

	public Double getValorTotal() {
		return valorTotal;
	}

	/**
	 * Stored as given and not compared with the sum of subtotals, IVA, commission or discount.
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorIVA() {
		return valorIVA;
	}

	public void setValorIVA(Double valorIVA) {
		this.valorIVA = valorIVA;
	}

	public String getNumeroFactura() {
		return numeroFactura;
	}

	public void setNumeroFactura(String numeroFactura) {
		this.numeroFactura = numeroFactura;
	}

	/**
	 * @return the nombreICA
	 */
	public String getNombreICA() {
		return nombreICA;
	}

	/**
	 * @param nombreICA the nombreICA to set
	 */
	public void setNombreICA(String nombreICA) {
		this.nombreICA = nombreICA;
	}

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

	public String getFechaInicioTraslado() {
		return fechaInicioTraslado;
	}

	public void setFechaInicioTraslado(String fechaInicioTraslado) {
		this.fechaInicioTraslado = fechaInicioTraslado;
	}

	public String getFechaTerminacionTraslado() {
		return fechaTerminacionTraslado;
	}

	public void setFechaTerminacionTraslado(String fechaTerminacionTraslado) {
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

	/**
	 * Recipient and carrier identifiers are stored without truncation or format check.
	 */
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

	public String getNumeroGuiaRemision() {
		return numeroGuiaRemision;
	}

	public void setNumeroGuiaRemision(String numeroGuiaRemision) {
		this.numeroGuiaRemision = numeroGuiaRemision;
	}

	/**
	 * @return the placaTransporte
	 */
	public String getPlacaTransporte() {
		return placaTransporte;
	}

	/**
	 * @param placaTransporte the placaTransporte to set
	 */
	public void setPlacaTransporte(String placaTransporte) {
		this.placaTransporte = placaTransporte;
	}

	/**
	 * @return the subTotalIVACero
	 */
	public Double getSubTotalIVACero() {
		return subTotalIVACero;
	}

	/**
	 * @param subTotalIVACero the subTotalIVACero to set
	 */
	public void setSubTotalIVACero(Double subTotalIVACero) {
		// Subtotal at zero IVA, kept apart from subTotalNoIVA; nothing here adds either into
		// subTotal.
		this.subTotalIVACero = subTotalIVACero;
	}

	/**
	 * @return the subTotalNoIVA
	 */
	public Double getSubTotalNoIVA() {
		return subTotalNoIVA;
	}

	/**
	 * @param subTotalNoIVA the subTotalNoIVA to set
	 */
	public void setSubTotalNoIVA(Double subTotalNoIVA) {
		this.subTotalNoIVA = subTotalNoIVA;
	}

	/**
	 * @return the estadoOrigen
	 */
	public String getEstadoOrigen() {
		return estadoOrigen;
	}

	/**
	 * @param estadoOrigen the estadoOrigen to set
	 */
	public void setEstadoOrigen(String estadoOrigen) {
		// Stores the origin state as given; no lookup against any domain table happens in this
		// class.
		this.estadoOrigen = estadoOrigen;
	}

	/**
	 * @return the numeroAutorizacionFactura
	 */
	public String getNumeroAutorizacionFactura() {
		return numeroAutorizacionFactura;
	}

	/**
	 * @param numeroAutorizacionFactura the numeroAutorizacionFactura to set
	 */
	public void setNumeroAutorizacionFactura(String numeroAutorizacionFactura) {
		this.numeroAutorizacionFactura = numeroAutorizacionFactura;
	}

	/**
	 * @return the fechaEmisionGuiaRemision
	 */
	public String getFechaEmisionGuiaRemision() {
		return fechaEmisionGuiaRemision;
	}

	/**
	 * @param fechaEmisionGuiaRemision the fechaEmisionGuiaRemision to set
	 */
	public void setFechaEmisionGuiaRemision(String fechaEmisionGuiaRemision) {
		this.fechaEmisionGuiaRemision = fechaEmisionGuiaRemision;
	}

	public String getObservacionAdicional() {
		return observacionAdicional;
	}

	public void setObservacionAdicional(String observacionAdicional) {
		// Additional observation has no length cap, unlike descripcion.
		this.observacionAdicional = observacionAdicional;
	}

	public String getUsuarioDestino() {
		return usuarioDestino;
	}

	public void setUsuarioDestino(String usuarioDestino) {
		this.usuarioDestino = usuarioDestino;
	}

	public String getMarca() {
		return marca;
	}

	/**
	 * Keeps at most 3 characters: "ABCDE" becomes "ABC", while "AB" and null are stored unchanged.
	 */
	public void setMarca(String marcaParam) {
		this.marca = marcaParam;
		if(this.marca!=null && this.marca.length()>3){
			this.marca = this.marca.substring(0, 3);
		}
	}

	public String getFechaEmiDocRelacion() {
		return fechaEmiDocRelacion;
	}

	public void setFechaEmiDocRelacion(String fechaEmiDocRelacion) {
		this.fechaEmiDocRelacion = fechaEmiDocRelacion;
	}

	public String getNumAutDocRelacion() {
		return numAutDocRelacion;
	}

	public void setNumAutDocRelacion(String numAutDocRelacion) {
		this.numAutDocRelacion = numAutDocRelacion;
	}

	public String getMotivoAnulacion() {
		return motivoAnulacion;
	}

	/**
	 * Cancellation reason is stored without a length limit.
	 */
	public void setMotivoAnulacion(String motivoAnulacion) {
		this.motivoAnulacion = motivoAnulacion;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * Returns the stored collection itself, not a copy, so changes made through the returned
	 * reference affect this object. Returns null if never set.
	 */
	public Collection<DocumentoDetalleIDTO> getDetalle() {
		return detalle;
	}

	/**
	 * Keeps the caller's reference rather than copying it. The field also has package access, so
	 * classes in this package can assign it without going through this setter.
	 */
	public void setDetalle(Collection<DocumentoDetalleIDTO> detalle) {
		this.detalle = detalle;
	}
	
		
}
