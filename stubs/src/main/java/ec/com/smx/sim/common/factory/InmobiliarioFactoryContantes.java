/* Stand-in for the maker's real-estate library (SIM): its factory constants. */
package ec.com.smx.sim.common.factory;

/**
 * Constantes de la fabrica del SIM.
 */
public final class InmobiliarioFactoryContantes {

	/** Contexto Spring de la integracion del SIM con facturacion. */
	public static final String INTEGRACION_CONTEXTPATH = "/ec/com/smx/sim/spring/InmobiliariaIntegracionBeans.xml";

	private InmobiliarioFactoryContantes() {
	}
}
