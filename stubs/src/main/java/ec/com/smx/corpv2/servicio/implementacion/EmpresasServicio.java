/* Stand-in for the maker's corporate-data library (corpv2): transactional company service. */
package ec.com.smx.corpv2.servicio.implementacion;

import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IEmpresasGestor;
import ec.com.smx.corpv2.servicio.IEmpresasServicio;
import ec.com.smx.corpv2.vo.EmpresaVO;

/**
 * Servicio de empresas sobre el gestor de empresas (la transaccion la pone el proxy del bean).
 */
public class EmpresasServicio implements IEmpresasServicio {

	private IEmpresasGestor empresasGestor;

	@Override
	public void transActualizarEmpresa(EmpresaVO empresaVO) throws CorporativoException {
		empresasGestor.actualizarEmpresa(empresaVO);
	}

	public void setEmpresasGestor(IEmpresasGestor empresasGestor) {
		this.empresasGestor = empresasGestor;
	}
}
