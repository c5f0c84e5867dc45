/* Stand-in for the maker's framework library (framework): checked exception of the framework services. */
package ec.com.smx.framework.exception;

/**
 * Error de los servicios del framework (por ejemplo un ingreso al sistema rechazado).
 */
public class FrameworkException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensaje descripcion del error
	 */
	public FrameworkException(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param mensaje descripcion del error
	 * @param causa causa original
	 */
	public FrameworkException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
