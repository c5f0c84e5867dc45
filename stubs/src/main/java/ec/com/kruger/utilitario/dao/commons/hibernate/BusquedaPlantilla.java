/* Stand-in for the maker's DAO framework (kruger utilitario dao): engine of the searches by template
 * (internal helper of HibernateH and DataGestor). */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.annotations.BetweenIncludeRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.DisjunctionField;
import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.AssociationType;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;

/**
 * Búsqueda por plantilla sobre Hibernate Criteria:
 * <ul>
 * <li>igualdad con cada propiedad persistente no nula de la plantilla (también las del id embebido); LIKE si el
 * campo lleva ComparatorTypeField, el LIKE está activo y el valor contiene '%';</li>
 * <li>BetweenIncludeRestriction, INRestriction y DisjunctionField de los campos de la plantilla;</li>
 * <li>los CriteriaSearchParameter (de la plantilla y los recibidos) y las CriteriaRestriction de la plantilla;</li>
 * <li>relaciones: una asociación mapeada no nula en la plantilla se une (alias = ruta sin puntos) con sus propias
 * restricciones; un campo @Transient cuyo tipo es una entidad cuya clave está en el dueño por nombre de campo (o
 * campo X para un campo XDTO) filtra con EXISTS si su plantilla restringe algo, y se llena en los resultados; un
 * campo @Transient colección de entidades que llevan la clave del dueño se llena en los resultados.</li>
 * </ul>
 */
public final class BusquedaPlantilla {

	private static final int PROFUNDIDAD_MAXIMA = 6;

	private BusquedaPlantilla() {
	}

	/**
	 * Agrega a la consulta las restricciones propias de la plantilla (sin relaciones).
	 */
	public static void restringir(Criteria criteria, Object plantilla, CriteriaSearch criteriaSearch, String alias,
			boolean like, String... excluir) {
		if (plantilla != null) {
			Nivel nivel = new Nivel(new Consulta(criteria, null), Hibernate.getClass(plantilla),
					alias == null || alias.length() == 0 ? criteria.getAlias() : alias, "");
			aplicar(nivel, plantilla, criteriaSearch, like, excluir == null ? new String[0] : excluir, false, 0);
		}
	}

	/**
	 * Une las relaciones de la plantilla y deja un transformador que quita duplicados, llena las relaciones
	 * @Transient y ordena en memoria por rutas no persistentes.
	 *
	 * @return el transformador colocado
	 */
	public static Transformador relacionar(Criteria criteria, Object plantilla, boolean like, String... excluir) {
		Session sesion = (Session) ((CriteriaImpl) criteria).getSession();
		Transformador transformador = new Transformador(sesion, plantilla);
		if (plantilla != null) {
			Consulta consulta = new Consulta(criteria, null);
			relaciones(new Nivel(consulta, Hibernate.getClass(plantilla), criteria.getAlias(), ""), plantilla, like,
					excluir == null ? new String[0] : excluir, 0);
			transformador.colecciones = consulta.colecciones;
		}
		criteria.setResultTransformer(transformador);
		return transformador;
	}

	/**
	 * Agrega el orden del OrderBy de la plantilla (rutas persistentes; las demás se ordenan en memoria).
	 */
	public static void ordenar(Criteria criteria, Object plantilla) {
		OrderBy orden = plantilla instanceof SearchDTO ? ((SearchDTO) plantilla).getOrderByField() : null;
		if (orden != null) {
			Nivel nivel = new Nivel(new Consulta(criteria, null), Hibernate.getClass(plantilla), criteria.getAlias(), "");
			for (Map.Entry<String, Boolean> campo : orden.getCampos().entrySet()) {
				String ruta = rutaPersistente(nivel, campo.getKey(), true);
				if (ruta != null) {
					criteria.addOrder(campo.getValue() ? Order.asc(ruta) : Order.desc(ruta));
				}
			}
		}
	}

	/**
	 * Aplica firstResult / maxResults de la plantilla si es paginable.
	 */
	public static void paginar(Criteria criteria, Object plantilla) {
		if (plantilla instanceof SearchDTO && ((SearchDTO) plantilla).getIsPaginable()) {
			criteria.setFirstResult(((SearchDTO) plantilla).getFirstResult());
			criteria.setMaxResults(((SearchDTO) plantilla).getMaxResults());
		}
	}

