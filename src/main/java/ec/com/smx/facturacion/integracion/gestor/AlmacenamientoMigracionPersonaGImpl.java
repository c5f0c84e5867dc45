/*
 * Imports a batch of person-migration records into the corporate person, contact and spouse
 * records, and writes each record back with its outcome. write hands each record to
 * crearActualizarPersona, which checks the document, finds or builds the person, and fills it
 * through procesarDatosAPersona. It then checks the result through validarPersona and creates or
 * updates the person, its principal contact and its CODIGO_TIPO_CONTACTO_COMISARIATOS contact. The
 * procesarConyuge field is state shared between procesarDatosAPersona and tomaNombreCompleto. It
 * switches the full-name builder from the person's names to the spouse's names. The dependencies
 * must be injected through the setters before write is called.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.DivisionGeoPoliticaDTO;
import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IDatosContactoPersonalGestor;
import ec.com.smx.corpv2.gestor.IValidacionPersonaGestor;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.validator.Validator;
import ec.com.smx.framework.common.validator.ValidatorImpl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * <b> Esta clase procesa los registros de migracion de personas. </b>
 *
 */
public class AlmacenamientoMigracionPersonaGImpl implements
		AlmacenamientoMigracionPersonaG {

	/**
	 * Collaborators injected through the setters below; none is created here, so each must be set
	 * before write runs.
	 */
	private IValidacionPersonaGestor validacionPersonaGestor;
	private IDatosContactoPersonalGestor datosContactoPersonalGestor;
	private IntegracionGImpl integracionGImpl;
	
	private DataGestor dataGestor;
	
	/**
	 * Mode flag read by tomaNombreCompleto: TRUE builds the spouse's full name, FALSE the
	 * person's. procesarDatosAPersona sets it and always resets it to FALSE in its finally block,
	 * so each record starts in person mode.
	 */
	private Boolean procesarConyuge=Boolean.FALSE;
	
	/**
	 * Only exposed through its getter and setter; inside crearActualizarPersona a local variable
	 * of the same name hides it.
	 */
	private Boolean contactoPrincipal = Boolean.FALSE;
	

	/**
	 * Checks cédula numbers and classifies RUC numbers for the document rules at the start of
	 * crearActualizarPersona.
	 */
	private Validator frameworkValidator= new ValidatorImpl();
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
	public void setDatosContactoPersonalGestor(
			IDatosContactoPersonalGestor datosContactoPersonalGestor) {
		this.datosContactoPersonalGestor = datosContactoPersonalGestor;
	}
	public void setValidacionPersonaGestor(
			IValidacionPersonaGestor validacionPersonaGestor) {
		this.validacionPersonaGestor = validacionPersonaGestor;
	}
	public void setIntegracionGImpl(IntegracionGImpl integracionGImpl) {
		this.integracionGImpl = integracionGImpl;
	}
	/**
	 * Records are handled one by one in list order. crearActualizarPersona catches its own
	 * failures and stores them on the record, so one bad record does not stop the rest of the
	 * batch.
	 */
	public void write(List<? extends MigracionPersonaDTO> migracionPersonaList)
			throws Exception {
		for(MigracionPersonaDTO migracionPersona:migracionPersonaList){
			crearActualizarPersona(migracionPersona);
		}

	}
	
	/* (non-Javadoc)
	 * @see ec.com.smx.facturacion.integracion.gestor.AlmacenamientoMigracionPersonaG#crearActualizarPersona(ec.com.smx.corpv2.dto.MigracionPersonaDTO)
	 */
	@Override
	public void crearActualizarPersona(MigracionPersonaDTO migracionPersona) {
		try{
			// Only records in ESTADO_ACTIVO are processed; any other record is still saved again
			// by the update at the end of the method.
			if(CorporativoConstantes.ESTADO_ACTIVO.equals(migracionPersona.getEstado())){
			// A cédula must pass the framework check and a RUC must be classified as
			// TipoEmpresaEnum.NATURAL. Either failure throws, and the catch below stores the
			// message and marks the record ESTADO_ERROR.
			if(migracionPersona.getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_CEDULA)){
				if(!frameworkValidator.validateCedula(migracionPersona.getNumeroDocumento())){
					throw new FacturacionException(FacturacionMessages.getString("ec.com.smx.facturacion.integracion.empresa.cedulanovalida",migracionPersona.getNumeroDocumento()));
				}
			}else if(migracionPersona.getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)){
				if(!frameworkValidator.validateTipoRUC(migracionPersona.getNumeroDocumento()).equals(TipoEmpresaEnum.NATURAL)){
					throw new FacturacionException(FacturacionMessages.getString("ec.com.smx.facturacion.integracion.empresa.rucnovalido",migracionPersona.getNumeroDocumento()));
				}
			}
			// A RUC is stored as a cédula: the type becomes TIPO_DOCUMENTO_CEDULA and the number
			// keeps its first 10 characters. For example, a 13-digit RUC is looked up by its
			// leading 10 digits, and the full RUC is kept in numeroRuc further down. A value
			// shorter than 10 characters throws here and is recorded as an error.
			String tipoDocumento=migracionPersona.getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)?
					CorporativoConstantes.TIPO_DOCUMENTO_CEDULA:
						migracionPersona.getTipoDocumento();
			String numeroDocumento=migracionPersona.getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)?
					migracionPersona.getNumeroDocumento().substring(0, 10):
						migracionPersona.getNumeroDocumento();
			PersonaDTO personaTemplate = new PersonaDTO();
			personaTemplate.setTipoDocumento(tipoDocumento);
			personaTemplate.setNumeroDocumento(numeroDocumento);
			DatoContactoPersonaLocalizacionDTO contactoPrincipal =null;
			// The lookup uses only document type and number. When no person is found, the template
			// itself becomes the new person and still has a null codigoPersona, which later
			// selects the create branch.
			PersonaDTO persona= (PersonaDTO) dataGestor.findUnique(personaTemplate) ;
			// Template for the CODIGO_TIPO_CONTACTO_COMISARIATOS contact. For a new person it is
			// filled and created as is; for an existing person it is replaced by the first stored
			// relation when one exists.
			ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos = new ContactoPersonaLocalizacionRelacionadoDTO();
			contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(new DatoContactoPersonaLocalizacionDTO());
			contactoRelacionadoComisariatos.getId().setCodigoCompania(migracionPersona.getId().getCodigoCompania());
			contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
			contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			contactoRelacionadoComisariatos.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			if(persona==null){
				persona=personaTemplate;
			}else{
				contactoRelacionadoComisariatos.setCodigoPersona(persona.getId().getCodigoPersona());
				Collection<ContactoPersonaLocalizacionRelacionadoDTO> contactosRelacionadosComisariatos = dataGestor.findObjects(contactoRelacionadoComisariatos);
				if(CollectionUtils.isNotEmpty(contactosRelacionadosComisariatos)){
					contactoRelacionadoComisariatos = contactosRelacionadosComisariatos.iterator().next();
				}
				
				// Searches for an active principal contact of this company. A null result later
				// causes crearContactoPrincipal to create one; when several match, only the first
				// returned is kept.
				contactoPrincipal = new DatoContactoPersonaLocalizacionDTO();
				contactoPrincipal.setCodigoPersona(persona.getId().getCodigoPersona());
				contactoPrincipal.getId().setCodigoCompania(migracionPersona.getId().getCodigoCompania());
				contactoPrincipal.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
				contactoPrincipal.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
				Collection<DatoContactoPersonaLocalizacionDTO> contactosPrincipales = dataGestor.findObjects(contactoPrincipal);
				if(CollectionUtils.isNotEmpty(contactosPrincipales)){
					contactoPrincipal = contactosPrincipales.iterator().next();
				}else{
					contactoPrincipal =null;
				}
				
			}
			if(migracionPersona.getTipoDocumento().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)){
				persona.setNumeroRuc(migracionPersona.getNumeroDocumento());
			}
			PersonaVO personaVO = new PersonaVO(persona);
			
			// Turns off the extra citizen-data check for this import before validarDatosPersonales
			// runs.
			personaVO.setValidarDatosCiudadano(Boolean.FALSE);
			// A non-numeric codigoJDE makes Integer.valueOf throw NumberFormatException, which the
			// outer catch records as an error. An empty value clears the code.
			if(StringUtils.isNotEmpty(migracionPersona.getCodigoJDE())){
				((PersonaDTO)personaVO.getBaseDTO()).setCodigoJDE(Integer.valueOf(migracionPersona.getCodigoJDE()));
			}else {
				((PersonaDTO)personaVO.getBaseDTO()).setCodigoJDE(null);
			}
			// Both results are computed before the && test, so validation runs even when
			// processing returned FALSE. Processing may already have created or updated the spouse
			// before the person is validated.
			Boolean procesadoExitosamente = procesarDatosAPersona(migracionPersona, 
					persona, contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
			Boolean validadoExitosamente = validarPersona(migracionPersona,personaVO);
			if(procesadoExitosamente && validadoExitosamente){
				contactoRelacionadoComisariatos.setUserId(migracionPersona.getUsuarioRegistro());
				contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setUserId(migracionPersona.getUsuarioRegistro());
				persona.setUserId(migracionPersona.getUsuarioRegistro());
				// A null codigoPersona means the person was not found. The person is created first
				// so its generated code exists before both contacts are created with it.
				if(persona.getId().getCodigoPersona() ==null){
					persona.setOrigenDato(CorporativoConstantes.ORIGEN_DATO_SISTAR);
					dataGestor.create(persona);
					//Creo el contacto principal
					crearContactoPrincipal(migracionPersona, persona, contactoRelacionadoComisariatos);
					//Creo el registro del contacto comisariatos
					crearContactoRelacionado(migracionPersona.getId().getCodigoCompania(), 
							persona.getId().getCodigoPersona(), 
							contactoRelacionadoComisariatos);
				}else{
					// For an existing person, a principal contact is created only when the earlier
					// search found none. The comisariatos relation is created only if none was
					// loaded, which shows as a null codigoContactoRelacionado.
					dataGestor.update(persona);
					
					//Si no tiene contacto principal
					if(contactoPrincipal ==null){
						//Creo un contacto principal
						crearContactoPrincipal(migracionPersona, persona, contactoRelacionadoComisariatos);
					}
					if(contactoRelacionadoComisariatos.getId().getCodigoContactoRelacionado()==null){
						//Creo el registro del contacto comisariatos
						crearContactoRelacionado(migracionPersona.getId().getCodigoCompania(), 
								persona.getId().getCodigoPersona(),
								contactoRelacionadoComisariatos);
					}else{
						//Registro los datos como contacto principal y actualizo el contacto comisariatos existente
						dataGestor.detach(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
						contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
						
						personaVO.setDatoContactoPersonaLocalizacionDTO(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
						personaVO.setBaseDTO(persona);
						datosContactoPersonalGestor.registrarDatoContactoPersonal(personaVO);
						
						// Finds the active comisariatos data contact for this company and person,
						// so the update below targets its sequence. When none is found, the data
						// contact is not updated and only the relation is updated.
						DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO = new DatoContactoPersonaLocalizacionDTO();
						datoContactoPersonaLocalizacionDTO.getId().setCodigoCompania(migracionPersona.getId().getCodigoCompania());
						datoContactoPersonaLocalizacionDTO.setCodigoPersona(persona.getId().getCodigoPersona());
						datoContactoPersonaLocalizacionDTO.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
						datoContactoPersonaLocalizacionDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
						Collection<DatoContactoPersonaLocalizacionDTO> datoContactoPersonaLocalizacionDTOEnc=dataGestor.findObjects(datoContactoPersonaLocalizacionDTO);
						if(CollectionUtils.isNotEmpty(datoContactoPersonaLocalizacionDTOEnc)){
							datoContactoPersonaLocalizacionDTO = datoContactoPersonaLocalizacionDTOEnc.iterator().next();
							contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().getId().setSecuencialContacto(datoContactoPersonaLocalizacionDTO.getId().getSecuencialContacto());
							contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
							contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().setCodigoPersona(persona.getId().getCodigoPersona());
							dataGestor.update(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
						}
						dataGestor.update(contactoRelacionadoComisariatos);
					}
				}
				//Con la persona ya registrada, su cliente de facturacion (si trae codigo JDE)
				integracionGImpl.crearClienteFacturacion(null, null, personaVO);
				// Success moves the record to ESTADO_INACTIVO, so the active check at the top
				// skips it if it is submitted again.
				migracionPersona.setEstado(CorporativoConstantes.ESTADO_INACTIVO);
				migracionPersona.setObservacion("Migrado correctamente.");
			}else{
				// The notice is placed before the messages validarPersona already stored. The
				// estado is left unchanged, so an active record stays eligible for a later run.
				migracionPersona.setObservacion("El registro no fue tomado en cuenta para ser procesado\n"+StringUtils.defaultString(migracionPersona.getObservacion()));
			}
			
			
			}
		}catch(Exception e){
			// Any exception from the steps above ends up here, including parse, number and
			// missing-field errors, so the record is saved with the error instead of stopping the
			// batch.
			LogFacturacion.getLog().error(
					"Error al procesar las personas masivamente", e);
			LogFacturacion.getLog().info("codigo actividad:{}",migracionPersona.getCodigoActividad());
			StringBuilder observacion=new StringBuilder();
			String finLinea="\n";
			Throwable cause = e;
			// Walks the cause chain and writes one message per line. For example, an exception "A"
			// caused by "B" gives "A\nB\n"; a null message is appended as the text "null".
			while ( cause != null )
			 {
				observacion.append(cause.getMessage());
				observacion.append(finLinea);
				cause = cause.getCause();
			  
			  
			 }
			
			migracionPersona.setObservacion(observacion.toString());
			migracionPersona.setEstado(CorporativoConstantes.ESTADO_ERROR);
			
		}
		
		// Runs on every path: skipped, migrated, rejected by validation or failed. It stores the
		// record's final estado and observacion.
		dataGestor.update(migracionPersona);
	}
	/**
	 * Builds the principal contact as a copy of the comisariatos data contact, so both start with
	 * the same address, phones and email.
	 */
	private void crearContactoPrincipal(
			MigracionPersonaDTO migracionPersona, 
			PersonaDTO persona, 
			ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos) {
		
		// SerializationUtils.clone makes a deep copy, so the changes below do not touch the
		// comisariatos contact, which is created separately.
		DatoContactoPersonaLocalizacionDTO contactoPrincipal= (DatoContactoPersonaLocalizacionDTO) SerializationUtils.clone(contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO());
		// The sequence is cleared so the copy carries no sequence taken from the source before it
		// is created.
		contactoPrincipal.getId().setSecuencialContacto(null);
		contactoPrincipal.setCodigoPersona(persona.getId().getCodigoPersona());
		contactoPrincipal.getId().setCodigoCompania(migracionPersona.getId().getCodigoCompania());
		contactoPrincipal.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
		contactoPrincipal.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
		
		dataGestor.create(contactoPrincipal);
		
	}
	/**
	 * Creates the data contact first, then the relation that points to it by codigoCompania,
	 * codigoPersona and secuencialContacto.
	 */
	private void crearContactoRelacionado(Integer codigoCompania, Long codigoPersona, 
			ContactoPersonaLocalizacionRelacionadoDTO contactoRelacionadoComisariatos) {
		contactoRelacionadoComisariatos.getId().setCodigoCompania(codigoCompania);
		contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO().getId().setCodigoCompania(codigoCompania);
		contactoRelacionadoComisariatos.setCodigoPersona(codigoPersona);
		DatoContactoPersonaLocalizacionDTO datoContacto=contactoRelacionadoComisariatos.getDatoContactoPersonaLocalizacionDTO();
		datoContacto.setCodigoPersona(codigoPersona);
		datoContacto.setCodigoSistema(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
		dataGestor.create(datoContacto);
		// The sequence is read after create, so it must be assigned during dataGestor.create. The
		// nested DTO is then set to null, so creating the relation does not also handle the
		// contact again; only the sequence links the two.
		contactoRelacionadoComisariatos.setSecuencialContacto(datoContacto.getId().getSecuencialContacto());
		contactoRelacionadoComisariatos.setDatoContactoPersonaLocalizacionDTO(null);
		dataGestor.create(contactoRelacionadoComisariatos);
	}
	/**
	 * 
	 * <b> Permite procesar los datos del objeto. </b>
	 * @param migracionPersonaOrigen
	 * @param personaDestino
	 * @param datoContacto
	 * @return boolean
	 */
	private Boolean procesarDatosAPersona(MigracionPersonaDTO migracionPersonaOrigen, PersonaDTO personaDestino, 
			DatoContactoPersonaLocalizacionDTO datoContacto)
			throws FacturacionException {
		
		// Stays TRUE on every path that reaches the end; FALSE comes only from the early return
		// when a new spouse fails validation.
		Boolean procesadoExitosamente = Boolean.TRUE;
		DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		// A source birth date equal to 1900-01-01 at local midnight is treated as unknown, and the
		// stored birth date is kept.
		String fechaNacVal= "1900-01-01";
		try {
			
			// For an existing person an empty activity code becomes null, so the copy below stores
			// null rather than an empty string.
			if(personaDestino.getId().getCodigoPersona()!=null && StringUtils.isEmpty(migracionPersonaOrigen.getCodigoActividad())){
				migracionPersonaOrigen.setCodigoActividad(null);
			}
			
			// Each of these source text fields is upper-cased and so must be non-null. A null
			// value throws NullPointerException, and crearActualizarPersona records it as an
			// error.
			personaDestino.setPrimerNombre(migracionPersonaOrigen.getPrimerNombre().toUpperCase());
			personaDestino.setPrimerApellido(migracionPersonaOrigen.getPrimerApellido().toUpperCase());
			personaDestino.setSegundoNombre(migracionPersonaOrigen.getSegundoNombre().toUpperCase());
			personaDestino.setSegundoApellido(migracionPersonaOrigen.getSegundoApellido().toUpperCase());
			
					
			// procesarConyuge is FALSE here, so the full name is built from the person's raw
			// source names, as surname(s) then given name(s).
			personaDestino.setNombreCompleto(tomaNombreCompleto(migracionPersonaOrigen));
			
			// The unknown gender and unknown marital-status codes leave the stored values
			// unchanged instead of overwriting them.
			if(!migracionPersonaOrigen.getGeneroPersona().toUpperCase().equals(CorporativoConstantes.GENERO_DESCONOCIDO))
				personaDestino.setGeneroPersona(migracionPersonaOrigen.getGeneroPersona());
			if(!migracionPersonaOrigen.getNpFechaNacimiento().equals(formatDate.parse(fechaNacVal)))
				personaDestino.setFechaNacimiento(migracionPersonaOrigen.getNpFechaNacimiento());
			personaDestino.setDireccionTrabajo(migracionPersonaOrigen.getDireccionTrabajo().toUpperCase());
			personaDestino.setTelefonoDomicilio(migracionPersonaOrigen.getTelefonoDomicilio());
			personaDestino.setTelefonoCelular(migracionPersonaOrigen.getTelefonoCelular());
			personaDestino.setTelefonoTrabajo(migracionPersonaOrigen.getTelefonoTrabajo());
			personaDestino.setEmailPersona(migracionPersonaOrigen.getEmailPersona());
			personaDestino.setCodigoActividad(migracionPersonaOrigen.getCodigoActividad());
			personaDestino.setActividadPersona(migracionPersonaOrigen.getActividadPersona());
			
			if(!migracionPersonaOrigen.getEstadoCivil().toUpperCase().equals(CorporativoConstantes.ESTADO_CIVIL_DESCONOCIDO))
				personaDestino.setEstadoCivil(migracionPersonaOrigen.getEstadoCivil());
			personaDestino.setEsAfiliadoSupermaxi(migracionPersonaOrigen.getEsAfiliadoSupermaxi());
			personaDestino.setEstaIntegradoSistar(CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO);
			DivisionGeoPoliticaDTO ciudad = new DivisionGeoPoliticaDTO();
			ciudad.getId().setCodigoDivGeoPol(migracionPersonaOrigen.getCodigoCiudad());
			ciudad.setTipoDivGeoPol(CorporativoConstantes.TIPO_DIVGEOPOL_CIUDAD);
			// The city is looked up by code and TIPO_DIVGEOPOL_CIUDAD. If no city is found, the
			// residence city, country and province are left unchanged. The country comes from the
			// root division, but only when the city has a parent.
			DivisionGeoPoliticaDTO ciudadEnc= (DivisionGeoPoliticaDTO)dataGestor.findUnique(ciudad);
			if(ciudadEnc!=null){
				personaDestino.setCodigoCiudadResidencia(ciudadEnc.getId().getCodigoDivGeoPol());
				if(ciudadEnc.getCodigoDivGeoPolPadre() != null){
					personaDestino.setCodigoPaisResidencia(ciudadEnc.getCodigoDivGeoPolRoot());
				}
			}
			if(migracionPersonaOrigen.getCodigoJDE()!=null  && StringUtils.isNotEmpty(migracionPersonaOrigen.getCodigoJDE())){
				personaDestino.setCodigoJDE(Integer.valueOf(migracionPersonaOrigen.getCodigoJDE()));
			}else {
				personaDestino.setCodigoJDE(null);
			}
			
			StringBuilder direccionCompleta = new StringBuilder(); 
			// The address line is built only when both main street and number are present. For
			// example, street "av. central", number "n12" and cross street "calle 5" give "AV.
			// CENTRAL N12 Y CALLE 5". Otherwise the home address, if present, is used as given.
			if(!StringUtils.isEmpty(migracionPersonaOrigen.getCallePrincipalDireccionPrincipal()) && 
					!StringUtils.isEmpty(migracionPersonaOrigen.getNumeroDireccionPrincipal())){
				datoContacto.setCallePrincipalDireccionPrincipal(migracionPersonaOrigen.getCallePrincipalDireccionPrincipal().toUpperCase());
				datoContacto.setNumeroDireccionPrincipal(migracionPersonaOrigen.getNumeroDireccionPrincipal().toUpperCase());
				direccionCompleta.append(datoContacto.getCallePrincipalDireccionPrincipal()).append(" ").append(datoContacto.getNumeroDireccionPrincipal());
				if(!StringUtils.isEmpty(migracionPersonaOrigen.getCalleTransversalDireccionPrincipal())){
					direccionCompleta.append(" ").append("Y");
					direccionCompleta.append(" ").append(migracionPersonaOrigen.getCalleTransversalDireccionPrincipal().toUpperCase());
				}
				datoContacto.setDireccionPrincipal(direccionCompleta.toString());
			}else if(!StringUtils.isEmpty(migracionPersonaOrigen.getDireccionDomicilio())){//Si no cargaron los datos parseados pero si cargaron la direccion del domicilio
				datoContacto.setDireccionPrincipal(migracionPersonaOrigen.getDireccionDomicilio());
			}
			
			// These fields are assigned again whether or not the branch above ran. The number is
			// stored here without upper-casing, while direccionPrincipal keeps the upper-cased
			// form. Street and cross street must be non-null.
			datoContacto.setCallePrincipalDireccionPrincipal(migracionPersonaOrigen.getCallePrincipalDireccionPrincipal().toUpperCase());
			datoContacto.setNumeroDireccionPrincipal(migracionPersonaOrigen.getNumeroDireccionPrincipal());
			datoContacto.setCalleTransversalDireccionPrincipal(migracionPersonaOrigen.getCalleTransversalDireccionPrincipal().toUpperCase());
			
			datoContacto.setDireccionTrabajo(migracionPersonaOrigen.getDireccionTrabajo().toUpperCase());
			datoContacto.setEmpresaTrabajo(migracionPersonaOrigen.getEmpresaTrabajo().toUpperCase());
			datoContacto.setCodigoCiudadDireccionPrincipal(migracionPersonaOrigen.getCodigoCiudad());
			
			if(ciudadEnc != null && ciudadEnc.getCodigoDivGeoPolPadre() != null){
				datoContacto.setCodigoProvinciaDireccionPrincipal(ciudadEnc.getCodigoDivGeoPolPadre());
			}
			
			datoContacto.setCodigoParroquiaDireccionPrincipal(migracionPersonaOrigen.getCodigoParroquia());
			datoContacto.setNumeroTelefonicoPrincipal(migracionPersonaOrigen.getTelefonoDomicilio());
			datoContacto.setNumeroTelefonicoCelular(migracionPersonaOrigen.getTelefonoCelular());
			datoContacto.setNumeroTelefonicoTrabajo(migracionPersonaOrigen.getTelefonoTrabajo());
			datoContacto.setEmailPrincipal(migracionPersonaOrigen.getEmailPersona());
			
			// A spouse is handled only when its document type and number are both non-empty and
			// the number differs from the person's own raw number. Otherwise any existing spouse
			// link is cleared.
			if(migracionPersonaOrigen.getTipoDocumentoConyuge()!=null && StringUtils.isNotEmpty(migracionPersonaOrigen.getTipoDocumentoConyuge()) && migracionPersonaOrigen.getNumeroDocumentoConyuge()!=null && StringUtils.isNotEmpty(migracionPersonaOrigen.getNumeroDocumentoConyuge()) && !migracionPersonaOrigen.getNumeroDocumentoConyuge().equals(migracionPersonaOrigen.getNumeroDocumento())){
				
				// The same RUC-to-cédula rule as for the person: type TIPO_DOCUMENTO_CEDULA and
				// the first 10 characters.
				String tipoDocumentoConyuge = migracionPersonaOrigen.getTipoDocumentoConyuge().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)?
						CorporativoConstantes.TIPO_DOCUMENTO_CEDULA:
							migracionPersonaOrigen.getTipoDocumentoConyuge();
				String numeroDocumentoConyuge = migracionPersonaOrigen.getTipoDocumentoConyuge().equals(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC)?
						migracionPersonaOrigen.getNumeroDocumentoConyuge().substring(0, 10):
							migracionPersonaOrigen.getNumeroDocumentoConyuge();
				PersonaDTO conyugeTemplate = new PersonaDTO();
				conyugeTemplate.setTipoDocumento(tipoDocumentoConyuge);
				conyugeTemplate.setNumeroDocumento(numeroDocumentoConyuge);
				
				PersonaDTO conyuge= (PersonaDTO)dataGestor.findUnique(conyugeTemplate);
				// The first name and first surname of the spouse are both required. If both are
				// missing, a single combined message is thrown instead of two separate ones.
				if( StringUtils.isEmpty( migracionPersonaOrigen.getPrimerNombreConyuge())&& StringUtils.isEmpty( migracionPersonaOrigen.getPrimerApellidoConyuge())){
					throw new FacturacionException ( "El primer nombre y primer apellido del cónyuge es requerido");
				}
				
				if( StringUtils.isEmpty( migracionPersonaOrigen.getPrimerNombreConyuge() ) ){
					throw new FacturacionException ( "El primer nombre del cónyuge es requerido");
				}
				
				if( StringUtils.isEmpty( migracionPersonaOrigen.getPrimerApellidoConyuge()) ){
					throw new FacturacionException ( "El primer apellido del cónyuge es requerido");
				}
				
				// A spouse that is not found is created from the template with upper-cased names.
				// If its validation fails, the method returns FALSE before the person is linked,
				// and the finally block still resets the mode flag.
				if(conyuge==null){
					conyuge= conyugeTemplate;
					conyuge.setPrimerNombre(migracionPersonaOrigen.getPrimerNombreConyuge().toUpperCase());
					conyuge.setSegundoNombre(migracionPersonaOrigen.getSegundoNombreConyuge().toUpperCase());
					conyuge.setPrimerApellido(migracionPersonaOrigen.getPrimerApellidoConyuge().toUpperCase());
					conyuge.setSegundoApellido(migracionPersonaOrigen.getSegundoApellidoConyuge().toUpperCase());
					conyuge.setUserId(migracionPersonaOrigen.getUsuarioRegistro());
					conyuge.setOrigenDato(CorporativoConstantes.ORIGEN_DATO_SISTAR);
					PersonaVO personaVO = new PersonaVO(conyuge);
					Boolean validadoExitosamente = validarPersona(migracionPersonaOrigen,personaVO);
					if(validadoExitosamente){
						dataGestor.create(conyuge);
					}else{
						return Boolean.FALSE;
					}
					
				}
				//El nombre completo se forma con las propiedades del conyuge en este caso
				procesarConyuge = Boolean.TRUE;
				// For both new and found spouses, the names are set again from the raw source
				// values without upper-casing. With procesarConyuge now TRUE, the full name is
				// built from the spouse's names, and the spouse is then updated.
				conyuge.setPrimerNombre(migracionPersonaOrigen.getPrimerNombreConyuge());
				conyuge.setSegundoNombre(migracionPersonaOrigen.getSegundoNombreConyuge());
				conyuge.setPrimerApellido(migracionPersonaOrigen.getPrimerApellidoConyuge());
				conyuge.setSegundoApellido(migracionPersonaOrigen.getSegundoApellidoConyuge());
				conyuge.setNombreCompleto(tomaNombreCompleto(migracionPersonaOrigen));
				dataGestor.update(conyuge);
				
				// The spouse's code is read after create or update, so a new spouse must already
				// have its generated code at this point.
				personaDestino.setCodigoPersonaConyuge(conyuge.getId().getCodigoPersona());
			}else{
				personaDestino.setCodigoPersonaConyuge(null);
			}
			
			
		} catch(FacturacionException e){
			// FacturacionException is rethrown unchanged so its message reaches the record's
			// observacion. A date parse failure is wrapped in CorporativoException.
			throw e;
		} catch (ParseException e1) {
			throw new CorporativoException("Error en al dar formato a la fecha",e1);
		} finally {
			// Resets the shared mode flag on every exit, including exceptions and the early
			// return.
			procesarConyuge = Boolean.FALSE;
		}
		return procesadoExitosamente;
		
	}
	/**
	 * Returns FALSE only when validarDatosPersonales throws CorporativoException. In that case the
	 * VO's error messages are appended, one per line, after any observation already on the record.
	 * Other exceptions pass through to the caller.
	 */
	private Boolean validarPersona( MigracionPersonaDTO migracionPersonaOrigen, PersonaVO personaVO) {
		String finLinea="\n";
		Boolean procesadoExitosamente=Boolean.TRUE;
		try {
			validacionPersonaGestor.validarDatosPersonales(personaVO);
		} catch (CorporativoException e) {
			StringBuilder observaciones= new StringBuilder(StringUtils.defaultString(migracionPersonaOrigen.getObservacion()));
			for(String error: personaVO.getMensajesError()){
				observaciones.append(error);
				observaciones.append(finLinea);
			}
			migracionPersonaOrigen.setObservacion(observaciones.toString());
			procesadoExitosamente=Boolean.FALSE;
		}
		return procesadoExitosamente;
	}
	/**
	 * Builds "first surname [second surname] first name [second name]" from either the spouse's or
	 * the person's fields, depending on procesarConyuge. Empty second names are skipped. For
	 * example, "PEREZ", "", "ANA", "MARIA" gives "PEREZ ANA MARIA".
	 */
	private String tomaNombreCompleto(MigracionPersonaDTO migracionPersonaOrigen){
		if(procesarConyuge){
			StringBuilder nombreCompleto= new StringBuilder(migracionPersonaOrigen.getPrimerApellidoConyuge());
			String espacio=" ";
			if(StringUtils.isNotEmpty(migracionPersonaOrigen.getSegundoApellidoConyuge()))
				nombreCompleto.append(espacio).append(migracionPersonaOrigen.getSegundoApellidoConyuge());
			nombreCompleto.append(espacio).append(migracionPersonaOrigen.getPrimerNombreConyuge());
			if(StringUtils.isNotEmpty(migracionPersonaOrigen.getSegundoNombreConyuge()))
				nombreCompleto.append(espacio).append(migracionPersonaOrigen.getSegundoNombreConyuge());
			return nombreCompleto.toString();
		}else{
			StringBuilder nombreCompleto= new StringBuilder(migracionPersonaOrigen.getPrimerApellido());
			String espacio=" ";
			if(StringUtils.isNotEmpty(migracionPersonaOrigen.getSegundoApellido()))
				nombreCompleto.append(espacio).append(migracionPersonaOrigen.getSegundoApellido());
			nombreCompleto.append(espacio).append(migracionPersonaOrigen.getPrimerNombre());
			if(StringUtils.isNotEmpty(migracionPersonaOrigen.getSegundoNombre()))
				nombreCompleto.append(espacio).append(migracionPersonaOrigen.getSegundoNombre());
			return nombreCompleto.toString();
		}
	}
	/**
	 * @return the procesarConyuge
	 */
	public Boolean getProcesarConyuge() {
		return procesarConyuge;
	}
	/**
	 * @param procesarConyuge the procesarConyuge to set
	 */
	public void setProcesarConyuge(Boolean procesarConyuge) {
		this.procesarConyuge = procesarConyuge;
	}
	/**
	 * Returns the Boolean field only; it is independent of the principal-contact handling inside
	 * crearActualizarPersona.
	 */
	public Boolean getContactoPrincipal() {
		return contactoPrincipal;
	}
	public void setContactoPrincipal(Boolean contactoPrincipal) {
		this.contactoPrincipal = contactoPrincipal;
	}
	
}
