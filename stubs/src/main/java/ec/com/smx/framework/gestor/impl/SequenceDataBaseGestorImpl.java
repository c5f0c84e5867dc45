/* Stand-in for the maker's framework library (framework): database sequences, here H2 sequences.
 * A sequence that does not exist yet is created on its own connection (DDL would commit the caller's
 * transaction), then NEXT VALUE is read inside the caller's Hibernate session. */
package ec.com.smx.framework.gestor.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

/**
 * Entrega el siguiente valor de una secuencia de la base de datos; la crea (empezando en 1) la
 * primera vez que se la pide si no existe.
 */
public class SequenceDataBaseGestorImpl extends HibernateDaoSupport implements ISequenceDataBaseGestor {

	private static final Pattern NOMBRE_VALIDO = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,127}");

	private final Set<String> secuenciasVerificadas = ConcurrentHashMap.<String>newKeySet();

	private DataSource dataSource;

	@Override
	public Long getSequenceValue(String esquema, String nombreSecuencia) {
		if (nombreSecuencia == null || !NOMBRE_VALIDO.matcher(nombreSecuencia).matches()) {
			throw new IllegalArgumentException("Nombre de secuencia no valido: " + nombreSecuencia);
		}
		final String nombre = nombreSecuencia.toUpperCase();
		if (!secuenciasVerificadas.contains(nombre)) {
			crearSecuencia(nombre);
			secuenciasVerificadas.add(nombre);
		}
		Number valor = (Number) getHibernateTemplate().execute(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session sesion) throws HibernateException {
				return sesion.createSQLQuery("SELECT NEXT VALUE FOR " + nombre).uniqueResult();
			}
		});
		return Long.valueOf(valor.longValue());
	}

	/**
	 * Crea la secuencia si no existe, en una conexion propia con confirmacion automatica.
	 */
	private void crearSecuencia(String nombre) {
		try {
			Connection conexion = dataSource.getConnection();
			try {
				Statement sentencia = conexion.createStatement();
				try {
					sentencia.execute("CREATE SEQUENCE IF NOT EXISTS " + nombre + " START WITH 1");
				} finally {
					sentencia.close();
				}
				if (!conexion.getAutoCommit()) {
					conexion.commit();
				}
			} finally {
				conexion.close();
			}
		} catch (SQLException e) {
			throw new HibernateException("No se pudo crear la secuencia " + nombre, e);
		}
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}
