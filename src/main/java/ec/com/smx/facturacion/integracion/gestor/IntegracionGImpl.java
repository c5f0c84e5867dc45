/*
 * Turns one invoice message taken off a queue into a registered billing document and sends a reply
 * built from the same GestionarFacturaDTO. The incoming XML is reshaped with an XSL template and
 * mapped onto that DTO. An online-invoice flag then picks between a factura, registered through
 * facturacionG, and a prefactura, saved as a template through preDocumentoG. When the message
 * names a remission guide, the guide is looked up and linked to the document. A message whose
 * origin number already matches a stored document is not registered again; its stored data fills
 * the reply instead. The finally block sends the reply on success or failure, once the message has
 * been mapped.
 */
package ec.com.smx.facturacion.integracion.gestor;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.AutorizacionDetalleDTO;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.gestor.PreDocumentoG;
import ec.com.smx.facturacion.integracion.FACTURACIONListener;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.dto.DocumentoIDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;
import ec.com.smx.framework.common.util.ConverterUtil;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import org.apache.commons.beanutils.converters.SqlTimestampConverter;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;

/**
 * Receives queue messages for invoice management and holds the collaborators that read, register
 * and relate documents.
 */
public class IntegracionGImpl implements IntegracionG{
	
	private FacturacionG facturacionG;
	private PreDocumentoG preDocumentoG;
	
	/**
	 * Read from FacturacionMessages when the instance is built, and compared in the finally block
	 * with the idGestorColas of each call.
	 */
	private final String GESTOR_MQ_SIC = FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.gestorColas");
	
