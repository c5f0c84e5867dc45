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
import ec.com.integration.service.IntegrationServiceI;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.MessageTransformer;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.AutorizacionDetalleDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CatalogoValorID;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.common.util.TiposCatalogoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;
import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.dto.id.ContactoPersonaLocalizacionRelacionadoID;
import ec.com.smx.corpv2.dto.id.DatoContactoPersonaLocalizacionID;
import ec.com.smx.corpv2.dto.id.EmpresaID;
import ec.com.smx.corpv2.dto.id.PersonaID;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IEmpresasGestor;
import ec.com.smx.corpv2.gestor.IPersonasGestor;
import ec.com.smx.corpv2.vo.EmpresaVO;
import ec.com.smx.corpv2.vo.LocalizacionVO;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.gestor.ClienteG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.gestor.FirmaComprobantesElectronicosG;
import ec.com.smx.facturacion.gestor.PreDocumentoG;
import ec.com.smx.facturacion.integracion.FACTURACIONIntegracion;
import ec.com.smx.facturacion.integracion.FACTURACIONListener;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.dto.DocumentoIDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.facturacion.integracion.dto.corp.DatosCorporativosIDTO;
import ec.com.smx.facturacion.integracion.dto.corp.EmpresaIDTO;
import ec.com.smx.facturacion.integracion.dto.corp.LocalizacionIDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.ISecurityGestor;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;
import ec.com.smx.sic.cliente.common.SICConstantes;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloBitacoraCodigoBarrasDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import org.apache.commons.beanutils.BeanPropertyValueEqualsPredicate;
import org.apache.commons.beanutils.converters.SqlTimestampConverter;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameter;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;
import org.w3c.dom.Document;

/**
 * Receives queue messages for invoice management and holds the collaborators that read, register
 * and relate documents.
 */
public class IntegracionGImpl implements IntegracionG{
	
	/** Gestor de la facturacion. **/
    /**
     * Every search, registration and relation update in the method goes through this collaborator,
     * so it must be set before a message is processed.
     */
	/**
	 * Both collaborators are never assigned in the shown code, so they must be injected before any
	 * message is handled, or every registration or lookup fails.
	 */
	/**
	 * Used to query stored documents and their detail rows.
	 */
	// Interfaces Gestor que provee la información necesaria para la logica de la integracion
	private FacturacionG facturacionG;
	private PreDocumentoG preDocumentoG;
	
    /**
     * Read once when the instance is built; the finally block compares it with the queue-manager
     * id passed in for each message.
     */
	/**
	 * Queue-manager identifier read once per instance from the messages bundle;
	 * gestionarAnulacionDocumento compares the caller's idGestorColas against it.
	 */
	/**
	 * Read from FacturacionMessages when the instance is built, and compared in the finally block
	 * with the idGestorColas of each call.
	 */
	private final String GESTOR_MQ_SIC = FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.gestorColas");
	
	/** The Constant LOG. */
	/**
	 * Logger de la clase
	 */
	/** Para los loggin de info. */
	/**
	 * One logger shared by all instances, taken from LogFacturacion.
	 */
	private static final Logger LOG = LogFacturacion.getLog();
	
	/**
	 * Used only to check that a CYCA or STAR ICA name exists for the client's company.
	 */
	/**
	 * Persistence facade used to read billing concepts and their per-quantity price tables.
	 */
	private AdministradorP administradorP;
	
	/**
	 * Used to look up the client, either by JDE code or by document number and type.
	 */
	/**
	 * Looks up the ClienteJDEDTO by codigoJDE, and a null result means the financial record does
	 * not exist; facturacionG searches for and registers the billing ClienteDTO.
	 */
	private ClienteG clienteG;
	
	/**
	 * Audit service behind all three lookups: user emission points, SRI establishments and
	 * authorizations.
	 */
	private ServicioG servicioAditoriaG;
	
	/**
	 * Gestor de las tablas de referencia
	 */
	private TablasReferenciaG tablasReferenciaGestor;
	
	/**
	 * Generic finder used only for article lookups by barcode when the request comes from the SIC
	 * source.
	 */
	/**
	 * Generic persistence entry point, used here for query-by-example lookups (findUnique,
	 * findObjects) and for create, update and detach of entities.
	 */
	// Data Gestor
	private DataGestor dataGestor;
	
	/**
	 * Corporate person service; both the main person and a newly created spouse are registered
	 * through it.
	 */
	private  IPersonasGestor personasG;
	
	/**
	 * Bean Validation validator built once per instance; its constraint violations are merged into
	 * the same error text as the document checks.
	 */
	/**
	 * Built once per instance from the default Bean Validation factory; it checks the annotation
	 * constraints of the company DTO and of its first location.
	 */
	private Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
	
	/**
	 * Supplies the cédula and RUC checks, which the annotation-based validator does not cover.
	 */
	/**
	 * Classifies the RUC into a TipoEmpresaEnum, which decides the RUC error branches further
	 * down.
	 */
	private ec.com.smx.framework.common.validator.Validator frameworkValidator = new ValidatorImpl();
	
	private IEmpresasGestor empresasG;
	private ISecurityGestor securityGestor;
	private FirmaComprobantesElectronicosG firmaComprobantesElectronicosG;
	
	/**
	 * Both import jobs run through this one launcher: job takes person files and jobE takes
	 * company files.
	 */
	private JobLauncher jobLauncher;
    private Job job;
    private Job jobE;
	
	
	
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
				  
