/*
 * Builds the SRI electronic voucher structures for invoices and credit notes from internal
 * document DTOs. Invoice lines are turned into JAXB detail entries with quantities, prices and one
 * IVA tax entry each. The credit note entry point fills the header, tributary info, dated note
 * info, details and optional extra info, then hands the serialized XML to the voucher generation
 * step. Decimal scales and tax codes are read from the ComprobantesSRIMessages properties, so
 * changing those keys changes every amount and code produced here.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.Impuesto;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.TiposComprobantesElectronicos;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.util.DateManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG{

	/**
	 * Returns an issue date rebuilt from the first eight characters of the SRI access key, but
	 * only when the document's state equals the configured "no valido" state code and a key is
	 * present; otherwise null. The text is cut into 2, 2 and 4 characters joined by slashes, so a
	 * key starting "ABCDEFGH" gives "AB/CD/EFGH". A key shorter than eight characters makes
	 * substring throw.
	 */
	private String obtenerFechaEmision(DocumentoDTO documentoDTO){
		if(documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido")))
				&& documentoDTO.getClaveAccesoSRI() != null ){
			String valorFecha = documentoDTO.getClaveAccesoSRI().substring(0, 8);
			String fecha = valorFecha.substring(0, 2)+"/";
			fecha+= valorFecha.substring(2, 4)+"/";
			fecha+= valorFecha.substring(4, 8);
			return fecha;
		}
		return null;
	}
	/**
	 * Maps each document line to one invoice detail with additional info, amounts and a single IVA
	 * tax entry. Any exception, including the line-level FacturacionException below, is rewrapped
	 * into a new FacturacionException, and one bad line aborts the whole list.
	 */
	private List<Factura.Detalles.Detalle> obtenerDetallesComprobanteFactura(DocumentoDTO documentoDTO) throws FacturacionException {
		try{
			List<Factura.Detalles.Detalle> listDetalle = new ArrayList<Factura.Detalles.Detalle>();
			for (DetalleDocumentoDTO detalleDocumento : documentoDTO.getDetalles()) {
				Factura.Detalles.Detalle detalle = new Factura.Detalles.Detalle();
				
				// Información adicional del detalle
				Factura.Detalles.Detalle.DetallesAdicionales detallesAdicionales = new Factura.Detalles.Detalle.DetallesAdicionales();
				List<Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional> listDetAdicional = new ArrayList<Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional>();
				if (detalleDocumento.getDescripcionArticulo() != null) {
					Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional detAdicional = new Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional(); 
					detAdicional.setNombre("anexo");
					detAdicional.setValor(detalleDocumento.getDescripcionArticulo());
					listDetAdicional.add(detAdicional);
				}
				// Caps annex entries at three. Null annexes are skipped without using up a slot.
				int contador = 1;
				for (AnexoDetalleDocumentoDTO anexoDetalleDocumentoDTO : detalleDocumento.getAnexos()) {
					if (anexoDetalleDocumentoDTO != null) {
						Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional detAdicional = new Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional();
						detAdicional.setNombre("anexo");
						detAdicional.setValor(anexoDetalleDocumentoDTO.getDescripcionReferencia());
						if (contador < 4) {
							listDetAdicional.add(detAdicional);
							contador++;
						}
					}
				}
				// Additional info is attached only with one to three entries. A line with a
				// description plus three annexes reaches four entries and gets no
				// DetallesAdicionales at all.
				if (CollectionUtils.isNotEmpty(listDetAdicional) && listDetAdicional.size() < 4) {
					detallesAdicionales.setDetAdicional(listDetAdicional);
					detalle.setDetallesAdicionales(detallesAdicionales);
				}
				
				// 1. Información del articulo
				String codigoArticulo = null;
				String descripcionArticulo = null;
				// The code and description come from one of three sources, checked in this order.
				// An internal code without a loaded article leaves both values null.
				if(detalleDocumento.getCodigoArticuloInterno() != null){//Artículo del catálogo Corpotativo
					if(detalleDocumento.getArticulo() != null){
						codigoArticulo = detalleDocumento.getArticulo().getId().getCodigoArticulo();
						descripcionArticulo = detalleDocumento.getDescripcionArticulo();
					}
				}else if(detalleDocumento.getCodigoArticuloExterno() != null){//Artículo definido por usuario
					codigoArticulo = detalleDocumento.getCodigoArticuloExterno();
					descripcionArticulo = detalleDocumento.getDescripcionConcepto();
				}else{//Artículo es un concepto
					codigoArticulo = String.valueOf(detalleDocumento.getCodigoConcepto());
					descripcionArticulo = detalleDocumento.getDescripcionConcepto();
				}
				// Values are XML-escaped before being placed in the JAXB object, and the same code
				// fills both the main and the auxiliary code.
				detalle.setCodigoPrincipal(StringEscapeUtils.escapeXml(codigoArticulo));
				detalle.setCodigoAuxiliar(StringEscapeUtils.escapeXml(codigoArticulo));
				detalle.setDescripcion(StringEscapeUtils.escapeXml(descripcionArticulo));
				
				// 2. Información del Valor
				BigDecimal valorCantidad = new BigDecimal(detalleDocumento.getCantidad().doubleValue());
				valorCantidad= valorCantidad.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales.detalles").intValue(),BigDecimal.ROUND_HALF_UP);
				
				BigDecimal valorPrecioUnitario = new BigDecimal(detalleDocumento.getValorUnitario().doubleValue());
				valorPrecioUnitario= valorPrecioUnitario.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales.detalles").intValue(),BigDecimal.ROUND_HALF_UP);
				
				// Building from the String form, not from a double, keeps the stored total exact
				// before it is rounded to the general decimal scale.
				BigDecimal valorTotalSinImpuesto = new BigDecimal(String.valueOf(detalleDocumento.getValorTotal()));//Valor sin IVA
				valorTotalSinImpuesto = valorTotalSinImpuesto.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
				
				detalle.setCantidad(valorCantidad);
				detalle.setPrecioUnitario(valorPrecioUnitario);
				detalle.setDescuento(BigDecimal.ZERO);//Valor del descuento, siempre cero
				detalle.setPrecioTotalSinImpuesto(valorTotalSinImpuesto);
				
				
				// 3. Información del Impuesto
				Factura.Detalles.Detalle.Impuestos impuestos = new Factura.Detalles.Detalle.Impuestos();
				List<Impuesto> listImpuesto = new ArrayList<Impuesto>();
				Impuesto impuesto = new Impuesto();
				impuesto.setCodigo(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
				
				// Si el total IVA es menor al base imponible, se genera error
				if(detalleDocumento.getValorTotalIVA().compareTo(detalleDocumento.getValorTotal())>=0){//Se verifica que el Total IVA sea mayor o igual al Base Imponible
					// The tax value defaults to the difference between the IVA-inclusive total and
					// the base. For example, 112.00 - 100.00 gives 12.00, which is then rounded at
					// the general scale.
					BigDecimal valorTotalDetalle = new BigDecimal(detalleDocumento.getValorTotalIVA().doubleValue()-detalleDocumento.getValorTotal().doubleValue());
					// For lines subject to IVA the tax code and rate are chosen by matching the
					// line percentage against the two configured percentages. If neither matches,
					// codigoPorcentaje and tarifa stay unset and the value keeps the computed
					// difference.
					if(detalleDocumento.getObjetoIVA().equals("1")){
						if(detalleDocumento.getPorcentajeIVA().equals(new Float(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")))){
							impuesto.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"));
							impuesto.setTarifa(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")));
							// In the zero-rate case the value is taken from the line percentage
							// instead of the difference.
							valorTotalDetalle = new BigDecimal(detalleDocumento.getPorcentajeIVA().floatValue());
						}else if(detalleDocumento.getPorcentajeIVA().equals(new Float(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")))){
							impuesto.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"));
							impuesto.setTarifa(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")));
						}
					}else if(detalleDocumento.getObjetoIVA().equals("0")){
						impuesto.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.noobjetoimpuesto"));
						impuesto.setTarifa(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")));
						valorTotalDetalle = new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero"));
					}
					
					// The taxable base is the line total rescaled on its own, independent of
					// valorTotalSinImpuesto above, though both come out equal.
					BigDecimal valorBaseImponibleDetalle = new BigDecimal(String.valueOf(detalleDocumento.getValorTotal()));
					valorBaseImponibleDetalle = valorBaseImponibleDetalle.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
					
					valorTotalDetalle = valorTotalDetalle.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
					
					impuesto.setBaseImponible(valorBaseImponibleDetalle);
					impuesto.setValor(valorTotalDetalle);
					listImpuesto.add(impuesto);
					impuestos.setImpuesto(listImpuesto);
					detalle.setImpuestos(impuestos);
					
					listDetalle.add(detalle);
				}else{
					throw new FacturacionException("Total IVA "+detalleDocumento.getValorTotal().doubleValue()+" es mayor al Total "+detalleDocumento.getValorTotalIVA());
				}
			}
			return listDetalle;
		}catch (Exception e) {
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Builds and emits a credit note referencing facturaDTO.
	 */
	public void firmarNotaCreditoSRI(DocumentoDTO notaCreditoDTO, DocumentoDTO facturaDTO) throws FacturacionException {
		try{
			InfoTributaria infoTributariaNC = new InfoTributaria();
			ValidatorImpl validatorImpl = new ValidatorImpl();
			NotaCredito notaCreditoXML = new NotaCredito();
			notaCreditoXML.setId(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.id"));
            notaCreditoXML.setVersion(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.version"));
            // The company is fetched once and shared by the tributary info and the note info, so
            // both describe the same issuer.
            CompaniaDTO compania = obtenerDatosCompania(notaCreditoDTO);
            // This fills infoTributariaNC in place. It must run before the final call, which reads
            // the emission type from it.
            obtenerInfoTributariaDocElec(notaCreditoDTO, infoTributariaNC, validatorImpl, compania);
            // The note info is stamped with the current time, formatted with the configured SRI
            // date pattern, not with any date stored on the DTO.
            GregorianCalendar hoy = new GregorianCalendar();
            Date date = new Date();
            hoy.setTime(date);
            DateManager dateManager = new DateManager();
            String fecha = dateManager.dateTransformFormat(hoy.getTime(), ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));
            NotaCredito.InfoNotaCredito infoNotaCredito = new NotaCredito.InfoNotaCredito();
            obtenerInfoNC(compania, notaCreditoDTO, facturaDTO, validatorImpl, fecha, infoNotaCredito);
            NotaCredito.Detalles detalles = new NotaCredito.Detalles();
            // Credit note details come from their own builder, not from the invoice detail method
            // above.
            List<NotaCredito.Detalles.Detalle> listDetalle	= obtenerDetallesNC(notaCreditoDTO);
            detalles.setDetalle(listDetalle);
            // This stays null when the client address is empty, so the note then carries no
            // additional info block.
            InfoAdicional infoAdicionalNC = null;
            if(!StringUtils.isEmpty(notaCreditoDTO.getDireccionCliente())){
	        	infoAdicionalNC = new InfoAdicional();
	        	obtenerInfoAdicional(notaCreditoDTO,infoAdicionalNC);
            }
            notaCreditoXML.setInfoTributaria(infoTributariaNC);
            notaCreditoXML.setInfoNotaCredito(infoNotaCredito);
            notaCreditoXML.setDetalles(detalles);
            notaCreditoXML.setInfoAdicional(infoAdicionalNC);
           
        	// The note is wrapped in the voucher container, serialized by crearXML, and passed on
        	// with the emission type to generarComprobantes.
        	TiposComprobantesElectronicos comprobantesElectronicos = new TiposComprobantesElectronicos();
            comprobantesElectronicos.setNotaCredito(notaCreditoXML);
			generarComprobantes(crearXML(comprobantesElectronicos), notaCreditoDTO, infoTributariaNC.getTipoEmision());
		}catch (Exception e) {
			throw new FacturacionException(e);
		}
	}
}
