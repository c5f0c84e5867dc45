/* Stand-in for the maker's DAO framework (kruger utilitario dao): restriction annotation INRestriction. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo no persistente (colección o arreglo) cuyos valores restringen la propiedad field con IN.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface INRestriction {

	/** Propiedad persistente sobre la que se aplica la restricción. */
	String field();
}
