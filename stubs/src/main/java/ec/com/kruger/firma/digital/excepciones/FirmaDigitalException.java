/* Stand-in for the maker's digital-signature library (firma-digital): its checked exception for signing and for
 * talking to the SRI. Only the members the project calls. */
package ec.com.kruger.firma.digital.excepciones;

/**
 * Excepcion de la firma digital de comprobantes electronicos.
 */
public class FirmaDigitalException extends Exception {

	private static final long serialVersionUID = 1L;

	public FirmaDigitalException(String mensaje) {
		super(mensaje);
	}

	public FirmaDigitalException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
