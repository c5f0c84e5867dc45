/* Stand-in for the maker's merchandise library (SIC): its constants. */
package ec.com.smx.sic.cliente.common;

/**
 * Constantes del SIC.
 */
public final class SICConstantes {

	private static final SICConstantes INSTANCIA = new SICConstantes();

	/** Estado activo en los campos de estado numericos (p.ej. la bitacora de codigos de barras). */
	public final String ESTADO_ACTIVO_NUMERICO = "1";

	private SICConstantes() {
	}

	/**
	 * @return la instancia de las constantes
	 */
	public static SICConstantes getInstancia() {
		return INSTANCIA;
	}
}
