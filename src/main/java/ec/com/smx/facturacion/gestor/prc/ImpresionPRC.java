/*
 * Prints batches of invoices, credit notes and remittance guides on a remote printer, then emails
 * a summary of the run. Each public print method loads the company and work area, builds one
 * journal XML with a header and one registro per document (generarHTML or
 * generarHTMLComprobantesElectonicos, which delegate to generarXML,
 * generarXMLComprobantesElectronicos or generarXMLGuia), converts it to XSL-FO with the chosen
 * template and page setup, and sends it to the named printer. Documents whose record fails are
 * gathered in a shared error list and removed from the Impresion's document list; any such failure
 * blocks printing and ends in a FacturacionException after the email. The first two print methods
 * also move document states through facturacionG around printing, while the electronic-receipt
 * path only prints. Electronic receipts take their SRI authorization from the stored signed XML,
 * decompressed and unmarshalled with JAXB.
 */
package ec.com.smx.facturacion.gestor.prc;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion;
import ec.com.kruger.common.xml.fo.ConfiguracionPaginaFo;
import ec.com.kruger.common.xml.fo.DimensionPaginaFo;
import ec.com.kruger.common.xml.fo.ImpresoraFo;
import ec.com.kruger.common.xml.fo.OrientacionPaginaFoEnum;
import ec.com.kruger.common.xml.fo.impl.ImpresoraFoImpl;
import ec.com.kruger.remote.factory.RemoteFactory;
import ec.com.kruger.remote.print.RemotePrinterService;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CatalogoValorDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corporativo.gestionservicios.gestor.EmpresasAfiliadasG;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.DatosAutorizacionWSSRI;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.commons.util.Impresion;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.gestor.AdministradorG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloBitacoraCodigoBarrasDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloComercialDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloMedidaDTO;
import ec.com.smx.sic.cliente.mdl.dto.MarcaArticuloDTO;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;
import org.slf4j.Logger;

/**
 * Every method keeps its working data in locals, so an instance carries no state from one call to
 * the next; the collaborators below are set through the setters at the end, and those setters must
 * run before any print method is called.
 */
public class  ImpresionPRC {
    private static final Logger LOG = LogFacturacion.getLog();
    
  
    /**
     * Runs the document search for global printing and every state change and print-flag update.
     * It also loads detail lines, state history and credit-note relations for the records.
     */
    private FacturacionG facturacionG;
    private EmpresasAfiliadasG empresasAfiliadasGestor;
    /**
     * Resolves the company and the work area whose data fill the cabecera section of the journal.
     */
    private TablasReferenciaG tablasReferenciaGestor;

    /**
     * Supplies the SRI establishment, resolved once per journal, and the authorization record that
     * each non-electronic invoice or guide record prints.
     */
    private ServicioG servicioAditoriaG;
    /**
     * Provides the tax whose percentage decides the + mark on detail lines, and the parameter that
     * lists the notification recipients.
     */
    private AdministradorG administradorG;  
    /**
     * Reads guide detail lines and the compressed signed XML of electronic receipts.
     */
    private DataGestor dataGestor;
    
    /**
     * Compared with Impresion.getTipoFormato in getConfiguracionPagina; any other format value,
     * null included, leaves the page size and margins unset.
     */
    public final static String FORMATO_A4 = "A4";
    public final static String FORMATO_A5 = "A5";
    /**
     * Compared with the Impresion orientation in getConfiguracionPagina; null also gives vertical,
     * and any other text leaves the orientation unset.
     */
    public final static String ORIENTACION_VERTICAL = "VERTICAL";
    public final static String ORIENTACION_HORIZONTAL = "HORIZONTAL";
    
