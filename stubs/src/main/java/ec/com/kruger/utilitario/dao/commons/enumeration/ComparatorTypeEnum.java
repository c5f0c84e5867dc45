/* Stand-in for the maker's DAO framework (kruger utilitario dao): comparators of the template searches. */
package ec.com.kruger.utilitario.dao.commons.enumeration;

/**
 * Comparadores de las búsquedas por plantilla.
 */
public enum ComparatorTypeEnum {
	EQUAL_COMPARATOR, NOT_EQUAL_COMPARATOR, GREATER_THAN_OR_EQUAL_COMPARATOR, LESS_THAN_OR_EQUAL_COMPARATOR,
	BETWEEN_INCLUDE_COMPARATOR, IN_COMPARATOR, NOT_IN_COMPARATOR, IS_NULL, IS_NOT_NULL
}
