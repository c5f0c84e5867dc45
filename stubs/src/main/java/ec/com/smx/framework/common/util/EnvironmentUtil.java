/* Stand-in for the maker's framework library (framework): tells which environment the program runs in. */
package ec.com.smx.framework.common.util;

/**
 * Entrega el ambiente de ejecucion (DESARROLLO, PRUEBAS, PRODUCCION, CONSOLA).
 */
public final class EnvironmentUtil {

	/** Propiedad del sistema que fija el ambiente. */
	public static final String PROPIEDAD_AMBIENTE = "ambiente";

	/** Ambiente usado cuando la propiedad no esta fijada. */
	public static final String AMBIENTE_POR_DEFECTO = "DESARROLLO";

	private EnvironmentUtil() {
	}

	/**
	 * @return el valor de la propiedad del sistema <code>ambiente</code>, o DESARROLLO
	 */
	public static String getCurrentEnvironment() {
		return System.getProperty(PROPIEDAD_AMBIENTE, AMBIENTE_POR_DEFECTO).trim().toUpperCase();
	}
}
