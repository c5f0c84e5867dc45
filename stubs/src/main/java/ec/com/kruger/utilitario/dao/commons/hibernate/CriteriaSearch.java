/* Stand-in for the maker's DAO framework (kruger utilitario dao): list of comparisons added to a template search. */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Comparaciones adicionales (todas deben cumplirse) de una búsqueda por plantilla.
 */
public class CriteriaSearch implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<CriteriaSearchParameter> parameters = new ArrayList<CriteriaSearchParameter>();

	public void addCriteriaSearchParameter(CriteriaSearchParameter parameter) {
		parameters.add(parameter);
	}

	public List<CriteriaSearchParameter> getParameters() {
		return parameters;
	}
}