	private static final Logger LOG = LogFacturacion.getLog();
	
	
	/**
	 * 
	 * <p><b>Descripcion del metodo:<b></p>
	 * Método que obtiene un mensaje, lo transforma, realiza las validaciones y registra/autoriza el documento.
	 * @param Document mensaje mensaje a procesar
	 * @param byte[] id identificador del mensaje a procesar
	 * @param String idGestorColas identica el gestor de colas que desencolo el mensaje
	 * @throws FacturacionException excepcion SIF Generica
	 */
	@Override
	public void gestionarRecepcionFactura(Document mensaje, byte[] id, String idGestorColas) throws FacturacionException {
		// These locals are declared before the try so that the catch and finally blocks can read
		// them. facturaIDTO in particular must hold whatever was mapped so the reply can be built.
		Document resultTemplate = null;
		String resultadoProceso = null;
		String sistemaOrigen = null;
		String procesoSalida = null;
		String numeroAutSRI = null;
		
		/*
		 *  Se inicializan las constantes para asignarlas en campos tipo char
		 *  en lugar de boolean.
		 */
		final String estadoActivo   = CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO;
		final String estadoInactivo = CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO;
		
		DocumentoDTO documentoDTO   = null;
		ClienteDTO clienteDTO       = null;
		Collection<DetalleDocumentoDTO> detalle = null;
		/*
		 * Se crea un objeto "GestionarFacturaDTO" para que a partir del mismo se
		 * construya el XML de respuesta con la informacion de la factura.
		 */
		GestionarFacturaDTO facturaIDTO = new GestionarFacturaDTO();
		facturaIDTO.setDocumentoIDTO(new DocumentoIDTO());
		DocumentoDTO  documentoFiltro = null;
		DocumentoDTO guiaRemision = null;
		DocumentoRelacionDTO documentoRelacionFiltro = null;
		CriteriaSearch criteriaSearch = null;
		SqlTimestampConverter converter = null;
		DocumentoDetalleIDTO documentoDetalleIDTO = null;
		
		try{ 
			 /*
			  * Se crea objeto documentoDetalleIDTO para que sea leido el aribuo
			  * <detalle>, dentro del control <item>
			  */
			 documentoDetalleIDTO = new DocumentoDetalleIDTO();
			/*
			 * Se transforma el XML inicial con una plantilla XSL
			 */
			resultTemplate =  XSLTransformer.transformDocument(mensaje, UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_IN, IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);
			// The map pairs the names GestionarFactura and item with the objects handed to
			// XMLtoObject. Its result replaces facturaIDTO, so later code reads the mapped values,
			// not the empty instance made above.
			HashMap<String, Object> documentoFactura = new HashMap<String, Object>();
			documentoFactura.put("GestionarFactura", facturaIDTO);
			documentoFactura.put("item", documentoDetalleIDTO);
			/*
			 * Se Construye un objeto GestionarFacturaDTO a partir del XML transformado.
			 */
			facturaIDTO = (GestionarFacturaDTO) XMLTransformer.XMLtoObject(documentoFactura, resultTemplate);
			// Setting resultadoProceso here is what lets the finally block send a reply. If the
			// XSL transform or the mapping throws first, it stays null and no reply is produced.
			resultadoProceso = UtilIntegracionFACT.PROCESADO;
		
			/*
			 * Se descartan los mensajes de prueba de conexion
			 */
			if(esMensajePruebaConexion(facturaIDTO)){
				// The early return still passes through finally, and resultadoProceso is already
				// set, so a connection-test message gets a reply without any document being
				// created.
				return;
			}
			/*
			 * Crea un objeto que representa un documentoMatriz (Prefactura o factura)
			 * el cual contiene la transaccion de venta
			 */
			documentoDTO = new DocumentoDTO();
			documentoDTO.getId().setCodigoCompania(facturaIDTO.getControlProceso().getCodigoCompania());
			// The inactive-flag value acts as the marker for an absent observation, so a message
			// carrying that value leaves observacionAdicional null.
			documentoDTO.setObservacionAdicional(facturaIDTO.getDocumentoIDTO().getObservacionAdicional().equals(estadoInactivo)? null : facturaIDTO.getDocumentoIDTO().getObservacionAdicional());
			/*
			 *  Asigna el tipo de Documento (Factura o Prefactura)
			 *  basados en el campo "facturaIDTO.getDocumentoIDTO().getFacturaEnLinea()" 
			 */
			
			if (facturaIDTO.getDocumentoIDTO().getFacturaEnLinea() != null && facturaIDTO.getDocumentoIDTO().getFacturaEnLinea().equals(estadoActivo)) {
				// The flag must be exactly the active or the inactive constant. Active gives a
				// factura, inactive gives a prefactura, and anything else, including null, fails
				// with a fixed message.
				documentoDTO.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
			}
			else if(facturaIDTO.getDocumentoIDTO().getFacturaEnLinea() != null && facturaIDTO.getDocumentoIDTO().getFacturaEnLinea().equals(estadoInactivo)){
				documentoDTO.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura"));
			}else{
				resultadoProceso = "Error en el campo factura en linea";
				throw new FacturacionException(resultadoProceso);
			}
			
			//se verifica que exista la guia de remision si se envio en el mensaje
			if(!facturaIDTO.getDocumentoIDTO().getNumeroGuiaRemision().equals(estadoInactivo)){
				// The guide number is validated only when it differs from the inactive marker. If
				// the configured length property equals "7", only EXP_REG_NUM_DOC is accepted.
				// Otherwise a value in the form ddd-ddd-ddddddd, such as 001-002-0000123, also
				// passes.
				if("7".equals(FacturacionMessages.getString("ec.com.smx.facturacion.longitud"))){	
					if(!facturaIDTO.getDocumentoIDTO().getNumeroGuiaRemision().matches(FacturacionConstantes.EXP_REG_NUM_DOC)){
						resultadoProceso = MessageFormat.format("{0} debe tener formato xxx-xxx-xxxxxxxxx o xxx-xxx-xxxxxxx", "Numero guia");
						throw new FacturacionException(resultadoProceso);
					}
				}else{
					if(!facturaIDTO.getDocumentoIDTO().getNumeroGuiaRemision().matches(FacturacionConstantes.EXP_REG_NUM_DOC) 
							&& !facturaIDTO.getDocumentoIDTO().getNumeroGuiaRemision().matches("\\d{3}-\\d{3}-\\d{7}")){
						resultadoProceso = MessageFormat.format("{0} debe tener formato xxx-xxx-xxxxxxxxx o xxx-xxx-xxxxxxx", "Numero guia");
						throw new FacturacionException(resultadoProceso);
					}
				}
				
				// The filter restricts the lookup to guides of this company issued under the
				// facturacion system. It requests results ordered by authorization expiry, newest
				// first.
				documentoFiltro = new DocumentoDTO();
				documentoFiltro.getId().setCodigoCompania(facturaIDTO.getControlProceso().getCodigoCompania());
				documentoFiltro.setNumeroDocumento(facturaIDTO.getDocumentoIDTO().getNumeroGuiaRemision());
				documentoFiltro.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"));
				documentoFiltro.setAutorizacionDetalle(new AutorizacionDetalleDTO());
				documentoFiltro.getAutorizacionDetalle().setAutorizacion(new AutorizacionDTO());
				documentoFiltro.getAutorizacionDetalle().getAutorizacion().setSystemId(FacturacionConstantes.sistemaFacturacion);
				documentoFiltro.setOrderByField(OrderBy.orderDesc(new String[] { "autorizacionDetalle.autorizacion.fechaCaducidad" }));
				// The guide emission date in the message is parsed with the formatos.fecha1
				// pattern. The same pattern formats the reply's emission date further down.
				converter = new SqlTimestampConverter();
				converter.setPattern(FacturacionMessages.getString("formatos.fecha1"));
				Date fechaEmisionGuia = (Date) converter.convert(Date.class,
						facturaIDTO.getDocumentoIDTO().getFechaEmisionGuiaRemision());
				
				criteriaSearch = new CriteriaSearch();
				// Authorizations in the autorizacionRegistrada state are excluded from the guide
				// search.
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("autorizacionDetalle.autorizacion.estado",ComparatorTypeEnum.NOT_EQUAL_COMPARATOR,
						new String[] { FacturacionConstantes.autorizacionRegistrada }));
				
				/*
		    	 *  La autorizacion debe estar vigente a la fecha de emision de la guia
		    	 */
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("autorizacionDetalle.autorizacion.fechaCaducidad",ComparatorTypeEnum.GREATER_THAN_OR_EQUAL_COMPARATOR,
						new Date[] { fechaEmisionGuia}));
				// Together with the previous parameter, this keeps only guides whose authorization
				// window holds the emission date: fechaDesde <= emission date <= fechaCaducidad.
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("autorizacionDetalle.autorizacion.fechaDesde",ComparatorTypeEnum.LESS_THAN_OR_EQUAL_COMPARATOR,
						new Date[] { fechaEmisionGuia}));
		    	 
