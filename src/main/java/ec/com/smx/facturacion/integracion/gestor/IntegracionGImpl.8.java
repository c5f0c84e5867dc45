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
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.integration.service.IntegrationServiceI;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.MessageTransformer;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.common.util.TiposCatalogoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IPersonasGestor;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.integracion.FACTURACIONIntegracion;
import ec.com.smx.facturacion.integracion.dto.corp.DatosCorporativosIDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.validator.ValidatorImpl;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;

public class IntegracionGImpl implements IntegracionG{
	
	/**
	 * Generic persistence entry point, used here for query-by-example lookups (findUnique,
	 * findObjects) and for create, update and detach of entities.
	 */
	private DataGestor dataGestor;
	
	/** Para los loggin de info. */
	private static final Logger LOG = LogFacturacion.getLog();
	

	/**
	 * Corporate person service; both the main person and a newly created spouse are registered
	 * through it.
	 */
	private  IPersonasGestor personasG;
	/**
	 * Bean Validation validator built once per instance; its constraint violations are merged into
	 * the same error text as the document checks.
	 */
	private Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
	
	/**
	 * Supplies the cédula and RUC checks, which the annotation-based validator does not cover.
	 */
	private ec.com.smx.framework.common.validator.Validator frameworkValidator = new ValidatorImpl();
	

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
			SimpleDateFormat formatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd:HH:mm");
			datosCorporativosIDTO.getControlProceso().setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema.sistar"));
			datosCorporativosIDTO.getControlProceso().setCodigoServicio(FacturacionMessages.getString("ec.com.smx.integracion.servicio.gestionar.datos.corporativos"));
			datosCorporativosIDTO.getControlProceso().setFechaHora(formatyyyyMMdd.format(ConverterUtil.getCurrentDate()));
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
		try {
			LOG.info("Conexi\u00ef\u00bf\u00bdn de respuesta iniciada al SISTAR");
			IntegrationServiceI integrationService = FACTURACIONIntegracion.iniciarConexion("", colaSalida);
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
	
	
}
