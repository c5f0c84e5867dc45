/* Stand-in for the maker's DAO framework (kruger utilitario dao): base exception of the data access layer. */
package ec.com.kruger.utilitario.dao.commons.exception;

/**
 * Error de la capa de acceso a datos (no verificada, así las transacciones se revierten).
 */
public class DAOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DAOException(String mensaje) {
		super(mensaje);
	}

	public DAOException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

	public DAOException(Throwable causa) {
		super(causa);
	}
}
