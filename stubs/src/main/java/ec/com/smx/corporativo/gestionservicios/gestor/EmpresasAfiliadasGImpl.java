/* Stand-in for the maker's corporate library (corporativo, gestionservicios): company locations read and written through the dataGestor. */
package ec.com.smx.corporativo.gestionservicios.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.EmpresaID;
import ec.com.smx.corporativo.gestionservicios.dto.id.LocalizacionID;

/**
 * Localizaciones sobre el dataGestor; se devuelven con su empresa cargada.
 */
public class EmpresasAfiliadasGImpl implements EmpresasAfiliadasG {

	private static final String ACTIVO = "ACT";

	private DataGestor dataGestor;

	@Override
	public LocalizacionDTO findLocalizacionById(LocalizacionID id) throws CorporativoException {
		LocalizacionDTO plantilla = new LocalizacionDTO();
		plantilla.setId(id);
		plantilla.setEmpresa(new EmpresaDTO());
		try {
			return (LocalizacionDTO) dataGestor.findUnique(plantilla);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar la localizacion", e);
		}
	}

	@Override
	public LocalizacionDTO findLocalizacionByID(LocalizacionID id) throws CorporativoException {
		return findLocalizacionById(id);
	}

	@Override
	public LocalizacionDTO findLocalizacionByJdeCode(Integer codigoJDE, CompaniaDTO compania) throws CorporativoException {
		LocalizacionDTO plantilla = new LocalizacionDTO();
		plantilla.getId().setCodigoCompania(compania != null ? compania.getId().getCodigoCompania() : null);
		plantilla.setCodigoJDE(codigoJDE);
		plantilla.setEmpresa(new EmpresaDTO());
		LocalizacionDTO encontrada = null;
		try {
			for (LocalizacionDTO localizacion : dataGestor.findObjects(plantilla)) {
				if (encontrada == null || ACTIVO.equals(localizacion.getEstadoLocalizacion())) {
					encontrada = localizacion;
				}
			}
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar la localizacion con codigo JDE " + codigoJDE, e);
		}
		return encontrada;
	}

	@Override
	public void updateLocalizacion(LocalizacionDTO localizacion) throws CorporativoException {
		if (localizacion == null || localizacion.getId().getCodigoLocalizacion() == null) {
			throw new CorporativoException("La localizacion a actualizar debe tener su codigo.");
		}
		try {
			dataGestor.dynamicUpdate(localizacion);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo actualizar la localizacion "
					+ localizacion.getId().getCodigoLocalizacion(), e);
		}
	}

	@Override
	public EmpresaDTO findEmpresaById(EmpresaID id) throws CorporativoException {
		EmpresaDTO plantilla = new EmpresaDTO();
		plantilla.setId(id);
		try {
			return (EmpresaDTO) dataGestor.findUnique(plantilla);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar la empresa", e);
		}
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
}
