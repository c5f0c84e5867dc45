/* Stand-in for the maker's corporate library (corporativo): exception of the corporate gestores. */
package ec.com.smx.corporativo.commons.exception;

/**
 * Error de los gestores corporativos (tablas de referencia, empresas, autorizaciones).
 */
public class CorporativoException extends SMXException {

	private static final long serialVersionUID = 1L;

	public CorporativoException(String mensaje) {
		super(mensaje, new String[0]);
	}

	public CorporativoException(String mensaje, Throwable causa) {
		super(mensaje, new String[0], causa);
	}

	public CorporativoException(Throwable causa) {
		super(causa);
	}

	@Override
	public void initTipoError() {
		this.tipoError = "Corporativo";
	}
}