				  // Stamps the reply with the current date and time.
				  SimpleDateFormat formatoFechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				  
				  // A SISTAR system code, compared ignoring case, is kept; any other or missing
				  // code is replaced with this system's configured id.
				  if(facturaIDTO.getControlProceso().getCodigoSistema() != null ){
					  if(!facturaIDTO.getControlProceso().getCodigoSistema().equalsIgnoreCase(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar")))
						  facturaIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				  }else
					  facturaIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				  
				  facturaIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.factura"));
				  facturaIDTO.getControlProceso().setFechaHora(formatoFechaHora.format(ConverterUtil.getCurrentDate()));
				  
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

	
/*
 * Builds a document from the previous month's pre-invoice. It steps the year-month prefix of the
 * request's source-system number back one month and finds the earlier document through
 * validarDocumentoSistemaOrigen. It then fills the given DocumentoDTO with that document's ordered
 * details and copies its totals. Detail retrieval goes through the facturacionG gestor.
 */
	
	
 	/**
 	 * Carga los datos de la pre-factura cobrada en el mes anterior.
	 * @param facturaIDTO {@link GestionarFacturaDTO}
	 * @param documentoDTO {@link DocumentoDTO}
	 * @return {@link DocumentoDTO}
	 * @throws FacturacionException
	 */
	private DocumentoDTO cargarDatosPreFacturaAnterior(GestionarFacturaDTO facturaIDTO, DocumentoDTO documentoDTO) throws FacturacionException{
		try {
			DocumentoDTO documentoDuplicado;
			String numeroReferencia = facturaIDTO.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen();
			String numeroReferenciaOriginal = numeroReferencia;
			// The reference must start with a four-digit year and a two-digit month; for
			// "202403..." the month becomes 2 and the year 2024, while shorter or non-numeric text
			// makes substring or valueOf throw.
			Integer numero = Integer.valueOf(numeroReferencia.substring(4, 6))-1;
			Integer anio = Integer.valueOf(numeroReferencia.substring(0, 4));
			
			// January rolls back to December of the prior year: "202401..." gives month 0, which
			// becomes 12 with the year 2023.
			if(numero.intValue()==0){
				numero+=12;
				anio--;
			}
			// Zero-pads single-digit months so the rebuilt prefix keeps six characters, e.g. 2024
			// + "02" + the original suffix.
			String numeroCad = numero.intValue()<10?"0"+numero:String.valueOf(numero);
			numeroReferencia =anio+numeroCad+numeroReferencia.substring(6);
			// The request's reference is overwritten so the lookup below uses the earlier month;
			// the original number is put back right after the lookup.
			facturaIDTO.getDocumentoIDTO().setNumeroDocumentoSistemaOrigen(numeroReferencia);
			
			//Obtengo datos del documento del mes anterior.
			documentoDuplicado = validarDocumentoSistemaOrigen(facturaIDTO,documentoDTO.getCodigoTipoDocumento());
			facturaIDTO.getDocumentoIDTO().setNumeroDocumentoSistemaOrigen(numeroReferenciaOriginal);
			
			// When no earlier pre-invoice exists, loading stops, and the message carries the
			// rebuilt reference.
			if(documentoDuplicado==null)
				throw new FacturacionException("No se encontro pre-factura del mes anterior: "+ numeroReferencia);
			
			//Obtengo los detalles y anexos del documento del mes anterior.
			DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
			detalle.setConcepto(new ConceptoFacturacionDTO());
			detalle.setArticulo(new ArticuloDTO());
			detalle.getId().setCodigoDocumento(documentoDuplicado.getId().getCodigoDocumento());
			detalle.getId().setCodigoCompania(documentoDuplicado.getId().getCodigoCompania());
			List<AnexoDetalleDocumentoDTO> anexos = new ArrayList<>();
			AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
			
			anexos.add(anexo);
			detalle.setAnexos(anexos);
			
			OrderBy ordenaciones = OrderBy.orderAsc("id.codigoDetalle");
			detalle.setOrderByField(ordenaciones);
			
			// Wraps the returned details in a new ArrayList, which replaces any details
			// documentoDTO already held.
			documentoDTO.setDetalles(new ArrayList<>(facturacionG.obtenerDetDocumentoByObject(detalle)));
						
			//Cargo los datos de la pre-factura encontrada.
			documentoDTO.setMarca(FacturacionMessages.getString("ec.com.smx.facturacion.marca.cobraranterior"));
			
			// The emission date is today rather than the earlier document's date, while every
			// amount below is copied unchanged from that document.
			documentoDTO.setFechaEmision(CorporativoUtil.getCurrentDate());
			documentoDTO.setValorComision(documentoDuplicado.getValorComision());
			documentoDTO.setValorTotal(documentoDuplicado.getValorTotal());
			documentoDTO.setValorDescuento(documentoDuplicado.getValorDescuento());
			documentoDTO.setValorIVA(documentoDuplicado.getValorIVA());
			documentoDTO.setBaseNoObjetoIVA(documentoDuplicado.getBaseNoObjetoIVA());
			documentoDTO.setSubTotal(documentoDuplicado.getSubTotal());
			documentoDTO.setSubTotal0(documentoDuplicado.getSubTotal0());
			documentoDTO.setSubTotalIVA(documentoDuplicado.getSubTotalIVA());
			documentoDTO.setSubTotalDescuento(documentoDuplicado.getSubTotalDescuento());
			
			return documentoDTO;
			
		} catch (FacturacionException e) {
			throw e;
		}
	}
	
	
/*
 * Handles an incoming credit-note message from a queue: the XML is run through an XSL template,
 * mapped onto a GestionarFacturaDTO, validated, matched to an optional associated invoice and then
 * either registered as a new credit note or resolved against an existing one. FacturacionG does
 * every lookup and write. The incoming DTO is also the reply, because its authorization, number,
 * date, details and result are filled in as processing goes. The finally block always runs and
 * builds the response through FACTURACIONListener once the message has been parsed, whether the
 * outcome was success, failure or a connection test.
 */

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
				
				SimpleDateFormat formatoFechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm");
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
		    	notaCreditoIDTO.getControlProceso().setFechaHora(formatoFechaHora.format(ConverterUtil.getCurrentDate()));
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
    			SimpleDateFormat formatoFechaHora = new SimpleDateFormat(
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
    					formatoFechaHora.format(ConverterUtil.getCurrentDate()));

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
	 * Parses an annulment message, answers connection tests, and annuls the live document that the
	 * message names; the reply is PROCESADO, or NOPROCESADO with the reason when it fails.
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

			// The live document of the company, type, origin system and origin number is annulled
			// with the message's reason and user.
			DocumentoDTO documentoDTO = validarDocumentoSistemaOrigen(documentoIDTO,
					documentoIDTO.getDocumentoIDTO().getTipoDocumento());
			if (documentoDTO == null) {
				throw new FacturacionException("El documento a anular no existe o ya esta anulado");
			}
			documentoDTO.setMotivoAnulacion(documentoIDTO.getDocumentoIDTO().getMotivoAnulacion());
			documentoDTO.setUserId(documentoIDTO.getDocumentoIDTO().getUsuarioRegistro());
			facturacionG.registrarAnulacion(documentoDTO);
			documentoIDTO.getControlProceso().setResultado(resultadoProceso);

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
					// Both branches make the same call, so the reply does not depend on which queue
					// manager delivered the message.
					if( idGestorColas.equals(GESTOR_MQ_SIC)){
						FACTURACIONListener.generarRespuestaSIC(
								documentoIDTO,
								id,
								procesoSalida,
								UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT,
								FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.anulacion.documento"));
					}else{
						FACTURACIONListener.generarRespuestaSIC(documentoIDTO, id, procesoSalida,
								UtilIntegracionFACT.XSL_GESTIONAR_FACTURA_OUT, FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.anulacion.documento"));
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
	
/*
 * Resolves and validates the client of an incoming integration document, then copies that client's
 * data, account type, ICA name and address onto a DocumentoDTO that the caller passes in and
 * receives back changed. It also looks up whether a document with the same company, type, origin
 * system and reference number is already stored. A third step loads a stored document's detail
 * rows and maps them into response detail objects. Public origin-system names are turned into
 * internal ones by matching pairs of message keys. All of this relies on the three collaborator
 * fields being set before any method runs.
 */
/**
 * Holds no per-call state: every method works only through its arguments and the shared
 * collaborators.
 */
	
	
	
	/**
	 * Looks up the client, rejects a missing or inactive one, and fills documentoDTO with the
	 * client's fields. It then chooses the account type and ICA name, and picks the address
	 * depending on the origin system. When the origin is sistar, documentoDTO's
	 * codigoTipoDocumento must already be set, because it is compared afterwards.
	 */
	private ClienteDTO validarCliente(DocumentoDTO documentoDTO, GestionarFacturaDTO gestionarFacturaDTO) throws FacturacionException{
        IcaDTO icaFiltro = null;
        ClienteDTO clienteDTO = null;
        try{
			// A non-zero client code wins: the search uses it with type "CJDE" and always passes
			// TRUE as the last flag.
			if(gestionarFacturaDTO.getDocumentoIDTO().getCodigoCliente() != 0){
				clienteDTO = clienteG.buscarCliente(gestionarFacturaDTO.getDocumentoIDTO().getCodigoCliente().toString(), "CJDE",
						gestionarFacturaDTO.getControlProceso().getCodigoCompania(), gestionarFacturaDTO.getDocumentoIDTO().getUsuarioRegistro(), gestionarFacturaDTO.getDocumentoIDTO().getNombreICA(), Boolean.TRUE);
			}else{
				// Without a JDE code, a document number of "0" counts as absent, and type "3" is
				// refused before any search runs.
				if(gestionarFacturaDTO.getDocumentoIDTO().getNumeroDocumentoCliente().equals("0"))
					throw new FacturacionException("Especifique el cod JDE o el documento cliente");
					
				//Un RUC solo puede buscarse con cod JDE
				if(gestionarFacturaDTO.getDocumentoIDTO().getTipoDocumentoCliente().equals("3"))
					throw new FacturacionException("Debe especificar el cod JDE para un RUC");
				
				// Type "2" maps to "PAS", and any other type that reached this point maps to "CI".
				// In the search below, the last flag is FALSE only when the origin equals the cyca
				// message value.
				String tipoDocumentoCliente = "CI"; //1 - cedula
				if(gestionarFacturaDTO.getDocumentoIDTO().getTipoDocumentoCliente().equals("2"))
					tipoDocumentoCliente = "PAS"; //Pasaporte
				//Se busca el cliente por numero y tipo de documento
				clienteDTO = clienteG.buscarCliente(gestionarFacturaDTO.getDocumentoIDTO().getNumeroDocumentoCliente(), 
						tipoDocumentoCliente,
						gestionarFacturaDTO.getControlProceso().getCodigoCompania(), 
						gestionarFacturaDTO.getDocumentoIDTO().getUsuarioRegistro(), 
						gestionarFacturaDTO.getDocumentoIDTO().getNombreICA(),
						gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen().equals(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca"))?Boolean.FALSE:Boolean.TRUE);
			}
			//Se valida que el cliente exista
			if(clienteDTO == null)
				throw new FacturacionException("No se pudo obtener los datos del cliente");
			
			//Si no esta habilitado no se permite que facture
			if(CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO.equals(clienteDTO.getEstado()))
				throw new FacturacionException("El cliente no esta habilitado para facturar.");
			
			//Codigo Cliente
			documentoDTO.setCliente(clienteDTO);
			documentoDTO.setCodigoCliente(clienteDTO.getId().getCodigoCliente());
			//Numero Documento Cliente
			documentoDTO.setNumDocumentoCliente(clienteDTO.getNumeroDocumento());
			//Nombre Cliente
			documentoDTO.setNombreCliente(clienteDTO.getNombre());
			//Direccion Cliente
			documentoDTO.setDireccionCliente(clienteDTO.getDireccion());
			//Telefono Cliente
			documentoDTO.setTelefonoCliente(clienteDTO.getTelefono());
			//Codigo JDE
			documentoDTO.setCodigoJDE(clienteDTO.getCodigoJDE());
			//IVA Cliente
			documentoDTO.setAplicaIVACliente(clienteDTO.getAplicaIVA());
			// The client's flag and the selected flag both start from the client's aplicaIVA
			// value.
			documentoDTO.setAplicaIVASeleccionado(clienteDTO.getAplicaIVA());

			//ICA Cliente
			if(!"SIC".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA()) && !"IMP".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA())){
				//SI ES DOCUMENTO DE PAGO LA TRANSACCION CONTABLE SERA UN CPP
				documentoDTO.setTipoCuenta("CPC");
				// The account type defaults to CPC and becomes CPP only when interfazCuentasXPagar
				// equals the active boolean constant.
				if(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO.equals(gestionarFacturaDTO.getDocumentoIDTO().getInterfazCuentasXPagar())){
					documentoDTO.setTipoCuenta("CPP");
				}
				
				//EN CASO DE SER CYCA O STAR SE VALIDA QUE EL ICA EXISTA
				if("CYCA".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA())
					|| "STAR".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA())){
					// The filter matches the client's company and uses the given ICA name as its
					// short name.
					icaFiltro = new IcaDTO();
					icaFiltro.getId().setCodigoCompania(clienteDTO.getId().getCodigoCompania());
					icaFiltro.getId().setNombreCorto(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA());
					// Only whether the page is empty matters here, and an empty page rejects the
					// document.
					SearchResultDTO<IcaDTO> resultado = this.administradorP.obtenerIcaByObjectPaged(icaFiltro);
					if(resultado.getResults().isEmpty()){
						throw new FacturacionException("No es valido el nombre de ica suministrado");
					}
					//El nombre del ica se mantiene si es CYCA o STAR
					documentoDTO.setNombreIca(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA());
				}else
					if(documentoDTO.getTipoCuenta().equals("CPC")){
							// For ICA names other than SIC, IMP, CYCA and STAR, the client's
							// default ICA for the chosen account type is used. The fallback is
							// "VARD" for CPC and "NAC" for CPP.
							documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPC()!=null?clienteDTO.getIcaDefectoCPC() :"VARD");
					}else{
							// Reached when the account type is CPP, as set by the
							// interfazCuentasXPagar check.
							documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPP()!=null?clienteDTO.getIcaDefectoCPP() :"NAC");
					}
				
			}else{
				// For SIC and IMP, the account type comes only from the client's default, and
				// interfazCuentasXPagar is ignored.
				if(StringUtils.isEmpty(clienteDTO.getTipoCuentaDefecto())){
					throw new FacturacionException("El cliente no tiene TIPO CUENTA)");
				}
				// Set before the ICA choice, so documentoDTO's account type and ICA name always
				// agree.
				documentoDTO.setTipoCuenta(clienteDTO.getTipoCuentaDefecto());
				// Any default other than "CPC" takes the CPP branch and its "NAC" fallback.
				if("CPC".equals(clienteDTO.getTipoCuentaDefecto()))
					documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPC()!=null?clienteDTO.getIcaDefectoCPC() :"VARD");
				else //Para CPP
					documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPP()!=null?clienteDTO.getIcaDefectoCPP() :"NAC");
			}
			//Fin Cliente
			
			if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen())
					|| (FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen()) && !documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura")))){//Si viene de CYCA o de sistar sin ser factura se usa la direccion de servicios del cliente
				// Order matters: the persona's service address is applied first, and the
				// localizacion's service address overwrites it when both exist.
				if( clienteDTO.getPersona()!=null && clienteDTO.getPersona().getDireccionServicios() != null)
					documentoDTO.setDireccionCliente(clienteDTO.getPersona().getDireccionServicios());
				// If neither service address exists, the address copied from the client above is
				// kept.
				if(clienteDTO.getLocalizacion() != null && clienteDTO.getLocalizacion().getDireccionServicios() != null)
					documentoDTO.setDireccionCliente(clienteDTO.getLocalizacion().getDireccionServicios());
			}else{//Se lo formatea de otra manera (para el caso de sistar que si viene con la factura)
				// Example: an incoming address of "Calle A|222" gives address "Calle A" and phone
				// "222". A plain "Calle A" changes only the address. Both overwrite the client
				// values copied earlier.
				if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen())
						&& documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))){ //Si viene de sistar en documento factura la direccion llega como 'direccion|telefono'
					// The incoming address must be non-null here, because split is called on it
					// directly.
					String dirTel[] = gestionarFacturaDTO.getDocumentoIDTO().getDireccionCliente().split("\\|");
					// For the input "|", split drops the trailing empty strings and returns length
					// 0, so nothing is overwritten.
					if(dirTel.length > 0)
						documentoDTO.setDireccionCliente(dirTel[0]);
					// Uses only the first two pieces, so any text after a second pipe is ignored.
					if(dirTel.length > 1)//Por si llega direccion sin telefono
						documentoDTO.setTelefonoCliente(dirTel[1]);
				}
			}
			
		}catch(FacturacionException e){
			// Rethrown unchanged so its message survives; any other exception is wrapped at the
			// next catch.
			throw e;
        }catch(Exception e){
            throw new FacturacionException(e);
        }finally{
            // Clears only the local reference, with no effect on the returned client or on
            // documentoDTO.
            icaFiltro       = null;
        }
        
        
        // documentoDTO has been changed in place; the client is returned so the caller can use
        // fields that were not copied.
        return clienteDTO;
    }
	
	
	
	
	/**
	 * Returns the first stored document that matches the company, the document type, the internal
	 * origin and the origin's document number, or null when none matches.
	 */
	private DocumentoDTO validarDocumentoSistemaOrigen(GestionarFacturaDTO documentoIntegracion,String tipoDocumento) throws FacturacionException{
        DocumentoDTO  documentoFiltro   = null;
        try{
        	// An unknown or null origin maps to null, so the filter is built with a null origin.
        	String sistemaOrigen	= obtenerSistemaOrigen(documentoIntegracion.getDocumentoIDTO().getSistemaOrigen());
			documentoFiltro     						= new DocumentoDTO();
			documentoFiltro.getId().setCodigoCompania(documentoIntegracion.getControlProceso().getCodigoCompania());
			documentoFiltro.setCodigoTipoDocumento(tipoDocumento);
			documentoFiltro.setSistemaOrigen(sistemaOrigen);
			documentoFiltro.setNumeroReferencia(documentoIntegracion.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen());
			// Empty authorization objects are always attached to the filter, and an empty client
			// is added only for factura and prefactura types.
			documentoFiltro.setAutorizacionDetalle(new AutorizacionDetalleDTO());
			documentoFiltro.getAutorizacionDetalle().setAutorizacion( new AutorizacionDTO());
			
			if(tipoDocumento.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura")) || tipoDocumento.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura"))){
				documentoFiltro.setCliente(new ClienteDTO());
			}
			
			//Armar el filtro de las facturas anuladas
			documentoFiltro.setNpEstados(new ArrayList<>());
			// The annulled-state code is parsed with Long.valueOf. A non-numeric message value
			// throws, and that exception is wrapped at the generic catch.
			documentoFiltro.getNpEstados().add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));	
			
	
			//Si es sep y prefactura se filtran como de tipo "prefactura", "factura" o "prefacturacon"
			if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(sistemaOrigen)){
				// For SEP prefacturas, the single type is cleared and replaced by a list of three
				// types. An existing factura or prefacturacon with the same reference therefore
				// also counts as a match.
				if(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura").equals(tipoDocumento)){
					documentoFiltro.setCodigoTipoDocumento(null);
					documentoFiltro.setNpTiposDocumento(new ArrayList<>());
					documentoFiltro.getNpTiposDocumento().add(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura"));
					documentoFiltro.getNpTiposDocumento().add(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
					documentoFiltro.getNpTiposDocumento().add(FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon"));
				}
			}
			
			// Only the results collection of the paged response is read.
			SearchResultDTO<DocumentoDTO> documentoSearch = facturacionG.obtenerDocumentoByObjectPaged(documentoFiltro,null, Boolean.TRUE);
			Collection<DocumentoDTO> documentos = documentoSearch.getResults();
			// Null, not an exception, signals that no such document exists.
			if (documentos.isEmpty()){
				return null;
			}
			LOG.info("Documento "+documentoIntegracion.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen()+" existente para el sistema "+ documentoIntegracion.getDocumentoIDTO().getSistemaOrigen());
			// When several documents match, the first in the returned collection's order is
			// chosen.
			return documentos.iterator().next();
		}catch (FacturacionException e) {
			// Logged with its stack trace, then rethrown unchanged.
			LOG.error("Error SIF", e);
			throw e;	
		}catch (Exception e) {
			// Logged, then wrapped so callers see only FacturacionException.
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}finally{
			documentoFiltro       = null;
		}
	}
	
	
	
	/**
	 * Compares the given name against each public origin message value in turn and returns the
	 * paired internal value for the first match. Because equals is called on the message value, a
	 * null argument fails every comparison.
	 */
	private String obtenerSistemaOrigen(String sistemaOrigen){
		String sistemaOrigenF = null;
		if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.facturacion").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.facturacion.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.importacion").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.importacion.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.arri").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.arri.interno");
		
		// Null when no origin matched.
		return sistemaOrigenF;
	}
	
	
	
	/**
	 * Loads every detail row of the given document by company and document code, then maps each
	 * row into a response detail object. Null text fields become "0" and null numbers become 0, so
	 * the response carries no nulls for those fields.
	 */
	private Collection<DocumentoDetalleIDTO> construirDetallesRespuesta(DocumentoDTO documentoDTO) throws FacturacionException{
		
		// The filter carries only the two key values taken from documentoDTO's id.
		DetalleDocumentoDTO detalleFiltro         = new DetalleDocumentoDTO();
		detalleFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		detalleFiltro.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
		
		
		// An article template holding a one-element collection with an empty barcode log entry is
		// attached to the filter before the query.
		ArticuloDTO articuloDTO = new ArticuloDTO();
		Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<>();
		ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
		articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
		articuloDTO.setArtBitCodBarCol(articuloBitacoraCol);
		detalleFiltro.setArticulo(articuloDTO);

		//Obtengo todos los detalles del documento
		Collection<DetalleDocumentoDTO> detalleDocumentoCol = facturacionG.obtenerDetDocumentoByObject(detalleFiltro);
		// Stays empty, and is returned empty, when the document has no detail rows.
		Collection<DocumentoDetalleIDTO>  detalles 	        = new ArrayList<>();
        // Reset to "0" for each row. It is reassigned only when a row has an internal article code with its
        // article loaded, or an external article code.
        String codigoArticulo="0";
		
		// The output keeps the order of the returned detail collection.
		for(DetalleDocumentoDTO detalleDocumentoDTO : detalleDocumentoCol){
			
			// A new response object is built per row, so no row's values are shared with another.
			DocumentoDetalleIDTO documentoDetalleIDTO = new DocumentoDetalleIDTO();
			codigoArticulo="0";
			documentoDetalleIDTO.setCodigoConcepto(detalleDocumentoDTO.getCodigoConcepto());
			documentoDetalleIDTO.setDescripcionConcepto(detalleDocumentoDTO.getDescripcionConcepto());

            //Con articulo interno se usa su codigo de barras activo, si no el codigo de articulo externo
            if(detalleDocumentoDTO.getCodigoArticuloInterno() != null && detalleDocumentoDTO.getArticulo() !=null)
                codigoArticulo = detalleDocumentoDTO.getArticulo().getCodigoBarrasActivo().getId().getCodigoBarras();
            else if(detalleDocumentoDTO.getCodigoArticuloExterno()!=null)
                        codigoArticulo= detalleDocumentoDTO.getCodigoArticuloExterno();
            documentoDetalleIDTO.setCodigoArticulo(codigoArticulo);

			// A null description, cost centre or unidad becomes "0", and a null
			// unidadManejoArticulo becomes 0.
			documentoDetalleIDTO.setDescripcionArticulo(detalleDocumentoDTO.getDescripcionArticulo()!=null?detalleDocumentoDTO.getDescripcionArticulo():"0");//Descripcion Articulo
			documentoDetalleIDTO.setCodigoCentroCosto(detalleDocumentoDTO.getCodigoCentroCosto()!=null?detalleDocumentoDTO.getCodigoCentroCosto():"0");//Codigo Centro Costos
			documentoDetalleIDTO.setNumeroNotaDespacho(detalleDocumentoDTO.getNumeroNotaDespacho());
			documentoDetalleIDTO.setCantidad(detalleDocumentoDTO.getCantidad());
			documentoDetalleIDTO.setUnidadManejoArticulo(detalleDocumentoDTO.getUnidadManejoArticulo()!=null?detalleDocumentoDTO.getUnidadManejoArticulo().intValue():0);
			// A null objetoIVA is replaced by the inactive-state message value.
			documentoDetalleIDTO.setObjetoIVA((detalleDocumentoDTO.getObjetoIVA()==null) ? FacturacionMessages.getString("ec.com.smx.facturacion.estado.inactivo") : detalleDocumentoDTO.getObjetoIVA());
			// A null percentage becomes 0.0, and any other value passes through floatValue before
			// widening, for example 12 becomes 12.0.
			documentoDetalleIDTO.setPorcentajeIVA(detalleDocumentoDTO.getPorcentajeIVA() == null?0d:(double) detalleDocumentoDTO.getPorcentajeIVA().floatValue());

			// The amounts are copied as stored; nothing is recomputed from the quantity or the IVA
			// percentage.
			documentoDetalleIDTO.setValorUnitario(detalleDocumentoDTO.getValorUnitario());
			documentoDetalleIDTO.setValorUnitarioIVA(detalleDocumentoDTO.getValorUnitarioIVA());
			documentoDetalleIDTO.setValorTotal(detalleDocumentoDTO.getValorTotal());
			documentoDetalleIDTO.setValorTotalIVA(detalleDocumentoDTO.getValorTotalIVA());
			documentoDetalleIDTO.setUnidad(detalleDocumentoDTO.getUnidad()!=null?detalleDocumentoDTO.getUnidad():"0");
			
			// Each row adds exactly one response detail, so the output size equals the number of
			// stored rows.
			detalles.add(documentoDetalleIDTO);
		}
		
		//Garbage collect
		detalleFiltro       = null;
		
		// The returned collection is newly built on each call and is not stored in any field.
		return detalles;
	}
	
	


	
