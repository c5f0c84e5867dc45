/* Stand-in for the maker's fiscal-audit library (auditoria): checked exception of the fiscal services. */
package ec.com.smx.auditoria.commons.exception;

/**
 * Error de los servicios de auditoria fiscal (por ejemplo no hay un contador fiscal que usar).
 */
public class AuditoriaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensaje descripcion del error
	 */
	public AuditoriaException(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param mensaje descripcion del error
	 * @param causa causa original
	 */
	public AuditoriaException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
