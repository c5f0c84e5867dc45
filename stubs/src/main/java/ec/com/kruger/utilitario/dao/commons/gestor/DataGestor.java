/* Stand-in for the maker's DAO framework (kruger utilitario dao): generic data access gestor (bean dataGestor). */
package ec.com.kruger.utilitario.dao.commons.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.BusquedaPlantilla;
import ec.com.kruger.utilitario.dao.commons.hibernate.OperacionesEntidad;

import java.util.Collection;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Acceso genérico a cualquier entidad mapeada: creación y actualización (con auditoría y secuencias) y búsquedas
 * por plantilla (ver BusquedaPlantilla). Requiere la propiedad sessionFactory. Los errores se lanzan como
 * HibernateDAOException.
 */
public class DataGestor extends HibernateDaoSupport {

	/**
	 * Crea la entidad (o el baseDTO de un BaseVO).
	 */
	public void create(final Object entidad) {
		ejecutar("create", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.crear(sesion, dto(entidad));
				return null;
			}
		});
	}

	/**
	 * Actualiza todas las propiedades de la entidad (o del baseDTO de un BaseVO).
	 */
	public void update(final Object entidad) {
		ejecutar("update", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.actualizar(sesion, dto(entidad));
				return null;
			}
		});
	}

	/**
	 * Actualiza solo las propiedades no nulas de la entidad (o del baseDTO de un BaseVO).
	 */
	public void dynamicUpdate(final Object entidad) {
		ejecutar("dynamicUpdate", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.actualizarDinamico(sesion, dto(entidad));
				return null;
			}
		});
	}

	/**
	 * Desvincula la entidad de la sesión: sus cambios posteriores no se guardan.
	 */
	public void detach(final Object entidad) {
		ejecutar("detach", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				sesion.evict(dto(entidad));
				return null;
			}
		});
	}

	/**
	 * @return entidades cuyas propiedades no nulas son iguales a las de la plantilla (más sus restricciones)
	 */
	public <E> Collection<E> findObjects(E plantilla) {
		return findObjects(plantilla, Boolean.FALSE);
	}

	/**
	 * @param cacheable si la consulta usa la caché de consultas de Hibernate
	 * @return entidades que cumplen la plantilla
	 */
	public <E> Collection<E> findObjects(final E plantilla, final Boolean cacheable) {
		return ejecutar("findObjects", new HibernateCallback<List<E>>() {
			public List<E> doInHibernate(Session sesion) {
				return BusquedaPlantilla.buscar(sesion, Hibernate.getClass(plantilla), plantilla, null, true);
			}
		});
	}

	/**
	 * @return la primera entidad que cumple la plantilla, o null
	 */
	public Object findUnique(Object plantilla) {
		Collection<Object> resultado = findObjects(plantilla);
		return resultado.isEmpty() ? null : resultado.iterator().next();
	}

	/**
	 * @return página (firstResult/maxResults de la plantilla) y total de las entidades que cumplen la plantilla
	 */
	public <E> SearchResultDTO<E> findObjectsPaged(final E plantilla) {
		return ejecutar("findObjectsPaged", new HibernateCallback<SearchResultDTO<E>>() {
			public SearchResultDTO<E> doInHibernate(Session sesion) {
				return BusquedaPlantilla.buscarPaginado(sesion, Hibernate.getClass(plantilla), plantilla, null);
			}
		});
	}

	private static Object dto(Object entidad) {
		return entidad instanceof BaseVO ? ((BaseVO<?>) entidad).getBaseDTO() : entidad;
	}

	private <R> R ejecutar(String operacion, HibernateCallback<R> accion) {
		try {
			return getHibernateTemplate().execute(accion);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException("Error en DataGestor." + operacion + ": " + e.getMessage(), e);
		}
	}
}