/*
 * Checks that the user who registered or will receive an incoming billing document is active on
 * exactly one emission point. For the registering user, it also copies that point's data, the SRI
 * establishment and the authorization onto the target document. Control goes in order: build a
 * user-emission-point filter, normalise the origin system, and query the audit service. Only in
 * the registering case does it then find an active establishment for the point's work area and the
 * single current authorization for that establishment's audit system. Failures surface as
 * FacturacionException, and a separate helper checks an internal origin-system code against a
 * reference catalog.
 */
	

	/**
	 * esUsuarioRegistro picks which user is checked; only when it is true is documentoDTO filled
	 * and numeroAutorizacion written back, otherwise the method only proves the user has exactly
	 * one valid emission point.
	 */
	private void validarUsuario(GestionarFacturaDTO documentoIntegracion,
			DocumentoDTO documentoDTO, boolean esUsuarioRegistro) throws FacturacionException {
		//Filtros de busquedas
		EstablecimientoSRIDTO establecimientoFiltro = null;
		// Declared outside the try so the finally block can clear it.
		UsuarioPuntoEmisionDTO usuarioPuntoEmisionFiltro = null;
		
		String estadoInactivo = CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO;
		
		//Filtros de busquedas
		AutorizacionDTO autorizacionFiltro = new AutorizacionDTO();	

		try {
			//Inicializacion de objetos
			usuarioPuntoEmisionFiltro = new UsuarioPuntoEmisionDTO();			
			// The company code comes from the control process, not from the document itself.
			usuarioPuntoEmisionFiltro.getId().setCodigoCompania(documentoIntegracion.getControlProceso().getCodigoCompania());
			
			// For example, with esUsuarioRegistro false the destination user is the one looked up.
			String usuario = (esUsuarioRegistro ? documentoIntegracion.getDocumentoIDTO().getUsuarioRegistro() : documentoIntegracion.getDocumentoIDTO().getUsuarioDestino() );
			
			// tabla catalogo valor 
			String sistemaOrigen = documentoIntegracion.getDocumentoIDTO().getSistemaOrigen();
			
			// A destination user of "0" is rejected only for the cyca and sistar origins; for any
			// other origin "0" goes on to the lookup as an ordinary user code.
			if(!esUsuarioRegistro && "0".equals(documentoIntegracion.getDocumentoIDTO().getUsuarioDestino()) &&
					(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(sistemaOrigen) ||
					 FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(sistemaOrigen))) {
				throw new FacturacionException("El campo Usuario Destino es obligatorio");
			}
			
			// The filter asks for this user in the billing system, in active state, on an emission
			// point in the included state.
			usuarioPuntoEmisionFiltro.getId().setUsuarioPuntoEmision(usuario);
			usuarioPuntoEmisionFiltro.getId().setSystemId(FacturacionConstantes.sistemaFacturacion);		
			usuarioPuntoEmisionFiltro.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			usuarioPuntoEmisionFiltro.setPuntoEmision(new PuntoEmisionDTO());
			usuarioPuntoEmisionFiltro.getPuntoEmision().setEstado(FacturacionConstantes.puntoEmisionEstadoIncluido);
			
			// The arri, importacion, facturacion and sic origins all collapse to sif, so for
			// example importacion is searched as sif; any other value passes through unchanged.
			if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.arri").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.importacion").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.facturacion").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}
			
			// The normalised value reaches obtenerSistemaOrigen, while the error text below still
			// shows the raw origin from the document.
			usuarioPuntoEmisionFiltro.setSistemaOrigen(obtenerSistemaOrigen(sistemaOrigen));
			
			// Label used only in error messages, for example " Registro u1".
			String nombreUsuario = (esUsuarioRegistro ? " Registro " : " Destino ");
			nombreUsuario = nombreUsuario + usuario;
			
			SearchResultDTO<UsuarioPuntoEmisionDTO> resultado = servicioAditoriaG.findUsuarioPuntoEmision(usuarioPuntoEmisionFiltro, null);
			
			// Zero matches and several matches both fail, so exactly one emission point per user
			// and origin is required.
			if(resultado.getResults().isEmpty()) {
				throw new FacturacionException("No hay un punto de emision valido para el usuario" + nombreUsuario);
			}else {
				if(resultado.getResults().size() > 1) {
					throw new FacturacionException("Usuario"+ nombreUsuario + " activo para mas de un punto de emision en " + documentoIntegracion.getDocumentoIDTO().getSistemaOrigen());
				}
			}
			LOG.info("Punto de emision obtenido, {}",usuarioPuntoEmisionFiltro.getId().getCodigoPuntoEmision());
			// Replaces the filter with the stored row, so every later read uses the found record.
			usuarioPuntoEmisionFiltro = resultado.getResults().iterator().next();
			
			if(esUsuarioRegistro){//si es usuario registro 
								
				//Resgistrar fecha de emision de la facttura si estado origen = INACTIVA
				if(documentoIntegracion.getDocumentoIDTO().getEstadoOrigen().equals(estadoInactivo)){
					// The emission date is set only when the source status equals the inactive
					// boolean constant, and it is derived from the matched emission point.
					documentoDTO.setFechaEmision(FacturacionUtil.obtenerFechaAlternaEmision(usuarioPuntoEmisionFiltro.getPuntoEmision()));
				}
				
				documentoDTO.setCodigoPuntoEmision(usuarioPuntoEmisionFiltro.getId().getCodigoPuntoEmision());
				documentoDTO.setCodigoAreaTrabajo(usuarioPuntoEmisionFiltro.getId().getCodigoAreaTrabajo());
				documentoDTO.setNpComprobanteElectronico(usuarioPuntoEmisionFiltro.getPuntoEmision().getComprobanteElectronico());
				
				
				// OBTENER ESTABLECIMIENTO
				establecimientoFiltro = new EstablecimientoSRIDTO();
				// The establishment is searched by the matched point's company and work area,
				// owned by the billing system id and active.
				establecimientoFiltro.getId().setCodigoCompania(usuarioPuntoEmisionFiltro.getId().getCodigoCompania());
				establecimientoFiltro.getId().setCodigoAreaTrabajo(usuarioPuntoEmisionFiltro.getId().getCodigoAreaTrabajo());
				establecimientoFiltro.setSystemIdPropietario(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				establecimientoFiltro.setEsActivo(FacturacionConstantes.activo);
				
				
				Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG.findEstablecimientoSRI(establecimientoFiltro, null);
				
				// Only emptiness is checked here; if several establishments match, the first one
				// returned by the iterator is used.
				if(establecimientos.isEmpty()){
					throw new FacturacionException("Area de trabajo " + usuarioPuntoEmisionFiltro.getId().getCodigoAreaTrabajo() +" no autorizada por el SRI");
				}
	
				LOG.info("Establecimiento obtenido {}",establecimientoFiltro.getCodigoInternoSRI());				
				
				//OBTENER AUTORIZACION AUDITORIA												 			
				EstablecimientoSRIDTO establecimientoSRIDTO = establecimientos.iterator().next();
				autorizacionFiltro.getId().setCodigoCompania(establecimientoSRIDTO.getId().getCodigoCompania());
				// The authorization is looked up under the establishment's audit system id, which
				// is also stamped on the document below.
				autorizacionFiltro.setSystemId(establecimientoSRIDTO.getId().getSystemIdAuditoria());
				
				CriteriaSearch criteriaSearch = new CriteriaSearch();
				String[] estados = {FacturacionConstantes.autorizacionVigente, FacturacionConstantes.autorizacionVigenteNoReportada};
				// An IN condition on estado accepts either of the two current authorization
				// states.
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("estado", ComparatorTypeEnum.IN_COMPARATOR, estados));
				Collection<AutorizacionDTO> autorizaciones = servicioAditoriaG.findAutorizaciones(autorizacionFiltro, criteriaSearch);

				if(autorizaciones.isEmpty()) throw new FacturacionException("No hay una autorizacion valida para "
						.concat(establecimientoSRIDTO.getId().getSystemIdAuditoria()));
				// Exactly one current authorization must exist, mirroring the emission-point rule.
				if(autorizaciones.size() > 1) throw new FacturacionException("Hay mas de una autorizacion vigente");
				
				
				autorizacionFiltro = autorizaciones.iterator().next();
				LOG.info("Autorizacion obtenida {}",autorizacionFiltro.getId().getCodigoAutorizacion());
				
				documentoDTO.setCodigoAutorizacion(autorizacionFiltro.getId().getCodigoAutorizacion());
				documentoDTO.setSystemId(establecimientoSRIDTO.getId().getSystemIdAuditoria());
				// Writes into the integration DTO as well, so callers see the authorization number
				// there.
				documentoIntegracion.getDocumentoIDTO().setNumeroAutorizacion(autorizacionFiltro.getNumeroAutorizacion());
				
				
				resultado = null;
				autorizaciones = null;
				establecimientos = null;
			}
		}catch (FacturacionException e) {
			// Rethrown unchanged so domain messages are not wrapped twice; any other exception is
			// wrapped below.
			throw e;
		}
        catch (Exception e) {			
			throw new FacturacionException(e);
		}finally {
			establecimientoFiltro=null;
			usuarioPuntoEmisionFiltro = null;
		}
		
	}
	
	/*
	 * Validar sistema de origen
	 */
	private void validarSistemaOrigen(String sistemaOrigenInterno, String sistemaOrigen) throws Exception{
		CatalogoValorID sistemaOrigenFiltro = new CatalogoValorID();
		// The catalog type code is read from the message resources; Integer.valueOf throws
		// NumberFormatException if that text is not numeric.
		sistemaOrigenFiltro.setCodigoCatalogoTipo(Integer.valueOf(FacturacionMessages.getString("codigo.catalogo.sistemasOrigen")));
		sistemaOrigenFiltro.setCodigoCatalogoValor(sistemaOrigenInterno);
		// A null result means the internal code is not in the catalog; the message names the
		// caller's original origin value instead.
		if(tablasReferenciaGestor.findCatalogoValorById(sistemaOrigenFiltro) == null) {			
			throw new FacturacionException("Sistema origen ".concat(sistemaOrigen).concat(" erroneo"));
		}
	}
	
	
/*
 * Turns an incoming billing integration request into validated invoice detail lines.
 * validarDetalleDocumento walks the request's lines in order and looks up each line's billing
 * concept through administradorP, caching concepts and price tables per concept code within one
 * call. Articles from the SIC source system are resolved through dataGestor; for other sources the
 * line's own article code is kept. For the internal SEP source, concepts with multiple pricing get
 * their price recomputed by quantity range through obtenerPrecioPorCantidad, and document totals
 * are then summed. Any rule violation aborts the whole request with a FacturacionException, so no
 * partial detail list is ever returned.
 */
