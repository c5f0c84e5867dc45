/* Stand-in for the maker's fiscal-audit library (auditoria): fiscal counters, kept in AUD_CONTADORFISCAL.
 * The counter row is locked (SELECT ... FOR UPDATE) and increased inside the caller's transaction. */
package ec.com.smx.auditoria.gestor.impl;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.gestor.ServicioFiscalG;

/**
 * Entrega los secuenciales de los contadores fiscales.
 */
public class ServicioFiscalGImpl extends HibernateDaoSupport implements ServicioFiscalG {

	private DataGestor dataGestor;

	@Override
	public ContadorFiscalDTO obtenerValorContadorFiscal(ContadorFiscalDTO plantilla) throws AuditoriaException {
		try {
			Collection<ContadorFiscalDTO> contadores = dataGestor.findObjects(plantilla);
			if (contadores == null || contadores.isEmpty()) {
				throw new AuditoriaException("No existe un contador fiscal habilitado para el punto de emision "
						+ plantilla.getId().getCodigoPuntoEmision() + " y el tipo de documento "
						+ plantilla.getId().getCodigoTipoDocumentoSmx());
			}
			if (contadores.size() > 1) {
				throw new AuditoriaException("Existe mas de un contador fiscal para el punto de emision "
						+ plantilla.getId().getCodigoPuntoEmision() + " y el tipo de documento "
						+ plantilla.getId().getCodigoTipoDocumentoSmx());
			}
			final ContadorFiscalDTO encontrado = contadores.iterator().next();
			return getHibernateTemplate().execute(new HibernateCallback<ContadorFiscalDTO>() {
				@Override
				public ContadorFiscalDTO doInHibernate(Session sesion) throws HibernateException {
					ContadorFiscalDTO contador = (ContadorFiscalDTO) sesion.get(ContadorFiscalDTO.class, encontrado.getId());
					sesion.refresh(contador, LockOptions.UPGRADE);
					long siguiente = (contador.getContador() == null ? 0L : contador.getContador().longValue()) + 1L;
					contador.setContador(Long.valueOf(siguiente));
					sesion.flush();
					return contador;
				}
			});
		} catch (DataAccessException e) {
			throw new AuditoriaException("No se pudo actualizar el contador fiscal: " + e.getMessage(), e);
		}
	}

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
}
