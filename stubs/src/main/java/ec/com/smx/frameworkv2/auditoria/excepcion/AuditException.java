/* Stand-in for the maker's framework library, version 2 (frameworkv2): checked exception of the audit module. */
package ec.com.smx.frameworkv2.auditoria.excepcion;

/**
 * Error al registrar o consultar la auditoria.
 */
public class AuditException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensaje descripcion del error
	 */
	public AuditException(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param mensaje descripcion del error
	 * @param causa causa original
	 */
	public AuditException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
