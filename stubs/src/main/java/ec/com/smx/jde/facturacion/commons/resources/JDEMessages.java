/* Stand-in for the maker's ERP library (jde facturacion): settings bundle of the library. */
package ec.com.smx.jde.facturacion.commons.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee las configuraciones de JDE (ec/com/smx/jde/facturacion/commons/resources/JDEMessages.properties).
 */
public final class JDEMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.jde.facturacion.commons.resources.JDEMessages";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private JDEMessages() {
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