	/**
	 * Búsqueda completa por plantilla.
	 *
	 * @param paginar si se aplica la página de la plantilla
	 */
	@SuppressWarnings("unchecked")
	public static <E> List<E> buscar(Session sesion, Class<?> clase, E plantilla, CriteriaSearch criteriaSearch,
			boolean paginar) {
		Criteria criteria = sesion.createCriteria(clase);
		restringir(criteria, plantilla, criteriaSearch, null, true);
		relacionar(criteria, plantilla, true);
		ordenar(criteria, plantilla);
		if (paginar) {
			paginar(criteria, plantilla);
		}
		return criteria.list();
	}

	/**
	 * Búsqueda paginada por plantilla: página (si la plantilla es paginable) y total (si countAgain).
	 */
	@SuppressWarnings("unchecked")
	public static <E> SearchResultDTO<E> buscarPaginado(Session sesion, Class<?> clase, E plantilla,
			CriteriaSearch criteriaSearch) {
		SearchResultDTO<E> resultado = new SearchResultDTO<E>();
		Criteria criteria = sesion.createCriteria(clase);
		restringir(criteria, plantilla, criteriaSearch, null, true);
		Transformador transformador = relacionar(criteria, plantilla, true);
		SearchDTO busqueda = plantilla instanceof SearchDTO ? (SearchDTO) plantilla : null;
		if (busqueda != null && busqueda.getIsPaginable() && busqueda.getCountAgain()) {
			if (transformador.colecciones) {
				criteria.setProjection(Projections.distinct(Projections.id()));
				resultado.setCountResults(Long.valueOf(criteria.list().size()));
			} else {
				criteria.setProjection(Projections.rowCount());
				resultado.setCountResults(((Number) criteria.uniqueResult()).longValue());
			}
			criteria.setProjection(null);
			criteria.setResultTransformer(transformador);
		}
		ordenar(criteria, plantilla);
		paginar(criteria, plantilla);
		resultado.setResults(criteria.list());
		if (resultado.getCountResults() == null) {
			resultado.setCountResults(Long.valueOf(resultado.getResults().size()));
		}
		return resultado;
	}

	private static void aplicar(Nivel nivel, Object plantilla, CriteriaSearch extra, boolean like, String[] excluir,
			boolean conRelaciones, int profundidad) {
		ClassMetadata md = metadatos(nivel, nivel.clase);
		if (md == null || profundidad > PROFUNDIDAD_MAXIMA) {
			return;
		}
		List<CriteriaSearchParameter> parametros = new ArrayList<CriteriaSearchParameter>();
		if (plantilla instanceof SearchDTO && ((SearchDTO) plantilla).getCriteriaSearch() != null) {
			parametros.addAll(((SearchDTO) plantilla).getCriteriaSearch().getParameters());
		}
		if (extra != null && extra != (plantilla instanceof SearchDTO ? ((SearchDTO) plantilla).getCriteriaSearch() : null)) {
			parametros.addAll(extra.getParameters());
		}
		Set<String> omitir = new HashSet<String>(Arrays.asList(excluir));
		for (CriteriaSearchParameter parametro : parametros) {
			if (parametro.getValues() == null || parametro.getValues().length == 0) {
				omitir.add(parametro.getFieldName());
			}
		}
		// igualdades del id y de las propiedades
		String id = md.getIdentifierPropertyName();
		if (id != null) {
			igualdades(nivel, plantilla, id, leer(plantilla, id), md.getIdentifierType(), like, omitir);
		}
		String[] nombres = md.getPropertyNames();
		Type[] tipos = md.getPropertyTypes();
		for (int i = 0; i < nombres.length; i++) {
			if (!tipos[i].isAssociationType()) {
				igualdades(nivel, plantilla, nombres[i], leer(plantilla, nombres[i]), tipos[i], like, omitir);
			}
		}
		// anotaciones de restricción
		for (Field campo : campos(plantilla.getClass())) {
			Object valor = leerCampo(plantilla, campo);
			if (valor == null) {
				continue;
			}
			BetweenIncludeRestriction entre = campo.getAnnotation(BetweenIncludeRestriction.class);
			if (entre != null) {
				final Object desde = invocar(valor, "getBottomValue");
				final Object hasta = invocar(valor, "getTopValue");
				agregar(nivel, entre.field(), new Crear() {
					public Criterion con(String ruta) {
						return entre(ruta, desde, hasta);
					}
				});
			}
			final Object[] valores = valores(valor);
			INRestriction en = campo.getAnnotation(INRestriction.class);
			if (en != null && valores.length > 0) {
				agregar(nivel, en.field(), new Crear() {
					public Criterion con(String ruta) {
						return Restrictions.in(ruta, valores);
					}
				});
			}
			final DisjunctionField disyuncion = campo.getAnnotation(DisjunctionField.class);
			if (disyuncion != null && valores.length > 0 && (valor instanceof Collection || valor.getClass().isArray())) {
				agregar(nivel, disyuncion.field(), new Crear() {
					public Criterion con(String ruta) {
						Disjunction o = Restrictions.disjunction();
						for (Object v : valores) {
							o.add(comparar(disyuncion.comparatorType(), ruta, new Object[] { v }));
						}
						return o;
					}
				});
			}
		}
		// comparaciones de CriteriaSearch
		for (final CriteriaSearchParameter parametro : parametros) {
			final Object[] valores = parametro.getValues() != null && parametro.getValues().length > 0
					? parametro.getValues() : valores(leerRuta(plantilla, parametro.getFieldName()));
			agregar(nivel, parametro.getFieldName(), new Crear() {
				public Criterion con(String ruta) {
					return comparar(parametro.getComparatorType(), ruta, valores);
				}
			});
		}
		// restricciones adicionales
		if (plantilla instanceof SearchDTO && ((SearchDTO) plantilla).getCriteriaRestrictions() != null) {
			for (CriteriaRestriction restriccion : ((SearchDTO) plantilla).getCriteriaRestrictions()) {
				Criterion criterio = restriccion.getCriteriaRestriction();
				if (criterio != null) {
					nivel.consulta.agregar(criterio);
				}
			}
		}
		if (conRelaciones) {
			relaciones(nivel, plantilla, like, excluir, profundidad);
		}
	}

