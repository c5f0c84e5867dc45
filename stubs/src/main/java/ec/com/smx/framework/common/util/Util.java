/* Stand-in for the maker's framework library (framework): numeric helpers. */
package ec.com.smx.framework.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utilitarios numericos.
 */
public final class Util {

	private Util() {
	}

	/**
	 * Redondea un valor al numero de decimales indicado (mitad hacia arriba).
	 * @param valor valor a redondear
	 * @param decimales numero de decimales
	 * @return valor redondeado, o null si el valor es nulo
	 */
	public static Double roundDoubleMath(Double valor, int decimales) {
		if (valor == null) {
			return null;
		}
		if (valor.isNaN() || valor.isInfinite()) {
			return valor;
		}
		return BigDecimal.valueOf(valor.doubleValue()).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
	}
}
