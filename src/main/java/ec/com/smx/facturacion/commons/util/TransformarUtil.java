/*
 * Turns SRI electronic voucher XML into JAXB objects and checks whether a voucher's tax totals
 * agree with the taxes on its detail lines. obtenerTipoComprobante maps a document's type code to
 * a key. calculoDiferencias uses that key to pick the invoice or credit-note parser, sums the
 * header totals and the per-line taxes, rounds the four sums to two decimals, and compares them,
 * passing the tax-value comparison to compararDobles. Every parser builds its reader through
 * crearLectorSeguro and returns null, after logging, when parsing fails. The class keeps no state.
 */
package ec.com.smx.facturacion.commons.util;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.Impuesto;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.TotalConImpuestos;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.framework.common.util.Util;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class TransformarUtil {
	/**
	 * El método obtiene el tipo de comprobante del documento.
	 * @param documentoDTO
	 * @return tipoComprobante
	 */
	public static String obtenerTipoComprobante(DocumentoDTO documentoDTO) {
		// Stays empty when the code matches none of the three types, including a null code,
		// because equals(null) is false; a caller comparing the result with the URI keys then
		// matches nothing.
		String tipoComprobante = "";
		if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documentoDTO.getCodigoTipoDocumento())){			
			tipoComprobante = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriDocumentoFactura");									
		}else if(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())){	
			tipoComprobante = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriNotaCredito");						
		}else if(FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(documentoDTO.getCodigoTipoDocumento())){
			// Unlike the other two branches, this returns the document type code itself and not a
			// ComprobantesSRIMessages URI, so calculoDiferencias enters neither of its branches
			// for it unless the strings coincide.
			tipoComprobante = FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion");
		}
		return tipoComprobante;
	}	

	/**
	 * Crea un lector xml sin soporte de DTD ni entidades externas.
	 * @param valor
	 * @return
	 * @throws XMLStreamException
	 */
	private static XMLStreamReader crearLectorSeguro(String valor) throws XMLStreamException {
		// A new factory is made on each call, and both properties are set before
		// createXMLStreamReader, since a factory's settings apply to the readers it creates
		// afterwards; DOCTYPE declarations and external entities are not processed.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		return factory.createXMLStreamReader(new StringReader(valor));
	}

	/**
	 * Transforma xml a Factura jaxb.
	 * @param valor
	 * @return
	 */
	public static Factura xmlAObjectFactura(String valor) {
		try {

			// A new JAXBContext bound only to Factura is built on every call; parse and reader
			// errors are logged and turned into a null return, so callers must check for null.
			JAXBContext context = JAXBContext.newInstance(Factura.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();

			Factura factura = (Factura) unmarshaller.unmarshal(crearLectorSeguro(valor));
			return factura;
		} catch (JAXBException | XMLStreamException e) {
			LogFacturacion.getLog().error("problemas con xml object factura " + e);
			return null;
		}
	}
	
	/**
	 * Transforma xml a Nota de credito jaxb.
	 * @param valor
	 * @return
	 */
	public static NotaCredito xmlAObjectNotaCredito(String valor) {
		try {

			// Same flow as xmlAObjectFactura, bound to NotaCredito, and null on failure.
			JAXBContext context = JAXBContext.newInstance(NotaCredito.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();

			NotaCredito notaCredito = (NotaCredito) unmarshaller.unmarshal(crearLectorSeguro(valor));
			return notaCredito;
		} catch (JAXBException | XMLStreamException e) {
			LogFacturacion.getLog().error("problemas con xml object nota credito " + e);
			return null;
		}
	}
	
	/**
	 * Transforma xml a comprobante de retenciones jaxb.
	 * @param valor
	 * @return
	 */
	public static ComprobanteRetencion xmlAObjectCompRet(String valor) {
		try {

			// Same flow for ComprobanteRetencion; calculoDiferencias does not call this parser.
			JAXBContext context = JAXBContext.newInstance(ComprobanteRetencion.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();

			ComprobanteRetencion comproRet = (ComprobanteRetencion) unmarshaller.unmarshal(crearLectorSeguro(valor));
			return comproRet;
		} catch (JAXBException | XMLStreamException e) {
			LogFacturacion.getLog().error("problemas con xml retenciones " + e);
			return null;
		}
	}
	
	/**
	 * El método realiza la validación entre los totales con impuestos y los impuestos de los detalles.
	 * @param valoresXML
	 * @param documentoDTO 
	 * @param valorTolerancia
	 * @return Boolean.TRUE si existe diferencia, Boolean.FALSE si no existe diferencia
	 * @throws FacturacionException 
	 */
	public static Boolean calculoDiferencias(String valoresXML, DocumentoDTO documentoDTO, Double valorTolerancia) throws FacturacionException {
		// The four running sums start at zero, so a voucher with no tax entries, or a type neither
		// branch handles, compares 0 with 0 and yields FALSE when the tolerance is not negative.
		Double totalInfoFacturaBaseImponible = 0D;
		Double totalInfoFacturaValor = 0D;		
		Double totalDetallesBaseImponible = 0D;
		Double totalDetallesValor = 0D;
		Boolean error = Boolean.FALSE;
		// The key decides which parser runs; any key other than the invoice or credit-note URI
		// goes straight to the comparison.
		String tipoComprobante = obtenerTipoComprobante(documentoDTO); 
		
		if (tipoComprobante.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriDocumentoFactura"))){
			Factura factura = TransformarUtil.xmlAObjectFactura(valoresXML);
			// An invoice that cannot be parsed stops here with an unchecked
			// IllegalArgumentException instead of yielding a result.
			if (factura == null) {
				throw new IllegalArgumentException("No se pudo transformar el xml de la factura");
			}
			
			// Header side: adds the base and the value of every totalImpuesto entry, converting
			// each amount through its string form into a Double.
			for (Factura.InfoFactura.TotalConImpuestos.TotalImpuesto totalImpuesto : factura.getInfoFactura().getTotalConImpuestos().getTotalImpuesto()) {
				totalInfoFacturaBaseImponible = totalInfoFacturaBaseImponible + Double.valueOf(String.valueOf(totalImpuesto.getBaseImponible()));
				totalInfoFacturaValor = totalInfoFacturaValor + Double.valueOf(String.valueOf(totalImpuesto.getValor()));
			} 
			
			// Detail side: adds the base and value of every tax on every line, so a line carrying
			// two taxes contributes two entries to each sum.
			for (Factura.Detalles.Detalle detalle : factura.getDetalles().getDetalle()) {
				for (Impuesto impuesto : detalle.getImpuestos().getImpuesto()) {
					totalDetallesBaseImponible = totalDetallesBaseImponible + Double.valueOf(String.valueOf(impuesto.getBaseImponible()));
					totalDetallesValor = totalDetallesValor + Double.valueOf(String.valueOf(impuesto.getValor()));
				}
			}
		} else if (tipoComprobante.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriNotaCredito"))){
			NotaCredito notaCredito = TransformarUtil.xmlAObjectNotaCredito(valoresXML);
			if (notaCredito == null) {
				throw new IllegalArgumentException("No se pudo transformar el xml de la nota de credito");
			}
			
			// Credit notes use the notacredito TotalConImpuestos type imported above; otherwise
			// the sums mirror the invoice branch.
			for (TotalConImpuestos.TotalImpuesto totalImpuesto : notaCredito.getInfoNotaCredito().getTotalConImpuestos().getTotalImpuesto()) {
				totalInfoFacturaBaseImponible = totalInfoFacturaBaseImponible + Double.valueOf(String.valueOf(totalImpuesto.getBaseImponible()));
				totalInfoFacturaValor = totalInfoFacturaValor + Double.valueOf(String.valueOf(totalImpuesto.getValor()));
			} 
			for (NotaCredito.Detalles.Detalle detalle : notaCredito.getDetalles().getDetalle()) {
				for (Impuesto impuesto : detalle.getImpuestos().getImpuesto()) {
					totalDetallesBaseImponible = totalDetallesBaseImponible + Double.valueOf(String.valueOf(impuesto.getBaseImponible()));
					totalDetallesValor = totalDetallesValor + Double.valueOf(String.valueOf(impuesto.getValor()));
				}
			}
		}
		
		// Rounding to two decimals before comparing keeps floating residue, such as 0.1 + 0.2 =
		// 0.30000000000000004, from counting as a difference.
		totalInfoFacturaBaseImponible = Util.roundDoubleMath(totalInfoFacturaBaseImponible, 2);
		totalInfoFacturaValor = Util.roundDoubleMath(totalInfoFacturaValor, 2);		
		totalDetallesBaseImponible = Util.roundDoubleMath(totalDetallesBaseImponible, 2);
		totalDetallesValor = Util.roundDoubleMath(totalDetallesValor, 2);
		
	    // Bases must be equal after rounding, with no tolerance; only the tax value is compared
	    // within valorTolerancia. Example: bases 100.00 against 60.00 + 40.00 match, and tax 12.00
	    // against 7.20 + 4.79 = 11.99 differs by 0.01, which is not greater than a tolerance of
	    // 0.01, so the result is FALSE.
	    int valBaseImponible = Double.compare(totalInfoFacturaBaseImponible, totalDetallesBaseImponible);
	    int valTotalValor = compararDobles(totalInfoFacturaValor, totalDetallesValor, valorTolerancia);
	    if (valBaseImponible == 0 && valTotalValor == 0) {
			error = Boolean.FALSE;
		} else {
			error = Boolean.TRUE;
		}
		return error;
	}
	
	/**
	 * Método que compara dos valores: retorna 1 si la diferencia absoluta, redondeada a dos decimales,
	 * supera la tolerancia redondeada; en otro caso retorna 0.
	 * @param d1
	 * @param d2
	 * @param comparable
	 * @return
	 */
	public static int compararDobles(Double d1, Double d2, Double comparable) {
		// Example: d1 100.50, d2 100.47, tolerance 0.02 gives a rounded difference of 0.03, which
		// is greater, so 1; with tolerance 0.05 the result is 0. Swapping d1 and d2 gives the same
		// result because of the absolute value.
		int retorno = 0;
		Double diferencia = 0D;
		diferencia = d1 - d2;
		diferencia = Math.abs(diferencia);
		diferencia = Util.roundDoubleMath(diferencia, 2);
		comparable = Util.roundDoubleMath(comparable, 2);
		// The test is strictly greater, so a difference equal to the rounded tolerance returns 0;
		// rounding both sides first makes 0.030000000000001137 and 0.03 compare as equal.
		if (diferencia > comparable) {
			retorno = 1;
		} else {
			retorno = 0;
		}		
		return retorno;
	}
}
