/* Stand-in for the maker's DAO framework (kruger utilitario dao): generic Hibernate DAO base of the project's *H
 * classes, over Spring's hibernate3 HibernateDaoSupport. */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * DAO genérico de la entidad T: creación, actualización y eliminación (con auditoría y secuencias) y búsquedas por
 * plantilla (ver {@link BusquedaPlantilla}). Los errores se lanzan como {@link HibernateDAOException}. Requiere la
 * propiedad sessionFactory.
 *
 * @param <T> entidad
 */
public class HibernateH<T> extends HibernateDaoSupport {

	/**
	 * Crea la entidad (auditoría de registro e ids de secuencia).
	 */
	public void crearObjeto(final T objeto) {
		ejecutar("crearObjeto", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.crear(sesion, objeto);
				return null;
			}
		});
	}

	/**
	 * Actualiza la entidad (auditoría de modificación).
	 */
	public void actualizarObjeto(final T objeto) {
		ejecutar("actualizarObjeto", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.actualizar(sesion, objeto);
				return null;
			}
		});
	}

	/**
	 * Elimina el registro de la entidad.
	 */
	public void eliminarObjeto(final T objeto) {
		ejecutar("eliminarObjeto", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.eliminar(sesion, objeto);
				return null;
			}
		});
	}

	/**
	 * Crea la entidad si su id no está registrado; si lo está, la actualiza.
	 */
	public void crearOactualizarObjetoHibernate(final T objeto) {
		ejecutar("crearOactualizarObjetoHibernate", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				OperacionesEntidad.crearOActualizar(sesion, objeto);
				return null;
			}
		});
	}

	/**
	 * Crea cada entidad de la colección.
	 */
	public void crearListaObjetosHibernate(final Collection<T> objetos) {
		ejecutar("crearListaObjetosHibernate", new HibernateCallback<Object>() {
			public Object doInHibernate(Session sesion) {
				for (T objeto : objetos) {
					OperacionesEntidad.crear(sesion, objeto);
				}
				return null;
			}
		});
	}

	/**
	 * @param plantilla plantilla de búsqueda (null: todos)
	 * @return entidades que cumplen la plantilla (paginadas si la plantilla lo es)
	 */
	public Collection<T> findBySimpleCriteriaQuery(T plantilla) {
		return findBySimpleCriteriaQuery(plantilla, null);
	}

	/**
	 * @return entidades que cumplen la plantilla y las comparaciones de criteriaSearch
	 */
	public Collection<T> findBySimpleCriteriaQuery(final T plantilla, final CriteriaSearch criteriaSearch) {
		return ejecutar("findBySimpleCriteriaQuery", new HibernateCallback<List<T>>() {
			public List<T> doInHibernate(Session sesion) {
				return BusquedaPlantilla.buscar(sesion, claseEntidad(plantilla), plantilla, criteriaSearch, true);
			}
		});
	}

	/**
	 * @return la primera entidad que cumple la plantilla, o null
	 */
	public T findUniqueBySimpleCriteriaQuery(T plantilla) {
		Collection<T> resultado = findBySimpleCriteriaQuery(plantilla, null);
		return resultado.isEmpty() ? null : resultado.iterator().next();
	}

	/**
	 * @return página (si la plantilla tiene firstResult/maxResults) y total de registros
	 */
	public SearchResultDTO<T> findPagedResults(T plantilla) {
		return findPagedResults(plantilla, null);
	}

	/**
	 * @return página y total de registros que cumplen la plantilla y criteriaSearch
	 */
	public SearchResultDTO<T> findPagedResults(final T plantilla, final CriteriaSearch criteriaSearch) {
		return ejecutar("findPagedResults", new HibernateCallback<SearchResultDTO<T>>() {
			public SearchResultDTO<T> doInHibernate(Session sesion) {
				return BusquedaPlantilla.buscarPaginado(sesion, claseEntidad(plantilla), plantilla, criteriaSearch);
			}
		});
	}

	/**
	 * Agrega las restricciones propias de la plantilla (propiedades, anotaciones, su CriteriaSearch y sus
	 * CriteriaRestriction) sobre la entidad raíz de la consulta.
	 *
	 * @param activarLike LIKE para los campos ComparatorTypeField con '%'
	 * @param excluir propiedades que no se comparan
	 */
	protected void addExampleRestrictions(T plantilla, Criteria criteria, boolean activarLike, String[] excluir) {
		BusquedaPlantilla.restringir(criteria, plantilla, null, null, activarLike, excluir);
	}

	/**
	 * Como {@link #addExampleRestrictions(Object, Criteria, boolean, String[])} con las comparaciones de
	 * criteriaSearch; alias (si no está vacío) es el alias de la entidad de la plantilla en la consulta.
	 */
	protected void addExampleRestrictions(T plantilla, Criteria criteria, CriteriaSearch criteriaSearch,
			StringBuilder alias, boolean activarLike, String[] excluir) {
		BusquedaPlantilla.restringir(criteria, plantilla, criteriaSearch, alias == null ? null : alias.toString(),
				activarLike, excluir);
	}

	/**
	 * Une las relaciones que la plantilla trae (alias = ruta sin puntos), filtra por sus restricciones y deja
	 * llenas en los resultados las relaciones @Transient de la plantilla.
	 *
	 * @param excluir relaciones que no se consideran
	 */
	protected void addRelations(T plantilla, Criteria criteria, Boolean activarLike, String[] excluir) {
		BusquedaPlantilla.relacionar(criteria, plantilla, Boolean.TRUE.equals(activarLike), excluir);
	}

	/**
	 * Agrega el orden (OrderBy) de la plantilla.
	 */
	protected void establecerOrden(T plantilla, Criteria criteria) {
		BusquedaPlantilla.ordenar(criteria, plantilla);
	}

	/**
	 * Aplica la página (firstResult, maxResults) de la plantilla.
	 */
	protected void paginarDatos(Criteria criteria, T plantilla) {
		BusquedaPlantilla.paginar(criteria, plantilla);
	}

	/**
	 * @return clase de la plantilla o, si es null, el argumento T de la subclase
	 */
	protected Class<?> claseEntidad(T plantilla) {
		if (plantilla != null) {
			return Hibernate.getClass(plantilla);
		}
		for (Class<?> clase = getClass(); clase != null; clase = clase.getSuperclass()) {
			Type tipo = clase.getGenericSuperclass();
			if (tipo instanceof ParameterizedType
					&& ((ParameterizedType) tipo).getActualTypeArguments()[0] instanceof Class) {
				return (Class<?>) ((ParameterizedType) tipo).getActualTypeArguments()[0];
			}
		}
		throw new HibernateDAOException("No se conoce la entidad de " + getClass().getName(), null);
	}

	private <R> R ejecutar(String operacion, HibernateCallback<R> accion) {
		try {
			return getHibernateTemplate().execute(accion);
		} catch (HibernateDAOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new HibernateDAOException("Error en " + operacion + " de " + getClass().getSimpleName() + ": "
					+ e.getMessage(), e);
		}
	}
}
