/* Stand-in for the maker's ERP library (jde facturacion): its exception. */
package ec.com.smx.jde.facturacion.commons.exception;

/**
 * Error del acceso a los datos del ERP (JDE).
 */
public class JDEException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensaje descripcion del error
	 */
	public JDEException(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param mensaje descripcion del error
	 * @param causa causa
	 */
	public JDEException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