/**
 * Stateless between calls apart from the two collaborators; all caches live inside a single
 * validarDetalleDocumento call.
 */
	
	
	/**
	 * Construye los detalles del documento a partir de la solicitud de integracion,
	 * validando concepto, articulo y tipo de documento JDE de cada linea.
	 */
	private Collection<DetalleDocumentoDTO> validarDetalleDocumento(final GestionarFacturaDTO documentoIntegracion, final DocumentoDTO documentoDTO, 
																ClienteDTO cliente, String resultadoProceso) throws FacturacionException{
		Collection<DetalleDocumentoDTO> detalle = null;
		ConceptoFacturacionDTO conceptoFacturacionFiltro = null;
		// Caches concepts by code so repeated codes in one request are queried once; only found
		// concepts are cached, so a missing code is re-queried and then fails.
		Map<Long, ConceptoFacturacionDTO> mapConcepto = new HashMap<Long, ConceptoFacturacionDTO>();
		// One article filter is reused for every line; its company is fixed here and its barcode
		// collection is replaced per line.
		ArticuloDTO articuloFiltro = new ArticuloDTO();		
		articuloFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		final String sistemaSIC = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic");
		try{
			int contDetalle;
			ConceptoFacturacionDTO conceptoFacturacionDTO;
			DetalleDocumentoDTO detalleDocumentoDTO;
			String codigoTipoDocumentoJDE = null;
			// Caches each concept's price ranges, including a null result, so the range query runs
			// once per concept per request.
			Map<Long, Collection<DetalleConceptoPrecioDTO>> detalleConceptoMap = new HashMap<Long, Collection<DetalleConceptoPrecioDTO>>();
			SearchResultDTO<ConceptoFacturacionDTO> resultado;
			// An empty or null detail list is rejected before any lookup is done.
			if(documentoIntegracion.getDocumentoIDTO().getDetalle() == null || documentoIntegracion.getDocumentoIDTO().getDetalle().isEmpty()){
				throw new FacturacionException("Documento sin detalles");
			}else{				
				detalle = new ArrayList<DetalleDocumentoDTO>();
				conceptoFacturacionFiltro = new ConceptoFacturacionDTO();
				// Counter gives each detail a 1-based sequence in input order, e.g. the third line
				// gets codigoDetalle 3; since any failing line throws, numbers have no gaps.
				contDetalle = 0;
				for (DocumentoDetalleIDTO detalleDocumentoIntegracion : documentoIntegracion.getDocumentoIDTO().getDetalle()) {
					contDetalle++;
					detalleDocumentoDTO = new DetalleDocumentoDTO();
					detalleDocumentoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					detalleDocumentoDTO.getId().setCodigoDetalle((long)contDetalle);
					detalleDocumentoDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
					detalleDocumentoDTO.setUserId(documentoDTO.getUserId());
					//Se busca concepto
					conceptoFacturacionDTO = null;
					if(mapConcepto.containsKey(detalleDocumentoIntegracion.getCodigoConcepto())){
						conceptoFacturacionDTO = mapConcepto.get(detalleDocumentoIntegracion.getCodigoConcepto());
					}else{
						// The shared concept filter is fully reset here, so values from the
						// previous line never leak into this query.
						conceptoFacturacionFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
						conceptoFacturacionFiltro.getId().setCodigoConcepto(detalleDocumentoIntegracion.getCodigoConcepto());
						conceptoFacturacionFiltro.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
						conceptoFacturacionFiltro.setImpuesto(new ImpuestoDTO());
						resultado = administradorP.obtenerConceptoByObjectPaged(conceptoFacturacionFiltro);
						// Only the first result is used if the query returns several concepts.
						if(resultado != null && !resultado.getResults().isEmpty()){						
							conceptoFacturacionDTO = resultado.getResults().iterator().next();	
							mapConcepto.put(detalleDocumentoIntegracion.getCodigoConcepto(), conceptoFacturacionDTO);							
						}
					}
					if(conceptoFacturacionDTO != null){
						//Se verifica TipoDocumentoJDE
						if(codigoTipoDocumentoJDE != null && !codigoTipoDocumentoJDE.equals(conceptoFacturacionDTO.getCodigoTipoDocumentoJDE())){
							resultadoProceso = "Hay varios tipos de documento JDE en el detalle";
							throw new FacturacionException(resultadoProceso);
						}
						//Se verifica Objeto IVA
						if(!detalleDocumentoIntegracion.getObjetoIVA().equals(conceptoFacturacionDTO.getObjetoIVA())){
							resultadoProceso = "El campo Objeto IVA enviado es diferente al Objeto IVA del concepto";
							throw new FacturacionException(resultadoProceso);
						}
						codigoTipoDocumentoJDE = conceptoFacturacionDTO.getCodigoTipoDocumentoJDE();
						detalleDocumentoDTO.setCodigoConcepto(conceptoFacturacionDTO.getId().getCodigoConcepto());
						detalleDocumentoDTO.setDescripcionConcepto(conceptoFacturacionDTO.getNombre());
						detalleDocumentoDTO.setConcepto(conceptoFacturacionDTO);
						// The concept name is also written back onto the incoming line, so the
						// caller sees it in the request object.
						detalleDocumentoIntegracion.setDescripcionConcepto(conceptoFacturacionDTO.getNombre());
						//Se consulta artículo
						if(documentoIntegracion.getDocumentoIDTO().getSistemaOrigen().equals(sistemaSIC)){
							final Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<ArticuloBitacoraCodigoBarrasDTO>();
							final ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
							articuloBitacoraCodigoBarrasDTO.setEstadoArticuloBitacora(SICConstantes.getInstancia().ESTADO_ACTIVO_NUMERICO);
							// Parsing through Long drops leading zeros, e.g. "000123" is searched
							// as "123"; a non-numeric code throws and is wrapped as a
							// FacturacionException.
							articuloBitacoraCodigoBarrasDTO.getId().setCodigoBarras(new Long(detalleDocumentoIntegracion.getCodigoArticulo()).toString());
							articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
							articuloFiltro.setArtBitCodBarCol(articuloBitacoraCol);
							@SuppressWarnings("unchecked")
							Collection<ArticuloDTO> articulos = (Collection<ArticuloDTO>) dataGestor.findObjects(articuloFiltro);
							if(articulos == null || articulos.isEmpty()){
								// A SIC article that is not found aborts the request; if several
								// match, the first one is used.
								throw new FacturacionException("Articulo ".concat(detalleDocumentoIntegracion.getCodigoArticulo()).concat(" no hay en esquema SMXSIC"));
							}else{
								ArticuloDTO articuloDTO = articulos.iterator().next();
								detalleDocumentoDTO.setCodigoArticuloInterno(articuloDTO.getId().getCodigoArticulo());
								detalleDocumentoDTO.setDescripcionArticulo(articuloDTO.getDescripcionArticulo());
								detalleDocumentoIntegracion.setDescripcionArticulo(articuloDTO.getDescripcionArticulo());	
							}
						}else{
							// A code made only of zeros, such as "0000", is treated as having no
							// article, so the external code and description stay unset.
							if (!StringUtils.containsOnly(detalleDocumentoIntegracion.getCodigoArticulo(), "0")) {
								detalleDocumentoDTO.setCodigoArticuloExterno(detalleDocumentoIntegracion.getCodigoArticulo());
								detalleDocumentoDTO.setDescripcionArticulo(detalleDocumentoIntegracion.getDescripcionArticulo());
							}
						}
						detalleDocumentoDTO.setUnidadManejoArticulo(detalleDocumentoIntegracion.getUnidadManejoArticulo());
						detalleDocumentoDTO.setObjetoIVA(detalleDocumentoIntegracion.getObjetoIVA());
						// The IVA percentage is copied only when the line is subject to IVA;
						// otherwise it stays unset.
						if(detalleDocumentoDTO.getObjetoIVA().equals(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO)){
							detalleDocumentoDTO.setPorcentajeIVA(detalleDocumentoIntegracion.getPorcentajeIVA().floatValue());
						}
						detalleDocumentoDTO.setCodigoCentroCosto(detalleDocumentoIntegracion.getCodigoCentroCosto());
						detalleDocumentoDTO.setCantidad(detalleDocumentoIntegracion.getCantidad());
						detalleDocumentoDTO.setValorUnitario(detalleDocumentoIntegracion.getValorUnitario());
						detalleDocumentoDTO.setValorUnitarioIVA(detalleDocumentoIntegracion.getValorUnitarioIVA());
						detalleDocumentoDTO.setValorTotal(detalleDocumentoIntegracion.getValorTotal());
						detalleDocumentoDTO.setValorTotalIVA(detalleDocumentoIntegracion.getValorTotalIVA());
						// The original price starts as the sent unit price and is overwritten
						// below if quantity-based pricing applies.
						detalleDocumentoDTO.setPrecioOriginal(detalleDocumentoIntegracion.getValorUnitario());
						detalleDocumentoDTO.setCuentaDescuento(conceptoFacturacionDTO.getCuentaDescuento());
						detalleDocumentoDTO.setCuentaDevolucion(conceptoFacturacionDTO.getCuentaDevolucion());
						detalleDocumentoDTO.setCuentaVenta(conceptoFacturacionDTO.getCuentaVenta());
						detalleDocumentoDTO.setPorCobrar(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);
						// Recalculation applies only when the concept uses multiple pricing and
						// the document comes from the internal SEP source; other lines keep the
						// amounts sent in the request.
						if(FacturacionMessages.getString("ec.com.smx.facturacion.tipoprecio.multiple").equals(conceptoFacturacionDTO.getTipoPrecio()) &&
								FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(documentoDTO.getSistemaOrigen())){
							Collection<DetalleConceptoPrecioDTO> detConceptoPrecioCol = null;
							if(detalleConceptoMap.containsKey(detalleDocumentoDTO.getCodigoConcepto())){
								detConceptoPrecioCol = detalleConceptoMap.get(detalleDocumentoDTO.getCodigoConcepto());
							}else{
								final DetalleConceptoPrecioDTO detalleConcepto = new DetalleConceptoPrecioDTO();
								detalleConcepto.getId().setCodigoConcepto(detalleDocumentoDTO.getCodigoConcepto());
								final SearchResultDTO<DetalleConceptoPrecioDTO> conceptoPrecioDTOCol = administradorP.obtenerDetalleConceptoPrecioByObjectPaged(detalleConcepto, null);
								detalleConceptoMap.put(detalleDocumentoDTO.getCodigoConcepto(), conceptoPrecioDTOCol.getResults());
								detConceptoPrecioCol = conceptoPrecioDTOCol.getResults();
							}	
							// With no price table, the amounts sent in the request are kept
							// unchanged.
							if(detConceptoPrecioCol != null){
								Double precio = obtenerPrecioPorCantidad(detalleDocumentoDTO.getCantidad(), detConceptoPrecioCol);
								// A quantity outside every range falls back to the concept's base
								// price.
								if(precio == null){
									precio = conceptoFacturacionDTO.getPrecio();
								}
								detalleDocumentoDTO.setValorUnitario(precio);
								detalleDocumentoDTO.setPrecioOriginal(precio);
								// The sent totals are discarded and rebuilt from the price: price
								// 10, quantity 3, tax 12 gives total 30, unit with IVA 11.2, total
								// with IVA 33.6. The concept's tax percentage replaces any
								// percentage sent on the line.
								detalleDocumentoDTO.setValorTotal(precio*detalleDocumentoDTO.getCantidad());
								detalleDocumentoDTO.setValorUnitarioIVA(precio + (precio * (conceptoFacturacionDTO.getImpuesto().getPorcentaje()/100)));
								final Double valorTotal = detalleDocumentoDTO.getValorTotal();
								detalleDocumentoDTO.setValorTotalIVA(valorTotal + (valorTotal * (conceptoFacturacionDTO.getImpuesto().getPorcentaje()/100)));
								detalleDocumentoDTO.setPorcentajeIVA(conceptoFacturacionDTO.getImpuesto().getPorcentaje());
								// A non-positive computed total, such as a zero price or quantity,
								// aborts the request.
								if(detalleDocumentoDTO.getValorTotal() == null || detalleDocumentoDTO.getValorTotal() <= 0){
									throw new FacturacionException("No se puede registrar un detalle con valor 0 en SEP");
								}
							}							
						}
						detalle.add(detalleDocumentoDTO);
					}else{						
						throw new FacturacionException("Concepto ".concat(detalleDocumentoIntegracion.getCodigoConcepto().toString()).concat(" erroneo."));
					}
				}
				// Stored only after every line passes, so the document gets the single type shared
				// by all lines.
				documentoDTO.setCodigoTipoDocumentoJDE(codigoTipoDocumentoJDE);
				//Se calcula suma total.
				if(cliente != null  && FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(documentoDTO.getSistemaOrigen())){
					FacturacionUtil.actualizarSuma(detalle, documentoDTO, cliente);
					if(documentoDTO.getValorTotal() == null || documentoDTO.getValorTotal() <= 0){
						throw new FacturacionException("No se puede registrar un documento con valor 0 en SEP");
					}
				}					
			}	
			return detalle;
		}catch(FacturacionException e){			
			throw e;
		}catch(Exception e){			
			throw new FacturacionException(e);
		}finally{
			conceptoFacturacionFiltro = null;
			articuloFiltro = null;
		}
	}

	/**
	 * Devuelve el precio del primer rango que contiene la cantidad, o null si ninguno la contiene.
	 */
	private Double obtenerPrecioPorCantidad(Double cantidad, Collection<DetalleConceptoPrecioDTO> detConceptoPrecioCol){
		Double precio = null;
		for(final DetalleConceptoPrecioDTO detalleConceptoPrecioDTO: detConceptoPrecioCol){
			if(cantidad >= detalleConceptoPrecioDTO.getRangoInicial() && detalleConceptoPrecioDTO.getRangoFinal() >= cantidad){
				precio = detalleConceptoPrecioDTO.getPrecio();
				break;				
			}
		}
		return precio;
	}	
	
