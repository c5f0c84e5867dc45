/*
 * Exposes the electronic-voucher portal operations as a service. Every overridden method forwards
 * its arguments, unchanged and in the same order, to the single injected
 * PortalComprobantesElectronicosG and returns whatever it returns. Nothing here validates,
 * converts or catches, so nulls, empty collections and exceptions from the gestor all reach the
 * caller as they are. The gestor field is the only state and must be set through its setter before
 * any call; while it is null, every operation fails with a NullPointerException.
 */
package ec.com.smx.facturacion.portal.servicio.implementacion;

import ec.com.smx.corpv2.common.enums.ContactEntityType;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.FuncionarioDTO;
import ec.com.smx.corpv2.dto.FuncionarioPerfilDTO;
import ec.com.smx.corpv2.dto.FuncionarioPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.vo.DatoContactoPersonaLocalizacionVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.portal.gestor.PortalComprobantesElectronicosG;
import ec.com.smx.facturacion.portal.servicio.PortalComprobantesElectronicosS;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

public class PortalComprobantesElectronicosSImpl implements PortalComprobantesElectronicosS {

	/**
	 * Sole collaborator, shared by every call; the instance keeps no per-request data of its own.
	 */
	private PortalComprobantesElectronicosG portalComprobantesElectronicosG;

	public PortalComprobantesElectronicosG getPortalComprobantesElectronicosG() {
		return portalComprobantesElectronicosG;
	}

	public void setPortalComprobantesElectronicosG(PortalComprobantesElectronicosG portalComprobantesElectronicosG) {
		this.portalComprobantesElectronicosG = portalComprobantesElectronicosG;
	}

	@Override
	public void transRegistrarUsuario(
			DatoContactoPersonaLocalizacionVO contactoRelacionadoVO,
			PersonaDTO personaContactoDTO,
			String nombreUsuario, 
			String password,
			Long codigoLOCPER,
			ContactEntityType contactEntityType,
			LocalizacionDTO localizacionDTO) 
	throws FacturacionException {
		// Registration, including the user name and password, is left entirely to the gestor; a
		// FacturacionException from it propagates unchanged.
		portalComprobantesElectronicosG.registrarUsuario(
				contactoRelacionadoVO,
				personaContactoDTO,
				nombreUsuario,
				password,
				codigoLOCPER,
				contactEntityType,
				localizacionDTO);
		
	}

	@Override
	public FuncionarioPersonaLocalizacionDTO findObtenerInformacionRelacionFunLocPer(String login, String password, String rolType, String rucProveedor) {
		// The gestor method has a different name from this one; credentials, role type and
		// rucProveedor pass straight through, and a null result is returned as is.
		return  portalComprobantesElectronicosG.obtenerInformacionRelacionFunLocPer(login, password,rolType,rucProveedor);
	}

	@Override
	public Collection<FuncionarioPerfilDTO> findObtenerUsuariosPerfil(Integer tipo, String valor, Long codLocalizacion, Long codPersona) 
	{
		// tipo and valor are not interpreted here; their meaning is decided by the gestor.
		return portalComprobantesElectronicosG.obtenerUsuariosPerfil(tipo, valor, codLocalizacion, codPersona);
	}

	@Override
	public String transRecuperarPassword(
			Integer tipo, 
			String valor, 
			Long codLocalizacion,
			Long codPersona,
			String email) throws Exception
	{
		// Returns the gestor's String directly; because this method declares Exception, any
		// checked exception from the gestor passes through.
		return portalComprobantesElectronicosG.recuperarPassword(tipo, valor, codLocalizacion, codPersona, email);
	}
	
	@Override
	public void transCambiarPassword(UserDto userDto) throws Exception {
		// The UserDto is passed by reference, so any change the gestor makes to it is visible to
		// the caller.
		portalComprobantesElectronicosG.cambiarPassword(userDto);
	}

	@Override
	public void transRegistrarActualizarContactosFE(
			DatoContactoPersonaLocalizacionVO contactoRelacionadoVO,
			PersonaDTO personaContactoDTO,
			Long codigoLOCPER,
			LocalizacionDTO localizacionDTO)
	throws FacturacionException {
		portalComprobantesElectronicosG.registrarActualizarContactosFE(contactoRelacionadoVO, personaContactoDTO, codigoLOCPER, localizacionDTO);
	}

	@Override
	public Collection<DatoContactoPersonaLocalizacionDTO> findObtenerInfoContactosRelacionados(
			FuncionarioPersonaLocalizacionDTO personaLocalizacionDTO) throws Exception {
		// The whole funcionario-persona-localizacion DTO is handed over; which of its fields are
		// read is up to the gestor.
		return portalComprobantesElectronicosG.obtenerInfoContactosRelacionados(personaLocalizacionDTO);
	}
	
	@Override
	public Collection<FuncionarioPersonaLocalizacionDTO> findObtenerFuncionarioPersonaLocalizacion(Long codLocalizacion, Long codPersona)
			throws FacturacionException {
		return portalComprobantesElectronicosG.findObtenerFuncionarioPersonaLocalizacion(codLocalizacion, codPersona);
	}
	
	@Override
	public Collection<FuncionarioDTO> findUsuarioFuncionario(String codFuncionario) 
	throws FacturacionException {
		return portalComprobantesElectronicosG.findUsuarioFuncionario(codFuncionario);
	}
	
	@Override
	public DatoContactoPersonaLocalizacionDTO findDatosPersonaLocalizacion(
			Long codigoPersona, Long codLocalizacion)
	throws FacturacionException {
		// Argument order here is codigoPersona then codLocalizacion, the reverse of
		// findObtenerFuncionarioPersonaLocalizacion, and it is kept in the gestor call.
		return portalComprobantesElectronicosG.findDatosPersonaLocalizacion(codigoPersona, codLocalizacion);
	}
	
	@Override
	public void transActualizarContactoPrincipal(
			UserDto userDto,
			DatoContactoPersonaLocalizacionDTO contactoPersonalocalizacionRelacionadoDTO,
			DatoContactoPersonaLocalizacionVO datoContactoPersonaLocalizacionVO,
			Long codigoPersona, Long codigoLocalizacion)
	throws FacturacionException {
		// Maps to the gestor's modificarContactoPrincipal, forwarding both the DTO and the VO form
		// of the contact with the person and location codes.
		portalComprobantesElectronicosG.modificarContactoPrincipal(
				userDto, 
				contactoPersonalocalizacionRelacionadoDTO, 
				datoContactoPersonaLocalizacionVO, 
				codigoPersona, 
				codigoLocalizacion);
	}
	
	@Override
	public void transDeshabilitaFunPer(
			FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDTO, 
			ContactoPersonaLocalizacionRelacionadoDTO contactoPersonalocalizacionRelacionadoDTO, 
			DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO) 
	throws FacturacionException {
		// The three DTOs are forwarded as given; nothing here checks that they refer to the same
		// person or location.
		portalComprobantesElectronicosG.deshabilitaFunPer(
				funcionarioPersonaLocalizacionDTO,
				contactoPersonalocalizacionRelacionadoDTO, 
				datoContactoPersonaLocalizacionDTO);
	}
	
}
