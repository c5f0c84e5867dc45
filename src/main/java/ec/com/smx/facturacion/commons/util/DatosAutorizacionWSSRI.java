/*
 * Groups an SRI web-service Autorizacion with a parsed document of one of three JAXB types
 * (Factura, NotaCredito or ComprobanteRetencion), an HTML rendering and two Boolean flags. The
 * class only stores and returns references through its accessors. Nothing in it fills the fields
 * or checks that just one document type is set.
 */
package ec.com.smx.facturacion.commons.util;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;
import ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion;

public class DatosAutorizacionWSSRI {

	private String impresionHTML;
	/**
	 * Boolean wrappers start as null, so unboxing either flag before its setter runs throws
	 * NullPointerException.
	 */
	private Boolean comprobanteCorporacion;
	private Boolean comprobanteSRI;

	private Autorizacion autorizacion;
	/**
	 * The three document fields start null and are independent, so more than one can be set at the
	 * same time.
	 */
	private Factura factura;
	private NotaCredito notaCredito;
	private ComprobanteRetencion comprobanteRetencion;
	
	public Autorizacion getAutorizacion() {
		return autorizacion;
	}

	public void setAutorizacion(Autorizacion autorizacion) {
		this.autorizacion = autorizacion;
	}

	public Factura getFactura() {
		return factura;
	}

	public void setFactura(Factura factura) {
		this.factura = factura;
	}

	public NotaCredito getNotaCredito() {
		return notaCredito;
	}

	public void setNotaCredito(NotaCredito notaCredito) {
		this.notaCredito = notaCredito;
	}
	
	public Boolean getComprobanteCorporacion() {
		return comprobanteCorporacion;
	}

	public void setComprobanteCorporacion(Boolean comprobanteCorporacion) {
		this.comprobanteCorporacion = comprobanteCorporacion;
	}

	public Boolean getComprobanteSRI() {
		return comprobanteSRI;
	}

	public void setComprobanteSRI(Boolean comprobanteSRI) {
		this.comprobanteSRI = comprobanteSRI;
	}
	
	public String getImpresionHTML() {
		return impresionHTML;
	}

	public void setImpresionHTML(String impresionHTML) {
		this.impresionHTML = impresionHTML;
	}

	public ComprobanteRetencion getComprobanteRetencion() {
		return comprobanteRetencion;
	}

	public void setComprobanteRetencion(ComprobanteRetencion comprobanteRetencion) {
		this.comprobanteRetencion = comprobanteRetencion;
	}

}
