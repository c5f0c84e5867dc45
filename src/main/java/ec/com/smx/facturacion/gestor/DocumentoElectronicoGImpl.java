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
import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.Autorizacion;
import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.Mensaje;
import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.RespuestaComprobante;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.Impuesto;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.Destinatario.Detalles;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.Destinatario;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.Detalle;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision.Destinatarios;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision.InfoGuiaRemision;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.TotalConImpuestos;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion.Impuestos;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion.InfoCompRetencion;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.GeneracionClaveAcceso;
import ec.com.kruger.cliente.sri.consumo.ws.ConsumoWsSRIUtil;
import ec.com.kruger.cliente.sri.consumo.ws.RespuestaWsSRI;
import ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Comprobante;
import ec.com.kruger.firma.digital.excepciones.FirmaDigitalException;
import ec.com.kruger.firma.digital.gestor.XAdESBESSignatureGestor;
import ec.com.kruger.firma.digital.util.ArchivoUtil;
import ec.com.kruger.firma.digital.util.XmlUtil;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.CatalogoValorDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.corpv2.gestor.IDatosContactoPersonalGestor;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.DatosAutorizacionWSSRI;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionSecuencia;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.commons.util.InformacionComprobantesElectronicos;
import ec.com.smx.facturacion.commons.util.TiposComprobantesElectronicos;
import ec.com.smx.facturacion.commons.util.TransformarUtil;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.CatalogoMensajeWSSRIDTO;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.id.AnexoDetalleDocumentoID;
import ec.com.smx.facturacion.dto.id.ClienteID;
import ec.com.smx.facturacion.dto.id.DocumentoID;
import ec.com.smx.facturacion.dto.id.DocumentoXMLFirmadoID;
import ec.com.smx.facturacion.persistencia.CatalogoMensajeWSSRIP;
import ec.com.smx.facturacion.persistencia.ClaveContingenciaP;
import ec.com.smx.facturacion.persistencia.DocumentoXMLFirmadoP;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.util.EncryptionUtil;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.util.DateManager;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import ec.com.smx.sic.cliente.mdl.dto.id.ArticuloID;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Clase generada para aplicacion de facturacion de electronica
 * 
 */
/**
 * Holds no per-call state besides its four collaborators, so every method works only from its
 * arguments and what those collaborators return.
 */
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
	/**
	 * Supplies configuration parameters; here it is only used to read the IVA calculation
	 * tolerance.
	 */
	/**
	 * Source of every ParametroDTO read by name in normal mode: both service URLs and the proxy
	 * host and port. It must be set before llamadoWsSRI runs in that mode.
	 */
	/**
	 * Source of the named parameters read by wsSRIActivoInactivo and wsSRIAmbiente.
	 */
	/**
	 * Supplies the fallback recipient parameters read by name when the client has no contact
	 * emails.
	 */
	/** Gestor estado de Facturacion. **/
    private AdministradorG administradorG;
	/**
	 * Persistence access used to reload document details, look up related documents and insert
	 * state rows.
	 */
	/**
	 * Saves document updates and state-history rows.
	 */
    private FacturacionP facturacionP;
	/**
	 * Every contingency-key read, insert and state update goes through this object.
	 */
    private ClaveContingenciaP claveContingenciaP;
    private CatalogoMensajeWSSRIP catalogoMensajeWSSRIP;
	/**
	 * Passed unchanged to FacturacionUtil.generarXmlConsultaFactElecSRI when the receipt HTML is
	 * built.
	 */
    private String contextoPathApp;
	/**
	 * Audit service that supplies SRI establishments and fiscal counters, either checking that one
	 * exists or drawing its next value.
	 */
    private ServicioG servicioAditoriaG;
	/**
	 * Creates and updates the stored compressed XML records.
	 */
	/**
	 * Runs every query and insert in this class, both for contact records and for signed XML
	 * documents.
	 */
	/** Variable privada para gestionar todo lo relacionado en base de datos. **/
    private DataGestor dataGestor;
	/**
	 * Signer called by firmaDocumento with base64 XML, a certificate path and a password.
	 */
    private XAdESBESSignatureGestor firmaDocumentos;
	/**
	 * Read in generarComprobantes: when true, a document with amount differences is not moved to
	 * the not-valid state. It is unboxed there, so it must be non-null before that call.
	 */
	/**
	 * Read only in the contingency branch. Because it is a Boolean that gets unboxed there, a null
	 * value would throw NullPointerException. When true, the document takes a
	 * contingency-integration state.
	 */
	/** Estado Integracion. **/
    private Boolean estadoIntegracion;
	/**
	 * Fallback user for XML records and state rows when the document has no user id;
	 * registrarDocumentoXMLFirmado also writes it back onto the document.
	 */
	/**
	 * Package-visible state that autorizacionComprobantesConClaveContingencia overwrites on every
	 * call, so it holds the user of the latest run.
	 */
	/** User Id **/
    String userId;
	/**
	 * Used only to load company data by company code in obtenerDatosCompania.
	 */
    private TablasReferenciaG tablasReferenciaGestor;
    private IDatosContactoPersonalGestor datoContactoPersonalGestor;
	/**
	 * Cache of contact types for the company, filled on the first email send and then reused while
	 * it stays non-empty.
	 */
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

