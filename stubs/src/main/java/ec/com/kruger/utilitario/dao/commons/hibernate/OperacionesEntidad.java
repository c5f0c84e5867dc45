/* Stand-in for the maker's DAO framework (kruger utilitario dao): create / update / delete of entities with audit
 * fields and sequence ids (internal helper of HibernateH and DataGestor). */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Operaciones de escritura: al crear llena los campos RegisterDateField / RegisterUserIdField y los campos
 * SequenceDataBaseValue nulos (secuencia H2 del mismo nombre, creada si falta empezando tras el mayor valor de la
 * columna); al actualizar llena LastModificationDateField / LastModifierUserIdField. El usuario es
 * SimpleAuditDTO.getUserId().
 */
public final class OperacionesEntidad {

	/** Secuencias cuya existencia ya se comprobó. */
	private static final Set<String> SECUENCIAS = new HashSet<String>();

	private OperacionesEntidad() {
	}

	public static void crear(Session sesion, Object entidad) {
		auditar(entidad, true);
		asignarSecuencias(sesion, entidad);
		sesion.save(entidad);
		sesion.flush();
		// el objeto queda libre: los llamadores lo reusan (nuevo id) para crear el siguiente registro
		sesion.evict(entidad);
	}

	public static void actualizar(Session sesion, Object entidad) {
		auditar(entidad, false);
		if (!sesion.contains(entidad)) {
			try {
				sesion.update(entidad);
			} catch (NonUniqueObjectException e) {
				sesion.merge(entidad);
			}
		}
		sesion.flush();
	}

	/**
	 * Crea la entidad si no existe registro con su id; si existe, la actualiza.
	 */
	public static void crearOActualizar(Session sesion, Object entidad) {
		Serializable id = identificador(sesion, entidad);
		if (id == null || sesion.get(Hibernate.getClass(entidad), id) == null) {
			crear(sesion, entidad);
		} else {
			actualizar(sesion, entidad);
		}
	}

	/**
	 * Actualiza solo las propiedades no nulas de la entidad sobre el registro guardado.
	 */
	public static void actualizarDinamico(Session sesion, Object entidad) {
		auditar(entidad, false);
		ClassMetadata md = metadatos(sesion, entidad);
		Object guardado = sesion.get(Hibernate.getClass(entidad), identificador(sesion, entidad));
		if (guardado == null) {
			throw new IllegalArgumentException("No existe el registro a actualizar: " + entidad);
		}
		if (guardado instanceof HibernateProxy) {
			// los valores van a la entidad detras del proxy, que es la que Hibernate lee al escribir
			guardado = ((HibernateProxy) guardado).getHibernateLazyInitializer().getImplementation();
		}
		if (guardado != entidad) {
			for (String propiedad : md.getPropertyNames()) {
				Object valor = BusquedaPlantilla.leer(entidad, propiedad);
				if (valor != null) {
					md.setPropertyValue(guardado, propiedad, valor, EntityMode.POJO);
				}
			}
		} else {
			// la misma instancia de la sesión: las propiedades puestas en null conservan su valor guardado
			Object[] cargado = ((SessionImplementor) sesion).getPersistenceContext().getEntry(entidad).getLoadedState();
			String[] propiedades = md.getPropertyNames();
			for (int i = 0; i < propiedades.length; i++) {
				if (cargado != null && cargado[i] != null && BusquedaPlantilla.leer(entidad, propiedades[i]) == null) {
					md.setPropertyValue(entidad, propiedades[i], cargado[i], EntityMode.POJO);
				}
			}
		}
		sesion.flush();
	}

	public static void eliminar(Session sesion, Object entidad) {
		Object guardado = sesion.contains(entidad) ? entidad : sesion.get(Hibernate.getClass(entidad), identificador(
				sesion, entidad));
		if (guardado != null) {
			sesion.delete(guardado);
			sesion.flush();
		}
	}

	private static ClassMetadata metadatos(Session sesion, Object entidad) {
		ClassMetadata md = sesion.getSessionFactory().getClassMetadata(Hibernate.getClass(entidad));
		if (md == null) {
			throw new IllegalArgumentException("No es una entidad mapeada: " + Hibernate.getClass(entidad).getName());
		}
		return md;
	}

	private static Serializable identificador(Session sesion, Object entidad) {
		return (Serializable) BusquedaPlantilla.leer(entidad, metadatos(sesion, entidad).getIdentifierPropertyName());
	}

