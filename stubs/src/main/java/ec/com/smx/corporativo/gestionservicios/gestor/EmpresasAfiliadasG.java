/* Stand-in for the maker's corporate library (corporativo, gestionservicios): company locations of the clients. */
package ec.com.smx.corporativo.gestionservicios.gestor;

import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.EmpresaID;
import ec.com.smx.corporativo.gestionservicios.dto.id.LocalizacionID;

/**
 * Localizaciones de las empresas cliente (tambien el servicio de datos de empresas de la
 * fabrica corporativa).
 */
public interface EmpresasAfiliadasG {

	/**
	 * @return localizacion con su empresa, o null
	 */
	LocalizacionDTO findLocalizacionById(LocalizacionID id) throws CorporativoException;

	/**
	 * Igual que {@link #findLocalizacionById(LocalizacionID)}; nombre del servicio de la fabrica.
	 */
	LocalizacionDTO findLocalizacionByID(LocalizacionID id) throws CorporativoException;

	/**
	 * @return la localizacion (preferentemente activa) de la compania con ese codigo JDE, con su empresa, o null
	 */
	LocalizacionDTO findLocalizacionByJdeCode(Integer codigoJDE, CompaniaDTO compania) throws CorporativoException;

	/**
	 * Actualiza los datos no nulos de la localizacion.
	 */
	void updateLocalizacion(LocalizacionDTO localizacion) throws CorporativoException;

	/**
	 * @return empresa, o null
	 */
	EmpresaDTO findEmpresaById(EmpresaID id) throws CorporativoException;
}
