/* Stand-in for the maker's framework library (framework): settings bundle of the framework. */
package ec.com.smx.framework.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee las configuraciones del framework (ec/com/smx/framework/resources/FrameworkAplicacion.properties).
 */
public final class FrameworkMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.framework.resources.FrameworkAplicacion";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private FrameworkMessages() {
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
