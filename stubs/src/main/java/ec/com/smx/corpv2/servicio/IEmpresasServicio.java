/* Stand-in for the maker's corporate-data library (corpv2): transactional company service. */
package ec.com.smx.corpv2.servicio;

import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.vo.EmpresaVO;

/**
 * Servicio de empresas; cada operacion corre en una transaccion.
 */
public interface IEmpresasServicio {

	/**
	 * Actualiza la empresa, sus localizaciones y los contactos de cada localizacion.
	 * @param empresaVO empresa con las localizaciones a actualizar
	 * @throws CorporativoException si los datos no son validos o no se pueden guardar
	 */
	void transActualizarEmpresa(EmpresaVO empresaVO) throws CorporativoException;
}
