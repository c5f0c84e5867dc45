/* Stand-in for the maker's framework library, version 2 (frameworkv2): login of the security module. */
package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/**
 * Gestor de seguridad: ingreso de usuarios al sistema.
 */
public interface ISecurityGestor {

	/**
	 * Verifica el ingreso de un usuario: que exista, este habilitado, sea del tipo pedido y que la
	 * clave coincida con la guardada.
	 * @param nombreUsuario nombre de ingreso (userName)
	 * @param clave clave en claro
	 * @param tipoUsuario tipo de usuario exigido (userTypeId); vacio para no exigir
	 * @return el usuario, con userPasswordStatus vigente o caducada segun la fecha de caducidad
	 * @throws FrameworkException si el ingreso no es valido
	 */
	UserDto loginUser(String nombreUsuario, String clave, String tipoUsuario) throws FrameworkException;
}
