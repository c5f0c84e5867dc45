/* Stand-in for the maker's corporate library (corporativo): listing of a settings bundle. */
package ec.com.smx.corporativo.commons.resources;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.LoggerFactory;

/**
 * Presenta el contenido de un archivo de configuracion como texto o como tabla HTML.
 */
public final class CorporativoPropertyFile {

	private CorporativoPropertyFile() {
	}

	/**
	 * Tabla HTML con las claves y valores del archivo.
	 */
	public static String getHtmlProperties(ResourceBundle bundle, Locale locale, String nombre) {
		StringBuilder html = new StringBuilder();
		html.append("<table><caption>").append(html(titulo(nombre, locale))).append("</caption>");
		for (String clave : claves(bundle)) {
			html.append("<tr><td>").append(html(clave)).append("</td><td>")
					.append(html(bundle.getString(clave))).append("</td></tr>");
		}
		return html.append("</table>").toString();
	}

	/**
	 * Texto con una linea clave=valor por cada entrada del archivo.
	 */
	public static String getStringProperties(ResourceBundle bundle, Locale locale, String nombre) {
		StringBuilder texto = new StringBuilder(titulo(nombre, locale)).append('\n');
		for (String clave : claves(bundle)) {
			texto.append(clave).append('=').append(bundle.getString(clave)).append('\n');
		}
		return texto.toString();
	}

	/**
	 * Escribe el contenido del archivo en el log.
	 */
	public static void printProperties(ResourceBundle bundle, Locale locale, String nombre) {
		LoggerFactory.getLogger(CorporativoPropertyFile.class).info(getStringProperties(bundle, locale, nombre));
	}

	private static String html(String texto) {
		return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static String titulo(String nombre, Locale locale) {
		return nombre + (locale != null && locale.toString().length() > 0 ? " [" + locale + "]" : "");
	}

	private static List<String> claves(ResourceBundle bundle) {
		List<String> claves = Collections.list(bundle.getKeys());
		Collections.sort(claves);
		return claves;
	}
}
