/*
 * Carries an invoice header between systems: client identity and address, document and
 * authorization numbers, issue date, source system, subtotals, tax, commission, discount and
 * total, four interface values and the collection of line items. As in the line class, some text
 * setters cut input to a maximum length, while the rest, including every amount setter, store
 * their argument unchanged. Nothing here checks that the subtotals, tax and total agree with each
 * other or with the lines.
 */
package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;
import java.util.Collection;

public class FacturaIDTO implements Serializable {
	
	/**
	 * Stream version identifier; instances serialized with a different value cannot be read back
	 * into this class.
	 */
	private static final long serialVersionUID = -6320753081212992476L;
	private String descripcion;
	private Integer codigoCliente;
	private String numeroDocumentoCliente;
	private String tipoDocumentoCliente;
	private String nombreCliente;
	private String direccionCliente;
	private String numeroAutorizacion;
	private String numeroDocumento;
	/**
	 * The issue date is kept as text; no format is parsed or checked here.
	 */
	private String fechaEmision;
	private String sistemaOrigen;
	private String numeroDocumentoSistemaOrigen;
	private String usuarioRegistro;
	/**
	 * The amounts are boxed Doubles, so any of them may be null and a reader must handle an unset
	 * amount.
	 */
	private Double subTotal;
	private Double subTotalIVA;
	private Double subTotalCero;
	private Double porcentajeIVA;
	private Double valorIVA;
	private Double porcentajeComision;
	private Double valorComision;
	private Double porcentajeDescuento;
	private Double valorDescuento;
	private Double valorTotal;
	/**
	 * These four values are stored exactly as passed; this class enforces no allowed set of values
	 * for them.
	 */
	private String facturaEnLinea;
	private String interfazContabilidad;
	private String interfazCuentasXCobrar;
	private String interfazCuentasXPagar;
	
	/**
	 * Package-private, so classes in the same package can read or replace the line items without
	 * the accessors.
	 */
	Collection<FacturaDetalleIDTO> detalle;
	
	
	public Integer getCodigoCliente() {
		return codigoCliente;
	}
	public void setCodigoCliente(Integer codigoCliente) {
		this.codigoCliente = codigoCliente;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcionParam) {
		// Keeps at most 100 characters: a 130-character description is stored as its first 100,
		// and null passes through unchanged.
		String descripcion = descripcionParam;
		if(descripcion!=null && descripcion.length()>100)
			descripcion = descripcion.substring(0, 100);
		this.descripcion = descripcion;
	}
	
	
	
	public String getDireccionCliente() {
		return direccionCliente;
	}
	public void setDireccionCliente(String direccionClienteParam) {
		// Cut to 128 characters, the same limit as the client name.
		String direccionCliente = direccionClienteParam;
		if(direccionCliente!=null && direccionCliente.length()>128)
			direccionCliente = direccionCliente.substring(0, 128);
		this.direccionCliente = direccionCliente;
	}
	public String getFacturaEnLinea() {
		return facturaEnLinea;
	}
	public void setFacturaEnLinea(String facturaEnLinea) {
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
	public void setNombreCliente(String nombreClienteParam) {
		String nombreCliente = nombreClienteParam;
		if(nombreCliente!=null && nombreCliente.length()>128)
			nombreCliente = nombreCliente.substring(0, 128);
		this.nombreCliente = nombreCliente;
	}
	public String getNumeroAutorizacion() {
		return numeroAutorizacion;
	}
	public void setNumeroAutorizacion(String numeroAutorizacionParam) {
		String numeroAutorizacion = numeroAutorizacionParam;
		// Only 10 characters are kept, so an 11-character value loses its last character.
		if(numeroAutorizacion!=null && numeroAutorizacion.length()>10)
			numeroAutorizacion = numeroAutorizacion.substring(0, 10);
		this.numeroAutorizacion = numeroAutorizacion;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumentoParam) {
		String numeroDocumento = numeroDocumentoParam;
		// Cut to 15 characters; the client's own document number, set through
		// setNumeroDocumentoCliente, has no such limit.
		if(numeroDocumento!=null && numeroDocumento.length()>15)
			numeroDocumento = numeroDocumento.substring(0, 15);
		this.numeroDocumento = numeroDocumento;
	}
	public String getNumeroDocumentoCliente() {
		return numeroDocumentoCliente;
	}
	public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
		this.numeroDocumentoCliente = numeroDocumentoCliente;
	}
	public String getNumeroDocumentoSistemaOrigen() {
		return numeroDocumentoSistemaOrigen;
	}
	/**
	 * Stored without a length cut, as are the source system, the user and the client document
	 * type.
	 */
	public void setNumeroDocumentoSistemaOrigen(
			String numeroDocumentoSistemaOrigen) {
		this.numeroDocumentoSistemaOrigen = numeroDocumentoSistemaOrigen;
	}
	public Double getPorcentajeComision() {
		return porcentajeComision;
	}
	public void setPorcentajeComision(Double porcentajeComision) {
		this.porcentajeComision = porcentajeComision;
	}
	public Double getPorcentajeDescuento() {
		return porcentajeDescuento;
	}
	public void setPorcentajeDescuento(Double porcentajeDescuento) {
		this.porcentajeDescuento = porcentajeDescuento;
	}
	public Double getPorcentajeIVA() {
		return porcentajeIVA;
	}
	/**
	 * Percentages are stored as given; this class does not settle whether a value such as 12 means
	 * twelve percent or a fraction.
	 */
	public void setPorcentajeIVA(Double porcentajeIVA) {
		this.porcentajeIVA = porcentajeIVA;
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
	/**
	 * setSubTotal, setSubTotalIVA and setSubTotalCero are independent, so setting one never
	 * updates another or valorTotal.
	 */
	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}
	
	public Double getSubTotalCero() {
		return subTotalCero;
	}
	public void setSubTotalCero(Double subTotalCero) {
		this.subTotalCero = subTotalCero;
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
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public Double getValorIVA() {
		return valorIVA;
	}
	public void setValorIVA(Double valorIVA) {
		this.valorIVA = valorIVA;
	}
	/**
	 * Returns the stored collection itself, so changes made through it alter this invoice's lines.
	 */
	public Collection<FacturaDetalleIDTO> getDetalle() {
		return detalle;
	}
	/**
	 * Stores the caller's collection itself, not a copy, so later additions or removals by the
	 * caller show up in this invoice; null is accepted.
	 */
	public void setDetalle(Collection<FacturaDetalleIDTO> detalle) {
		this.detalle = detalle;
	}
	
	
	

}
