/*
 * Bundles a ClienteDTO with the price, quantity, subtotal, tax, discount and total values that go
 * with it, all held as plain fields behind getters and setters. Nothing here computes or checks a
 * value: each amount is whatever a caller last set. Keeping subtotals, tax and total consistent
 * with price and quantity is the job of the code that fills the object. It is Serializable, so it
 * can be passed or stored as a whole.
 */
package ec.com.smx.facturacion.estructura;

import ec.com.smx.facturacion.dto.ClienteDTO;

import java.io.Serializable;

public class ClienteEST implements Serializable {
	
	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 12105045438342415L;
	private ClienteDTO cliente;
	private String estado;	
	/**
	 * Every numeric field is a boxed wrapper that starts as null, so unboxing one that was never
	 * set throws a NullPointerException.
	 */
	private Double precio;
	private Double precioOriginal;
	private String estadoRegistro;
	private Double cantidad;
	private String nombreIca;
	
	private Double subTotal;
	
	private Double subTotal0;
	private Double subTotalIVA;
	private Double totalObjetoNoIVA;
	
	/**
	 * This is a Float while every other amount is a Double; when it is multiplied with a Double it
	 * widens, so 12.0f stays exact but 0.1f becomes 0.10000000149011612 and carries that rounding
	 * into the result.
	 */
	private Float porcentajeIVA;
	private Double valorIva;
		
	private String tipoCuenta;
		
	private Double valorDescuento;
	private String aplicaIVA;
	
	/**
	 * Stored as given, not derived from subTotal, valorIva or valorDescuento.
	 */
	private Double valorTotal; 
	
	/**
	 * Sets only the client; every other field stays null until its setter is called.
	 */
	public ClienteEST(ClienteDTO cliente) {
		super();
		this.cliente = cliente;
	}

	/**
	 * Leaves even the client null, so getCliente returns null until setCliente runs.
	 */
	public ClienteEST() {
		
	}
	
	public Double getCantidad() {
		return cantidad;
	}
	public void setCantidad(Double cantidad) {
		this.cantidad = cantidad;
	}
	public ClienteDTO getCliente() {
		return cliente;
	}
	public void setCliente(ClienteDTO cliente) {
		this.cliente = cliente;
	}
	public String getNombreIca() {
		return nombreIca;
	}
	public void setNombreIca(String nombreIca) {
		this.nombreIca = nombreIca;
	}
	public Double getPrecio() {
		return precio;
	}
	public void setPrecio(Double precio) {
		this.precio = precio;
	}
	
	
	public Double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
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

	public String getTipoCuenta() {
		return tipoCuenta;
	}
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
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

	public Double getPrecioOriginal() {
		return precioOriginal;
	}

	public void setPrecioOriginal(Double precioOriginal) {
		this.precioOriginal = precioOriginal;
	}

	public String getEstadoRegistro() {
		return estadoRegistro;
	}

	public void setEstadoRegistro(String estadoRegistro) {
		this.estadoRegistro = estadoRegistro;
	}
	
	public Double getValorIva() {
		return valorIva;
	}

	public void setValorIva(Double valorIva) {
		this.valorIva = valorIva;
	}

	public Float getPorcentajeIVA() {
		return porcentajeIVA;
	}

	public void setPorcentajeIVA(Float porcentajeIVA) {
		this.porcentajeIVA = porcentajeIVA;
	}

	public Double getTotalObjetoNoIVA() {
		return totalObjetoNoIVA;
	}

	public void setTotalObjetoNoIVA(Double totalObjetoNoIVA) {
		this.totalObjetoNoIVA = totalObjetoNoIVA;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getAplicaIVA() {
		return aplicaIVA;
	}

	public void setAplicaIVA(String aplicaIVA) {
		this.aplicaIVA = aplicaIVA;
	}

	
}
