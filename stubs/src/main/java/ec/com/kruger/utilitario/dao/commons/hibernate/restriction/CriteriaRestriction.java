/* Stand-in for the maker's DAO framework (kruger utilitario dao): extra criterion carried by a search template. */
package ec.com.kruger.utilitario.dao.commons.hibernate.restriction;

import org.hibernate.criterion.Criterion;

/**
 * Restricción adicional de una plantilla de búsqueda (SearchDTO.getCriteriaRestrictions). Se agrega a la
 * consulta principal: el alias "this" es la entidad raíz y cada relación de la plantilla tiene por alias su
 * ruta sin puntos (p. ej. "personaDTO", "localizacionDTOempresaDTO").
 */
public interface CriteriaRestriction {

	/**
	 * @return criterio a agregar, o null para ninguno
	 */
	Criterion getCriteriaRestriction();
}
