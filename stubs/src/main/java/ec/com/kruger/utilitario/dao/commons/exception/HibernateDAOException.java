/* Stand-in for the maker's DAO framework (kruger utilitario dao): exception of the Hibernate DAOs. */
package ec.com.kruger.utilitario.dao.commons.exception;

/**
 * Error de una operación Hibernate de la capa de acceso a datos.
 */
public class HibernateDAOException extends DAOException {

	private static final long serialVersionUID = 1L;

	public HibernateDAOException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

	public HibernateDAOException(Throwable causa) {
		super(causa);
	}
}