    /**
     *
     * @param documento documento de filtro
     * @param criteriaSearch
     * @param datosImpresion
     * @throws FacturacionException
     */
    public void impresionGlobal(DocumentoDTO documento,CriteriaSearch criteriaSearch, Impresion datosImpresion) throws FacturacionException{
        // The printer service, FO converter and page setup are resolved before the try block, so a
        // failure at this stage reaches the caller as it is, not wrapped in FacturacionException.
        RemotePrinterService servicioImpresora = RemoteFactory.getInstance().getPrinterService();
        ImpresoraFo impl = new ImpresoraFoImpl();
        // Passed empty to getDocumentoFo; this class never puts XSL-FO parameters into it.
        Map<String, Object> parametrosPlantillaXslFo = new HashMap<String, Object>();
        ConfiguracionPaginaFo configuracionPagina = getConfiguracionPagina(datosImpresion.getTipoFormato(), datosImpresion.getOrientacionPagina());        
        UserDto usuario = datosImpresion.getUsuarioImpresion();
        String nombreImpresora = datosImpresion.getNombreImpresora();
        Long nuevoEstado = datosImpresion.getNuevoEstado();
        LOG.info("nombreImpresora : " + nombreImpresora);
        String contenidoXML = null;
        try{
            // The company is looked up by the filter document's company code. The looked-up
            // instance replaces this prototype, and its contributor class name later fills the
            // tipcont header tag.
            CompaniaDTO compania = new CompaniaDTO();
            compania.getId().setCodigoCompania(documento.getId().getCodigoCompania());
            compania.setClaseContribuyenteDTO(new CatalogoValorDTO());
            compania = tablasReferenciaGestor.findCompaniaById(compania.getId());
            AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
            // The work area key combines the filter's area code and company code; the area's
            // address becomes the sucursal header tag, or an empty one when null.
            areaTrabajo.getId().setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
            areaTrabajo.getId().setCodigoCompania(documento.getId().getCodigoCompania());
            areaTrabajo = tablasReferenciaGestor.findAreaTrabajoById(areaTrabajo.getId());
            
            
            // The filter gets exactly one empty additional-info entry before it goes to
            // obtenerDocumentosPorImpresion, replacing any set it already carried.
            documento.setDocumentoInfoAdicionalDetalle(new HashSet<DocumentoInfoAdicionalDTO>());
            documento.getDocumentoInfoAdicionalDetalle().add(new DocumentoInfoAdicionalDTO());
            
            // The search result list becomes the batch printed below, and its count feeds the
            // email messages.
            SearchResultDTO<DocumentoDTO> documentosImpresion = facturacionG.obtenerDocumentosPorImpresion(documento, criteriaSearch, Boolean.TRUE);
            // Shared with generarHTML, which adds every document whose record fails. Whether it
            // ends up empty decides the entire outcome: print and state changes, or error email
            // and exception.
            Collection<DocumentoDTO> docsErros = new ArrayList<DocumentoDTO>();
            
            // A non-null getRutaXSL is treated as a template location and loaded through
            // obtenerPlantillaHTML; null falls back to the invoice template returned by
            // obtenerXSL(false).
            String contenidoXSL = datosImpresion.getRutaXSL();
            if(datosImpresion.getRutaXSL()==null){
                contenidoXSL = obtenerXSL(Boolean.FALSE);
            }
            else{
                contenidoXSL=TransformerUtil.obtenerPlantillaHTML(contenidoXSL);
            }
            
            // The template is parsed once and reused for the whole batch.
            Document docXSL = TransformerUtil.stringToXML(contenidoXSL);
            
            // generarHTML iterates and prunes this same collection, so after that call it holds
            // only the documents whose record was built.
            datosImpresion.setDocumentos(documentosImpresion.getResults());

            String soloAnexos;
            // Only the exact text on selects annex-only printing, giving 1; null or any other
            // text, such as ON, gives 0.
            if(datosImpresion.getSoloAnexos() != null && datosImpresion.getSoloAnexos().equals("on")){
                soloAnexos = "1";
            }else{
                soloAnexos = "0";
            }
            
            Collection<DocumentoDTO> documentos = new ArrayList<DocumentoDTO>();
            Collection<DocumentoDTO> documentosAnulados = new ArrayList<DocumentoDTO>();
            // Both state codes come from the message bundle: codigoAnulado picks out annulled
            // documents, and codigoImpresoAnulado is the state they take once printed.
            Long codigoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado"));
            Long codigoImpresoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impresoanulado"));
            // Overwritten on every pass, so after the loop it holds the last document's origin.
            // The state branch below decides for the whole batch from that single value.
            String sistemaOrigen = null;
            for(DocumentoDTO doc : documentosImpresion.getResults()){
                // Each result takes the filter document's user id before any state update is made
                // on it.
                doc.setUserId(documento.getUserId());
                sistemaOrigen=doc.getSistemaOrigen();
                // Annulled documents skip the annex flag and the main state update, but they
                // remain in datosImpresion's list, so generarHTML still renders them into the
                // journal.
                if(codigoAnulado.equals(doc.getCodigoEstado())){
                    documentosAnulados.add(doc);
                    continue;
                }
                documentos.add(doc);
                doc.setImprimeSoloAnexos(soloAnexos);
            }

            Document resultado = null; 
            
              // Returns null when the list to print is empty, for example when the search found
              // nothing, which leads to the docFoImprimir == null message below.
              resultado = generarHTML(compania, areaTrabajo,datosImpresion,docsErros);            

            HashMap<String, String> parametros = new HashMap<String, String>();

            // A single failed record sends control to the else branch: nothing is printed and no
            // state changes, only the error email and the final exception.
            if(docsErros.isEmpty()){
                Document docFoImprimir = null;
                if(resultado!=null)
                   docFoImprimir = impl.getDocumentoFo(resultado, docXSL, configuracionPagina, parametrosPlantillaXslFo);
                // With no failures this yields only the errores root with today's date; the email
                // template is still applied to it.
                contenidoXML = convertirListaDocumentosAXml(docsErros,CorporativoUtil.getCurrentDate());
                // The printer check comes before any state change, so an unavailable printer
                // leaves every document's state untouched.
                if(docFoImprimir != null && servicioImpresora.impresoraDisponible(nombreImpresora)){
                    // States are written before imprimirFo runs, so if the print call throws
                    // afterwards the documents keep their new state.
                    try{
                        //se actualiza a impreso anulado
                        facturacionG.actualizarEstadoDocumentos(documentosAnulados, codigoImpresoAnulado);
                        // The history-based update runs only when the last document's origin is
                        // neither of the two internal systems and the bundle flag for annulled
                        // printing is 1. Otherwise every non-annulled document simply gets
                        // nuevoEstado.
                        if(!FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(sistemaOrigen) && !FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno").equals(sistemaOrigen) && "1".equals(FacturacionMessages.getString("ec.com.smx.facturacion.activarImpresionAnulados"))){
                            //se evalua si ya se ha impreso una vez el documento anulado
                            registroDeEstadosAnulados(documentos, null, nuevoEstado);
                        }else{
                            // Only this branch records the print mode with
                            // actualizarImpresionDocumento; the history-based branch above does
                            // not call it.
                            facturacionG.actualizarEstadoDocumentos(documentos, nuevoEstado);
                            facturacionG.actualizarImpresionDocumento(documentos, soloAnexos);                    
                        }
                    }catch (Exception e) {
                        LOG.error("Error: ", e);
                        // A failure in the state updates stops the job before printing; the outer
                        // catch then wraps this exception once more.
                        throw new FacturacionException(e);
                    }
                    // The FO document is sent with the orientation resolved by
                    // getConfiguracionPagina.
                    servicioImpresora.imprimirFo(docFoImprimir, configuracionPagina.getOrientacionPagina(), nombreImpresora);

                    // The error text is set first and overwritten just below, because docsErros is
                    // already known to be empty here. The count comes from the search's
                    // getCountResults, not from the pruned list.
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, documentosImpresion.getCountResults()));
                    parametros.put("exito", "0");
                    if(docsErros.isEmpty()){
                        parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.impresiongeneral", documentosImpresion.getCountResults(), nombreImpresora));
                        parametros.put("exito", "1");
                    }                    
                }else if(docFoImprimir == null){                
                    // Reached when no FO document exists, for example when the search returned no
                    // documents and generarHTML gave null.
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, datosImpresion.getDocumentos().size()));
                    parametros.put("exito", "0");
                }else{
                    // The FO document was built but impresoraDisponible answered false for the
                    // named printer.
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresora", nombreImpresora));
                    parametros.put("exito", "0");

                }
                // Set on every path, so the email template always receives mensaje, exito,
                // mensajeAdicional and userInfo.
                parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.documentos"));
                parametros.put("userInfo", usuario.getUserCompleteName());
            }else{
                // The error path lists each failed document, whose authorization number
                // generarHTML replaced with the novedad text.
                contenidoXML = convertirListaDocumentosAXml(docsErros,CorporativoUtil.getCurrentDate());
                parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, documentosImpresion.getCountResults()));
                parametros.put("exito", "0");                    
                parametros.put("userInfo", usuario.getUserCompleteName());
                parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.documentos"));
            }

            // Declared outside the try so that the catch can log the first recipient.
            String receptorcpp [] = null;
            try{
                // The errores XML is transformed with the event's stored template and the
                // parameters above into the HTML body of the mail.
                Document docXML = TransformerUtil.stringToXMLDocument(contenidoXML);

                EventoDTO eventoEmailDTO = null;
                // Event code, system id and company all come from the bundle here, whereas the
                // other two print methods pass the event code FACTIMP directly.
                eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.impresionG"), FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

                Document docXSL1 = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
                Document result = TransformerUtil.transformar(docXML, docXSL1, parametros);
                String contenidoHTML = TransformerUtil.xmlToString(result);

           
                // A configured parameter lists recipients separated by commas, e.g. a,b gives two
                // addresses; without the parameter the printing user is the only primary
                // recipient.
                ParametroDTO receptordtocpp = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvioNotif"));
                if(receptordtocpp!=null)
                  receptorcpp = receptordtocpp.getValorParametro().split(",");
                else
                  receptorcpp = new String[]{usuario.getUserEmail()};
                
                // The printing user's address always goes in the second recipient array as well.
                FacturacionUtil.enviarEmail(receptorcpp,
                new String[]{usuario.getUserEmail()}, eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);
            }catch (Exception e) {
                // Mail failures are only logged, so a completed print is not reported as failed.
                LOG.error("Error: ", e);
                LOG.info("error al enviar el email: "+usuario.getUserEmail());
               if(receptorcpp !=null && receptorcpp.length>0)
                   LOG.info("error al enviar el email: "+receptorcpp[0]);
            }
            
            // Raised only after the email, so the failure summary is still sent. The outer catch
            // wraps it, so callers receive a FacturacionException whose cause is this one.
            if(!docsErros.isEmpty()){
                throw new FacturacionException("Error en la transformacion");
            }
        }catch (Exception e) {
            LOG.error("Error: ", e);
            throw new FacturacionException(e);
        }
    }
    
    /**
     *
     * @param datosImpresion
     * @throws ec.com.smx.facturacion.commons.exception.FacturacionException
     */
    public void impresionParcial(Impresion datosImpresion) throws FacturacionException{        
        // Unlike impresionGlobal, the documents arrive ready in datosImpresion instead of from a
        // search, and the outer catch replaces every failure with one generic message.
        RemotePrinterService servicioImpresora = RemoteFactory.getInstance().getPrinterService();
        ImpresoraFo impl = new ImpresoraFoImpl();
        Map<String, Object> parametrosPlantillaXslFo = new HashMap<String, Object>();
        ConfiguracionPaginaFo configuracionPagina = getConfiguracionPagina(datosImpresion.getTipoFormato(), datosImpresion.getOrientacionPagina());
        Collection<DocumentoDTO> documentosImpresion = datosImpresion.getDocumentos();
        UserDto usuario = datosImpresion.getUsuarioImpresion();
        String nombreImpresora = datosImpresion.getNombreImpresora();
        Long nuevoEstado = datosImpresion.getNuevoEstado();  
        // Bundle code of the reprinted state; the history and state updates after printing run
        // only when nuevoEstado equals this code or an authorization is present.
        Long estadoReImpreso = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.reimpreso"));
        LOG.info("documentosImpresion: {}", datosImpresion.getDocumentos().size());
        LOG.info("usuario: {}", usuario.getUserId());
        LOG.info("nombreImpresora: {}", nombreImpresora);
        LOG.info("nuevoEstado: {}", nuevoEstado);
        LOG.info("estadoReImpreso: {}", estadoReImpreso);
        LOG.info("Autorizacion: {}", datosImpresion.getAutorizacion());
        LOG.info("getSoloAnexos: {}", datosImpresion.getSoloAnexos());
        LOG.info("getOrientacionPagina: {}", datosImpresion.getOrientacionPagina());
        LOG.info("getContextoImpresion: {}", datosImpresion.getContextoImpresion());
        LOG.info("getRutaXML: {}", datosImpresion.getRutaXSL());
        LOG.info("getContenidoXML: {}", datosImpresion.getContenidoXML());
        
        try{
            // An empty batch is rejected; the outer catch turns this into the generic failure
            // message.
            if(documentosImpresion==null || documentosImpresion.isEmpty()){
                throw new FacturacionException("No ha enviado documentos a imprimir");
            }
            
            Long codigoImpresion= Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impreso"));
             LOG.info("codigoimpresion {}",codigoImpresion);
             LOG.info("codigo nuevo{}",datosImpresion.getNuevoEstado());
             // Without an authorization and with nuevoEstado equal to the printed code, every
             // document, annulled ones included, is marked printed before any rendering, so this
             // change stands even if rendering or printing then fails.
             if (datosImpresion.getAutorizacion() == null && codigoImpresion.equals(datosImpresion.getNuevoEstado())) {
                 facturacionG.actualizarEstadoDocumentos(datosImpresion.getDocumentos(), codigoImpresion);
             }
            
            // Company and work area come from the first document and serve as the header for the
            // whole batch.
            DocumentoDTO documento =  documentosImpresion.iterator().next();
            // Counted before generarHTML prunes the list, so the messages report the number of
            // documents sent in, including failed ones.
            Integer totalDocumento = documentosImpresion.size();
            CompaniaDTO compania = new CompaniaDTO();
            compania.setClaseContribuyenteDTO(new CatalogoValorDTO());
            compania.getId().setCodigoCompania(documento.getId().getCodigoCompania());
            compania = tablasReferenciaGestor.findCompaniaById(compania.getId());
            AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
            areaTrabajo.getId().setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
            areaTrabajo.getId().setCodigoCompania(documento.getId().getCodigoCompania());
            areaTrabajo = tablasReferenciaGestor.findAreaTrabajoById(areaTrabajo.getId());        
            Collection<DocumentoDTO> docsErros = new ArrayList<DocumentoDTO>();
            
            String contenidoXSL = datosImpresion.getRutaXSL();
            if(datosImpresion.getRutaXSL()==null){
                LOG.info("1...........");
                contenidoXSL = obtenerXSL(Boolean.FALSE);
            }
            else{
                LOG.info("2...........");
                contenidoXSL=TransformerUtil.obtenerPlantillaHTML(contenidoXSL);
                LOG.info("{}",contenidoXSL);
            }
                
            Document docXSL = TransformerUtil.stringToXML(contenidoXSL);
                    
            String soloAnexos;
            if(datosImpresion.getSoloAnexos() != null && datosImpresion.getSoloAnexos().equals("on")){
                soloAnexos = "1";
            }else{
                soloAnexos = "0";
            }
            
            Collection<DocumentoDTO> documentos = new ArrayList<DocumentoDTO>();
            Collection<DocumentoDTO> documentosAnulados = new ArrayList<DocumentoDTO>();
            Long codigoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado"));
            Long codigoImpresoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impresoanulado"));
            String sistemaOrigen = null;
            // Each document takes the printing user's id; the last one's origin decides the state
            // branch, as in impresionGlobal.
            for(DocumentoDTO doc : documentosImpresion){
                doc.setUserId(usuario.getUserId())	;
                sistemaOrigen=doc.getSistemaOrigen();
                if(codigoAnulado.equals(doc.getCodigoEstado())){
                    documentosAnulados.add(doc);
                    continue;
                }
                // Documents that already carry an annex flag keep it; only those without one take
                // the batch value, so a mixed batch can print some lines in annex-only mode and
                // others in full.
                if(doc.getImprimeSoloAnexos()==null){
                    doc.setImprimeSoloAnexos(soloAnexos);                    
                }
                
                documentos.add(doc);
            }
            
            // datosImpresion holds the caller's own list here, which generarHTML prunes of failed
            // documents.
            Document resultado = generarHTML(compania, areaTrabajo,datosImpresion,docsErros);
            HashMap<String, String> parametros = new HashMap<String, String>();
            String contenidoXML = null;
            if(docsErros.isEmpty()){
                Document docFoImprimir = null;
                if(resultado!=null){

                    LOG.info("resultado: {}", resultado);
                    LOG.info("docXSL: {}", docXSL);
                    LOG.info("configuracionPagina: {}", configuracionPagina);
                    LOG.info("parametrosPlantillaXslFo: {}", parametrosPlantillaXslFo);
                    LOG.info("impresoraFo: {}", impl);

                    LOG.info("datosImpresion.getSoloAnexos(): {}", datosImpresion.getSoloAnexos());

                    docFoImprimir = impl.getDocumentoFo(resultado, docXSL, configuracionPagina, parametrosPlantillaXslFo);
                }
                contenidoXML = convertirListaDocumentosAXml(docsErros,CorporativoUtil.getCurrentDate());
                if(docFoImprimir != null && servicioImpresora.impresoraDisponible(nombreImpresora)){
                   // Reprint: annulled documents move to printed-annulled, and the rest follow the
                   // same origin and bundle-flag rule as impresionGlobal, without an
                   // authorization.
                   if(estadoReImpreso.equals(nuevoEstado)){
                        try{
                            //se actualiza a impreso anulado
                            facturacionG.actualizarEstadoDocumentos(documentosAnulados, codigoImpresoAnulado);
                            // Same three-part condition as in impresionGlobal, evaluated on the
                            // last document's origin.
                            if(!FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(sistemaOrigen) && !FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno").equals(sistemaOrigen) && "1".equals(FacturacionMessages.getString("ec.com.smx.facturacion.activarImpresionAnulados"))){
                                registroDeEstadosAnulados(documentos, null, nuevoEstado);
                            }else{
                                facturacionG.actualizarEstadoDocumentos(documentos, nuevoEstado);
                            }

                        }catch (Exception e) {
                            LOG.error("Error: ", e);
                            throw new FacturacionException(e);
                        }
                    }
                   
                   // With an authorization the split runs again and passes it along. When
                   // nuevoEstado is also the reprint code both blocks run, first without and then
                   // with the authorization. Failures here skip the inner catch and reach the
                   // outer one.
                   if (datosImpresion.getAutorizacion() != null) {
                        facturacionG.actualizarEstadoDocumentos(documentosAnulados, codigoImpresoAnulado, datosImpresion.getAutorizacion());
                        if (!FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(sistemaOrigen) && !FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno").equals(sistemaOrigen) && "1".equals(FacturacionMessages.getString("ec.com.smx.facturacion.activarImpresionAnulados"))) {
                            registroDeEstadosAnulados(documentos, datosImpresion.getAutorizacion(), nuevoEstado);
                        } else {
                            facturacionG.actualizarEstadoDocumentos(documentos, nuevoEstado, datosImpresion.getAutorizacion());
                        }
                       }
                   // Runs on every successful print, whichever state branch applied, and before
                   // the job is sent.
                   facturacionG.actualizarImpresionDocumento(documentos, soloAnexos);
                    servicioImpresora.imprimirFo(docFoImprimir, configuracionPagina.getOrientacionPagina(), nombreImpresora);
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, totalDocumento));
                    parametros.put("exito", "0");
                    if(docsErros.isEmpty()){
                        parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.impresiongeneral", totalDocumento, nombreImpresora));
                        parametros.put("exito", "1");
                    }
                    
                }else if(docFoImprimir == null){                
                    // This message receives only the printer name, not the document count that the
                    // other messages pass.
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora));
                    parametros.put("exito", "0");
                }else{
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresora", nombreImpresora));
                    parametros.put("exito", "0");

                }
                parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.documentos"));
                parametros.put("userInfo", usuario.getUserCompleteName());
            }else{
                contenidoXML = convertirListaDocumentosAXml(docsErros,CorporativoUtil.getCurrentDate());
                parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, totalDocumento));
                parametros.put("exito", "0");
                parametros.put("userInfo", usuario.getUserCompleteName());
                parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.documentos"));
            }
            String receptorcpp [] = null;
            try{
                EventoDTO eventoEmailDTO = null;
                // The event code FACTIMP is fixed here rather than read from the bundle.
                eventoEmailDTO = FacturacionUtil.obtenerEventoEmail("FACTIMP", FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));
                
                ParametroDTO receptordtocpp = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvioNotif"));
                if(receptordtocpp!=null)
                  receptorcpp = receptordtocpp.getValorParametro().split(",");
                else
                  receptorcpp = new String[]{usuario.getUserEmail()};
              
                Document docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
                Document docXSL1 = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
                Document result = TransformerUtil.transformar(docXML, docXSL1, parametros);
                String contenidoHTML = TransformerUtil.xmlToString(result);
                    
                // Null counts as yes; only an explicit false skips the sending, and the HTML body
                // has been built either way.
                if(datosImpresion.getEnviarMail() == null || datosImpresion.getEnviarMail()){
                    FacturacionUtil.enviarEmail(receptorcpp,new String[]{usuario.getUserEmail()}, 
                    eventoEmailDTO.getAsuntoEvento(),contenidoHTML, eventoEmailDTO,true);
                }
             
            }catch (Exception e) {
                LOG.error("Error: ", e);
                LOG.info("error al enviar el email: "+usuario.getUserEmail());
                if(receptorcpp !=null && receptorcpp.length>0)
                  LOG.info("error al enviar el email: "+receptorcpp[0]);
            }
            
            // The outer catch replaces this exception with the generic message, so callers cannot
            // tell a record failure apart from any other error.
            if(!docsErros.isEmpty()){
                throw new FacturacionException("Error en la transformacion");
            }
        } catch (Exception e) {
            LOG.error("Error: ", e);
            // The original exception is only logged; the message thrown is the same for every
            // failure.
            throw new FacturacionException("No se pudo realizar el proceso de impresion");
        }
    }
    
    
    /**
     * @param documentoCol
     * @param fecha
     * @return String
     * @throws Exception
     */
    public static String convertirListaDocumentosAXml(Collection<DocumentoDTO> documentoCol,Date fecha) throws  Exception{    	
        // The date is formatted through CorporativoUtil's year-month-day formatter; an empty
        // collection gives just the errores root with the date.
        String contenidoXml = "<errores><fecha>"+CorporativoUtil.getYMDDateFormat().format(fecha)+"</fecha>";

        for(DocumentoDTO documentoDTO : documentoCol){
            // Remembers where this record starts so that a failure can cut the partial registro
            // away again.
            int inicioRegistro = contenidoXml.length();
            try {
                contenidoXml +="<registro>";
                contenidoXml +="<codigoJDE>";
                // A null or empty codigoJDE gives an empty element.
                contenidoXml +=documentoDTO.getCodigoJDE()!=null && !documentoDTO.getCodigoJDE().equals("")?documentoDTO.getCodigoJDE().toString():"";
                contenidoXml +="</codigoJDE>";
                contenidoXml +="<idCliente>";
                contenidoXml +=StringEscapeUtils.escapeXml(documentoDTO.getNumDocumentoCliente());
                contenidoXml +="</idCliente>";
                contenidoXml +="<tipoDocumento>";
                contenidoXml +=StringEscapeUtils.escapeXml(FacturacionUtil.getNombreDocumento(documentoDTO.getCodigoTipoDocumento(), null));
                contenidoXml +="</tipoDocumento>";
                contenidoXml +="<fechaEmision>";
                contenidoXml +=documentoDTO.getFechaEmisionS();
                contenidoXml +="</fechaEmision>";
                contenidoXml +="<numeroDocumento>";
                contenidoXml +=StringEscapeUtils.escapeXml(documentoDTO.getNumeroDocumento());
                contenidoXml +="</numeroDocumento>";
                contenidoXml +="<valorTotal>";
                // A null total throws at this point, and the catch below then drops the whole
                // registro for that document.
                contenidoXml +=documentoDTO.getValorTotal().toString();
                contenidoXml +="</valorTotal>";
                contenidoXml +="<novedad>";
                // Every record carries the same novedad text from the bundle.
                contenidoXml +=FacturacionMessages.getString("ec.com.smx.facturacion.imprimir.novedad");
                contenidoXml +="</novedad>";
                contenidoXml +="</registro>";
            }catch (Exception e) {
                LOG.error("Error: ", e);
                // Truncating to the saved offset removes the open tags written so far, so the XML
                // stays well formed and the failing document is simply left out.
                contenidoXml = contenidoXml.substring(0, inicioRegistro);
            }
        }
        // Closing the root here yields one well-formed document, whatever number of records
        // survived.
        contenidoXml += "</errores>";
        return contenidoXml;
    }
    /**
     *
     * @param tipoFormato
     * @param orientacionPagina
     * @return
     */
    public ConfiguracionPaginaFo getConfiguracionPagina(String tipoFormato, String orientacionPagina){
        // Orientation and format are set independently, so any mix of the two values is accepted.
        ConfiguracionPaginaFo configuracionPagina = new ConfiguracionPaginaFo();
        
        // A null orientation defaults to vertical; only the exact texts VERTICAL and HORIZONTAL
        // are recognised otherwise.
        if(orientacionPagina == null){
            configuracionPagina.setOrientacionPagina(OrientacionPaginaFoEnum.VERTICAL);
        }        
        else if(orientacionPagina.equals(ORIENTACION_VERTICAL)){
            configuracionPagina.setOrientacionPagina(OrientacionPaginaFoEnum.VERTICAL);
        }
        else if(orientacionPagina.equals(ORIENTACION_HORIZONTAL)){
            configuracionPagina.setOrientacionPagina(OrientacionPaginaFoEnum.HORIZONTAL);
        }
        
        // A5 here is 214 x 139 mm: 10 mm side margins leave 194 mm of width, and 39 mm top plus 15
        // mm bottom leave 85 mm of body height.
        if(FORMATO_A5.equals(tipoFormato)){
            //COnfiguracion Tamano Pagina
            configuracionPagina.setAnchoPagina(new DimensionPaginaFo( 214, "mm"));
            // The height is smaller than the width, so this sheet is wider than tall whatever
            // orientation was chosen.
            configuracionPagina.setAltoPagina(new DimensionPaginaFo( 139, "mm"));
            
            //Margenes de la pagina
            configuracionPagina.setMargenIzquierdoPagina(new DimensionPaginaFo( 10, "mm"));
            configuracionPagina.setMargenDerechoPagina(new DimensionPaginaFo( 10, "mm"));
            configuracionPagina.setMargenSuperiorPagina(new DimensionPaginaFo( 39, "mm"));
            configuracionPagina.setMargenInferiorPagina(new DimensionPaginaFo( 15, "mm"));

            //Margenes para la regio de la cabecera y pie de pagina
            configuracionPagina.setMargenSuperiorCabeceraPagina(new DimensionPaginaFo( 11, "mm"));
            // Header region 11 mm and footer region 5 mm, against 13 mm and 15 mm for A4.
            configuracionPagina.setMargenInferiorPiePagina(new DimensionPaginaFo( 5, "mm"));
        }
        else if(FORMATO_A4.equals(tipoFormato)){
            //COnfiguracion Tamano Pagina
            configuracionPagina.setAnchoPagina(new DimensionPaginaFo( 210, "mm"));
            // A4 is 210 x 297 mm; after 10 mm side margins and 39 mm top plus 25 mm bottom the
            // body is 190 x 233 mm.
            configuracionPagina.setAltoPagina(new DimensionPaginaFo( 297, "mm"));
            
            //Margenes de la pagina
            configuracionPagina.setMargenIzquierdoPagina(new DimensionPaginaFo( 10, "mm"));
            configuracionPagina.setMargenDerechoPagina(new DimensionPaginaFo( 10, "mm"));
            configuracionPagina.setMargenSuperiorPagina(new DimensionPaginaFo( 39, "mm"));
            configuracionPagina.setMargenInferiorPagina(new DimensionPaginaFo( 25, "mm"));

            //Margenes para la regio de la cabecera y pie de pagina
            configuracionPagina.setMargenSuperiorCabeceraPagina(new DimensionPaginaFo( 13, "mm"));
            configuracionPagina.setMargenInferiorPiePagina(new DimensionPaginaFo( 15, "mm"));            
        }
        // A null or unknown format returns the object with only the orientation set, or with
        // nothing set when the orientation was unknown too.
        return configuracionPagina;
    }
    
    /**
     *
     * @param companiaDTO
     * @param areaTrabajo
     * @param datosImpresion
     * @param docsErrores documentos que no se pudieron generar
     * @return
     * @throws Exception
     */
    private Document generarHTML(CompaniaDTO companiaDTO,
                                 AreaTrabajoDTO areaTrabajo, 
                                 Impresion datosImpresion,
                                 Collection<DocumentoDTO> docsErrores) throws Exception{
        try {
            // Journal XML supplied by the caller is parsed and returned as is: no records are
            // built, nothing goes into docsErrores and the document list is not pruned.
            if(datosImpresion.getContenidoXML() != null){
                return TransformerUtil.stringToXMLDocument(datosImpresion.getContenidoXML());
            }        
            // The journal is assembled as text and parsed only at the end, so every fragment must
            // be well formed on its own.
            String contenidoXML = "";
            contenidoXML += "<journal> \n";
            contenidoXML += "<cabecera> \n";
            // The header uses the company record; each registro later repeats the same tag names
            // with the issuer data from the document's own additional info.
            contenidoXML += "<razonSocial>"+StringEscapeUtils.escapeXml(companiaDTO.getNombreCompania())+"</razonSocial> \n" ;
            contenidoXML += "<nomComercial>"+StringEscapeUtils.escapeXml(companiaDTO.getNombreComercialCompania())+"</nomComercial> \n" ;
            contenidoXML += "<dirMatriz>"+StringEscapeUtils.escapeXml(companiaDTO.getDireccionMatriz())+"</dirMatriz> \n" ;
            // Only telefono and sucursal are guarded for null. StringEscapeUtils.escapeXml returns
            // null for null input, which string concatenation writes as the text null.
            String telefono = companiaDTO.getTelefonoCompania()!=null?companiaDTO.getTelefonoCompania():"";
            contenidoXML += "<telefonoCom>"+StringEscapeUtils.escapeXml(telefono)+"</telefonoCom> \n" ;
            contenidoXML += "<cont>"+StringEscapeUtils.escapeXml(companiaDTO.getResolucionContribuyenteEspecial())+"</cont> \n" ;
            contenidoXML += "<tipcont>"+StringEscapeUtils.escapeXml(companiaDTO.getClaseContribuyenteDTO().getNombreCatalogoValor())+"</tipcont> \n" ;
            contenidoXML += "<sucursal>"+(areaTrabajo.getDireccionAreaTrabajo()==null?""
                                          :StringEscapeUtils.escapeXml(areaTrabajo.getDireccionAreaTrabajo()))+"</sucursal> \n" ;
            contenidoXML += "<ruc>"+companiaDTO.getNumeroRuc()+"</ruc> \n" ;
            contenidoXML += "</cabecera> \n";
            contenidoXML += "<registros> \n";
                       
            EstablecimientoSRIDTO establecimientoSRIDTO = null;
            ImpuestoDTO impuesto = new ImpuestoDTO();
            // The tax code comes from a bundle key; the first match supplies the percentage that
            // each detail line is compared against for the + mark.
            impuesto.getId().setCodigoImpuesto(Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero")));
            SearchResultDTO<ImpuestoDTO> impuestoSearch = this.administradorG.obtenerImpuestoByObjectPaged(impuesto);
            // An empty tax result throws here, before any document is handled, so the whole batch
            // fails rather than one record.
            impuesto = impuestoSearch.getResults().iterator().next();
            for(DocumentoDTO documento : datosImpresion.getDocumentos()){
                try {
                    // The establishment is resolved for the first document only, keyed by its
                    // company, system id and work area, and reused for every later document.
                    if(establecimientoSRIDTO == null){                    
                        establecimientoSRIDTO = new EstablecimientoSRIDTO();
                        establecimientoSRIDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
                        establecimientoSRIDTO.getId().setSystemIdAuditoria(documento.getSystemId());
                        establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
                        establecimientoSRIDTO.setAreaTrabajo(new AreaTrabajoDTO());
                        // The first establishment returned is the one used; its work area decides
                        // MAT or SUC in each record.
                        Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG.findEstablecimientoSRI(establecimientoSRIDTO, null);
                        establecimientoSRIDTO = establecimientos.iterator().next();
                    }
                    String contenidoDocumentoXML = "";
                    // Remittance guides go to generarXMLGuia with the raw print context; every
                    // other type is built as an invoice-style record.
                    if(documento.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"))){
                        contenidoDocumentoXML = generarXMLGuia(documento, establecimientoSRIDTO,datosImpresion.getContextoImpresion());
                    }
                    else{
                        contenidoDocumentoXML = generarXML(documento, establecimientoSRIDTO, impuesto,datosImpresion);
                    }
                    // A fragment is appended only once fully built, so a failure in the middle of
                    // a document adds nothing to the journal.
                    contenidoXML += contenidoDocumentoXML;
                }catch (Exception e) {
                    LOG.error("Error: ", e);
                    LOG.info("impresos: "+ docsErrores.size());
                    // The failed document's authorization number is overwritten with the novedad
                    // text, and the document joins docsErrores for the error email.
                    documento.setNpNumeroAutorizacion(FacturacionMessages.getString("ec.com.smx.facturacion.imprimir.novedad"));
                    docsErrores.add(documento);                    
                    LOG.info("impresos 2: "+ docsErrores.size()); 
                    LOG.error("problemas al generar HTML "+e);
                }
            }

            // The registros and journal tags close even when every document failed, giving a
            // journal with a header and no records.
            contenidoXML += "</registros> \n";
            contenidoXML += "</journal>";
            LOG.info("result contenidoXML: "+ contenidoXML);
            // A parse error at this point is not handled per document, so it fails the whole
            // batch.
            Document result = TransformerUtil.stringToXMLDocument(contenidoXML);
            // Failed documents are removed from the Impresion list itself, so callers afterwards
            // see only what was rendered.
            for(DocumentoDTO documento : docsErrores){
                datosImpresion.getDocumentos().remove(documento);                
            }
            // An empty list after pruning, or one that was empty from the start, yields null,
            // which callers treat as nothing to print.
            if(datosImpresion.getDocumentos().isEmpty()){
              result = null;
            }
            LOG.info("impresos: "+ datosImpresion.getDocumentos().size());            
            return result;
        } catch (TransformerException e) {
            // Only TransformerException is caught and wrapped in a plain Exception; any other
            // error leaves the method unchanged.
            LOG.info("error en todos");
            LOG.error("Error: ", e);
            throw new Exception(e);
        }
    }
   
    /**    
     *
     * @return String obtiene el String del XSL
     */
    public static String obtenerXSL(Boolean esGuia){
        // esGuia is unboxed, so it must not be null; both template locations are bundle keys,
        // loaded through obtenerPlantillaHTML.
        String plantilla = "";
        if(esGuia){
            plantilla = FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.guiaRemision");
        }
        else{
            plantilla = FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.factura");
        }
        String contenidoXSL = "";
        contenidoXSL = TransformerUtil.obtenerPlantillaHTML(plantilla);
        LOG.info("plantilla: "+ plantilla);
        return contenidoXSL;
    }
    
    /**
     *
     * @param documentoDTO
     * @param establecimientoSRIDTO
     * @param impuesto
     * @param datosImpresion
     * @return
     * @throws Exception
     */
    private String generarXML(DocumentoDTO documentoDTO,
                              EstablecimientoSRIDTO establecimientoSRIDTO,
                              ImpuestoDTO impuesto,
                              Impresion datosImpresion
                            ) throws Exception{
        // The authorization is looked up by company and the document's authorization code.
        AutorizacionDTO autorizacionDTO = new AutorizacionDTO();
        autorizacionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
        autorizacionDTO.getId().setCodigoAutorizacion(documentoDTO.getCodigoAutorizacion());
        Collection<AutorizacionDTO> autorizacionCol = servicioAditoriaG.findAutorizaciones(autorizacionDTO, null);
        // The first element is taken, so an empty result throws here and generarHTML records the
        // document as failed.
        autorizacionDTO = (AutorizacionDTO)autorizacionCol.toArray()[0];
        String direccion = documentoDTO.getDireccionCliente();
        if(direccion==null) {
            direccion ="";
        }
        
        Long codigoImpreso = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impreso"));        
        String contenidoXML = "";
        // getEsMatriz is unboxed, so a null head-office flag on the establishment's work area
        // throws and fails the document.
        String tipoEstablecimiento = "SUC";
        if(establecimientoSRIDTO.getAreaTrabajo().getEsMatriz()){
            tipoEstablecimiento = "MAT";
        }
        contenidoXML += "<registro> \n";
        contenidoXML += "<tipoEst>"+StringEscapeUtils.escapeXml(tipoEstablecimiento)+"</tipoEst> \n";
        contenidoXML += "<contenido>\n";
        contenidoXML += StringEscapeUtils.escapeXml(documentoDTO.getNumeroDocumento());
        contenidoXML += "</contenido>\n";
        contenidoXML += "<nomCliente>"+StringEscapeUtils.escapeXml(documentoDTO.getNombreCliente())+"</nomCliente> \n" ;
        contenidoXML += "<dirCliente>"+StringEscapeUtils.escapeXml(direccion)+"</dirCliente> \n";
        contenidoXML += "<numDocCliente>"+StringEscapeUtils.escapeXml(documentoDTO.getNumDocumentoCliente())+"</numDocCliente> \n";
        contenidoXML += "<tipoDoc>"+StringEscapeUtils.escapeXml(documentoDTO.getCodigoTipoDocumento())+"</tipoDoc> \n";
        String observacion = documentoDTO.getDescripcion()!=null?documentoDTO.getDescripcion():"";
        contenidoXML += "<observacion>"+StringEscapeUtils.escapeXml(observacion)+"</observacion> \n" ;
        
        
        //Se evalua si se imprime original o copia
        String contextoImpresion=datosImpresion.getContextoImpresion();
        // COP asks for a copy, but when the document has no entry in the printed state the record
        // is labelled ORI, so a document that was never printed comes out as the original.
        if("COP".equals(contextoImpresion)){
           LOG.info("Llego copia, {}","COP");
           DocumentoEstadoDTO documentoEstado = new DocumentoEstadoDTO();
           documentoEstado.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
           documentoEstado.setCodigoEstado(codigoImpreso);
           // The history lookup filters on document code and the printed state only.
           Collection<DocumentoEstadoDTO> docEstados = this.facturacionG.obtenerDocumentoEstadoByObject(documentoEstado, null);
           LOG.info("se encontraron ya impresiones: {} ",docEstados.isEmpty());
           if(docEstados.isEmpty()) {
           contextoImpresion = "ORI";	
           LOG.info("va original: {}",contextoImpresion);   
           }
        }
        // getNombreDocumento receives the possibly adjusted context; any value other than COP
        // passes through unchanged.
        contenidoXML += "<nombreDocumento>"+StringEscapeUtils.escapeXml(FacturacionUtil.getNombreDocumento(documentoDTO.getCodigoTipoDocumento(), contextoImpresion))+"</nombreDocumento> \n" ;
        String telefono = documentoDTO.getTelefonoCliente();
        if(telefono==null){
            telefono = "";
        }
        contenidoXML += "<telefono>"+StringEscapeUtils.escapeXml(telefono)+"</telefono> \n" ;
        contenidoXML += "<codigoJDE>"+documentoDTO.getCodigoJDE()+"</codigoJDE> \n";
        // A null discount prints as 0.
        Double descuento = documentoDTO.getValorDescuento();
        if(descuento==null){
            descuento = 0.0;
        }
        // new BigDecimal(double) writes the exact binary value of the double, e.g. 0.5 prints as
        // 0.5 but 0.1 prints a long expansion starting 0.1000000000000000055.
        contenidoXML += "<descuento>"+(new BigDecimal(descuento.doubleValue()))+"</descuento> \n";
        contenidoXML += "<femi>"+documentoDTO.getFechaEmisionS()+"</femi> \n";
        // tar0 adds the zero-rate subtotal and the base not subject to IVA, e.g. 10.0 and 5.0 give
        // 15.
        BigDecimal subTotal0 = new BigDecimal(documentoDTO.getSubTotal0()+documentoDTO.getBaseNoObjetoIVA());
        contenidoXML += "<tar0>"+subTotal0+"</tar0> \n";
        contenidoXML += "<tarIVA>"+(new BigDecimal(documentoDTO.getSubTotalIVA()))+"</tarIVA> \n";
        contenidoXML += "<subTotal>"+(new BigDecimal(documentoDTO.getSubTotal()))+"</subTotal> \n";
        // valComEmpty is false only for a non-null commission other than 0.0, and only then is
        // valCom written.
        Double valorComision = 0.0;
        if(!valorComision.equals(documentoDTO.getValorComision()) && documentoDTO.getValorComision()!=null){
          contenidoXML += "<valComEmpty>false</valComEmpty> \n";
          contenidoXML += "<valCom>"+(new BigDecimal(documentoDTO.getValorComision()))+"</valCom> \n";
        }
        else{
          contenidoXML += "<valComEmpty>true</valComEmpty> \n";
        }
        contenidoXML += "<iva>"+(new BigDecimal(documentoDTO.getValorIVA()))+"</iva> \n";
        contenidoXML += "<total>"+(new BigDecimal(documentoDTO.getValorTotal()))+"</total> \n";
        contenidoXML += "<aut>"+autorizacionDTO.getNumeroAutorizacion()+"</aut> \n";
        contenidoXML += "<cadautdes>"+autorizacionDTO.getFechaDesdeS()+"</cadautdes> \n";        
        contenidoXML += "<cadaut>"+autorizacionDTO.getFechaCaducidadS()+"</cadaut> \n";
        // porIVA comes from the document itself here; the electronic variant reads it from the
        // signed receipt instead.
        contenidoXML += "<porIVA>"+documentoDTO.getPorcentajeIVA()+"</porIVA> \n";
        // Each registro carries its own issuer data from the document's additional info, under the
        // same tag names as the journal header.
        contenidoXML += obtenerXmlInfoAdicional(documentoDTO);
        
        // Each semicolon-separated piece becomes one observacionesA element, empty ones included:
        // a;;b gives three with the middle one empty. split drops trailing empties, so a; gives
        // one, and an empty string still gives one empty element.
        String observacionAdicional = documentoDTO.getObservacionAdicional()!=null?documentoDTO.getObservacionAdicional():"";
		String lineas[] = observacionAdicional.split(";");
		for(int index = 0; index < lineas.length;index++){
			contenidoXML += "<observacionesA>";
			if(lineas[index]!=null && lineas[index].length()>0){
			    contenidoXML += "<observaciones>"+StringEscapeUtils.escapeXml(lineas[index])+"</observaciones>";
			}
			contenidoXML += "</observacionesA>";
		}
        
        // Prototype for the detail search: the empty article, brand, measure, barcode-log and
        // annex objects are set on it before the query, which asks for lines ordered by
        // id.codigoDetalle ascending.
        DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
        detalle.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
        detalle.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
        ArticuloDTO articuloDTO = new ArticuloDTO();
        articuloDTO.setArticuloComercialDTO(new ArticuloComercialDTO());
        articuloDTO.getArticuloComercialDTO().setMarcaComercialArticulo(new MarcaArticuloDTO());
        articuloDTO.setArticuloMedidaDTO(new ArticuloMedidaDTO());
        Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<ArticuloBitacoraCodigoBarrasDTO>();
        ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
        articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
        articuloDTO.setArtBitCodBarCol(articuloBitacoraCol);
        detalle.setArticulo(articuloDTO);

        List<AnexoDetalleDocumentoDTO> anexosTemp = new ArrayList<AnexoDetalleDocumentoDTO>();
        AnexoDetalleDocumentoDTO anexoTemp = new AnexoDetalleDocumentoDTO();
        anexosTemp.add(anexoTemp);
        detalle.setAnexos(anexosTemp);
        OrderBy ordenaciones = OrderBy.orderAsc(new String[]{"id.codigoDetalle"});
        detalle.setOrderByField(ordenaciones);
        
        // The loaded lines replace the document's detalles, so printing changes the DTO that the
        // caller passed in.
        documentoDTO.setDetalles(new ArrayList<DetalleDocumentoDTO>(this.facturacionG.obtenerDetDocumentoByObject(detalle)));

        // Turns true once any line has an internal article with article data, which sets the
        // tieneUM flag for the template.
        Boolean esArticulo = false;
        for(DetalleDocumentoDTO detalleDocumentoDTO : documentoDTO.getDetalles()){
            contenidoXML += "<detalle> \n";
            contenidoXML+="<codigo>"+detalleDocumentoDTO.getId().getCodigoDetalle()+"</codigo>"+"\n";

            Float porcentajeIva = detalleDocumentoDTO.getPorcentajeIVA();

            String asterisco = "";
            // The + mark is added only when the line's IVA percentage equals the tax percentage
            // looked up in generarHTML by equals.
            if(porcentajeIva!=null && porcentajeIva.equals(impuesto.getPorcentaje())){
                asterisco = "+";
            }
            contenidoXML += "<asterisco>"+asterisco+"</asterisco>";

            contenidoXML +="<codigoCon>";
             // Code priority: an internal article gives its active barcode, otherwise the external
             // article code, otherwise the concept code.
             String codigo = StringEscapeUtils.escapeXml(String.valueOf(detalleDocumentoDTO.getCodigoConcepto()));
            // An internal article must come with an active barcode; a missing one throws and the
            // document is recorded as failed.
            if(detalleDocumentoDTO.getCodigoArticuloInterno()!=null)
                codigo = StringEscapeUtils.escapeXml(detalleDocumentoDTO.getArticulo().getCodigoBarrasActivo().getId().getCodigoBarras());
            else if(detalleDocumentoDTO.getCodigoArticuloExterno()!=null)
                codigo = StringEscapeUtils.escapeXml(detalleDocumentoDTO.getCodigoArticuloExterno());
            
            contenidoXML+=codigo;
            contenidoXML+="</codigoCon>\n";
            
            String descripcion = detalleDocumentoDTO.getDescripcionConcepto();
            // Internal articles describe themselves as description, brand and measure joined with
            // a space and dash, e.g. D -B -M; external ones use only the article description;
            // other lines keep the concept description.
            if(detalleDocumentoDTO.getCodigoArticuloInterno()!=null && detalleDocumentoDTO.getArticulo()!=null){
                descripcion = detalleDocumentoDTO.getDescripcionArticulo();
                if(detalleDocumentoDTO.getArticulo().getArticuloComercialDTO()!=null && detalleDocumentoDTO.getArticulo().getArticuloComercialDTO().getMarcaComercialArticulo()!=null)
                   descripcion += " -"+detalleDocumentoDTO.getArticulo().getArticuloComercialDTO().getMarcaComercialArticulo().getNombre();
                if(detalleDocumentoDTO.getArticulo().getArticuloMedidaDTO()!=null)
                    descripcion += " -"+detalleDocumentoDTO.getArticulo().getArticuloMedidaDTO().getReferenciaMedida();
                esArticulo=true;                
            }
            else if(detalleDocumentoDTO.getCodigoArticuloExterno()!=null){
                descripcion = detalleDocumentoDTO.getDescripcionArticulo();
            }
            
            
            // Annexes come with each loaded line, since the search prototype asked for them.
            Collection<AnexoDetalleDocumentoDTO> anexos = detalleDocumentoDTO.getAnexos();    
            Boolean seleccionAnexo = true;
            // In annex-only mode the first annex replaces the description, prefixed with a dash
            // and two spaces, and seleccionAnexo false makes the loop below skip that annex;
            // annexes A, B and C print description -  A and annex tags for B and C.
            if(documentoDTO.getImprimeSoloAnexos()!=null && documentoDTO.getImprimeSoloAnexos().equals("1")){
                LOG.debug("---Entro al Anexo: {} -{}"+documentoDTO.getImprimeSoloAnexos());
                if(anexos!=null && !anexos.isEmpty()){
                    AnexoDetalleDocumentoDTO primerAnexo = anexos.iterator().next();
                    descripcion = "-  "+primerAnexo.getDescripcionReferencia();
                    seleccionAnexo = false;
                }
            }
            
            contenidoXML+="<descripcion>"+StringEscapeUtils.escapeXml(descripcion)+"</descripcion>"+"\n";
            // A null handling unit prints as 1.
            Integer unidadManejo = detalleDocumentoDTO.getUnidadManejoArticulo()==null?1:detalleDocumentoDTO.getUnidadManejoArticulo().intValue();
            contenidoXML+="<unidadManejo>"+unidadManejo+"</unidadManejo>"+"\n";

            String impuestoS = "";
            // objetoIVA 1 marks the line with I; any other value leaves imp empty.
            if("1".equals(detalleDocumentoDTO.getObjetoIVA())){
                    impuestoS = "I";
            }

            contenidoXML+="<imp>"+impuestoS+"</imp>"+"\n";
            contenidoXML+="<precio>"+(new BigDecimal(detalleDocumentoDTO.getValorUnitario()))+"</precio>"+"\n";
            contenidoXML+="<precioTotal>"+(new BigDecimal(detalleDocumentoDTO.getValorTotal()))+"</precioTotal>"+"\n";            
            contenidoXML+="<cantidad>"+(new BigDecimal(detalleDocumentoDTO.getCantidad()))+"</cantidad>"+"\n";



            // seleccionAnexo suppresses only the first iteration and is then reset. A null annex
            // collection makes this loop throw, and the document is recorded as failed.
            for (AnexoDetalleDocumentoDTO anexo : anexos) {
            	if(seleccionAnexo){
            		contenidoXML += "<anexo><descripcion>"+StringEscapeUtils.escapeXml(anexo.getDescripcionReferencia())+"</descripcion></anexo>\n";
            	}
                seleccionAnexo = true;
            }
            contenidoXML += "</detalle> \n";
        }
        // tieneUM reflects the whole document: one internal-article line is enough for true.
        if(esArticulo){
            contenidoXML += "<tieneUM>true</tieneUM> \n";
        }
        else{
            contenidoXML += "<tieneUM>false</tieneUM> \n";
        }
        // Credit notes add docRelacion: the origin's number when the first relation's origin is an
        // invoice, else the external related number, else an empty element.
        if(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())){
            DocumentoRelacionDTO docRelacion = new DocumentoRelacionDTO();
            docRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
            docRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
            docRelacion.setOrigen(new DocumentoDTO());
            SearchResultDTO<DocumentoRelacionDTO> docRelacionSearh = facturacionG.obtenerDocumentoRelacionByObjectPaged(docRelacion, null);
            // Only the first relation's origin type is checked, and that same first relation
            // supplies the number.
            if(docRelacionSearh.getResults()!=null && !docRelacionSearh.getResults().isEmpty() && ((DocumentoRelacionDTO)docRelacionSearh.getResults().toArray()[0]).getOrigen().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))){
                docRelacion = docRelacionSearh.getResults().iterator().next();
                contenidoXML += "<docRelacion>"+docRelacion.getOrigen().getNumeroDocumento()+"</docRelacion> \n";
            }
            else if(documentoDTO.getNumDocExtRel()!=null){
                contenidoXML += "<docRelacion>"+documentoDTO.getNumDocExtRel()+"</docRelacion> \n";
            }
            else{
                contenidoXML += "<docRelacion></docRelacion> \n";
            }
        }
        // The fragment is returned unparsed; generarHTML parses it only as part of the full
        // journal.
        contenidoXML += "</registro> \n";
        return contenidoXML;
        
    }


    /**
     * @param documentoDTO
     * @return contenido en xml para las columnas de informacion adicional.
     */
    private String obtenerXmlInfoAdicional(DocumentoDTO documentoDTO) throws FacturacionException{
        // Both generarXML variants and generarXMLGuia use this for the issuer block inside each
        // registro.
        String contenidoXMLLocal ="";
        DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO;
        // Info already on the document wins, using the first element its set yields; otherwise it
        // is queried by company and document code.
        if(documentoDTO.existenDetallesInfoAdicional()){
          documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO.getDocumentoInfoAdicionalDetalle()
                  .toArray()[0];
        }else{
          documentoInfoAdicionalDTO = new DocumentoInfoAdicionalDTO();
          documentoInfoAdicionalDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
          documentoInfoAdicionalDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
          Collection<DocumentoInfoAdicionalDTO> infoAdicionalCol = facturacionG.obtenerDocumentoInfoAdicional(documentoInfoAdicionalDTO,null);
          // With no stored row the empty prototype is kept, so its null fields print as the text
          // null in every tag except telefonoCom and sucursal, which become empty.
          if(infoAdicionalCol!=null && !infoAdicionalCol.isEmpty()){
            documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) infoAdicionalCol.toArray()[0];
          }
        }
        contenidoXMLLocal += "<razonSocial>"+StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getRazonSocial())+"</razonSocial> \n" ;
        contenidoXMLLocal += "<nomComercial>"+StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getNombreComercial())+"</nomComercial> \n" ;
        contenidoXMLLocal += "<dirMatriz>"+StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getDireccionMatriz())+"</dirMatriz> \n" ;
        String telefonoMatriz = documentoInfoAdicionalDTO.getTelefonoMatriz()!=null?documentoInfoAdicionalDTO.getTelefonoMatriz():"";
        contenidoXMLLocal += "<telefonoCom>"+StringEscapeUtils.escapeXml(telefonoMatriz)+"</telefonoCom> \n" ;
        contenidoXMLLocal += "<cont>"+StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getResolucionContribuyente())+"</cont> \n" ;
        contenidoXMLLocal += "<tipcont>"+StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getClaseContribuyente())+"</tipcont> \n" ;
        contenidoXMLLocal += "<sucursal>"+(documentoInfoAdicionalDTO.getDireccionSucursal()==null?""
                                                                    :StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getDireccionSucursal()))+"</sucursal> \n" ;
        contenidoXMLLocal += "<ruc>"+documentoInfoAdicionalDTO.getNumeroRuc()+"</ruc> \n" ;
        return contenidoXMLLocal;
    }
    
     /**
     *
     * @param documentoDTO
     * @param establecimientoSRIDTO
     * @param contextoDocumento
     * @return
     * @throws Exception
     */
    private String generarXMLGuia(DocumentoDTO documentoDTO,
                              EstablecimientoSRIDTO establecimientoSRIDTO,String contextoDocumento) throws Exception{
        // As in generarXML, the first authorization for the document's code is taken, and an empty
        // result throws and fails the guide.
        AutorizacionDTO autorizacionDTO = new AutorizacionDTO();
        autorizacionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
        autorizacionDTO.getId().setCodigoAutorizacion(documentoDTO.getCodigoAutorizacion());
        Collection<AutorizacionDTO> autorizacionCol = servicioAditoriaG.findAutorizaciones(autorizacionDTO, null);
        autorizacionDTO = (AutorizacionDTO)autorizacionCol.toArray()[0]; 
        
        String contenidoXML = "";
        // Same MAT or SUC rule as the invoice records, read from the establishment's work area.
        String tipoEstablecimiento = "SUC";
        if(establecimientoSRIDTO.getAreaTrabajo().getEsMatriz()){
            tipoEstablecimiento = "MAT";
        }
        
        contenidoXML += "<registro> \n";  
        contenidoXML += "<tipoEst>"+StringEscapeUtils.escapeXml(tipoEstablecimiento)+"</tipoEst> \n";
        contenidoXML += "<contenido>\n";
        contenidoXML += documentoDTO.getNumeroDocumento();
        contenidoXML += "</contenido>\n";
        contenidoXML += "<femi>"+documentoDTO.getFechaEmisionS()+"</femi> \n";
        contenidoXML += "<aut>"+autorizacionDTO.getNumeroAutorizacion()+"</aut> \n";
        contenidoXML += "<cadautdes>"+autorizacionDTO.getFechaDesdeS()+"</cadautdes> \n";
        contenidoXML += "<cadaut>"+autorizacionDTO.getFechaCaducidadS()+"</cadaut> \n";
        // Same semicolon split into observacionesA elements as in generarXML.
        String observacionAdicional = documentoDTO.getObservacionAdicional()!=null?documentoDTO.getObservacionAdicional():"";
		String lineas[] = observacionAdicional.split(";");
		for(int index = 0; index < lineas.length;index++){
			contenidoXML += "<observacionesA>";
			if(lineas[index]!=null && lineas[index].length()>0){
			    contenidoXML += "<observaciones>"+StringEscapeUtils.escapeXml(lineas[index])+"</observaciones>";
			}
			contenidoXML += "</observacionesA>";
		}
        // Escaped text for the departure point, consignee name and arrival point; the consignee id
        // is written as is.
        contenidoXML += "<dirPartida>"+StringEscapeUtils.escapeXml(documentoDTO.getPuntoPartida())+"</dirPartida> \n";
        contenidoXML += "<razonSocialDestinatario>"+StringEscapeUtils.escapeXml(documentoDTO.getRazonSocialDestinatario())+"</razonSocialDestinatario> \n";
        contenidoXML += "<rucCedulaDestinatario>"+documentoDTO.getNumDocumentoDestinatario()+"</rucCedulaDestinatario> \n";
        contenidoXML += "<dirDestinatario>"+StringEscapeUtils.escapeXml(documentoDTO.getPuntoLlegada())+"</dirDestinatario> \n";
        
        
        // A semicolon in the additional observation splits it into secDirDestinatario and
        // refDirDestinatario, e.g. X;Y gives X and Y; X; omits refDirDestinatario; without a
        // semicolon both tags are empty. The same text also feeds the observacionesA loop above.
        if(documentoDTO.getObservacionAdicional()!= null && documentoDTO.getObservacionAdicional().contains(";")){
            String[] observacion = documentoDTO.getObservacionAdicional().split(";");
            contenidoXML += "<secDirDestinatario>"+StringEscapeUtils.escapeXml(observacion[0])+"</secDirDestinatario> \n";
            if(observacion.length > 1){
            	contenidoXML += "<refDirDestinatario>"+StringEscapeUtils.escapeXml(observacion[1])+"</refDirDestinatario> \n";
            }
        }else{
            contenidoXML += "<secDirDestinatario></secDirDestinatario> \n";
            contenidoXML += "<refDirDestinatario></refDirDestinatario> \n";
        	
        }
        
        
        
        // Transport dates and plate are written through their getters without escaping.
        contenidoXML += "<fechaIniTransporte>"+documentoDTO.getFechaInicioTrasladoS()+"</fechaIniTransporte> \n";
        contenidoXML += "<fechaFinTransporte>"+documentoDTO.getFechaTerminacionTrasladoS()+"</fechaFinTransporte> \n";
        contenidoXML += "<placa>"+documentoDTO.getPlaca()+"</placa> \n";
        contenidoXML += "<tipoDoc>"+documentoDTO.getCodigoTipoDocumento()+"</tipoDoc> \n";
        // The context goes straight through here, without the COP-to-ORI check that invoice
        // records make.
        contenidoXML += "<nombreDocumento>"+FacturacionUtil.getNombreDocumento(documentoDTO.getCodigoTipoDocumento(),contextoDocumento)+"</nombreDocumento> \n" ;
        contenidoXML+="<rucCedulaTransportista>"+documentoDTO.getNumDocumentoTransportista()+"</rucCedulaTransportista>"+"\n";
        contenidoXML += "<razonSocialTransportista>"+StringEscapeUtils.escapeXml(documentoDTO.getRazonSocialTransportista())+"</razonSocialTransportista> \n";
        contenidoXML+="<direccionTransportista>"+StringEscapeUtils.escapeXml(documentoDTO.getDireccionTransportista())+"</direccionTransportista>"+"\n";
        contenidoXML += "<identificacionRemitente>"+documentoDTO.getIdentificacionRemitente()+"</identificacionRemitente> \n";
        contenidoXML += "<motivoTraslado>"+StringEscapeUtils.escapeXml(documentoDTO.getMotivoTraslado())+"</motivoTraslado> \n";
        contenidoXML += "<docAduaneroUnico>"+documentoDTO.getDocUniImpForUniExp()+"</docAduaneroUnico> \n";
        contenidoXML += obtenerXmlInfoAdicional(documentoDTO);
        // Guide details need only the barcode-log prototype, since the template reads barcode,
        // article description and the observation pieces.
        DetalleDocumentoDTO detalleDocumentoBusquedaDTO = new DetalleDocumentoDTO();
        detalleDocumentoBusquedaDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
        detalleDocumentoBusquedaDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
        ArticuloDTO articuloDTO = new ArticuloDTO();
        Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<ArticuloBitacoraCodigoBarrasDTO>();
        ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
        articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
        articuloDTO.setArtBitCodBarCol(articuloBitacoraCol);
        detalleDocumentoBusquedaDTO.setArticulo(articuloDTO);
        // Guide lines are read through dataGestor with no ordering set, unlike the ordered
        // invoice-line query.
        Collection<DetalleDocumentoDTO> detalles = dataGestor.findObjects(detalleDocumentoBusquedaDTO);
        for(DetalleDocumentoDTO detalleDocumentoDTO : detalles){
            contenidoXML += "<detalle> \n";            
            contenidoXML+="<codigo>"+detalleDocumentoDTO.getId().getCodigoDetalle()+"</codigo>"+"\n";
            contenidoXML+="<codigoCon>"+detalleDocumentoDTO.getCodigoConcepto()+"</codigoCon>"+"\n";
            contenidoXML+="<descripcion>"+StringEscapeUtils.escapeXml(detalleDocumentoDTO.getDescripcionConcepto())+"</descripcion>"+"\n";            
            String impuesto = "";
            if("1".equals(detalleDocumentoDTO.getObjetoIVA())){
                impuesto = "I";
            }
            contenidoXML+="<imp>"+impuesto+"</imp>"+"\n";
            contenidoXML+="<precio>"+detalleDocumentoDTO.getValorUnitario()+"</precio>"+"\n";
            contenidoXML+="<cantidad>"+detalleDocumentoDTO.getCantidad()+"</cantidad>"+"\n";
            // Every guide line needs an active barcode; a missing one throws and the guide is
            // recorded as failed.
            contenidoXML+="<codigoBarras>"+StringEscapeUtils.escapeXml(detalleDocumentoDTO.getArticulo().getCodigoBarrasActivo().getId().getCodigoBarras())+"</codigoBarras>"+"\n";
            contenidoXML+="<descArticulo>"+StringEscapeUtils.escapeXml(detalleDocumentoDTO.getDescripcionArticulo())+"</descArticulo>"+"\n";
            // The line observation packs brand, model and serial separated by semicolons, e.g.
            // M;X1;S9; missing pieces print empty, and a null observation is treated as an empty
            // string.
            String[] observacionDetalle = StringUtils.defaultString(detalleDocumentoDTO.getObservacionDetalle()).split(";");
            contenidoXML+="<marcaArticulo>"+StringEscapeUtils.escapeXml(observacionDetalle.length > 0 ? observacionDetalle[0] : "")+"</marcaArticulo>"+"\n";
            contenidoXML+="<modeloArticulo>"+StringEscapeUtils.escapeXml(observacionDetalle.length > 1 ? observacionDetalle[1] : "")+"</modeloArticulo>"+"\n";
            contenidoXML+="<numSerieArticulo>"+StringEscapeUtils.escapeXml(observacionDetalle.length > 2 ? observacionDetalle[2] : "")+"</numSerieArticulo>"+"\n";
               
            contenidoXML+="<unidad>"+detalleDocumentoDTO.getUnidad()+"</unidad>"+"\n";
            // A null guide description prints as an empty element.
            String descripcionGuia = detalleDocumentoDTO.getDescripcionGuiaRemision()!=null?detalleDocumentoDTO.getDescripcionGuiaRemision():"";
            LOG.info("descripcionGuia "+ descripcionGuia);
            contenidoXML+="<descripcionGuia>"+StringEscapeUtils.escapeXml(descripcionGuia)+"</descripcionGuia>"+"\n";
            contenidoXML += "</detalle> \n";
        }
        // An external related number also brings its authorization number; without one both tags
        // are empty.
        if(documentoDTO.getNumDocExtRel()!=null){
            contenidoXML += "<docRelacion>"+documentoDTO.getNumDocExtRel()+"</docRelacion> \n";
            contenidoXML += "<numAutRelacion>"+documentoDTO.getAutDocRelacion()+"</numAutRelacion> \n";
        }
        else{
            contenidoXML += "<docRelacion></docRelacion> \n";
            contenidoXML += "<numAutRelacion></numAutRelacion> \n";            
        }

        LOG.info("result datosImpresion.getContenidoXMLAdicional(): "+ documentoDTO.getNpXmlDatosAdicionales());
        // Extra XML stored on the document is appended raw inside the registro, so it must be a
        // well-formed fragment or the journal parse fails for the whole batch.
        if(!StringUtils.isEmpty(documentoDTO.getNpXmlDatosAdicionales())){
            
          contenidoXML += documentoDTO.getNpXmlDatosAdicionales();
        }        
        contenidoXML += "</registro> \n";
        return contenidoXML;
        
    }
    
    /**
     * Splits documents by their state history: any that ever held the annulled or printed-annulled
     * state move to printed-annulled, the rest to nuevoEstado. The authorization is the
     * corporativo AutorizacionDTO, not the auditoria one imported above; null selects the updates
     * without it.
     */
    public void registroDeEstadosAnulados(Collection<DocumentoDTO> documentos,ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO autorizacion,Long nuevoEstado) throws FacturacionException{
        Collection<DocumentoDTO> docAnulados = new ArrayList<DocumentoDTO>();
        Collection<DocumentoDTO> docNoAnulados = new ArrayList<DocumentoDTO>();
        // Read once here, yet the history loop below reads both codes again from the bundle for
        // every entry.
        Long codigoImpresoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impresoanulado"));
        for(DocumentoDTO doc:documentos){
            // History is queried once per document, by company and document code.
            DocumentoEstadoDTO docEstadoBus = new DocumentoEstadoDTO();
            docEstadoBus.getId().setCodigoCompania(doc.getId().getCodigoCompania());
            docEstadoBus.setCodigoDocumento(doc.getId().getCodigoDocumento());
            Collection<DocumentoEstadoDTO> historicoDoc = facturacionG.obtenerDocumentoEstadoByObject(docEstadoBus, null);
            boolean esAnulado=false;
            for(DocumentoEstadoDTO docEstaIt:historicoDoc){
                  // One matching entry is enough; the loop stops at the first match.
                  if(docEstaIt.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impresoanulado")))||docEstaIt.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")))){
                      esAnulado=true;
                      break;
                  }
            }
            // The document's current codigoEstado is not consulted; only its recorded history
            // decides the group.
            if(esAnulado){
                docAnulados.add(doc);
            }else{
                docNoAnulados.add(doc);
            }
        }
        // Non-annulled documents are updated first, then the group with annulled history, both in
        // the same call.
        if (autorizacion == null) {
            facturacionG.actualizarEstadoDocumentos(docNoAnulados, nuevoEstado);
            facturacionG.actualizarEstadoDocumentos(docAnulados, codigoImpresoAnulado);
        } else {
            facturacionG.actualizarEstadoDocumentos(docNoAnulados, nuevoEstado, autorizacion);
            facturacionG.actualizarEstadoDocumentos(docAnulados, codigoImpresoAnulado, autorizacion);
        }
    }   
    
    public void impresionParcialComprobantesElectronicos(Impresion datosImpresion) throws FacturacionException{
        
        // Same flow as impresionParcial, but no document state or print-mode update is made before
        // or after printing; only the print job and the email happen.
        RemotePrinterService servicioImpresora = RemoteFactory.getInstance().getPrinterService();
        ImpresoraFo impl = new ImpresoraFoImpl();
        Map<String, Object> parametrosPlantillaXslFo = new HashMap<String, Object>();
        ConfiguracionPaginaFo configuracionPagina = getConfiguracionPagina(datosImpresion.getTipoFormato(), datosImpresion.getOrientacionPagina());
        Collection<DocumentoDTO> documentosImpresion = datosImpresion.getDocumentos();
        UserDto usuario = datosImpresion.getUsuarioImpresion();
        String nombreImpresora = datosImpresion.getNombreImpresora();
        Long nuevoEstado = datosImpresion.getNuevoEstado();  
        Long estadoReImpreso = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.reimpreso"));
        LOG.info("documentosImpresion: {}", datosImpresion.getDocumentos().size());
        LOG.info("usuario: {}", usuario.getUserId());
        LOG.info("nombreImpresora: {}", nombreImpresora);
        LOG.info("nuevoEstado: {}", nuevoEstado);
        LOG.info("estadoReImpreso: {}", estadoReImpreso);
        LOG.info("Autorizacion: {}", datosImpresion.getAutorizacion());
        LOG.info("getSoloAnexos: {}", datosImpresion.getSoloAnexos());
        LOG.info("getOrientacionPagina: {}", datosImpresion.getOrientacionPagina());
        LOG.info("getContextoImpresion: {}", datosImpresion.getContextoImpresion());
        LOG.info("getRutaXML: {}", datosImpresion.getRutaXSL());
        LOG.info("getContenidoXML: {}", datosImpresion.getContenidoXML());
        
        try{
            // An empty batch is rejected and reaches the caller as the generic failure message.
            if(documentosImpresion==null || documentosImpresion.isEmpty()){
                throw new FacturacionException("No ha enviado documentos a imprimir");
            }
            
            // Company, work area and default template all follow the first document of the batch.
            DocumentoDTO documento =  documentosImpresion.iterator().next();
            Integer totalDocumento = documentosImpresion.size();
            CompaniaDTO compania = new CompaniaDTO();
            compania.setClaseContribuyenteDTO(new CatalogoValorDTO());
            compania.getId().setCodigoCompania(documento.getId().getCodigoCompania());
            compania = tablasReferenciaGestor.findCompaniaById(compania.getId());
            AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
            areaTrabajo.getId().setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
            areaTrabajo.getId().setCodigoCompania(documento.getId().getCodigoCompania());
            areaTrabajo = tablasReferenciaGestor.findAreaTrabajoById(areaTrabajo.getId());        
            Collection<DocumentoDTO> docsErros = new ArrayList<DocumentoDTO>();
            
            String contenidoXSL = datosImpresion.getRutaXSL();
            if(datosImpresion.getRutaXSL()==null){
                LOG.info("1...........");
                // The default template comes from obtenerXSLComprobantesElectronicos, given the
                // first document's type.
                contenidoXSL = obtenerXSLComprobantesElectronicos(documento.getCodigoTipoDocumento());
            }
            else{
                LOG.info("2...........");
                contenidoXSL=TransformerUtil.obtenerPlantillaHTML(contenidoXSL);
                LOG.info("{}",contenidoXSL);
            }
                
            Document docXSL = TransformerUtil.stringToXML(contenidoXSL);
                    
            String soloAnexos;
            if(datosImpresion.getSoloAnexos() != null && datosImpresion.getSoloAnexos().equals("on")){
                soloAnexos = "1";
            }else{
                soloAnexos = "0";
            }
            
            // The loop only sets user ids and annex flags here; annulled documents stay in
            // datosImpresion's list and are still rendered.
            Collection<DocumentoDTO> documentos = new ArrayList<DocumentoDTO>();
            Collection<DocumentoDTO> documentosAnulados = new ArrayList<DocumentoDTO>();
            Long codigoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado"));
            
            String sistemaOrigen = null;
            for(DocumentoDTO doc : documentosImpresion){
                doc.setUserId(usuario.getUserId())	;
                sistemaOrigen=doc.getSistemaOrigen();
                if(codigoAnulado.equals(doc.getCodigoEstado())){
                    documentosAnulados.add(doc);
                    continue;
                }
                if(doc.getImprimeSoloAnexos()==null){
                    doc.setImprimeSoloAnexos(soloAnexos);                    
                }
                
                documentos.add(doc);
            }
            
            // Invoice and credit-note records here carry SRI authorization data read from each
            // document's stored signed XML.
            Document resultado = generarHTMLComprobantesElectonicos(compania, areaTrabajo,datosImpresion,docsErros);
            HashMap<String, String> parametros = new HashMap<String, String>();
            String contenidoXML = null;
            if(docsErros.isEmpty()){
                Document docFoImprimir = null;
                if(resultado!=null){

                    LOG.info("resultado: {}", resultado);
                    LOG.info("docXSL: {}", docXSL);
                    LOG.info("configuracionPagina: {}", configuracionPagina);
                    LOG.info("parametrosPlantillaXslFo: {}", parametrosPlantillaXslFo);
                    LOG.info("impresoraFo: {}", impl);

                    LOG.info("datosImpresion.getSoloAnexos(): {}", datosImpresion.getSoloAnexos());

                    docFoImprimir = impl.getDocumentoFo(resultado, docXSL, configuracionPagina, parametrosPlantillaXslFo);
                }
                contenidoXML = convertirListaDocumentosAXml(docsErros,CorporativoUtil.getCurrentDate());
                // With the printer available the job is sent directly, and nothing about this
                // print is written back to the documents.
                if(docFoImprimir != null && servicioImpresora.impresoraDisponible(nombreImpresora)){
                    servicioImpresora.imprimirFo(docFoImprimir, configuracionPagina.getOrientacionPagina(), nombreImpresora);
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, totalDocumento));
                    parametros.put("exito", "0");
                    if(docsErros.isEmpty()){
                        parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.impresiongeneral", totalDocumento, nombreImpresora));
                        parametros.put("exito", "1");
                    }
                    
                }else if(docFoImprimir == null){                
                    // As in impresionParcial, this message receives only the printer name.
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora));
                    parametros.put("exito", "0");
                }else{
                    parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresora", nombreImpresora));
                    parametros.put("exito", "0");
                }
                parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.documentos"));
                parametros.put("userInfo", usuario.getUserCompleteName());
            }else{
                contenidoXML = convertirListaDocumentosAXml(docsErros,CorporativoUtil.getCurrentDate());
                parametros.put("mensaje", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.error.impresiongeneral", nombreImpresora, totalDocumento));
                parametros.put("exito", "0");
                parametros.put("userInfo", usuario.getUserCompleteName());
                parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.impresion.exito.documentos"));
            }
            String receptorcpp [] = null;
            try{
                EventoDTO eventoEmailDTO = null;
                // Same fixed FACTIMP event and comma-separated recipient rule as impresionParcial.
                eventoEmailDTO = FacturacionUtil.obtenerEventoEmail("FACTIMP", FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));
                ParametroDTO receptordtocpp = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvioNotif"));
                if(receptordtocpp!=null)
                  receptorcpp = receptordtocpp.getValorParametro().split(",");
                else
                  receptorcpp = new String[]{usuario.getUserEmail()};
              
                Document docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
                Document docXSL1 = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
                Document result = TransformerUtil.transformar(docXML, docXSL1, parametros);
                String contenidoHTML = TransformerUtil.xmlToString(result);
                    
                // Null counts as yes; only an explicit false skips sending.
                if(datosImpresion.getEnviarMail() == null || datosImpresion.getEnviarMail()){
                    FacturacionUtil.enviarEmail(receptorcpp,new String[]{usuario.getUserEmail()}, 
                    eventoEmailDTO.getAsuntoEvento(),contenidoHTML, eventoEmailDTO,true);
                }
             
            }catch (Exception e) {
                LOG.error("Error: ", e);
                LOG.info("error al enviar el email: "+usuario.getUserEmail());
                if(receptorcpp !=null && receptorcpp.length>0)
                  LOG.info("error al enviar el email: "+receptorcpp[0]);
            }
            
            // Thrown after the email, then replaced by the generic message in the outer catch.
            if(!docsErros.isEmpty()){
                throw new FacturacionException("Error en la transformacion");
            }
        } catch (Exception e) {
            LOG.error("Error: ", e);
            throw new FacturacionException("No se pudo realizar el proceso de impresion");
        }
    }
    
    /**
     *
     * @param companiaDTO
     * @param areaTrabajo
     * @param datosImpresion
     * @param docsErrores documentos que no se pudieron generar
     * @return
     * @throws Exception
     */
    private Document generarHTMLComprobantesElectonicos(CompaniaDTO companiaDTO,
                                 AreaTrabajoDTO areaTrabajo, 
                                 Impresion datosImpresion,
                                 Collection<DocumentoDTO> docsErrores) throws Exception{
        try {
            // Same journal construction, pruning and null rule as generarHTML; only non-guide
            // documents differ, going to generarXMLComprobantesElectronicos.
            if(datosImpresion.getContenidoXML() != null){
                return TransformerUtil.stringToXMLDocument(datosImpresion.getContenidoXML());
            }        
            String contenidoXML = "";
            contenidoXML += "<journal> \n";
            contenidoXML += "<cabecera> \n";
            contenidoXML += "<razonSocial>"+StringEscapeUtils.escapeXml(companiaDTO.getNombreCompania())+"</razonSocial> \n" ;
            contenidoXML += "<nomComercial>"+StringEscapeUtils.escapeXml(companiaDTO.getNombreComercialCompania())+"</nomComercial> \n" ;
            contenidoXML += "<dirMatriz>"+StringEscapeUtils.escapeXml(companiaDTO.getDireccionMatriz())+"</dirMatriz> \n" ;
            String telefono = companiaDTO.getTelefonoCompania()!=null?companiaDTO.getTelefonoCompania():"";
            contenidoXML += "<telefonoCom>"+StringEscapeUtils.escapeXml(telefono)+"</telefonoCom> \n" ;
            contenidoXML += "<cont>"+StringEscapeUtils.escapeXml(companiaDTO.getResolucionContribuyenteEspecial())+"</cont> \n" ;
            contenidoXML += "<tipcont>"+StringEscapeUtils.escapeXml(companiaDTO.getClaseContribuyenteDTO().getNombreCatalogoValor())+"</tipcont> \n" ;
            contenidoXML += "<sucursal>"+(areaTrabajo.getDireccionAreaTrabajo()==null?""
                                          :StringEscapeUtils.escapeXml(areaTrabajo.getDireccionAreaTrabajo()))+"</sucursal> \n" ;
            contenidoXML += "<ruc>"+companiaDTO.getNumeroRuc()+"</ruc> \n" ;
            contenidoXML += "</cabecera> \n";
            contenidoXML += "<registros> \n";
                       
            // The tax and the establishment are again resolved once, from the first tax result and
            // the first document.
            EstablecimientoSRIDTO establecimientoSRIDTO = null;
            ImpuestoDTO impuesto = new ImpuestoDTO();
            impuesto.getId().setCodigoImpuesto(Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero")));
            SearchResultDTO<ImpuestoDTO> impuestoSearch = this.administradorG.obtenerImpuestoByObjectPaged(impuesto);
            impuesto = impuestoSearch.getResults().iterator().next();
            for(DocumentoDTO documento : datosImpresion.getDocumentos()){
                try {
                    if(establecimientoSRIDTO == null){                    
                        establecimientoSRIDTO = new EstablecimientoSRIDTO();
                        establecimientoSRIDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
                        establecimientoSRIDTO.getId().setSystemIdAuditoria(documento.getSystemId());
                        establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
                        establecimientoSRIDTO.setAreaTrabajo(new AreaTrabajoDTO());
                        Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG.findEstablecimientoSRI(establecimientoSRIDTO, null);
                        establecimientoSRIDTO = establecimientos.iterator().next();
                    }
                    String contenidoDocumentoXML = "";
                    // Guides are still built by generarXMLGuia with the print context as given.
                    if(documento.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"))){
                        contenidoDocumentoXML = generarXMLGuia(documento, establecimientoSRIDTO,datosImpresion.getContextoImpresion());
                    }
                    else{                        
                        contenidoDocumentoXML = generarXMLComprobantesElectronicos(documento, establecimientoSRIDTO, impuesto,datosImpresion);
                    }
                    contenidoXML += contenidoDocumentoXML;
                }catch (Exception e) {
                    LOG.error("Error: ", e);
                    LOG.info("impresos: "+ docsErrores.size());
                    documento.setNpNumeroAutorizacion(FacturacionMessages.getString("ec.com.smx.facturacion.imprimir.novedad"));
                    docsErrores.add(documento);                    
                    LOG.info("impresos 2: "+ docsErrores.size()); 
                    LOG.error("problemas al generar HTML comprobantes electronicos "+e);
                }
            }

            contenidoXML += "</registros> \n";
            contenidoXML += "</journal>";
            LOG.info("result contenidoXML: "+ contenidoXML);
            // A parse error here fails the whole batch, as in generarHTML.
            Document result = TransformerUtil.stringToXMLDocument(contenidoXML);
            for(DocumentoDTO documento : docsErrores){
                datosImpresion.getDocumentos().remove(documento);                
            }
            // Null again means nothing is left to print once failed documents are removed.
            if(datosImpresion.getDocumentos().isEmpty()){
              result = null;
            }
            LOG.info("impresos: "+ datosImpresion.getDocumentos().size());            
            return result;
        } catch (TransformerException e) {
            LOG.info("error en todos");
            LOG.error("Error: ", e);
            throw new Exception(e);
        }
    }
    
    
    /**
     * Stirng de Plantilla de comprobantes electronicos
     * @param tipoDocumento
     * @return xsl
     */
    public static String obtenerXSLComprobantesElectronicos(String tipoDocumento){
        // tipoDocumento is not read; the electronic invoice template key serves every document
        // type.
        String plantilla = "";
        plantilla = FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.electronica.factura");
        String contenidoXSL = "";
        contenidoXSL = TransformerUtil.obtenerPlantillaHTML(plantilla);
        LOG.info("plantilla: "+ plantilla);
        return contenidoXSL;
    }
    
    /**
     * Valores del xml
     * @param documentoDTO
     * @param establecimientoSRIDTO
     * @param impuesto
     * @return xmlString
     * @throws Exception 
     */
    private String generarXMLComprobantesElectronicos(DocumentoDTO documentoDTO,
                              EstablecimientoSRIDTO establecimientoSRIDTO,
                              ImpuestoDTO impuesto,
                              Impresion datosImpresion
                            ) throws Exception{
        // Builds the same record layout as generarXML, except that the authorization block comes
        // from the signed SRI receipt instead of an AutorizacionDTO lookup, and ambiente, emision,
        // fechaAutorizacion, contextPath and claveAcceso are added.
        String direccion = documentoDTO.getDireccionCliente();
        if(direccion==null) {
            direccion ="";
        }
        
        // Used only for the COP check, which runs exactly as in generarXML.
        Long codigoImpreso = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impreso"));        
        String contenidoXML = "";
        String tipoEstablecimiento = "SUC";
        if(establecimientoSRIDTO.getAreaTrabajo().getEsMatriz()){
            tipoEstablecimiento = "MAT";
        }
        contenidoXML += "<registro> \n";
        contenidoXML += "<tipoEst>"+StringEscapeUtils.escapeXml(tipoEstablecimiento)+"</tipoEst> \n";
        contenidoXML += "<contenido>\n";
        contenidoXML += StringEscapeUtils.escapeXml(documentoDTO.getNumeroDocumento());
        contenidoXML += "</contenido>\n";
        contenidoXML += "<nomCliente>"+StringEscapeUtils.escapeXml(documentoDTO.getNombreCliente())+"</nomCliente> \n" ;
        contenidoXML += "<dirCliente>"+StringEscapeUtils.escapeXml(direccion)+"</dirCliente> \n";
        contenidoXML += "<numDocCliente>"+StringEscapeUtils.escapeXml(documentoDTO.getNumDocumentoCliente())+"</numDocCliente> \n";
        contenidoXML += "<tipoDoc>"+StringEscapeUtils.escapeXml(documentoDTO.getCodigoTipoDocumento())+"</tipoDoc> \n";
        String observacion = documentoDTO.getDescripcion()!=null?documentoDTO.getDescripcion():"";
        contenidoXML += "<observacion>"+StringEscapeUtils.escapeXml(observacion)+"</observacion> \n" ;
        //Se evalua si se imprime original o copia
        String contextoImpresion=datosImpresion.getContextoImpresion();
        if("COP".equals(contextoImpresion)){
           LOG.info("Llego copia, {}","COP");
           DocumentoEstadoDTO documentoEstado = new DocumentoEstadoDTO();
           documentoEstado.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
           documentoEstado.setCodigoEstado(codigoImpreso);
           Collection<DocumentoEstadoDTO> docEstados = this.facturacionG.obtenerDocumentoEstadoByObject(documentoEstado, null);
           LOG.info("se encontraron ya impresiones: {} ",docEstados.isEmpty());
           if(docEstados.isEmpty()) {
           contextoImpresion = "ORI";	
           LOG.info("va original: {}",contextoImpresion);   
           }
        }
        contenidoXML += "<nombreDocumento>"+StringEscapeUtils.escapeXml(FacturacionUtil.getNombreDocumento(documentoDTO.getCodigoTipoDocumento(), contextoImpresion))+"</nombreDocumento> \n" ;
        String telefono = documentoDTO.getTelefonoCliente();
        if(telefono==null){
            telefono = "";
        }
        contenidoXML += "<telefono>"+StringEscapeUtils.escapeXml(telefono)+"</telefono> \n" ;
        contenidoXML += "<codigoJDE>"+documentoDTO.getCodigoJDE()+"</codigoJDE> \n";
        Double descuento = documentoDTO.getValorDescuento();
        if(descuento==null){
            descuento = 0.0;
        }
        contenidoXML += "<descuento>"+(new BigDecimal(descuento.doubleValue()))+"</descuento> \n";
        contenidoXML += "<femi>"+documentoDTO.getFechaEmisionS()+"</femi> \n";
        // Same tar0 sum as generarXML: zero-rate subtotal plus the base not subject to IVA.
        BigDecimal subTotal0 = new BigDecimal(documentoDTO.getSubTotal0() + documentoDTO.getBaseNoObjetoIVA());
        contenidoXML += "<tar0>"+subTotal0+"</tar0> \n";
        contenidoXML += "<tarIVA>"+(new BigDecimal(documentoDTO.getSubTotalIVA()))+"</tarIVA> \n";
        contenidoXML += "<subTotal>"+(new BigDecimal(documentoDTO.getSubTotal()))+"</subTotal> \n";
        Double valorComision = 0.0;
        // Same commission rule: valCom appears only for a non-null value other than 0.0.
        if(!valorComision.equals(documentoDTO.getValorComision()) && documentoDTO.getValorComision()!=null){
          contenidoXML += "<valComEmpty>false</valComEmpty> \n";
          contenidoXML += "<valCom>"+(new BigDecimal(documentoDTO.getValorComision()))+"</valCom> \n";
        }
        else{
          contenidoXML += "<valComEmpty>true</valComEmpty> \n";
        }
        contenidoXML += "<iva>"+(new BigDecimal(documentoDTO.getValorIVA()))+"</iva> \n";
        contenidoXML += "<total>"+(new BigDecimal(documentoDTO.getValorTotal()))+"</total> \n";
        // One decompress-and-unmarshal per document; the result may hold a Factura, a NotaCredito
        // or neither, depending on the document type.
        DatosAutorizacionWSSRI autorizacionWSSRI = datosAutorizacionWSSRI(documentoDTO);
        String ambiente="";
        String emision="";
        // ambiente is the test-environment word when the invoice, or else the credit note, carries
        // the test environment code, the production word for the production code, and empty
        // otherwise.
        if((autorizacionWSSRI != null && autorizacionWSSRI.getFactura() != null 
                && autorizacionWSSRI.getFactura().getInfoTributaria().getAmbiente().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas")))
                 ||(autorizacionWSSRI.getNotaCredito()!= null && autorizacionWSSRI.getNotaCredito().getInfoTributaria().getAmbiente().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas"))))
        {
            ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.pruebas");
        }
        else if((autorizacionWSSRI != null && autorizacionWSSRI.getFactura() != null 
                && autorizacionWSSRI.getFactura().getInfoTributaria().getAmbiente().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion")))
        || (autorizacionWSSRI.getNotaCredito()!= null && autorizacionWSSRI.getNotaCredito().getInfoTributaria().getAmbiente().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion"))))
        {
            ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.produccion");
        }
        // emision follows the same rule for the normal and the unavailability emission codes,
        // empty when neither matches.
        if((autorizacionWSSRI != null && autorizacionWSSRI.getFactura() != null && autorizacionWSSRI.getFactura().getInfoTributaria().getTipoEmision()
                .equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal")))
                ||(autorizacionWSSRI.getNotaCredito()!= null && autorizacionWSSRI.getNotaCredito().getInfoTributaria().getTipoEmision().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal")))){
            emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.normal");
        }
        else if((autorizacionWSSRI != null && autorizacionWSSRI.getFactura() != null && autorizacionWSSRI.getFactura().getInfoTributaria().getTipoEmision()
                .equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion")))
                ||(autorizacionWSSRI.getNotaCredito()!= null && autorizacionWSSRI.getNotaCredito().getInfoTributaria().getTipoEmision().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion")))){
            emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.indisposicion");
        }
        String numeroAutorizacionSRI="";
        // A present authorization number is printed; without one the authorization's estado is
        // printed in its place.
        if(autorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()!= null && !StringUtils.isEmpty(String.valueOf(autorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))){
            if(autorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()!= null && !StringUtils.isEmpty(String.valueOf(autorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))){                
                numeroAutorizacionSRI = String.valueOf(autorizacionWSSRI.getAutorizacion().getNumeroAutorizacion());
            }
        }else{
            numeroAutorizacionSRI = autorizacionWSSRI.getAutorizacion().getEstado();
        }
        contenidoXML += "<aut>"+numeroAutorizacionSRI+"</aut> \n";
        contenidoXML += "<ambiente>"+ambiente+"</ambiente> \n";
        contenidoXML += "<emision>"+emision+"</emision> \n";
        // The authorization date is written from the value its getter holds.
        contenidoXML += "<fechaAutorizacion>"+autorizacionWSSRI.getAutorizacion().getFechaAutorizacion().getValue()+"</fechaAutorizacion> \n";
        // contextPath is passed straight through from Impresion for the template.
        contenidoXML += "<contextPath>"+datosImpresion.getContextoPath()+"</contextPath> \n";
        // Invoices print their access key and the rate of their first total tax; credit notes
        // print their access key and the doce rate text unless the first tax's percentage code
        // equals the cero code. With neither receipt present no claveAcceso or porIVA tag is
        // written.
        if(autorizacionWSSRI.getFactura()!=null){
            contenidoXML += "<claveAcceso>"+autorizacionWSSRI.getFactura().getInfoTributaria().getClaveAcceso()+"</claveAcceso> \n";
            contenidoXML += "<porIVA>"+autorizacionWSSRI.getFactura().getInfoFactura().getTotalConImpuestos().getTotalImpuesto().get(0).getTarifa()+"</porIVA> \n";
        }else if(autorizacionWSSRI.getNotaCredito()!=null) {
            contenidoXML += "<claveAcceso>"+autorizacionWSSRI.getNotaCredito().getInfoTributaria().getClaveAcceso()+"</claveAcceso> \n";
            if(!ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero").equals(autorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getTotalConImpuestos().getTotalImpuesto().get(0).getCodigoPorcentaje())) {
                 contenidoXML += "<porIVA>"+ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")+"</porIVA> \n";
            }else{
                contenidoXML += "<porIVA>"+ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")+"</porIVA> \n";
            }
        }
        // The issuer block comes from the document's additional info, as in generarXML.
        contenidoXML += obtenerXmlInfoAdicional(documentoDTO);
        String observacionAdicional = documentoDTO.getObservacionAdicional()!=null?documentoDTO.getObservacionAdicional():"";
        // Same semicolon split as generarXML: one observacionesA per piece, trailing empties
        // dropped.
        String lineas[] = observacionAdicional.split(";");
        for(int index = 0; index < lineas.length;index++){
            contenidoXML += "<observacionesA>";
            if(lineas[index]!=null && lineas[index].length()>0){
                contenidoXML += "<observaciones>"+StringEscapeUtils.escapeXml(lineas[index])+"</observaciones>";
            }
            contenidoXML += "</observacionesA>";
        }
        // Detail prototype and ordering match generarXML, so lines come by id.codigoDetalle
        // ascending.
        DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
        detalle.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
        detalle.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
        ArticuloDTO articuloDTO = new ArticuloDTO();
        articuloDTO.setArticuloComercialDTO(new ArticuloComercialDTO());
        articuloDTO.getArticuloComercialDTO().setMarcaComercialArticulo(new MarcaArticuloDTO());
        articuloDTO.setArticuloMedidaDTO(new ArticuloMedidaDTO());
        Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<ArticuloBitacoraCodigoBarrasDTO>();
        ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
        articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
        articuloDTO.setArtBitCodBarCol(articuloBitacoraCol);
        detalle.setArticulo(articuloDTO);

        List<AnexoDetalleDocumentoDTO> anexosTemp = new ArrayList<AnexoDetalleDocumentoDTO>();
        AnexoDetalleDocumentoDTO anexoTemp = new AnexoDetalleDocumentoDTO();
        anexosTemp.add(anexoTemp);
        detalle.setAnexos(anexosTemp);
        OrderBy ordenaciones = OrderBy.orderAsc(new String[]{"id.codigoDetalle"});
        detalle.setOrderByField(ordenaciones);
        
        
        // The loaded lines replace the document's detalles here too.
        documentoDTO.setDetalles(new ArrayList<DetalleDocumentoDTO>(this.facturacionG.obtenerDetDocumentoByObject(detalle)));

        Boolean esArticulo = false;
        for(DetalleDocumentoDTO detalleDocumentoDTO : documentoDTO.getDetalles()){
            contenidoXML += "<detalle> \n";
            contenidoXML+="<codigo>"+detalleDocumentoDTO.getId().getCodigoDetalle()+"</codigo>"+"\n";

            Float porcentajeIva = detalleDocumentoDTO.getPorcentajeIVA();

            String asterisco = "";
            // The + mark uses the tax resolved in generarHTMLComprobantesElectonicos.
            if(porcentajeIva!=null && porcentajeIva.equals(impuesto.getPorcentaje())){
                asterisco = "+";
            }
            contenidoXML += "<asterisco>"+asterisco+"</asterisco>";

            contenidoXML +="<codigoCon>";
             // Same code priority: active barcode, then external code, then concept code.
             String codigo = StringEscapeUtils.escapeXml(String.valueOf(detalleDocumentoDTO.getCodigoConcepto()));
            if(detalleDocumentoDTO.getCodigoArticuloInterno()!=null)
                codigo = StringEscapeUtils.escapeXml(detalleDocumentoDTO.getArticulo().getCodigoBarrasActivo().getId().getCodigoBarras());
            else if(detalleDocumentoDTO.getCodigoArticuloExterno()!=null)
                codigo = StringEscapeUtils.escapeXml(detalleDocumentoDTO.getCodigoArticuloExterno());
            
            contenidoXML+=codigo;
            contenidoXML+="</codigoCon>\n";
            
            String descripcion = detalleDocumentoDTO.getDescripcionConcepto();
            // Same description rule as generarXML, and esArticulo drives tieneUM.
            if(detalleDocumentoDTO.getCodigoArticuloInterno()!=null && detalleDocumentoDTO.getArticulo()!=null){
                descripcion = detalleDocumentoDTO.getDescripcionArticulo();
                if(detalleDocumentoDTO.getArticulo().getArticuloComercialDTO()!=null && detalleDocumentoDTO.getArticulo().getArticuloComercialDTO().getMarcaComercialArticulo()!=null)
                   descripcion += " -"+detalleDocumentoDTO.getArticulo().getArticuloComercialDTO().getMarcaComercialArticulo().getNombre();
                if(detalleDocumentoDTO.getArticulo().getArticuloMedidaDTO()!=null)
                    descripcion += " -"+detalleDocumentoDTO.getArticulo().getArticuloMedidaDTO().getReferenciaMedida();
                esArticulo=true;                
            }
            else if(detalleDocumentoDTO.getCodigoArticuloExterno()!=null){
                descripcion = detalleDocumentoDTO.getDescripcionArticulo();
            }
            
            
            Collection<AnexoDetalleDocumentoDTO> anexos = detalleDocumentoDTO.getAnexos();    
            Boolean seleccionAnexo = true;
            // Annex-only mode works as in generarXML: the first annex becomes the description and
            // is skipped in the annex list.
            if(documentoDTO.getImprimeSoloAnexos()!=null && documentoDTO.getImprimeSoloAnexos().equals("1")){
                LOG.debug("---Entro al Anexo: {} -{}"+documentoDTO.getImprimeSoloAnexos());
                if(anexos!=null && !anexos.isEmpty()){
                    AnexoDetalleDocumentoDTO primerAnexo = anexos.iterator().next();
                    descripcion = "-  "+primerAnexo.getDescripcionReferencia();
                    seleccionAnexo = false;
                }
            }
            
            contenidoXML+="<descripcion>"+StringEscapeUtils.escapeXml(descripcion)+"</descripcion>"+"\n";
            // A null handling unit prints as 1.
            Integer unidadManejo = detalleDocumentoDTO.getUnidadManejoArticulo()==null?1:detalleDocumentoDTO.getUnidadManejoArticulo().intValue();
            contenidoXML+="<unidadManejo>"+unidadManejo+"</unidadManejo>"+"\n";

            String impuestoS = "";
            if("1".equals(detalleDocumentoDTO.getObjetoIVA())){
                    impuestoS = "I";
            }

            contenidoXML+="<imp>"+impuestoS+"</imp>"+"\n";
            contenidoXML+="<precio>"+(new BigDecimal(detalleDocumentoDTO.getValorUnitario()))+"</precio>"+"\n";
            contenidoXML+="<precioTotal>"+(new BigDecimal(detalleDocumentoDTO.getValorTotal()))+"</precioTotal>"+"\n";            
            contenidoXML+="<cantidad>"+(new BigDecimal(detalleDocumentoDTO.getCantidad()))+"</cantidad>"+"\n";



            // The first-annex skip applies once per line; a null annex collection throws and fails
            // the document.
            for (AnexoDetalleDocumentoDTO anexo : anexos) {
            	if(seleccionAnexo){
            		contenidoXML += "<anexo><descripcion>"+StringEscapeUtils.escapeXml(anexo.getDescripcionReferencia())+"</descripcion></anexo>\n";
            	}
                seleccionAnexo = true;
            }
            contenidoXML += "</detalle> \n";
        }
        if(esArticulo){
            contenidoXML += "<tieneUM>true</tieneUM> \n";
        }
        else{
            contenidoXML += "<tieneUM>false</tieneUM> \n";
        }
        
        // Credit notes resolve docRelacion with the same three-step rule as generarXML.
        if(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())){
            DocumentoRelacionDTO docRelacion = new DocumentoRelacionDTO();
            docRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
            docRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
            docRelacion.setOrigen(new DocumentoDTO());
            SearchResultDTO<DocumentoRelacionDTO> docRelacionSearh = facturacionG.obtenerDocumentoRelacionByObjectPaged(docRelacion, null);
            if(docRelacionSearh.getResults()!=null && !docRelacionSearh.getResults().isEmpty() && ((DocumentoRelacionDTO)docRelacionSearh.getResults().toArray()[0]).getOrigen().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))){
                docRelacion = docRelacionSearh.getResults().iterator().next();
                contenidoXML += "<docRelacion>"+docRelacion.getOrigen().getNumeroDocumento()+"</docRelacion> \n";
            }
            else if(documentoDTO.getNumDocExtRel()!=null){
                contenidoXML += "<docRelacion>"+documentoDTO.getNumDocExtRel()+"</docRelacion> \n";
            }
            else{
                contenidoXML += "<docRelacion></docRelacion> \n";
            }
        }
        // Returned as text; the caller parses it only as part of the full journal.
        contenidoXML += "</registro> \n";
        return contenidoXML;
    }    
    
   
    
    /**
     *Se llama a los datos de autorizacion de comprobantes electronicos del SRI
     * @param documentoDTO
     * @return 
     */
 
    private DatosAutorizacionWSSRI datosAutorizacionWSSRI(DocumentoDTO documentoDTO){
        // Returns null only when decompression throws IOException; unmarshal failures leave the
        // object's fields null instead.
        DatosAutorizacionWSSRI autorizacionWSSRI = new DatosAutorizacionWSSRI();
        DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
            documentoXMLFirmadoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
            documentoXMLFirmadoDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
            // The signed XML row is read by company and document code through findUnique.
            documentoXMLFirmadoDTO = (DocumentoXMLFirmadoDTO) dataGestor.findUnique(documentoXMLFirmadoDTO);
            try {
                // The stored value is compressed; ComprimirDescomprimir restores the authorization
                // XML text before parsing.
                String resultado = new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado());
                String tipoComprobante = "";
                // Only invoices and credit notes get a receipt URI; other types leave it empty, so
                // only the Autorizacion is filled.
                if(FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documentoDTO.getCodigoTipoDocumento())){
                    tipoComprobante = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriDocumentoFactura");

                }else if(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())){
                    tipoComprobante = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriNotaCredito");
                }
                // Fills autorizacionWSSRI in place; the method itself returns nothing.
                xmlAObjectAutorizacion(resultado, autorizacionWSSRI, tipoComprobante);
                
            }
            catch (IOException e) {
                // Only the IOException is caught here; other errors reach the caller,
                // generarHTMLComprobantesElectonicos, which records the document as failed.
                LOG.error("problemas con los datos de autorizacion ws SRI "+e);
                return null;
            }
        return autorizacionWSSRI;
    }
    
    /**
     * se pasa la decompresion a Objet de DatosAutorizacionWSSRI
     * @param valor
     * @param datosAutorizacionWSSRI
     * @param tipoComprobante 
     */
    public  void xmlAObjectAutorizacion(String valor, DatosAutorizacionWSSRI datosAutorizacionWSSRI,
                                              String tipoComprobante) {
		try {
			// Unmarshals the outer Autorizacion, stores it, then parses its comprobante again as
			// Factura or NotaCredito according to the URI.
			JAXBContext context = JAXBContext
					.newInstance(Autorizacion.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// The receipt is nested as text inside the authorization, so it needs a second
			// unmarshal of its own.
			Autorizacion autorizacionMarshaller = (Autorizacion) unmarshaller.unmarshal(new StringReader(valor));
                        datosAutorizacionWSSRI.setAutorizacion(autorizacionMarshaller);
			// The URI strings come from the same bundle keys used in datosAutorizacionWSSRI, so
			// only those exact values match.
			if(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriDocumentoFactura").equals(tipoComprobante)){
                            datosAutorizacionWSSRI.setFactura(xmlAObjectFactura(autorizacionMarshaller.getComprobante()));
			}
                        else if(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.uriNotaCredito").equals(tipoComprobante)){
                            datosAutorizacionWSSRI.setNotaCredito(xmlAObjectNotaCredito(autorizacionMarshaller.getComprobante()));
			}
                      
		} catch (JAXBException e) {
			// A JAXB failure is only logged, leaving the target partly or wholly unset for the
			// caller.
			LOG.error("problemas con el xml object autorizacion "+e);
		}

	}
    /**
     * convierte de un xml en formato string en un objeto
     * @param valor
     * @return 
     */
   public static Factura xmlAObjectFactura(String valor){
		// Returns null after logging when the text does not unmarshal as a Factura.
		Factura factura = null;
		try {
			JAXBContext context = JAXBContext
					.newInstance(Factura.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// The cast assumes the root element maps to Factura.
			factura = (Factura) unmarshaller.unmarshal(new StringReader(valor));
		} catch (JAXBException e) {
			LOG.error("problemas con el xml object factura "+e);
                        return null;
		}
                return factura;
	}
   /**
    * convierte de un xml en formato string a objeto nota credito
    * @param valor
    * @return 
    */
    public static NotaCredito xmlAObjectNotaCredito(String valor){
		// Returns null after logging when the text does not unmarshal as a NotaCredito.
		NotaCredito notaCredito = null;
		try {
			JAXBContext context = JAXBContext
					.newInstance(NotaCredito.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// The cast assumes the root element maps to NotaCredito.
			notaCredito = (NotaCredito) unmarshaller.unmarshal(new StringReader(valor));
		} catch (JAXBException e) {
			LOG.error("problemas con el xml object nota credito "+e);
                        return null;
		}
                return notaCredito;
	}

    public ServicioG getServicioAditoriaG() {
        return servicioAditoriaG;
    }

    /**
     * Each collaborator is wired through a setter like this one; one left unset fails at its first
     * use inside a print call.
     */
    public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
        this.servicioAditoriaG = servicioAditoriaG;
    }

    public FacturacionG getFacturacionG() {
        return facturacionG;
    }

    public void setFacturacionG(FacturacionG facturacionG) {
        this.facturacionG = facturacionG;
    }

    public AdministradorG getAdministradorG() {
        return administradorG;
    }

    public void setAdministradorG(AdministradorG administradorG) {
        this.administradorG = administradorG;
    }

    public EmpresasAfiliadasG getEmpresasAfiliadasGestor() {
        return empresasAfiliadasGestor;
    }

    public void setEmpresasAfiliadasGestor(EmpresasAfiliadasG empresasAfiliadasGestor) {
        this.empresasAfiliadasGestor = empresasAfiliadasGestor;
    }

    public TablasReferenciaG getTablasReferenciaGestor() {
        return tablasReferenciaGestor;
    }

    public void setTablasReferenciaGestor(TablasReferenciaG tablasReferenciaGestor) {
        this.tablasReferenciaGestor = tablasReferenciaGestor;
    }   

   
    public DataGestor getDataGestor() {
        return dataGestor;
    }

    public void setDataGestor(DataGestor dataGestor) {
        this.dataGestor = dataGestor;
    }
}
