/*
 * Prepares a billing document for electronic signing and hands it to a signing routine chosen by
 * its document type. firmarComprobantes first stores the caller's context on the instance. It then
 * reloads the document's details through FacturacionP and fills in the SRI internal establishment
 * code through the audit service when it is missing. Next it settles the sequential number, either
 * read from the existing document number or drawn from the fiscal counter. Only then does it call
 * one of the four firmar methods. Every collaborator is dereferenced during the call, so all must
 * be injected through their setters beforehand.
 */
package ec.com.smx.facturacion.gestor;
import ec.com.kruger.firma.digital.gestor.XAdESBESSignatureGestor;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.corpv2.gestor.IDatosContactoPersonalGestor;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.id.AnexoDetalleDocumentoID;
import ec.com.smx.facturacion.persistencia.CatalogoMensajeWSSRIP;
import ec.com.smx.facturacion.persistencia.ClaveContingenciaP;
import ec.com.smx.facturacion.persistencia.DocumentoXMLFirmadoP;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import ec.com.smx.sic.cliente.mdl.dto.id.ArticuloID;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The collaborators are injected fields. contextoPathApp, coleccionTipoContactoDTO and
 * estadoIntegracion are different: every firmarComprobantes call overwrites them, so an instance
 * always carries the values of its latest call.
 */
