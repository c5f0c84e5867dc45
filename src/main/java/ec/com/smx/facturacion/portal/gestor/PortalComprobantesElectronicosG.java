/*
 * Declares the portal operations for employee-person-localization records: registering users and
 * their contacts, and looking up relations, profile users and contact data. It also covers
 * recovering and changing passwords, updating the principal contact and disabling a relation. Only
 * signatures are given, so which calls throw FacturacionException, throw plain Exception or
 * declare nothing depends on the implementation.
 */
package ec.com.smx.facturacion.portal.gestor;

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
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

public interface PortalComprobantesElectronicosG {
	/**
	 * Takes a password and a ContactEntityType, while the service-side registration declares
	 * codRepresentantes in place of a password.
	 */
	public void registrarUsuario(DatoContactoPersonaLocalizacionVO datoContactoVO, PersonaDTO personaPrincipalDTO,String perfil, String password, Long codigoEmpresa, ContactEntityType entityType, LocalizacionDTO localizacionComercialDTO) throws FacturacionException;

	public void registrarActualizarContactosFE(DatoContactoPersonaLocalizacionVO datoContactoVO, PersonaDTO personaPrincipalDTO, Long codigoEmpresa, LocalizacionDTO localizacionComercialDTO) throws FacturacionException;

	/**
	 * All four codes arrive as String here, unlike the Long codes used by the other lookups.
	 */
	public FuncionarioPersonaLocalizacionDTO obtenerInformacionRelacionFunLocPer(String codigoPerfil,String codigoPersona, String codigoLocalizacionMatrizSucursal, String codigoEmpresa);
	
	/**
	 * Localization comes before company in this parameter list. The service-side counterpart
	 * declares them in the opposite order, so code passing values between the two must swap them.
	 */
	public Collection<FuncionarioPerfilDTO> obtenerUsuariosPerfil(Integer tipoBuscar, String valorBuscar, Long codigoLocalizacion, Long codigoEmpresa);

	/**
	 * Returns a String and may throw any Exception. The third parameter is codigoPersona here but
	 * codigoEmpresa in the service-side counterpart.
	 */
	public String recuperarPassword(Integer tipo, String usuario, Long codigoPersona, Long codigoLocalizacion, String correo) throws Exception;
		
	public Collection<DatoContactoPersonaLocalizacionDTO> obtenerInfoContactosRelacionados(FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDto) throws Exception;

	public void cambiarPassword(UserDto userDto) throws Exception;

	public Collection<FuncionarioPersonaLocalizacionDTO> findObtenerFuncionarioPersonaLocalizacion(Long codigoPersona, Long codigoLocalizacion) throws FacturacionException;

	public Collection<FuncionarioDTO> findUsuarioFuncionario(String usuario) throws FacturacionException;

	public DatoContactoPersonaLocalizacionDTO findDatosPersonaLocalizacion(Long codigoPersona, Long codigoLocalizacion) throws FacturacionException;

	/**
	 * Receives the contact data both as a DTO and as a VO, together with the person and
	 * localization codes.
	 */
	public void modificarContactoPrincipal(UserDto userDto, DatoContactoPersonaLocalizacionDTO datoContactoDTO, DatoContactoPersonaLocalizacionVO datoContactoPrincipal, Long codigoPersona, Long codigoLocalizacion) throws FacturacionException;

	public void deshabilitaFunPer(FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDto, ContactoPersonaLocalizacionRelacionadoDTO contactoPersonaLocalizacionRelacionado,DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacion) throws FacturacionException;
}
