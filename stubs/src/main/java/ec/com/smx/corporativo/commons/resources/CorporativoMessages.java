/* Stand-in for the maker's corporate library (corporativo): settings bundle of the corporate library. */
package ec.com.smx.corporativo.commons.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee los valores del archivo de configuracion del sistema corporativo
 * (ec/com/smx/corporativo/commons/resources/corporativo.properties).
 */
public final class CorporativoMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.corporativo.commons.resources.corporativo";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private CorporativoMessages() {
	}

	/**
	 * Retorna el valor de la clave, o la clave entre signos de admiracion si no existe.
	 * @param key clave
	 * @return valor configurado
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
