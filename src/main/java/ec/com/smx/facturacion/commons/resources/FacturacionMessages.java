/*
 * Serves text from the FacturacionAplicacion resource bundle, chosen once at class load from the
 * environment name in the same way as the SRI messages. getString formats the entry with
 * MessageFormat, so single quotes in a value act as quoting characters. A missing key returns the
 * key between exclamation marks, so key abc gives !abc!.
 */
package ec.com.smx.facturacion.commons.resources;

import ec.com.smx.corporativo.commons.resources.CorporativoPropertyFile;
import ec.com.smx.framework.common.util.EnvironmentUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FacturacionMessages {
	private static final String BUNDLE_NAME = "ec.com.smx.facturacion.commons.resources.FacturacionAplicacion";
	private static Locale locale = new Locale("");
	private static final ResourceBundle RESOURCE_BUNDLE;

	static {
		String env = EnvironmentUtil.getCurrentEnvironment();
		// Only the four listed environment names change the locale; any other value leaves
		// Locale(""), which resolves to the base bundle.
		if (env.equals("CONSOLA"))
			locale = new Locale("con");
		else if (env.equals("DESARROLLO"))
			locale = new Locale("des");
		else if (env.equals("PRUEBAS"))
			locale = new Locale("pru");
		else if (env.equals("PRODUCCION"))
			locale = new Locale("pro");

		RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}

	public static String getHtmlProperties() {
		return CorporativoPropertyFile.getHtmlProperties(RESOURCE_BUNDLE,
				locale, BUNDLE_NAME);
	}

	public static String getStringProperties() {
		return CorporativoPropertyFile.getStringProperties(RESOURCE_BUNDLE,
				locale, BUNDLE_NAME);
	}

	public static void printProperties() {
		CorporativoPropertyFile.printProperties(RESOURCE_BUNDLE, locale,
				BUNDLE_NAME);
	}

	public static String getString(String key, Object... parameters) {
		try {
			MessageFormat formatter = new MessageFormat(
					RESOURCE_BUNDLE.getString(key), RESOURCE_BUNDLE.getLocale());
			return formatter.format(parameters);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key) {

		// The Object[] variable forces the varargs overload instead of recursing into this method.
		Object[] varargs = null;
		return getString(key, varargs);
	}
	
	public static Integer getInteger(String key) {
		return Integer.valueOf(getString(key));
	}
}
