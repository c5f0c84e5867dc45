/* Stand-in for the maker's corporate-data library (corpv2): contact types and personal contact records. */
package ec.com.smx.corpv2.gestor;

import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.vo.PersonaVO;

import java.util.Collection;

/**
 * Tipos de contacto y datos de contacto de las personas.
 */
public interface IDatosContactoPersonalGestor {

	/**
	 * @param codigoCompania compania
	 * @param clasificaciones clasificaciones de tipo de contacto buscadas
	 * @return tipos de contacto activos de la compania en esas clasificaciones
	 */
	Collection<TipoContactoDTO> findContactTypes(Integer codigoCompania, Integer[] clasificaciones);

	/**
	 * Guarda el dato de contacto del VO como el contacto de su tipo (principal si no tiene tipo)
	 * de la persona: actualiza el contacto activo de ese tipo o crea uno nuevo.
	 * @param personaVO persona registrada con su dato de contacto
	 * @throws CorporativoException si la persona no esta registrada o no se puede guardar
	 */
	void registrarDatoContactoPersonal(PersonaVO personaVO) throws CorporativoException;
}
