/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): reference tables (company, work areas, catalogues, persons). */
package ec.com.smx.corporativo.admparamgeneral.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CatalogoValorDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.AreaTrabajoID;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CatalogoValorID;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CompaniaID;
import ec.com.smx.corporativo.admparamgeneral.dto.id.PersonaID;
import ec.com.smx.corporativo.commons.exception.CorporativoException;

import java.util.Collection;

/**
 * Consulta de las tablas de referencia corporativas y actualizacion de personas.
 */
public interface TablasReferenciaG {

	/**
	 * Actualiza los datos no nulos de la persona.
	 */
	void actualizaPersona(PersonaDTO persona) throws CorporativoException;

	/**
	 * @return areas de trabajo que cumplen la plantilla
	 */
	Collection<AreaTrabajoDTO> findAreaTrabajo(AreaTrabajoDTO plantilla) throws CorporativoException;

	/**
	 * @return area de trabajo, o null
	 */
	AreaTrabajoDTO findAreaTrabajoById(AreaTrabajoID id) throws CorporativoException;

	/**
	 * @return valor de catalogo, o null
	 */
	CatalogoValorDTO findCatalogoValorById(CatalogoValorID id) throws CorporativoException;

	/**
	 * @return compania que cumple la plantilla, con su clase de contribuyente (vacia si no tiene)
	 */
	CompaniaDTO findCompania(CompaniaDTO plantilla) throws CorporativoException;

	/**
	 * @return compania con su clase de contribuyente (vacia si no tiene), o null
	 */
	CompaniaDTO findCompaniaById(CompaniaID id) throws CorporativoException;

	/**
	 * @return pagina (firstResult/maxResults de la plantilla) de las personas que cumplen la plantilla
	 */
	SearchResultDTO<PersonaDTO> findPagedPersona(PersonaDTO plantilla) throws CorporativoException;

	/**
	 * @return la persona que cumple la plantilla, o null
	 */
	PersonaDTO findPersonaUnique(PersonaDTO plantilla) throws CorporativoException;

	/**
	 * @return la persona, o null
	 */
	PersonaDTO findPersonaById(PersonaID id) throws CorporativoException;
}
