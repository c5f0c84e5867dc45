/* Stand-in for the maker's DAO framework (kruger utilitario dao): restriction annotation BetweenIncludeRestriction. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo no persistente (RangeValue con bottomValue/topValue) que restringe la propiedad field entre ambos valores, incluidos.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BetweenIncludeRestriction {

	/** Propiedad persistente sobre la que se aplica la restricción. */
	String field();
}