	/** Llena los campos de auditoría de la entidad. */
	private static void auditar(Object entidad, boolean crear) {
		String usuario = entidad instanceof SimpleAuditDTO ? ((SimpleAuditDTO) entidad).getUserId() : null;
		for (Field campo : BusquedaPlantilla.campos(entidad.getClass())) {
			if (campo.isAnnotationPresent(crear ? RegisterDateField.class : LastModificationDateField.class)) {
				BusquedaPlantilla.escribir(entidad, campo, campo.getType() == Timestamp.class ? new Timestamp(System
						.currentTimeMillis()) : new Date());
			} else if (usuario != null
					&& campo.isAnnotationPresent(crear ? RegisterUserIdField.class : LastModifierUserIdField.class)) {
				BusquedaPlantilla.escribir(entidad, campo, usuario);
			}
		}
	}

	/** Llena los campos SequenceDataBaseValue nulos de la entidad y de su id embebido. */
	private static void asignarSecuencias(Session sesion, Object entidad) {
		ClassMetadata md = metadatos(sesion, entidad);
		String id = md.getIdentifierPropertyName();
		Object idEmbebido = md.getIdentifierType().isComponentType() ? BusquedaPlantilla.leer(entidad, id) : null;
		for (Object objeto : new Object[] { entidad, idEmbebido }) {
			if (objeto == null) {
				continue;
			}
			for (Field campo : BusquedaPlantilla.campos(objeto.getClass())) {
				SequenceDataBaseValue secuencia = campo.getAnnotation(SequenceDataBaseValue.class);
				if (secuencia != null && BusquedaPlantilla.leerCampo(objeto, campo) == null) {
					String ruta = objeto == entidad ? campo.getName() : id + "." + campo.getName();
					long valor = siguienteValor(sesion, secuencia.name(), md, ruta);
					BusquedaPlantilla.escribir(objeto, campo, BusquedaPlantilla.convertir(Long.valueOf(valor), campo
							.getType()));
				}
			}
		}
	}

	/**
	 * @return siguiente valor de la secuencia (la crea, en otra conexión, si no existe)
	 */
	private static long siguienteValor(Session sesion, String nombre, ClassMetadata md, String ruta) {
		synchronized (SECUENCIAS) {
			if (!SECUENCIAS.contains(nombre)) {
				Number existe = (Number) sesion.createSQLQuery(
						"select count(*) from INFORMATION_SCHEMA.SEQUENCES where SEQUENCE_NAME = ?").setString(0,
						nombre.toUpperCase()).uniqueResult();
				if (existe.intValue() == 0) {
					crearSecuencia(sesion, nombre, inicio(sesion, md, ruta));
				}
				SECUENCIAS.add(nombre);
			}
		}
		return ((Number) sesion.createSQLQuery("select next value for " + nombre).uniqueResult()).longValue();
	}

	/** @return 1 + el mayor valor numérico de la columna de la propiedad */
	private static long inicio(Session sesion, ClassMetadata md, String ruta) {
		try {
			AbstractEntityPersister persister = (AbstractEntityPersister) md;
			Type tipo = ruta.indexOf('.') > 0 ? null : md.getPropertyType(ruta);
			if (tipo != null && !Number.class.isAssignableFrom(tipo.getReturnedClass())) {
				return 1L;
			}
			Object maximo = sesion.createSQLQuery(
					"select max(" + persister.getPropertyColumnNames(ruta)[0] + ") from " + persister.getTableName())
					.uniqueResult();
			return maximo instanceof Number ? ((Number) maximo).longValue() + 1 : 1L;
		} catch (RuntimeException e) {
			return 1L;
		}
	}

	private static void crearSecuencia(Session sesion, String nombre, long inicio) {
		String ddl = "create sequence if not exists " + nombre + " start with " + inicio;
		DataSource origen = SessionFactoryUtils.getDataSource(sesion.getSessionFactory());
		if (origen == null) {
			sesion.createSQLQuery(ddl).executeUpdate();
			return;
		}
		try {
			Connection conexion = origen.getConnection();
			try {
				Statement sentencia = conexion.createStatement();
				sentencia.execute(ddl);
				sentencia.close();
				if (!conexion.getAutoCommit()) {
					conexion.commit();
				}
			} finally {
				conexion.close();
			}
		} catch (java.sql.SQLException e) {
			throw new IllegalStateException("No se pudo crear la secuencia " + nombre, e);
		}
	}
}
