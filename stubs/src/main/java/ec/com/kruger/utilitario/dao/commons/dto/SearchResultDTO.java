/* Stand-in for the maker's DAO framework (kruger utilitario dao): page of results plus total count. */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Resultado de una búsqueda paginada: la página de resultados y el total de registros.
 *
 * @param <T> tipo de los resultados
 */
public class SearchResultDTO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<T> results;
	private Integer countResults;

	public Collection<T> getResults() {
		return results;
	}

	public void setResults(Collection<T> results) {
		this.results = results;
	}

	public Integer getCountResults() {
		return countResults;
	}

	public void setCountResults(Long countResults) {
		this.countResults = countResults == null ? null : Integer.valueOf(countResults.intValue());
	}
}
