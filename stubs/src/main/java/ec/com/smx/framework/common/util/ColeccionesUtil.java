/* Stand-in for the maker's framework library (framework): collection helpers. */
package ec.com.smx.framework.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utilitarios de colecciones.
 */
public final class ColeccionesUtil {

	/** Orden ascendente. */
	public static final int ASCENDENTE = 1;

	private ColeccionesUtil() {
	}

	/**
	 * Ordena una coleccion por una o varias propiedades de sus elementos (los nulos primero).
	 * @param coleccion coleccion a ordenar
	 * @param orden {@link #ASCENDENTE} (1) para ascendente, cualquier otro valor para descendente
	 * @param propiedades propiedades, en orden de prioridad (pueden ser anidadas)
	 * @return una lista nueva con los elementos ordenados
	 */
	public static <T> Collection<T> sort(Collection<T> coleccion, final int orden, final String[] propiedades) {
		if (coleccion == null) {
			return null;
		}
		List<T> lista = new ArrayList<T>(coleccion);
		Collections.sort(lista, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				for (String propiedad : propiedades) {
					int resultado = comparar(valor(a, propiedad), valor(b, propiedad));
					if (resultado != 0) {
						return orden == ASCENDENTE ? resultado : -resultado;
					}
				}
				return 0;
			}
		});
		return lista;
	}

	private static Object valor(Object objeto, String propiedad) {
		try {
			return objeto == null ? null : PropertyUtils.getNestedProperty(objeto, propiedad);
		} catch (Exception e) {
			throw new IllegalArgumentException("No se puede leer la propiedad " + propiedad, e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int comparar(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}
}
