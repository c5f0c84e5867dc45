/* Stand-in for the maker's ERP library (jde facturacion): ERP clients and cost centres read from their tables. */
package ec.com.smx.jde.facturacion.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.jde.facturacion.commons.exception.JDEException;
import ec.com.smx.jde.facturacion.dto.CentroCostoDTO;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Los clientes y centros de costo del ERP son las tablas JDE_CLIENTE y JDE_CENTROCOSTO de la misma base.
 */
public class JDEFacturacionSImpl extends HibernateDaoSupport implements JDEFacturacionS {

	@Override
	public SearchResultDTO<ClienteJDEDTO> transObtenerClienteByObject(ClienteJDEDTO plantilla) throws JDEException {
		DetachedCriteria criteria = DetachedCriteria.forClass(ClienteJDEDTO.class);
		if (plantilla != null) {
			igual(criteria, "id.codigoJDE", plantilla.getId() == null ? null : plantilla.getId().getCodigoJDE());
			igual(criteria, "numeroDocumento", plantilla.getNumeroDocumento());
			igual(criteria, "tipoCuentaDefecto", plantilla.getTipoCuentaDefecto());
		}
		return buscar(criteria.addOrder(Order.asc("id.codigoJDE")), ClienteJDEDTO.class);
	}

	@Override
	public ClienteJDEDTO transObtenerClienteMByObjectPaged(Integer codigoJDE, String numeroDocumento, boolean primero)
			throws JDEException {
		if (codigoJDE == null) {
			return null;
		}
		ClienteJDEDTO plantilla = new ClienteJDEDTO();
		plantilla.getId().setCodigoJDE(codigoJDE);
		plantilla.setNumeroDocumento(numeroDocumento);
		Collection<ClienteJDEDTO> clientes = transObtenerClienteByObject(plantilla).getResults();
		return clientes.isEmpty() || (!primero && clientes.size() > 1) ? null : clientes.iterator().next();
	}

	@Override
	public SearchResultDTO<CentroCostoDTO> transObtenerCentroCostoByObject(CentroCostoDTO plantilla)
			throws JDEException {
		DetachedCriteria criteria = DetachedCriteria.forClass(CentroCostoDTO.class);
		if (plantilla != null && plantilla.getId() != null) {
			igual(criteria, "id.codigoCentroCosto", plantilla.getId().getCodigoCentroCosto());
		}
		return buscar(criteria.addOrder(Order.asc("id.codigoCentroCosto")), CentroCostoDTO.class);
	}

	private static void igual(DetachedCriteria criteria, String propiedad, Object valor) {
		if (valor != null) {
			criteria.add(Restrictions.eq(propiedad, valor));
		}
	}

	private <T> SearchResultDTO<T> buscar(DetachedCriteria criteria, Class<T> clase) throws JDEException {
		try {
			List<T> resultados = new ArrayList<T>();
			for (Object fila : getHibernateTemplate().findByCriteria(criteria)) {
				resultados.add(clase.cast(fila));
			}
			SearchResultDTO<T> resultado = new SearchResultDTO<T>();
			resultado.setResults(resultados);
			resultado.setCountResults(Long.valueOf(resultados.size()));
			return resultado;
		} catch (Exception e) {
			throw new JDEException("Error al consultar " + clase.getSimpleName() + " en JDE", e);
		}
	}
}
