/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): reference tables read through the dataGestor. */
package ec.com.smx.corporativo.admparamgeneral.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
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
 * Tablas de referencia sobre el dataGestor; los errores de acceso a datos salen como
 * CorporativoException.
 */
public class TablasReferenciaGImpl implements TablasReferenciaG {

	private DataGestor dataGestor;

	@Override
	public void actualizaPersona(PersonaDTO persona) throws CorporativoException {
		if (persona == null || persona.getId().getCodigoPersona() == null) {
			throw new CorporativoException("La persona a actualizar debe tener su codigo.");
		}
		try {
			dataGestor.dynamicUpdate(persona);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo actualizar la persona " + persona.getId().getCodigoPersona(), e);
		}
	}

	@Override
	public Collection<AreaTrabajoDTO> findAreaTrabajo(AreaTrabajoDTO plantilla) throws CorporativoException {
		try {
			return dataGestor.findObjects(plantilla);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar las areas de trabajo", e);
		}
	}

	@Override
	public AreaTrabajoDTO findAreaTrabajoById(AreaTrabajoID id) throws CorporativoException {
		AreaTrabajoDTO plantilla = new AreaTrabajoDTO();
		plantilla.setId(id);
		return (AreaTrabajoDTO) unico(plantilla);
	}

	@Override
	public CatalogoValorDTO findCatalogoValorById(CatalogoValorID id) throws CorporativoException {
		CatalogoValorDTO plantilla = new CatalogoValorDTO();
		plantilla.setId(id);
		return (CatalogoValorDTO) unico(plantilla);
	}

	@Override
	public CompaniaDTO findCompania(CompaniaDTO plantilla) throws CorporativoException {
		plantilla.setClaseContribuyenteDTO(new CatalogoValorDTO());
		CompaniaDTO compania = (CompaniaDTO) unico(plantilla);
		if (compania != null && compania.getClaseContribuyenteDTO() == null) {
			compania.setClaseContribuyenteDTO(new CatalogoValorDTO());
		}
		return compania;
	}

	@Override
	public CompaniaDTO findCompaniaById(CompaniaID id) throws CorporativoException {
		CompaniaDTO plantilla = new CompaniaDTO();
		plantilla.setId(id);
		return findCompania(plantilla);
	}

	@Override
	public SearchResultDTO<PersonaDTO> findPagedPersona(PersonaDTO plantilla) throws CorporativoException {
		try {
			return dataGestor.findObjectsPaged(plantilla);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar las personas", e);
		}
	}

	@Override
	public PersonaDTO findPersonaUnique(PersonaDTO plantilla) throws CorporativoException {
		return (PersonaDTO) unico(plantilla);
	}

	@Override
	public PersonaDTO findPersonaById(PersonaID id) throws CorporativoException {
		PersonaDTO plantilla = new PersonaDTO();
		plantilla.setId(id);
		return findPersonaUnique(plantilla);
	}

	private Object unico(Object plantilla) throws CorporativoException {
		try {
			return dataGestor.findUnique(plantilla);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar " + plantilla.getClass().getSimpleName(), e);
		}
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
}
