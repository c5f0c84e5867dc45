/* Stand-in for the maker's real-estate library (SIM): its constants. */
package ec.com.smx.sim.common.util;

/**
 * Constantes del SIM.
 */
public final class InmobiliariaConstantes {

	/** Codigo del SIM como sistema origen de los documentos. */
	public static final String CODIGO_SISTEMA = "SIM";

	private InmobiliariaConstantes() {
	}
}
