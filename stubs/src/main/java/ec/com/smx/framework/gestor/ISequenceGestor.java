/* Stand-in for the maker's framework library (framework): sequence values by name. */
package ec.com.smx.framework.gestor;

/**
 * Entrega valores de secuencias identificadas por nombre.
 */
public interface ISequenceGestor {

	/**
	 * @param nombreSecuencia nombre de la secuencia (por ejemplo SECFACIMPUESTO)
	 * @return el siguiente valor de la secuencia
	 */
	Long getSequenceValue(String nombreSecuencia);
}
