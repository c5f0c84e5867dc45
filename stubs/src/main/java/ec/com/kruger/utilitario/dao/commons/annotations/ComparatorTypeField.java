/* Stand-in for the maker's DAO framework (kruger utilitario dao): marker annotation ComparatorTypeField. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo de texto que en las búsquedas por plantilla se compara con LIKE cuando su valor contiene '%' (y el LIKE está activo); si no, por igualdad.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ComparatorTypeField {
}
