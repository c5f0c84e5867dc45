/* Stand-in for the maker's framework library (framework): a range of values used as a search criterion. */
package ec.com.smx.framework.common.util.dto;

import java.io.Serializable;

/**
 * Rango de valores (limites incluidos); un limite nulo deja el rango abierto por ese lado.
 * @param <T> tipo de los valores
 */
public class RangeValue<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T bottomValue;
	private T topValue;

	/**
	 * @param bottomValue limite inferior
	 * @param topValue limite superior
	 */
	public RangeValue(T bottomValue, T topValue) {
		this.bottomValue = bottomValue;
		this.topValue = topValue;
	}

	/**
	 * @return limite inferior
	 */
	public T getBottomValue() {
		return bottomValue;
	}

	/**
	 * @return limite superior
	 */
	public T getTopValue() {
		return topValue;
	}
}
