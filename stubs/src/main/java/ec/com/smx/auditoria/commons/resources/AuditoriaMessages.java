/* Stand-in for the maker's fiscal-audit library (auditoria): settings bundle of the library. */
package ec.com.smx.auditoria.commons.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee las configuraciones de auditoria (ec/com/smx/auditoria/commons/resources/AuditoriaAplicacion.properties).
 */
public final class AuditoriaMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.auditoria.commons.resources.AuditoriaAplicacion";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private AuditoriaMessages() {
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
