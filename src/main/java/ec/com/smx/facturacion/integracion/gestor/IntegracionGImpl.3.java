/*
 * Handles an incoming credit-note message from a queue: the XML is run through an XSL template,
 * mapped onto a GestionarFacturaDTO, validated, matched to an optional associated invoice and then
 * either registered as a new credit note or resolved against an existing one. FacturacionG does
 * every lookup and write. The incoming DTO is also the reply, because its authorization, number,
 * date, details and result are filled in as processing goes. The finally block always runs and
 * builds the response through FACTURACIONListener once the message has been parsed, whether the
 * outcome was success, failure or a connection test.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.AutorizacionDetalleDTO;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.integracion.FACTURACIONListener;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;
import ec.com.smx.framework.common.util.ConverterUtil;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;

public class IntegracionGImpl implements IntegracionG {

    /**
     * Every search, registration and relation update in the method goes through this collaborator,
     * so it must be set before a message is processed.
     */
    private FacturacionG facturacionG;

    /**
     * Read once when the instance is built; the finally block compares it with the queue-manager
     * id passed in for each message.
     */
    private final String GESTOR_MQ_SIC = FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.gestorColas");

	private static final Logger	LOG = LogFacturacion.getLog();

    /**
     * Validation failures set resultadoProceso to a readable text before throwing. Both catch
     * blocks turn the exception message into "NOPROCESADO:" plus at most 48 characters, store it
     * on the control block and rethrow. Non-billing exceptions are wrapped in
     * FacturacionException.
     */
    @Override
	public void gestionarRecepcionNotaCredito(Document mensaje, byte[] id, String idGestorColas)throws FacturacionException{
		// Created before the try so the catch and finally blocks can reach it; the XML mapping
		// below replaces it with the parsed instance.
		GestionarFacturaDTO notaCreditoIDTO = new GestionarFacturaDTO();
		// Stays null until the XML has been mapped; the finally block sends a reply only when it
		// is non-null, so a message that fails transformation or mapping gets no response.
		String resultadoProceso = null;
		DocumentoDTO facturaDTO = null;
		String estadoInactivo = CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO;
		Collection<DetalleDocumentoDTO> detalle = null;
		DocumentoRelacionDTO documentoRelacion = null;
		Collection<ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO> autorizaciones = null;
		DocumentoDetalleIDTO documentoDetalleIDTO = null;
		try{
			documentoDetalleIDTO = new DocumentoDetalleIDTO();
			//Transformar el archivo desde xsl a xml
			Document resultTemplate = XSLTransformer.transformDocument(
					mensaje, UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_IN, IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);
			//Convertir Documento XML(resultTemplate) al tipo de objeto (GestionarFacturaDTO)
			HashMap<String, Object> documentoFactura = new HashMap<String, Object>();
			// The keys link XML element names to prototype objects: the root becomes a
			// GestionarFacturaDTO and each "item" becomes a DocumentoDetalleIDTO.
			documentoFactura.put("GestionarFactura", notaCreditoIDTO);
			documentoFactura.put("item", documentoDetalleIDTO);
			notaCreditoIDTO = (GestionarFacturaDTO) XMLTransformer.XMLtoObject(documentoFactura, resultTemplate);
			// Set before any validation so every later exit path, including the connection-test
			// return, still reaches the reply code in finally.
			resultadoProceso = UtilIntegracionFACT.PROCESADO;

			// The early return still runs the finally block, so a connection test is answered with
			// PROCESADO and nothing is registered.
			if (esMensajePruebaConexion(notaCreditoIDTO)) {
				return;
			}

			// When the configured length setting is "7", only the EXP_REG_NUM_DOC pattern is
			// accepted. Otherwise a number such as 001-002-0000123 (3-3-7 digits) is also accepted
			// through the second pattern.
			if ("7".equals(FacturacionMessages.getString("ec.com.smx.facturacion.longitud"))){

				if (!notaCreditoIDTO.getDocumentoIDTO().getNumeroFactura().matches(FacturacionConstantes.EXP_REG_NUM_DOC)){
					resultadoProceso = MessageFormat.format("{0} debe tener formato xxx-xxx-xxxxxxxxx o xxx-xxx-xxxxxxx", "Num factura");
					throw new FacturacionException(resultadoProceso);
				}

			} else{
				if (!notaCreditoIDTO.getDocumentoIDTO().getNumeroFactura().matches(FacturacionConstantes.EXP_REG_NUM_DOC)
						&& !notaCreditoIDTO.getDocumentoIDTO().getNumeroFactura().matches("\\d{3}-\\d{3}-\\d{7}")){
					resultadoProceso = MessageFormat.format("{0} debe tener formato xxx-xxx-xxxxxxxxx o xxx-xxx-xxxxxxx", "Numero guia");
					throw new FacturacionException(resultadoProceso);
				}
			}

			//Validar propiedades obligatorias
			DocumentoDTO documentoAuxDTO = new DocumentoDTO();
			// Runs against a scratch document; its electronic-voucher flag is read below to choose
			// how the associated invoice is searched.
			validarUsuario(notaCreditoIDTO, documentoAuxDTO,true);

			//Validar si existe factura asociada
			if (!(notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacionFactura().equals(estadoInactivo))){
				Collection<DocumentoDTO> documentos;
				facturaDTO = new DocumentoDTO();
				facturaDTO.getId().setCodigoCompania(notaCreditoIDTO.getControlProceso().getCodigoCompania());
				facturaDTO.setNumeroDocumento(notaCreditoIDTO.getDocumentoIDTO().getNumeroFactura());
				facturaDTO.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
				// Authorizations longer than 10 characters are matched on the document's SRI
				// authorization number. Shorter ones, for example "12345", are matched through an
				// AutorizacionDetalle tied to the billing system id.
				if (notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacionFactura().length() > 10) {
					facturaDTO.setNumeroAutorizacionSRI(notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacionFactura());
				} else {
					// Búsqueda para los sistemas que emiten comprobantes electrónicos y que su autorización es de 10 dígitos.
					if(StringUtils.isNotEmpty(documentoAuxDTO.getNpComprobanteElectronico()) &&
							(documentoAuxDTO.getNpComprobanteElectronico().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"))
									&& notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacionFactura().length() == 10)) {
						facturaDTO.setAutorizacionDetalle(new AutorizacionDetalleDTO());
						facturaDTO.getAutorizacionDetalle().setAutorizacion(new AutorizacionDTO());
						facturaDTO.getAutorizacionDetalle().getAutorizacion().setNumeroAutorizacion(notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacionFactura());
						facturaDTO.getAutorizacionDetalle().getAutorizacion().setSystemId(FacturacionConstantes.sistemaFacturacion);
					}else {
						facturaDTO.setAutorizacionDetalle(new AutorizacionDetalleDTO());
						facturaDTO.getAutorizacionDetalle().setAutorizacion(new AutorizacionDTO());
						facturaDTO.getAutorizacionDetalle().getAutorizacion().setNumeroAutorizacion(notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacionFactura());
						facturaDTO.getAutorizacionDetalle().getAutorizacion().setSystemId(FacturacionConstantes.sistemaFacturacion);
					}
				}
				// The search is by example on company, invoice number, invoice document type and
				// the authorization chosen above.
				documentos = facturacionG.obtenerDocumentoByObject(facturaDTO, null);

				if(documentos.isEmpty()){
					resultadoProceso = "Numero de factura asociada no existente";
					throw new FacturacionException(resultadoProceso);
				}
				// If several invoices match, the first one returned is used as the associated
				// invoice.
				facturaDTO = documentos.iterator().next();
			}

			//Validar si el documento existe
			DocumentoDTO documentoDTO = null;
			// A non-null result means this credit note was already received from its source
			// system, so the message is answered from the stored document and nothing is
			// registered again.
			DocumentoDTO documentoDuplicado = validarDocumentoSistemaOrigen(notaCreditoIDTO, FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito"));
			if(documentoDuplicado == null){
				//Crear nota de credito
				LOG.info("Nota de credito nueva");
				documentoDTO = new DocumentoDTO();
				documentoDTO.getId().setCodigoCompania(notaCreditoIDTO.getControlProceso().getCodigoCompania().intValue());
				documentoDTO.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito"));
				// With an associated invoice, customer, account, tax and accounting-code data are
				// copied from it, so the note matches the invoice it credits.
				if(facturaDTO!=null){
					documentoDTO.setCodigoCliente(facturaDTO.getCodigoCliente());
					documentoDTO.setNumDocumentoCliente(facturaDTO.getNumDocumentoCliente());
					documentoDTO.setNombreCliente(facturaDTO.getNombreCliente());
					documentoDTO.setTelefonoCliente(facturaDTO.getTelefonoCliente());
					documentoDTO.setDireccionCliente(facturaDTO.getDireccionCliente());
					documentoDTO.setTipoCuenta(facturaDTO.getTipoCuenta());
					documentoDTO.setNombreIca(facturaDTO.getNombreIca());
					documentoDTO.setCodigoJDE(facturaDTO.getCodigoJDE());
					documentoDTO.setAplicaIVACliente(facturaDTO.getAplicaIVACliente());
					documentoDTO.setAplicaIVASeleccionado(facturaDTO.getAplicaIVASeleccionado());
				} else {
					// Without an invoice, the customer comes from the message. The related
					// external document's number, authorization and emission date are stored on
					// the note instead.
					validarCliente(documentoDTO, notaCreditoIDTO);
					
					documentoDTO.setNumDocExtRel(notaCreditoIDTO.getDocumentoIDTO().getNumeroFactura());
					// A related-document date of "0" is rejected before parsing; any other value
					// must match the formatos.fecha1 pattern or the parse exception ends up in the
					// generic catch.
					if("0".equals(notaCreditoIDTO.getDocumentoIDTO().getFechaEmiDocRelacion())){
						resultadoProceso = "La fecha del documento relaci\u00ef\u00bf\u00bdn no existente no es v\u00ef\u00bf\u00bdlida";
						throw new FacturacionException(resultadoProceso);
					} else {
						documentoDTO.setAutDocRelacion(notaCreditoIDTO.getDocumentoIDTO().getNumAutDocRelacion());
						documentoDTO.setFechaDocRelacion((new SimpleDateFormat(FacturacionMessages.getString("formatos.fecha1")).parse(notaCreditoIDTO.getDocumentoIDTO().getFechaEmiDocRelacion())));
					}
					// A note with no invoice needs its own authorization record, created here
					// under the no-invoice credit-note authorization type and passed to
					// registrarNotaCredito.
					autorizaciones = new ArrayList<>();
					autorizaciones.add(facturacionG.generarNuevaAutorizacion(documentoDTO.getId().getCodigoCompania(), 
							"Nota de crï¿½dito registrada por integraciï¿½n para la factura ".concat(notaCreditoIDTO.getDocumentoIDTO().getNumeroFactura()),
							FacturacionMessages.getString("ec.com.smx.facturacion.grupoAutorizacion"),
							FacturacionMessages.getString("ec.com.smx.facturacion.tipoAutorizacion.notaCredito.sinFactura"),
							notaCreditoIDTO.getDocumentoIDTO().getUsuarioRegistro()));
				}
				asignarDatosComunes(notaCreditoIDTO, documentoDTO, estadoInactivo);
				
				
				// Amounts are copied from the message as they are; nothing here checks them
				// against each other or against the invoice.
				documentoDTO.setSubTotal(notaCreditoIDTO.getDocumentoIDTO().getSubTotal());
				documentoDTO.setSubTotalIVA(notaCreditoIDTO.getDocumentoIDTO().getSubTotalIVA());
				documentoDTO.setSubTotal0(notaCreditoIDTO.getDocumentoIDTO().getSubTotalIVACero());
				documentoDTO.setBaseNoObjetoIVA(notaCreditoIDTO.getDocumentoIDTO().getSubTotalNoIVA());
				documentoDTO.setValorIVA(notaCreditoIDTO.getDocumentoIDTO().getValorIVA());
				documentoDTO.setValorTotal(notaCreditoIDTO.getDocumentoIDTO().getValorTotal());
				documentoDTO.setInterfazContabilidad(notaCreditoIDTO.getDocumentoIDTO().getInterfazContabilidad());

				if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(notaCreditoIDTO.getDocumentoIDTO().getSistemaOrigen()) 
						|| FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(notaCreditoIDTO.getDocumentoIDTO().getSistemaOrigen()))

					documentoDTO.setDescripcion(documentoDTO.getDescripcion());
			
				// Runs after the amounts are set on the document.
				asignarPorcentajeIVA(documentoDTO);
				
				validarSistemaOrigen(obtenerSistemaOrigen(notaCreditoIDTO.getDocumentoIDTO().getSistemaOrigen()), notaCreditoIDTO.getDocumentoIDTO().getSistemaOrigen());

				// The user is validated against the real document twice, once with each flag
				// value. The earlier call only filled the scratch document.
				validarUsuario(notaCreditoIDTO, documentoDTO,true);

				validarUsuario(notaCreditoIDTO, documentoDTO,false);

				// The returned collection is copied into a new ArrayList before it is attached to
				// the document.
				detalle = validarDetalleDocumento(notaCreditoIDTO, documentoDTO, null, resultadoProceso);
				documentoDTO.setDetalles(new ArrayList<DetalleDocumentoDTO>(detalle));
				// getNumAutDocRelacion is checked for null first; if it equals either of these two
				// fixed values, a fixed observation text is added to the note.
				if(notaCreditoIDTO.getDocumentoIDTO().getNumAutDocRelacion()!=null
					&& (notaCreditoIDTO.getDocumentoIDTO().getNumAutDocRelacion().equals("1109191101") 
					|| notaCreditoIDTO.getDocumentoIDTO().getNumAutDocRelacion().equals("1107831818") )) {
					documentoDTO.setObservacionAdicional("PARA CANCELAR ESTA N/C SE HA EMITIDO UN DOCUMENTO PREPAGO");
				}
				try {
					facturacionG.registrarNotaCredito(documentoDTO, facturaDTO, autorizaciones, false);
					// Only documents flagged for the active electronic emission point are signed
					// and sent to SRI after registration.
					if (StringUtils.isNotEmpty(documentoDTO.getNpComprobanteElectronico()) &&
							(documentoDTO.getNpComprobanteElectronico().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision")))) {
						
						// Cleared first, so if signing or authorization throws, the reply carries
						// no stale authorization number.
						notaCreditoIDTO.getDocumentoIDTO().setNumeroAutorizacion(null);
						firmarYautorizacionSRIComprobantesElectronicos(documentoDTO);

						String sistemaOrigen =notaCreditoIDTO.getDocumentoIDTO().getSistemaOrigen();				
						String numeroAutSRI="";

						// The cyca and sistar origins receive the full SRI authorization. Other
						// origins receive its first 10 characters, so a 49-character authorization
						// is reported as its leading 10.
						if(sistemaOrigen.equals(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca")) 
								|| sistemaOrigen.equals(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar")) ) {
							numeroAutSRI = documentoDTO.getNumeroAutorizacionSRI();
							notaCreditoIDTO.getDocumentoIDTO().setNumeroAutorizacion(numeroAutSRI);
						}
						else {		
							numeroAutSRI = documentoDTO.getNumeroAutorizacionSRI().substring(0, 10);
							notaCreditoIDTO.getDocumentoIDTO().setNumeroAutorizacion(numeroAutSRI);
						}
						LOG.info("El numero de autorizacion enviada es:{}", numeroAutSRI);
					}
				} catch (FacturacionException e) {
					LOG.error("Error SIF", e);
					// Sets the failure result here as well, so it is recorded even before the
					// outer catch sets the same truncated text again.
					notaCreditoIDTO.getControlProceso().setResultado(
							UtilIntegracionFACT.NOPROCESADO.concat(":").
							concat(e.getMessage() != null?
									((e.getMessage().length() > 48)?e.getMessage().substring(0,48):e.getMessage().substring(0,e.getMessage().length())):
										""));
					throw e;
				}
			} else {
				LOG.info("Nota de credito existente");
				documentoDTO = documentoDuplicado;
				// An existing note that is in the authorized state, has an SRI number and has no
				// authorization code reports that SRI number. Otherwise it reports the detail
				// authorization number, or keeps the incoming one when there is no detail.
				if(documentoDTO.getNumeroAutorizacionSRI() != null && documentoDTO.getCodigoAutorizacion() == null &&
				   documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.autorizado")))) {
					notaCreditoIDTO.getDocumentoIDTO().setNumeroAutorizacion(documentoDTO.getNumeroAutorizacionSRI());
				} else {
					notaCreditoIDTO.getDocumentoIDTO().setNumeroAutorizacion(documentoDTO.getAutorizacionDetalle() != null?
							documentoDTO.getAutorizacionDetalle().getAutorizacion().getNumeroAutorizacion():notaCreditoIDTO.getDocumentoIDTO().getNumeroAutorizacion());
				}
				//Si la nota de credito existe y tiene la señal de factura, entonces crear el DocumentoRelacion
				if(facturaDTO != null){
					documentoRelacion = new DocumentoRelacionDTO();
					documentoRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					documentoRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
					documentoRelacion.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
					SearchResultDTO<DocumentoRelacionDTO> resultado = facturacionG.obtenerDocumentoRelacionByObjectPaged(documentoRelacion, null);
					if(resultado.getResults().isEmpty()){
						documentoRelacion.getId().setCodigoOrigen(facturaDTO.getId().getCodigoDocumento());
						documentoRelacion.setEstadoRelacion(CorporativoConstantes.ESTADO_INACTIVO);
						resultado = facturacionG.obtenerDocumentoRelacionByObjectPaged(documentoRelacion, null);
						if(resultado.getResults().isEmpty()){
							DocumentoRelacionDTO nuevaRelacion = new DocumentoRelacionDTO();
							nuevaRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
							nuevaRelacion.getId().setCodigoOrigen(facturaDTO.getId().getCodigoDocumento());
							nuevaRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
							nuevaRelacion.setUserId(notaCreditoIDTO.getDocumentoIDTO().getUsuarioRegistro());
							nuevaRelacion.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
							facturacionG.registrarDocumentoRelacion(nuevaRelacion);
						} else {
							// activar el inactivo
							DocumentoRelacionDTO documentoRelacionDTO = resultado.getResults().iterator().next();
							documentoRelacionDTO.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
							documentoRelacionDTO.setUserId(notaCreditoIDTO.getDocumentoIDTO().getUsuarioRegistro());
							facturacionG.actualizarDocumentoRelacion(documentoRelacionDTO);
						}
					} else {
						// Active relations already exist; each must point to this same invoice,
						// and any relation to a different origin fails the message.
						for(DocumentoRelacionDTO documentoRelacionDTO : resultado.getResults()){
							if(!documentoRelacionDTO.getId().getCodigoOrigen().equals(facturaDTO.getId().getCodigoDocumento())){
								resultadoProceso = "Nota Crï¿½dito existente asociada a otra factura";
								throw new FacturacionException(resultadoProceso);
							}
						}
					}
				}
				// A resent duplicate still gets its line details in the reply, built from the
				// stored document.
				notaCreditoIDTO.getDocumentoIDTO().setDetalle(construirDetallesRespuesta(documentoDTO));
			}

			// Any exception in this block is only logged, so the method goes on to the finally
			// block without rethrowing and without changing the result set earlier.
			try {
				notaCreditoIDTO.getDocumentoIDTO().setNumeroDocumento(documentoDTO.getNumeroDocumento());
				notaCreditoIDTO.getDocumentoIDTO().setFechaEmision(
						(new SimpleDateFormat(
							FacturacionMessages.getString("formatos.fecha1")).format(
						documentoDTO.getFechaEmision())));
				
				// A document left in the integration-contingency state is reported as PROCESADO
				// followed by ":" and the configured contingency message, so the sender can tell
				// it apart from a plain success.
				if(documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.contingencia.integracion")))) {
					notaCreditoIDTO.getControlProceso().setResultado(
							UtilIntegracionFACT.PROCESADO.concat(":").concat(FacturacionMessages.getString("mensaje.documento.firmado.contingencia")));
				} else {
					notaCreditoIDTO.getControlProceso().setResultado(UtilIntegracionFACT.PROCESADO);
				}
			} catch (Exception e) {
				LOG.info("error general");
			}
		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			notaCreditoIDTO.getControlProceso().setResultado(
					UtilIntegracionFACT.NOPROCESADO.concat(":").
					concat(e.getMessage() != null?
							((e.getMessage().length() > 48)?e.getMessage().substring(0,48):e.getMessage().substring(0,e.getMessage().length())):
								""));
			throw e;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			notaCreditoIDTO.getControlProceso().setResultado(
					UtilIntegracionFACT.NOPROCESADO.concat(":").
					concat(e.getMessage() != null?((e.getMessage().length() > 48)?e.getMessage().substring(0,48):e.getMessage().substring(0,e.getMessage().length())):""));
			throw new FacturacionException(e);
		} finally {
			facturaDTO = null;
			detalle = null;
			documentoRelacion = null;
			autorizaciones = null;
			// Reached after success, validation failure or the connection-test return; only a
			// failure during XML transformation or mapping, before resultadoProceso is set, skips
			// the reply.
			if(resultadoProceso != null){
		    	String procesoSalida = UtilIntegracionFACT.PRO_REGISTRO_NOTCRE;

		    	// The output process defaults to the credit-note registration process; only sistar
		    	// input gets the sistar output process.
		    	if(notaCreditoIDTO.getControlProceso().getProceso().equals(UtilIntegracionFACT.PRO_REGNOTCRE_SISTAR_IN))
		    		procesoSalida = UtilIntegracionFACT.PRO_REGNOTCRE_SISTAR_OUT;


				// Name and address are XML-escaped because the reply is rendered through the
				// outgoing XSL template.
				notaCreditoIDTO.getDocumentoIDTO().setNombreCliente(StringEscapeUtils.escapeXml(notaCreditoIDTO.getDocumentoIDTO().getNombreCliente()));
				notaCreditoIDTO.getDocumentoIDTO().setDireccionCliente(StringEscapeUtils.escapeXml(notaCreditoIDTO.getDocumentoIDTO().getDireccionCliente()));
				
				SimpleDateFormat formatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    	// A sistar system code, compared without regard to case, is kept. Any other code,
		    	// or none, is replaced by the billing system's own id.
		    	if (notaCreditoIDTO.getControlProceso().getCodigoSistema()!= null) {
		    		if (!notaCreditoIDTO.getControlProceso().getCodigoSistema().equalsIgnoreCase(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar"))) {
				    	notaCreditoIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				    }
				} else {
					notaCreditoIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				}					
							
		    	notaCreditoIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.factura"));
		    	// The reply timestamp is the current date formatted as yyyy-MM-dd HH:mm.
		    	notaCreditoIDTO.getControlProceso().setFechaHora(formatyyyyMMdd.format(ConverterUtil.getCurrentDate()));
		    	// The reply goes to the configured credit-note registration output queue, with the
		    	// message id passed back along with the response.
		    	if(idGestorColas.equals(GESTOR_MQ_SIC)){
					FACTURACIONListener.generarRespuestaSIC(notaCreditoIDTO, id, procesoSalida,
					UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT, FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.nota.credito"));
		    } else {
		    	FACTURACIONListener.generarRespuestaSIC(notaCreditoIDTO, id, procesoSalida,
						UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT, FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.nota.credito"));
       		}
			}
		}
	}
}
