/* Stand-in for the maker's corporate-data library (corpv2): employees and their security users. */
package ec.com.smx.corpv2.gestor;

import ec.com.smx.corpv2.dto.id.FuncionarioID;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.vo.FuncionarioVO;

/**
 * Funcionarios (usuarios de los sistemas) con su usuario de seguridad.
 */
public interface IFuncionariosGestor {

	/**
	 * Crea el funcionario de la persona con su usuario (si trae nombre de usuario) o, si la
	 * persona ya tiene funcionario, lo actualiza junto con los datos no nulos de su usuario.
	 * @throws CorporativoException si los datos no son validos o el usuario ya existe
	 */
	void crearActualizarFuncionario(FuncionarioVO funcionarioVO) throws CorporativoException;

	/**
	 * Deja activa la relacion del funcionario con la persona o con la localizacion.
	 * @param id funcionario
	 * @param codigoPersona persona representada (o null)
	 * @param codigoLocalizacion localizacion representada (o null)
	 * @param usuarioRegistro usuario que registra
	 */
	void registrarFuncionarioPersonaLocalizacion(FuncionarioID id, Long codigoPersona, Long codigoLocalizacion,
			String usuarioRegistro) throws CorporativoException;

	/**
	 * Actualiza los datos no nulos del usuario del funcionario; la clave solo si el VO lo permite.
	 * @throws CorporativoException si el usuario no existe
	 */
	void actualizarUsuario(FuncionarioVO funcionarioVO) throws CorporativoException;
}
