/*
 * Checks billing clients against the financial client record found by codigoJDE, and registers a
 * billing ClienteDTO when none exists yet for that code. Private helpers copy incoming
 * DatosCorporativosIDTO data onto location and contact DTOs, and persist contacts and their
 * relation rows through dataGestor. Other helpers join validation messages into text and send an
 * XML reply to a message queue. The only state shared between calls is the three collaborator
 * fields, which must be non-null before any method that uses them runs.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.integration.service.IntegrationServiceI;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.MessageTransformer;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.dto.id.ContactoPersonaLocalizacionRelacionadoID;
import ec.com.smx.corpv2.dto.id.DatoContactoPersonaLocalizacionID;
import ec.com.smx.corpv2.dto.id.EmpresaID;
import ec.com.smx.corpv2.dto.id.PersonaID;
import ec.com.smx.corpv2.vo.LocalizacionVO;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.gestor.ClienteG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.integracion.FACTURACIONIntegracion;
import ec.com.smx.facturacion.integracion.dto.corp.DatosCorporativosIDTO;
import ec.com.smx.facturacion.integracion.dto.corp.LocalizacionIDTO;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Set;

import javax.validation.ConstraintViolation;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;

public class IntegracionGImpl implements IntegracionG {

	// Interfaces Gestor que provee la información necesaria para la logica de la integracion
	private FacturacionG facturacionG;
	/**
	 * Looks up the ClienteJDEDTO by codigoJDE, and a null result means the financial record does
	 * not exist; facturacionG searches for and registers the billing ClienteDTO.
	 */
	private ClienteG clienteG;
	
	// Data Gestor
	private DataGestor dataGestor;
	
	/**
	 * One logger shared by all instances, taken from LogFacturacion.
	 */
	private static final Logger LOG = LogFacturacion.getLog();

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
			try {
				LOG.info(
						"Conexion de respuesta iniciada al SISTAR");
				// Se inicia la conexion con la cola del SIC
				IntegrationServiceI integrationService = FACTURACIONIntegracion.iniciarConexion("", colaSalida);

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
}
