/* Stand-in for the maker's DAO framework (kruger utilitario dao): base of the DTOs used as search templates. */
package ec.com.kruger.utilitario.dao.commons.dto;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;

import java.io.Serializable;
import java.util.Collection;

/**
 * Base de las plantillas de búsqueda: paginación (firstResult, maxResults), conteo, comparaciones adicionales,
 * restricciones y orden. Sus campos no son persistentes (no es MappedSuperclass).
 */
public class SearchDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Primer registro de la página; 0 por defecto. */
	private Integer firstResult = 0;
	/** Tamaño de la página; null = sin paginación. */
	private Integer maxResults;
	/** Si al paginar se vuelve a contar el total. */
	private boolean countAgain = true;
	private CriteriaSearch criteriaSearch;
	private OrderBy orderByField;
	private transient Collection<CriteriaRestriction> criteriaRestrictions;

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	/**
	 * @return true si hay página definida (firstResult y maxResults)
	 */
	public boolean getIsPaginable() {
		return firstResult != null && maxResults != null;
	}

	public boolean getCountAgain() {
		return countAgain;
	}

	public void setCountAgain(boolean countAgain) {
		this.countAgain = countAgain;
	}

	public CriteriaSearch getCriteriaSearch() {
		return criteriaSearch;
	}

	public void setCriteriaSearch(CriteriaSearch criteriaSearch) {
		this.criteriaSearch = criteriaSearch;
	}

	/**
	 * Agrega una comparación a la búsqueda de esta plantilla.
	 */
	public void addCriteriaSearchParameter(String campo, ComparatorTypeEnum comparador, Object[] valores) {
		if (criteriaSearch == null) {
			criteriaSearch = new CriteriaSearch();
		}
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter(campo, comparador, valores));
	}

	public OrderBy getOrderByField() {
		return orderByField;
	}

	public void setOrderByField(OrderBy orderByField) {
		this.orderByField = orderByField;
	}

	public Collection<CriteriaRestriction> getCriteriaRestrictions() {
		return criteriaRestrictions;
	}

	public void setCriteriaRestrictions(Collection<CriteriaRestriction> criteriaRestrictions) {
		this.criteriaRestrictions = criteriaRestrictions;
	}
}
