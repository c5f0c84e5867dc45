/*
 * Carries one invoice line as a serializable bean: concept and article codes and descriptions, a
 * cost-centre code, a quantity, and unit and total amounts with and without tax. Text setters cut
 * over-long values to fixed maximum lengths before storing them. Numeric setters store what they
 * get unchanged, so no amount here is computed from another.
 */
package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;

public class FacturaDetalleIDTO implements Serializable {
	
	/**
	 * Fixed stream version identifier; changing it makes previously serialized instances
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = -2084844312038745850L;
	
	private Long codigoConcepto;
	private String codigoArticulo;
	private String descripcionConcepto;
	private String descripcionArticulo;
	private String codigoCentroCosto;
	/**
	 * The quantity and amounts are boxed Doubles, so each stays null until the caller sets it.
	 */
	private Double cantidad;
	
	private Double valorUnitario;
	private Double valorUnitarioIVA;
	
	private Double valorTotal;
	private Double valorTotalIVA;
	
	
	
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
	 * Keeps at most the first 20 characters, so a 25-character code is stored as its first 20;
	 * null and shorter values are stored as given.
	 */
	public void setCodigoArticulo(String codigoArticuloParam) {
		String codigoArticulo = codigoArticuloParam;
		if(codigoArticulo!=null && codigoArticulo.length()>20)
			codigoArticulo = codigoArticulo.substring(0, 20);
		this.codigoArticulo = codigoArticulo;
	}
	public String getCodigoCentroCosto() {
		return codigoCentroCosto;
	}
	public void setCodigoCentroCosto(String codigoCentroCostoParam) {
		String codigoCentroCosto = codigoCentroCostoParam;
		// Same cut-off rule as the article code, here at 10 characters.
		if(codigoCentroCosto!=null && codigoCentroCosto.length()>10)
			codigoCentroCosto = codigoCentroCosto.substring(0, 10);
		this.codigoCentroCosto = codigoCentroCosto;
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
	public void setDescripcionConcepto(String descripcionConceptoParam) {
		String descripcionConcepto = descripcionConceptoParam;
		// The limit is 50, so a 60-character description is stored as its first 50 characters.
		if(descripcionConcepto!=null && descripcionConcepto.length()>50)
			descripcionConcepto = descripcionConcepto.substring(0, 50);
		this.descripcionConcepto = descripcionConcepto;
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
	public void setDescripcionArticulo(String descripcionArticuloParam) {
		String descripcionArticulo = descripcionArticuloParam;
		if(descripcionArticulo!=null && descripcionArticulo.length()>50)
			descripcionArticulo = descripcionArticulo.substring(0, 50);
		this.descripcionArticulo = descripcionArticulo;
	}
	public Double getValorTotalIVA() {
		return valorTotalIVA;
	}
	public void setValorTotalIVA(Double valorTotalIVA) {
		this.valorTotalIVA = valorTotalIVA;
	}
	public Double getValorUnitarioIVA() {
		return valorUnitarioIVA;
	}
	public void setValorUnitarioIVA(Double valorUnitarioIVA) {
		this.valorUnitarioIVA = valorUnitarioIVA;
	}
	
	
	
}
