/* Stand-in for the maker's corporate-data library (corpv2): settings bundle of corpv2. */
package ec.com.smx.corpv2.common.recurso;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lee los valores del archivo ec/com/smx/corpv2/common/recurso/corporativov2.properties.
 */
public final class CorporativoMensajes {

	private static final CorporativoMensajes INSTANCIA = new CorporativoMensajes();

	private final ResourceBundle recurso = ResourceBundle.getBundle("ec.com.smx.corpv2.common.recurso.corporativov2");

	private CorporativoMensajes() {
	}

	public static CorporativoMensajes getInstancia() {
		return INSTANCIA;
	}

	/**
	 * @param clave clave
	 * @return valor configurado, o la clave entre signos de admiracion si no existe
	 */
	public String getString(String clave) {
		try {
			return recurso.getString(clave);
		} catch (MissingResourceException e) {
			return '!' + clave + '!';
		}
	}
}
