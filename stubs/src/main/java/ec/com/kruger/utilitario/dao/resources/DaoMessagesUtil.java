/* Stand-in for the maker's DAO framework (kruger utilitario dao): settings bundle of the DAO library. */
package ec.com.kruger.utilitario.dao.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Valores del archivo ec/com/kruger/utilitario/dao/resources/DaoMessages.properties.
 */
public final class DaoMessagesUtil {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("ec.com.kruger.utilitario.dao.resources.DaoMessages");

	private DaoMessagesUtil() {
	}

	/**
	 * @return el valor de la clave, o !clave! si no existe
	 */
	public static String getString(String clave) {
		try {
			return BUNDLE.getString(clave);
		} catch (MissingResourceException e) {
			return '!' + clave + '!';
		}
	}
}
