/* Stand-in for the maker's DAO framework (kruger utilitario dao): marker annotation LastModifierUserIdField. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo que recibe el usuario (SimpleAuditDTO.getUserId) al actualizar la entidad.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LastModifierUserIdField {
}
