/* Stand-in for the maker's DAO framework (kruger utilitario dao): restriction annotation DisjunctionField. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo no persistente (colección o arreglo): la propiedad field debe cumplir comparatorType con alguno de sus valores (OR).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DisjunctionField {

	/** Propiedad persistente sobre la que se aplica la restricción. */
	String field();

	/** Comparador aplicado a cada valor. */
	ComparatorTypeEnum comparatorType() default ComparatorTypeEnum.EQUAL_COMPARATOR;
}
