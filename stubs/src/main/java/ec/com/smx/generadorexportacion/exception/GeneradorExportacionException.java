/* Stand-in for the maker's export generator library (generadorexportacion): its exception. */
package ec.com.smx.generadorexportacion.exception;

/**
 * Error de la generacion de un archivo de exportacion.
 */
public class GeneradorExportacionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensaje descripcion del error
	 */
	public GeneradorExportacionException(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param mensaje descripcion del error
	 * @param causa causa
	 */
	public GeneradorExportacionException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