/*
 * Handles an inbound corporate-data message by turning its XML into a DatosCorporativosIDTO,
 * checking it, and then registering or updating the person it describes along with that person's
 * contact records. registrarPersona drives the flow. It looks up an existing person by document,
 * fills the entity through cargarDatosPersona, registers it through personasG, and then finds or
 * creates the comisariatos and principal contact rows through dataGestor. The DTO's controlProceso
 * is the shared state: each step writes an error text and a PROCESADO or NOPROCESADO result into
 * it. The finally block always serializes that state and sends it back as the reply, on success
 * and on failure.
 */
	

	/**
	 * Registra la persona recibida en el mensaje con sus datos de contacto y envia la respuesta a la cola de salida.
	 */
	@Override
	public void registrarPersona(Document mensaje,byte[] id, String idGestorColas) throws FacturacionException {
		// Starts as a fresh entity and is replaced by the stored one when the document already
		// exists, so later code always works on personaDTO.
		PersonaDTO personaDTO = new PersonaDTO();
		PersonaVO personaVO = null;
		DatosCorporativosIDTO datosCorporativosIDTO = null;
		// Collects every validation message so that all problems are reported together instead of
		// stopping at the first one.
		StringBuilder errores = new StringBuilder();
		ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos=null;
		
		try{
			// Assigned before any step that can fail, so the catch and finally blocks can always
			// write into its controlProceso.
			datosCorporativosIDTO = new DatosCorporativosIDTO();
			// The inbound XSL template reshapes the raw message into the layout that the object
			// mapping below expects.
			Document resultTemplate = (Document) XSLTransformer.transformDocument(mensaje, UtilIntegracionFACT.XSL_GESTIONAR_DATOS_CORPORATIVO_IN, IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);
			
			HashMap<String, Object> persona=new HashMap<String, Object>();
			// The "GestionarDatosCorp" key binds the mapped root element to the DTO type; the
			// reply in enviarRespuestaRegistroPersona uses the same key.
			persona.put("GestionarDatosCorp", datosCorporativosIDTO);
                        
			datosCorporativosIDTO = (DatosCorporativosIDTO) XMLTransformer.XMLtoObject(persona, resultTemplate);
			// Constraints are computed here but appended only after the document checks, so
			// document errors appear first in the message.
			Set<ConstraintViolation<DatosCorporativosIDTO>> constraints = validator.validate(datosCorporativosIDTO);
			
			// Only cédula and RUC documents receive a format check; any other document type goes
			// straight to the constraint results.
			if (datosCorporativosIDTO.getDatosPersonalesIDTO().getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_CEDULA)){
				if (!frameworkValidator.validateCedula(datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento())){
					errores.append(FacturacionMessages.getString("ec.com.smx.facturacion.integracion.empresa.cedulanovalida", datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento()));
					errores.append("\n");					
				}
			}else if (datosCorporativosIDTO.getDatosPersonalesIDTO().getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)){
				// A RUC is accepted only when the framework classifies it as NATURAL; a valid RUC
				// of any other company type is also rejected.
				if (!frameworkValidator.validateTipoRUC(datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento()).equals(TipoEmpresaEnum.NATURAL)){
					errores.append(FacturacionMessages.getString("ec.com.smx.facturacion.integracion.empresa.rucnovalido", datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento()));
					errores.append("\n");					
				}
			}
			
			addErroresFromConstraints(constraints,errores);
			// Any collected error is stored as the process error and thrown; the outer catch sees
			// that error already set and keeps it rather than overwriting it.
			if (errores.length()>0){
				String mensajeError=errores.toString();
				datosCorporativosIDTO.getControlProceso().setError(mensajeError);
				throw new FacturacionException(mensajeError);
			}
	
			
			//Consulta la persona y sino existe se crea la persona
			String tipoDocumento = datosCorporativosIDTO.getDatosPersonalesIDTO().getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)?CorporativoConstantes.TIPO_DOCUMENTO_CEDULA:datosCorporativosIDTO.getDatosPersonalesIDTO().getTipoDocumento();
			// A RUC person is stored under the cédula made from the first 10 characters of the
			// RUC, so a 13-character RUC ending in 001 keeps only its leading ten characters, and
			// the type becomes cédula. Any other document is used as received.
			String numeroDocumento = datosCorporativosIDTO.getDatosPersonalesIDTO().getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)?datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento().substring(0,10):datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento();
			
			
			//Carga los datos de la persona
			PersonaDTO personaTemplate = new PersonaDTO();
			personaTemplate.setTipoDocumento(tipoDocumento);
		    personaTemplate.setNumeroDocumento(numeroDocumento);
			
		    // The lookup uses the normalized document, so a RUC message finds the same person as a
		    // cédula message for that individual.
		    PersonaDTO personaExistente = (PersonaDTO) dataGestor.findUnique(personaTemplate);
			personaVO = new PersonaVO();

			if (personaExistente == null){
				personaDTO.getId().setCodigoPersona(null);
			}else{
				personaDTO = personaExistente;
			}
			
			// For a RUC, the full number is kept separately in numeroRuc, since the document
			// fields now hold the shortened cédula.
			if (datosCorporativosIDTO.getDatosPersonalesIDTO().getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)){
				personaDTO.setNumeroRuc(datosCorporativosIDTO.getDatosPersonalesIDTO().getNumeroDocumento());	
			}
			
			personaVO.setBaseDTO(personaDTO);
			cargarDatosPersona(personaVO,datosCorporativosIDTO);
			// cargarDatosPersona copies the raw input type and number into a new person, so they
			// are reset here to the normalized cédula values; an existing person keeps its stored
			// document.
			if (personaDTO.getId().getCodigoPersona() == null){
				personaDTO.setTipoDocumento(tipoDocumento);
			    personaDTO.setNumeroDocumento(numeroDocumento);
			}
			
			
			// Registro de la persona
			personaVO.setValidarDatosCiudadano(Boolean.FALSE);
			
			try{
				// The contact queries below use the person code, so they run only after this
				// registration call.
				personasG.registrarPersona(personaVO);
				
				Integer codigoCompania = datosCorporativosIDTO.getControlProceso().getCodigoCompania().intValue();
				//Carga el contacto comisariatos
				contactoRelacionadoComisariatos = new ContactoPersonaLocalizacionRelacionadoDTO();
				contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(new DatoContactoPersonaLocalizacionDTO());
				contactoRelacionadoComisariatos.getId().setCodigoCompania(codigoCompania);
				contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
				contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setEstado(CorporativoConstantes.ESTADO_ACTIVO);
				    
				contactoRelacionadoComisariatos.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
				contactoRelacionadoComisariatos.setCodigoPersona(personaDTO.getId().getCodigoPersona());
				
				
				// Query by example on company, person, active state and the comisariatos contact
				// type of the nested dato. When nothing matches, the template itself stays in use.
				Collection<ContactoPersonaLocalizacionRelacionadoDTO> contactosRelacionadosComisariatos = dataGestor.findObjects(contactoRelacionadoComisariatos);
				
				
				//Del listado de persona localizacion seleccion el primero de la lista
				if(CollectionUtils.isNotEmpty(contactosRelacionadosComisariatos)){
					// Only the first match is used; which one that is depends on the order
					// findObjects returns.
					contactoRelacionadoComisariatos = contactosRelacionadosComisariatos.iterator().next();
				}

				DatoContactoPersonaLocalizacionDTO contactoPrincipal= new DatoContactoPersonaLocalizacionDTO();
				contactoPrincipal.setCodigoPersona(personaDTO.getId().getCodigoPersona());
				contactoPrincipal.getId().setCodigoCompania(codigoCompania);
				contactoPrincipal.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
				contactoPrincipal.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
				    
				// Checks whether the person already has an active principal contact in this
				// company; the result only decides whether one must be created later.
				Collection<DatoContactoPersonaLocalizacionDTO> contactosPrincipales = dataGestor.findObjects(contactoPrincipal);
				
				//Del listado de persona localizacion seleccion el primero de la lista
				if(CollectionUtils.isNotEmpty(contactosPrincipales)){
					contactoPrincipal = contactosPrincipales.iterator().next();
				}else{
					// Null marks the absence of a principal contact and triggers
					// crearContactoPrincipal further down.
					contactoPrincipal = null;
				}				
				
				
				//Cargar los datos del contacto
				cargarDatosContacto(personaDTO, contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO(), datosCorporativosIDTO);
				
				
				//************************************COMISARIATOS*******************************************************************************
				if (contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().getId().getSecuencialContacto() == null){  
					
					//Crea nuevo dato de contacto para comisariatos
					contactoRelacionadoComisariatos.getId().setCodigoCompania(codigoCompania);
					contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().getId().setCodigoCompania(codigoCompania);
					contactoRelacionadoComisariatos.setCodigoPersona(personaDTO.getId().getCodigoPersona());
					
					DatoContactoPersonaLocalizacionDTO datoContacto2 = contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO();	
					datoContacto2.setCodigoPersona(personaDTO.getId().getCodigoPersona());
					datoContacto2.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
					datoContacto2.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
					
					// The dato must be created first because the relation below copies its
					// generated secuencial and userId.
					dataGestor.create(datoContacto2);
					
					contactoRelacionadoComisariatos.setSecuencialContacto(datoContacto2.getId().getSecuencialContacto());
					contactoRelacionadoComisariatos.setUserId(datoContacto2.getUserId());
					dataGestor.create(contactoRelacionadoComisariatos);
				}else if(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().getId().getSecuencialContacto() != null){      
					//actualizar dato de contacto comisariatos
					DatoContactoPersonaLocalizacionDTO datoContacto2 = contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO();	
					datoContacto2.setCodigoPersona(personaDTO.getId().getCodigoPersona());
					datoContacto2.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
					datoContacto2.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
					// The dato and the relation are updated separately. The nested dato is
					// detached from the relation during its update and only reattached after
					// detach, so the object handed to crearContactoPrincipal still holds it.
					dataGestor.update(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
					contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(null);
					contactoRelacionadoComisariatos.setUserId(datoContacto2.getUserId());
					dataGestor.update(contactoRelacionadoComisariatos);
					
					// Desvincula el contacto relacionado y le vuelve a asignar el dato de contacto
					dataGestor.detach(contactoRelacionadoComisariatos);
					
					contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(datoContacto2);
					
				}
				
				
				//**************************************PRINCIPAL*********************************************************************************
				//Crea un nuevo dato contacto 
				if (contactoPrincipal == null){
					
					// Receives the comisariatos relation, which now carries a persisted dato, as
					// its source.
					crearContactoPrincipal(contactoRelacionadoComisariatos);
				}
				
				//Si es un cliente  de facturacion se crea el cliente de facturacion
				if (datosCorporativosIDTO.getDatosPersonalesIDTO().getCodigoJDE() != null){
					// Runs only for messages that carry a codigoJDE, the same field that
					// cargarDatosPersona converted into the person's JDE code.
					crearClienteFacturacion(null,null,personaVO);
				}
					
			}catch(CorporativoException e){
				// The service failure is turned into a readable message that names the document,
				// followed by the per-field errors held in the VO.
				errores.append("No se puede registrar los datos de la persona con el número de documento: '"+personaDTO.getNumeroDocumento()+"' tipo:"+personaDTO.getTipoDocumento()+"\n");
				errores.append(getErroresFromVO(personaVO));
				datosCorporativosIDTO.getControlProceso().setError(errores.toString());
				// Rethrown as FacturacionException; the outer catch keeps this error text because
				// it is no longer empty.
				throw new FacturacionException(datosCorporativosIDTO.getControlProceso().getError(),e);
			}
			 // Reached only when every step above succeeded.
			 datosCorporativosIDTO.getControlProceso().setResultado(UtilIntegracionFACT.PROCESADO);	
		}catch(Exception e){
			LogFacturacion.getLog().error("Error al registrar la persona:",e);
			// Keeps a more specific error written earlier; only an exception with no prior error
			// text supplies its own message.
			if(StringUtils.isEmpty(datosCorporativosIDTO.getControlProceso().getError()))
			datosCorporativosIDTO.getControlProceso().setError(e.getMessage());
			datosCorporativosIDTO.getControlProceso().setResultado(UtilIntegracionFACT.NOPROCESADO);
			// The caller always receives a FacturacionException, after the NOPROCESADO result has
			// been recorded.
			throw new FacturacionException(e);
		}finally{
			// Timestamp pattern of year-month-day, a colon, then hour and minute, as written into
			// the reply.
			SimpleDateFormat formatoFechaHora = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
			datosCorporativosIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar"));
			datosCorporativosIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.datos.corporativos"));
			datosCorporativosIDTO.getControlProceso().setFechaHora(formatoFechaHora.format(ConverterUtil.getCurrentDate()));
			// Runs on success and on failure alike; an exception thrown here replaces any
			// exception already propagating from the catch.
			enviarRespuestaRegistroPersona(id,datosCorporativosIDTO,UtilIntegracionFACT.XSL_GESTIONAR_DATOS_CORPORATIVO_OUT, FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.datos.corporativos"));
		}
	}
	
	
	
	
	
	/**
	 * Envia la respuesta del registro de la persona a la cola de salida
	 * @param datosPersonales
	 * @throws FacturacionException
	 */
	private void enviarRespuestaRegistroPersona(byte[] id, DatosCorporativosIDTO datosPersonales, String plantillaOUT, String colaSalida) throws FacturacionException {
		// Maps the DTO back to XML under the same root key used for input, applies the outbound
		// template, and sends the UTF-8 text as a reply tied to the request id.
		IntegrationServiceI integrationService = null;
		try {
			LOG.info("Conexi\u00ef\u00bf\u00bdn de respuesta iniciada al SISTAR");
			integrationService = FACTURACIONIntegracion.iniciarConexion("", colaSalida);
			HashMap<String,Object> objetoHM = new HashMap<String,Object>();
			// Must match the key used in registrarPersona so that the mapping writes the same root
			// element.
			objetoHM.put("GestionarDatosCorp", datosPersonales);			

			Document doc = (Document) XMLTransformer.ObjectToXML(objetoHM, datosPersonales);                        
			
			Document output = (Document) XSLTransformer.transformDocument(doc, plantillaOUT, IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);
			ByteArrayOutputStream oStream = (ByteArrayOutputStream) MessageTransformer.toOutputStream(output);
			
			// Sent as a reply type message carrying the inbound id, so the receiver can match it
			// to the original request.
			integrationService.sendMessage(IntegrationUtil.TIPO_MSG_REPLY, oStream.toString(IntegrationUtil.FORMATO_MSG_SALIDA_UTF_8), id);
		} catch (FacturacionException sicEx) {
			// Both branches wrap the cause in the same message, so callers see one failure type
			// whatever the source.
			throw new FacturacionException("Error al intentar enviar la respuesta a la cola de mensajes del SIC", sicEx);	
		} catch (Exception ie) {
			throw new FacturacionException("Error al intentar enviar la respuesta a la cola de mensajes del SIC", ie);
		} finally {
			FACTURACIONIntegracion.detenerConexion(integrationService);
		}
	}
	
	
	

	
	/**
	 * Se carga los datos de la persona
	 * @param personaVO
	 * @param datosPersonales
	 * @throws FacturacionException 
	 */
	private void cargarDatosPersona(PersonaVO personaVO,
			DatosCorporativosIDTO datosPersonales) throws FacturacionException {
		
		PersonaDTO personaDTO = (PersonaDTO) personaVO.getBaseDTO();
		
			// Names, document and gender are copied only for a person without a code, so an
			// existing person keeps its stored identity fields.
			if (personaDTO.getId().getCodigoPersona() == null) {
				personaDTO.setNumeroDocumento(datosPersonales
						.getDatosPersonalesIDTO().getNumeroDocumento());
				personaDTO.setTipoDocumento(datosPersonales
						.getDatosPersonalesIDTO().getTipoDocumento());
				personaDTO.setPrimerNombre(datosPersonales
						.getDatosPersonalesIDTO().getPrimerNombre());
				personaDTO.setPrimerApellido(datosPersonales
						.getDatosPersonalesIDTO().getPrimerApellido());
				personaDTO.setSegundoNombre(datosPersonales
						.getDatosPersonalesIDTO().getSegundoNombre());
				personaDTO.setSegundoApellido(datosPersonales
						.getDatosPersonalesIDTO().getSegundoApellido());
				
				personaDTO.setGeneroPersona(datosPersonales
                        .getDatosPersonalesIDTO().getGeneroPersona());
                personaDTO.setGeneroPersonaTIC(TiposCatalogoConstantes.TIPO_GENERO_PERSONA);


			}
		
		
		try {
			// The birth date, activity, civil status, origin, JDE code, spouse link and userId are
			// overwritten on every call, for both new and existing persons.
			personaDTO.setFechaNacimiento(UtilIntegracionFACT.FORMATEADOR_FECHA
					.parse(datosPersonales.getDatosPersonalesIDTO()
							.getFechaNacimiento()));
		} catch (ParseException e) {
			// The parse failure is replaced by a fixed message, so the offending text is not
			// included.
			throw new FacturacionException(
					"El formato de la fecha de nacimiento es invalida");
		}
		
		
		personaDTO
				.setCodigoActividad(StringUtils.trimToNull(datosPersonales
						.getDatosPersonalesIDTO().getCodigoActividadPersona()));
		personaDTO
				.setCodigoActividadTIC(TiposCatalogoConstantes.TIPO_ACTIVIDAD_PERSONA);
		personaDTO.setActividadPersona(datosPersonales
				.getDatosPersonalesIDTO().getActividadPersona());
		personaDTO.setEstadoCivil(datosPersonales.getDatosPersonalesIDTO()
				.getEstadoCivil());
		personaDTO
				.setEstadoCivilTIC(TiposCatalogoConstantes.TIPO_ESTADO_CIVIL);
		
		//Cargando los datos de auditiria
		personaDTO.setOrigenDato(datosPersonales.getOrigenDato());
		personaDTO.setOrigenDatoTIC(TiposCatalogoConstantes.TIPO_ORIGEN_DATO);
		
		// Dato del cliente de facturacion
		if (!datosPersonales.getDatosPersonalesIDTO().getCodigoJDE().isEmpty())
			personaDTO.setCodigoJDE(Integer.valueOf(datosPersonales.getDatosPersonalesIDTO().getCodigoJDE()));
		
		
		// Carga datos del conyuge
		if (StringUtils.isNotEmpty(datosPersonales.getDatosPersonalesIDTO()
				.getNumeroDocumentoConyuge())
				&& !datosPersonales.getDatosPersonalesIDTO()
						.getNumeroDocumentoConyuge()
						.equals(datosPersonales.getDatosPersonalesIDTO()
								.getNumeroDocumento())) {
			// A spouse is handled only when their document is present and differs from the
			// person's own; the lookup always assumes a cédula.
			PersonaDTO conyuge = new PersonaDTO();
			conyuge.setTipoDocumento(CorporativoConstantes.TIPO_DOCUMENTO_CEDULA);
			conyuge.setNumeroDocumento(datosPersonales.getDatosPersonalesIDTO().getNumeroDocumentoConyuge());
			PersonaDTO conyugeEncontrado = (PersonaDTO) dataGestor.findUnique(conyuge);
			// An existing spouse is only linked; none of their data is updated from the message.
			if (conyugeEncontrado != null) {
				conyuge = conyugeEncontrado;
			} else {
				// Si el conyuge no existe se necesita crearlo
				if (datosPersonales.getDatosPersonalesIDTO()
						.getPrimerNombreConyuge() == null
						|| datosPersonales.getDatosPersonalesIDTO()
								.getPrimerApellidoConyuge() == null) {
					// A missing spouse can be created only with a first name and a first surname;
					// without them the whole registration fails.
					throw new FacturacionException(
							"El primer nombre y primer apellido del cónyuge es requerido");
				}
				conyuge.setPrimerNombre(datosPersonales.getDatosPersonalesIDTO()
						.getPrimerNombreConyuge());
				conyuge.setSegundoNombre(datosPersonales.getDatosPersonalesIDTO()
						.getSegundoNombreConyuge());
				conyuge.setPrimerApellido(datosPersonales
						.getDatosPersonalesIDTO().getPrimerApellidoConyuge());
				conyuge.setSegundoApellido(datosPersonales
						.getDatosPersonalesIDTO().getSegundoApellidoConyuge());
				conyuge.setEstadoCivil(datosPersonales.getDatosPersonalesIDTO()
						.getEstadoCivil());
				conyuge.setEstadoCivilTIC(TiposCatalogoConstantes.TIPO_ESTADO_CIVIL);
				// The new spouse takes the same civil status, origin and audit user as the main
				// person.
				conyuge.setUserId(datosPersonales.getUsuarioAuditoria());
				
				conyuge.setOrigenDato(datosPersonales.getOrigenDato());
				
				// Registered before the main person, so the spouse has a code available to link
				// below.
				personasG.registrarPersona(new PersonaVO(conyuge));
			}

			// The code comes from either the found spouse or the one just registered.
			personaDTO.setCodigoPersonaConyuge(conyuge.getId().getCodigoPersona());
		} else {
			// A message without a spouse, or one naming the person as their own spouse, clears any
			// spouse link stored before.
			personaDTO.setCodigoPersonaConyuge(null);
		}

		// Cargando atributos de auditoria del usuario logeado
		// En la actualización y creación
		personaDTO.setUserId(datosPersonales.getUsuarioAuditoria());
		
		
	}
	
	
	
/*
 * Handles an incoming XML message that registers a company and one of its locations. The message
 * is transformed with an XSL template and mapped onto a DatosCorporativosIDTO, then the RUC and
 * the bean constraints are checked. If the company is new, it is created with a head-office
 * location. If it already exists, it is updated, and the location matching the received JDE code
 * is created as a branch or updated together with its contacts. A billing client is then created
 * for the RUC. Each failure writes its text into the control-process object before rethrowing, and
 * the finally block always sends that object as the reply to the output queue.
 */
