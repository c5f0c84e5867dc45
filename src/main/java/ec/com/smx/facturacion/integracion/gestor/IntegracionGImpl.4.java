/*
 * Receives transport-guide (guía de remisión) and annulment messages as XML documents and turns
 * each into a registration plus an XML reply. Each entry point applies the
 * XSL_GESTIONAR_FACTURA_IN template and maps the result into a GestionarFacturaDTO through
 * XMLTransformer. Guides become a zero-valued DocumentoDTO with one DetalleDocumentoDTO per item,
 * registered through facturacionG. Concepts are looked up through administradorP. Once parsing
 * succeeds, the finally blocks always send a reply through
 * FACTURACIONListener.generarRespuestaSIC. That reply carries a PROCESADO or NOPROCESADO result
 * written into the same DTO's control section.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.integracion.FACTURACIONListener;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.ConverterUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import org.apache.commons.beanutils.converters.SqlTimestampConverter;
import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;

public class IntegracionGImpl implements IntegracionG {

	/**
	 * Both collaborators are never assigned in the shown code, so they must be injected before any
	 * message is handled, or every registration or lookup fails.
	 */
	private FacturacionG facturacionG;
	private AdministradorP administradorP;
	/**
	 * Queue-manager identifier read once per instance from the messages bundle;
	 * gestionarAnulacionDocumento compares the caller's idGestorColas against it.
	 */
	private final String GESTOR_MQ_SIC = FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.gestorColas"); 
	
	/** The Constant LOG. */
	private static final Logger LOG = LogFacturacion.getLog();
	
	/**
	 * Handles one incoming guide message, identified by the byte id, which is passed back
	 * unchanged in the reply.
	 */
	@Override
    public void gestionarRecepcionGuiaRemision(Document mensaje, byte[] id)
    		throws FacturacionException {

    	// Stays null until parsing succeeds; the finally block sends a reply only when it is
    	// non-null, so a message that cannot be parsed gets no reply.
    	String resultadoProceso = null;
    	GestionarFacturaDTO guiaRemision = new GestionarFacturaDTO();

    	ConceptoFacturacionDTO conceptoFiltro = null;

    	// This value is used throughout as the marker for an empty input field: any mapped field
    	// equal to it is treated as not supplied.
    	String estadoInactivo = CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO;
    	DocumentoDetalleIDTO documentoDetalleIDTO = null;
    	try {

    		documentoDetalleIDTO = new DocumentoDetalleIDTO();

    		Document resultTemplate = XSLTransformer.transformDocument(
    				mensaje, UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_IN,
    				IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);

    		// The map keys tell XMLTransformer which object to fill for the root element and which
    		// type to create for each repeated item.
    		HashMap<String, Object> documentoFactura = new HashMap<String, Object>();
    		documentoFactura.put("GestionarFactura", guiaRemision);
    		documentoFactura.put("item", documentoDetalleIDTO);

    		guiaRemision = (GestionarFacturaDTO) XMLTransformer.XMLtoObject(
    				documentoFactura, resultTemplate);

    		// Set before the test check so that even a connection-test message triggers the reply
    		// in finally.
    		resultadoProceso = UtilIntegracionFACT.PROCESADO;

    		// The early return still runs finally, so the test message is answered with its
    		// amended result text.
    		if (esMensajePruebaConexion(guiaRemision)) {
    			return;
    		}

    		DocumentoDTO documentoDTO = new DocumentoDTO();
    		documentoDTO.getId().setCodigoCompania(
    				guiaRemision.getControlProceso().getCodigoCompania());

    		// Rejected before any lookup or registration, so nothing is stored for an empty guide.
    		if (guiaRemision.getDocumentoIDTO().getDetalle() == null
    				|| guiaRemision.getDocumentoIDTO().getDetalle().isEmpty()) {
    			throw new FacturacionException("Documento sin detalles");
    		}
    		
    		// buscar un documento ya registrado desde el sistema origen
    		DocumentoDTO documentoDuplicado = validarDocumentoSistemaOrigen(guiaRemision,
    				FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"));
    		//Validaciones
    		if(documentoDuplicado==null){
    			// Everything up to the end of this branch runs only for a guide not already
    			// registered from the same origin system.
    			validarSistemaOrigen(obtenerSistemaOrigen(guiaRemision.getDocumentoIDTO()
	    				.getSistemaOrigen()), guiaRemision.getDocumentoIDTO()
	    				.getSistemaOrigen());
    			validarUsuario(guiaRemision, documentoDTO, Boolean.TRUE);
	    		// The DUI field must be exactly 13 characters; for example, a 12-character value
	    		// is rejected before anything is stored.
	    		if(guiaRemision.getDocumentoIDTO().getDocUniImpForUniExp().length()!=13){
	    			throw new FacturacionException("El campo cDUIFUE debe ser de trece digitos");
	    		}
	    		// The carrier document accepts 1 to 13 characters, so an empty value or a
	    		// 14-character value is rejected.
	    		if(guiaRemision.getDocumentoIDTO().getNumDocumentoTransportista().length()<1 ||
	    			guiaRemision.getDocumentoIDTO().getNumDocumentoTransportista().length()>13){
	    			throw new FacturacionException("El campo cNUMDOCTRA debe ser un RUC,o Cedula");
	    		}

	    		/**
	    		 * DOCUMENTO CABECERA
	    		 */
	    		asignarDatosComunes(guiaRemision, documentoDTO, estadoInactivo);

	    		// Same pattern as the emission date in asignarDatosComunes, so all incoming dates
	    		// share one string format.
	    		SqlTimestampConverter converter = new SqlTimestampConverter();
	    		converter.setPattern(FacturacionMessages
	    				.getString("formatos.fecha1"));

	    		/**
	    		 * LA GUI DE REMISION NO TIENE IVA
	    		 */
	    		documentoDTO.setSubTotal(0.0);
	    		// A guide carries no amounts: every subtotal, tax base, percentage and total is
	    		// forced to zero, whatever the message held.
	    		documentoDTO.setSubTotalIVA(0.0);
	    		documentoDTO.setSubTotal0(0.0);
	    		documentoDTO.setBaseNoObjetoIVA(0.0);
	    		documentoDTO.setPorcentajeIVA(0F);
	    		documentoDTO.setValorIVA(0.0);
	    		documentoDTO.setValorTotal(0.0);

	    		// datos guia remision
	    		documentoDTO.setFechaInicioTraslado((Date) converter.convert(
	    				Date.class, guiaRemision.getDocumentoIDTO()
	    				.getFechaInicioTraslado()));
	    		
	    		documentoDTO.setFechaTerminacionTraslado((Date) converter.convert(
	    				Date.class, guiaRemision.getDocumentoIDTO()
	    				.getFechaTerminacionTraslado()));
	    		documentoDTO.setDocUniImpForUniExp(guiaRemision.getDocumentoIDTO()
	    				.getDocUniImpForUniExp());
	    		documentoDTO.setMotivoTraslado(guiaRemision.getDocumentoIDTO()
	    				.getMotivoTraslado());
	    		documentoDTO.setPuntoPartida(guiaRemision.getDocumentoIDTO()
	    				.getPuntoPartida());
	    		documentoDTO.setPuntoLlegada(guiaRemision.getDocumentoIDTO()
	    				.getPuntoLlegada());
	    		documentoDTO.setNumDocumentoDestinatario(guiaRemision
	    				.getDocumentoIDTO().getNumDocumentoDestinatario());
	    		documentoDTO.setRazonSocialDestinatario(guiaRemision
	    				.getDocumentoIDTO().getRazonSocialDestinatario());
	    		documentoDTO.setNumDocumentoTransportista(guiaRemision
	    				.getDocumentoIDTO().getNumDocumentoTransportista());
	    		documentoDTO.setRazonSocialTransportista(guiaRemision
	    				.getDocumentoIDTO().getRazonSocialTransportista());
	    		documentoDTO.setDireccionTransportista(guiaRemision
	    				.getDocumentoIDTO().getDireccionTransportista());
	    		documentoDTO.setIdentificacionRemitente(guiaRemision
	    				.getDocumentoIDTO().getIdentificacionRemitente());
	    		documentoDTO.setPlaca((guiaRemision.getDocumentoIDTO()
	    				.getPlacaTransporte()));
	    		// The type code comes from the same key used in the duplicate search above, so
	    		// stored guides are found by later duplicate checks.
	    		documentoDTO.setCodigoTipoDocumento(FacturacionMessages
	    				.getString("codigo.tipo.documentosmx.guiaRemision"));
	    		// The header is registered before any detail; each detail then reads the document
	    		// code from this same DTO.
	    		facturacionG.registrarGuiaRemision(documentoDTO);

	    		// One filter object is reused for every item; its company and concept are
	    		// overwritten on each pass.
	    		conceptoFiltro = new ConceptoFacturacionDTO();

	    		// Holds the previous item's dispatch-note number, for the adjacency check below.
	    		String numeroNotaDespacho = null;
	    		// Sorting by dispatch-note number puts equal numbers next to each other, so
	    		// comparing only with the previous item finds every repeat. Example: notes 5, 3, 5
	    		// sort so the two 5s meet, and the second one throws.
	    		guiaRemision.getDocumentoIDTO().setDetalle(
	    				ColeccionesUtil.sort(guiaRemision.getDocumentoIDTO()
	    						.getDetalle(), 1,
	    						new String[] { "numeroNotaDespacho" }));
	    		// Counts from 1 and becomes the detail code, so details are numbered 1, 2, 3 in
	    		// sorted order.
	    		int contDetalle = 0;
	    		for (DocumentoDetalleIDTO detalleGuiaRemision : guiaRemision
	    				.getDocumentoIDTO().getDetalle()) {

	    			contDetalle++;
	    			// Note number "0" is exempt, so several items may carry "0" without error.
	    			if (!"0".equals(detalleGuiaRemision.getNumeroNotaDespacho())
	    					&& detalleGuiaRemision.getNumeroNotaDespacho().equals(
	    							numeroNotaDespacho)) {
	    				throw new FacturacionException(
	    						"El numero de nota despacho no se puede repetir");
	    			}

	    			conceptoFiltro.getId().setCodigoCompania(
	    					documentoDTO.getId().getCodigoCompania());
	    			conceptoFiltro.getId().setCodigoConcepto(
	    					detalleGuiaRemision.getCodigoConcepto());
	    			SearchResultDTO<ConceptoFacturacionDTO> resultado = administradorP
	    					.obtenerConceptoByObjectPaged(conceptoFiltro);
	    			// An unknown concept aborts the whole guide; the header registered above is
	    			// not removed here.
	    			if (resultado.getResults().isEmpty()) {
	    				throw new FacturacionException("Concepto "
	    						.concat(detalleGuiaRemision.getCodigoConcepto()
	    								.toString()).concat(" erroneo."));
	    			}

	    			// Only the first match is used for the description, tax flag and accounts.
	    			ConceptoFacturacionDTO conceptoFacturacionDTO = resultado
	    					.getResults().iterator().next();

	    			numeroNotaDespacho = detalleGuiaRemision
	    					.getNumeroNotaDespacho();

	    			DetalleDocumentoDTO detalleDocumentoDTO = new DetalleDocumentoDTO();
	    			detalleDocumentoDTO.getId().setCodigoCompania(
	    					documentoDTO.getId().getCodigoCompania());

	    			detalleDocumentoDTO.getId().setCodigoDetalle(
	    					Long.valueOf(contDetalle));

	    			detalleDocumentoDTO.getId().setCodigoDocumento(
	    					documentoDTO.getId().getCodigoDocumento());

	    			detalleDocumentoDTO.setCodigoConcepto(detalleGuiaRemision
	    					.getCodigoConcepto());
	    			// When the item gives no description (the empty marker), the concept's own
	    			// description is used instead.
	    			detalleDocumentoDTO
	    			.setDescripcionConcepto(detalleGuiaRemision
	    					.getDescripcionConcepto().equals(estadoInactivo) ? conceptoFacturacionDTO
	    							.getDescripcion() : detalleGuiaRemision
	    									.getDescripcionConcepto());

	    			detalleDocumentoDTO.setNumeroNotaDespacho(detalleGuiaRemision
	    					.getNumeroNotaDespacho());
	    			detalleDocumentoDTO.setCantidad(detalleGuiaRemision
	    					.getCantidad());
	    			detalleDocumentoDTO.setUnidad(detalleGuiaRemision.getUnidad());

	    			// Detail prices and totals are zeroed to match the zero header totals.
	    			detalleDocumentoDTO.setValorUnitario(0D);
	    			detalleDocumentoDTO.setValorUnitarioIVA(0D);
	    			detalleDocumentoDTO.setValorTotal(0D);
	    			detalleDocumentoDTO
	    			.setValorTotalIVA(0D);
	    			
	    			/** ASIGNAR VALOR ORIGINAL **/
	    			detalleDocumentoDTO.setPrecioOriginal(0D);
	    			detalleDocumentoDTO.setUserId(documentoDTO.getUserId());
	    			detalleDocumentoDTO.setObjetoIVA(conceptoFacturacionDTO
	    					.getObjetoIVA());
	    			detalleDocumentoDTO
	    			.setEstado(CorporativoConstantes.ESTADO_ACTIVO);

	    			/** cuentas contables del concepto **/
	    			detalleDocumentoDTO.setCuentaDescuento(conceptoFacturacionDTO
	    					.getCuentaDescuento());
	    			detalleDocumentoDTO
	    			.setCuentaDevolucion(conceptoFacturacionDTO
	    					.getCuentaDevolucion());
	    			detalleDocumentoDTO.setCuentaVenta(conceptoFacturacionDTO
	    					.getCuentaVenta());

	    			facturacionG.registrarDetDocumento(detalleDocumentoDTO);

	    			// Written back into the incoming item so the reply shows the description
	    			// actually stored.
	    			detalleGuiaRemision.setDescripcionConcepto(detalleDocumentoDTO
	    					.getDescripcionConcepto());

	    			resultado = null;
	    		}

	    		// The guide is moved straight to the printed state only when the configured flag
	    		// equals the active boolean constant; otherwise it keeps the created state from
	    		// asignarDatosComunes.
	    		if (CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO
	    				.equals(FacturacionMessages
	    						.getString("ec.com.smx.facturacion.registroimpresion.guias"))) {
	    			Collection<DocumentoDTO> documentos = new ArrayList<DocumentoDTO>();
	    			documentos.add(documentoDTO);
	    			facturacionG.actualizarEstadoDocumentos(documentos, Long
	        				.valueOf(FacturacionMessages.getString("codigo.estado.documento.impreso")));	
	    		}
    		}else{
    			// A repeated message is not registered again; the reply is built from the stored
    			// document instead.
    			LOG.info("Documento duplicado");
    			documentoDTO = documentoDuplicado;
    			
    			// The stored authorization number is used if the document has one; otherwise the
    			// number from the message is kept.
    			guiaRemision.getDocumentoIDTO().setNumeroAutorizacion((documentoDTO.getAutorizacionDetalle()!=null)?
    					documentoDTO.getAutorizacionDetalle().getAutorizacion().getNumeroAutorizacion():
    					guiaRemision.getDocumentoIDTO().getNumeroAutorizacion());
    			guiaRemision.getDocumentoIDTO().setDetalle(construirDetallesRespuesta(documentoDTO));
    		}			

    		// Failures in this block are only logged, so the reply still goes out. In that case
    		// the result stays at whatever the message brought, because PROCESADO is set only
    		// after both fields are filled.
    		try {
    			guiaRemision.getDocumentoIDTO().setNumeroDocumento(
    					documentoDTO.getNumeroDocumento());
    			guiaRemision
    			.getDocumentoIDTO()
    			.setFechaEmision(new SimpleDateFormat(
    					FacturacionMessages
    					.getString("formatos.fecha1"))
    		.format(documentoDTO
    				.getFechaEmision()));

    			guiaRemision.getControlProceso().setResultado(UtilIntegracionFACT.PROCESADO);

    		} catch (Exception e) {
    			LOG.error("Error: modifiacion de objeto guia remision", e);
    		}

    	} catch (FacturacionException e) {
    		// The result becomes NOPROCESADO plus the message (for example "NOPROCESADO:Documento
    		// sin detalles"). The reply is still sent from finally before the exception reaches
    		// the caller.
    		LOG.error("Error SIF", e);
    		guiaRemision.getControlProceso().setResultado(
    				UtilIntegracionFACT.NOPROCESADO.concat(":").concat(
    						e.getMessage() != null ? e.getMessage() : ""));
    		throw e;
    	} catch (Exception e) {
    		LOG.error("Error SIF", e);
    		guiaRemision.getControlProceso().setResultado(
    				UtilIntegracionFACT.NOPROCESADO.concat(":").concat(
    						e.getMessage() != null ? e.getMessage() : ""));
    		// Other exceptions get the same result text but are rethrown wrapped in
    		// FacturacionException.
    		throw new FacturacionException(e);
    	} finally {
    		if (resultadoProceso != null) {
    			/** Generar aplication acknkoledment de salida */
    			SimpleDateFormat formatyyyyMMdd = new SimpleDateFormat(
    					"yyyy-MM-dd:HH:mm");
    			// The outgoing header names this system, the invoicing service and the current
    			// time, in the yyyy-MM-dd:HH:mm format.
    			guiaRemision.getControlProceso().setCodigoSistema(
    					FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
    			guiaRemision
    			.getControlProceso()
    			.setCodigoServicio(
    					FacturacionMessages
    					.getString("ec.com.smx.integracion.servicio.gestionar.factura"));
    			guiaRemision.getControlProceso().setFechaHora(
    					formatyyyyMMdd.format(ConverterUtil.getCurrentDate()));

    			/** para caracteres especiales de entidad html/xml **/
    			guiaRemision
    			.getDocumentoIDTO()
    			.setRazonSocialTransportista(
    					StringEscapeUtils.escapeXml(guiaRemision
    							.getDocumentoIDTO()
    							.getRazonSocialTransportista()));

    			guiaRemision
    			.getDocumentoIDTO()
    			.setRazonSocialDestinatario(
    					StringEscapeUtils.escapeXml(guiaRemision
    							.getDocumentoIDTO()
    							.getRazonSocialDestinatario()));

    			FACTURACIONListener.generarRespuestaSIC(
    					guiaRemision,
    					id,
    					UtilIntegracionFACT.PRO_REGISTRO_GUIREM,
    					UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT,
    					FacturacionMessages
    					.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.guia.remision"));
    		}
    	}
    }

	/**
	 * Parses an annulment message, answers connection tests, and sends a reply whose result
	 * reflects only the parsing outcome.
	 */
	@Override
	public void gestionarAnulacionDocumento(Document mensaje, byte[] id,String idGestorColas)
			throws FacturacionException {
		GestionarFacturaDTO documentoIDTO = new GestionarFacturaDTO();
		String resultadoProceso = null;
		try {

			Document resultTemplate = XSLTransformer.transformDocument(mensaje,
					UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_IN,
					IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);

			HashMap<String, Object> documentoFactura = new HashMap<String, Object>();
			// Only the root object is mapped; no item type is registered here.
			documentoFactura.put("GestionarFactura", documentoIDTO);

			documentoIDTO = (GestionarFacturaDTO) XMLTransformer.XMLtoObject(
					documentoFactura, resultTemplate);

			// As for guides, a reply is sent only once parsing has succeeded.
			resultadoProceso = UtilIntegracionFACT.PROCESADO;

			if (esMensajePruebaConexion(documentoIDTO)) {
				return;
			}

			DocumentoDTO documentoDTO = new DocumentoDTO();
			documentoDTO.getId().setCodigoCompania(
					documentoIDTO.getControlProceso().getCodigoCompania());

		} catch (Exception e) {
			// Any failure, including a FacturacionException, is wrapped in a new
			// FacturacionException after the result is marked NOPROCESADO.
			LOG.error("Error SIF", e);
			documentoIDTO.getControlProceso().setResultado(
					UtilIntegracionFACT.NOPROCESADO.concat(":").concat(
							e.getMessage() != null ? e.getMessage() : ""));
			throw new FacturacionException(e);
		} finally {
			if (resultadoProceso != null) {
				String procesoSalida = UtilIntegracionFACT.PRO_REG_ANULACIONDOCUMENTO_OUT;
				// A request that arrives with the SISTAR input process is answered with the SISTAR
				// output process; all others get the generic annulment output.
				if (documentoIDTO.getControlProceso().getProceso().equals(UtilIntegracionFACT.PRO_REG_ANULACIONDOCUMENTO_SISTAR_IN)){
					procesoSalida = UtilIntegracionFACT.PRO_REG_ANULACIONDOCUMENTO_SISTAR_OUT;
				}
					// Both branches make the same call with an empty queue name, so the reply does
					// not depend on which queue manager delivered the message.
					if( idGestorColas.equals(GESTOR_MQ_SIC)){
						FACTURACIONListener.generarRespuestaSIC(
								documentoIDTO,
								id,
								procesoSalida,
								UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT,
								"");
					}else{
						FACTURACIONListener.generarRespuestaSIC(documentoIDTO, id, procesoSalida,
								UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT, "");
					}
			
				}
		}
	}

	
    /**
     * Fills the header fields shared by document types from the incoming data, treating the
     * estadoInactivo value as an absent field.
     */
    private void asignarDatosComunes(GestionarFacturaDTO documentoIDTO, DocumentoDTO documentoDTO, String estadoInactivo) throws FacturacionException{

		// With no origin state, the document is "NOR". With one, it is "MIG" and must bring its
		// own document number.
		if (documentoIDTO.getDocumentoIDTO().getEstadoOrigen().equals(estadoInactivo)) {
			documentoDTO.setEstadoOrigen("NOR");
		} else {
			if (documentoIDTO.getDocumentoIDTO().getNumeroDocumento().equals(estadoInactivo)) {
				throw new FacturacionException("Se requiere un nï¿½mero de documento");
			}
			documentoDTO.setEstadoOrigen("MIG");
		}
	
		// An emission date already on the DTO is kept. Otherwise it is the current date when none
		// is supplied, or the supplied text parsed with the configured pattern.
		if (documentoDTO.getFechaEmision() == null) {
			/** Obtiene fecha actual */
			if (documentoIDTO.getDocumentoIDTO().getFechaEmision().equals(estadoInactivo)) {
				documentoDTO.setFechaEmision(CorporativoUtil.getCurrentDate());
			} else {
				/** Obtiene fecha emision de documento */
				SqlTimestampConverter converter = new SqlTimestampConverter();
				converter.setPattern(FacturacionMessages.getString("formatos.fecha1"));
				documentoDTO.setFechaEmision((Date) converter.convert(Date.class, 
						documentoIDTO.getDocumentoIDTO().getFechaEmision()));				
				converter = null;
			}
		}
	
		// When no number is supplied, the DTO's number is left untouched.
		if (!documentoIDTO.getDocumentoIDTO().getNumeroDocumento().equals(estadoInactivo)) {
			documentoDTO.setNumeroDocumento(documentoIDTO.getDocumentoIDTO().getNumeroDocumento());
		}
	
		documentoDTO.setDescripcion(!documentoIDTO.getDocumentoIDTO().getDescripcion().equals(estadoInactivo)? documentoIDTO.getDocumentoIDTO().getDescripcion():null);
		documentoDTO.setSistemaOrigen(obtenerSistemaOrigen(documentoIDTO.getDocumentoIDTO().getSistemaOrigen()));
		// The origin system's own document number is stored as the reference.
		documentoDTO.setNumeroReferencia(documentoIDTO.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen());
	
		/** Auditoria */
		documentoDTO.setUserId(documentoIDTO.getDocumentoIDTO().getUsuarioRegistro());
		documentoDTO.setUsuarioDestino(documentoIDTO.getDocumentoIDTO().getUsuarioDestino());
		
		// Every new document starts in the configured created state.
		documentoDTO.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.creado")));
   }
   
    /**
     * Detects a connection-test message by comparing the control result with the configured test
     * value. On a match it appends a confirmation text to the result, so the reply shows the
     * connection worked.
     */
    private boolean esMensajePruebaConexion(GestionarFacturaDTO documentoIDTO) {

	// The result must already be non-null for this comparison.
	if (documentoIDTO.getControlProceso().getResultado().equals(
			FacturacionMessages
					.getString("ec.com.smx.facturacion.resultadoProceso.pruebaConexion"))) {
		String estadoConexion = documentoIDTO.getControlProceso()
				.getResultado()
				.concat(": Conexiï¿½n establecida.");
		documentoIDTO.getControlProceso().setResultado(estadoConexion);
		return true;
	}
	return false;

    }

    /**
     * Looks up the active tax with the configured code for the document's company. It copies the
     * first match's percentage, and leaves the DTO unchanged when nothing matches.
     */
    private void asignarPorcentajeIVA(DocumentoDTO documentoDTO) throws FacturacionException{

	ImpuestoDTO impuestoFiltro = new ImpuestoDTO();
	impuestoFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
	impuestoFiltro.getId().setCodigoImpuesto(Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero")));
	impuestoFiltro.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
	SearchResultDTO<ImpuestoDTO> resultadoImpuesto = administradorP.obtenerImpuestoByObjectPaged(impuestoFiltro);
	if(!resultadoImpuesto.getResults().isEmpty()){
		documentoDTO.setPorcentajeIVA(resultadoImpuesto.getResults().iterator().next().getPorcentaje());
	}
	impuestoFiltro = null;

    }
}
