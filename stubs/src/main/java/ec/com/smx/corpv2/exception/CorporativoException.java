/* Stand-in for the maker's corporate-data library (corpv2): error of the corpv2 gestores (unchecked). */
package ec.com.smx.corpv2.exception;

/**
 * Error de los gestores corporativos; los mensajes de detalle quedan en el VO procesado.
 */
public class CorporativoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CorporativoException(String mensaje) {
		super(mensaje);
	}

	public CorporativoException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
