/* Stand-in for the maker's corporate library (corporativo, gestionservicios): company clients written through the dataGestor. */
package ec.com.smx.corporativo.gestionservicios.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;

/**
 * Empresas cliente sobre el dataGestor.
 */
public class EmpresasGImpl implements EmpresasG {

	private DataGestor dataGestor;

	@Override
	public void update(EmpresaDTO empresa) throws CorporativoException {
		if (empresa == null || empresa.getId().getCodigoEmpresa() == null) {
			throw new CorporativoException("La empresa a actualizar debe tener su codigo.");
		}
		try {
			dataGestor.dynamicUpdate(empresa);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo actualizar la empresa " + empresa.getId().getCodigoEmpresa(), e);
		}
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
}
