/*
 * Serializable holder for one row of a client report: eleven fields, each read and written by its
 * own getter and setter. No setter validates, converts or derives anything, and no field depends
 * on another. Every field is a wrapper type or String, so any of them may be null until a caller
 * sets it.
 */
package ec.com.smx.facturacion.dto;

import java.io.Serializable;

public class ReporteClienteDTO implements Serializable {

	/**
	 * The serialized form is tied to this fixed value. It must change when the fields change
	 * incompatibly, or older serialized instances will read wrongly.
	 */
	private static final long serialVersionUID = 1L;
	private Long codigoCliente;
	private Integer codigoJDE;
	private String nombreCliente;
	private String numDocumentoCliente;
	private String direccionCliente;
	/**
	 * cantidad and valor are boxed Doubles. Unboxing either one in arithmetic while it is null
	 * throws NullPointerException, so callers must check for null first.
	 */
	private Double cantidad;
	private Double valor;
    private Long indice;
    /**
     * porCobrar is kept as free text, not a flag. Nothing here limits which strings it may hold.
     */
    private String porCobrar;
    private Long codigoDocumento;
    private Long codigoEstado;
    
	public Double getCantidad() {
		return cantidad;
	}
	public void setCantidad(Double cantidad) {
		this.cantidad = cantidad;
	}
	public Integer getCodigoJDE() {
		return codigoJDE;
	}
	public void setCodigoJDE(Integer codigoJDE) {
		this.codigoJDE = codigoJDE;
	}
	public String getNombreCliente() {
		return nombreCliente;
	}
	public void setNombreCliente(String nombreCliente) {
		this.nombreCliente = nombreCliente;
	}
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	public Long getIndice() {
		return indice;
	}
	public void setIndice(Long indice) {
		this.indice = indice;
	}
	public String getDireccionCliente() {
		return direccionCliente;
	}
	public void setDireccionCliente(String direccionCliente) {
		this.direccionCliente = direccionCliente;
	}
	public String getNumDocumentoCliente() {
		return numDocumentoCliente;
	}
	public void setNumDocumentoCliente(String numDocumentoCliente) {
		this.numDocumentoCliente = numDocumentoCliente;
	}
	public Long getCodigoCliente() {
		return codigoCliente;
	}
	public void setCodigoCliente(Long codigoCliente) {
		this.codigoCliente = codigoCliente;
	}
	public String getPorCobrar() {
		return porCobrar;
	}
	public void setPorCobrar(String porCobrar) {
		this.porCobrar = porCobrar;
	}
	public Long getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	public Long getCodigoEstado() {
		return codigoEstado;
	}
	public void setCodigoEstado(Long codigoEstado) {
		this.codigoEstado = codigoEstado;
	}
}
