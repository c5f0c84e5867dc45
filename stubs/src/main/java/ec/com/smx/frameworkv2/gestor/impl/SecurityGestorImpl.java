/* Stand-in for the maker's framework library, version 2 (frameworkv2): login against the users in KSSEGTUSER,
 * read through the DAO framework's dataGestor. */
package ec.com.smx.frameworkv2.gestor.impl;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.framework.common.util.EncryptionUtil;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/**
 * Verifica el ingreso de los usuarios contra la clave guardada.
 */
public class SecurityGestorImpl implements ISecurityGestor {

	private DataGestor dataGestor;

	@Override
	public UserDto loginUser(String nombreUsuario, String clave, String tipoUsuario) throws FrameworkException {
		if (StringUtils.isEmpty(nombreUsuario) || clave == null) {
			throw new FrameworkException("Debe ingresar el usuario y la clave");
		}
		UserDto plantilla = new UserDto();
		plantilla.setUserName(nombreUsuario);
		Collection<UserDto> usuarios = dataGestor.findObjects(plantilla);
		if (usuarios == null || usuarios.size() != 1) {
			throw new FrameworkException("Usuario o clave incorrectos");
		}
		UserDto usuario = usuarios.iterator().next();
		if (!FrameworkMessages.getString("framework.user.status.enabled").equals(usuario.getUserStatus())) {
			throw new FrameworkException("El usuario " + nombreUsuario + " no esta habilitado");
		}
		if (!claveGuardada(usuario).equals(clave)) {
			throw new FrameworkException("Usuario o clave incorrectos");
		}
		if (StringUtils.isNotEmpty(tipoUsuario) && usuario.getUserTypeId() != null
				&& !tipoUsuario.equals(usuario.getUserTypeId())) {
			throw new FrameworkException("El usuario " + nombreUsuario + " no es del tipo " + tipoUsuario);
		}
		Date caducidad = usuario.getUserPasswordCaducityDate();
		usuario.setUserPasswordStatus(FrameworkMessages.getString(caducidad != null && caducidad.before(new Date())
				? "framework.user.password.status.expired" : "framework.user.password.status.valid"));
		return usuario;
	}

	/**
	 * @return la clave guardada, en claro
	 */
	private static String claveGuardada(UserDto usuario) throws FrameworkException {
		String guardada = usuario.getUserRawPassword();
		if (guardada == null) {
			throw new FrameworkException("Usuario o clave incorrectos");
		}
		if (!UserDto.CLAVE_CODIFICADA.equals(usuario.getUserPasswordEncrypted())) {
			return guardada;
		}
		try {
			return EncryptionUtil.decifrar(guardada);
		} catch (IllegalArgumentException e) {
			throw new FrameworkException("La clave guardada del usuario " + usuario.getUserName() + " no es valida", e);
		}
	}

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
}
