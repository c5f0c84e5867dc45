/*
 * Holds one detail line of a document being received: concept and article identifiers and
 * descriptions, cost centre, handling unit, quantity, tax data and unit and total amounts. Four
 * String setters cut their input to a fixed maximum length, so the stored value never exceeds that
 * limit. Every other setter and getter stores or returns the value unchanged, and no amount is
 * computed from or checked against another.
 */
package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;

public class DocumentoDetalleIDTO implements Serializable {

	/**
	 * Atributos MÍNIMOS que definen el detalle del documento a ser ingresado.
	 */
	
	private Long codigoConcepto;
	
	private String codigoArticulo;
	
	private String descripcionConcepto;
	
	private String descripcionArticulo;
	
	private Integer unidadManejoArticulo;
	
	private String codigoCentroCosto;
	
	/**
	 * Amounts and quantities are nullable Double wrappers. Nothing here derives valorTotal from
	 * cantidad times valorUnitario, or the IVA variants from porcentajeIVA; each is stored exactly
	 * as set.
	 */
	private Double cantidad;
	
	private String objetoIVA;
	
	private Double porcentajeIVA;
	
	private Double valorUnitario;
	
	private Double valorUnitarioIVA; 
	
	private Double valorTotal;
	
	private Double valorTotalIVA;
	
	private String numeroNotaDespacho; // Factura
	
	private String unidad; // GuiaRemision
	
	public Double getCantidad() {
		return cantidad;
	}
	public void setCantidad(Double cantidad) {
		this.cantidad = cantidad;
	}
	public String getCodigoArticulo() {
		return codigoArticulo;
	}
	/**
	 * Keeps only the first 20 characters, so a 25-character code is stored as its first 20. Null
	 * or shorter values are stored as given.
	 */
	public void setCodigoArticulo(String codiArticulo) {
		this.codigoArticulo = codiArticulo;
		if(this.codigoArticulo!=null && this.codigoArticulo.length()>20){
			this.codigoArticulo = this.codigoArticulo.substring(0, 20);
		}
	}
	public String getCodigoCentroCosto() {
		return codigoCentroCosto;
	}
	/**
	 * Same cut at 10 characters: "CC-0001-NORTE" (13 characters) is stored as "CC-0001-NO".
	 */
	public void setCodigoCentroCosto(String codCentroCosto) {
		this.codigoCentroCosto = codCentroCosto;
		if(this.codigoCentroCosto!=null && this.codigoCentroCosto.length()>10){
			this.codigoCentroCosto = this.codigoCentroCosto.substring(0, 10);
		}
	}
	public Long getCodigoConcepto() {
		return codigoConcepto;
	}
	public void setCodigoConcepto(Long codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}
	public String getDescripcionConcepto() {
		return descripcionConcepto;
	}
	/**
	 * Truncated to 50 characters. The getter returns the shortened text, so the cut-off part
	 * cannot be recovered from this object.
	 */
	public void setDescripcionConcepto(String desConcepto) {
		this.descripcionConcepto = desConcepto;
		if(this.descripcionConcepto!=null && this.descripcionConcepto.length()>50){
			this.descripcionConcepto = this.descripcionConcepto.substring(0, 50);
		}
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public Double getValorUnitario() {
		return valorUnitario;
	}
	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	public String getDescripcionArticulo() {
		return descripcionArticulo;
	}
	/**
	 * Same 50-character limit as the concept description; null passes through untouched.
	 */
	public void setDescripcionArticulo(String desArticulo) {
		this.descripcionArticulo = desArticulo;
		if(this.descripcionArticulo!=null && this.descripcionArticulo.length()>50){
			this.descripcionArticulo = this.descripcionArticulo.substring(0, 50);
		}
	}
	
	/**
	 * @return the valorTotalIVA
	 */
	public Double getValorTotalIVA() {
		return valorTotalIVA;
	}
	/**
	 * @param valorTotalIVA the valorTotalIVA to set
	 */
	public void setValorTotalIVA(Double valorTotalIVA) {
		this.valorTotalIVA = valorTotalIVA;
	}
	/**
	 * @return the valorUnitarioIVA
	 */
	public Double getValorUnitarioIVA() {
		return valorUnitarioIVA;
	}
	/**
	 * @param valorUnitarioIVA the valorUnitarioIVA to set
	 */
	public void setValorUnitarioIVA(Double valorUnitarioIVA) {
		this.valorUnitarioIVA = valorUnitarioIVA;
	}
	public String getNumeroNotaDespacho() {
		return numeroNotaDespacho;
	}
	public void setNumeroNotaDespacho(String numeroNotaDespacho) {
		this.numeroNotaDespacho = numeroNotaDespacho;
	}
	/**
	 * @return the unidad
	 */
	public String getUnidad() {
		return unidad;
	}
	/**
	 * @param unidad the unidad to set
	 */
	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}
	public String getObjetoIVA() {
		return objetoIVA;
	}
	public void setObjetoIVA(String objetoIVA) {
		this.objetoIVA = objetoIVA;
	}
	public Double getPorcentajeIVA() {
		return porcentajeIVA;
	}
	public void setPorcentajeIVA(Double porcentajeIVA) {
		this.porcentajeIVA = porcentajeIVA;
	}
	public Integer getUnidadManejoArticulo() {
		return unidadManejoArticulo;
	}
	public void setUnidadManejoArticulo(Integer unidadManejoArticulo) {
		this.unidadManejoArticulo = unidadManejoArticulo;
	}
	
	
}