	private static void igualdades(Nivel nivel, Object plantilla, String ruta, Object valor, Type tipo, boolean like,
			Set<String> omitir) {
		if (valor == null || omitir.contains(ruta)) {
			return;
		}
		if (tipo.isComponentType()) {
			CompositeType compuesto = (CompositeType) tipo;
			for (int i = 0; i < compuesto.getPropertyNames().length; i++) {
				String nombre = compuesto.getPropertyNames()[i];
				igualdades(nivel, plantilla, ruta + "." + nombre, leer(valor, nombre), compuesto.getSubtypes()[i], like,
						omitir);
			}
			return;
		}
		String completa = nivel.alias + "." + ruta;
		Field campo = ruta.indexOf('.') < 0 ? campo(plantilla.getClass(), ruta) : null;
		if (like && valor instanceof String && ((String) valor).indexOf('%') >= 0 && campo != null
				&& campo.isAnnotationPresent(ComparatorTypeField.class)) {
			nivel.consulta.agregar(Restrictions.like(completa, valor));
		} else {
			nivel.consulta.agregar(Restrictions.eq(completa, valor));
		}
	}

	private static void relaciones(Nivel nivel, Object plantilla, boolean like, String[] excluir, int profundidad) {
		ClassMetadata md = metadatos(nivel, nivel.clase);
		if (md == null || profundidad > PROFUNDIDAD_MAXIMA) {
			return;
		}
		List<String> omitir = Arrays.asList(excluir);
		for (Field campo : campos(plantilla.getClass())) {
			Object valor = leerCampo(plantilla, campo);
			if (valor == null || omitir.contains(campo.getName()) || campo.getName().equals(md.getIdentifierPropertyName())
					|| esRestriccion(campo)) {
				continue;
			}
			Type tipo = tipo(md, campo.getName());
			if (tipo != null) {
				if (tipo.isAssociationType()) {
					Nivel hijo = nivel.hijo(campo.getName(), tipo);
					Object sub = tipo.isCollectionType() ? primero(valor) : valor;
					if (sub != null) {
						aplicar(hijo, sub, null, like, new String[0], true, profundidad + 1);
					}
				}
				continue;
			}
			Relacion relacion = relacion(nivel.fabrica(), nivel.clase, campo, valor);
			if (relacion != null && !relacion.coleccion) {
				Nivel sub = nivel.subconsulta(campo.getName(), relacion);
				aplicar(sub, valor, null, like, new String[0], true, profundidad + 1);
				nivel.cerrar(sub, relacion);
			}
		}
	}

