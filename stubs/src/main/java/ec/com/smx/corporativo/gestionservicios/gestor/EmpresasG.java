/* Stand-in for the maker's corporate library (corporativo, gestionservicios): company clients. */
package ec.com.smx.corporativo.gestionservicios.gestor;

import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;

/**
 * Empresas cliente.
 */
public interface EmpresasG {

	/**
	 * Actualiza los datos no nulos de la empresa.
	 */
	void update(EmpresaDTO empresa) throws CorporativoException;
}
