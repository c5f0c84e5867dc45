/*
 * Backs the electronic invoicing portal: it registers portal users together with their person or
 * location contact data, logs users in and finds their funcionario–persona–localizacion link,
 * looks up users by profile characteristics, resets or changes passwords, and records audit
 * entries when a contact changes. Every collaborator is injected through setters and shared by all
 * methods, so each must be set before the matching method runs. Reads are built as example DTOs,
 * sometimes with extra CriteriaRestriction objects, and passed to DataGestor. Registration runs in
 * a fixed order: contacts and person first, then the funcionario, then its person or location
 * link, then its profiles.
 */
package ec.com.smx.facturacion.portal.gestor.implementacion;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.kruger.utilitario.dao.commons.util.log.Log;
import ec.com.smx.corpv2.common.enums.ContactEntityType;
import ec.com.smx.corpv2.common.enums.SystemProvenance;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.CatalogoValorDTO;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.DivisionGeoPoliticaDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.FuncionarioDTO;
import ec.com.smx.corpv2.dto.FuncionarioPerfilDTO;
import ec.com.smx.corpv2.dto.FuncionarioPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.corpv2.dto.id.FuncionarioID;
import ec.com.smx.corpv2.dto.id.LocalizacionID;
import ec.com.smx.corpv2.dto.id.PersonaID;
import ec.com.smx.corpv2.gestor.IDatosContactoPersonalGestor;
import ec.com.smx.corpv2.gestor.IEmpresasGestor;
import ec.com.smx.corpv2.gestor.IFuncionariosGestor;
import ec.com.smx.corpv2.gestor.IPerfilesGestor;
import ec.com.smx.corpv2.gestor.IPersonasGestor;
import ec.com.smx.corpv2.vo.DatoContactoPersonaLocalizacionVO;
import ec.com.smx.corpv2.vo.FuncionarioVO;
import ec.com.smx.corpv2.vo.LocalizacionVO;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.persistencia.hibernate.FuncionarioPersonaH;
import ec.com.smx.facturacion.portal.gestor.PortalComprobantesElectronicosG;
import ec.com.smx.facturacion.portal.restricciones.CaracteristicasRestricciones;
import ec.com.smx.facturacion.portal.restricciones.ValidarUsuarioCaracteristicasRestricciones;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.util.EncryptionUtil;
import ec.com.smx.framework.common.util.RandomPassword;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaGestor;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class PortalComprobantesElectronicosGImpl implements PortalComprobantesElectronicosG {
	/**
	 * Collaborators filled in through the setters below; none is created here, so a method that
	 * uses one that was never set fails with a NullPointerException.
	 */
	private IPersonasGestor personasGestor;
	private IFuncionariosGestor funcionariosGestor;
	private IPerfilesGestor perfilesGestor;
	private IEmpresasGestor empresasGestor;
	private IDatosContactoPersonalGestor datoContactoPersonalGestor;
	private ISecurityGestor securityGestor;
	private DataGestor dataGestor;
	private IAuditoriaGestor auditoriaGestor;
	private FuncionarioPersonaH funcionarioPersonaH;

	/**
	 * Plain accessors used to inject the collaborators; they do no checks and keep no copies.
	 */
	public IEmpresasGestor getEmpresasGestor() {
		return empresasGestor;
	}

	public void setEmpresasGestor(IEmpresasGestor empresasGestor) {
		this.empresasGestor = empresasGestor;
	}

	public IPersonasGestor getPersonasGestor() {
		return personasGestor;
	}

	public void setPersonasGestor(IPersonasGestor personasGestor) {
		this.personasGestor = personasGestor;
	}

	public IFuncionariosGestor getFuncionariosGestor() {
		return funcionariosGestor;
	}

	public void setFuncionariosGestor(IFuncionariosGestor funcionariosGestor) {
		this.funcionariosGestor = funcionariosGestor;
	}

	public IPerfilesGestor getPerfilesGestor() {
		return perfilesGestor;
	}

	public void setPerfilesGestor(IPerfilesGestor perfilesGestor) {
		this.perfilesGestor = perfilesGestor;
	}

	public ISecurityGestor getSecurityGestor() {
		return securityGestor;
	}

	public void setSecurityGestor(ISecurityGestor securityGestor) {
		this.securityGestor = securityGestor;
	}

	public IDatosContactoPersonalGestor getDatoContactoPersonalGestor() {
		return datoContactoPersonalGestor;
	}

	public void setDatoContactoPersonalGestor(IDatosContactoPersonalGestor datoContactoPersonalGestor) {
		this.datoContactoPersonalGestor = datoContactoPersonalGestor;
	}

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public FuncionarioPersonaH getFuncionarioPersonaH() {
		return funcionarioPersonaH;
	}

	public void setFuncionarioPersonaH(FuncionarioPersonaH funcionarioPersonaH) {
		this.funcionarioPersonaH = funcionarioPersonaH;
	}

	/**
	 * Wraps every failure, including the null check below, in a new FacturacionException, so
	 * callers see only that type, with the first cause nested inside.
	 */
	@Override
	public void registrarUsuario(DatoContactoPersonaLocalizacionVO contactoRelacionadoVO, PersonaDTO personaContactoDTO,
			String nombreUsuario, String password, Long codigoLOCPER, ContactEntityType contactEntityType, LocalizacionDTO localizacionDTO)
			throws FacturacionException {
		try {
			if (contactoRelacionadoVO == null) {
				throw new FacturacionException("la lista de contactos relacionados no puede estar vacia");
			}
			PersonaVO personaVO = null;
			// Must run first: the funcionario built below points at the PersonaDTO this step
			// returns, and that DTO is the caller's own personaContactoDTO in both branches.
			personaVO = registroPersonaLocalizacionContactos(contactoRelacionadoVO, personaContactoDTO, codigoLOCPER, localizacionDTO);
			// The same expiry date is used whether or not credentials were given, so a new user
			// and a user without credentials both start with the configured password lifetime.
			Date fechaCaducidad = obtenerFechaCaducidadPassword();

			FuncionarioVO funcionarioVO = new FuncionarioVO(new FuncionarioDTO());
			// Only the company code is set on the new id; the rest of the identity is left to
			// crearActualizarFuncionario.
			funcionarioVO.getBaseDTO().getId().setCodigoCompania(ComprobantesSRIMessages.getIntegerProperties("companyID"));
			// Both a user name and a password are needed to build a full user; if either is null
			// or empty, the else branch builds a user with only its type, expiry date and email.
			// Both branches need personaContactoDTO and its contact data DTO to be non-null, or
			// the NullPointerException is wrapped by the catch below.
			if (StringUtils.isNotEmpty(nombreUsuario) && StringUtils.isNotEmpty(password)) {
				UserDto usuarioDTO = new UserDto();
				usuarioDTO.setUserName(nombreUsuario);
				usuarioDTO.setUserTypeId(ComprobantesSRIMessages.getString("valor.estado.tipo.usuario"));
				usuarioDTO.setRegisterUserId(personaContactoDTO.getNumeroDocumento());
				usuarioDTO.setUserCompleteName(personaContactoDTO.getNombreCompleto());
				usuarioDTO.setUserEmail(personaContactoDTO.getDatoContactoPersonaLocalizacionDTO().getEmailPrincipal());
				usuarioDTO.setUserPassword(password);
				usuarioDTO.setUserPasswordCaducityDate(fechaCaducidad);
				funcionarioVO.getBaseDTO().setUsuarioDTO(usuarioDTO);

			} else {
				UserDto usuarioExisteDTO = new UserDto();
				usuarioExisteDTO.setUserTypeId(ComprobantesSRIMessages.getString("valor.estado.tipo.usuario"));
				usuarioExisteDTO.setUserPasswordCaducityDate(fechaCaducidad);
				usuarioExisteDTO.setUserEmail(personaContactoDTO.getDatoContactoPersonaLocalizacionDTO().getEmailPrincipal());
				funcionarioVO.getBaseDTO().setUsuarioDTO(usuarioExisteDTO);
			}
			funcionarioVO.getBaseDTO().setEstadoFuncionario(CorporativoConstantes.ESTADO_ACTIVO);
			funcionarioVO.getBaseDTO().setOperaMatriz(CorporativoConstantes.ESTADO_INACTIVO);
			funcionarioVO.getBaseDTO().setUserId(FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
			// These three flags tell the funcionario manager not to save profiles, not to touch
			// profile work areas and not to update the person, because the person was already
			// saved above and profiles are added at the end of this method.
			funcionarioVO.setGuardarPerfiles(false);
			funcionarioVO.setOviarPerfilAreasTrabajo(false);
			funcionarioVO.setPuedeActualizarPersona(false);
			funcionarioVO.getBaseDTO().setPersonaDTO((PersonaDTO) personaVO.getBaseDTO());
			funcionariosGestor.crearActualizarFuncionario(funcionarioVO);

			// The position of codigoLOCPER picks the kind of link: LOCATION passes it as the third
			// argument and PERSON as the second. Any other entity type creates the funcionario
			// with no link, and a null contactEntityType throws here, after the funcionario is
			// already saved.
			if(contactEntityType.equals(ContactEntityType.LOCATION)) {
				funcionariosGestor.registrarFuncionarioPersonaLocalizacion(funcionarioVO.getBaseDTO().getId(), null, codigoLOCPER, FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
			}else if(contactEntityType.equals(ContactEntityType.PERSON)){
				funcionariosGestor.registrarFuncionarioPersonaLocalizacion(funcionarioVO.getBaseDTO().getId(), codigoLOCPER, null, FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
			}

			// One catalog type and value pair is used to give the user its portal profiles;
			// obtenerInformacionRelacionFunLocPer filters logins by this same pair, so the two
			// must stay in step.
			Collection<CatalogoValorDTO> caracteristicas = new ArrayList<CatalogoValorDTO>();
			CatalogoValorDTO catalogoValorDTO = new CatalogoValorDTO();
			catalogoValorDTO.getId().setCodigoCatalogoTipo(FacturacionConstantes.PERFIL_CATALOGO_TIPO_PADRE);
			catalogoValorDTO.getId().setCodigoCatalogoValor(FacturacionConstantes.PERFIL_CATALOGO_VALOR_ACTIVO);
			caracteristicas.add(catalogoValorDTO);

			perfilesGestor.registrarPerfilesPorCaracteristicas(caracteristicas, (FuncionarioDTO) funcionarioVO.getBaseDTO());
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas al registrar usuario "+e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Example: if the named parameter holds "2", the result is the current date plus 2 years; if
	 * the parameter row or its value is missing, the default text from the messages file is used.
	 * A value that is not an integer makes new Integer throw NumberFormatException.
	 */
	private Date obtenerFechaCaducidadPassword() {
		ParametroDTO parametroDTO = new ParametroDTO();
		parametroDTO = obtenerParametroNombre(ComprobantesSRIMessages.getString("ec.com.kruger.portal.facturacion.anios.caducidad.pass.portal.fact"));
		String numAniosCad = ComprobantesSRIMessages.getString("ec.com.kruger.portal.facturacion.anios.caducidad.pass.portal.fact.defec");
		if (parametroDTO != null && parametroDTO.getValorParametro() != null) {
			numAniosCad = parametroDTO.getValorParametro();
		}
		Date fechaCaducidad = ConverterUtil.getCurrentDate();
		fechaCaducidad = ConverterUtil.addYearToDate(fechaCaducidad, new Integer(numAniosCad));
		return fechaCaducidad;
	}

	/**
	 * The two blocks below are mutually exclusive, chosen by whether localizacionDTO is null: with
	 * a location, the contact is stored on the location; without one, it is stored through the
	 * person. Either way, the result wraps personaContactoDTO.
	 */
	private PersonaVO registroPersonaLocalizacionContactos(DatoContactoPersonaLocalizacionVO contactoRelacionadoVO, PersonaDTO personaContactoDTO, Long codigoLOCPER, 
			LocalizacionDTO localizacionDTO) throws FacturacionException {
		PersonaVO personaVO = null;
		Collection<DatoContactoPersonaLocalizacionDTO> listaContactoRelacionado = null;

		if (localizacionDTO != null) {
			listaContactoRelacionado = new ArrayList<DatoContactoPersonaLocalizacionDTO>();
			// The list holds the caller's own contact DTO, not a copy, so the two setters below
			// change the object inside contactoRelacionadoVO. The contact is tied to codigoLOCPER
			// as a location and its person code is cleared.
			listaContactoRelacionado.add(contactoRelacionadoVO.getBaseDTO());
			listaContactoRelacionado.iterator().next().setCodigoLocalizacion(codigoLOCPER);
			listaContactoRelacionado.iterator().next().setCodigoPersona(null);

			LocalizacionVO localizacionVO = new LocalizacionVO();
			localizacionVO.setBaseDTO(localizacionDTO);
			localizacionVO.getBaseDTO().setListaDatosContactoRelacionados(listaContactoRelacionado);
			// Integration is switched off on this update, and again on the person registration
			// below.
			localizacionVO.setIntegracionMAX(Boolean.FALSE);
			try {
				empresasGestor.actualizarLocalizacion(localizacionVO);
			} catch (Exception e) {
				throw new FacturacionException("problemas al actualizar la localizacion: "+e);
			}
			// In this branch the person itself is not saved; it is only wrapped so
			// registrarUsuario can attach it to the funcionario.
			personaVO = new PersonaVO();
			personaVO.setBaseDTO(personaContactoDTO);
		}

		if (localizacionDTO == null) {
			personaVO = new PersonaVO();
			personaVO.setBaseDTO(personaContactoDTO);
			// Keeps the person's own contact record as it is and saves only the related contact
			// list built just below; codigoLOCPER is not used in this branch.
			personaVO.setPersistirDatoContactoPersonal(false);
			personaVO.setPersistirContactosRelacionados(true);
			listaContactoRelacionado = new ArrayList<DatoContactoPersonaLocalizacionDTO>();
			listaContactoRelacionado.add(contactoRelacionadoVO.getBaseDTO());

			personaVO.setListaContactosRelacionados(listaContactoRelacionado);
			personaVO.setIntegracionMAX(Boolean.FALSE);
			try {
				personasGestor.registrarPersona(personaVO);
			} catch (Exception e) {
				throw new FacturacionException("problemas al crear/actualizar la persona: "+e);
			}
		}

		Log.getLogger().info("los datos de contactos se han creado correctamente");
		return personaVO;
	}

	/**
	 * Returns null instead of throwing on every failure: a rejected login, a null user, a query
	 * error, or a findUnique that does not find exactly one record all end in the log and a null
	 * return.
	 */
	@Override
	public FuncionarioPersonaLocalizacionDTO obtenerInformacionRelacionFunLocPer(String login, String password,String rolType, final String rucProveedor) {
		try {
			UserDto userDto = securityGestor.loginUser(login, password, rolType);

			LogFacturacion.getLog().info("usuario encontrado "+userDto.getUserName());

			// Builds an example object for dataGestor: an active link whose active funcionario has
			// the logged-in user name, an enabled user status and an active profile with the
			// portal characteristic. Empty person, location and company DTOs are attached so the
			// criteria below can refer to them.
			FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDTO = new FuncionarioPersonaLocalizacionDTO();
			funcionarioPersonaLocalizacionDTO.setFuncionarioDTO(new FuncionarioDTO());
			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().setPersonaDTO(new PersonaDTO());
			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().setUsuarioDTO(new UserDto());
			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().getUsuarioDTO().setUserName(userDto.getUserName());
			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().getUsuarioDTO().setUserStatus(FrameworkMessages.getString("framework.user.status.enabled"));

			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().setFuncionarioPerfiles(new ArrayList<FuncionarioPerfilDTO>());
			final ProfileDto perfilDTO = new ProfileDto();
			perfilDTO.setProfileStatus(Boolean.TRUE);
			perfilDTO.setCriteriaRestrictions(new ArrayList<CriteriaRestriction>());
			perfilDTO.getCriteriaRestrictions().add(new ValidarUsuarioCaracteristicasRestricciones(FacturacionConstantes.PERFIL_CATALOGO_TIPO_PADRE, 
					FacturacionConstantes.PERFIL_CATALOGO_VALOR_ACTIVO, SystemProvenance.SIF.name()));

			FuncionarioPerfilDTO funcionarioPerfilDTO = new FuncionarioPerfilDTO();
			funcionarioPerfilDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			funcionarioPerfilDTO.setPerfilDTO(perfilDTO);
			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().getFuncionarioPerfiles().add(funcionarioPerfilDTO);
			funcionarioPersonaLocalizacionDTO.setPersonaDTO(new PersonaDTO());

			funcionarioPersonaLocalizacionDTO.setLocalizacionDTO(new LocalizacionDTO());
			funcionarioPersonaLocalizacionDTO.getLocalizacionDTO().setEmpresaDTO(new EmpresaDTO());
			funcionarioPersonaLocalizacionDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			funcionarioPersonaLocalizacionDTO.getFuncionarioDTO().setEstadoFuncionario(CorporativoConstantes.ESTADO_ACTIVO);

			funcionarioPersonaLocalizacionDTO.setCriteriaRestrictions(new ArrayList<CriteriaRestriction>());

			// A copy held in a final local so the anonymous restriction can read it when the query
			// runs.
			final String ruc = rucProveedor;
			funcionarioPersonaLocalizacionDTO.getCriteriaRestrictions().add(new CriteriaRestriction(){
				@Override
				public Criterion getCriteriaRestriction() {
					// A 10-character value is matched only against the person's document number;
					// any other value, including null or empty, is matched against the RUC of the
					// person or of the location's company.
					if (StringUtils.isNotEmpty(ruc) && ruc.length() == 10) {
						return Restrictions.eq("personaDTO.numeroDocumento", ruc);
					} else {
						return Restrictions.or(Restrictions.eq("personaDTO.numeroRuc", ruc), Restrictions.eq("localizacionDTOempresaDTO.numeroRuc", ruc));
					}
				}
			});

			FuncionarioPersonaLocalizacionDTO personaLocalizacionDTO =  (FuncionarioPersonaLocalizacionDTO) dataGestor.findUnique(funcionarioPersonaLocalizacionDTO);
			// The stored record does not carry the login's password status, so it is copied from
			// the login result and callers can see it.
			if (personaLocalizacionDTO != null) {
				personaLocalizacionDTO.getFuncionarioDTO().getUsuarioDTO().setUserPasswordStatus(userDto.getUserPasswordStatus());
			}
			return personaLocalizacionDTO;
		} catch (FrameworkException e) {
			LogFacturacion.getLog().error("problemas al obtener Informacion Relacion Funcionario Localizacion Persona framework "+e);
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas al obtener Informacion Relacion Funcionario Localizacion Persona exception "+e);
		}
		return null;
	}

	/**
	 * Builds an example for the active contact data of the given link and returns every match.
	 * When the link has a location, the location code is used and the person is ignored; only with
	 * no location is the person code used; with neither, only company and state filter the related
	 * contact.
	 */
	private Collection<DatoContactoPersonaLocalizacionDTO> obtenerContactosRelacionados(FuncionarioPersonaLocalizacionDTO personaLocalizacionDTO) {
		// These two flags are set but never read afterwards.
		Boolean contactoPersonal = Boolean.FALSE, contactoLocalizacion = Boolean.FALSE;
		// Requires at least one contact type to be returned for the company and the fixed code
		// list, since only the first one is read below; an empty result makes iterator().next()
		// throw NoSuchElementException.
		Collection<TipoContactoDTO> colTipoContactoDTO = datoContactoPersonalGestor.findContactTypes(FacturacionMessages.getInteger("ec.com.smx.facturacion.codigocompania"), new Integer[]{15});

		ContactoPersonaLocalizacionRelacionadoDTO contactoPersonaLocalizacionRelacionadoDTO = new ContactoPersonaLocalizacionRelacionadoDTO();
		contactoPersonaLocalizacionRelacionadoDTO.getId().setCodigoCompania(personaLocalizacionDTO.getId().getCodigoCompania());
		if (personaLocalizacionDTO.getLocalizacionDTO() != null) {
			contactoPersonaLocalizacionRelacionadoDTO.setCodigoLocalizacion(personaLocalizacionDTO.getLocalizacionDTO().getId().getCodigoLocalizacion());
			contactoLocalizacion = Boolean.TRUE;
		} else if (personaLocalizacionDTO.getPersonaDTO() != null) {
			contactoPersonaLocalizacionRelacionadoDTO.setCodigoPersona(((PersonaID)personaLocalizacionDTO.getPersonaDTO().getId()).getCodigoPersona());
			contactoPersonal = Boolean.TRUE;
		}
		contactoPersonaLocalizacionRelacionadoDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);

		DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO = new DatoContactoPersonaLocalizacionDTO();
		datoContactoPersonaLocalizacionDTO.getId().setCodigoCompania(personaLocalizacionDTO.getId().getCodigoCompania());
		datoContactoPersonaLocalizacionDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
		// Empty city, sector, person and contact type DTOs are attached to the example object
		// handed to findObjects, together with the single related contact holding the filter.
		datoContactoPersonaLocalizacionDTO.setCiudadDireccionPrincipalDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.getCiudadDireccionPrincipalDTO().setDivisionGeoPoliticaPadreDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.getCiudadDireccionPrincipalDTO().setDivisionGeoPoliticaRaizDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.setCiudadDireccionTrabajoDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.getCiudadDireccionTrabajoDTO().setDivisionGeoPoliticaPadreDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.getCiudadDireccionTrabajoDTO().setDivisionGeoPoliticaRaizDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.setSectorPrincipalPersonaDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.setSectorTrabajoPersonaDTO(new DivisionGeoPoliticaDTO());
		datoContactoPersonaLocalizacionDTO.setPersonaDTO(new PersonaDTO());
		datoContactoPersonaLocalizacionDTO.setCodigoTipoContacto(colTipoContactoDTO.iterator().next().getId().getCodigoTipoContacto());
		datoContactoPersonaLocalizacionDTO.setTipoContactoDTO(new TipoContactoDTO());
		datoContactoPersonaLocalizacionDTO.setContactosRelacionados(new ArrayList<ContactoPersonaLocalizacionRelacionadoDTO>(1));
		datoContactoPersonaLocalizacionDTO.getContactosRelacionados().add(contactoPersonaLocalizacionRelacionadoDTO);

		return dataGestor.findObjects(datoContactoPersonaLocalizacionDTO);
	}

	@Override
	public Collection<FuncionarioPerfilDTO> obtenerUsuariosPerfil(Integer tipo, String valor, Long codLocalizacion, Long codPersona) {
		// Passing a null email means the email does not take part in the search.
		return datosUsuarioPerfil(tipo, valor, codLocalizacion, codPersona, null);
	}

	@Override
	public String recuperarPassword(Integer tipo, String valor, Long codLocalizacion, Long codPersona, String email) throws Exception {
		Collection<FuncionarioPerfilDTO> funcionarioPerfilDTO = datosUsuarioPerfil(tipo, valor, codLocalizacion, codPersona, email);
		// A new password is made only when exactly one active user matches; zero or several
		// matches return null, and nothing is changed.
		if (CollectionUtils.isNotEmpty(funcionarioPerfilDTO) && funcionarioPerfilDTO.size() == 1) {
			UserDto userDto = funcionarioPerfilDTO.iterator().next().getFuncionarioDTO().getUsuarioDTO();
			UserDto userDto2 = new UserDto();
			Date fechacaducidad = ConverterUtil.getCurrentDate();
			// The expiry date is the current date moved by -1 through ConverterUtil.addDate,
			// unlike cambiarPassword, which moves it ahead by the configured years.
			fechacaducidad = ConverterUtil.addDate(fechacaducidad, new Integer(-1));
			// The caller gets the 10-character plain password; only its EncryptionUtil.cifrar form
			// is stored.
			String claveGenerada = RandomPassword.getInstance().getRandomPassword(10);
			userDto2.setUserPasswordCaducityDate(fechacaducidad);
			userDto2.setUserRawPassword(EncryptionUtil.cifrar(claveGenerada));
			userDto2.setUserPasswordEncrypted("E");
			userDto2.setRegisterUserId(FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
			// Only the fields set on this new UserDto are written by dynamicUpdate, keyed by the
			// matched user's id, so the other user columns keep their values.
			userDto2.setUserId(userDto.getUserId());
			dataGestor.dynamicUpdate(userDto2);
			return claveGenerada;
		}
		return null;
	}

	/**
	 * Exactly one of codLocalizacion and codPersona picks the link column to filter on. When both
	 * or neither are given, the field name stays empty and the code stays null, and both are
	 * passed that way to CaracteristicasRestricciones.
	 */
	private Collection<FuncionarioPerfilDTO> datosUsuarioPerfil(Integer tipo, String valor, Long codLocalizacion, Long codPersona, String email) {
		String campoAconsultar = "";
		Long codigo = null;
		if (codLocalizacion != null && codPersona == null) {
			campoAconsultar = "funPerLoc_.codigoLocalizacion";
			codigo = codLocalizacion;
		} else if (codPersona != null && codLocalizacion == null) {
			campoAconsultar = "funPerLoc_.codigoPersona";
			codigo = codPersona;
		}
		final ProfileDto perfilDTO = new ProfileDto();
		perfilDTO.setProfileStatus(Boolean.TRUE);
		perfilDTO.setCriteriaRestrictions(new ArrayList<CriteriaRestriction>());
		perfilDTO.getCriteriaRestrictions().add(new CaracteristicasRestricciones(tipo, valor, codigo, campoAconsultar, SystemProvenance.SIF.name()));

		FuncionarioPerfilDTO funcionarioPerfilDTO = new FuncionarioPerfilDTO();
		funcionarioPerfilDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
		funcionarioPerfilDTO.setFuncionarioDTO(new FuncionarioDTO());
		funcionarioPerfilDTO.getFuncionarioDTO().setEstadoFuncionario(CorporativoConstantes.ESTADO_ACTIVO);
		funcionarioPerfilDTO.getFuncionarioDTO().setUsuarioDTO(new UserDto());
		funcionarioPerfilDTO.getFuncionarioDTO().getUsuarioDTO().setUserStatus(FrameworkMessages.getString("framework.user.status.enabled"));
		// Email is added to the example only when it is non-empty, so obtenerUsuariosPerfil
		// matches on characteristics alone and recuperarPassword also needs the email to match.
		if (!StringUtils.isEmpty(email)) {
			funcionarioPerfilDTO.getFuncionarioDTO().getUsuarioDTO().setUserEmail(email);
		}

		funcionarioPerfilDTO.setPerfilDTO(perfilDTO);
		return dataGestor.findObjects(funcionarioPerfilDTO);
	}

	@Override
	public void cambiarPassword(UserDto userDto) throws Exception {
		UserDto userDto2 = new UserDto();
		Date fechacaducidad = obtenerFechaCaducidadPassword();

		userDto2.setUserPasswordCaducityDate(fechacaducidad);
		userDto2.setUserRawPassword(EncryptionUtil.cifrar(userDto.getUserPassword()));
		userDto2.setUserPasswordEncrypted("E");
		userDto2.setRegisterUserId(FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
		userDto2.setUserId(userDto.getUserId());

		FuncionarioDTO funcionarioDTO = new FuncionarioDTO();
		funcionarioDTO.setUsuarioDTO(userDto2);

		FuncionarioVO funcionarioVO = new FuncionarioVO();
		funcionarioVO.setBaseDTO(funcionarioDTO);
		// This flag lets actualizarUsuario write the new password, and only the password fields
		// and user id are filled on the DTO it receives.
		funcionarioVO.setPuedeActualizarPasswordJarimba(true);
		funcionariosGestor.actualizarUsuario(funcionarioVO);
	}

	@Override
	public void registrarActualizarContactosFE(DatoContactoPersonaLocalizacionVO contactoRelacionadoVO,
			PersonaDTO personaContactoDTO, Long codigoLOCPER, LocalizacionDTO localizacionDTO) throws FacturacionException {
		try {
			if (contactoRelacionadoVO == null) {
				throw new FacturacionException("la lista de contactos relacionados no puede estar vacia");
			}
			// Saves the contact the same way as during user registration, but creates no
			// funcionario and no profiles.
			registroPersonaLocalizacionContactos(contactoRelacionadoVO, personaContactoDTO, codigoLOCPER, localizacionDTO);

			/**
			 * Si existe una versión anterior del contacto, se registran en
			 * auditoría los valores que fueron modificados
			 */
			if (contactoRelacionadoVO.getBaseDTOAnterior() != null) {
				// Audit needs a previous version to compare against. With a location, codigoLOCPER
				// is passed as the location code; otherwise it is passed as the person code, which
				// decides the label in the audit log id.
				if(localizacionDTO != null){
					guardarAuditoria(contactoRelacionadoVO, null, codigoLOCPER);
				}else if(localizacionDTO == null) {
					guardarAuditoria(contactoRelacionadoVO, codigoLOCPER, null);
				}
			}

		} catch (Exception e) {
			// Wraps every failure, including an audit failure, into a FacturacionException whose
			// message includes the cause text.
			throw new FacturacionException("problemas al registrar/actualizar contactos: "+e);
		}
	}

	@Override
	public Collection<DatoContactoPersonaLocalizacionDTO> obtenerInfoContactosRelacionados(FuncionarioPersonaLocalizacionDTO personaLocalizacionDTO) throws Exception {
		return obtenerContactosRelacionados(personaLocalizacionDTO);
	}

	public IAuditoriaGestor getAuditoriaGestor() {
		return auditoriaGestor;
	}

	public void setAuditoriaGestor(IAuditoriaGestor auditoriaGestor) {
		this.auditoriaGestor = auditoriaGestor;
	}

	/**
	 * Writes one audit log comparing the contact's previous and current versions; the VO's
	 * getBaseDTOAnterior() must be non-null or this throws a NullPointerException.
	 */
	public void guardarAuditoria(DatoContactoPersonaLocalizacionVO datoContactoPersonaLocalizacionVO, Long codigoPersona, Long codigoLocalizacion) throws FacturacionException {
		try {
			TipoLogDTO tipoLogDTO = new TipoLogDTO();
			tipoLogDTO.setEntidadAuditada(FacturacionMessages.getString("ec.com.smx.facturacion.entidad.auditada"));
			tipoLogDTO.setDefinicionId(FacturacionMessages.getString("ec.com.smx.facturacion.definicion.id"));

			// The log type is looked up by the configured audited entity and definition id, and
			// only the first match is used; an empty result throws NoSuchElementException, which
			// the AuditException catch below does not wrap.
			Collection<TipoLogDTO> resultTipoLogDTO = dataGestor.findObjects(tipoLogDTO);

			AuditStructure objetoAnterior = auditoriaGestor.obtenerObjetoAuditable(datoContactoPersonaLocalizacionVO.getBaseDTOAnterior().getId().getCodigoCompania(), 
					datoContactoPersonaLocalizacionVO.getBaseDTOAnterior().getCodigoSistema(), FacturacionMessages.getString("codigo.acceso.menu.sistema"),
					resultTipoLogDTO.iterator().next().getDefinicionId(), datoContactoPersonaLocalizacionVO.getBaseDTOAnterior());

			AuditStructure objetoActual = auditoriaGestor.obtenerObjetoAuditable(datoContactoPersonaLocalizacionVO.getBaseDTO().getId().getCodigoCompania(), 
					datoContactoPersonaLocalizacionVO.getBaseDTO().getCodigoSistema(), FacturacionMessages.getString("codigo.acceso.menu.sistema"),
					resultTipoLogDTO.iterator().next().getDefinicionId(), datoContactoPersonaLocalizacionVO.getBaseDTO());

			// When both codes are given, the location code wins. Example: company 1 and location
			// 25 give the id "1,<location label>,25", where the label comes from the messages
			// file.
			String tipoPerLoc = "";
			if(codigoLocalizacion != null){
				tipoPerLoc = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.tipo.contacto.localizacion")+","+codigoLocalizacion;
			}else if(codigoPersona != null){
				tipoPerLoc = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.tipo.contacto.persona")+","+codigoPersona;
			}

			if(StringUtils.isNotEmpty(tipoPerLoc)){
				String idLogAuditoria = datoContactoPersonaLocalizacionVO.getBaseDTO().getId().getCodigoCompania().toString()+","+tipoPerLoc;

				auditoriaGestor.registrarLogAuditoria(datoContactoPersonaLocalizacionVO.getBaseDTO().getId().getCodigoCompania(), 
					idLogAuditoria, resultTipoLogDTO.iterator().next().getId().getCodigoTipoLog(), null, objetoActual, objetoAnterior, 
					datoContactoPersonaLocalizacionVO.getUserId(), Boolean.TRUE);
			}else{
				LogFacturacion.getLog().error("problemas con el almacenamiento de auditoria variable tipoPerLoc = "+tipoPerLoc);
			}

		} catch (AuditException ae) {
			throw new FacturacionException(ae.getMessage()+" "+ae);
		} 
	}

	/**
	 * Finds the parameter by its name alone, through findUnique; a missing row gives whatever
	 * findUnique returns for no match, and obtenerFechaCaducidadPassword handles a null result.
	 */
	public ParametroDTO obtenerParametroNombre(String nombreParametro) {
		ParametroDTO parametroDTO = new ParametroDTO();
		parametroDTO.setNombreParametro(nombreParametro);
		return (ParametroDTO)dataGestor.findUnique(parametroDTO);
	}

	@Override
	public Collection<FuncionarioPersonaLocalizacionDTO> findObtenerFuncionarioPersonaLocalizacion(Long codLocalizacion, Long codPersona) throws FacturacionException{
		// Any failure in the query is rethrown as a FacturacionException carrying the cause text.
		try{
			return funcionarioPersonaH.obtenerFuncionarioPerfil(codLocalizacion, codPersona); 
		}catch(Exception e){
			throw new FacturacionException("Error en obtener funcionario perfil del usuario del portal de fact. elec "+e);
		}
	}

	@Override
	public Collection<FuncionarioDTO> findUsuarioFuncionario(String codFuncionario) throws FacturacionException{
		return datosUsuarioFuncionario(codFuncionario);
	}

	/**
	 * Matches an active funcionario with that code whose user is enabled; the company code is not
	 * set on the id.
	 */
	private Collection<FuncionarioDTO> datosUsuarioFuncionario(String codFuncionario) {
		FuncionarioDTO funcionarioDTO = new FuncionarioDTO();
		funcionarioDTO.setEstadoFuncionario(CorporativoConstantes.ESTADO_ACTIVO);
		funcionarioDTO.setId(new FuncionarioID());
		funcionarioDTO.getId().setCodigoFuncionario(codFuncionario);
		funcionarioDTO.setUsuarioDTO(new UserDto());
		funcionarioDTO.getUsuarioDTO().setUserStatus(FrameworkMessages.getString("framework.user.status.enabled"));

		return dataGestor.findObjects(funcionarioDTO);
	}

	@Override
	public DatoContactoPersonaLocalizacionDTO findDatosPersonaLocalizacion(Long codigoPersona, Long codLocalizacion) throws FacturacionException {
		DatoContactoPersonaLocalizacionDTO datConPerLocDTO = new DatoContactoPersonaLocalizacionDTO();
		datConPerLocDTO.setPersonaDTO(new PersonaDTO());
		datConPerLocDTO.getPersonaDTO().setId(new PersonaID());
		datConPerLocDTO.setLocalizacionDTO(new LocalizacionDTO());
		datConPerLocDTO.getLocalizacionDTO().setId(new LocalizacionID());
		// The person code is used first; the location code is used only when no person code is
		// given, and with neither the query is filtered only by the fixed fields set below.
		if(codigoPersona != null){
			((PersonaID) datConPerLocDTO.getPersonaDTO().getId()).setCodigoPersona(codigoPersona);
		}else if(codLocalizacion != null){
			datConPerLocDTO.getLocalizacionDTO().getId().setCodigoLocalizacion(codLocalizacion);
		}

		datConPerLocDTO.setCiudadDireccionTrabajoDTO(new DivisionGeoPoliticaDTO());
		datConPerLocDTO.getCiudadDireccionTrabajoDTO().setDivisionGeoPoliticaRaizDTO(new DivisionGeoPoliticaDTO());
		datConPerLocDTO.setCiudadDireccionPrincipalDTO(new DivisionGeoPoliticaDTO());
		datConPerLocDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
		// The contact type code and the system code are both set to the SIF provenance name.
		datConPerLocDTO.setCodigoTipoContacto(SystemProvenance.SIF.name());
		datConPerLocDTO.setCodigoSistema(SystemProvenance.SIF.name());

		Collection<DatoContactoPersonaLocalizacionDTO> personasLocalizacion = dataGestor.findObjects(datConPerLocDTO);
		// Returns only the first match when several contacts fit, or null when none do.
		if(CollectionUtils.isNotEmpty(personasLocalizacion)){
			return personasLocalizacion.iterator().next();
		}else{
			return null;
		}
	}

	@Override
	public void modificarContactoPrincipal(UserDto userDto, 
			DatoContactoPersonaLocalizacionDTO contactoPersonalocalizacionRelacionadoDTO, DatoContactoPersonaLocalizacionVO datoContactoPersonaLocalizacionVO,
			Long codigoPersona, Long codigoLocalizacion) throws FacturacionException {
		// The contact update happens before the audit entry, so an audit failure leaves the update
		// in place unless an outer transaction undoes it.
		if(contactoPersonalocalizacionRelacionadoDTO != null){
			dataGestor.update(contactoPersonalocalizacionRelacionadoDTO);
		}
		if(datoContactoPersonaLocalizacionVO != null){
			guardarAuditoria(datoContactoPersonaLocalizacionVO, codigoPersona, codigoLocalizacion);
		}
	}

	@Override
	public void deshabilitaFunPer(FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDTO,
			ContactoPersonaLocalizacionRelacionadoDTO contactoPersonalocalizacionRelacionadoDTO,
			DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO) throws FacturacionException{
		// Each non-null argument is updated as given and in this order; nothing here changes a
		// state field, so the caller must set the values to store before calling.
		if(funcionarioPersonaLocalizacionDTO != null){
			dataGestor.update(funcionarioPersonaLocalizacionDTO);
		}
		if(contactoPersonalocalizacionRelacionadoDTO != null){
			dataGestor.update(contactoPersonalocalizacionRelacionadoDTO);
		}
		if(datoContactoPersonaLocalizacionDTO != null){
			dataGestor.update(datoContactoPersonaLocalizacionDTO);
		}
	}
}
