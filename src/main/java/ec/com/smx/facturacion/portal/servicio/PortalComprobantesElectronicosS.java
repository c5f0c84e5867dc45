/*
 * Declares service-level operations matching the portal operations: user and contact registration;
 * relation, profile-user and contact lookups; password recovery and change; principal-contact
 * update; and disabling an employee-person-localization relation. Parameter names and orders
 * differ from the portal-side declarations in several places. An implementation passing values
 * between the two must therefore map them by position and meaning rather than by name.
 */
package ec.com.smx.facturacion.portal.servicio;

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

public interface PortalComprobantesElectronicosS {

	/**
	 * Has codRepresentantes where the portal-side registration has a password, with perfil
	 * following it.
	 */
	public void transRegistrarUsuario(DatoContactoPersonaLocalizacionVO datoContactoVO, PersonaDTO personaPrincipalDTO, String codRepresentantes, String perfil, Long codigoEmpresa, ContactEntityType entityType, LocalizacionDTO localizacionComercialDTO) throws FacturacionException;

	public void transRegistrarActualizarContactosFE(DatoContactoPersonaLocalizacionVO datoContactoVO, PersonaDTO personaPrincipalDTO, Long codigoEmpresa, LocalizacionDTO localizacionComercialDTO) throws FacturacionException;

	public FuncionarioPersonaLocalizacionDTO findObtenerInformacionRelacionFunLocPer(String codigoPerfil, String codigoPersona, String codigoLocalizacionMatrizSucursal, String codigoEmpresa);

	/**
	 * Company code precedes localization code here, the reverse of the portal-side declaration.
	 */
	public Collection<FuncionarioPerfilDTO> findObtenerUsuariosPerfil(Integer tipoBuscar, String valorBuscar, Long codigoEmpresa, Long codigoLocalizacion);
	
	public Collection<DatoContactoPersonaLocalizacionDTO> findObtenerInfoContactosRelacionados(FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDto) throws Exception;
	
	/**
	 * The third argument is named codigoEmpresa, where the portal-side recovery passes
	 * codigoPersona in that position.
	 */
	public String transRecuperarPassword(Integer tipo, String usuario, Long codigoEmpresa, Long codigoLocalizacion, String correo) throws Exception;

	public void transCambiarPassword(UserDto userDto) throws Exception;

	/**
	 * The second parameter is named codPerfil here, while the portal-side lookup names it
	 * codigoLocalizacion.
	 */
	public Collection<FuncionarioPersonaLocalizacionDTO> findObtenerFuncionarioPersonaLocalizacion(Long codigoPersona, Long codPerfil) throws FacturacionException;

	public Collection<FuncionarioDTO> findUsuarioFuncionario(String usuario) throws FacturacionException;

	/**
	 * codAutorizacion takes the place of codigoLocalizacion in the portal-side lookup, and the
	 * same holds for the last parameter of transActualizarContactoPrincipal.
	 */
	public DatoContactoPersonaLocalizacionDTO findDatosPersonaLocalizacion(Long codigoPersona, Long codAutorizacion) throws FacturacionException;

	public void transActualizarContactoPrincipal(UserDto userDto, DatoContactoPersonaLocalizacionDTO datoContactoDTO, DatoContactoPersonaLocalizacionVO datoContactoPrincipal, Long codigoPersona, Long codAutorizacion) throws FacturacionException;

	public void transDeshabilitaFunPer(FuncionarioPersonaLocalizacionDTO funcionarioPersonaLocalizacionDTO, ContactoPersonaLocalizacionRelacionadoDTO contactoPersonaLocalizacionRelacionado,DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacion) throws FacturacionException;
}
