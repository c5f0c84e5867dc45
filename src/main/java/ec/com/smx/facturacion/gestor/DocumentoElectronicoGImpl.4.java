/*
 * Builds the header and the line items of an electronic credit note (NotaCredito) from an internal
 * DocumentoDTO and its related document. obtenerInfoNC fills a caller-supplied InfoNotaCredito in
 * place with the issue date, the buyer identity from validacionCIRUC, the code of the modified
 * document, rounded totals and up to three tax-total entries. obtenerDetallesNC turns each
 * DetalleDocumentoDTO into an XML Detalle with additional fields, an article code and description,
 * and one IVA tax entry. Codes, rates, the date pattern and the decimal scales all come from
 * ComprobantesSRIMessages, so changing those properties changes the output without touching this
 * code.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.Impuesto;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.TotalConImpuestos;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.InformacionComprobantesElectronicos;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.util.DateManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {

    /**
     * Works only by mutating infoNotaCredito; nothing is returned. It throws FacturacionException
     * when the related document's type code is not recognised, and any exception from the helpers
     * propagates unchanged.
     */
    private void obtenerInfoNC(CompaniaDTO compania, DocumentoDTO documentoDTO, DocumentoDTO facturaRelacionadaDTO, ValidatorImpl validacionVO, String fechaEmisionComprobante, NotaCredito.InfoNotaCredito infoNotaCredito) throws FacturacionException{
        DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;
        if(documentoDTO.existenDetallesInfoAdicional()) {
            // Only the first element the info-adicional collection yields is used, and only for
            // the branch address; when no details exist the reference stays null and the address
            // falls back to an empty string.
            documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO.getDocumentoInfoAdicionalDetalle().toArray()[0];
        }

        String fechaEmision = obtenerFechaEmision(documentoDTO);

        // An empty or null date from the document falls back to the caller's
        // fechaEmisionComprobante, so the caller must pass a value already in the expected format.
        if(StringUtils.isEmpty(fechaEmision)){
            fechaEmision = fechaEmisionComprobante;
        }

        infoNotaCredito.setFechaEmision(fechaEmision);
        // A missing info record and a null address both give "" rather than null; a present
        // address is XML-escaped.
        infoNotaCredito.setDirEstablecimiento(documentoInfoAdicionalDTO == null || documentoInfoAdicionalDTO.getDireccionSucursal() == null ? "" : StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getDireccionSucursal()));

        InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();
        // validacionCIRUC fills informacionComprobantesElectronicos, and the buyer type and number
        // read just below come from that object, so this call must stay before them.
        validacionCIRUC(documentoDTO, validacionVO, informacionComprobantesElectronicos);

        infoNotaCredito.setTipoIdentificacionComprador(informacionComprobantesElectronicos.getTipoDocumento());
        infoNotaCredito.setIdentificacionComprador(StringEscapeUtils.escapeXml(informacionComprobantesElectronicos.getNumeroDocumento()));

        infoNotaCredito.setRazonSocialComprador(StringEscapeUtils.escapeXml(documentoDTO.getNombreCliente()));

        infoNotaCredito.setContribuyenteEspecial(compania.getResolucionContribuyenteEspecial());
        // The accounting-obligation flag is written as the constant "SI" for every credit note.
        infoNotaCredito.setObligadoContabilidad("SI");
        // Maps the internal type code of the related document to the matching SRI code: factura,
        // notaCredito, notaDebito or guiaRemision. Any other code, null included, is logged and
        // raised as FacturacionException with the same message.
        if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(facturaRelacionadaDTO.getCodigoTipoDocumento())){
            infoNotaCredito.setCodDocModificado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura"));
        }else if(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(facturaRelacionadaDTO.getCodigoTipoDocumento())){
            infoNotaCredito.setCodDocModificado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito"));
        }else if(FacturacionMessages.getString("codigo.tipo.documentosmx.notaDebito").equals(facturaRelacionadaDTO.getCodigoTipoDocumento())){
            infoNotaCredito.setCodDocModificado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.notadebito"));
        }else if(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision").equals(facturaRelacionadaDTO.getCodigoTipoDocumento())){
            infoNotaCredito.setCodDocModificado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision"));
        }else {
            LogFacturacion.getLog().error("Tipo documento no puede ser null");
            throw new FacturacionException("Tipo documento no puede ser null");
        }
        DateManager dateManager = new DateManager();
        infoNotaCredito.setNumDocModificado(StringEscapeUtils.escapeXml(facturaRelacionadaDTO.getNumeroDocumento()));
        // The supporting document's date is reformatted with the configured SRI date pattern.
        infoNotaCredito.setFechaEmisionDocSustento(dateManager.dateTransformFormat(facturaRelacionadaDTO.getFechaEmision(),ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha")));
        // new BigDecimal(double) keeps the exact binary value of the double before setScale rounds
        // it HALF_UP. With a scale of 2, a subtotal of 10.005 is stored as 10.00499999… and
        // therefore rounds to 10.00, not 10.01.
        BigDecimal totalSinImpuesto =new BigDecimal(documentoDTO.getSubTotal().doubleValue());
        totalSinImpuesto=totalSinImpuesto.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
        BigDecimal valorModificacion = new BigDecimal(documentoDTO.getValorTotal().doubleValue());
        valorModificacion=valorModificacion.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);

        infoNotaCredito.setTotalSinImpuestos(totalSinImpuesto);
        infoNotaCredito.setValorModificacion(valorModificacion);
        infoNotaCredito.setMoneda(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.moneda.dolar"));
        // Each of the three checks below adds at most one entry, in a fixed order: taxed base,
        // zero-rate base, then the base not subject to IVA. If all three amounts equal the
        // configured zero value, the list stays empty.
        TotalConImpuestos totalConImpuestos = new TotalConImpuestos();
        List<TotalConImpuestos.TotalImpuesto> totalImpuestos = new ArrayList<TotalConImpuestos.TotalImpuesto>();
        TotalConImpuestos.TotalImpuesto totalImpuesto = new TotalConImpuestos.TotalImpuesto();
        BigDecimal baseImponible = new BigDecimal(documentoDTO.getSubTotal().doubleValue());
        baseImponible=baseImponible.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
        BigDecimal valor = new BigDecimal(documentoDTO.getValorTotal().doubleValue());
        valor=valor.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
        // A non-zero IVA amount adds an entry with the porcentaje.iva.doce code, using subTotalIVA
        // as base and valorIVA as value. For example, subTotalIVA 10.00 and valorIVA 1.20 give
        // base 10.00 and value 1.20.
        if(!documentoDTO.getValorIVA().equals(new Double(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")))) {
            totalImpuesto.setCodigo(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
            totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"));
            BigDecimal baseImponibleIva = new BigDecimal(documentoDTO.getSubTotalIVA().doubleValue()) ;
            baseImponibleIva=baseImponibleIva.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
            BigDecimal valorIva = new BigDecimal(documentoDTO.getValorIVA().doubleValue());
            valorIva=valorIva.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
            totalImpuesto.setBaseImponible(baseImponibleIva);
            totalImpuesto.setValor(valorIva);
            totalImpuestos.add(totalImpuesto);
        }

        if(!documentoDTO.getSubTotal0().equals(new Double(Double.valueOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")).doubleValue()))) {
            // A new TotalImpuesto is created here so that the entry already added to the list is
            // not overwritten.
            totalImpuesto = new TotalConImpuestos.TotalImpuesto();
            totalImpuesto.setCodigo(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
            totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"));
            BigDecimal baseImponibleIva = new BigDecimal(documentoDTO.getSubTotal0().doubleValue());
            baseImponibleIva=baseImponibleIva.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
            totalImpuesto.setBaseImponible(baseImponibleIva);
            // Zero-rate entries always carry a value of zero at the configured scale.
            totalImpuesto.setValor(BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP));
            totalImpuestos.add(totalImpuesto);
        }

        if(!documentoDTO.getBaseNoObjetoIVA().equals(new Double(Double.valueOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")).doubleValue()))) {
            totalImpuesto = new TotalConImpuestos.TotalImpuesto();
            totalImpuesto.setCodigo(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
            // The not-subject base uses the noobjetoimpuesto percentage code and, like the
            // zero-rate entry, a zero value.
            totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.noobjetoimpuesto"));
            BigDecimal baseImponibleIva = new BigDecimal(documentoDTO.getBaseNoObjetoIVA().doubleValue());
            baseImponibleIva=baseImponibleIva.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
            totalImpuesto.setBaseImponible(baseImponibleIva);
            totalImpuesto.setValor(BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP));
            totalImpuestos.add(totalImpuesto);
        }

        totalConImpuestos.setTotalImpuesto(totalImpuestos);
        infoNotaCredito.setTotalConImpuestos(totalConImpuestos);
        // The reason text is copied from the document description as is, with no XML escaping.
        infoNotaCredito.setMotivo(documentoDTO.getDescripcion());

    }

    /**
     * Returns one Detalle per document detail, in the iteration order of getDetalles(). Any
     * exception thrown inside, runtime ones included, is wrapped in a FacturacionException by the
     * catch at the end.
     */
    private List<NotaCredito.Detalles.Detalle> obtenerDetallesNC(DocumentoDTO documentoDTO) throws FacturacionException{
        try {
            List<NotaCredito.Detalles.Detalle> detalles = new ArrayList<NotaCredito.Detalles.Detalle>();

            NotaCredito.Detalles.Detalle detallesXML;
            // Both variables are declared outside the loop, but every branch below assigns both,
            // so no value carries over from one detail to the next.
            String codigoArticulo = null;
            String descripcion = null;
            for (DetalleDocumentoDTO detalleVO : documentoDTO.getDetalles()) {
                detallesXML = new NotaCredito.Detalles.Detalle();
                NotaCredito.Detalles.Detalle.DetallesAdicionales detallesAdicionales = new NotaCredito.Detalles.Detalle.DetallesAdicionales();
                NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional detAdicional;
                List<NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional> lstAdicional = new ArrayList<NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional>();

                // When present, the article description becomes the first additional field, also
                // named "anexo".
                if (detalleVO.getDescripcionArticulo() != null) {
                    detAdicional = new NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional();
                    detAdicional.setNombre("anexo");
                    detAdicional.setValor(detalleVO.getDescripcionArticulo());
                    lstAdicional.add(detAdicional);
                }

                // cont starts at 1 and the list only grows while cont < 4, so at most three
                // annexes are added. Null annexes are skipped without being counted, and annexes
                // past the third are built but then dropped.
                int cont = 1;
                for (AnexoDetalleDocumentoDTO anexoVO : detalleVO.getAnexos()) {
                    if (anexoVO != null) {
                        detAdicional = new NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional();
                        detAdicional.setNombre("anexo");
                        detAdicional.setValor(anexoVO.getDescripcionReferencia());
                        if (cont < 4){
                            lstAdicional.add(detAdicional);
                            cont++;
                        }
                    }
                }

                // The list holds at most four entries: the description plus three annexes. The
                // block is attached only when it has one to three entries, so a detail with a
                // description and three or more annexes gets no additional fields at all.
                if (CollectionUtils.isNotEmpty(lstAdicional) && lstAdicional.size() < 4){
                    detallesAdicionales.setDetAdicional(lstAdicional);
                    detallesXML.setDetallesAdicionales(detallesAdicionales);
                }

                // The code source is chosen in order. An internal code with an active barcode uses
                // the barcode's article code and the article description. An internal code without
                // one uses the internal code as a string and the concept description. Otherwise an
                // external code uses that code and the article description, and if neither code
                // exists the concept code and concept description are used.
                if (detalleVO.getCodigoArticuloInterno() != null) {
                    if (detalleVO.getArticulo() != null && detalleVO.getArticulo().getCodigoBarrasActivo() != null) {
                        codigoArticulo = detalleVO.getArticulo().getCodigoBarrasActivo().getId().getCodigoArticulo();
                        descripcion = detalleVO.getDescripcionArticulo();
                    } else {
                        codigoArticulo = String.valueOf(detalleVO.getCodigoArticuloInterno());
                        descripcion = detalleVO.getDescripcionConcepto();
                    }
                } else if (detalleVO.getCodigoArticuloExterno() != null) {
                    codigoArticulo = detalleVO.getCodigoArticuloExterno();
                    descripcion = detalleVO.getDescripcionArticulo();
                } else {
                    codigoArticulo = String.valueOf( detalleVO.getCodigoConcepto());
                    descripcion = detalleVO.getDescripcionConcepto();
                }

                // The same code fills both codigoInterno and codigoAdicional.
                detallesXML.setCodigoInterno(StringEscapeUtils.escapeXml(codigoArticulo));
                detallesXML.setCodigoAdicional(StringEscapeUtils.escapeXml(codigoArticulo));
                detallesXML.setDescripcion(StringEscapeUtils.escapeXml(descripcion));

                BigDecimal cantidad = new BigDecimal(detalleVO.getCantidad().doubleValue());
                // Quantity and unit price use the ...decimales.detalles scale, while the line
                // total and the tax amounts use the general ...decimales scale.
                cantidad=cantidad.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales.detalles").intValue(),BigDecimal.ROUND_HALF_UP);
                BigDecimal precioUnitario = new BigDecimal(detalleVO.getValorUnitario().doubleValue());
                precioUnitario=precioUnitario.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales.detalles").intValue(),BigDecimal.ROUND_HALF_UP);
                // The discount is always sent as zero.
                BigDecimal descuento =BigDecimal.ZERO;
                BigDecimal precioTotalSinImpuesto = new BigDecimal(detalleVO.getValorTotal().doubleValue());
                precioTotalSinImpuesto = precioTotalSinImpuesto.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
                detallesXML.setCantidad(cantidad);
                detallesXML.setPrecioUnitario(precioUnitario);
                detallesXML.setDescuento(descuento);

                detallesXML.setPrecioTotalSinImpuesto(precioTotalSinImpuesto);

                //************** Impuestos Detallados ******************
                NotaCredito.Detalles.Detalle.Impuestos impuestos = new NotaCredito.Detalles.Detalle.Impuestos();
                List<Impuesto> impuestosDetalles = new ArrayList<Impuesto>();
                Impuesto impuestoVO = new Impuesto();
                impuestoVO.setCodigo(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
                // Requires the line total with IVA to be at least the line total without it;
                // otherwise a FacturacionException is thrown, which the catch below wraps again.
                if( detalleVO.getValorTotalIVA().compareTo(detalleVO.getValorTotal()) < 0) {
                    throw new FacturacionException("Total IVA "+detalleVO.getValorTotal().doubleValue()+" es mayor al Total "+detalleVO.getValorTotalIVA());
                }
                // By default the tax value is the difference between the two totals. For example,
                // 11.20 − 10.00 gives roughly 1.2 as a double, and the setScale call below rounds
                // it to 1.20 at a scale of 2.
                BigDecimal valorTotalDetalle = new BigDecimal(detalleVO.getValorTotalIVA().doubleValue()-detalleVO.getValorTotal().doubleValue());
                // objetoIVA "1" marks a line subject to IVA and "0" a line not subject to it. Any
                // other value leaves the percentage code and rate unset and keeps the difference
                // as the tax value, and a null value ends in an exception that is wrapped below.
                if(detalleVO.getObjetoIVA().equals("1")){
                    // For a rate equal to the configured zero value, the tax value is replaced by
                    // the rate itself, which is zero at this point. A rate matching neither the
                    // zero value nor the doce value leaves the code and rate unset.
                    if (detalleVO.getPorcentajeIVA().equals(new Float(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")))){
                        impuestoVO.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"));
                        impuestoVO.setTarifa(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")));
                        valorTotalDetalle = new BigDecimal(detalleVO.getPorcentajeIVA().floatValue());
                    }else if (detalleVO.getPorcentajeIVA().equals(new Float(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")))) {
                        impuestoVO.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"));
                        impuestoVO.setTarifa(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")));
                    }
                }else if (detalleVO.getObjetoIVA().equals("0")){
                    impuestoVO.setCodigoPorcentaje(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.noobjetoimpuesto"));
                    impuestoVO.setTarifa(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")));
                    // Lines not subject to IVA always carry a zero tax value.
                    valorTotalDetalle = new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero"));
                }
                // The taxable base is always the line total without IVA, whatever branch was taken
                // above.
                BigDecimal baseImponible = new BigDecimal(detalleVO.getValorTotal().doubleValue());
                baseImponible=baseImponible.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
                valorTotalDetalle=valorTotalDetalle.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales").intValue(),BigDecimal.ROUND_HALF_UP);
                impuestoVO.setBaseImponible(baseImponible);
                impuestoVO.setValor(valorTotalDetalle);
                impuestosDetalles.add(impuestoVO);
                // Each detail carries exactly one Impuesto, the IVA entry built above.
                impuestos.setImpuesto(impuestosDetalles);
                detallesXML.setImpuestos(impuestos);
                detalles.add(detallesXML);
            }

            return detalles;
        }catch (Exception e){
            throw new FacturacionException(e);
        }
    }
}
