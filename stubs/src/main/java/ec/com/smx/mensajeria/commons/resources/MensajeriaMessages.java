/* Stand-in for the maker's messaging library (mensajeria): settings bundle of the library. */
package ec.com.smx.mensajeria.commons.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee las configuraciones de la mensajeria (ec/com/smx/mensajeria/commons/resources/MensajeriaMessages.properties).
 */
public final class MensajeriaMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.mensajeria.commons.resources.MensajeriaMessages";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private MensajeriaMessages() {
	}

	/**
	 * @param key clave
	 * @return el valor, o !clave! si no existe
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
