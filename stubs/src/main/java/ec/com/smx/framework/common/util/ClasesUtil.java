/* Stand-in for the maker's framework library (framework): reflection helpers. */
package ec.com.smx.framework.common.util;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utilitarios de reflexion sobre objetos.
 */
public final class ClasesUtil {

	private ClasesUtil() {
	}

	/**
	 * Asigna un valor a una propiedad, que puede ser anidada (por ejemplo "id.codigoCompania").
	 * @param objeto objeto destino
	 * @param propiedad nombre de la propiedad
	 * @param valor valor a asignar
	 * @throws Exception si la propiedad no existe o no se puede asignar
	 */
	public static void invocarMetodoSet(Object objeto, String propiedad, Object valor) throws Exception {
		PropertyUtils.setNestedProperty(objeto, propiedad, valor);
	}
}
