/* Stand-in for the maker's framework library (framework): annotation that describes a scheduled-task method. */
package ec.com.smx.framework.common.anotaciones;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe un metodo que puede ejecutarse como tarea programada.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InformacionMetodo {

	/**
	 * @return descripcion del metodo
	 */
	String descripcion();
}
