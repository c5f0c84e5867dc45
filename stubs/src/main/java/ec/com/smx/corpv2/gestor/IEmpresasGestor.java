/* Stand-in for the maker's corporate-data library (corpv2): registration of companies and locations. */
package ec.com.smx.corpv2.gestor;

import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.vo.EmpresaVO;
import ec.com.smx.corpv2.vo.LocalizacionVO;

/**
 * Registro de empresas y de sus localizaciones con sus contactos.
 */
public interface IEmpresasGestor {

	/**
	 * Crea la empresa (activa); su RUC no debe estar en otra empresa activa de la compania.
	 * @throws CorporativoException si los datos no son validos (detalle en los mensajes del VO)
	 */
	void crearEmpresa(EmpresaVO empresaVO) throws CorporativoException;

	/**
	 * Actualiza los datos no nulos de la empresa y, si trae su lista de localizaciones, cada
	 * localizacion con sus contactos.
	 * @throws CorporativoException si la empresa no existe o no se puede guardar
	 */
	void actualizarEmpresa(EmpresaVO empresaVO) throws CorporativoException;

	/**
	 * Crea la localizacion de una empresa existente y sus contactos relacionados.
	 * @throws CorporativoException si los datos no son validos (detalle en los mensajes del VO)
	 */
	void crearLocalizacion(LocalizacionVO localizacionVO) throws CorporativoException;

	/**
	 * Actualiza los datos no nulos de la localizacion y crea o actualiza sus contactos
	 * relacionados.
	 * @throws CorporativoException si la localizacion no existe o no se puede guardar
	 */
	void actualizarLocalizacion(LocalizacionVO localizacionVO) throws CorporativoException;
}
