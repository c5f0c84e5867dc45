/* Stand-in for the maker's framework library (framework): database sequence values. */
package ec.com.smx.framework.gestor;

/**
 * Entrega valores de secuencias de la base de datos.
 */
public interface ISequenceDataBaseGestor {

	/**
	 * @param esquema esquema de la secuencia en la base del fabricante (la base H2 usa un solo
	 *            esquema, el argumento no se usa)
	 * @param nombreSecuencia nombre de la secuencia
	 * @return el siguiente valor de la secuencia
	 */
	Long getSequenceValue(String esquema, String nombreSecuencia);
}
