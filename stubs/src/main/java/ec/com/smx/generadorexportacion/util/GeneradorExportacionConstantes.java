/* Stand-in for the maker's export generator library (generadorexportacion): its constants. */
package ec.com.smx.generadorexportacion.util;

/**
 * Constantes del generador de exportacion.
 */
public final class GeneradorExportacionConstantes {

	/** Contexto Spring de la libreria (el mismo archivo de GeneradorExportacionMessages). */
	public static final String GENERADOR_EXPORTACION_BATCH_CONTEXTPATH =
			"/ec/com/smx/generadorexportacion/spring/GeneradorExportacionBeans.xml";

	private GeneradorExportacionConstantes() {
	}
}
