/* Stand-in for the maker's corporate library (corporativo): next value of a database sequence. */
package ec.com.smx.corporativo.commons.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.jdbc.Work;

/**
 * Obtiene el siguiente valor de una secuencia de la base de datos; la secuencia se crea
 * la primera vez que se pide. Usa una sesion propia para no mezclar la creacion con la
 * transaccion en curso.
 */
public class CorporativoSequenceBDD {

	private static final Pattern NOMBRE_VALIDO = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * @param nombreSecuencia nombre de la secuencia (letras, digitos, '_' y '.')
	 * @return siguiente valor
	 */
	public Long getSequenceValue(final String nombreSecuencia) {
		if (nombreSecuencia == null || !NOMBRE_VALIDO.matcher(nombreSecuencia).matches()) {
			throw new IllegalArgumentException("Nombre de secuencia no valido: " + nombreSecuencia);
		}
		final Long[] valor = new Long[1];
		Session sesion = sessionFactory.openSession();
		try {
			sesion.doWork(new Work() {
				public void execute(Connection conexion) throws SQLException {
					Statement sentencia = conexion.createStatement();
					try {
						sentencia.execute("CREATE SEQUENCE IF NOT EXISTS " + nombreSecuencia);
						ResultSet resultado = sentencia.executeQuery("SELECT NEXT VALUE FOR " + nombreSecuencia);
						resultado.next();
						valor[0] = Long.valueOf(resultado.getLong(1));
						if (!conexion.getAutoCommit()) {
							conexion.commit();
						}
					} finally {
						sentencia.close();
					}
				}
			});
		} finally {
			sesion.close();
		}
		return valor[0];
	}
}