/**
 * The only state is the collaborators below; dataGestor and empresasG are dereferenced with no
 * null check by every persistence step.
 */
	
	@Override
	public void registrarEmpresaLocalizacion(Document mensaje,  byte [] id, String idGestorColas) throws FacturacionException {
		// Declared outside the try so the catch and finally blocks can reach them.
		EmpresaVO empresaVO = null;
		LocalizacionVO localizacionVO = null;
		DatosCorporativosIDTO datosCorporativosIDTO = null;
		StringBuilder errores = new StringBuilder();
		ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos = null;
		LocalizacionIDTO localizacionIDTO = null;
				
		try {	
			datosCorporativosIDTO = new DatosCorporativosIDTO();
			datosCorporativosIDTO.setEmpresaIDTO(new EmpresaIDTO());
			localizacionIDTO = new LocalizacionIDTO();
			HashMap<String,Object> datosEmpresa;
			Document document;
			
			document = XSLTransformer.transformDocument(mensaje, UtilIntegracionFACT.XSL_GESTIONAR_DATOS_CORPORATIVO_IN, IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);
			datosEmpresa = new HashMap<String,Object>();
			// Element names map to target objects: "GestionarDatosCorp" fills the root DTO and
			// each "item" fills a LocalizacionIDTO. The returned object replaces the pre-built
			// root.
			datosEmpresa.put("GestionarDatosCorp", datosCorporativosIDTO);
			datosEmpresa.put("item", localizacionIDTO);
			datosCorporativosIDTO = (DatosCorporativosIDTO) XMLTransformer.XMLtoObject(datosEmpresa, document);

			Set<ConstraintViolation<EmpresaIDTO>> constraints = validator.validate(datosCorporativosIDTO.getEmpresaIDTO());
			// Only the first detail entry is validated. An empty detail collection makes next()
			// throw NoSuchElementException, which the outer catch turns into a NOPROCESADO reply.
			Set<ConstraintViolation<LocalizacionIDTO>> constraintsLoc = validator.validate(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next());
			
			TipoEmpresaEnum tipoRucEmpresa = frameworkValidator.validateTipoRUC(datosCorporativosIDTO.getEmpresaIDTO().getNumeroRUC());
			
			// An invalid RUC gets the localized message, and a natural-person RUC gets a text
			// saying it must be registered as a person. Each entry ends with a newline so several
			// errors stay readable.
			if(datosCorporativosIDTO.getEmpresaIDTO().getNumeroRUC()!=null&& tipoRucEmpresa.equals(TipoEmpresaEnum.NOVALIDA)){
				errores.append(FacturacionMessages.getString("ec.com.smx.facturacion.integracion.empresa.rucnovalido",datosCorporativosIDTO.getEmpresaIDTO().getNumeroRUC()));
				errores.append("\n");
			}else if(tipoRucEmpresa.equals(TipoEmpresaEnum.NATURAL)){
				errores.append("El RUC ");
				errores.append(datosCorporativosIDTO.getEmpresaIDTO().getNumeroRUC());
				errores.append(" no es valido para ser registrado como empresa, tiene que ser registrado como persona");
				errores.append("\n");
			}
			addErroresFromConstraints(constraints, errores);
			addErroresFromConstraints(constraintsLoc, errores);
			// All RUC and constraint messages are gathered before failing, so the reply lists
			// every problem at once. The text is stored in the control process so the outer catch
			// keeps it instead of the bare exception message.
			if(errores.length()>0) {
				String mensajeError = errores.toString();
				datosCorporativosIDTO.getControlProceso().setError(mensajeError);
				throw new FacturacionException(mensajeError);
			}
			// Each VO wraps the same DTO instance, so later changes to empresaDTO or
			// localizacionDTO are what empresasG receives through the VO.
			EmpresaDTO empresaDTO = new EmpresaDTO();
			empresaVO = new EmpresaVO(empresaDTO);
			LocalizacionDTO localizacionDTO = new LocalizacionDTO();
			localizacionVO = new LocalizacionVO(localizacionDTO);
			
			// The fields set here form the search template that findUnique receives: company code
			// from the control process, RUC, active status and a one-element location list.
			empresaDTO.getId().setCodigoCompania(datosCorporativosIDTO.getControlProceso().getCodigoCompania().intValue());
			empresaDTO.setNumeroRuc(datosCorporativosIDTO.getEmpresaIDTO().getNumeroRUC());
			empresaDTO.setEstadoEmpresa(CorporativoConstantes.ESTADO_ACTIVO);
			empresaDTO.setLocalizaciones(new ArrayList<LocalizacionDTO>());
			empresaDTO.getLocalizaciones().add(new LocalizacionDTO());
			EmpresaDTO empresaAux;
			try {
				// Only CorporativoException gets a specific message here; any other exception
				// reaches the outer catch, which falls back to the exception's own message.
				empresaAux = (EmpresaDTO) dataGestor.findUnique(empresaDTO);
			} catch (CorporativoException e) {
				String mensajeError = "No se puede obtener los datos de la empresa con el RUC: '" + empresaDTO.getNumeroRuc() + "'\n";
				datosCorporativosIDTO.getControlProceso().setError(mensajeError);
				throw new FacturacionException(mensajeError,e);
			}
			
			// No match means a new company. The template location list is dropped, the data is
			// loaded from the message, the company is created, and then its head-office location
			// (TIPOLOCALIZACION_MATRIZ) is created.
			if(empresaAux==null) {
				empresaDTO.setLocalizaciones(null);
				cargarDatosEmpresa(empresaDTO,datosCorporativosIDTO);
				try {
					// Both names copy the business name, which cargarDatosEmpresa has just filled.
					empresaDTO.setNombreComercialEmpresa(empresaDTO.getRazonSocialEmpresa());
					empresaDTO.setNombreCortoEmpresa(empresaDTO.getRazonSocialEmpresa());
					empresasG.crearEmpresa(empresaVO);
				} catch (CorporativoException e) {
					errores.append("No se puede crear la empresa con el RUC:'" + empresaDTO.getNumeroRuc() + "'\n");
					errores.append(getErroresFromVO(empresaVO));
					datosCorporativosIDTO.getControlProceso().setError(errores.toString());
					throw new FacturacionException(errores.toString(),e);
				}
				try{
					contactoRelacionadoComisariatos = new ContactoPersonaLocalizacionRelacionadoDTO();
					crearLocalizacion(empresaDTO,localizacionVO,contactoRelacionadoComisariatos,datosCorporativosIDTO,CorporativoConstantes.TIPOLOCALIZACION_MATRIZ);
				}catch (CorporativoException e) {
					errores.append("No se puede crear la localizacion matriz de la empresa con el RUC:'" + empresaDTO.getNumeroRuc() + "'\n");
					errores.append(getErroresFromVO(localizacionVO));
					datosCorporativosIDTO.getControlProceso().setError(errores.toString());
					throw new FacturacionException(errores.toString(),e);
				}
			}else {
				// The persisted DTO replaces the template, so it must be re-wrapped in the VO;
				// until then empresaVO still points at the template.
				empresaDTO = empresaAux;
				cargarDatosEmpresa(empresaDTO,datosCorporativosIDTO);
				try {
					empresaVO.setBaseDTO(empresaDTO);
					// Forcing the active status means a previously inactive company is reactivated
					// by this message.
					empresaDTO.setEstadoEmpresa(CorporativoConstantes.ESTADO_ACTIVO);
					empresaDTO.setNumeroRuc(null);
					empresaDTO.setRazonSocialEmpresa(null);
					empresaDTO.setOrigenDato(null);
					dataGestor.dynamicUpdate(empresaVO);
				} catch (Exception e) {
					errores.append("No se puede actualizar la empresa con el RUC:'" + empresaDTO.getNumeroRuc() + "'\n");
					errores.append(getErroresFromVO(empresaVO));
					datosCorporativosIDTO.getControlProceso().setError(errores.toString());
					throw new FacturacionException(errores.toString(),e);
				}			
				// Busca entre las localizaciones de la empresa la que tenga el codigo JDE recibido
				LocalizacionDTO localizacionAux = null;
				if(CollectionUtils.isNotEmpty(empresaDTO.getLocalizaciones())) {
					// The JDE code arrives as a string and is parsed to Integer so that the
					// equals-based predicate can match the codigoJDE property. For example, "105"
					// matches a location whose codigoJDE is Integer 105. A non-numeric code throws
					// NumberFormatException and ends in the outer catch.
					Integer codigoJDE = Integer.valueOf(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getCodigoJDE());
					LocalizacionDTO localizacion = (LocalizacionDTO) CollectionUtils.find(empresaDTO.getLocalizaciones(), new BeanPropertyValueEqualsPredicate("codigoJDE",codigoJDE));
					if(localizacion != null) {
						localizacionAux = localizacion;
					}
				}
				// No location carries that JDE code, so a new branch (TIPOLOCALIZACION_SUCURSAL)
				// is created for the existing company.
				if(localizacionAux==null) {
					try{
						contactoRelacionadoComisariatos = new ContactoPersonaLocalizacionRelacionadoDTO();
						crearLocalizacion(empresaDTO,localizacionVO,contactoRelacionadoComisariatos,datosCorporativosIDTO,CorporativoConstantes.TIPOLOCALIZACION_SUCURSAL);
					}catch (CorporativoException e) {
						errores.append("No se puede actualizar los datos de la localizacion matriz de la empresa con el RUC:'" + empresaDTO.getNumeroRuc() + "'\n");
						errores.append(getErroresFromVO(localizacionVO));
						datosCorporativosIDTO.getControlProceso().setError(errores.toString());
						throw new FacturacionException(errores.toString(),e);
					}	
				}else {
					localizacionDTO = localizacionAux;
					// Query-by-example for the active comisariatos-type related contact of the
					// matched location. When one is found it replaces the template. Otherwise the
					// template keeps a null codigoContactoRelacionado, which later selects
					// creation instead of update.
					contactoRelacionadoComisariatos = new ContactoPersonaLocalizacionRelacionadoDTO();
					contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(new DatoContactoPersonaLocalizacionDTO());
					contactoRelacionadoComisariatos.getId().setCodigoCompania(localizacionDTO.getId().getCodigoCompania());
					contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
					contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setEstado(CorporativoConstantes.ESTADO_ACTIVO);
					contactoRelacionadoComisariatos.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
					contactoRelacionadoComisariatos.setCodigoLocalizacion(localizacionDTO.getId().getCodigoLocalizacion());
					Collection<ContactoPersonaLocalizacionRelacionadoDTO> contactosRelacionadosComisariatos = dataGestor.findObjects(contactoRelacionadoComisariatos);
					if(CollectionUtils.isNotEmpty(contactosRelacionadosComisariatos)) {
						contactoRelacionadoComisariatos = contactosRelacionadosComisariatos.iterator().next();
					}
					// Same lookup for the active principal contact. A null result means none
					// exists, and a new principal contact is created below.
					DatoContactoPersonaLocalizacionDTO contactoPrincipal = new DatoContactoPersonaLocalizacionDTO();
					contactoPrincipal.setCodigoLocalizacion(localizacionDTO.getId().getCodigoLocalizacion());
					contactoPrincipal.getId().setCodigoCompania(localizacionDTO.getId().getCodigoCompania());
					contactoPrincipal.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
					contactoPrincipal.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
					Collection<DatoContactoPersonaLocalizacionDTO> contactosPrincipales = dataGestor.findObjects(contactoPrincipal);
					if(CollectionUtils.isNotEmpty(contactosPrincipales)) {
						contactoPrincipal = contactosPrincipales.iterator().next();
					}else {
						contactoPrincipal = null;
					}
					try{
						localizacionVO.setBaseDTO(localizacionDTO);
						// The location is saved first. The related contact's data is then
						// refreshed from the message, and only after that is the principal contact
						// derived from it.
						actualizarLocalizacion(empresaDTO, localizacionVO,datosCorporativosIDTO);
						cargarDatosContacto(localizacionDTO, contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO(),datosCorporativosIDTO);
						if(contactoRelacionadoComisariatos.getId().getCodigoContactoRelacionado()==null) {
							crearContactoRelacionado(localizacionDTO.getId().getCodigoCompania(), localizacionDTO.getId().getCodigoLocalizacion(), contactoRelacionadoComisariatos);
						}else {
							actualizarContactoRelacionado(contactoRelacionadoComisariatos);
						}
						if(contactoPrincipal==null) {
							crearContactoPrincipal(contactoRelacionadoComisariatos);
						}else {
							// The serialized copy takes the principal contact's id, but only its
							// userId is carried over. The existing principal is refilled from the
							// message and then updated with the principal type and this system's code.
							DatoContactoPersonaLocalizacionDTO contactoPrincipalAux = SerializationUtils.clone(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
							contactoPrincipalAux.setId(contactoPrincipal.getId());
							cargarDatosContacto(localizacionDTO, contactoPrincipal, datosCorporativosIDTO);
							contactoPrincipal.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
							contactoPrincipal.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
							contactoPrincipal.setUserId(contactoPrincipalAux.getUserId());
							dataGestor.update(contactoPrincipal);
						}
					}catch (CorporativoException e) {
						errores.append("No se puede crear la localizacion matriz de la empresa con el RUC:'" + empresaDTO.getNumeroRuc() + "'\n");
						errores.append(getErroresFromVO(localizacionVO));
						datosCorporativosIDTO.getControlProceso().setError(errores.toString());
						throw new FacturacionException(errores.toString(),e);
					}	
				}
			}
			try {
				// Runs on every path (new company, new branch or updated location) with whichever
				// location the VO wraps at this point.
				crearClienteFacturacion(datosCorporativosIDTO.getEmpresaIDTO().getNumeroRUC(), localizacionVO, null);
			} catch (FacturacionException e) {
				// The client error is appended to any earlier text so the reply keeps the full
				// history.
				errores.append(e.getMessage());
				errores.append("\n");
				datosCorporativosIDTO.getControlProceso().setError(errores.toString());
				throw e;
			}
			datosCorporativosIDTO.getControlProceso().setResultado(UtilIntegracionFACT.PROCESADO);
		} catch (Exception e) {
			// Any failure marks the reply NOPROCESADO. The specific error text set earlier is
			// kept, and the exception message is used only when none was set. Even a
			// FacturacionException is wrapped again.
			datosCorporativosIDTO.getControlProceso().setResultado(UtilIntegracionFACT.NOPROCESADO);
			if(StringUtils.isEmpty(datosCorporativosIDTO.getControlProceso().getError())){
				datosCorporativosIDTO.getControlProceso().setError(e.getMessage());
			}
			LOG.error("Error al intentar procesar el registro de la empresa", e);
			throw new FacturacionException(e);
		} finally {
			// La respuesta se envia a la cola de salida tanto en caso de exito como de error
			SimpleDateFormat formatoFechaHora = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
			// The timestamp pattern gives year-month-day, then hour:minute with no seconds,
			// separated by a colon.
			datosCorporativosIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar"));
			datosCorporativosIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.datos.corporativos"));
			datosCorporativosIDTO.getControlProceso().setFechaHora(formatoFechaHora.format(ConverterUtil.getCurrentDate()));
			// Runs before any exception leaves the method, so the caller's queue always gets a
			// reply keyed by the incoming id. If sending throws, that exception replaces the
			// pending one.
			enviarRespuestaRegistroEmpresaLocalizacion(id,datosCorporativosIDTO,UtilIntegracionFACT.XSL_GESTIONAR_DATOS_CORPORATIVO_OUT,FacturacionMessages.getString("ec.com.smx.sic.integracion.conexion.salidaCola.registrar.datos.corporativos"));
		}		
	}

	/**
	 * Fills the location from the message with the given type, uses the service address as the
	 * location address and creates it. Then it builds the contact data, attaches it to the related
	 * contact, and creates the principal copy and the related contact. The location's company and
	 * location codes are read after creation, so the location must be created first.
	 */
	private void crearLocalizacion(EmpresaDTO empresaDTO, LocalizacionVO localizacionVO, ContactoPersonaLocalizacionRelacionadoDTO contatoRelacionado,DatosCorporativosIDTO registroEmpresa, String tipoLocalizacion) throws FacturacionException {
		LocalizacionDTO localizacionDTO;
		// Works on the DTO held by the VO, so the data loaded here is exactly what
		// empresasG.crearLocalizacion persists.
		localizacionDTO = (LocalizacionDTO) localizacionVO.getBaseDTO();
		cargarDatosLocalizacion(empresaDTO, localizacionDTO,registroEmpresa,tipoLocalizacion);
		localizacionDTO.setDireccionLocalizacion(localizacionDTO.getDireccionServicios());
		empresasG.crearLocalizacion(localizacionVO);
		DatoContactoPersonaLocalizacionDTO datoContactoRelacionado = new DatoContactoPersonaLocalizacionDTO();
		cargarDatosContacto(localizacionDTO,datoContactoRelacionado, registroEmpresa);
		contatoRelacionado.setDatoContactoPersonaLocalizacionDTO(datoContactoRelacionado);	
		crearContactoPrincipal(contatoRelacionado);
		crearContactoRelacionado(localizacionDTO.getId().getCodigoCompania(), localizacionDTO.getId().getCodigoLocalizacion(), contatoRelacionado);
	}

	/**
	 * Loads the message data using the location's stored type, and saves the location as head
	 * office (TIPOLOCALIZACION_MATRIZ) only when no type is stored.
	 */
	private void actualizarLocalizacion(EmpresaDTO empresaDTO,LocalizacionVO localizacionVO,
			DatosCorporativosIDTO registroEmpresa) throws FacturacionException {
		LocalizacionDTO localizacionDTO;
		localizacionDTO = (LocalizacionDTO) localizacionVO.getBaseDTO();
		cargarDatosLocalizacion(empresaDTO, localizacionDTO,registroEmpresa,localizacionDTO.getTipoLocalizacion());
		if (localizacionDTO.getTipoLocalizacion() == null)
			localizacionDTO.setTipoLocalizacion(CorporativoConstantes.TIPOLOCALIZACION_MATRIZ);
		empresasG.actualizarLocalizacion(localizacionVO);
	}

	// Crea el contacto principal como copia del dato de contacto del contacto relacionado
	private void crearContactoPrincipal(ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos) {
		// A serialization deep copy, so changing the copy leaves the related contact's data
		// untouched. Clearing the sequence lets create assign a new key instead of reusing the
		// source contact's.
		DatoContactoPersonaLocalizacionDTO contactoPrincipal = SerializationUtils.clone(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
		contactoPrincipal.getId().setSecuencialContacto(null);
		contactoPrincipal.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
		contactoPrincipal.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
		contactoPrincipal.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
		dataGestor.create(contactoPrincipal);
	}

	
/*
 * Checks billing clients against the financial client record found by codigoJDE, and registers a
 * billing ClienteDTO when none exists yet for that code. Private helpers copy incoming
 * DatosCorporativosIDTO data onto location and contact DTOs, and persist contacts and their
 * relation rows through dataGestor. Other helpers join validation messages into text and send an
 * XML reply to a message queue. The only state shared between calls is the three collaborator
 * fields, which must be non-null before any method that uses them runs.
 */

	/**
	 * Crea la informacion de relacionada de la persona y sus contactos
	 * @param codigoCompania
	 * @param codigoLocalizacion
	 * @param contactoRelacionadoComisariatos
	 */
	private void crearContactoRelacionado(Integer codigoCompania, Long codigoLocalizacion,
			ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos) {
		// The company code is written both on the relation id and on the nested contact id, so the
		// two rows created below belong to the same company.
		contactoRelacionadoComisariatos.getId().setCodigoCompania(codigoCompania);
		contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().getId().setCodigoCompania(codigoCompania);
		contactoRelacionadoComisariatos.setCodigoLocalizacion(codigoLocalizacion);

		DatoContactoPersonaLocalizacionDTO datoContacto = contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO();

		datoContacto.setCodigoLocalizacion(codigoLocalizacion);
		// codigoSistema comes from the message resources, the same key used by every contact
		// helper in this class, so all contacts written here carry one system code.
		datoContacto.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
		datoContacto.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
		// The contact sequence is cleared before create; the value present on the id after create
		// is what gets copied onto the relation at the next step.
		datoContacto.getId().setSecuencialContacto(null);
		datoContacto.setEstado(CorporativoConstantes.ESTADO_ACTIVO);

		// CREA LA INFORMACION DE CONTACTO DE LA PERSONA
		this.dataGestor.create(datoContacto);

		// SE CARGA EL SECUENCIA DEL CONTACTO
		contactoRelacionadoComisariatos.setSecuencialContacto(datoContacto.getId().getSecuencialContacto());
		// The nested contact is removed before the relation is created, so create receives the
		// relation linked to its contact only through secuencialContacto. It is put back after
		// detach.
		contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(null);
		// SE ACTUALIZAN LA INFORMACION DE LOS CONTACTOS
		contactoRelacionadoComisariatos.setUserId(datoContacto.getUserId());
		contactoRelacionadoComisariatos.setEstado(CorporativoConstantes.ESTADO_ACTIVO);

		// CREA LA INFORMACION RELACIONADA DEL CONTACTO
		this.dataGestor.create(contactoRelacionadoComisariatos);

		// Detach comes before the contact is restored, so putting the reference back changes only
		// the in-memory object the caller still holds, which ends up complete again.
		this.dataGestor.detach(contactoRelacionadoComisariatos);
		// SE CARGA EL CONTACTO DE NUEVO
		contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(datoContacto);
	}

	/**
	 * Actualiza la informacion relacionada de la persona y sus contactos
	 * @param contactoRelacionadoComisariatos
	 */
	private void actualizarContactoRelacionado(ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos) {
		// Unlike creation, no company, location, state or sequence is set here; the contact must
		// already carry its full id, because its secuencialContacto is copied onto the relation
		// before both are updated.
		DatoContactoPersonaLocalizacionDTO datoContacto = contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO();

		datoContacto.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
		datoContacto.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);

		// ACTUALIZA LA INFORMACION DE CONTACTO DE LA PERSONA
		this.dataGestor.update(datoContacto);

		contactoRelacionadoComisariatos.setSecuencialContacto(datoContacto.getId().getSecuencialContacto());
		// The same null, update, detach and restore order as in creation, so the relation is
		// updated without its nested contact and the caller gets it back whole.
		contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(null);

		// ACTUALIZA LA INFORMACION RELACIONADA DE LA PERSONA HACIA EL SISTEMA
		this.dataGestor.update(contactoRelacionadoComisariatos);

		this.dataGestor.detach(contactoRelacionadoComisariatos);
		// SE CARGA EL CONTACTO DE NUEVO
		contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(datoContacto);
	}

	/**
	 * Crea el cliente de facturacion en el sistema
	 * @param numeroDocumento
	 * @param localizacionVO
	 * @param personaVO
	 * @throws FacturacionException
	 */
	@Override
	public void crearClienteFacturacion(String numeroDocumento, LocalizacionVO localizacionVO, PersonaVO personaVO)
			throws FacturacionException {
		// A FacturacionException passes through unchanged, and any other exception is wrapped.
		// When both arguments are null nothing happens, and when both are given only the location
		// branch runs.
		try {
			if(localizacionVO != null) {
				LOG.info("Crear Clente facturacion por empresa");
				LocalizacionDTO localizacionDTO = localizacionVO.getBaseDTO();
				ClienteJDEDTO clienteJDE = new ClienteJDEDTO();
				// The location's codigoJDE must exist in the financial data; a null lookup result
				// stops the process with an exception naming the code.
				clienteJDE.getId().setCodigoJDE(localizacionDTO.getCodigoJDE());
				clienteJDE = this.clienteG.obtenerClienteJDEByObject(clienteJDE);
				if(clienteJDE == null){
					throw new FacturacionException("El código JDE "+ localizacionDTO.getCodigoJDE() +" no existe en la base de datos financiera.");
				}
				else if(!clienteJDE.getNumeroDocumento().equals(numeroDocumento)) {
					// For a company the financial record's document must equal numeroDocumento
					// exactly; for example "0990001" against "0990002" throws before any billing
					// client is touched.
					throw new FacturacionException("El número de documento "+ numeroDocumento +" de la empresa, no coincide con el número de documento "
							+ clienteJDE.getNumeroDocumento() + " del cliente de facturación en la base de datos financiera.");
				}
				ClienteDTO clienteFactDTO = new ClienteDTO();
				clienteFactDTO.setCodigoJDE(localizacionDTO.getCodigoJDE());
				// The search uses codigoJDE as the only filter; with results, only the first
				// element is kept, so duplicates under one code are ignored.
				SearchResultDTO<ClienteDTO> clienteSearchFact = this.facturacionG.obtenerClienteByObjectPaged(clienteFactDTO, null);
				if(clienteSearchFact != null && !clienteSearchFact.getResults().isEmpty()) {
					clienteFactDTO = clienteSearchFact.getResults().iterator().next();
				}else {
					clienteFactDTO = null;
				}
				// Registration happens only when no billing client exists for the code, so a
				// repeated call with the same codigoJDE finds the first client and registers
				// nothing.
				if (clienteFactDTO == null){
					clienteFactDTO = new ClienteDTO();
					// In this branch the company comes from the location's id, while the person
					// branch reads it from a message property.
					clienteFactDTO.getId().setCodigoCompania(localizacionDTO.getId().getCodigoCompania());
					clienteFactDTO.setCodigoJDE(localizacionDTO.getCodigoJDE());
					clienteFactDTO.setTipoCuenta(FacturacionMessages.getString("ec.com.smx.facturacion.tiposCuenta"));
					clienteFactDTO.setAplicaIVA(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);
					clienteFactDTO.setTipoCuentaDefecto(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXCobrar"));
					clienteFactDTO.setCodigoLocalizacion(localizacionDTO.getId().getCodigoLocalizacion());
					clienteFactDTO.setIcaDefectoCPC("VARD");
					// A client created from a location always gets the RUC document type; the
					// person branch picks it from the data.
					clienteFactDTO.setTipoDocumentoDefecto(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC);
					clienteFactDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
					clienteFactDTO.setFechaRegistro(ConverterUtil.getCurrentDate());
					clienteFactDTO.setUserId(localizacionDTO.getUserId());
					// Both np flags are set false for every client registered by this method, in
					// either branch.
					clienteFactDTO.setNpActualizarEmpresa(false);
					clienteFactDTO.setNpActualizarPersonaLocalizacion(false);
					this.facturacionG.registrarCliente(clienteFactDTO);
				}
			} else if(personaVO != null) {
				LOG.info("Crear Clente facturacion por persona");
				PersonaDTO personaDTO = personaVO.getBaseDTO();
				ClienteJDEDTO clienteJDE = new ClienteJDEDTO();
				// A person without codigoJDE is skipped silently: no lookup, no error and no
				// registration.
				if(personaDTO.getCodigoJDE() != null) {
					clienteJDE.getId().setCodigoJDE(personaDTO.getCodigoJDE());
					clienteJDE = this.clienteG.obtenerClienteJDEByObject(clienteJDE);
					if(clienteJDE == null){
						throw new FacturacionException("El código JDE "+ personaDTO.getCodigoJDE() +" no existe en la base de datos financiera.");
					}
					else if(personaDTO.getNumeroRuc() != null) {
						if(StringUtils.isNotEmpty(clienteJDE.getNumeroDocumento())
								&& !clienteJDE.getNumeroDocumento().equals(personaDTO.getNumeroRuc())) {
							throw new FacturacionException("El número de documento "+ personaDTO.getNumeroRuc() +" de la persona, no coincide con el número de documento "
									+ clienteJDE.getNumeroDocumento() + " del cliente de facturación en la base de datos financiera.");
						}
					}else {
						if(StringUtils.isNotEmpty(clienteJDE.getNumeroDocumento()) 
								&& !clienteJDE.getNumeroDocumento().equals(personaDTO.getNumeroDocumento())) {
							throw new FacturacionException("El número de documento "+ personaDTO.getNumeroDocumento() +" de la persona, no coincide con el número de documento "
									+ clienteJDE.getNumeroDocumento() + " del cliente de facturación en la base de datos financiera.");
						}
					}
					ClienteDTO clienteFactDTO = new ClienteDTO();
					clienteFactDTO.setCodigoJDE(personaDTO.getCodigoJDE());
					// Same lookup as the location branch: the first result under the codigoJDE is
					// reused, and a new client is built only when the search is null or empty.
					SearchResultDTO<ClienteDTO> clienteSearchFact = this.facturacionG.obtenerClienteByObjectPaged(clienteFactDTO, null);
					if(clienteSearchFact != null && !clienteSearchFact.getResults().isEmpty()) {
						clienteFactDTO = clienteSearchFact.getResults().iterator().next();
					}else {
						clienteFactDTO = null;
					}
					if (clienteFactDTO == null){
						clienteFactDTO = new ClienteDTO();
						// The company code is parsed from a message property; a non-numeric value
						// throws NumberFormatException, which the outer catch wraps as
						// FacturacionException.
						clienteFactDTO.getId().setCodigoCompania(
								Integer.parseInt(FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania")));
						clienteFactDTO.setCodigoJDE(personaDTO.getCodigoJDE());
						clienteFactDTO.setTipoCuenta(FacturacionMessages.getString("ec.com.smx.facturacion.tiposCuenta"));
						clienteFactDTO.setAplicaIVA(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);
						clienteFactDTO.setTipoCuentaDefecto(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXCobrar"));
						// The person's id is cast to PersonaID to read codigoPersona, so the
						// persona must carry that id type.
						clienteFactDTO.setCodigoPersona(((PersonaID)personaDTO.getId()).getCodigoPersona());
						clienteFactDTO.setIcaDefectoCPC("VARD");
						// A non-null RUC selects the RUC document type, and otherwise cedula is
						// used; for example, a person with only numeroDocumento is registered as
						// cedula.
						if (personaDTO.getNumeroRuc() != null) {
							clienteFactDTO.setTipoDocumentoDefecto(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC);
						} else {
							clienteFactDTO.setTipoDocumentoDefecto(CorporativoConstantes.TIPO_DOCUMENTO_CEDULA);
						}
						clienteFactDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
						clienteFactDTO.setFechaRegistro(ConverterUtil.getCurrentDate());
						clienteFactDTO.setUserId(personaDTO.getUserId());
						clienteFactDTO.setNpActualizarEmpresa(false);
						clienteFactDTO.setNpActualizarPersonaLocalizacion(false);
						this.facturacionG.registrarCliente(clienteFactDTO);
					}
				}
			}
		} catch (FacturacionException e) {
			// Rethrown as is so its specific message reaches the caller instead of being wrapped a
			// second time.
			throw e;
		} catch (Exception e) {
			// Every other failure, including runtime ones from parsing or lookups, reaches the
			// caller as a FacturacionException with the original as cause.
			throw new FacturacionException(e);
		}
	}

	/**
	 * Envia la respuesta al SIC sobre los datos corporativos de la empresa / localizacion registrados
	 * @param id CorrelationID del SIC (necesario para enviar la respuesta del SIC)
	 * @param registroEmpresa Objeto de respuesta hacia el SIC.
	 * @param plantillaOUT Plantilla de salida del sistema hacia el SIC.
	 * @param colaSalida Cola salida del sistema hacia el SIC.
	 * @throws FacturacionException
	 */
	private void enviarRespuestaRegistroEmpresaLocalizacion(byte[] id, DatosCorporativosIDTO registroEmpresa, String plantillaOUT, String colaSalida)
			throws FacturacionException {
		// With a null response object nothing is sent and no error is raised.
		if (registroEmpresa != null) {
			// A connection is opened to colaSalida. The object is mapped to XML and transformed
			// with the plantillaOUT template read from the file system. The result is written out
			// in UTF-8 and sent as a reply carrying id, which ties it to the original request.
			IntegrationServiceI integrationService = null;
			try {
				LOG.info(
						"Conexion de respuesta iniciada al SISTAR");
				// Se inicia la conexion con la cola del SIC
				integrationService = FACTURACIONIntegracion.iniciarConexion("", colaSalida);

				HashMap<String, Object> objetoHM = new HashMap<String, Object>();
				// The response is placed under the key GestionarDatosCorp, the name the XML
				// conversion receives for it.
				objetoHM.put("GestionarDatosCorp", registroEmpresa);

				// Se transforma el objeto a un XML Object
				Document doc = XMLTransformer.ObjectToXML(objetoHM, registroEmpresa);
				// Aplico la transformacion de la plantilla XSL
				Document output = XSLTransformer.transformDocument(doc, plantillaOUT, IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);

				// Se lo transforma a String
				ByteArrayOutputStream oStream = (ByteArrayOutputStream) MessageTransformer.toOutputStream(output);

				// Se envia la respuesta al SIC
				integrationService.sendMessage(IntegrationUtil.TIPO_MSG_REPLY, oStream.toString(IntegrationUtil.FORMATO_MSG_SALIDA_UTF_8),
						id);
			} catch (FacturacionException sicEx) {
				// Both catches wrap with the same message and keep the original as cause, so
				// callers always get a FacturacionException from a failed send.
				throw new FacturacionException(
						"Error al intentar enviar la respuesta a la cola de mensajes del SIC", sicEx);
			} catch (Exception ie) {
				throw new FacturacionException(
						"Error al intentar enviar la respuesta a la cola de mensajes del SIC", ie);
			} finally {
				FACTURACIONIntegracion.detenerConexion(integrationService);
			}
		}
	}


	/**
	 * Obtiene los errores de un VO (Puede ser Customer, Location o Person)
	 * 
	 * @param baseVO
	 * @return Errores concatenados.
	 */
	private <x extends SearchDTO> String getErroresFromVO(BaseVO<x> baseVO) {
		// Each message is followed by a newline, so ["a", "b"] gives "a\nb\n", and a VO without
		// errors gives an empty string.
		StringBuilder errores = new StringBuilder();
		// MAPEAR LOS ERRORES
		if (baseVO.getHayMensajesErrores()) {
			for (String error : baseVO.getMensajesError()) {
				errores.append(error);
				errores.append("\n");
			}
		}
		return errores.toString();
	}

	/**
	 * Agrega la informacion de los constraints del objeto
	 * 
	 * @param constraints
	 * @param errores
	 */
	private <x> void addErroresFromConstraints(Set<ConstraintViolation<x>> constraints, StringBuilder errores) {
		String blanco = " ";
		String finLinea = "\n";
		for (ConstraintViolation<x> constraint : constraints) {
			// Each violation becomes property path, a space and message, then a newline; for
			// example path email with message "no puede ser nulo" appends "email no puede ser
			// nulo\n". The caller's builder is changed in place, and an empty set leaves it as is.
			errores.append(constraint.getPropertyPath() + blanco + constraint.getMessage());
			errores.append(finLinea);
		}
	}

	/**
	 * Carga los datos de localizacion de una empresa
	 * @param empresaDTO
	 * @param localizacionDTO
	 * @param datosCorporativosIDTO
	 * @param tipoLocalizacion
	 * @throws FacturacionException
	 */
	private void cargarDatosLocalizacion(
			EmpresaDTO empresaDTO,
			LocalizacionDTO localizacionDTO,
			DatosCorporativosIDTO datosCorporativosIDTO,
			String tipoLocalizacion) throws FacturacionException {
		// Every detail field is read from the first element of getDetalle(); an empty detail
		// collection throws NoSuchElementException, and further elements are ignored.
		localizacionDTO.setTipoLocalizacion(tipoLocalizacion);
		// codigoJDE arrives as text and is converted with Integer.valueOf; a non-numeric value
		// throws NumberFormatException, which this method does not wrap.
		localizacionDTO.setCodigoJDE(
				Integer.valueOf(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getCodigoJDE()));
		// Company and empresa codes come from empresaDTO, so the company must already have its id
		// filled before this call.
		localizacionDTO.getId().setCodigoCompania(empresaDTO.getId().getCodigoCompania());
		localizacionDTO.setCodigoEmpresa(empresaDTO.getId().getCodigoEmpresa());
		localizacionDTO.setDescripcionLocalizacion(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getDescripcionLocalizacion());
		localizacionDTO.setDireccionServicios(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getDireccionServicios());
		localizacionDTO.setTelefonoLocalizacion(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getTelefonoLocalizacion());
		localizacionDTO.setTelefonoOtros(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getTelefonoOtros());
		localizacionDTO.setFaxLocalizacion(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getFaxLocalizacion());
		localizacionDTO.setEmailLocalizacion(datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next().getEmailLocalizacion());
		localizacionDTO.setUserId(datosCorporativosIDTO.getUsuarioAuditoria());
		// The location inherits the company's activity, and the audit user comes from the incoming
		// data rather than from the company.
		localizacionDTO.setActividadLocalizacion(empresaDTO.getActividadEmpresa());
	}


	/**
	 * Carga los datos de contacto de una localizacion de una empresa
	 * @param localizacionDTO
	 * @param datoContacto
	 * @param datosCorporativosIDTO
	 */
	private void cargarDatosContacto(LocalizacionDTO localizacionDTO,
			DatoContactoPersonaLocalizacionDTO datoContacto, DatosCorporativosIDTO datosCorporativosIDTO) {
		// The same first detail element feeds the contact, so it matches the values copied onto
		// the location.
		LocalizacionIDTO localizacionIDTO = datosCorporativosIDTO.getEmpresaIDTO().getDetalle().iterator().next();
		// The location's codigoLocalizacion is copied as it is now; if the location has no id yet,
		// the contact gets null.
		datoContacto.setCodigoLocalizacion(localizacionDTO.getId().getCodigoLocalizacion());
		datoContacto.getId().setCodigoCompania(localizacionDTO.getId().getCodigoCompania());
		// The services contact type is used here, while the relation helpers above set the
		// comisariatos type.
		datoContacto.setCodigoTipoContacto(FacturacionConstantes.CODIGO_TIPO_CONTACTO_SERVICIOS);
		datoContacto.setDireccionPrincipal(localizacionIDTO.getDireccionServicios());
		datoContacto.setNumeroTelefonicoPrincipal(localizacionIDTO.getTelefonoLocalizacion());
		datoContacto.setNumeroTelefonicoReferencia(localizacionIDTO.getTelefonoOtros());
		datoContacto.setNumeroFax(localizacionIDTO.getFaxLocalizacion());
		datoContacto.setEmailPrincipal(localizacionIDTO.getEmailLocalizacion());
		datoContacto.setCodigoCiudadDireccionPrincipal(localizacionIDTO.getCodigoCiudad());
		datoContacto.setCodigoParroquiaDireccionPrincipal(localizacionIDTO.getCodigoParroquia());
		datoContacto.setUserId(datosCorporativosIDTO.getUsuarioAuditoria());
		datoContacto.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
	}

	/**
	 * Carga los datos de contacto de una persona
	 * @param personaDTO
	 * @param datoContacto
	 * @param datosPersonales
	 */
	private void cargarDatosContacto(
			PersonaDTO personaDTO,
			DatoContactoPersonaLocalizacionDTO datoContacto,
			DatosCorporativosIDTO datosPersonales) {
		personaDTO = personaDTO;
		// All values come from getDatosPersonalesIDTO(). Unlike the location overload, no company,
		// location or contact type is set here, so the caller must fill them.
		datoContacto.setDireccionPrincipal(datosPersonales.getDatosPersonalesIDTO().getDireccionDomicilio());
		datoContacto.setDireccionTrabajo(datosPersonales.getDatosPersonalesIDTO().getDireccionTrabajo());
		datoContacto.setEmpresaTrabajo(datosPersonales.getDatosPersonalesIDTO().getEmpresaTrabajo());
		datoContacto.setCodigoCiudadDireccionPrincipal(datosPersonales.getDatosPersonalesIDTO().getCodigoCiudad());
		datoContacto.setCodigoParroquiaDireccionPrincipal(datosPersonales.getDatosPersonalesIDTO().getCodigoParroquia());
		datoContacto.setNumeroTelefonicoPrincipal(
				datosPersonales.getDatosPersonalesIDTO().getTelefonoDomicilio());
		datoContacto.setNumeroTelefonicoCelular(
				datosPersonales.getDatosPersonalesIDTO().getTelefonoCelular());
		datoContacto.setNumeroTelefonicoTrabajo(
				datosPersonales.getDatosPersonalesIDTO().getTelefonoTrabajo());
		datoContacto.setEmailPrincipal(datosPersonales.getDatosPersonalesIDTO().getEmailPersona());
		datoContacto.setUserId(datosPersonales.getUsuarioAuditoria());
		// Same resource key as the other contact helpers, keeping codigoSistema consistent across
		// person and location contacts.
		datoContacto.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
	}
	
/*
 * Imports person and company records in bulk by launching one Spring Batch job per .txt file found
 * in a folder. It also signs a single electronic document and checks that an SRI authorization
 * number came back, and it starts and stops the SIC listener. All collaborators are injected
 * through setters. jobLauncher must be set before either migration runs, along with job for
 * persons and jobE for companies. Neither migration keeps any state between calls.
 */
/**
 * Of the injected collaborators, the methods shown use only jobLauncher, job, jobE and
 * firmaComprobantesElectronicosG; the rest are held for their getters and setters.
 */
	
	
	/**
	 * Copies general company data from the integration DTO into the corporate EmpresaDTO, always
	 * setting the catalog type constant beside the origin value; a null getEmpresaIDTO() causes a
	 * NullPointerException at the first dereference.
	 */
	private void cargarDatosEmpresa(EmpresaDTO empresaDTO, DatosCorporativosIDTO empresa) {
		
		//Datos Generales
		empresaDTO.setOrigenDato(empresa.getOrigenDato());
		empresaDTO.setOrigenDatoTIC(TiposCatalogoConstantes.TIPO_ORIGEN_DATO);
		empresaDTO.setRazonSocialEmpresa(empresa.getEmpresaIDTO().getRazonSocial());
		empresaDTO.setObservacionesEmpresa(empresa.getEmpresaIDTO().getObservacionesEmpresa());
		empresaDTO.setActividadEmpresa(empresa.getEmpresaIDTO().getActividadEmpresa());				
		empresaDTO.setUserId(empresa.getUsuarioAuditoria());
		
		
	}
	
	
	/**
	 * Launches the person import job once for every file in the folder whose name contains ".txt",
	 * tagging each launch with the company code and audit user.
	 */
	@Override
	public void migrarMasivamentePersonas(Integer codigoCompania,String rutaCarpetaArchivosImportarOrigen,String userId) throws FacturacionException {
		// The folder path is joined to each file name with plain concatenation, so it must end
		// with a separator: "/in/" plus "p.txt" gives "/in/p.txt", while "/in" gives "/inp.txt".
		String ruta=rutaCarpetaArchivosImportarOrigen;
		
		try {
			
			File dir = new File(rutaCarpetaArchivosImportarOrigen);
			// File.list() returns null when the path is not a readable directory; ficheros.length
			// then throws a NullPointerException, which the generic catch turns into a
			// FacturacionException.
			String[] ficheros = dir.list();
			if (ficheros.length > 0) {
			        for (String nombreArchivo : ficheros) {
			        	// The File is built from the bare name, so it is never null and its path
			        	// is just that name; a name like "a.txt.bak" also passes because
			        	// contains() matches anywhere.
			        	File archivo = new File(nombreArchivo);
			        	
			        	if (archivo != null && archivo.getPath().contains(".txt")) {
			        
			        		// A fresh map for each file keeps one launch's parameters from leaking
			        		// into the next.
			        		Map<String, JobParameter> params = new HashMap<String, JobParameter>();
				
				        	String rutaArchivoImportar = ruta + nombreArchivo;
				        	params.put("rutaArchivo", new JobParameter(rutaArchivoImportar));
				        	params.put("claseEntidadImportar", new JobParameter(MigracionPersonaDTO.class.getName())); 
				        	params.put("usuarioAuditoria", new JobParameter(userId));
				        	params.put("codigoCompania", new JobParameter(String.valueOf(codigoCompania)));
				        	// The current time makes every parameter set distinct, so Spring Batch
				        	// creates a new job instance and rerunning the same file does not
				        	// raise JobInstanceAlreadyCompleteException.
				        	params.put("date", new JobParameter(new Date()));

								//ejecuta los jobs
							JobExecution jobExecution = jobLauncher.run(job, new JobParameters(params));
							
							// The exit status is only logged; a job that ends with a failed status
							// neither stops the loop nor raises an exception here.
							LogFramework.getLogger().info("El trabajo ha finalizado con estado:{} ", jobExecution.getExitStatus());
			        	
			        	}							        	
			        	
			        }
			} else {
					// Reached when the directory exists but holds no entries at all; non-.txt
					// entries alone just produce no launches.
					LogFramework.getLogger().error("NO HAY ARCHIVOS DE PERSONAS EN EL DIRECTORIO ESPECIFICADO "+dir);
			}
		} catch (JobExecutionAlreadyRunningException e) {
				// The first launch exception aborts the loop, so later files are never launched
				// while earlier launches stand.
				throw new FacturacionException("Ya existe un trabajo ejecutandose actualmente", e);
		} catch (JobRestartException e) {
				throw new FacturacionException("Error al reiniciar el trabajo", e);
		} catch (JobInstanceAlreadyCompleteException e) {
				throw new FacturacionException("El trabajo ya se encuentra finalizado anteriormente", e);
		} catch (JobParametersInvalidException e) {
			LOG.error("Error:", e);
			throw new FacturacionException("JobParametersInvalidException:", e);
		} catch (Exception e) {
			// Catches everything not matched above, including the NullPointerException from a
			// missing directory, and wraps it after logging.
			LOG.error("Error:", e);
			throw new FacturacionException("Exception:", e);
		}
		
	}
	
	/**
	 * Same flow as the person import, but it launches jobE and passes MigracionEmpresaDTO's class
	 * name as claseEntidadImportar.
	 */
	@Override
	public void migrarMasivamenteEmpresas(Integer codigoCompania,String rutaCarpetaArchivosImportarOrigen,String userId) throws FacturacionException {
		String ruta=rutaCarpetaArchivosImportarOrigen;
		
		try {
			
			File dir = new File(rutaCarpetaArchivosImportarOrigen);
			String[] ficheros = dir.list();
			if (ficheros.length > 0) {
			        for (String nombreArchivo : ficheros) {
			        	File archivo = new File(nombreArchivo);
			        	
			        	if (archivo != null && archivo.getPath().contains(".txt")) {
			        
			        		Map<String, JobParameter> params = new HashMap<String, JobParameter>();
				
				        	// As with persons, rutaCarpetaArchivosImportarOrigen must end with a
				        	// path separator.
				        	String rutaArchivoImportar = ruta + nombreArchivo;
				        	params.put("rutaArchivo", new JobParameter(rutaArchivoImportar));
				        	params.put("claseEntidadImportar", new JobParameter(MigracionEmpresaDTO.class.getName())); 
				        	params.put("usuarioAuditoria", new JobParameter(userId));
				        	params.put("codigoCompania", new JobParameter(String.valueOf(codigoCompania)));
				        	// A launch timestamp keeps repeated runs of the same company file
				        	// distinct job instances.
				        	params.put("date", new JobParameter(new Date()));

								//ejecuta los jobs
							JobExecution jobExecution = jobLauncher.run(jobE, new JobParameters(params));
							
							// A failed job status is only logged here; the next file is still
							// launched.
							LogFramework.getLogger().info("El trabajo ha finalizado con estado:{} ", jobExecution.getExitStatus());
			        	
			        	}							        	
			        	
			        }
			} else {
					// Only an existing but empty directory reaches this branch; a missing one
					// fails earlier through the null list.
					LogFramework.getLogger().error("NO HAY ARCHIVOS DE EMPRESAS EN EL DIRECTORIO ESPECIFICADO "+dir);
			}
		} catch (JobExecutionAlreadyRunningException e) {
				throw new FacturacionException("Ya existe un trabajo ejecutandose actualmente", e);
		} catch (JobRestartException e) {
				throw new FacturacionException("Error al reiniciar el trabajo", e);
		} catch (JobInstanceAlreadyCompleteException e) {
				throw new FacturacionException("El trabajo ya se encuentra finalizado anteriormente", e);
		} catch (JobParametersInvalidException e) {
			LOG.error("Error:", e);
			throw new FacturacionException("JobParametersInvalidException:", e);
		} catch (Exception e) {
			LOG.error("Error:", e);
			throw new FacturacionException("Exception:", e);
		}
		
	}


	/**
	 * Wraps the one document in a collection for the signing call and builds a UserDto carrying
	 * only the document's user id.
	 */
	public void firmarYautorizacionSRIComprobantesElectronicos(DocumentoDTO documentoDTO) throws FacturacionException {

		Collection<DocumentoDTO> listDocumentos = new ArrayList<DocumentoDTO>();
		listDocumentos.add(documentoDTO);
		UserDto userDto = new UserDto();
		userDto.setUserId(documentoDTO.getUserId());
		

		try {
			
			firmaComprobantesElectronicosG.firmarComprobantes(listDocumentos, userDto, null, Boolean.TRUE);

			// Success requires that the single document in the list has an authorization number
			// after signing; if it is empty, the SRI message is thrown when present, otherwise a
			// generic message.
			if (listDocumentos.size() == 1 && StringUtils.isEmpty(listDocumentos.iterator().next().getNumeroAutorizacionSRI())) {
				

						if (StringUtils.isNotEmpty(listDocumentos.iterator().next().getNpValorMensajeWSsri())) {
							throw new FacturacionException(listDocumentos.iterator().next().getNpValorMensajeWSsri());
						} else {
							throw new FacturacionException("Problemas con la emision del comprobante electronico ");
						}
			}

		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas con la firma y autorizar comprobantes SRI " + e);
			// Both exceptions thrown above land in this catch, so callers always receive a new
			// FacturacionException wrapping the original one, after it is logged.
			throw new FacturacionException(e);
		}

	}
	
	
	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
	
	/**
	 * Must be set before either migration method runs, since both call jobLauncher.run directly.
	 */
	public void setJobLauncher(JobLauncher jobLauncher) {
		this.jobLauncher = jobLauncher;
	}	
	
	/**
	 * The job launched for person files.
	 */
	public void setJob(Job job) {
		this.job = job;
	}
	
	
	
	@Override
	public void levantarListenerSIC() throws FacturacionException {
		// Delegates to the static FACTURACIONListener, so the start applies across the whole class
		// rather than to this instance.
		FACTURACIONListener.startSIC();
		
	}

	@Override
	public void apagarListenerSIC() throws FacturacionException {
		// Stops the same static listener that levantarListenerSIC starts.
		FACTURACIONListener.stopSIC();
		
	}

	public FacturacionG getFacturacionG() {
		return facturacionG;
	}

	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}

	public ServicioG getServicioAditoriaG() {
		return servicioAditoriaG;
	}

	public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
		this.servicioAditoriaG = servicioAditoriaG;
	}

	public FirmaComprobantesElectronicosG getFirmaComprobantesElectronicosG() {
		return firmaComprobantesElectronicosG;
	}

	public void setFirmaComprobantesElectronicosG(FirmaComprobantesElectronicosG firmaComprobantesElectronicosG) {
		this.firmaComprobantesElectronicosG = firmaComprobantesElectronicosG;
	}

	public AdministradorP getAdministradorP() {
		return administradorP;
	}

	public void setAdministradorP(AdministradorP administradorP) {
		this.administradorP = administradorP;
	}


	
	public TablasReferenciaG getTablasReferenciaGestor() {
		return tablasReferenciaGestor;
	}

	public void setTablasReferenciaGestor(TablasReferenciaG tablasReferenciaGestor) {
		this.tablasReferenciaGestor = tablasReferenciaGestor;
	}

	public ISecurityGestor getSecurityGestor() {
		return securityGestor;
	}

	public void setSecurityGestor(ISecurityGestor securityGestor) {
		this.securityGestor = securityGestor;
	}


	public PreDocumentoG getPreDocumentoG() {
		return preDocumentoG;
	}

	public void setPreDocumentoG(PreDocumentoG preDocumentoG) {
		this.preDocumentoG = preDocumentoG;
	}


	public ClienteG getClienteG() {
		return clienteG;
	}

	public void setClienteG(ClienteG clienteG) {
		this.clienteG = clienteG;
	}
	
	public void setPersonasG(IPersonasGestor personasG) {
		this.personasG = personasG;		
		
	}

	public void setEmpresasG(IEmpresasGestor empresasG) {
		this.empresasG = empresasG;		
		
	}
	
	
	/**
	 * The job launched for company files by migrarMasivamenteEmpresas.
	 */
	public void setJobE(Job jobE) {
		this.jobE = jobE;
	}
	
	
}