	/** Crea el criterio para una ruta ya resuelta. */
	private interface Crear {
		Criterion con(String ruta);
	}

	/**
	 * Agrega el criterio sobre una ruta: une las asociaciones mapeadas y entra con EXISTS en las relaciones @Transient.
	 */
	private static void agregar(Nivel nivel, String ruta, Crear crear) {
		int punto = ruta.indexOf('.');
		ClassMetadata md = metadatos(nivel, nivel.clase);
		if (punto > 0 && md != null) {
			String segmento = ruta.substring(0, punto);
			String resto = ruta.substring(punto + 1);
			Type tipo = tipo(md, segmento);
			if (tipo != null && tipo.isAssociationType()) {
				agregar(nivel.hijo(segmento, tipo), resto, crear);
				return;
			}
			Field campo = tipo == null && !segmento.equals(md.getIdentifierPropertyName()) ? campo(nivel.clase, segmento)
					: null;
			Relacion relacion = campo == null ? null : relacion(nivel.fabrica(), nivel.clase, campo, null);
			if (relacion != null && !relacion.coleccion) {
				Nivel sub = nivel.subconsulta(segmento, relacion);
				agregar(sub, resto, crear);
				nivel.cerrar(sub, relacion);
				return;
			}
		}
		Criterion criterio = crear.con(nivel.alias + "." + ruta);
		if (criterio != null) {
			nivel.consulta.agregar(criterio);
		}
	}

	/**
	 * @return la ruta con alias para SQL, o null si pasa por una relación no mapeada
	 */
	private static String rutaPersistente(Nivel nivel, String ruta, boolean unir) {
		int punto = ruta.indexOf('.');
		ClassMetadata md = metadatos(nivel, nivel.clase);
		String segmento = punto > 0 ? ruta.substring(0, punto) : ruta;
		Type tipo = md == null ? null : tipo(md, segmento);
		if (tipo == null && md != null && !segmento.equals(md.getIdentifierPropertyName())) {
			return null;
		}
		if (punto > 0 && tipo != null && tipo.isAssociationType()) {
			String resto = ruta.substring(punto + 1);
			if (unir) {
				return rutaPersistente(nivel.hijo(segmento, tipo), resto, true);
			}
			Nivel siguiente = new Nivel(null, clase(nivel.fabrica(), tipo), "", "");
			siguiente.sesionFactory = nivel.fabrica();
			return rutaPersistente(siguiente, resto, false);
		}
		return nivel.alias + "." + ruta;
	}

	static Criterion comparar(ComparatorTypeEnum comparador, String ruta, Object[] v) {
		if (comparador == ComparatorTypeEnum.IS_NULL) {
			return Restrictions.isNull(ruta);
		}
		if (comparador == ComparatorTypeEnum.IS_NOT_NULL) {
			return Restrictions.isNotNull(ruta);
		}
		if (v == null || v.length == 0) {
			return null;
		}
		switch (comparador) {
		case EQUAL_COMPARATOR:
			return v.length == 1 ? Restrictions.eq(ruta, v[0]) : Restrictions.in(ruta, v);
		case NOT_EQUAL_COMPARATOR:
			return v.length == 1 ? Restrictions.ne(ruta, v[0]) : Restrictions.not(Restrictions.in(ruta, v));
		case GREATER_THAN_OR_EQUAL_COMPARATOR:
			return Restrictions.ge(ruta, v[0]);
		case LESS_THAN_OR_EQUAL_COMPARATOR:
			return Restrictions.le(ruta, v[0]);
		case BETWEEN_INCLUDE_COMPARATOR:
			return entre(ruta, v[0], v.length > 1 ? v[1] : null);
		case IN_COMPARATOR:
			return Restrictions.in(ruta, v);
		default:
			return Restrictions.not(Restrictions.in(ruta, v));
		}
	}

