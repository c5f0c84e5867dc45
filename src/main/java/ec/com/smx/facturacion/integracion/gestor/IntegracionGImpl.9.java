/*
 * Handles an incoming XML message that registers a company and one of its locations. The message
 * is transformed with an XSL template and mapped onto a DatosCorporativosIDTO, then the RUC and
 * the bean constraints are checked. If the company is new, it is created with a head-office
 * location. If it already exists, it is updated, and the location matching the received JDE code
 * is created as a branch or updated together with its contacts. A billing client is then created
 * for the RUC. Each failure writes its text into the control-process object before rethrowing, and
 * the finally block always sends that object as the reply to the output queue.
 */
package ec.com.smx.facturacion.integracion.gestor;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IEmpresasGestor;
import ec.com.smx.corpv2.vo.EmpresaVO;
import ec.com.smx.corpv2.vo.LocalizacionVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.integracion.dto.corp.DatosCorporativosIDTO;
import ec.com.smx.facturacion.integracion.dto.corp.EmpresaIDTO;
import ec.com.smx.facturacion.integracion.dto.corp.LocalizacionIDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.beanutils.BeanPropertyValueEqualsPredicate;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;

/**
 * The only state is the collaborators below; dataGestor and empresasG are dereferenced with no
 * null check by every persistence step.
 */
public class IntegracionGImpl implements IntegracionG {

	private DataGestor dataGestor;
	private static final Logger LOG = LogFacturacion.getLog();
	private IEmpresasGestor empresasG;
	/**
	 * Built once per instance from the default Bean Validation factory; it checks the annotation
	 * constraints of the company DTO and of its first location.
	 */
	private Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
	/**
	 * Classifies the RUC into a TipoEmpresaEnum, which decides the RUC error branches further
	 * down.
	 */
	private ec.com.smx.framework.common.validator.Validator frameworkValidator = new ValidatorImpl();
	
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
							// userId is carried over. The existing principal is then updated with
							// the principal type and this system's code.
							DatoContactoPersonaLocalizacionDTO contactoPrincipalAux = SerializationUtils.clone(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
							contactoPrincipalAux.setId(contactoPrincipal.getId());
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
			SimpleDateFormat formatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
			// The timestamp pattern gives year-month-day, then hour:minute with no seconds,
			// separated by a colon.
			datosCorporativosIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar"));
			datosCorporativosIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.datos.corporativos"));
			datosCorporativosIDTO.getControlProceso().setFechaHora(formatyyyyMMdd.format(ConverterUtil.getCurrentDate()));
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
	 * Loads the message data using the location's stored type, but then always saves the location
	 * as head office (TIPOLOCALIZACION_MATRIZ).
	 */
	private void actualizarLocalizacion(EmpresaDTO empresaDTO,LocalizacionVO localizacionVO,
			DatosCorporativosIDTO registroEmpresa) throws FacturacionException {
		LocalizacionDTO localizacionDTO;
		localizacionDTO = (LocalizacionDTO) localizacionVO.getBaseDTO();
		cargarDatosLocalizacion(empresaDTO, localizacionDTO,registroEmpresa,localizacionDTO.getTipoLocalizacion());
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

}
