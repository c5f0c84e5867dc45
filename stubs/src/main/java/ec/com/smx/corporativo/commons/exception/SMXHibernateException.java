/* Stand-in for the maker's corporate library (corporativo): persistence error with its operation or query. */
package ec.com.smx.corporativo.commons.exception;

import java.util.Arrays;

import org.hibernate.type.Type;

/**
 * Error de persistencia que describe la operacion o la consulta que fallo.
 */
public class SMXHibernateException extends SMXException {

	private static final long serialVersionUID = 1L;

	/**
	 * Error en una operacion (create, update, delete) sobre un objeto.
	 */
	public SMXHibernateException(Object objeto, String operacion, Exception causa) {
		super("Error en la operacion " + operacion + " de "
				+ (objeto != null ? objeto.getClass().getName() : "null") + ": "
				+ (causa != null ? causa.getMessage() : ""), new String[0], causa);
	}

	/**
	 * Error en una consulta con sus parametros.
	 */
	public SMXHibernateException(String consulta, Object[] parametros, Type[] tipos, Exception causa) {
		super("Error en la consulta " + consulta + " con parametros "
				+ (parametros != null ? Arrays.asList(parametros) : "[]") + ": "
				+ (causa != null ? causa.getMessage() : ""), new String[0], causa);
	}

	@Override
	public void initTipoError() {
		this.tipoError = "Hibernate";
	}
}
