/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): authorisations. */
package ec.com.smx.corporativo.admparamgeneral.gestor;

import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.GrupoTipoAutorizacionDTO;
import ec.com.smx.corporativo.commons.exception.CorporativoException;

/**
 * Autorizaciones de operaciones: se crean activas y se desactivan al usarse.
 */
public interface AutorizacionesG {

	/**
	 * Crea la autorizacion (activa); sin codigo toma el siguiente de la secuencia SECCORPAUTORIZACION.
	 */
	void crearAutorizacion(AutorizacionDTO autorizacion) throws CorporativoException;

	/**
	 * Marca la autorizacion como usada (inactiva) con la fecha y el usuario de uso.
	 */
	void desactivarAutorizacion(AutorizacionDTO autorizacion) throws CorporativoException;

	/**
	 * @return el grupo-tipo de autorizacion del grupo y tipo dados
	 * @throws CorporativoException si no existe
	 */
	GrupoTipoAutorizacionDTO obtenerGrupoTipoAutorizacion(String codigoGrupo, String codigoTipo)
			throws CorporativoException;
}