				Collection<DocumentoDTO> documentoCol = facturacionG.obtenerDocumentoByObject(documentoFiltro, criteriaSearch);
		    	  
				if (documentoCol.isEmpty()) {
					throw new FacturacionException("No se encontro la guia de remision asociada");
				}
				// With the descending order requested above, the first match is the guide whose
				// authorization expires latest.
				guiaRemision = documentoCol.iterator().next(); 
			}
			
			/*
			 *  Se verifica si existe un documento (factura o prefactura),
			 *  con el mismo numeroDocumentoSistemaOrigen, 
			 */
			DocumentoDTO documentoDuplicado = validarDocumentoSistemaOrigen(facturaIDTO,documentoDTO.getCodigoTipoDocumento());
			// A null result means no document with this origin number exists yet. The message then
			// goes through client, origin and user validation and a full registration; otherwise
			// the stored document answers the message.
			if(documentoDuplicado == null){
				  clienteDTO = validarCliente(documentoDTO, facturaIDTO);
				  sistemaOrigen = obtenerSistemaOrigen(facturaIDTO.getDocumentoIDTO().getSistemaOrigen());
				  validarSistemaOrigen(sistemaOrigen, facturaIDTO.getDocumentoIDTO().getSistemaOrigen());
				  // validarUsuario is called once with each flag value on the same DTOs.
				  validarUsuario(facturaIDTO, documentoDTO, Boolean.TRUE);
				  validarUsuario(facturaIDTO, documentoDTO, Boolean.FALSE);
				  asignarDatosComunes(facturaIDTO,documentoDTO,estadoInactivo);
				  
				  /*
				   * Los campos totales de la transaccion tales como subtotales valordescuento,
				   * valorIVA, se obtiene de los datos enviados en el XML
				   */
				  
				  documentoDTO.setSubTotal(facturaIDTO.getDocumentoIDTO().getSubTotal());
				  documentoDTO.setSubTotalIVA(facturaIDTO.getDocumentoIDTO().getSubTotalIVA());
				  documentoDTO.setSubTotal0(facturaIDTO.getDocumentoIDTO().getSubTotalIVACero());
				  documentoDTO.setBaseNoObjetoIVA(facturaIDTO.getDocumentoIDTO().getSubTotalNoIVA());
				  documentoDTO.setValorIVA(facturaIDTO.getDocumentoIDTO().getValorIVA());
				  // The percentages are narrowed to float with floatValue, while the amounts are
				  // copied as they are.
				  documentoDTO.setPorcentajeComision(facturaIDTO.getDocumentoIDTO().getPorcentajeComision().floatValue());
				  documentoDTO.setValorComision(facturaIDTO.getDocumentoIDTO().getValorComision());
				  documentoDTO.setPorcentajeDescuento(facturaIDTO.getDocumentoIDTO().getPorcentajeDescuento().floatValue());
				  documentoDTO.setValorDescuento(facturaIDTO.getDocumentoIDTO().getValorDescuento());
				  documentoDTO.setValorTotal(facturaIDTO.getDocumentoIDTO().getValorTotal());
				  
				  documentoDTO.setInterfazCPC(facturaIDTO.getDocumentoIDTO().getInterfazCuentasXCobrar());
				  documentoDTO.setInterfazCPP(facturaIDTO.getDocumentoIDTO().getInterfazCuentasXPagar());
				  documentoDTO.setInterfazContabilidad(facturaIDTO.getDocumentoIDTO().getInterfazContabilidad());
				  
				  // por defecto el documento se registra como por cobrar
				  documentoDTO.setPorCobrar(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);
				  
				  documentoDTO.setMarca(facturaIDTO.getDocumentoIDTO().getMarca());
				  // For either cyca origin, the client's location description is appended to any
				  // observation. "Entrega" becomes "Entrega " plus the location; a null
				  // observation yields just the location.
				  if (FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(facturaIDTO.getDocumentoIDTO().getSistemaOrigen())
						  || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(facturaIDTO.getDocumentoIDTO().getSistemaOrigen())) {
					  String observacionAdicional = documentoDTO.getObservacionAdicional() != null ? documentoDTO.getObservacionAdicional() + " " : "";
					  documentoDTO.setObservacionAdicional(observacionAdicional + clienteDTO.getDescripcionLocalizacion());
				  }
				  
				  asignarPorcentajeIVA(documentoDTO);
				  /*
				   *  Validaciones generales del detalle
				   */
				  detalle = validarDetalleDocumento(facturaIDTO, documentoDTO, clienteDTO, resultadoProceso);
				  // The validated detail collection is copied into a new ArrayList before it is
				  // attached to the document.
				  documentoDTO.setDetalles(new ArrayList<DetalleDocumentoDTO>(detalle));
				  
				  /*
				   *  Si el tipo de documento es Factura, realiza el registro como una TRANSACCION
				   */
				  if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documentoDTO.getCodigoTipoDocumento())) {
					  // A factura is registered directly through facturacionG. The
					  // electronic-voucher check that follows reads documentoDTO after this call,
					  // so their order must stay as it is.
					  facturacionG.registrarDocumento(documentoDTO, null,Boolean.TRUE);
					  
					  /**
					   * Si el comprobante electronico esta activo para el punto de emision, se firma el documento en SRI
					   */
					  if(StringUtils.isNotEmpty(documentoDTO.getNpComprobanteElectronico()) && 
							  documentoDTO.getNpComprobanteElectronico().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"))){
						  firmarYautorizacionSRIComprobantesElectronicos(documentoDTO);
						  // The number is cleared first so the reply never carries the value from
						  // the incoming message. It is then set again in both branches below.
						  facturaIDTO.getDocumentoIDTO().setNumeroAutorizacion(null);
						  
						  sistemaOrigen = facturaIDTO.getDocumentoIDTO().getSistemaOrigen();
						  numeroAutSRI = "";
						   
						  /**
						   * Si es mensaje viene de SISTAR o CYCA se retorna el numero tal y como viene
						   */
						  if(!sistemaOrigen.equals(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca")) &&
								  !sistemaOrigen.equals(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar"))){
							  /**
							  * Se envian solamente los primeros 10 caracteres del numero de autorizacion
							  * ***/
							  numeroAutSRI = documentoDTO.getNumeroAutorizacionSRI().substring(0, 10);
							  // For origins other than cyca and sistar, only the first 10
							  // characters go back. A 37-character SRI number returns its
							  // characters 0 to 9, while cyca and sistar receive the full value.
							  facturaIDTO.getDocumentoIDTO().setNumeroAutorizacion(numeroAutSRI);
						  }else{
							  numeroAutSRI = documentoDTO.getNumeroAutorizacionSRI();
							  facturaIDTO.getDocumentoIDTO().setNumeroAutorizacion(numeroAutSRI);
						  }
						  
						  LOG.info("El numero de autorizacion enviada es:{}",numeroAutSRI);
					  }
				  } else {
					  /*
					   *  Si el tipo de documento es Prefactura, realiza el registro como una PLANTILLA
					   */
					 
					/*
					 * Cuando la prefactura proviene de SEP, se verifica
					 * si debe cobrarse de acuerdo con el valor de la <marca>.
					 * Si debe o no cobrarse se maneja con la propiedad "porCobrar".
					 */
					  if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(documentoDTO.getSistemaOrigen())){
						  // The SEP rule only applies to prefacturas. The nocobrar marca turns
						  // porCobrar off, and the cobraranterior marca loads data from a previous
						  // prefactura.
						  if(FacturacionMessages.getString("ec.com.smx.facturacion.marca.nocobrar").equals(facturaIDTO.getDocumentoIDTO().getMarca())){
							  documentoDTO.setPorCobrar(CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO);
						  }else if(FacturacionMessages.getString("ec.com.smx.facturacion.marca.cobraranterior").equals(facturaIDTO.getDocumentoIDTO().getMarca())){
							  // The origin number is captured before cargarDatosPreFacturaAnterior
							  // replaces documentoDTO, then set as numeroReferencia on the
							  // returned object so it survives the replacement.
							  String numeroReferenciaAnterior = facturaIDTO.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen();
							  documentoDTO = cargarDatosPreFacturaAnterior(facturaIDTO, documentoDTO);
							  documentoDTO.setNumeroReferencia(numeroReferenciaAnterior);
						  } 
					  }
					  // A prefactura is stored as a template, not registered as a transaction.
					  preDocumentoG.registrarPlantilla(documentoDTO,Boolean.FALSE);
				  } 
				  // The reply reports the client's JDE code when one exists, otherwise the code
				  // that came in the message.
				  facturaIDTO.getDocumentoIDTO().setCodigoCliente(clienteDTO.getCodigoJDE()!= null? clienteDTO.getCodigoJDE():facturaIDTO.getDocumentoIDTO().getCodigoCliente());
				  
				  if(guiaRemision != null){
					  // The new document is linked to the guide found earlier: the guide is the
					  // origin side, the new document is the relation side, and the link starts
					  // active.
					  DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
					  documentoRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					  documentoRelacion.getId().setCodigoOrigen(guiaRemision.getId().getCodigoDocumento());
					  documentoRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
					  documentoRelacion.setUserId(facturaIDTO.getDocumentoIDTO().getUsuarioRegistro());
					  documentoRelacion.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
					  facturacionG.registrarDocumentoRelacion(documentoRelacion);
				  }
			}else{
				/*
				 * El documento ya existe, se retornan sus datos y se verifica
				 * su relacion con la guia de remision
				 */
				documentoDTO = documentoDuplicado;
				// The stored document becomes the source of the reply, and nothing is registered
				// again for a repeated message.
				facturaIDTO.getDocumentoIDTO().setCodigoCliente(documentoDTO.getCliente().getCodigoJDE()!= null? 
						    documentoDTO.getCliente().getCodigoJDE():facturaIDTO.getDocumentoIDTO().getCodigoCliente());
					
				//se retorna el numero de autorizacion SRI si ya fue autorizado
				if(documentoDTO.getNumeroAutorizacionSRI() != null 
						&& documentoDTO.getCodigoAutorizacion() == null 
						&& documentoDTO.getCodigoEstado().equals(new Long(FacturacionMessages.getString("codigo.estado.documento.autorizado")))){
					facturaIDTO.getDocumentoIDTO().setNumeroAutorizacion(documentoDTO.getNumeroAutorizacionSRI());	
				}else{
					facturaIDTO.getDocumentoIDTO().setNumeroAutorizacion(documentoDTO.getAutorizacionDetalle() != null 
							                                              ? documentoDTO.getAutorizacionDetalle().getAutorizacion().getNumeroAutorizacion() 
							                                              : facturaIDTO.getDocumentoIDTO().getNumeroAutorizacion());
				}
				
				if(guiaRemision != null){
					documentoRelacionFiltro = new DocumentoRelacionDTO();
					documentoRelacionFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					documentoRelacionFiltro.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
					documentoRelacionFiltro.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
					// Active relations where this document is the relation side are searched. Any
					// active link to a different guide rejects the message, and a link to the same
					// guide leaves things unchanged.
					SearchResultDTO<DocumentoRelacionDTO> resultado = facturacionG.obtenerDocumentoRelacionByObjectPaged(documentoRelacionFiltro, null);
					if(!resultado.getResults().isEmpty()){
						for(DocumentoRelacionDTO documentoRelacionDTO : resultado.getResults()){
							if(!documentoRelacionDTO.getId().getCodigoOrigen().equals(guiaRemision.getId().getCodigoDocumento())){
								resultadoProceso = "Factura existente asociada a otra guia";
								throw new FacturacionException(resultadoProceso);
							}
						}
					}else{
						// With no active link, an inactive link between this guide and document is
						// looked for, so that it can be reused instead of duplicated.
						documentoRelacionFiltro.getId().setCodigoOrigen(guiaRemision.getId().getCodigoDocumento());
						documentoRelacionFiltro.setEstadoRelacion(CorporativoConstantes.ESTADO_INACTIVO);
						resultado = facturacionG.obtenerDocumentoRelacionByObjectPaged(documentoRelacionFiltro, null);
						DocumentoRelacionDTO documentoRelacionDTO;
						if(!resultado.getResults().isEmpty()){
							//se reactiva la relacion inactiva existente
							documentoRelacionDTO = resultado.getResults().iterator().next();
							documentoRelacionDTO.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
							documentoRelacionDTO.setUserId(facturaIDTO.getDocumentoIDTO().getUsuarioRegistro());
							facturacionG.actualizarDocumentoRelacion(documentoRelacionDTO);
						}else{
							// Neither an active nor an inactive link exists, so a fresh active
							// relation is created in the same way as in the new-document path.
							DocumentoRelacionDTO nuevaRelacion = new DocumentoRelacionDTO();
							nuevaRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
							nuevaRelacion.getId().setCodigoOrigen(guiaRemision.getId().getCodigoDocumento());
							nuevaRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
							nuevaRelacion.setUserId(facturaIDTO.getDocumentoIDTO().getUsuarioRegistro());
							nuevaRelacion.setEstadoRelacion(CorporativoConstantes.ESTADO_ACTIVO);
							facturacionG.registrarDocumentoRelacion(nuevaRelacion);
						}
					}
				}
				/*
				 * se carga el detalle (lista de items) a la DTO solo para efectos de obtener la respuesta 
				 * con el formato solicitado.
				 */
				facturaIDTO.getDocumentoIDTO().setDetalle(construirDetallesRespuesta(documentoDTO));
			}
			
			// Failures while copying reply fields are only logged. The document stays registered,
			// and the finally block still sends a reply with whatever fields were set.
			try{
				  facturaIDTO.getDocumentoIDTO().setNombreCliente(documentoDTO.getNombreCliente());
				  facturaIDTO.getDocumentoIDTO().setDireccionCliente(StringUtils.isNotBlank(documentoDTO.getDireccionCliente())? documentoDTO.getDireccionCliente() : facturaIDTO.getDocumentoIDTO().getDireccionCliente());
				  facturaIDTO.getDocumentoIDTO().setNumeroDocumento(documentoDTO.getNumeroDocumento());
				  
				  facturaIDTO.getDocumentoIDTO().setFechaEmision(new SimpleDateFormat(FacturacionMessages.getString("formatos.fecha1")).format(documentoDTO.getFechaEmision()));
				   
				  // A document left in the integration-contingency state is reported as PROCESADO
				  // followed by a colon and the contingency message, not plain PROCESADO.
				  if(documentoDTO.getCodigoEstado().equals((new Long(FacturacionMessages.getString("codigo.estado.documento.contingencia.integracion"))))){
			    	//si se registro como contingencia se actualiza el estado en el mensaje
			    	facturaIDTO.getControlProceso().setResultado(UtilIntegracionFACT.PROCESADO.concat(":").concat(FacturacionMessages.getString("mensaje.documento.firmado.contingencia")));
			      }else{
			    	facturaIDTO.getControlProceso().setResultado(UtilIntegracionFACT.PROCESADO);
			      }
				  
			}catch(Exception e){
				LOG.error("Error: actualizacion del objeto",e);
			}
		}catch(FacturacionException e){
			LOG.error("Error SIF",e);
			// The result is NOPROCESADO, a colon and the error text cut to 48 characters. A
			// 60-character message keeps its first 48, and a null message leaves only NOPROCESADO
			// followed by the colon.
			facturaIDTO.getControlProceso().setResultado(UtilIntegracionFACT.NOPROCESADO.concat(":").
					concat(e.getMessage() != null && e.getMessage().length() > 48 ? 
						   e.getMessage().substring(0, 48) : StringUtils.defaultString(e.getMessage()) ));
			// The exception is rethrown after the result is recorded. The finally block still
			// sends the failure reply before it propagates.
			throw e;
			
		}catch(Exception e){
			LOG.error("Error SIF",e);
			facturaIDTO.getControlProceso().setResultado(UtilIntegracionFACT.NOPROCESADO.concat(":").
					concat(e.getMessage() != null && e.getMessage().length() > 48 ? 
						   e.getMessage().substring(0, 48) : StringUtils.defaultString(e.getMessage()) ));
			// Any other exception is recorded the same way and then wrapped in a
			// FacturacionException for the caller.
			throw  new FacturacionException(e);
		}finally {//finaliza el proceso de validacion de datos de entrada por lo tanto se regresan todos los objetos a null
			// These locals are reset to null at the end of the call; the reply is built from
			// facturaIDTO, not from them.
			documentoDTO = null; 
			clienteDTO   = null; 
			detalle 	 = null; 
			documentoFiltro =  null;
			if(resultadoProceso != null){
				// The output process defaults to PRO_REGISTRO_FACTURA and switches to
				// PRO_REGFAC_SISTAR only when the incoming process was that one.
				procesoSalida = UtilIntegracionFACT.PRO_REGISTRO_FACTURA;
				if(facturaIDTO.getControlProceso().getProceso().equals(UtilIntegracionFACT.PRO_REGFAC_SISTAR)) procesoSalida = UtilIntegracionFACT.PRO_REGFAC_SISTAR;
				/*
				   *  Se escapan los datos del cliente para generar la respuesta
				   */
				  facturaIDTO.getDocumentoIDTO().setNombreCliente(StringEscapeUtils.escapeXml(facturaIDTO.getDocumentoIDTO().getNombreCliente()));
				  facturaIDTO.getDocumentoIDTO().setDireccionCliente(StringEscapeUtils.escapeXml(facturaIDTO.getDocumentoIDTO().getDireccionCliente()));
				  
				  // Despite the variable name, the pattern includes hours and minutes, and it
				  // stamps the reply with the current time.
				  SimpleDateFormat formatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				  
				  // A SISTAR system code, compared ignoring case, is kept; any other or missing
				  // code is replaced with this system's configured id.
				  if(facturaIDTO.getControlProceso().getCodigoSistema() != null ){
					  if(!facturaIDTO.getControlProceso().getCodigoSistema().equalsIgnoreCase(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar")))
						  facturaIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				  }else
					  facturaIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				  
				  facturaIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.factura"));
				  facturaIDTO.getControlProceso().setFechaHora(formatyyyyMMdd.format(ConverterUtil.getCurrentDate()));
				  
				  // The reply goes out through FACTURACIONListener.generarRespuestaSIC with the
				  // original message id, the chosen process, the output XSL and the configured
				  // register-invoice output queue.
				  if(idGestorColas.equals(GESTOR_MQ_SIC)){
					  FACTURACIONListener.generarRespuestaSIC(facturaIDTO, id, procesoSalida, UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT ,
							                                  FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.factura"));
				  }else{
					  FACTURACIONListener.generarRespuestaSIC(facturaIDTO, id, procesoSalida, UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT ,
              								                  FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.factura"));
				  }
			}
		}
	}

}
