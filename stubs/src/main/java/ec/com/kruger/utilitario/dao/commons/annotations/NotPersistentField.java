/* Stand-in for the maker's DAO framework (kruger utilitario dao): marker annotation NotPersistentField. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo no persistente que las búsquedas por plantilla ignoran.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotPersistentField {
}
