/* Stand-in for the maker's corporate-data library (corpv2): profiles of the employees. */
package ec.com.smx.corpv2.gestor;

import ec.com.smx.corpv2.dto.CatalogoValorDTO;
import ec.com.smx.corpv2.dto.FuncionarioDTO;
import ec.com.smx.corpv2.exception.CorporativoException;

import java.util.Collection;

/**
 * Perfiles de seguridad de los funcionarios.
 */
public interface IPerfilesGestor {

	/**
	 * Asigna al funcionario (activos) los perfiles que tienen cada una de las caracteristicas.
	 * @param caracteristicas valores de catalogo (tipo y valor) de las caracteristicas
	 * @param funcionario funcionario registrado
	 * @throws CorporativoException si ningun perfil tiene una de las caracteristicas
	 */
	void registrarPerfilesPorCaracteristicas(Collection<CatalogoValorDTO> caracteristicas, FuncionarioDTO funcionario)
			throws CorporativoException;
}
