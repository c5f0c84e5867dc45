/* Stand-in for the maker's logging library (kruger utilitario loggin): its settings bundle (logger names). */
package ec.com.kruger.utilitario.loggin.resources;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Valores del archivo ec/com/kruger/utilitario/loggin/resources/LogUtilMessages.properties.
 */
public final class LogUtilMessages {

	private static final LogUtilMessages INSTANCIA = new LogUtilMessages();

	private final ResourceBundle bundle = ResourceBundle.getBundle("ec.com.kruger.utilitario.loggin.resources.LogUtilMessages");

	private LogUtilMessages() {
	}

	public static LogUtilMessages getInstancia() {
		return INSTANCIA;
	}

	/**
	 * @param parametros valores de los {0}, {1}... del mensaje
	 * @return el valor de la clave con sus parámetros, o la clave si no existe
	 */
	public String getString(String clave, String[] parametros) {
		try {
			return MessageFormat.format(bundle.getString(clave), (Object[]) parametros);
		} catch (MissingResourceException e) {
			return clave;
		}
	}
}
