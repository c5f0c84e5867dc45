/* Stand-in for the maker's export generator library (generadorexportacion): settings bundle of the library. */
package ec.com.smx.generadorexportacion.recurso;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee las configuraciones del generador de exportacion (ec/com/smx/generadorexportacion/recurso/GeneradorExportacionMessages.properties).
 */
public final class GeneradorExportacionMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.generadorexportacion.recurso.GeneradorExportacionMessages";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private GeneradorExportacionMessages() {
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