/*
 * Signs a batch of billing documents as SRI electronic receipts and records a new state row for
 * each one. For every document the code reloads its details, resolves the SRI establishment code,
 * then either checks a supplied document number or takes the next fiscal counter value. It then
 * sends the document to the invoice, credit note or remission guide builder according to its type.
 * The invoice path shown fills the tax info, invoice totals, detail lines and optional extra
 * fields, serialises them with crearXML and passes the XML to generarComprobantes. Both
 * collaborator fields are used without null checks, so they must be assigned before any call.
 */

	/**
	 * Documents are handled one at a time in the collection's order. Each document has its own
	 * try, so an exception of any kind is logged and the batch goes on with the next document.
	 * Documents handled successfully keep their inserted state rows, and the method never throws,
	 * so callers cannot tell from the call whether every document was signed.
	 */
	@Override
	public void firmarListaFacturaSRI(Collection<DocumentoDTO> listDocumentos, UserDto userDto) {
		for (DocumentoDTO documentoDTO : listDocumentos) {
			try {
				ContadorFiscalDTO contadorFiscalDTO = null;
				// The user id is stamped first because it is copied into the state row at the end.
				documentoDTO.setUserId(userDto.getUserId());

				DetalleDocumentoDTO detalleDocumento = new DetalleDocumentoDTO();
				// Details are always reloaded from persistence by document code and replace
				// whatever list the DTO carried.
				detalleDocumento.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
				documentoDTO.setDetalles(
						new ArrayList<DetalleDocumentoDTO>(facturacionP.obtenerDetDocumentoByObject(detalleDocumento)));
				EstablecimientoSRIDTO establecimientoSRIDTO = null;

				// The establishment lookup runs only when the code is not already set, keyed by
				// company, system and work area.
				if (documentoDTO.getNpCodigoInternoSRI() == null) {
					establecimientoSRIDTO = new EstablecimientoSRIDTO();
					establecimientoSRIDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					establecimientoSRIDTO.getId().setSystemIdAuditoria(documentoDTO.getSystemId());
					establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
					Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG
							.findEstablecimientoSRI(establecimientoSRIDTO, null);
					// With no match the document fails. With several matches only the first one
					// returned is used.
					if (establecimientos.isEmpty()) {
						throw new FacturacionException("No se pudo obtener el codigo interno del SRI");
					}
					documentoDTO.setNpCodigoInternoSRI(establecimientos.iterator().next().getCodigoInternoSRI());
				}
				// Documents not yet in the signed state need a sequential number. Those already
				// signed reuse the one embedded in their number.
				if (!documentoDTO.getCodigoEstado()
						.equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado")))) {
					contadorFiscalDTO = new ContadorFiscalDTO();
					contadorFiscalDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
					contadorFiscalDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					contadorFiscalDTO.getId().setSystemId(documentoDTO.getSystemId());
					contadorFiscalDTO.getId().setCodigoTipoDocumentoSmx(documentoDTO.getCodigoTipoDocumento());
					contadorFiscalDTO.getId().setCodigoPuntoEmision(documentoDTO.getCodigoPuntoEmision());
					contadorFiscalDTO.setPermiteEmision(FacturacionConstantes.activo);
					// A document whose origin state is not "NOR" and which already has a number
					// keeps that number, but only after it passes the checks below. Otherwise a
					// new number is drawn from the counter.
					if (!documentoDTO.getEstadoOrigen().equals("NOR") && documentoDTO.getNumeroDocumento() != null) {
						// Valida formato del num documento
						if (!documentoDTO.getNumeroDocumento().matches(FacturacionConstantes.EXP_REG_NUM_DOC)) {
							throw new FacturacionException("El Num documento tiene una formato incorrecto");
						}
						// Valida codigo de establecimiento
						if (Integer.valueOf(documentoDTO.getNumeroDocumento().substring(0,
								3)).intValue() != documentoDTO.getNpCodigoInternoSRI().intValue()) {
							// The first three characters must equal the establishment code
							// numerically. For a number such as "001-002-000000123", "001" gives
							// 1, which must match getNpCodigoInternoSRI.
							throw new FacturacionException("Error en codigo establecimiento SRI para usuario");
						}
						// Valida codigo del punto de emision
						if (Integer.valueOf(documentoDTO.getNumeroDocumento().substring(4,
								7)).intValue() != Integer.valueOf(documentoDTO.getCodigoPuntoEmision()).intValue()) {
							// Characters 4 to 6 must equal the emission point as a number, so
							// "002" must match a punto de emision of "2" or "002".
							throw new FacturacionException("Error en codigo del punto de emision para usuario");
						}
						// This checks only that an active counter exists for the key. No counter
						// value is consumed on this path and npSecuencial is not set.
						if (servicioAditoriaG.findContadorFiscal(contadorFiscalDTO, null).isEmpty()) {
							throw new FacturacionException("No existe un contador fiscal valido");
						}
					} else {
						try {
							// The audit failure is replaced by a FacturacionException with a fixed
							// message, so the original cause is not carried along.
							contadorFiscalDTO = servicioAditoriaG.obtenerValorContadorFiscal(contadorFiscalDTO);
						} catch (AuditoriaException e) {
							throw new FacturacionException("No se pudo obtener el contador fiscal (Secuencial de la factura)");
						}
						// The counter value becomes the sequential, and the document number is
						// then generated from the DTO, which now holds that sequential.
						documentoDTO.setNpSecuencial(contadorFiscalDTO.getContador());
						documentoDTO.setNumeroDocumento(FacturacionUtil.generarNumeroDocumento(documentoDTO));
					}
				} else {
					// The sequential is everything after the eighth character, so
					// "001-002-000000123" gives "000000123", which is 123.
					documentoDTO.setNpSecuencial(Long.valueOf(documentoDTO.getNumeroDocumento().substring(8)));
				}

				// The type code is compared with configured codes. A type matching none of the
				// three is not signed but still gets a state row.
				if (documentoDTO.getCodigoTipoDocumento()
						.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))) {
					firmarFacturaSRI(documentoDTO);
				} else if (documentoDTO.getCodigoTipoDocumento()
						.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito"))) {
					DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
					DocumentoDTO factura = new DocumentoDTO();
					documentoRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
					Collection<DocumentoRelacionDTO> relacionResult = facturacionP
							.obtenerDocumentoRelacionByObject(documentoRelacion);
					// The credit note's relation row is looked up by its own code, and its origin
					// code names the invoice. If no relation exists, next() throws and that
					// document fails.
					factura.getId().setCodigoDocumento((relacionResult.iterator()).next().getId().getCodigoOrigen());
					factura.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
					Collection<DocumentoDTO> documentoResult = facturacionP.obtenerDocumentoByObject(factura, null);
					// When the origin invoice is not stored, a factura object is built that
					// carries only the type, the credit note's external related number and the
					// related date.
					if (CollectionUtils.isEmpty(documentoResult)) {
						factura.setCodigoTipoDocumento(
								FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
						factura.setNumeroDocumento(documentoDTO.getNumDocExtRel());
						factura.setFechaEmision(documentoDTO.getFechaDocRelacion());
					} else {
						factura = (documentoResult.iterator()).next();
					}
					firmarNotaCreditoSRI(documentoDTO, factura);
				} else if (documentoDTO.getCodigoTipoDocumento()
						.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"))) {
					firmarGuiaRemisionSRI(documentoDTO);
				}

				DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
				documentoEstadoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
				// Codigo Estado Documento - sequence
				LogFacturacion.getLog().info("llamando a secuencia");
				// A fresh sequence value is taken for every document, so each run inserts a new
				// state row rather than updating an old one.
				documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
				LogFacturacion.getLog().info("llamando a secuencia 1");
				documentoEstadoDTO.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
				// The state recorded is the document's codigoEstado as it stands after the
				// type-specific call returns.
				documentoEstadoDTO.setCodigoEstado(documentoDTO.getCodigoEstado());
				documentoEstadoDTO.setUserId(documentoDTO.getUserId());
				getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
			} catch (Exception e) {
				LogFacturacion.getLog().error("Error a firma lista de documentos ", e);
			}
		}
	}

	/**
	 * Every failure, checked or not, is wrapped in FacturacionException, so callers deal with a
	 * single exception type.
	 */
	public void firmarFacturaSRI(DocumentoDTO documentoDTO) throws FacturacionException {
		try {
			Factura factura = new Factura();
			InfoTributaria infoTributariaFactura = new InfoTributaria();
			ValidatorImpl validatorImpl = new ValidatorImpl();

			factura.setId(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.id"));
			factura.setVersion(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.version"));

			// Today's date is formatted with the configured pattern. It is used only as a fallback
			// when the document gives no emission date.
			GregorianCalendar hoy = new GregorianCalendar();
			Date date = new Date();
			hoy.setTime(date);
			DateManager dateManager = new DateManager();
			String fecha = dateManager.dateTransformFormat(hoy.getTime(),
					ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));		

			// Datos de la empresa
			CompaniaDTO compania = obtenerDatosCompania(documentoDTO);
			// This must run before obtenerInfoFactura, because that call reads the ambiente that
			// this one fills into infoTributariaFactura.
			obtenerInfoTributariaDocElec(documentoDTO, infoTributariaFactura, validatorImpl, compania);

			// InfoFactura
			Factura.InfoFactura infoFactura = new Factura.InfoFactura();
			obtenerInfoFactura(documentoDTO, validatorImpl, fecha, infoFactura, compania,
					infoTributariaFactura.getAmbiente());

			// Detalles Factura
			Factura.Detalles detalles = new Factura.Detalles();
			// Detail lines come from the DTO's details, which firmarListaFacturaSRI reloaded from
			// persistence before this call.
			List<Factura.Detalles.Detalle> listDetalle = obtenerDetallesComprobanteFactura(documentoDTO);
			detalles.setDetalle(listDetalle);

			// Parte de infoAdicional
			InfoAdicional infoAdicional = null;
			// The extra-info block is built only when an address is present. Without one,
			// infoAdicional stays null, and even a valid phone number is left out.
			if (!StringUtils.isEmpty(documentoDTO.getDireccionCliente())) {
				infoAdicional = new InfoAdicional();
				obtenerInfoAdicional(documentoDTO, infoAdicional);
			}

			factura.setInfoTributaria(infoTributariaFactura);
			factura.setInfoFactura(infoFactura);
			factura.setDetalles(detalles);
			factura.setInfoAdicional(infoAdicional);

			TiposComprobantesElectronicos comprobantesElectronicos = new TiposComprobantesElectronicos();
			comprobantesElectronicos.setFactura(factura);
			// The emission type from the tax info goes along with the XML so that
			// generarComprobantes receives both.
			this.generarComprobantes(crearXML(comprobantesElectronicos), documentoDTO,
					infoTributariaFactura.getTipoEmision());
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

	/**
	 * Builds the extra fields in a fixed order: the address always comes first, then the phone
	 * when it qualifies. Both values are trimmed and then XML-escaped.
	 */
	private void obtenerInfoAdicional(DocumentoDTO documentoDTO, InfoAdicional infoAdicional) {
		List<InfoAdicional.CampoAdicional> listCampoAdicional = new ArrayList<InfoAdicional.CampoAdicional>();
		InfoAdicional.CampoAdicional campoAdicional = new InfoAdicional.CampoAdicional();
		campoAdicional.setNombre(ComprobantesSRIMessages
				.getString("ec.com.kruger.comprobantes.electronicos.sri.informacion.adicional.direccion"));
		// An address made only of spaces passes the caller's isEmpty check and ends up as an empty
		// value here.
		campoAdicional.setValue(StringEscapeUtils.escapeXml(documentoDTO.getDireccionCliente().trim()));
		listCampoAdicional.add(campoAdicional);
		// The phone is added only when it has no hyphen and is longer than six characters.
		// "2345678" is kept, while "234-5678" and "234567" are dropped.
		if (!StringUtils.isEmpty(documentoDTO.getTelefonoCliente()) && !documentoDTO.getTelefonoCliente().contains("-")
				&& documentoDTO.getTelefonoCliente().length() > 6) {
			campoAdicional = new InfoAdicional.CampoAdicional();
			campoAdicional.setNombre(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.informacion.adicional.telefono"));
			campoAdicional.setValue(StringEscapeUtils.escapeXml(documentoDTO.getTelefonoCliente().trim()));
			listCampoAdicional.add(campoAdicional);
		}
		infoAdicional.setCampoAdicional(listCampoAdicional);
	}

	/**
	 * Fills the invoice header: emission date, branch address, the company's special-taxpayer
	 * resolution, the buyer's name and ID, and the tax totals. Every amount is scaled to the
	 * number of decimals configured under cuantos.decimales.
	 */
	private void obtenerInfoFactura(DocumentoDTO documentoDTO, ValidatorImpl validatorImpl, String fecha,
			Factura.InfoFactura infoFactura, CompaniaDTO compania, String ambiente) throws FacturacionException {
		DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;
		// Only the first element of the extra-info detail collection is used. Its address supplies
		// dirEstablecimiento, and an empty string is used when it is absent.
		if (documentoDTO.existenDetallesInfoAdicional()) {
			documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO.getDocumentoInfoAdicionalDetalle()
					.toArray()[0];
		}

		String fechaEmision = obtenerFechaEmision(documentoDTO);

		// A missing or empty document date falls back to the formatted current date passed in as
		// fecha.
		if (StringUtils.isEmpty(fechaEmision)) {
			fechaEmision = fecha;
		}				
		infoFactura.setFechaEmision(fechaEmision);
		// Aqui debe ir la direccion de la empresa
		infoFactura.setDirEstablecimiento((documentoInfoAdicionalDTO == null
				|| documentoInfoAdicionalDTO.getDireccionSucursal() == null) ? ""
				: StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getDireccionSucursal()));
		// Aqui debe ir la resolucion de Contribuyentes Especiales segun el contribuyente
		infoFactura.setContribuyenteEspecial(
				StringEscapeUtils.escapeXml(compania.getResolucionContribuyenteEspecial()));
		// The accounting-obligation flag is always "SI", whatever the document or company holds.
		infoFactura.setObligadoContabilidad("SI");

		// Aqui debe ir la razon social del cliente
		if (ComprobantesSRIMessages
				.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas")
				.equals(ambiente)) {
			// When ambiente equals the configured test value, the buyer's real name is replaced
			// with the configured test business name.
			infoFactura.setRazonSocialComprador(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.razon.social.ambiente.pruebas"));
		} else {
			infoFactura.setRazonSocialComprador(documentoDTO.getNombreCliente());
		}

		InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();
		// validacionCIRUC fills the helper with the ID type and number, and both are read back
		// right after this call.
		validacionCIRUC(documentoDTO, validatorImpl, informacionComprobantesElectronicos);
		infoFactura.setTipoIdentificacionComprador(informacionComprobantesElectronicos.getTipoDocumento());
		infoFactura.setIdentificacionComprador(
				StringEscapeUtils.escapeXml(informacionComprobantesElectronicos.getNumeroDocumento()));
		BigDecimal valorSinImpuestos = new BigDecimal(documentoDTO.getSubTotal0().doubleValue());
		valorSinImpuestos = valorSinImpuestos
				.setScale(ComprobantesSRIMessages
						.getIntegerProperties(
								"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(), BigDecimal.ROUND_HALF_UP);

		// Amounts go from Double to BigDecimal and are rounded HALF_UP. With two configured
		// decimals, 10.127 becomes 10.13.
		BigDecimal valorDescuento = new BigDecimal(documentoDTO.getValorDescuento().doubleValue());
		valorDescuento = valorDescuento.setScale(
				ComprobantesSRIMessages
						.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(),
				BigDecimal.ROUND_HALF_UP);
		infoFactura.setTotalDescuento(valorDescuento);
		// Total con impuestos
		Factura.InfoFactura.TotalConImpuestos totalConImpuestos = new Factura.InfoFactura.TotalConImpuestos();

		// Up to three tax entries are added, in this order: taxed, zero-rated and not subject to
		// IVA. If all three source amounts equal the configured zero value, the list stays empty.
		List<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto> listTotalImpuesto = new ArrayList<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto>();
		// This subtotal later becomes totalSinImpuestos.
		BigDecimal valorBaseImponible = new BigDecimal(documentoDTO.getSubTotal().doubleValue());
		valorBaseImponible = valorBaseImponible
				.setScale(ComprobantesSRIMessages
						.getIntegerProperties(
								"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(), BigDecimal.ROUND_HALF_UP);
		BigDecimal valorTotal = new BigDecimal(documentoDTO.getValorTotal().doubleValue());
		valorTotal = valorTotal
				.setScale(ComprobantesSRIMessages
						.getIntegerProperties(
								"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(), BigDecimal.ROUND_HALF_UP);
		// The first entry uses this instance. Later entries create their own, so no list element
		// is shared.
		Factura.InfoFactura.TotalConImpuestos.TotalImpuesto totalImpuesto = new Factura.InfoFactura.TotalConImpuestos.TotalImpuesto();
		// A taxed entry is added when ValorIVA differs from the value read under
		// valor.porcentaje.iva.cero. Its base is SubTotalIVA, its value is ValorIVA, and its rate
		// code is read under porcentaje.iva.doce.
		if (!documentoDTO.getValorIVA()
				.equals(new Double(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")))) {
			totalImpuesto.setCodigo(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
			totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"));
			BigDecimal valorBaseImponibleIVA = new BigDecimal(documentoDTO.getSubTotalIVA().doubleValue());
			valorBaseImponibleIVA = valorBaseImponibleIVA.setScale(
					ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(),
					BigDecimal.ROUND_HALF_UP);
			BigDecimal valorIVA = new BigDecimal(documentoDTO.getValorIVA().doubleValue());
			valorIVA = valorIVA
					.setScale(ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(), BigDecimal.ROUND_HALF_UP);
			totalImpuesto.setBaseImponible(valorBaseImponibleIVA);
			totalImpuesto.setValor(valorIVA);
			listTotalImpuesto.add(totalImpuesto);
		}
		// The zero-rated entry takes SubTotal0 as its base, and its value is always zero at the
		// configured scale.
		if (!documentoDTO.getSubTotal0()
				.equals(new Double(Double.valueOf(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero"))
						.doubleValue()))) {
			totalImpuesto = new Factura.InfoFactura.TotalConImpuestos.TotalImpuesto();
			totalImpuesto.setCodigo(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
			totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"));
			BigDecimal valorBaseImponibleCero = new BigDecimal(documentoDTO.getSubTotal0().doubleValue());
			valorBaseImponibleCero = valorBaseImponibleCero.setScale(
					ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(),
					BigDecimal.ROUND_HALF_UP);
			totalImpuesto.setBaseImponible(valorBaseImponibleCero);
			totalImpuesto.setValor(
					BigDecimal.ZERO.setScale(ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(), BigDecimal.ROUND_HALF_UP));
			listTotalImpuesto.add(totalImpuesto);
		}

		// The entry for amounts not subject to IVA is built the same way from BaseNoObjetoIVA,
		// with its own rate code.
		if (!documentoDTO.getBaseNoObjetoIVA()
				.equals(new Double(Double.valueOf(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero"))
						.doubleValue()))) {
			totalImpuesto = new Factura.InfoFactura.TotalConImpuestos.TotalImpuesto();
			totalImpuesto.setCodigo(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
			totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.noobjetoimpuesto"));
			BigDecimal valorBaseImponibleCero = new BigDecimal(documentoDTO.getBaseNoObjetoIVA().doubleValue());
			valorBaseImponibleCero = valorBaseImponibleCero.setScale(
					ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(),
					BigDecimal.ROUND_HALF_UP);
			totalImpuesto.setBaseImponible(valorBaseImponibleCero);
			totalImpuesto.setValor(
					BigDecimal.ZERO.setScale(ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(), BigDecimal.ROUND_HALF_UP));
			listTotalImpuesto.add(totalImpuesto);
		}

		totalConImpuestos.setTotalImpuesto(listTotalImpuesto);
		infoFactura.setTotalConImpuestos(totalConImpuestos);
		// The tip is always zero, and the total and untaxed total come from ValorTotal and
		// SubTotal respectively.
		infoFactura.setPropina(BigDecimal.ZERO);
		infoFactura.setImporteTotal(valorTotal);
		infoFactura.setTotalSinImpuestos(valorBaseImponible);
		infoFactura.setMoneda(
				ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.moneda.dolar"));
	}

/*
 * Builds the SRI electronic voucher structures for invoices and credit notes from internal
 * document DTOs. Invoice lines are turned into JAXB detail entries with quantities, prices and one
 * IVA tax entry each. The credit note entry point fills the header, tributary info, dated note
 * info, details and optional extra info, then hands the serialized XML to the voucher generation
 * step. Decimal scales and tax codes are read from the ComprobantesSRIMessages properties, so
 * changing those keys changes every amount and code produced here.
 */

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

/*
 * Builds the SRI electronic voucher objects for a remission guide and for a withholding voucher
 * out of one DocumentoDTO. Each public method first fills the shared tax header through
 * obtenerInfoTributariaDocElec, then the section for its document type, then the recipient or tax
 * lines taken from the DTO details. It adds an additional-info block only when the client address
 * is non-empty. One ValidatorImpl and one CompaniaDTO are created per call and handed to every
 * section. The withholding path then wraps its voucher, turns it into XML and passes that on; the
 * guide path stops once its object is assembled.
 */

	/**
	 * Fills the common tax header in place. A null company throws at the end. A null or invalid
	 * RUC logs and throws after the company name and addresses are already set, so the caller's
	 * InfoTributaria may be left partly filled.
	 */
	private void obtenerInfoTributariaDocElec(DocumentoDTO documentoDTO, InfoTributaria infoTributaria,
			ValidatorImpl validatorImpl, CompaniaDTO compania) throws FacturacionException {
		if (compania != null) {
			infoTributaria.setRazonSocial(StringEscapeUtils.escapeXml(compania.getNombreCompania()));
			infoTributaria.setNombreComercial(StringEscapeUtils.escapeXml(compania.getNombreComercialCompania()));
			infoTributaria.setDirMatriz(StringEscapeUtils.escapeXml(compania.getDireccionMatriz()));

			// The null test runs first, so validateRUC is never given a null RUC.
			if (compania.getNumeroRuc() == null || !validatorImpl.validateRUC(compania.getNumeroRuc())) {
				LogFacturacion
						.getLog()
						.error(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.error.ruc.empresa")
										+ " " + compania.getNumeroRuc());
				throw new FacturacionException(
						ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.error.ruc.empresa")
										+ " " + compania.getNumeroRuc());

			}
			infoTributaria.setRuc(StringEscapeUtils.escapeXml(compania.getNumeroRuc()));

			// Ambiente and tipo de emisión must be set before the access key is built, because
			// obtenerClaveAcceso reads both back from infoTributaria.
			infoTributaria.setAmbiente(wsSRIAmbiente());

			infoTributaria.setTipoEmision(wsSRIActivoInactivo());

			String claveAcceso = "";

			// The current moment is taken here and used only for the access key. Callers that also
			// need an emission date compute their own.
			GregorianCalendar hoy = new GregorianCalendar();
			Date date = new Date();
			hoy.setTime(date);
			DateManager dateManager = new DateManager();

			// The length comes from configuration. A non-numeric value makes parseInt throw
			// NumberFormatException rather than FacturacionException.
			int tamanioSecuencia = Integer.parseInt(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.longitud.secuencial"));
			// With a configured length of 9, a secuencial of 123 becomes "000000123". leftPad
			// never truncates, so a longer number passes through unchanged.
			String secuencial = StringUtils.leftPad(String.valueOf(documentoDTO.getNpSecuencial()), tamanioSecuencia,
					'0');

			// The same padded secuencial goes into the key and into the header's secuencial field,
			// so the two always agree.
			claveAcceso = obtenerClaveAcceso(documentoDTO, infoTributaria.getRuc(), dateManager, hoy,
					infoTributaria.getTipoEmision(), secuencial, infoTributaria.getAmbiente());

			infoTributaria.setClaveAcceso(claveAcceso);

			// Each branch compares the DTO's internal type code with a configured code and copies
			// the matching SRI code. A null code or any other type throws, so only these four
			// types can get a header.
			if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura"));

			} else if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito"));

			} else if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision"));

			} else if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.comprobanteretencion"));

			} else {
				throw new FacturacionException("Tipo documento no puede ser null");
			}

			// Establishment and emission point are padded to three digits, for example 7 becomes
			// "007".
			infoTributaria.setEstab(StringUtils.leftPad(
					String.valueOf(documentoDTO.getNpCodigoInternoSRI()), 3, '0'));
			infoTributaria.setPtoEmi(StringUtils.leftPad(
					String.valueOf(documentoDTO.getCodigoPuntoEmision()), 3, '0'));
			infoTributaria.setSecuencial(secuencial);

		} else {
			throw new FacturacionException("Los datos de la compania no pueden ser null...");
		}
	}


	/**
	 * The header is built first, so an invalid company, RUC or document type aborts before any
	 * guide section is filled. There is no try/catch here, so runtime exceptions reach the caller
	 * unwrapped.
	 */
	public void firmarGuiaRemisionSRI(DocumentoDTO documentoDTO)
			throws FacturacionException {

		GuiaRemision guiaRemision = new GuiaRemision();
		InfoTributaria infoTributariaGR = new InfoTributaria();
		ValidatorImpl validatorImpl = new ValidatorImpl();
		CompaniaDTO compania = obtenerDatosCompania(documentoDTO);

		obtenerInfoTributariaDocElec(documentoDTO, infoTributariaGR, validatorImpl, compania);

		InfoGuiaRemision infoGuiaRemision = new InfoGuiaRemision();
		obtenerInfoGuiaRemision(documentoDTO, infoGuiaRemision, validatorImpl, compania);

		Destinatarios destinatarios = new Destinatarios();
		obtenerDestinatarios(documentoDTO, destinatarios);

		// When the client address is empty, infoAdicionalGR stays null and the guide carries no
		// additional-info section.
		InfoAdicional infoAdicionalGR = null;
		if (!StringUtils.isEmpty(documentoDTO.getDireccionCliente())) {

			infoAdicionalGR = new InfoAdicional();
			obtenerInfoAdicional(documentoDTO, infoAdicionalGR);

		}

		guiaRemision.setInfoTributaria(infoTributariaGR);
		guiaRemision.setInfoGuiaRemision(infoGuiaRemision);
		guiaRemision.setDestinatarios(destinatarios);
		guiaRemision.setInfoAdicional(infoAdicionalGR);

		TiposComprobantesElectronicos comprobantesElectronicos = new TiposComprobantesElectronicos();
		comprobantesElectronicos.setGuiaRemision(guiaRemision);
		generarComprobantes(crearXML(comprobantesElectronicos), documentoDTO, infoTributariaGR.getTipoEmision());
	}

	/**
	 * Only the first element of the additional-info collection is read, so which one is used
	 * depends on that collection's iteration order. With no element, or a null branch address,
	 * dirEstablecimiento becomes "".
	 */
	private void obtenerInfoGuiaRemision(DocumentoDTO documentoDTO,
			InfoGuiaRemision infoGuiaRemision, ValidatorImpl validatorImpl,
			CompaniaDTO compania) throws FacturacionException {

		DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;

		if (documentoDTO.existenDetallesInfoAdicional()) {
			documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO
					.getDocumentoInfoAdicionalDetalle().toArray()[0];
		}

		infoGuiaRemision
				.setDirEstablecimiento(documentoInfoAdicionalDTO == null || documentoInfoAdicionalDTO
						.getDireccionSucursal() == null ? "" : documentoInfoAdicionalDTO
						.getDireccionSucursal());

		infoGuiaRemision.setDirPartida(documentoDTO.getPuntoPartida());

		infoGuiaRemision.setRazonSocialTransportista(documentoDTO
				.getRazonSocialTransportista());
		
		InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();

		// validacionCIRUC fills the holder; the identification type and number set just below are
		// read from it.
		validacionCIRUC(documentoDTO, validatorImpl,
				informacionComprobantesElectronicos);

		infoGuiaRemision
				.setTipoIdentificacionTransportista(informacionComprobantesElectronicos
						.getTipoDocumento());
		infoGuiaRemision
				.setRucTransportista(informacionComprobantesElectronicos
						.getNumeroDocumento());

		infoGuiaRemision.setRise("RISE");
		infoGuiaRemision.setObligadoContabilidad("SI");
		// compania is non-null here, because the header step that runs first throws on a null
		// company.
		infoGuiaRemision.setContribuyenteEspecial(compania
				.getResolucionContribuyenteEspecial());
		infoGuiaRemision.setFechaIniTransporte(documentoDTO
				.getFechaInicioTrasladoS());
		infoGuiaRemision.setFechaFinTransporte(documentoDTO
				.getFechaTerminacionTrasladoS());
		infoGuiaRemision.setPlaca(documentoDTO.getPlaca());
	
	}

	/**
	 * Any exception, including a FacturacionException from a helper, is caught and rewrapped as a
	 * new FacturacionException around it.
	 */
	public void firmarComprobanteRetencion(DocumentoDTO documentoDTO)
			throws FacturacionException {
		try {
			ComprobanteRetencion comprobanteRetencion = new ComprobanteRetencion();

			InfoTributaria infoTributariaComprobanteRet = new InfoTributaria();
			ValidatorImpl validatorImpl = new ValidatorImpl();

			comprobanteRetencion
					.setId(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.id"));
			comprobanteRetencion
					.setVersion(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.version"));

			// Today's date, in the configured SRI format, becomes the voucher's emission date.
			GregorianCalendar hoy = new GregorianCalendar();
			Date date = new Date();
			hoy.setTime(date);
			DateManager dateManager = new DateManager();
			String fecha = dateManager
					.dateTransformFormat(
							hoy.getTime(),
							ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));

			CompaniaDTO compania = obtenerDatosCompania(documentoDTO);

			obtenerInfoTributariaDocElec(documentoDTO, infoTributariaComprobanteRet,
					validatorImpl, compania);

			InfoCompRetencion infoCompRetencion = new InfoCompRetencion();

			// The ambiente is read from the finished header, so this must run after
			// obtenerInfoTributariaDocElec.
			obtenerInfoCompRetencion(documentoDTO, validatorImpl, fecha,
					infoCompRetencion, compania,
					infoTributariaComprobanteRet.getAmbiente());

			Impuestos impuestos = new Impuestos();

			// The list is stored even when empty, so a document without details yields an
			// Impuestos element with no entries.
			List<ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto> listImpuesto = obtenerDetallesComprobanteRetencion(documentoDTO);

			impuestos.setImpuesto(listImpuesto);

			InfoAdicional infoAdicional = null;
			if (!StringUtils.isEmpty(documentoDTO.getDireccionCliente())) {

				infoAdicional = new InfoAdicional();
				obtenerInfoAdicional(documentoDTO, infoAdicional);

			}

			comprobanteRetencion.setInfoTributaria(infoTributariaComprobanteRet);
			comprobanteRetencion.setInfoCompRetencion(infoCompRetencion);
			comprobanteRetencion.setImpuestos(impuestos);
			comprobanteRetencion.setInfoAdicional(infoAdicional);

			TiposComprobantesElectronicos comprobantesElectronicos = new TiposComprobantesElectronicos();
			comprobantesElectronicos.setComprobanteRetencion(comprobanteRetencion);

			// The XML is built from the wrapper and passed on with the header's emission type.
			generarComprobantes(crearXML(comprobantesElectronicos), documentoDTO,
					infoTributariaComprobanteRet.getTipoEmision());

		} catch (Exception e) {
			throw new FacturacionException(e);
		}

	}

	/**
	 * Fills the withholding section in place. The branch address is XML-escaped here, and an
	 * absent address becomes "".
	 */
	private void obtenerInfoCompRetencion(DocumentoDTO documentoDTO,
			ValidatorImpl validatorImpl, String fecha,
			InfoCompRetencion infoCompRetencion, CompaniaDTO compania,
			String ambiente) throws FacturacionException {

		DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;

		if (documentoDTO.existenDetallesInfoAdicional()) {
			documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO
					.getDocumentoInfoAdicionalDetalle().toArray()[0];
		}

		infoCompRetencion.setFechaEmision(fecha);

		infoCompRetencion
				.setDirEstablecimiento(documentoInfoAdicionalDTO == null || documentoInfoAdicionalDTO
						.getDireccionSucursal() == null ? ""
						: StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO
								.getDireccionSucursal()));

		infoCompRetencion.setContribuyenteEspecial(compania
				.getResolucionContribuyenteEspecial());

		infoCompRetencion.setObligadoContabilidad("SI");

		// The configured test value is the receiver of equals, so a null ambiente falls to the
		// else branch and the client's name is used.
		if (ComprobantesSRIMessages.getString(
				"ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas").equals(
				ambiente)) {

			// In the test environment, a fixed configured name replaces the real client name as
			// the withheld party.
			infoCompRetencion
					.setRazonSocialSujetoRetenido(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.razon.social.ambiente.pruebas"));

		} else {

			infoCompRetencion.setRazonSocialSujetoRetenido(documentoDTO
					.getNombreCliente());

		}

		InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();

		// As in the guide, the identification type and number come from the holder that
		// validacionCIRUC fills.
		validacionCIRUC(documentoDTO, validatorImpl,
				informacionComprobantesElectronicos);

		infoCompRetencion
				.setTipoIdentificacionSujetoRetenido(informacionComprobantesElectronicos
						.getTipoDocumento());
		infoCompRetencion
				.setIdentificacionSujetoRetenido(informacionComprobantesElectronicos
						.getNumeroDocumento());

		// Month and year (MM/yyyy) of the emission date, which is written as dd/MM/yyyy.
		infoCompRetencion.setPeriodoFiscal(fecha.substring(fecha.indexOf('/') + 1));
	
	}

	/**
	 * Builds one Impuesto per document detail, in detail order; no details gives an empty list.
	 * The related document's date is identical for every line but is formatted again on each
	 * iteration.
	 */
	private List<ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto> obtenerDetallesComprobanteRetencion(
			DocumentoDTO documentoDTO) {

		List<ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto> listImpuesto = new ArrayList<ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto>();

		for (DetalleDocumentoDTO detalleDocumento : documentoDTO.getDetalles()) {
			DateManager dateManager = new DateManager();
			String fecha = dateManager
					.dateTransformFormat(
							documentoDTO.getFechaDocRelacion(),
							ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));

			ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto impuesto = new ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto();
			impuesto.setCodigo(detalleDocumento.getConcepto().getImpuesto()
					.getCodigoReferenciaSRI());
			impuesto.setCodigoRetencion(detalleDocumento
					.getCodigoReferenciaImpuestoSRI());
			// Every amount goes through a double and is rounded half-up to the configured number
			// of decimals. For example, 1.125 at 2 decimals becomes 1.13.
			BigDecimal baseImponible = new BigDecimal(detalleDocumento
					.getValorTotal().doubleValue());
			baseImponible = baseImponible.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);
			impuesto.setBaseImponible(baseImponible);
			// The percentage passes through a float before scaling. For example, 30f at 2 decimals
			// becomes 30.00.
			BigDecimal porcentaje = new BigDecimal(detalleDocumento
					.getPorcentajeIVA().floatValue());
			porcentaje = porcentaje.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);
			impuesto.setPorcentajeRetener(porcentaje);
			BigDecimal valorRetenido = new BigDecimal(detalleDocumento
					.getValorTotalIVA().doubleValue());
			valorRetenido = valorRetenido.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);
			impuesto.setValorRetenido(valorRetenido);

			// Every line is tied to the same supporting document: the factura code, the DTO's
			// external related number and its related date.
			impuesto.setCodDocSustento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
			impuesto.setNumDocSustento(documentoDTO.getNumDocExtRel());
			impuesto.setFechaEmisionDocSustento(fecha);

			listImpuesto.add(impuesto);
		}

		return listImpuesto;
	}

	/**
	 * Always builds exactly one recipient from the document header. The customs, route and
	 * supporting-document fields are set to empty strings, not left null.
	 */
	private void obtenerDestinatarios(DocumentoDTO documentoDTO,
			Destinatarios destinatarios) throws FacturacionException {

		List<Destinatario> listDestinatario = new ArrayList<Destinatario>();
		Destinatario destinatario = new Destinatario();
		destinatario.setIdentificacionDestinatario(documentoDTO
				.getNumDocumentoDestinatario());
		destinatario.setRazonSocialDestinatario(documentoDTO
				.getRazonSocialDestinatario());
		destinatario.setDirDestinatario(documentoDTO.getPuntoLlegada());
		destinatario.setMotivoTraslado(documentoDTO.getMotivoTraslado());
		destinatario.setDocAduaneroUnico("");
		destinatario.setCodEstabDestino("");
		destinatario.setRuta("");
		destinatario.setCodDocSustento("");
		destinatario.setNumDocSustento("");
		destinatario.setNumAutDocSustento("");
		destinatario.setFechaEmisionDocSustento("");

		Detalles detalles = new Detalles();
		List<Detalle> listDetalle = obtenerDetallesGR(documentoDTO);
		detalles.setDetalle(listDetalle);

		destinatario.setDetalles(detalles);
		listDestinatario.add(destinatario);
		destinatarios.setDestinatario(listDestinatario);

	}

	/**
	 * Chooses each line's code by priority: internal article code, then external code, then
	 * concept code. With an internal code but no loaded article, both code and description stay
	 * null. An external code leaves the description null.
	 */
	private List<Detalle> obtenerDetallesGR(DocumentoDTO documentoDTO) {
		List<Detalle> listDetalle = new ArrayList<Detalle>();

		for (DetalleDocumentoDTO detalleDocumento : documentoDTO.getDetalles()) {
			Detalle detalle = new Detalle();
			String codigoArticulo = null;
			String descripcionArticulo = null;

			if (detalleDocumento.getCodigoArticuloInterno() != null) {
				if(detalleDocumento.getArticulo()!=null && detalleDocumento.getArticulo().getCodigoBarrasActivo()!=null){
					// The code comes from the article's active barcode, not from
					// getCodigoArticuloInterno itself.
					codigoArticulo = detalleDocumento.getArticulo().
							getCodigoBarrasActivo().
							getId().
							getCodigoArticulo();
					
					descripcionArticulo = detalleDocumento.getDescripcionArticulo();
				}

			} else if (detalleDocumento.getCodigoArticuloExterno() != null) { 
				codigoArticulo = detalleDocumento.getCodigoArticuloExterno();

			} else { 
				codigoArticulo = String.valueOf(detalleDocumento.getCodigoConcepto());
				descripcionArticulo = detalleDocumento.getDescripcionConcepto();

			}
			
			// The same chosen code fills both the internal and the additional code.
			detalle.setCodigoInterno(codigoArticulo);
			detalle.setCodigoAdicional(codigoArticulo);
			detalle.setDescripcion(descripcionArticulo);
			// The quantity is scaled like the tax amounts; for example, 3 at 2 decimals becomes
			// 3.00.
			BigDecimal valorCantidad = new BigDecimal(detalleDocumento
					.getCantidad().doubleValue());
			valorCantidad = valorCantidad.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);

			detalle.setCantidad(valorCantidad);
			listDetalle.add(detalle);
		}

		return listDetalle;

	}

/*
 * Builds the SRI access key, checks the buyer's identification and records the result of signing
 * electronic billing documents. generarComprobantes is the public entry point: it serializes the
 * signed XML, compares its amounts with the document within a tolerance read from parameters, and
 * then hands off to registroEstadoYxmlDocumento. That method sets the new state, lets
 * registrarEstadoDocumentoDTO save the document and append a state-history row, and then stores
 * the XML. The private key and identification helpers fill the document or an
 * InformacionComprobantesElectronicos. The userId field is the fallback author whenever the
 * document carries no user id.
 */

	/**
	 * Metodo para generar la clave de contigencia y variable
	 * @param numeroRUC
	 * @param dateManager
	 * @param hoy
	 * @param estadoWS
	 */
	private String obtenerClaveAcceso(DocumentoDTO documentoDTO, String numeroRUC, DateManager dateManager, GregorianCalendar hoy, String estadoWS, String secuencial, String ambiente) throws FacturacionException {
		
		// A new key is built only when the document has none and is either not yet in the signed
		// state or has a document number of at most 8 characters. Otherwise the stored key is
		// returned unchanged, and that key may itself be empty. The key is ddMMyyyy of hoy, then
		// the SRI type, then either RUC, environment, series, sequential and numeric code (normal
		// emission) or one contingency key value, then estadoWS, then a modulo-11 check digit. The
		// result is also written to the document.
		String claveAcceso = null;		
		String tipoDocumento = null;

		if (StringUtils.isEmpty(documentoDTO.getClaveAccesoSRI()) && 
				(!documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado"))) ||
						documentoDTO.getNumeroDocumento().length() <= 8)) {
			
			// Maps the internal document type code to the SRI type code; an unknown type throws
			// before any date or contingency work is done.
			if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.guiaRemision").equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.notaDebito")
					.equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.notadebito");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.comprobanteRetencion")
					.equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.comprobanteretencion");
			}else{
				throw new FacturacionException("Tipo documento no puede ser null");
			}	
			
						
			ClaveContingenciaDTO claveContingenciaDTO = null;
			
			// Also stops when a mapped message key resolves to an empty value.
			if (StringUtils.isEmpty(tipoDocumento))
				throw new FacturacionException("Tipo de documento no puede ser null");

			String dia = dateManager.dateTransformFormat(hoy.getTime(), "dd");
			String mes = dateManager.dateTransformFormat(hoy.getTime(), "MM");
			String anio = dateManager.dateTransformFormat(hoy.getTime(),
					"yyyy");
			String mileSegundo = dateManager.dateTransformFormat(
					hoy.getTime(), "S");
			// The date part uses day, month and four-digit year taken from hoy, not from the
			// document's emission date.
			claveAcceso = dia + mes + anio;
			claveAcceso += tipoDocumento;

			if (ComprobantesSRIMessages.getString(
					"ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal").equals(
					estadoWS)) {

				// The series is the SRI establishment code and the emission point, each
				// left-padded to three digits, so 1 and "2" give "001002". Integer.valueOf drops
				// leading zeros of the emission point before re-padding and throws
				// NumberFormatException on non-numeric text. leftPad never truncates, so longer
				// values make the key longer.
				String serie = StringUtils.leftPad(
						String.valueOf(documentoDTO.getNpCodigoInternoSRI()),
						3,
						'0')
						+ StringUtils.leftPad(String.valueOf(Integer
								.valueOf(documentoDTO.getCodigoPuntoEmision())),
								3,
								'0');

				int tamanioCodigoNumerico = Integer
						.parseInt(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.longitud.codigo.numerico"));
				// codigo númerico
				String codigoNumerico = StringUtils.leftPad(dia + mes,
						tamanioCodigoNumerico, '0')
						+ StringUtils.leftPad(mileSegundo, tamanioCodigoNumerico,
								'0');

				claveAcceso += numeroRUC;
				claveAcceso += ambiente;
				claveAcceso += serie + secuencial + codigoNumerico;

			} else {
				// Contingency emission replaces the RUC-to-numeric-code section with one stored
				// contingency key of the company; if none is available, the process stops.
				claveContingenciaDTO = obtenerClaveContingencia(documentoDTO.getId().getCodigoCompania());
				if (claveContingenciaDTO != null) {
					claveAcceso += claveContingenciaDTO.getValorClaveContingencia();					
				} else {
					throw new FacturacionException("No existen claves de contingencia con estado 1");
				}
			}
			claveAcceso += estadoWS;
			
			LogFacturacion.getLog().info("clave de acceso " + claveAcceso);
			LogFacturacion.getLog().info("longitud clave acceso " + claveAcceso.length());
			// The check digit is computed over everything built so far, including estadoWS, so
			// estadoWS must be appended first. A null digit is logged and raised as an error, and
			// the document keeps no key.
			Integer verificador = GeneracionClaveAcceso
					.modulo11(claveAcceso);
			if (verificador != null) {
				claveAcceso += verificador;

				documentoDTO.setClaveAccesoSRI(claveAcceso);

				LogFacturacion.getLog().info("Clave de acceso generada " + claveAcceso);
				LogFacturacion.getLog().info("Longitud clave de acceso generada " + claveAcceso.length());
				
				// The consumed contingency key is marked inactive, saved and linked to the
				// document only after the full key is built, so an earlier failure leaves it
				// active. Both variables refer to the same DTO, so the state and user id set here
				// are on the object that is updated.
				if(claveContingenciaDTO != null){
					ClaveContingenciaDTO claveContingenciaDTOAct = claveContingenciaDTO;
					claveContingenciaDTOAct.setEstado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.claves.contingencia.inactivo"));
					claveContingenciaDTO.setUserId(documentoDTO.getUserId());
					actualizarEstadoClaveContingencia(claveContingenciaDTOAct);
					documentoDTO.setCodigoClavecontingencia(claveContingenciaDTOAct.getId().getCodigoClaveContingencia());
				}
				
			} else {
				LogFacturacion.getLog().error(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.error.claveacceso"));
				throw new FacturacionException(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.error.claveacceso"));	
			}
			
		} else {	
			// Keeping the stored key means re-processing a document reuses its original key.
			claveAcceso = documentoDTO.getClaveAccesoSRI();
		}
		return claveAcceso;
	}
	
	/**
	 * Criterio: El ruc se valida cuando el numero de documento del cliente
	 * (o el del transportista) tiene mas de 10 digitos.
	 * 
	 * La cedula se valida cuando el numero de documento del cliente (o el del
	 * transportista) tiene 10 digitos.
	 * 
	 * Sin numero de documento del cliente se toma como consumidor final.
	 * **/
	private void validacionCIRUC(DocumentoDTO documentoDTO,
			ValidatorImpl validatorImpl,
			InformacionComprobantesElectronicos infoComprobantesElectronicos)
			throws FacturacionException {
		// No client number gives final consumer with a fixed number. Both numbers at most 10
		// characters with either one exactly 10 gives a cédula check of the client number. Either
		// one longer than 10 gives a RUC check. When both are shorter than 10, nothing is set on
		// infoComprobantesElectronicos.
		if (documentoDTO.getNumDocumentoCliente() != null) {
			if (documentoDTO.getNumDocumentoCliente().length() <= 10
					&& (documentoDTO.getNumDocumentoTransportista() == null || 
							documentoDTO.getNumDocumentoTransportista().length() <= 10)) {
				if (documentoDTO.getNumDocumentoCliente().length() == 10
						|| (documentoDTO.getNumDocumentoTransportista() != null && 
								documentoDTO.getNumDocumentoTransportista().length() == 10)) {
					infoComprobantesElectronicos
							.setTipoDocumento(ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.cliente.venta.cedula"));
					if (!validatorImpl.validateCedula(documentoDTO
							.getNumDocumentoCliente())) {
						LogFacturacion.getLog().error(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
						throw new FacturacionException(
								ComprobantesSRIMessages
										.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
					}
					infoComprobantesElectronicos
							.setNumeroDocumento(documentoDTO
									.getNumDocumentoCliente());
				}

			} else {
				infoComprobantesElectronicos
						.setTipoDocumento(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.cliente.venta.ruc"));

				// The RUC check always uses the client number, even when only the carrier number
				// is longer than 10 characters.
				if (!validatorImpl.validateRUC(documentoDTO
						.getNumDocumentoCliente())) {
					LogFacturacion.getLog().error(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
					throw new FacturacionException(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
				}

				infoComprobantesElectronicos
						.setNumeroDocumento(documentoDTO
								.getNumDocumentoCliente());
			}
		} else {

			infoComprobantesElectronicos
					.setTipoDocumento(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.cliente.venta.consumidorfinal"));
			// The final consumer gets this fixed identification without any validation.
			infoComprobantesElectronicos.setNumeroDocumento("9999999999999");
		}
	}
	
	
	
	public void generarComprobantes(Document recursoXmlFirmar, DocumentoDTO documentoDTO, String estadoWS) throws FacturacionException{
		
		try{
			
			// Any exception in the process, checked or runtime, is logged and rethrown wrapped as
			// a FacturacionException.
			String valoresXML = document2String(recursoXmlFirmar);
			Double valorToleracia = Double.valueOf(0.0);
			
			// The tolerance is 0 when the parameter is missing.
			valorToleracia = obtenerValorTolerancia();
			
			//se extraen los valores del proceso de creado
			Boolean error = TransformarUtil.calculoDiferencias(valoresXML, documentoDTO, valorToleracia);
			
			// Clears any earlier SRI message, so a run without differences leaves none.
			documentoDTO.setNpValorMensajeWSsri(null);
			if(!error){
				//Firmado
				registroEstadoYxmlDocumento(recursoXmlFirmar, documentoDTO, estadoWS, Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado")));
			} else {
				LogFacturacion.getLog().info("Problema de diferencias:" + FacturacionMessages.getString("ec.com.smx.facturacion.error.calculo.diferencias"));
				documentoDTO.setNpValorMensajeWSsri(FacturacionMessages.getString("ec.com.smx.facturacion.error.calculo.diferencias"));
				// With a difference, the document goes to the not-valid state only outside
				// integration mode and only if it is not already not-valid. This stops repeated
				// runs from adding duplicate state rows; otherwise only the message is set.
				if(!estadoIntegracion && !documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido")))){				
					registroEstadoYxmlDocumento(recursoXmlFirmar, documentoDTO, estadoWS, Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido")));	
				}			
			}
			
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas con la generacion de comprobantes electronicos");
			throw new FacturacionException(e);
		}
		
	}
	
	private Double obtenerValorTolerancia() throws FacturacionException{
		// Parses the parameter value as a double; non-numeric text throws NumberFormatException.
		Double valorToleracia = Double.valueOf(0);
		ParametroDTO parametroDTO = this.administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.toleracia.calculo.iva"));
		if(parametroDTO != null){
			valorToleracia = Double.valueOf(parametroDTO.getValorParametro());
		}
		return valorToleracia;
	}
	
	
	private void registroEstadoYxmlDocumento(Document recursoXmlFirmar, DocumentoDTO documentoDTO, String estadoWS, Long codigoEstado) throws FacturacionException, IOException{
		
		// The existing XML record info is read before the state changes. The calendar captures the
		// emission date before registrarEstadoDocumentoDTO can overwrite it from the access key,
		// so the calendar passed for the stored XML carries the earlier date.
		DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = obterInfoDocumentoXMLFirmado(documentoDTO);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(documentoDTO.getFechaEmision());
		
		// The state must be on the DTO before registrarEstadoDocumentoDTO, which saves it and
		// copies it into the history row.
		documentoDTO.setCodigoEstado(codigoEstado);			
		registrarEstadoDocumentoDTO(documentoDTO, estadoWS);	
		
		registrarOactualizarDocXMLElec(documentoDTO, documentoXMLFirmadoDTO, obtenerDocumentoContigenciaSRI(recursoXmlFirmar, calendar, 
				ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.creado.firmado")));
		
	}
	
	/**
	 * Metodo para regisrar el documento xml firmado
	 * @param document
	 * @param documentoDTO
	 * @throws IOException
	 */
	
	private void registrarDocumentoXMLFirmado(Document document, DocumentoDTO documentoDTO) throws IOException{
		try {
			
			DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
			
			// The XML record is keyed by the same company and document codes as its document.
			documentoXMLFirmadoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
			documentoXMLFirmadoDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
			
			// Prepends a UTF-8 XML declaration and turns escaped &lt; and &gt; back into angle
			// brackets before compressing, so embedded markup is stored unescaped.
			documentoXMLFirmadoDTO.setValorDocumentoXMLFirmado(new ComprimirDescomprimir().comprimirString(
					("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document2String(document))
						.replace("&lt;", "<").replace("&gt;", ">")));
			
			if(documentoDTO.getUserId() != null){
				documentoXMLFirmadoDTO.setUserId(documentoDTO.getUserId());
			} else {
				// A missing user id falls back to the field and is also written onto the document
				// itself.
				documentoDTO.setUserId(userId);
				documentoXMLFirmadoDTO.setUserId(documentoDTO.getUserId());
			}
			
			// A FacturacionException from serialization or creation is logged and rethrown as an
			// IOException; an IOException from compression propagates as is.
			this.dataGestor.create(documentoXMLFirmadoDTO);
		} catch (FacturacionException ex) {
			LogFacturacion.getLog().error("problemas con el registro del documento xml firmado", ex);
			throw new IOException(ex);
		}
	}
	
	private void actualizarDocumentoXMLFirmado(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO, Document document){
		try{

			documentoXMLFirmadoDTO.setValorDocumentoXMLFirmado(new ComprimirDescomprimir().comprimirString(
					("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document2String(document))
					.replace("&lt;", "<").replace("&gt;", ">")));
					
			// Takes the user from the linked document when present, otherwise from the fallback
			// field.
			if(documentoXMLFirmadoDTO.getDocumento() != null && documentoXMLFirmadoDTO.getDocumento().getUserId() !=null){
				documentoXMLFirmadoDTO.setUserId((documentoXMLFirmadoDTO.getDocumento()).getUserId());
			} else{
				documentoXMLFirmadoDTO.setUserId(userId);
			}
			
			// Failures here are logged and never rethrown, so the caller continues as if the
			// update succeeded.
			this.dataGestor.update(documentoXMLFirmadoDTO);
			
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas con la actualizacion de documento xml firmado");
		} catch (IOException e) {
			LogFacturacion.getLog().error("problemas con la actualizacion de documento xml firmado IO exception");
		}
	}
	
	/**
	 * Obtiene la fecha de emision de los primeros 8 digitos (ddMMyyyy) de la clave de acceso.
	 * @param documentoDTO
	 */
	private Date validacionFechaEmisionComprobantes(DocumentoDTO documentoDTO){
		// Without a key the method returns null, which the caller replaces with the current date.
		if(documentoDTO.getClaveAccesoSRI() != null){
			String fechaEmision = documentoDTO.getClaveAccesoSRI().substring(0, 8);
			Calendar fechaDocumento = Calendar.getInstance();
			// Characters 4-7 are the year, 2-3 the month and 0-1 the day. The month is reduced by
			// one because Calendar months start at zero, so "03" sets index 2. Time-of-day fields
			// keep the current clock value from Calendar.getInstance. A key shorter than 8
			// characters, or with non-numeric digits, throws.
			fechaDocumento.set(Integer.parseInt(fechaEmision.substring(4, 8)), Integer.parseInt(fechaEmision.substring(2, 4))-1, Integer.parseInt(fechaEmision.substring(0, 2)));
			
			return fechaDocumento.getTime();
		}
		
		return null;
	}
	
	private void registrarEstadoDocumentoDTO(DocumentoDTO documento, String estadoWS) throws FacturacionException{
		
		try{
			
			// Only normal emission re-derives the emission date from the key; contingency emission
			// keeps the document's existing date.
			if(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal").equals(estadoWS)){
				Date fechaEmision = validacionFechaEmisionComprobantes(documento);
				
				if(fechaEmision == null){
					documento.setFechaEmision(CorporativoUtil.getCurrentDate());
				} else {
					documento.setFechaEmision(fechaEmision);
				}
				
			}
			
			// The plate is cleared on every state change before the document is saved.
			documento.setPlaca(null);
			
			facturacionP.actualizarDocumento(documento);

			DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
			documentoEstadoDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
			LogFacturacion.getLog().info("llamando a secuencia");
			// Each history row gets a new sequence number, so every call adds a row instead of
			// replacing one.
			documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
			LogFacturacion.getLog().info("llamando a secuencia 1");
			documentoEstadoDTO.setCodigoDocumento(documento.getId().getCodigoDocumento());
			documentoEstadoDTO.setCodigoEstado(documento.getCodigoEstado());
			
			if(documento.getUserId() != null){
				documentoEstadoDTO.setUserId(documento.getUserId());
			} else{
				documentoEstadoDTO.setUserId(userId);
			}
			
			// Persistence errors from either step are wrapped and rethrown; other runtime errors
			// pass through unwrapped.
			this.getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
			
		} catch(FacturacionException e) {
			LogFacturacion.getLog().error("problemas al registrar el estado del documento");
			throw new FacturacionException(e);
		} 
		
	}
	
/*
 * Submits a signed electronic document to the SRI validation and authorization web services and
 * records the outcome on the given DocumentoDTO. llamadoWsSRI branches on the emission mode. In
 * normal mode it reads the service URLs and proxy settings through administradorG, calls
 * ConsumoWsSRIUtil.procesarDocumentosSRI, and sorts the response into authorized, rejected or
 * returned. In the unavailability mode it only marks the document as in contingency. Results are
 * saved through registrarOactualizarDocXMLElec and registrarEstadoDocumentoDTO, and SRI message
 * codes are looked up in a catalog or added to it.
 */

	/**
	 * Mutates documento in place and returns nothing. estadoWS selects the branch. A null
	 * documentoXMLFirmadoDTO means the XML is inserted, otherwise the existing record is updated.
	 * estadoAutorizacion is passed straight to the SRI client. A missing reception answer surfaces
	 * as JAXBException. FirmaDigitalException and IOException are wrapped in FacturacionException
	 * after a message is set on documento.
	 */
	@SuppressWarnings("unchecked")
	private void llamadoWsSRI(DocumentoDTO documento, Document documentFirmado, String estadoWS, DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO, String estadoAutorizacion) throws JAXBException, FacturacionException {
		// The constant is the receiver of equals, so a null estadoWS does not throw. It fails this
		// test and the next one, and the method does nothing.
		if (ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal").equals(estadoWS)) {
			ParametroDTO urlWSValidacion = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.url.ws.validacion"));
			ParametroDTO urlWSAutorizacion = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.url.ws.autorizacion"));

			ParametroDTO servidorProxy = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.proxy.servidor"));
			ParametroDTO puertoProxy = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.proxy.puerto"));
			// These are JVM-wide system properties. They change the HTTPS proxy for every
			// connection in the process, not just this call, and they must be set before the web
			// service is invoked.
			System.setProperty("https.proxyHost", servidorProxy.getValorParametro());
			System.setProperty("https.proxyPort", puertoProxy.getValorParametro());

			LogFacturacion.getLog().info("Llamado a WS del SRI");

			try {
				LogFacturacion.getLog().info("servidor proxy " + servidorProxy.getValorParametro());
				LogFacturacion.getLog().info("puerto proxy " + puertoProxy.getValorParametro());
				LogFacturacion.getLog().info("xml firmado : " + document2String(documentFirmado));
				LogFacturacion.getLog().info("url de ws SRI");
				LogFacturacion.getLog().info("url ws SRI validacion : " + urlWSValidacion.getValorParametro());
				LogFacturacion.getLog().info("url ws SRI autorizaciones : " + urlWSAutorizacion.getValorParametro());

				LogFacturacion.getLog().info("antes de invocar servicio de ws SRI");
				// Sends the signed XML as bytes together with the access key and both URLs. The
				// returned object carries the reception answer (getRespuestaSolicitud) and the
				// authorization answer (getRespuestaComprobante), which the branches below
				// inspect.
				RespuestaWsSRI respuestaWsSRI = ConsumoWsSRIUtil.procesarDocumentosSRI(ArchivoUtil.documentXmlToArrayByte(documentFirmado), documento.getClaveAccesoSRI(), urlWSValidacion.getValorParametro(), urlWSAutorizacion.getValorParametro(), estadoAutorizacion);
				LogFacturacion.getLog().info("lista de autorizaciones " + (respuestaWsSRI != null && respuestaWsSRI.getRespuestaComprobante() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion())));
				// The authorized/rejected path is taken only when a reception answer exists, the
				// authorization answer is missing or its list is non-empty, and the reception state
				// equals the received constant. Every other combination goes to the else branch.
				if (respuestaWsSRI != null && respuestaWsSRI.getRespuestaSolicitud() != null && (respuestaWsSRI.getRespuestaComprobante() == null || CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion())) && respuestaWsSRI.getRespuestaSolicitud().getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.validacion.recibida"))) {
					if (respuestaWsSRI.getRespuestaComprobante() == null) {
						throw new JAXBException("Error procesando respuesta WS SRI  ");

					} else {
						LogFacturacion.getLog().info("size lista autorizacion " + respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().size());
					}

					// A null Document here makes both following branches fail, so nothing is
					// persisted and no mail is sent.
					Document xmlAutorizado = obtenerAutorizacionSRI(respuestaWsSRI.getRespuestaComprobante());

					// Only the first authorization entry (index 0) decides the outcome; any
					// further entries are ignored.
					if (xmlAutorizado != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.autorizacion.autorizada"))) {
						LogFacturacion.getLog().info("INGRESA IF 1");
						if (CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje())) {
							String identificadorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getIdentificador();
							String valorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getMensaje();
							CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
							// Looks up the catalog entry for the SRI identifier. When none exists,
							// a new entry with the identifier, text and user is registered.
							// getId() is read from that same object afterwards, so registration
							// has to leave its id filled in.
							catalogoMensajeWSSRIDTO = obtenerMensajes(identificadorMensaje);
							if (catalogoMensajeWSSRIDTO == null) {
								catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
								catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(identificadorMensaje);
								catalogoMensajeWSSRIDTO.setDescripcionErrorWSSRI(valorMensaje);
								catalogoMensajeWSSRIDTO.setUserId(documento.getUserId());
								registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);
							}
							documento.setCodigomensajews(catalogoMensajeWSSRIDTO.getId().getCodigoMensajeWS());
						}
						// Placa and codigoAutorizacion are cleared before saving, on both the
						// authorized and the rejected path.
						documento.setPlaca(null);
						documento.setCodigoAutorizacion(null);
						documento.setNumeroAutorizacionSRI(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getNumeroAutorizacion());
						LogFacturacion.getLog().info("numero de autorizacion asignada por SRI " + documento.getNumeroAutorizacionSRI());
						// The message is the valid-signature text, the authorization-state label
						// and the SRI state, joined by single spaces.
						documento.setNpValorMensajeWSsri(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.firma.valida") + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.autorizacion") + " " + respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado());
						// The state code is parsed from a message resource, so a non-numeric value
						// there throws NumberFormatException.
						Long codigoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.autorizado"));
						documento.setCodigoEstado(codigoEstado);
						// The XML is saved before the state is registered.
						// registrarOactualizarDocXMLElec swallows its own exceptions, so this call
						// never stops the flow.
						registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						try {
							registrarEstadoDocumentoDTO(documento, estadoWS);
						} catch (FacturacionException e) {
							LogFacturacion.getLog().error("problemas al registrar el estado del documento", e);
							registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						}

						Collection<DocumentoDTO> listDocumentos = new ArrayList<DocumentoDTO>();
						listDocumentos.add(documento);

						// Prepends an XML declaration and turns escaped brackets back into markup,
						// so that, for example, "&lt;factura&gt;" becomes "<factura>". A mail is
						// sent only on the authorized path.
						enviarMailCLienteFinal(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document2String(xmlAutorizado)).replace("&lt;", "<").replace("&gt;", ">"), listDocumentos);
					} else if (xmlAutorizado != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && (respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.autorizacion.rechazada")) || respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.autorizacion.no.autorizada")) || respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.validacion.devuelta")))) {
						LogFacturacion.getLog().info("INGRESA ELS IF 1");
						if (CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje())) {
							String identificadorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getIdentificador();
							String valorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getMensaje();
							CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
							catalogoMensajeWSSRIDTO = obtenerMensajes(identificadorMensaje);
							if (catalogoMensajeWSSRIDTO == null) {
								catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
								catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(identificadorMensaje);
								catalogoMensajeWSSRIDTO.setDescripcionErrorWSSRI(valorMensaje);
								registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);
							}
							documento.setCodigomensajews(catalogoMensajeWSSRIDTO.getId().getCodigoMensajeWS());
							// Here the message uses the catalog's description, not the raw SRI
							// text, followed by the authorization-state label and the SRI state.
							documento.setNpValorMensajeWSsri(catalogoMensajeWSSRIDTO.getDescripcionErrorWSSRI() + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.autorizacion") + " " + respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado());

						}

						Long codigoEstado = null;
						codigoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.rechazado"));

						documento.setPlaca(null);
						documento.setCodigoAutorizacion(null);
						documento.setCodigoEstado(codigoEstado);
						// As on the authorized path, the authorization Document is stored, not the
						// signed original.
						registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						try {
							registrarEstadoDocumentoDTO(documento, estadoWS);
						} catch (FacturacionException e) {
							LogFacturacion.getLog().error("problemas al registrar el estado del documento", e);
							registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						}
						Collection<DocumentoDTO> listDocumentos = new ArrayList<DocumentoDTO>();

						listDocumentos.add(documento);
					}
				} else {
					LogFacturacion.getLog().info("INGRESA ELSE 1");
					// For a returned reception, only a message text is set. Nothing is persisted
					// and the document state stays unchanged.
					if (respuestaWsSRI != null && respuestaWsSRI.getRespuestaSolicitud() != null && respuestaWsSRI.getRespuestaSolicitud().getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.validacion.devuelta"))) {

						if (respuestaWsSRI.getRespuestaSolicitud().getComprobantes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante())) {
							// only the first comprobante and its first message are used
							Iterator iterator = respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().iterator();
							// Only the first comprobante and its first message are read; the rest
							// are ignored.
							if (iterator.hasNext()) {
								Comprobante comprobante = (Comprobante) iterator.next();
								if (comprobante.getMensajes() != null && CollectionUtils.isNotEmpty(comprobante.getMensajes().getMensaje())) {
									Iterator iteratorMensaje = comprobante.getMensajes().getMensaje().iterator();
									if (iteratorMensaje.hasNext()) {
										ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Mensaje mensaje = (ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Mensaje) iteratorMensaje.next();

										// The message combines the valid-signature text with the
										// text of the first reception message.
										documento.setNpValorMensajeWSsri(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.firma.valida") + " " + mensaje.getMensaje());
									}
								}
							}
						}
					} else {

						// This handles reception states other than received and returned, plus a
						// received state that came back with no authorization entries.
						if (respuestaWsSRI != null && respuestaWsSRI.getRespuestaSolicitud() != null) {
							if (respuestaWsSRI.getRespuestaComprobante() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion())) {
								if (respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje()) && respuestaWsSRI.getRespuestaSolicitud().getComprobantes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante()) && respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje())) {
									// The guard checks the authorization messages and the messages
									// of the first reception comprobante; the identifier and text
									// are taken from the first message of the first reception
									// comprobante. The text is joined to informacionAdicional
									// with no separator.
									String identificadorMensaje = respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje().get(0).getIdentificador();
									String valorMensaje = respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje().get(0).getMensaje() + respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje().get(0).getInformacionAdicional();

									CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
									catalogoMensajeWSSRIDTO = obtenerMensajes(identificadorMensaje);
									// Rejection and persistence happen only when the code is new
									// to the catalog. A code already in the catalog leaves
									// documento unchanged.
									if (catalogoMensajeWSSRIDTO == null) {
										catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
										catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(identificadorMensaje);
										catalogoMensajeWSSRIDTO.setDescripcionErrorWSSRI(valorMensaje);

										registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);

										Long codigoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.rechazado"));
										documento.setPlaca(null);
										documento.setCodigoAutorizacion(null);
										documento.setCodigoEstado(codigoEstado);

										documento.setCodigomensajews(catalogoMensajeWSSRIDTO.getId().getCodigoMensajeWS());
										documento.setNpValorMensajeWSsri(catalogoMensajeWSSRIDTO.getDescripcionErrorWSSRI());
										// On this path the signed document is stored, since there
										// is no authorized XML.
										registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, documentFirmado);
										try {
											registrarEstadoDocumentoDTO(documento, estadoWS);
										} catch (FacturacionException e) {
											LogFacturacion.getLog().error("problemas al registrar el estado del documento", e);
											registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, documentFirmado);
										}
									}
								}
							} else {
								// With no authorization entries, only this message is set and
								// nothing is saved.
								documento.setNpValorMensajeWSsri(" WS SRI no responde");
							}
						} else {
							// A missing reception answer is reported as a JAXBException, which
							// callers see like a parsing error.
							throw new JAXBException("Error al procesar respuesta de Solicitud de WS SRI  ");
						}
					}
				}

			} catch (FirmaDigitalException exFirma) {
				// A signature exception is reported to the user as the SRI not responding. The
				// numeric document code is copied into numeroDocumento before the exception is
				// wrapped.
				LogFacturacion.getLog().error("problemas con la firma digital");
				LogFacturacion.getLog().info("No responde ws SRI \n " + exFirma);
				documento.setNpValorMensajeWSsri("No responde ws SRI ");
				documento.setNumeroDocumento(String.valueOf(documento.getId().getCodigoDocumento()));
				throw new FacturacionException("Error al procesar el documento en el SRI. Causa -->" + exFirma);

			} catch (IOException exIO) {
				// An IOException, for example while turning the Document into bytes, gets the same
				// treatment: message set, numeroDocumento filled, then wrapped in
				// FacturacionException.
				LogFacturacion.getLog().error(" problemas en el registro de los documentos XML firmados");
				documento.setNpValorMensajeWSsri(" problemas en el registro de los documentos XML firmados ");
				documento.setNumeroDocumento(String.valueOf(documento.getId().getCodigoDocumento()));
				throw new FacturacionException(exIO);

			}
		} else if (ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion").equals(estadoWS)) {
			// In contingency mode no web service is called, and the message always carries the
			// contingency state.
			LogFacturacion.getLog().info("WS del SRI fuera de linea se usan claves de contingencia");
			documento.setNpValorMensajeWSsri(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.firma.valida") + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.autorizacion") + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.contingencia"));

			if (estadoIntegracion) {
				// The authorization number becomes the first 37 characters of the access key. A
				// key shorter than 37 characters throws StringIndexOutOfBoundsException.
				documento.setNumeroAutorizacionSRI(documento.getClaveAccesoSRI().substring(0, 37));
				documento.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.contingencia.integracion")));
			}
		}
	}

	/**
	 * Inserts a new signed-XML record when there is no existing DTO, otherwise updates the
	 * existing one with the given Document. Every exception is logged and swallowed, so callers
	 * always continue.
	 */
	private void registrarOactualizarDocXMLElec(DocumentoDTO documento, DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO, Document xmlAutorizado) {
		try {
			if (documentoXMLFirmadoDTO == null) {
				registrarDocumentoXMLFirmado(xmlAutorizado, documento);
			} else {
				actualizarDocumentoXMLFirmado(documentoXMLFirmadoDTO, xmlAutorizado);
			}
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas con el registro del xml");

		}
	}

/*
 * Builds and checks the XML for electronic tax vouchers, and wraps authorization results as XML.
 * crearXML takes whichever of the four voucher payloads is set in the
 * TiposComprobantesElectronicos holder and marshals it with JAXB into a DOM Document. It then
 * turns that Document into text with document2String and validates the text against the matching
 * XSD before returning the Document. Authorization responses and contingency documents both become
 * the same Autorizacion JAXB object: the voucher text is bracketed by CDATA markers, the date
 * reads day/month/year hour:minute:second, and xmlAutorizacion marshals the object to a DOM. The
 * remaining methods hand contingency-key and SRI message-catalog storage to the persistence
 * fields, or read the configured SRI emission mode and environment parameters.
 */

	/**
	 * Returns null when the response is null or reports zero vouchers; otherwise only the first
	 * entry of the authorization list is copied, even when the response holds more than one.
	 */
	private Document obtenerAutorizacionSRI(RespuestaComprobante respuestaComprobante) {
		if (respuestaComprobante != null
				&& Integer.valueOf(respuestaComprobante.getNumeroComprobantes()).intValue() > 0) {
			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion();
			autorizacion.setEstado(respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getEstado());

			GregorianCalendar calendar = respuestaComprobante.getAutorizaciones().getAutorizacion().get(0)
					.getFechaAutorizacion();
			DateManager dateManager = new DateManager();

			// Day, month and year are zero-padded, but hour, minute and second use the
			// single-letter patterns, so hour 9, minute 5, second 7 is written as 9:5:7 rather
			// than 09:05:07.
			String dia = dateManager.dateTransformFormat(calendar.getTime(), "dd");
			String mes = dateManager.dateTransformFormat(calendar.getTime(), "MM");
			String anio = dateManager.dateTransformFormat(calendar.getTime(), "yyyy");
			String hora = dateManager.dateTransformFormat(calendar.getTime(), "H");
			String minuto = dateManager.dateTransformFormat(calendar.getTime(), "m");
			String segundo = dateManager.dateTransformFormat(calendar.getTime(), "s");

			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion fechaAutorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion();
			fechaAutorizacion.setValue(dia + "/" + mes + "/" + anio + " " + hora + ":" + minuto + ":" + segundo);

			autorizacion.setFechaAutorizacion(fechaAutorizacion);

			// An empty or null authorization number leaves the field unset instead of storing an
			// empty value.
			if (!StringUtils
					.isEmpty(respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getNumeroAutorizacion()))
				autorizacion.setNumeroAutorizacion(
						respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getNumeroAutorizacion());

			// The voucher content is stored as a plain string that starts and ends with the CDATA
			// markers.
			autorizacion.setComprobante("<![CDATA["
					+ respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getComprobante() + "]]>");

			// xmlAutorizacion logs and returns null on JAXB or parser errors, so a non-empty
			// response can still yield null here.
			Document xmlAutorizado = this.xmlAutorizacion(autorizacion);

			return xmlAutorizado;
		} else {
			return null;
		}
	}

	/**
	 * Unlike the response-based variant, the state comes from the caller and no authorization
	 * number is ever set; the date comes from the given calendar, not from any SRI reply.
	 */
	private Document obtenerDocumentoContigenciaSRI(Document documentContingencia, GregorianCalendar calendar,
			String estado) {
		try {

			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion();
			autorizacion.setEstado(estado);

			// document2String yields a single line without an XML declaration, so the CDATA block
			// holds only the voucher element itself.
			autorizacion.setComprobante("<![CDATA[" + document2String(documentContingencia) + "]]>");
			DateManager dateManager = new DateManager();

			String dia = dateManager.dateTransformFormat(calendar.getTime(), "dd");
			String mes = dateManager.dateTransformFormat(calendar.getTime(), "MM");
			String anio = dateManager.dateTransformFormat(calendar.getTime(), "yyyy");
			String hora = dateManager.dateTransformFormat(calendar.getTime(), "H");
			String minuto = dateManager.dateTransformFormat(calendar.getTime(), "m");
			String segundo = dateManager.dateTransformFormat(calendar.getTime(), "s");

			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion fechaAutorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion();
			fechaAutorizacion.setValue(dia + "/" + mes + "/" + anio + " " + hora + ":" + minuto + ":" + segundo);

			autorizacion.setFechaAutorizacion(fechaAutorizacion);

			Document xmlAutorizado = this.xmlAutorizacion(autorizacion);

			return xmlAutorizado;
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas con la consulta de documentos de contingencia");
		}
		return null;
	}

	/**
	 * Uses an identity Transformer, so the output is the Document's markup unchanged apart from
	 * the removed declaration and line breaks.
	 */
	public String document2String(Document doc) throws FacturacionException {
		String xml = "";
		TransformerFactory tf = TransformerFactory.newInstance();

		try {
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			// Every CR and LF is removed, including any inside text nodes, so "<a>\n  <b/>\n</a>"
			// becomes "<a>  <b/></a>"; indentation spaces remain.
			xml = writer.getBuffer().toString().replaceAll("\n|\r", "");
			return xml;
		} catch (TransformerConfigurationException e) {
			LogFacturacion.getLog().error("problemas con el parse de document a string ");
			throw new FacturacionException(e);
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("problemas con el parse de document a string Transformer");
			throw new FacturacionException(e);
		}

	}

	/**
	 * Checks the payloads in the order factura, nota de crédito, guía de remisión, retención; if
	 * several are set, only the first non-null one is marshaled and validated, and its XSD name
	 * replaces the default.
	 */
	public Document crearXML(TiposComprobantesElectronicos comprobantesElectronicos) throws FacturacionException {

		try {
			JAXBContext jaxbContext = null;
			Factura factura = null;
			NotaCredito notaCredito = null;
			GuiaRemision guiaRemision = null;
			ComprobanteRetencion comprobanteRetencion = null;
			String valorXSD = ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.defecto");

			if (comprobantesElectronicos.getFactura() != null) {
				jaxbContext = JAXBContext.newInstance(Factura.class);
				factura = comprobantesElectronicos.getFactura();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.factura");

			} else if (comprobantesElectronicos.getNotaCredito() != null) {
				jaxbContext = JAXBContext.newInstance(NotaCredito.class);
				notaCredito = comprobantesElectronicos.getNotaCredito();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.notaCredito");

			} else if (comprobantesElectronicos.getGuiaRemision() != null) {
				jaxbContext = JAXBContext.newInstance(GuiaRemision.class);
				guiaRemision = comprobantesElectronicos.getGuiaRemision();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.GuiaRemision");

			} else if (comprobantesElectronicos.getComprobanteRetencion() != null) {
				jaxbContext = JAXBContext.newInstance(ComprobanteRetencion.class);
				comprobanteRetencion = comprobantesElectronicos.getComprobanteRetencion();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.comprobante.retencion");

			}

			LogFacturacion.getLog().info("==================JAXBContext========================================");
			LogFacturacion.getLog().info("jaxbContext:" + jaxbContext);
			LogFacturacion.getLog().info("==================FIN JAXBContext====================================");

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			// The output encoding is read from the messages resource rather than left at the JAXB
			// default.
			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING,
					ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.xml.codificacion"));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// Namespace awareness keeps the namespaces the marshaller writes into the DOM, which
			// the XSD validation relies on.
			dbf.setNamespaceAware(true);
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
				Document doc = db.newDocument();
				if (factura != null) {
					jaxbMarshaller.marshal(factura, doc);
					jaxbMarshaller.marshal(factura, System.out);
				} else if (notaCredito != null) {
					jaxbMarshaller.marshal(notaCredito, doc);
					jaxbMarshaller.marshal(notaCredito, System.out);

				} else if (guiaRemision != null) {
					jaxbMarshaller.marshal(guiaRemision, doc);
					jaxbMarshaller.marshal(guiaRemision, System.out);

				} else if (comprobanteRetencion != null) {
					jaxbMarshaller.marshal(comprobanteRetencion, doc);
					jaxbMarshaller.marshal(comprobanteRetencion, System.out);
				}

				// Drops the xmlns:xs declaration from the root element before validation; when the
				// root has no such attribute the call leaves the element unchanged.
				doc.getDocumentElement().removeAttribute("xmlns:xs");
				// Validation runs on the serialized text; if it fails, a FacturacionException
				// propagates and the Document is never returned.
				this.validarXML(this.document2String(doc), valorXSD);
				return doc;

			} catch (ParserConfigurationException e) {
				LogFacturacion.getLog().error("problemas al realizar el parser en creacion del xml");
				throw new FacturacionException(e);
			}

		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas en jaxb en creacion del xml");
			throw new FacturacionException(e);
		}
	}

	// SERVICIOS SRI

	private String wsSRIActivoInactivo() throws FacturacionException {
		// Returns the normal or the indisposición emission code only when the stored parameter
		// value equals one of them exactly; a missing parameter or any other value gives null.
		ParametroDTO parametroDTO;
		try {
			parametroDTO = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.ws.sri"));

			if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal");

			} else if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion");
			}

		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("Problemas al obtener el valor del paramtro para verificar estado WS SRI");
			throw new FacturacionException("Problemas al obtener el valor del paramtro para verificar estado WS SRI");
		}
		return null;
	}

	private String wsSRIAmbiente() throws FacturacionException {
		// Same pattern as the emission check, for the environment: returns the pruebas or
		// producción code on an exact match, otherwise null.
		ParametroDTO parametroDTO;
		try {
			parametroDTO = administradorG.obtenerParametroPorNombre(
					FacturacionMessages.getString("ec.com.smx.facturacion.parametro.ws.sri.ambiente"));

			if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas");

			} else if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion");
			}

		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("Problemas al obtener el valor del paramtro para verificar ambiente WS SRI");
			throw new FacturacionException("Problemas al obtener el valor del paramtro para verificar ambiente WS SRI");
		}

		return null;
	}

	/**
	 * Pure delegation; which key is chosen for the company is decided by the persistence layer.
	 */
	public ClaveContingenciaDTO obtenerClaveContingencia(Integer codigoCompania) throws FacturacionException {
		return claveContingenciaP.obtenerClaveContingencia(codigoCompania);
	}

	/**
	 * Pure delegation; the DTO's own state field determines the update.
	 */
	public void actualizarEstadoClaveContingencia(ClaveContingenciaDTO claveContingenciaDTO)
			throws FacturacionException {
		claveContingenciaP.actualizarEstadoClaveContingencia(claveContingenciaDTO);
	}

	/**
	 * The locally built CompaniaDTO serves only to carry the company code into the lookup; the
	 * method returns whatever findCompaniaById gives back, not the local object.
	 */
	private CompaniaDTO obtenerDatosCompania(DocumentoDTO documento) throws FacturacionException {
		try {
			CompaniaDTO compania = new CompaniaDTO();
			compania.getId().setCodigoCompania(documento.getId().getCodigoCompania());

			compania.setClaseContribuyenteDTO(new CatalogoValorDTO());

			compania = tablasReferenciaGestor.findCompaniaById(compania.getId());

			return compania;

		} catch (CorporativoException e) {
			LogFacturacion.getLog().error("problemas en obtener datos de la compania");
			throw new FacturacionException(e);
		}
	}

	/**
	 * The XSD path is the configured location string with valorXSD appended directly, so valorXSD
	 * must be the file name as it appears under that location.
	 */
	public void validarXML(String contenidoXML, String valorXSD) throws FacturacionException {
		try {
			LogFacturacion.getLog().info("xml antes de ser validado con XSD : " + contenidoXML);
			TransformerUtil.validaDocumentoXML(contenidoXML,
					ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.ubicacion.xsd")
							+ valorXSD);
			LogFacturacion.getLog().info("Documento XML OK esta validado con XSD");
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("validacion de xml con xsd SRI no es correcto: ");
			throw new FacturacionException("validacion de xml con xsd SRI no es correcto: " + e);
		}
	}

	/**
	 * Each accepted line becomes its own registration call with the given company, user and the
	 * active state; the file is not checked for duplicate keys.
	 */
	@Override
	public void migrarClavesContingencia(Integer codigoCompania, String archivoImportarOrigen, String userId)
			throws FacturacionException {
		// try-with-resources closes both readers whether the loop ends normally or by an
		// exception.
		try (FileReader fileReader = new FileReader(archivoImportarOrigen);
				BufferedReader bufferedReader = new BufferedReader(fileReader)) {
			String cadena = null;
			int contador = 1;
			// solo se cargan las lineas con claves de 37 caracteres
			while ((cadena = bufferedReader.readLine()) != null) {
				// Length is measured after trimming, so a 37-character key padded with spaces is
				// accepted and stored without the padding, while blank lines and lines of any
				// other length are skipped.
				if (cadena.trim().length() == 37) {
					ClaveContingenciaDTO claveContingenciaDTO = new ClaveContingenciaDTO();
					claveContingenciaDTO.getId().setCodigoCompania(codigoCompania);
					claveContingenciaDTO.setValorClaveContingencia(cadena.trim());
					claveContingenciaDTO.setEstado(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.claves.contingencia.activo"));
					claveContingenciaDTO.setUserId(userId);
					this.registrarEstadoClaveContingencia(claveContingenciaDTO);
					contador++;
				}
			}

		} catch (Exception e) {
			LogFacturacion.getLog()
					.error("Problemas al cargar claves de contingencia a la tabla SFACTCLAVECONTINGENCIA");
			throw new FacturacionException(e);

		}
	}

	/**
	 * Stores one key per call; migrarClavesContingencia calls this for each accepted line.
	 */
	public void registrarEstadoClaveContingencia(ClaveContingenciaDTO claveContingenciaDTO)
			throws FacturacionException {
		claveContingenciaP.registrarClavesContingencia(claveContingenciaDTO);

	}

	/**
	 * Creates a new JAXBContext on every call and never throws: JAXB and parser errors are logged
	 * and reported as a null return, so callers must check for null.
	 */
	public Document xmlAutorizacion(ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacion) {
		try {
			JAXBContext jaxbContext = JAXBContext
					.newInstance(ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.class);

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			// Formatted output is requested, but the target is a DOM, so this affects only how the
			// marshaller lays out nodes, not any serialized text here.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			dbf.setNamespaceAware(true);
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
				Document doc = db.newDocument();
				jaxbMarshaller.marshal(autorizacion, doc);

				return doc;

			} catch (ParserConfigurationException e) {
				LogFacturacion.getLog().error("problemas con el xml autorizacion");
				return null;
			}

		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas con el xml autorizacion JAXB");
			return null;
		}

	}

	/**
	 * Returns null instead of throwing on any parse, configuration or read error, so malformed
	 * input and an unsupported parser feature both show up as null.
	 */
	public Document stringToDom(String xmlSource) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness matches the builders used in crearXML and xmlAutorizacion, so the
		// parsed Document keeps element namespaces.
		factory.setNamespaceAware(Boolean.TRUE);

		try {
			// no se resuelven entidades ni DTD externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The whole string is parsed in memory; no external DTD or entity is fetched because
			// of the features set above.
			Document resultado = builder.parse(new InputSource(new StringReader(xmlSource)));
			return resultado;
		} catch (ParserConfigurationException e) {
			LogFacturacion.getLog().error("problemas string to dom parser " + e);
		} catch (SAXException e) {
			LogFacturacion.getLog().error("problemas string to dom sax" + e);
		} catch (IOException e) {
			LogFacturacion.getLog().error("problemas string to dom ioexception " + e);
		}

		return null;
	}

	/**
	 * Looks up the catalog entry for an SRI error code; what is returned for an unknown code
	 * depends on the persistence object.
	 */
	public CatalogoMensajeWSSRIDTO obtenerMensajes(String codigoError) throws FacturacionException {
		return catalogoMensajeWSSRIP.obtenerMensajes(codigoError);
	}

	/**
	 * Pure delegation to the catalog persistence object, which stores the entry as given.
	 */
	public void registrarCatalogoMensajeWSSRI(CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO)
			throws FacturacionException {
		catalogoMensajeWSSRIP.registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);

	}

/*
 * Emails authorized electronic receipts to the end customer, and signs and resubmits receipts that
 * were issued with a contingency key. On the email path, enviarMailCLienteFinal gets recipients
 * from the client's contact records or from a fallback parameter. It renders an HTML body and a
 * receipt HTML with XSLT templates, one of them chosen by obtenerXSL, and passes both to
 * FacturacionUtil. On the contingency path, autorizacionComprobantesConClaveContingencia loads
 * pending signed XML through obtenerDatosComprobantes, cuts each one down with
 * documentoParaEnvioWSSRI and valores, signs it again with firmaDocumento and hands it to
 * llamadoWsSRI. The email path logs and swallows every error, while the contingency path wraps
 * every error in a FacturacionException.
 */

	/**
	 * Metodo que permite enviar el email al cliente final de las facturas electronicas
	 * autorizadas por el S.R.I.
	 * @param valorComprobante - String
	 * @param listDocumentos - Collection<DocumentoDTO>
	 */
	public void enviarMailCLienteFinal(String valorComprobante, Collection<DocumentoDTO> listDocumentos) {
		// Any exception in the block below, including NoSuchElementException from an empty
		// listDocumentos, is caught and only logged, so the caller never learns that the send
		// failed.
		try {
			String[] mailloReceptorCliente = null;
			String[] receptorcc = null;
			EventoDTO eventoEmailDTO = null;
			org.jdom.Document docXML = null;
			org.jdom.Document docXSL = null;
			ParametroDTO parametroMailsDTO = null;

			// The lookup runs again on each call while the cache is empty; if it still returns
			// nothing, iterator().next() further down throws and the send is abandoned.
			if(CollectionUtils.isEmpty(this.coleccionTipoContactoDTO))
				this.coleccionTipoContactoDTO = datoContactoPersonalGestor.findContactTypes(
						FacturacionMessages.getInteger("ec.com.smx.facturacion.codigocompania"),
						new Integer[]{15});

			HashMap<String, String> parametros = new HashMap<String, String>();

			String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email.factura"));

			// Only the first document supplies the source system, client, customer name and
			// document type; the other documents are used only in the XML for the body.
			String sistemaOrigen = listDocumentos.iterator().next().getSistemaOrigen();
			// INI Correos principales del cliente
			ContactoPersonaLocalizacionRelacionadoDTO contactoPersonaLocalizacionRelacionadoDTO = new ContactoPersonaLocalizacionRelacionadoDTO();
			contactoPersonaLocalizacionRelacionadoDTO.setDatoContactoPersonaLocalizacionDTO(new DatoContactoPersonaLocalizacionDTO());
			// The localization code takes priority, and the person code is used only when no
			// localization code is set; if both are null, the search has neither key.
			if(listDocumentos.iterator().next().getCliente().getCodigoLocalizacion() != null)
				contactoPersonaLocalizacionRelacionadoDTO.setCodigoLocalizacion(listDocumentos.iterator().next().getCliente().getCodigoLocalizacion());
			else if(listDocumentos.iterator().next().getCliente().getCodigoPersona() != null)
				contactoPersonaLocalizacionRelacionadoDTO.setCodigoPersona(listDocumentos.iterator().next().getCliente().getCodigoPersona());
			contactoPersonaLocalizacionRelacionadoDTO.setEstado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.contacto"));
			// Only the first cached contact type is used as the filter for the client's emails.
			contactoPersonaLocalizacionRelacionadoDTO.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(this.coleccionTipoContactoDTO.iterator().next().getId().getCodigoTipoContacto());
			Collection<ContactoPersonaLocalizacionRelacionadoDTO> contactoPersonaLocalizacionRelacionadoDTOResult = dataGestor.findObjects(contactoPersonaLocalizacionRelacionadoDTO);

			// The array is sized to the number of contact rows, so each row contributes exactly
			// one entry, even when its principal email is null.
			mailloReceptorCliente = new String[contactoPersonaLocalizacionRelacionadoDTOResult.size()];
			if(contactoPersonaLocalizacionRelacionadoDTOResult != null && !contactoPersonaLocalizacionRelacionadoDTOResult.isEmpty()){
				mailloReceptorCliente = new String[contactoPersonaLocalizacionRelacionadoDTOResult.size()];
			    int i = 0;
			    for (ContactoPersonaLocalizacionRelacionadoDTO datos : contactoPersonaLocalizacionRelacionadoDTOResult) {
			    	mailloReceptorCliente[i] = datos.getDatoContactoPersonaLocalizacionDTO().getEmailPrincipal();
			    	i ++;
				}
			} else {
				// Sin correos del cliente: se usa el parametro de rebote segun el sistema de origen
				if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(sistemaOrigen) || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(sistemaOrigen) || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(sistemaOrigen) || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno").equals(sistemaOrigen)) {
					// The four source-system keys compared above select the services bounce list;
					// every other source system gets the normal list. Each value is split on
					// commas, so "a@x,b@y" yields two recipients.
					parametroMailsDTO = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.mailRebote.servicios"));
					mailloReceptorCliente = parametroMailsDTO.getValorParametro().split(",");
				} else {
					parametroMailsDTO = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.mailRebote.normal"));
					mailloReceptorCliente = parametroMailsDTO.getValorParametro().split(",");
				}
			}
			// FIN Correos principales del cliente

			parametros.put("mensajeAdicional", ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.mensaje.mail.cliente.final",listDocumentos.iterator().next().getNombreCliente()));

			// The first XSLT pass turns the whole document list, stamped with the current date,
			// into the email body, with mensajeAdicional passed as a stylesheet parameter.
			String contenidoXML = FacturacionUtil.convertirFacturasaDocumentosAXml(listDocumentos, CorporativoUtil.getCurrentDate());
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.evento.firma") , FacturacionMessages.getString("ec.com.smx.facturacion.idSistema") , FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

			docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
			docXSL = TransformerUtil.stringToXML(contenidoXSL);
			org.jdom.Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
			String contenidoHTML =  TransformerUtil.xmlToString(result);
			String valorXML = valorComprobante;

			DatosAutorizacionWSSRI datosAutorizacionWSSRI = new DatosAutorizacionWSSRI();
			// Fills datosAutorizacionWSSRI from the raw authorization XML. The flags set just
			// after mark the result as the corporation's receipt and not the SRI's.
			FacturacionUtil.xmlAObjectAutorizacion(valorComprobante, datosAutorizacionWSSRI, listDocumentos.iterator().next().getCodigoTipoDocumento());
			datosAutorizacionWSSRI.setComprobanteCorporacion(Boolean.TRUE);
			datosAutorizacionWSSRI.setComprobanteSRI(Boolean.FALSE);
			String contenidoComprobanteXSL = "";
			// The second XSLT pass renders this XML with the template that obtenerXSL picks for
			// the first document's type, and the resulting HTML is stored as the print image.
			String contenidoComprobanteXML = FacturacionUtil.generarXmlConsultaFactElecSRI(this.contextoPathApp, datosAutorizacionWSSRI, listDocumentos.iterator().next());
			LogFacturacion.getLog().info("ruta : {}" , FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.documentos.comprobantes.sri.pdf"));

			contenidoComprobanteXSL = obtenerXSL(listDocumentos.iterator().next().getCodigoTipoDocumento());

			LogFacturacion.getLog().info(contenidoXML);
			org.jdom.Document docComprobantesXML = TransformerUtil.stringToXML(contenidoComprobanteXML);
			org.jdom.Document docComprobantesXSL = TransformerUtil.stringToXML(contenidoComprobanteXSL);
			org.jdom.Document resultComprobantes = TransformerUtil.transformar(docComprobantesXML, docComprobantesXSL);
			String html = TransformerUtil.xmlToString(resultComprobantes);
			datosAutorizacionWSSRI.setImpresionHTML(html);

			//PARA ENVIAR EL EMAIL
			FacturacionUtil.enviarEmailArchivosAdjuntos(mailloReceptorCliente, receptorcc, eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true, datosAutorizacionWSSRI,valorXML);
		} catch (Exception e) {
			// Only the message is logged, so the stack trace of the failed step is lost.
			LogFacturacion.getLog().error("Error: {}",e.getMessage());
		}
	}

	/**
	 * Metodo que permite obtener determinados parametros a partir de su codigo id
	 * @param colParametros - <ParametroDTO>
	 * @param codigoParametro - Integer[]
	 * @return parametroDTO - ParametroDTO
	 */
	public ParametroDTO getObtenerParametroDTO(Collection<ParametroDTO> colParametros, final Integer[] codigoParametro) {
	    // Matches a parameter when its id code appears anywhere in codigoParametro.
	    Predicate predicate = new Predicate() {
	    	/**
	    	 * Metodo que devuelve la lista de parametros con el filtro aplicado segun los codigos ids
	    	 * de los parametros
	    	 * @param objeto - Object
	    	 * @return boolean
	    	 */
	        public boolean evaluate(Object objeto) {
	        	ParametroDTO item = (ParametroDTO) objeto;
	        	return ArrayUtils.contains(codigoParametro, item.getId().getCodigoParametro());
	        }
	    };

	    // select appends matches to this new list in the iteration order of colParametros, so the
	    // first match in that order is returned; with no match the result is null.
	    Collection<ParametroDTO> listaResultante = new ArrayList<ParametroDTO>();
	    /*applying filtering*/
	    CollectionUtils.select(colParametros, predicate, listaResultante);

	    ParametroDTO parametroDTO = null;
	    if(listaResultante != null && !listaResultante.isEmpty()) {
	    	parametroDTO = (ParametroDTO)CollectionUtils.get(listaResultante, 0);
	    }
	    return parametroDTO;
	}



	/**
	 * Picks the receipt stylesheet by document type: the retention template for the retention
	 * code, and the corporation format for every other code, including null.
	 */
	public String obtenerXSL(String codigoTipoDocumento) {
		String contenidoXSL = "";
		if( FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(codigoTipoDocumento) ) {
			LogFacturacion.getLog().info("ruta : {}" , FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.documentos.comprobantes.sri.retencion.pdf"));
			contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.documentos.comprobantes.sri.retencion.pdf"));
		}else {
			LogFacturacion.getLog().info("ruta : {}" , FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.comprobante.formato.corporacion"));
			contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.comprobante.formato.corporacion"));
		}
		return contenidoXSL;
	}

	/**
	 * Metodo que permite obtener las autorizaciones de los comprobantes que fueron emitidos
	 * con clave de contingencia
	 *
	 * @param codigoCompania - Integer
	 * @param fechaInicial - Date
	 * @param fechaFinalParam - Date
	 * @param userId - String
	 */
	@Override
	public void autorizacionComprobantesConClaveContingencia(Integer codigoCompania, Date fechaInicial, Date fechaFinalParam, String userId) throws FacturacionException {

		// A blank or null userId falls back to the configured registration user, and the chosen
		// value is kept in the field for later steps.
		try {
			if(userId!=null && !userId.equals(""))
				this.userId=userId;
			else
				this.userId=FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro");

			Document recursoXmlFirmado = null;
			String valorComprobante = null;
			Document recursoXmlAFirmar = null;
			// The emission mode is read once and shared by every document in this run.
			String estadoWS = this.wsSRIActivoInactivo();

			Collection<DocumentoXMLFirmadoDTO> lstDocumentoXMLFirmadoDTO = new ArrayList<DocumentoXMLFirmadoDTO>();
			lstDocumentoXMLFirmadoDTO.addAll(obtenerDatosComprobantes(codigoCompania, fechaInicial, fechaFinalParam));

			// The list is never null here, so only the empty case throws. That exception is caught
			// just below and wrapped again with the contingency message.
			if ( lstDocumentoXMLFirmadoDTO == null || lstDocumentoXMLFirmadoDTO.isEmpty() ) {
				throw new FacturacionException("No existen Documentos Firmados");
			}

			// Per document: rebuild the XML to send, sign it, read the authorization state from
			// the stored text, and then call the service. The first failure ends the loop, and the
			// documents after it are not processed.
			for (DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO : lstDocumentoXMLFirmadoDTO) {
				recursoXmlAFirmar = this.documentoParaEnvioWSSRI(documentoXMLFirmadoDTO);
				recursoXmlFirmado = this.firmaDocumento(recursoXmlAFirmar);
				// The stored value is decompressed a second time here because
				// documentoParaEnvioWSSRI keeps its decompressed copy to itself.
				valorComprobante = new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado());
				String estadoAutorizacion = this.valorAutorizacion(valorComprobante);
				this.llamadoWsSRI(documentoXMLFirmadoDTO.getDocumento(), recursoXmlFirmado, estadoWS, documentoXMLFirmadoDTO, estadoAutorizacion);
			}
		} catch (Exception e) {
			// Every failure, including the empty-list case, becomes a FacturacionException whose
			// message holds the original exception's text.
			throw new FacturacionException("Existen problemas con las autorizaciones con clave de Contingencia "+e);
		}
	}

	/**
	 * Metodo que permite obtener un documentoXmlConLaClaveDeContingenciaFirmado
	 *
	 * @param documentoXMLFirmadoDTO - DocumentoXMLFirmadoDTO
	 * @return Document
	 */
	private Document documentoParaEnvioWSSRI(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws IOException, TransformerFactoryConfigurationError, TransformerException, UnsupportedEncodingException, ParserConfigurationException, SAXException {

		String valorComprobante = null;
		String tagCierre = null;
		int inicio = 0;
		int fin = 0;
		Document document = null;
		String documentoStringBase64 = null;
		Document recursoXmlFirmado = null;
		// The stored XML is kept compressed and is expanded before the string markers are searched
		// for.
		valorComprobante = new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado());

		// Start of the first cut: the position of the configured authorization marker, or -1 when
		// it is absent.
		inicio = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.autorizacion"));

		// Invoices, credit notes, retentions and remission guides each have their own opening and
		// closing tags.
		if( documentoXMLFirmadoDTO.getDocumento().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura")) ){
			fin = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.facturaID"));
			tagCierre = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.factura");

		} else if( documentoXMLFirmadoDTO.getDocumento().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito")) ){
			fin = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.notaCreditoID"));
			tagCierre = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.notaCredito");
		} else if( documentoXMLFirmadoDTO.getDocumento().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion")) ){
			fin = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.retencionID"));
			tagCierre = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.retencion");
		} else if( documentoXMLFirmadoDTO.getDocumento().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision")) ){
			fin = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.guiaRemisionID"));
			tagCierre = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.guiaRemision");
		}

		// First cut: removes the text from the authorization marker up to the type-specific ID
		// marker. With fin at 0 or -1, valores returns the string unchanged.
		valorComprobante = valores(valorComprobante, inicio, fin);

		// Second cut: everything from the closing tag to the end is removed, and the tag alone is
		// appended again after the cut.
		inicio = valorComprobante.indexOf(tagCierre);

		// When the whole string equals the valorComp value, inicio becomes 0, so the cut below
		// removes everything and only tagCierre is left.
		if ( valorComprobante.contentEquals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.valorComp") )) {
			inicio = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.valorComp"));
		}

		fin = valorComprobante.length();

		valorComprobante = valores(valorComprobante, inicio, fin) + tagCierre;

		// Parsing the cut text checks that the two cuts left well-formed XML; the base64 round
		// trip then returns a fresh Document built from it.
		document = stringToDom(valorComprobante);

		documentoStringBase64 = XmlUtil.xmlToStringBase64(document);

		recursoXmlFirmado = XmlUtil.stringBase64ToXml(documentoStringBase64);

		return recursoXmlFirmado;
	}

	/**
	 * Metodo que permite obtener los documentos firmados con clave de contingencia
	 * que aun no tienen autorizacion del SRI en el rango de fechas
	 *
	 * @param codigoCompania - Integer
	 * @param fechaInicial - Date
	 * @param fechaFinalParam - Date
	 * @return Collection<DocumentoXMLFirmadoDTO>
	 */
	public Collection<DocumentoXMLFirmadoDTO> obtenerDatosComprobantes(Integer codigoCompania, Date fechaInicial, Date fechaFinalParam) {
		// A null start or end date defaults to the current date, so a call with two nulls covers a
		// single day.
		Date fechaIni = fechaInicial;
		Date fechaFin = fechaFinalParam;

		if ( fechaIni == null ) {
		    fechaIni = CorporativoUtil.getCurrentDate();
		}

		if ( fechaFin == null ) {
		    fechaFin = CorporativoUtil.getCurrentDate();
		}

		Calendar fechaFinal = Calendar.getInstance();
		fechaFinal.setTime(fechaFin);
		// The offsets are added to whatever time fechaFin already holds; for a midnight date, the
		// upper bound becomes 23:59:59.059 on the same day.
		fechaFinal.add(Calendar.HOUR_OF_DAY, 23);
		fechaFinal.add(Calendar.MINUTE, 59);
		fechaFinal.add(Calendar.SECOND, 59);
		fechaFinal.add(Calendar.MILLISECOND, 59);

		// Only the company code is set on the signed-XML id. The empty document and client objects
		// give the nested criteria a documento to be attached to.
		DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
		documentoXMLFirmadoDTO.setId(new DocumentoXMLFirmadoID());
		documentoXMLFirmadoDTO.getId().setCodigoCompania(codigoCompania);

		ClienteDTO clienteDTO = new ClienteDTO();
		clienteDTO.setId(new ClienteID());
		DocumentoDTO documentoDTO = new DocumentoDTO();
		documentoDTO.setId(new DocumentoID());
		documentoDTO.setCliente(clienteDTO);
		documentoXMLFirmadoDTO.setDocumento(documentoDTO);

		CriteriaSearch criteriaSearch = new CriteriaSearch();
		// The search selects documents issued in the inclusive date range that have a contingency
		// key and no SRI authorization number yet.
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("fechaEmision", ComparatorTypeEnum.BETWEEN_INCLUDE_COMPARATOR, new Date[] { fechaIni, fechaFinal.getTime() }));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("codigoClavecontingencia", ComparatorTypeEnum.IS_NOT_NULL));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("numeroAutorizacionSRI", ComparatorTypeEnum.IS_NULL));

		documentoXMLFirmadoDTO.getDocumento().setCriteriaSearch(criteriaSearch);

		Collection<DocumentoXMLFirmadoDTO> lstDocumentoXMLFirmadoDTO = new ArrayList<DocumentoXMLFirmadoDTO>();
		// The result is copied into a new ArrayList, so callers can modify it.
		lstDocumentoXMLFirmadoDTO.addAll(dataGestor.findObjects(documentoXMLFirmadoDTO));

		return lstDocumentoXMLFirmadoDTO;
	}

	/**
	 * Metodo que permite obtene un string con su respectivo valor
	 *
	 * @param valorRecibido - String
	 * @param inicio - int
	 * @param fin - int
	 * @return valor - String
	 */
	private String valores(String valorRecibido, int inicio, int fin){
		String valor = valorRecibido;
		// With fin of 1 or less, covering -1 from a failed indexOf, the string is returned
		// unchanged. Otherwise substring needs 0 <= inicio <= fin <= length, or it throws
		// StringIndexOutOfBoundsException.
		if (fin > 1) {
			String firma = valor.substring(inicio, fin);
			// replace removes every occurrence of the cut text, not only the one at inicio. For
			// example, "aXYbXY" cut at 1..3 becomes "ab".
			valor = valor.replace(firma, "");
		}
		return valor;
	}

	/**
	 * Metodo que permite registrar en la base de datos los documento Xml firmados
	 * de la facturacion
	 *
	 * @param DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO
	 */
	@Override
	public void registrarDocumentoXMLFirmado2(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws FacturacionException {
		// The DTO is stored as given, with no checks; any failure comes from dataGestor.create.
		this.dataGestor.create(documentoXMLFirmadoDTO);
	}

	/**
	 * Metodo que permite firmar el documento de la autorizacion
	 * con la clave de contingencia generado anteriormente
	 *
	 * @param recursoXmlAFirmar - Document
	 * @return Document
	 * @throws FacturacionException si no se pudo firmar
	 */
	private Document firmaDocumento(Document recursoXmlAFirmar) throws FacturacionException {
		Document recursoXmlFirmado = null;
		String recursoStringBase64 = null;
		String pathRecursoPkcs12 = null;
		String documentoFirmado = null;

		try {
			/*convertir el documento xml a strig base64*/
			recursoStringBase64 = XmlUtil.xmlToStringBase64(recursoXmlAFirmar);
			// A backslash is prefixed to the configured certificate location before it is passed
			// to the signer.
			pathRecursoPkcs12 = "\\"+ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.ubicacion.certificado.digital");
			// The configured password passes through EncryptionUtil.decifrar twice before it
			// reaches the signer.
			documentoFirmado = firmaDocumentos.firmar(recursoStringBase64, pathRecursoPkcs12, EncryptionUtil.decifrar(EncryptionUtil.decifrar(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.password.certificado.digital"))));
			recursoXmlFirmado = XmlUtil.stringBase64ToXml(documentoFirmado);
		} catch (UnsupportedEncodingException e) {
			// Each failure is logged here and ends in the error below, before llamadoWsSRI.
			LogFacturacion.getLog().error("problemas firma documento unsupported "+e);
		} catch (TransformerFactoryConfigurationError e) {
			LogFacturacion.getLog().error("problemas firma documento transformer factory "+e);
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("problemas firma documento transformer "+e);
		} catch (FirmaDigitalException e) {
			LogFacturacion.getLog().error("problemas firma documento firma digital "+e);
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas firma documento exception "+e);
		}
		if (recursoXmlFirmado == null) {
			throw new FacturacionException("No se pudo firmar el documento");
		}
		return recursoXmlFirmado;
	}

/*
 * Sends a stored electronic voucher to the SRI web service and warns by email when the signing
 * certificate nears expiry. For sending, the signed XML row is loaded by company and document
 * code. Its compressed content is unpacked to read the prior authorization state, and a fresh
 * document is built, signed and handed to the web-service call with that state and the service
 * status. For the expiry warning, a date parameter is compared with today, a small XML record of
 * remaining days is built, and it is rendered through an XSL template into the mail body. Both
 * flows read their settings through administradorG and dataGestor, which must be set before use.
 */

	/**
	 *  Este metodo permite consumir el Web Service del SRI para enviar datos correspondientes a comprobantes del SRI, y
	 *  este previamente debe ser firmado.
	 *  
	 *  @param documento
	 */
	@Override
	public void consumoWebServicesSRI(final DocumentoDTO documento, final UserDto userDto) throws FacturacionException{

		// The listed exceptions are logged and rethrown as FacturacionException, so the caller
		// learns when the send did not happen.
		try {
			DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = obterInfoDocumentoXMLFirmado(documento);

			if(null != documentoXMLFirmadoDTO) {
				// The user is stamped on the document before it is attached to the signed-XML
				// holder, so everything downstream sees the same user id.
				documento.setUserId(userDto.getUserId());
				documentoXMLFirmadoDTO.setDocumento(documento);

				// The stored value is compressed; it is unpacked and parsed as an authorization to
				// get its state, which is null if parsing fails and is passed on as is.
				final String estadoAutorizado = valorAutorizacion(new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado()));
				final String estadoWS = wsSRIActivoInactivo();
				// The outgoing document is rebuilt from the stored data and signed again before
				// the call, rather than reusing the stored signed bytes.
				final Document recursoXmlAFirmar = documentoParaEnvioWSSRI(documentoXMLFirmadoDTO);
				final Document recursoFirmado = firmaDocumento(recursoXmlAFirmar);

				llamadoWsSRI(documento, recursoFirmado, estadoWS, documentoXMLFirmadoDTO, estadoAutorizado);

			} else {
				// A null lookup result means no signed XML was stored for this document; this is
				// logged and nothing is sent.
				LogFacturacion.getLog().error("no existe informacion con el codigo documento ==>> " + documento.getId().getCodigoDocumento() + " <<== en la tabla documento xml firmado");

			}
		} catch (UnsupportedEncodingException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri unsupported " + e);
			throw new FacturacionException(e);
		} catch (IOException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri ioexception " + e);
			throw new FacturacionException(e);
		} catch (TransformerFactoryConfigurationError e) {
			LogFacturacion.getLog().error("problemas consumo ws sri tranformer factory " + e);
			throw new FacturacionException("problemas consumo ws sri tranformer factory " + e);
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri transformer " + e);
			throw new FacturacionException(e);
		} catch (ParserConfigurationException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri parser " + e);
			throw new FacturacionException(e);
		} catch (SAXException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri sax " + e);
			throw new FacturacionException(e);
		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri jaxb " + e);
			throw new FacturacionException(e);
		}
		
	}

	/**
	 *  Obtiene informacion registrada en la base de datos, a partir del documento.
	 *  
	 */
	private DocumentoXMLFirmadoDTO obterInfoDocumentoXMLFirmado(final DocumentoDTO documento) {
		
		// Builds an example object whose id carries only company and document code, the key
		// findUnique searches by.
		DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
 
		documentoXMLFirmadoDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		documentoXMLFirmadoDTO.getId().setCodigoDocumento(documento.getId().getCodigoDocumento());
 

		// The caller treats a null result as "no row".
		documentoXMLFirmadoDTO = (DocumentoXMLFirmadoDTO) dataGestor.findUnique(documentoXMLFirmadoDTO);

		return documentoXMLFirmadoDTO;
	}

	/**
	 *  Obtiene el estado de la autorizacion del XML.
	 * @param valor	XML de la autorizacion del documento.
	 * @return	String	Estado de la autorizacion.
	 */
	private String valorAutorizacion(final String valor){
		ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacionMarshaller;

		try {
			// A new JAXB context is built on every call; the string must be an authorization
			// element or unmarshalling fails.
			JAXBContext context = JAXBContext.newInstance(ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			autorizacionMarshaller = (ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion) unmarshaller.unmarshal(new StringReader(valor));

			return autorizacionMarshaller.getEstado();
		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas valor autorizacion " + e);
			// Null signals an unreadable authorization rather than an exception.
			return null;
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getEstadoIntegracion() {
		return estadoIntegracion;
	}

	public void setEstadoIntegracion(Boolean estadoIntegracion) {
		this.estadoIntegracion = estadoIntegracion;
	}

	/**
	 *  Este metodo sirve para envio de notificacion sobre la caducidad de la firma.
	 *  
	 *  Se envia cuando faltan 90 dias o menos para el vencimiento de la firma.
	 * @throws FacturacionException 
	 */
	@Override
	public void validaVigenciaFirma() throws FacturacionException {

		Calendar calActual = Calendar.getInstance();
		Calendar calCertificado = Calendar.getInstance();
		// The parameter must be in day-month-year form; for example "15-03-2030" parses to
		// midnight at the start of that day.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

		String contenidoXml = "";

		// Obtengo param de la base
		ParametroDTO paramFechaVigenciaFirma = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.caducidad.firma"));

		try {
			// Parsing errors are caught below and only logged, so no mail is sent.
			Date fechaCertificado = format.parse(paramFechaVigenciaFirma.getValorParametro());

			calActual.setTime(new Date());
			calCertificado.setTime(fechaCertificado);

			Long miliSegundosActual = calActual.getTimeInMillis();
			Long miliSegundosCertificado  = calCertificado.getTimeInMillis();
			Long diferencia = miliSegundosCertificado - miliSegundosActual; 
			// Integer division truncates toward zero: an expiry 14.6 days away gives 14. A date
			// already passed gives zero or a negative count, which still falls in the first band.
			Long diferenciaDias = diferencia / (24 * 60 * 60 * 1000);

			// The bands are checked from narrowest to widest, so each day count matches exactly
			// one branch; more than 90 days sends nothing. All three branches do the same work and
			// differ only in the log message.
			if(diferenciaDias <= 30){
				contenidoXml = obtenerPlantillaXML(diferenciaDias);
				envioMailNotificacionCaducidadFirma(contenidoXml);
				LogFacturacion.getLog().info("a treinta dias antes de la caducidad ");
			} else {
				if(diferenciaDias <= 60){
					contenidoXml = obtenerPlantillaXML(diferenciaDias);
					envioMailNotificacionCaducidadFirma(contenidoXml);
					LogFacturacion.getLog().info("a sesenta dias antes de la caducidad ");
				}else {
					if(diferenciaDias <= 90){
						contenidoXml = obtenerPlantillaXML(diferenciaDias);
						envioMailNotificacionCaducidadFirma(contenidoXml);
						LogFacturacion.getLog().info("a noventa dias antes de la caducidad ");
					}
				}

			}

		} catch (MENSAJERIAException e) {
			LogFacturacion.getLog().error("problemas al recuperar el evento para enviar mail de notificacion de caducidad de firma");
		} catch (ParseException e) {
			LogFacturacion.getLog().error("problemas al realizar el parse de fecha string a date ");
		}
	}

	/**
	 *  Este metodo a partir de la diferencia de dias (Diferencia entre el dia actual y la fecha de caducida de firma), obtendra 
	 *  la plantilla xml con el numero de 
	 *  dias restante para enviar el mail notificando al usuario.
	 * @param diferenciaDias	Numero de dias restantes.
	 * @return String	xml con el numero de dias restazntes.
	 */
	private String obtenerPlantillaXML(Long diferenciaDias) {

		// For 45 days the result is "<registro><numDias>45</numDias></registro>", the input the
		// mail template transforms.
		String contenidoXml = "";

		contenidoXml = contenidoXml.concat("<registro>");
		contenidoXml = contenidoXml.concat("<numDias>");
		// A Long prints only digits and an optional minus sign, so escaping leaves the value
		// unchanged.
		contenidoXml = contenidoXml.concat(StringEscapeUtils.escapeXml(String.valueOf(diferenciaDias)));
		contenidoXml = contenidoXml.concat("</numDias>");
		contenidoXml = contenidoXml.concat("</registro>");

		return contenidoXml;
	}

	/**
	 *  Este metodo sirve para enviar mail de notificacion, cuando se esta por caducar la firma digital.
	 * @throws FacturacionException 

	 */
	private void envioMailNotificacionCaducidadFirma(final String contenidoXML) throws FacturacionException, MENSAJERIAException {

		// The XSL template text is loaded by a message key and parsed together with the data
		// record before the transform.
		String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.mail.recuperacion.password")); 
		org.jdom.Document docComprobantesXML = TransformerUtil.stringToXML(contenidoXML);
		org.jdom.Document docComprobantesXSL = TransformerUtil.stringToXML(contenidoXSL);
		try{
			org.jdom.Document result = TransformerUtil.transformar(docComprobantesXML, docComprobantesXSL);

			String contenidoHTML = TransformerUtil.xmlToString(result);

			// Recupero el evento Email.
			EventoDTO eventoEmailDTO = FacturacionUtil.obtenerEventoEmail("FACTUSER", FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

			// Destinatarios de la notificacion; si no hay parametro se usan los de rebote.
			ParametroDTO receptordtocpp = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.mail.notificaccion"));

			String[] receptorcpp;

			if(null != receptordtocpp){
				// Recipients are a comma-separated parameter value; entries are not trimmed, so
				// spaces after commas stay in the addresses.
				receptorcpp = receptordtocpp.getValorParametro().split(",");	
			} else {
				receptordtocpp = null;

				// Falls back to the bounce-mail parameter when the notification parameter is
				// absent.
				receptordtocpp = administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.mailRebote.normal"));
				receptorcpp = receptordtocpp.getValorParametro().split(",");	

			}

			// The subject is fixed; the last argument is true and the second null, as the mail
			// helper expects for this notice.
			FacturacionUtil.enviarEmail(receptorcpp, null, "Notificación de caducidad de firma", contenidoHTML, eventoEmailDTO, true);

		} catch (TransformerException e) {
			// Only transform failures are caught here; a failure to obtain the event propagates to
			// validaVigenciaFirma, which logs it.
			LogFacturacion.getLog().error("problemas con el envio de notificacion de caducidad de firma");
		}


	}
}
