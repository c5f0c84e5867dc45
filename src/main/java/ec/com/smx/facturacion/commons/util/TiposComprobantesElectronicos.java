package ec.com.smx.facturacion.commons.util;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;

/**
 * Contenedor del comprobante electronico que se va a transformar a XML.
 * Se llena uno solo de sus comprobantes (factura, nota de credito, guia de remision
 * o comprobante de retencion); el gestor toma el primero que no sea nulo, en ese orden,
 * para elegir el contexto JAXB y el XSD de validacion.
 */
public class TiposComprobantesElectronicos {

	/** Comprobante de factura **/
	private Factura factura;

	/** Comprobante de nota de credito **/
	private NotaCredito notaCredito;

	/** Comprobante de guia de remision **/
	private GuiaRemision guiaRemision;

	/** Comprobante de retencion **/
	private ComprobanteRetencion comprobanteRetencion;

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

	public GuiaRemision getGuiaRemision() {
		return guiaRemision;
	}

	public void setGuiaRemision(GuiaRemision guiaRemision) {
		this.guiaRemision = guiaRemision;
	}

	public ComprobanteRetencion getComprobanteRetencion() {
		return comprobanteRetencion;
	}

	public void setComprobanteRetencion(ComprobanteRetencion comprobanteRetencion) {
		this.comprobanteRetencion = comprobanteRetencion;
	}
}
