/* Stand-in for the maker's DAO framework (kruger utilitario dao): one comparison of a CriteriaSearch. */
package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;

import java.io.Serializable;

/**
 * Comparación de una propiedad (ruta con puntos, p. ej. "id.codigoCompania" o "documento.fechaEmision") con
 * valores. Sin valores se compara con el valor que la plantilla tiene en esa propiedad, en lugar de la igualdad.
 */
public class CriteriaSearchParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fieldName;
	private final ComparatorTypeEnum comparatorType;
	private final Object[] values;

	public CriteriaSearchParameter(String fieldName, ComparatorTypeEnum comparatorType) {
		this(fieldName, comparatorType, null);
	}

	public CriteriaSearchParameter(String fieldName, ComparatorTypeEnum comparatorType, Object[] values) {
		this.fieldName = fieldName;
		this.comparatorType = comparatorType;
		// una colección como único valor vale por sus elementos (new Object[]{estados} de los llamadores)
		this.values = values != null && values.length == 1 && values[0] instanceof java.util.Collection
				? ((java.util.Collection<?>) values[0]).toArray() : values;
	}

	public String getFieldName() {
		return fieldName;
	}

	public ComparatorTypeEnum getComparatorType() {
		return comparatorType;
	}

	public Object[] getValues() {
		return values;
	}
}