	private static Criterion entre(String ruta, Object desde, Object hasta) {
		if (desde != null && hasta != null) {
			return Restrictions.between(ruta, desde, hasta);
		}
		return desde != null ? Restrictions.ge(ruta, desde) : hasta != null ? Restrictions.le(ruta, hasta) : null;
	}

	/**
	 * Quita duplicados (uniones con colecciones), llena las relaciones de la plantilla y ordena en memoria.
	 */
	public static final class Transformador implements ResultTransformer {

		private static final long serialVersionUID = 1L;

		private final transient Session sesion;
		private final transient Object plantilla;
		/** Si la consulta une colecciones (el conteo debe ser por id distintos). */
		boolean colecciones;

		Transformador(Session sesion, Object plantilla) {
			this.sesion = sesion;
			this.plantilla = plantilla;
		}

		public Object transformTuple(Object[] tupla, String[] alias) {
			return tupla[tupla.length - 1];
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public List transformList(List lista) {
			Set<Object> vistos = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			List resultado = new ArrayList();
			for (Object fila : lista) {
				if (vistos.add(fila)) {
					resultado.add(fila);
				}
			}
			if (plantilla != null) {
				for (Object fila : resultado) {
					llenar(sesion, fila, plantilla, 0);
				}
				ordenarEnMemoria(resultado);
			}
			return resultado;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		private void ordenarEnMemoria(List resultado) {
			final OrderBy orden = plantilla instanceof SearchDTO ? ((SearchDTO) plantilla).getOrderByField() : null;
			if (orden == null) {
				return;
			}
			Nivel nivel = new Nivel(null, Hibernate.getClass(plantilla), "", "");
			nivel.sesionFactory = sesion.getSessionFactory();
			boolean enMemoria = false;
			for (String ruta : orden.getCampos().keySet()) {
				enMemoria |= rutaPersistente(nivel, ruta, false) == null;
			}
			if (enMemoria) {
				Collections.sort(resultado, new java.util.Comparator<Object>() {
					public int compare(Object a, Object b) {
						for (Map.Entry<String, Boolean> campo : orden.getCampos().entrySet()) {
							Comparable x = (Comparable) leerRuta(a, campo.getKey());
							Comparable y = (Comparable) leerRuta(b, campo.getKey());
							int c = x == null ? (y == null ? 0 : 1) : y == null ? -1 : x.compareTo(y);
							if (c != 0) {
								return campo.getValue() ? c : -c;
							}
						}
						return 0;
					}
				});
			}
		}
	}

	private static void llenar(Session sesion, Object resultado, Object plantilla, int profundidad) {
		SessionFactory fabrica = sesion.getSessionFactory();
		ClassMetadata md = resultado == null ? null : fabrica.getClassMetadata(Hibernate.getClass(resultado));
		if (md == null || profundidad > PROFUNDIDAD_MAXIMA) {
			return;
		}
		for (Field campo : campos(plantilla.getClass())) {
			Object valor = leerCampo(plantilla, campo);
			if (valor == null || campo.getName().equals(md.getIdentifierPropertyName()) || esRestriccion(campo)) {
				continue;
			}
			Type tipo = tipo(md, campo.getName());
			if (tipo != null) {
				if (tipo.isAssociationType()) {
					Object relacionado = leer(resultado, campo.getName());
					if (relacionado instanceof Collection && Hibernate.isInitialized(relacionado)) {
						for (Object elemento : (Collection<?>) relacionado) {
							llenar(sesion, elemento, primero(valor), profundidad + 1);
						}
					} else if (!(relacionado instanceof Collection)) {
						llenar(sesion, relacionado, valor, profundidad + 1);
					}
				}
				continue;
			}
			Relacion relacion = relacion(fabrica, Hibernate.getClass(resultado), campo, valor);
			if (relacion == null) {
				continue;
			}
			ClassMetadata destino = fabrica.getClassMetadata(relacion.clase);
			Criteria criteria = sesion.createCriteria(relacion.clase);
			boolean completa = true;
			for (String[] par : relacion.pares) {
				Object clave = leerRuta(resultado, par[1]);
				Type tipoClave = tipoRuta(destino, par[0]);
				completa &= clave != null;
				if (clave != null) {
					criteria.add(Restrictions.eq(par[0], convertir(clave, tipoClave == null ? null
							: tipoClave.getReturnedClass())));
				}
			}
			Object sub = relacion.coleccion ? primero(valor) : valor;
			List<?> encontrados = Collections.emptyList();
			if (completa) {
				if (sub != null) {
					restringir(criteria, sub, null, null, true);
					relacionar(criteria, sub, true);
					ordenar(criteria, sub);
				}
				encontrados = criteria.list();
			}
			Object nuevo = encontrados.isEmpty() ? null : encontrados.get(0);
			if (relacion.coleccion) {
				nuevo = campo.getType().isAssignableFrom(ArrayList.class) ? new ArrayList<Object>(encontrados)
						: new LinkedHashSet<Object>(encontrados);
			}
			escribir(resultado, campo, nuevo);
		}
	}

	/** Relación @Transient resuelta: pares {ruta en destino, ruta en dueño}. */
	private static final class Relacion {
		private final Class<?> clase;
		private final boolean coleccion;
		private final List<String[]> pares;

		private Relacion(Class<?> clase, boolean coleccion, List<String[]> pares) {
			this.clase = clase;
			this.coleccion = coleccion;
			this.pares = pares;
		}
	}

	/**
	 * @param valor valor del campo en la plantilla (null: se toma el tipo declarado)
	 * @return la relación, o null si el campo no es una entidad (o colección de entidades) enlazable por clave
	 */
	private static Relacion relacion(SessionFactory fabrica, Class<?> duenio, Field campo, Object valor) {
		if (campo == null || fabrica == null || esRestriccion(campo) || Map.class.isAssignableFrom(campo.getType())) {
			return null;
		}
		boolean coleccion = Collection.class.isAssignableFrom(campo.getType());
		Class<?> clase = valor == null || coleccion ? campo.getType() : Hibernate.getClass(valor);
		if (coleccion) {
			clase = campo.getGenericType() instanceof ParameterizedType
					&& ((ParameterizedType) campo.getGenericType()).getActualTypeArguments()[0] instanceof Class
					? (Class<?>) ((ParameterizedType) campo.getGenericType()).getActualTypeArguments()[0]
					: primero(valor) != null ? Hibernate.getClass(primero(valor)) : null;
		}
		ClassMetadata mdDestino = clase == null ? null : fabrica.getClassMetadata(clase);
		ClassMetadata mdDuenio = fabrica.getClassMetadata(duenio);
		if (mdDestino == null || mdDuenio == null) {
			return null;
		}
		List<String[]> pares = new ArrayList<String[]>();
		for (String[] clave : claves(coleccion ? mdDuenio : mdDestino)) {
			String otra = buscar(coleccion ? mdDestino : mdDuenio, clave[1]);
			if (otra == null && !coleccion && clave[0].equals(clave[1]) && campo.getName().endsWith("DTO")) {
				otra = buscar(mdDuenio, campo.getName().substring(0, campo.getName().length() - 3));
			}
			if (otra == null) {
				return null;
			}
			pares.add(coleccion ? new String[] { otra, clave[0] } : new String[] { clave[0], otra });
		}
		return new Relacion(clase, coleccion, pares);
	}

	/** @return {ruta, nombre} de cada columna de la clave */
	private static List<String[]> claves(ClassMetadata md) {
		List<String[]> claves = new ArrayList<String[]>();
		String id = md.getIdentifierPropertyName();
		if (id != null && md.getIdentifierType().isComponentType()) {
			for (String nombre : ((CompositeType) md.getIdentifierType()).getPropertyNames()) {
				claves.add(new String[] { id + "." + nombre, nombre });
			}
		} else if (id != null) {
			claves.add(new String[] { id, id });
		}
		return claves;
	}

	/** @return ruta de la propiedad simple llamada nombre (o del id embebido), o null */
	private static String buscar(ClassMetadata md, String nombre) {
		Type tipo = tipo(md, nombre);
		if ("id".equals(nombre) || tipo != null) {
			return tipo == null || tipo.isAssociationType() || tipo.isComponentType() ? null : nombre;
		}
		String id = md.getIdentifierPropertyName();
		if (id != null && md.getIdentifierType().isComponentType()
				&& Arrays.asList(((CompositeType) md.getIdentifierType()).getPropertyNames()).contains(nombre)) {
			return id + "." + nombre;
		}
		return nombre.equals(id) ? nombre : null;
	}

	/** Criteria o subconsulta con sus alias. */
	private static final class Consulta {
		private final Criteria criteria;
		private final DetachedCriteria subconsulta;
		private final Set<String> alias = new HashSet<String>();
		private int criterios;
		private boolean colecciones;

		private Consulta(Criteria criteria, DetachedCriteria subconsulta) {
			this.criteria = criteria;
			this.subconsulta = subconsulta;
			if (criteria instanceof CriteriaImpl) {
				for (Iterator<?> it = ((CriteriaImpl) criteria).iterateSubcriteria(); it.hasNext();) {
					alias.add(((CriteriaImpl.Subcriteria) it.next()).getAlias());
				}
			}
		}

		private void agregar(Criterion criterio) {
			criterios++;
			if (criteria != null) {
				criteria.add(criterio);
			} else {
				subconsulta.add(criterio);
			}
		}

		private void unir(String ruta, String nombre) {
			if (alias.add(nombre)) {
				if (criteria != null) {
					criteria.createAlias(ruta, nombre, CriteriaSpecification.LEFT_JOIN);
				} else {
					subconsulta.createAlias(ruta, nombre, CriteriaSpecification.LEFT_JOIN);
				}
			}
		}
	}

	/** Entidad de una consulta con su alias y el prefijo de los alias de sus relaciones. */
	private static final class Nivel {
		private final Consulta consulta;
		private final Class<?> clase;
		private final String alias;
		private final String base;
		private SessionFactory sesionFactory;

		private Nivel(Consulta consulta, Class<?> clase, String alias, String base) {
			this.consulta = consulta;
			this.clase = clase;
			this.alias = alias;
			this.base = base;
		}

		private SessionFactory fabrica() {
			if (sesionFactory == null && consulta != null && consulta.criteria instanceof CriteriaImpl) {
				sesionFactory = ((CriteriaImpl) consulta.criteria).getSession().getFactory();
			}
			return sesionFactory;
		}

		private Nivel hijo(String propiedad, Type tipo) {
			String nombre = base + propiedad;
			consulta.unir(alias + "." + propiedad, nombre);
			consulta.colecciones |= tipo.isCollectionType();
			return conFabrica(new Nivel(consulta, clase(fabrica(), tipo), nombre, nombre));
		}

		private Nivel subconsulta(String propiedad, Relacion relacion) {
			String nombre = base + propiedad + "_";
			DetachedCriteria sub = DetachedCriteria.forClass(relacion.clase, nombre);
			for (String[] par : relacion.pares) {
				sub.add(Restrictions.eqProperty(nombre + "." + par[0], alias + "." + par[1]));
			}
			sub.setProjection(Projections.property(nombre + "." + relacion.pares.get(0)[0]));
			return conFabrica(new Nivel(new Consulta(null, sub), relacion.clase, nombre, nombre));
		}

		/** Agrega el EXISTS de la subconsulta si su plantilla restringió algo. */
		private void cerrar(Nivel sub, Relacion relacion) {
			if (sub.consulta.criterios > 0) {
				consulta.agregar(Subqueries.exists(sub.consulta.subconsulta));
			}
		}

		private Nivel conFabrica(Nivel nivel) {
			nivel.sesionFactory = fabrica();
			return nivel;
		}
	}

	private static ClassMetadata metadatos(Nivel nivel, Class<?> clase) {
		SessionFactory fabrica = nivel.fabrica();
		return fabrica == null || clase == null ? null : fabrica.getClassMetadata(clase);
	}

	private static Class<?> clase(SessionFactory fabrica, Type tipo) {
		String entidad = ((AssociationType) tipo).getAssociatedEntityName((SessionFactoryImplementor) fabrica);
		return fabrica.getClassMetadata(entidad).getMappedClass(org.hibernate.EntityMode.POJO);
	}

	private static Type tipo(ClassMetadata md, String nombre) {
		String[] nombres = md.getPropertyNames();
		for (int i = 0; i < nombres.length; i++) {
			if (nombres[i].equals(nombre)) {
				return md.getPropertyTypes()[i];
			}
		}
		return null;
	}

	private static Type tipoRuta(ClassMetadata md, String ruta) {
		String id = md.getIdentifierPropertyName();
		if (id != null && ruta.startsWith(id + ".") && md.getIdentifierType().isComponentType()) {
			CompositeType compuesto = (CompositeType) md.getIdentifierType();
			int i = Arrays.asList(compuesto.getPropertyNames()).indexOf(ruta.substring(id.length() + 1));
			return i < 0 ? null : compuesto.getSubtypes()[i];
		}
		return ruta.equals(id) ? md.getIdentifierType() : tipo(md, ruta);
	}

	/** Convierte un valor de clave al tipo de la propiedad con que se compara. */
	static Object convertir(Object valor, Class<?> clase) {
		if (clase == null || clase.isInstance(valor)) {
			return valor;
		}
		String texto = String.valueOf(valor);
		if (clase == String.class) {
			return texto;
		}
		if (clase == Long.class || clase == long.class) {
			return Long.valueOf(texto);
		}
		if (clase == Integer.class || clase == int.class) {
			return Integer.valueOf(texto);
		}
		if (clase == Short.class || clase == short.class) {
			return Short.valueOf(texto);
		}
		return clase == BigDecimal.class ? new BigDecimal(texto) : valor;
	}

	/** @return campos de instancia de la clase y sus superclases (sin los de SearchDTO y sus bases) */
	static List<Field> campos(Class<?> clase) {
		List<Field> campos = new ArrayList<Field>();
		for (Class<?> c = clase; c != null && c != Object.class && c.getPackage() != SearchDTO.class.getPackage(); c = c
				.getSuperclass()) {
			for (Field campo : c.getDeclaredFields()) {
				if (!Modifier.isStatic(campo.getModifiers()) && !campo.isSynthetic()) {
					campo.setAccessible(true);
					campos.add(campo);
				}
			}
		}
		return campos;
	}

	static Field campo(Class<?> clase, String nombre) {
		for (Field campo : campos(clase)) {
			if (campo.getName().equals(nombre)) {
				return campo;
			}
		}
		return null;
	}

	private static boolean esRestriccion(Field campo) {
		return campo.isAnnotationPresent(BetweenIncludeRestriction.class)
				|| campo.isAnnotationPresent(INRestriction.class) || campo.isAnnotationPresent(DisjunctionField.class)
				|| campo.isAnnotationPresent(NotPersistentField.class);
	}

	static Object leerCampo(Object objeto, Field campo) {
		try {
			return campo.get(objeto);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lee una propiedad por su getter (también en proxies) o, si no hay getter, por su campo. */
	static Object leer(Object objeto, String nombre) {
		if (objeto == null) {
			return null;
		}
		String sufijo = Character.toUpperCase(nombre.charAt(0)) + nombre.substring(1);
		for (String prefijo : new String[] { "get", "is" }) {
			try {
				Method metodo = objeto.getClass().getMethod(prefijo + sufijo);
				return metodo.invoke(objeto);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		Field campo = campo(Hibernate.getClass(objeto), nombre);
		return campo == null ? null : leerCampo(objeto, campo);
	}

	static Object leerRuta(Object objeto, String ruta) {
		Object valor = objeto;
		for (String nombre : ruta.split("\\.")) {
			valor = leer(valor, nombre);
		}
		return valor;
	}

	/** Escribe un campo por su setter (también en proxies) o directamente. */
	static void escribir(Object objeto, Field campo, Object valor) {
		String setter = "set" + Character.toUpperCase(campo.getName().charAt(0)) + campo.getName().substring(1);
		try {
			objeto.getClass().getMethod(setter, campo.getType()).invoke(objeto, valor);
		} catch (NoSuchMethodException e) {
			try {
				campo.set(objeto, valor);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object invocar(Object objeto, String metodo) {
		try {
			return objeto.getClass().getMethod(metodo).invoke(objeto);
		} catch (Exception e) {
			return null;
		}
	}

	private static Object[] valores(Object valor) {
		if (valor == null) {
			return new Object[0];
		}
		if (valor instanceof Collection) {
			return ((Collection<?>) valor).toArray();
		}
		return valor instanceof Object[] ? (Object[]) valor : new Object[] { valor };
	}

	private static Object primero(Object valor) {
		return valor instanceof Collection && !((Collection<?>) valor).isEmpty() ? ((Collection<?>) valor).iterator()
				.next() : null;
	}
}
