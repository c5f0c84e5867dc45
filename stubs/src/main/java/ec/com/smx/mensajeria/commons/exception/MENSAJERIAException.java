/* Stand-in for the maker's messaging library (mensajeria): its exception. */
package ec.com.smx.mensajeria.commons.exception;

/**
 * Error de la mensajeria.
 */
public class MENSAJERIAException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensaje descripcion del error
	 */
	public MENSAJERIAException(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param causa causa
	 */
	public MENSAJERIAException(Exception causa) {
		super(causa);
	}
}
