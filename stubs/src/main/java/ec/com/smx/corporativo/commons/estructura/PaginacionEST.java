/* Stand-in for the maker's corporate library (corporativo): page of results of a search. */
package ec.com.smx.corporativo.commons.estructura;

import java.io.Serializable;
import java.util.List;

/**
 * Pagina de resultados de una busqueda con la plantilla usada y el total de registros.
 * @param <T> tipo de la plantilla de busqueda
 */
public class PaginacionEST<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T plantillaBusqueda;
	private long countResults;
	@SuppressWarnings("rawtypes")
	private List results;

	public void setPlantillaBusqueda(T plantillaBusqueda) {
		this.plantillaBusqueda = plantillaBusqueda;
	}

	public long getCountResults() {
		return countResults;
	}

	public void setCountResults(long countResults) {
		this.countResults = countResults;
	}

	@SuppressWarnings("rawtypes")
	public List getResults() {
		return results;
	}

	@SuppressWarnings("rawtypes")
	public void setResults(List results) {
		this.results = results;
	}
}