public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {

    /**
     * Static and public, so a single value is shared by every instance and by any code that writes
     * it, either directly or through setConsumo.
     */
    public static Integer consumo;
    private DocumentoXMLFirmadoP documentoXMLFirmadoP;
    private AdministradorG administradorG;
    private FacturacionP facturacionP;
    private ClaveContingenciaP claveContingenciaP;
    private CatalogoMensajeWSSRIP catalogoMensajeWSSRIP;
    private String contextoPathApp;
    private ServicioG servicioAditoriaG;
    private DataGestor dataGestor;
    private XAdESBESSignatureGestor firmaDocumentos;
    private Boolean estadoIntegracion;
    String userId;
    private TablasReferenciaG tablasReferenciaGestor;
    private IDatosContactoPersonalGestor datoContactoPersonalGestor;
    /**
     * Written only by firmarComprobantes from its colTipoContactoDTO argument; it has no getter or
     * setter.
     */
    private Collection<TipoContactoDTO> coleccionTipoContactoDTO;

    public DocumentoXMLFirmadoP getDocumentoXMLFirmadoP() {
        return documentoXMLFirmadoP;
    }

    public void setDocumentoXMLFirmadoP(DocumentoXMLFirmadoP documentoXMLFirmadoP) {
        this.documentoXMLFirmadoP = documentoXMLFirmadoP;
    }

    public AdministradorG getAdministradorG() {
        return administradorG;
    }

    public void setAdministradorG(AdministradorG administradorG) {
        this.administradorG = administradorG;
    }

    public FacturacionP getFacturacionP() {
        return facturacionP;
    }

    public void setFacturacionP(FacturacionP facturacionP) {
        this.facturacionP = facturacionP;
    }

    public ClaveContingenciaP getClaveContingenciaP() {
        return claveContingenciaP;
    }

    public void setClaveContingenciaP(ClaveContingenciaP claveContingenciaP) {
        this.claveContingenciaP = claveContingenciaP;
    }

    public XAdESBESSignatureGestor getFirmaDocumentos() {
        return firmaDocumentos;
    }

    public void setFirmaDocumentos(XAdESBESSignatureGestor firmaDocumentos) {
        this.firmaDocumentos = firmaDocumentos;
    }

    public TablasReferenciaG getTablasReferenciaGestor() {
        return tablasReferenciaGestor;
    }

    public void setTablasReferenciaGestor(TablasReferenciaG tablasReferenciaGestor) {
        this.tablasReferenciaGestor = tablasReferenciaGestor;
    }

    public IDatosContactoPersonalGestor getDatoContactoPersonalGestor() {
        return datoContactoPersonalGestor;
    }

    public void setDatoContactoPersonalGestor(IDatosContactoPersonalGestor datoContactoPersonalGestor) {
        this.datoContactoPersonalGestor = datoContactoPersonalGestor;
    }

    public ServicioG getServicioAditoriaG() {
        return servicioAditoriaG;
    }

    public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
        this.servicioAditoriaG = servicioAditoriaG;
    }

    public DataGestor getDataGestor() {
        return dataGestor;
    }

    public void setDataGestor(DataGestor dataGestor) {
        this.dataGestor = dataGestor;
    }

    public CatalogoMensajeWSSRIP getCatalogoMensajeWSSRIP() {
        return catalogoMensajeWSSRIP;
    }

    public void setCatalogoMensajeWSSRIP(CatalogoMensajeWSSRIP catalogoMensajeWSSRIP) {
        this.catalogoMensajeWSSRIP = catalogoMensajeWSSRIP;
    }

    public static Integer getConsumo() {
        return consumo;
    }

    public static void setConsumo(Integer consumo) {
        DocumentoElectronicoGImpl.consumo = consumo;
    }

    public String getContextoPathApp() {
        return contextoPathApp;
    }

    /**
     * The parameter name differs from the field, but the value lands in contextoPathApp, which
     * firmarComprobantes also overwrites with its own contextoPathImg argument.
     */
    public void setContextoPathApp(String contextoPathImg) {
        this.contextoPathApp = contextoPathImg;
    }

    /**
     * Mutates documentoDTO in place: it sets the user id, details, SRI internal code, sequential
     * and possibly the document number. Any failure, including the FacturacionExceptions raised
     * inside, ends in the catch, which resets the access key and number before rethrowing.
     */
    @Override
    public void firmarComprobantes(DocumentoDTO documentoDTO, UserDto userDto, Collection<TipoContactoDTO> colTipoContactoDTO, String contextoPathImg, Boolean integracion) throws FacturacionException {
        try {
            // Stored on the instance before any lookup, so these values remain there after the
            // call returns, even when it fails.
            this.contextoPathApp = contextoPathImg;
            this.coleccionTipoContactoDTO = colTipoContactoDTO;
            this.estadoIntegracion = integracion;
            
            ContadorFiscalDTO contadorFiscalDTO = null;

            // The user id is stamped first, so it stays on the document even if a later step
            // throws.
            documentoDTO.setUserId(userDto.getUserId());

            //Logica para detalles de documento
            DetalleDocumentoDTO detalleDocumento = new DetalleDocumentoDTO();
            // The detail built here is the example object passed to obtenerDetDocumentoByObject.
            // Only its document code is filled, while the article and one annex are attached empty
            // with fresh ids.
            ArticuloDTO articuloDTO = new ArticuloDTO();
            articuloDTO.setId(new ArticuloID());
            detalleDocumento.setArticulo(articuloDTO);
            detalleDocumento.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
            detalleDocumento.setAnexos(new ArrayList<>());
            AnexoDetalleDocumentoDTO anexoDetalleDcoumentoDTO = new AnexoDetalleDocumentoDTO();
            anexoDetalleDcoumentoDTO.setId(new AnexoDetalleDocumentoID());
            detalleDocumento.getAnexos().add(anexoDetalleDcoumentoDTO);
            // Retention vouchers also get an empty concept holding an empty tax on the example
            // detail; every other type leaves the concept unset.
            if(documentoDTO.getCodigoTipoDocumento() != null && documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion"))){
                ConceptoFacturacionDTO conceptoFacturacionDTO = new ConceptoFacturacionDTO();
                conceptoFacturacionDTO.setImpuesto(new ImpuestoDTO());
                detalleDocumento.setConcepto(conceptoFacturacionDTO);
            }
            documentoDTO.setDetalles( new ArrayList<>());
            documentoDTO.getDetalles().add(new DetalleDocumentoDTO());
            Collection<DetalleDocumentoDTO> detalleDocumentoCol = facturacionP.obtenerDetDocumentoByObject(detalleDocumento);
            // Whatever the lookup returns, copied into a new ArrayList, replaces the details list,
            // including the empty detail added just before.
            documentoDTO.setDetalles(new ArrayList<>(detalleDocumentoCol));

            EstablecimientoSRIDTO establecimientoSRIDTO = null;
            Collection<EstablecimientoSRIDTO> establecimientos;
            
            // The internal code is looked up only when the caller has not supplied one, by
            // company, system id and work area. If several establishments match, the first in
            // iteration order is used; if none match, the call fails.
            if(documentoDTO.getNpCodigoInternoSRI() == null){
                //Consulta para obtener establecimiento
                establecimientoSRIDTO = new EstablecimientoSRIDTO(); 
                establecimientoSRIDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());                                        
                establecimientoSRIDTO.getId().setSystemIdAuditoria(documentoDTO.getSystemId());
                establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());                
                establecimientos = servicioAditoriaG.findEstablecimientoSRI(establecimientoSRIDTO, null);
                if(establecimientos.isEmpty()){
                    throw new FacturacionException("No se pudo obtener el codigo interno del SRI");
                } else {
                    documentoDTO.setNpCodigoInternoSRI(establecimientos.iterator().next().getCodigoInternoSRI());
                }
            }

            // Emission date and today are compared as strings produced by
            // CorporativoUtil.parseDateToString, so only what that format keeps decides whether
            // they are equal.
            Calendar fechaEmision = Calendar.getInstance();
            fechaEmision.setTime(documentoDTO.getFechaEmision());

            String valorActual = CorporativoUtil.parseDateToString(CorporativoUtil.getCurrentDate()); //fecha actual
            String valorFechaEmision = CorporativoUtil.parseDateToString(fechaEmision.getTime());

            // A date that is not today is shifted by a configured day count and formatted again.
            // The check below then asks whether the shifted date equals today.
            if(!valorActual.equals(valorFechaEmision)){
                fechaEmision.add(Calendar.DAY_OF_MONTH, ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.cantidad.dias.anterior.envio"));
            }
            valorFechaEmision = CorporativoUtil.parseDateToString(fechaEmision.getTime());

            /**
             * Los documentos sin clave de acceso cuya fecha de emision (ajustada)
             * es la actual, o cuyo numero de documento no esta completo,
             * obtienen secuencial; los demas toman el de su numero de documento.
             */
            if ((valorActual.equals(valorFechaEmision) && documentoDTO.getClaveAccesoSRI() ==null) || (documentoDTO.getClaveAccesoSRI() ==null && documentoDTO.getNumeroDocumento().length() <= 8)){
                // A document already in the signed state whose number has a sequential part keeps
                // that part. For 001-002-000000123, substring(8) is 000000123 and the sequential
                // becomes 123.
                if(documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado"))) && documentoDTO.getNumeroDocumento().length() > 8){
                    documentoDTO.setNpSecuencial(Long.valueOf(documentoDTO.getNumeroDocumento().substring(8)));
                }else{
                    //obtenemos el secuencial
                    contadorFiscalDTO = new ContadorFiscalDTO();
                    // The counter key combines work area, company, system id, document type and
                    // emission point, and the query asks only for counters marked as allowing
                    // emission.
                    contadorFiscalDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
                    contadorFiscalDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
                    contadorFiscalDTO.getId().setSystemId(documentoDTO.getSystemId());
                    contadorFiscalDTO.getId().setCodigoTipoDocumentoSmx(documentoDTO.getCodigoTipoDocumento());
                    contadorFiscalDTO.getId().setCodigoPuntoEmision(documentoDTO.getCodigoPuntoEmision());
                    contadorFiscalDTO.setPermiteEmision(FacturacionConstantes.activo);

                    //Documentos de origen distinto a NOR con numero: se valida el numero existente

                    if(!documentoDTO.getEstadoOrigen().equals("NOR") && documentoDTO.getNumeroDocumento() != null){
                        // validación número de documento
                        if(!(documentoDTO.getNumeroDocumento().matches(FacturacionConstantes.EXP_REG_NUM_DOC))){
                            // The format is checked first so that the fixed-position substrings
                            // below can be read from the number.
                            throw new FacturacionException("El Num documento tiene una formato incorrecto");
                        }
                        //Validacion codigo establecimiento SRI
                        if(Integer.valueOf(documentoDTO.getNumeroDocumento().substring(0,3)).intValue() != documentoDTO.getNpCodigoInternoSRI().intValue()){
                            // Characters 0 to 2, read as an integer, must equal the SRI internal
                            // code, so 001 matches a code of 1.
                            throw new FacturacionException("Error en cï¿½digo establecimiento SRI para usuario");
                        }
                        //Validacion codigo punto de emision
                        if(Integer.valueOf(documentoDTO.getNumeroDocumento().substring(4,7)).intValue() != Integer.valueOf(documentoDTO.getCodigoPuntoEmision()).intValue()){
                            // Characters 4 to 6 must equal the emission point parsed as an
                            // integer. For 001-002-000000123 that is 002, which matches an
                            // emission point of 2.
                            throw new FacturacionException("Error en cï¿½digo del punto de emisiï¿½n para usuario");
                        }

                        // On this path the counter is only checked for existence: npSecuencial is
                        // not assigned and the existing number is kept.
                        if(servicioAditoriaG.findContadorFiscal(contadorFiscalDTO, null).isEmpty()){
                           throw new FacturacionException("No existe un contador fiscal vï¿½lido");
                        }
                    }else{
                        try {
                            // Reading the counter value goes through obtenerValorContadorFiscal,
                            // and any AuditoriaException it throws is replaced by a
                            // FacturacionException with a fixed message.
                            contadorFiscalDTO = servicioAditoriaG.obtenerValorContadorFiscal(contadorFiscalDTO);
                        } catch (AuditoriaException e) {
                            throw new FacturacionException("No se pudo obtener el contador fiscal (Secuencial de la factura)");
                        }
                        
                        // The counter value becomes the sequential, and the document number is
                        // rebuilt from the document by FacturacionUtil.generarNumeroDocumento, so
                        // the sequential has to be set before that call.
                        documentoDTO.setNpSecuencial(contadorFiscalDTO.getContador());
                        //se genera el numero de documento con el nuevo secuencial
                        documentoDTO.setNumeroDocumento(FacturacionUtil.generarNumeroDocumento(documentoDTO));
                        
                    }
                }
            }else{
                //se obtiene el secuencial del numero de documento existente
                documentoDTO.setNpSecuencial(Long.valueOf(documentoDTO.getNumeroDocumento().substring(8)));
            }

            //verificar si documento es FACTURA
            if(documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))){
                // Dispatch compares the type code against message-file values. A type matching
                // none of the four is not signed, and only the check after the dispatch can then
                // reject it.
                firmarFacturaSRI(documentoDTO);
            }else if(documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito"))){
                DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
                DocumentoDTO factura =  new DocumentoDTO();
                
                // A credit note is signed together with its source invoice. The invoice is found
                // through the relation whose codigoRelacion is this document's code, taking
                // codigoOrigen from the first relation returned.
                documentoRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
                Collection<DocumentoRelacionDTO> relacionResult = facturacionP.obtenerDocumentoRelacionByObject(documentoRelacion);
                factura.getId().setCodigoDocumento(relacionResult.iterator().next().getId().getCodigoOrigen());
                factura.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
                Collection<DocumentoDTO> documentoResult = facturacionP.obtenerDocumentoByObject(factura, null);
                // When no stored invoice matches, the example object itself goes on to the signer,
                // filled with the credit note's external related number and relation date.
                if(CollectionUtils.isEmpty(documentoResult)){
                    factura.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
                    factura.setNumeroDocumento(documentoDTO.getNumDocExtRel());
                    factura.setFechaEmision(documentoDTO.getFechaDocRelacion());
                }else{
                    // When the query returns several invoices, the first in iteration order is
                    // used.
                    factura = documentoResult.iterator().next();
                }
                //firmar nota de credito
                firmarNotaCreditoSRI(documentoDTO, factura);
            }else if(documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"))){
                firmarGuiaRemisionSRI(documentoDTO);
            }else if(documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion"))){                
                firmarComprobanteRetencion(documentoDTO);
            }
            // With integration on, a document that ends with neither an SRI authorization number
            // nor an access key is treated as failed. With integration off, the method returns
            // normally either way.
            if(StringUtils.isEmpty(documentoDTO.getNumeroAutorizacionSRI()) && StringUtils.isEmpty(documentoDTO.getClaveAccesoSRI()) && integracion){
                throw new FacturacionException("problemas con la firma y consumo ws SRI");
            }
        }catch (Exception factExept) {
            // Every exception, including those thrown above, is logged. The access key is then
            // cleared and the document number reset to the internal document code as text before
            // the exception is rethrown wrapped in a new FacturacionException. The sequential and
            // the other values set earlier stay on the document.
            LogFacturacion.getLog().error("problemas en facturacion " + factExept);
            documentoDTO.setClaveAccesoSRI(null);
            documentoDTO.setNumeroDocumento(String.valueOf(documentoDTO.getId().getCodigoDocumento()));
            throw new FacturacionException(factExept);
        }
    }

}
