/* Stand-in for the maker's SIC integration library (integracion max): its constants. */
package ec.com.smx.sic.integracion.max.common.factory;

/**
 * Constantes de la integracion de datos corporativos de proveedores.
 */
public final class IntegracionMaxFactoryConstantes {

	/** Contexto Spring de la libreria. */
	public static final String INTEGRACION_DATOS_CORPORATIVOS_PROVEEDOR_BEANS =
			"/ec/com/smx/sic/integracion/max/spring/IntegracionMaxBeans.xml";

	private IntegracionMaxFactoryConstantes() {
	}
}
