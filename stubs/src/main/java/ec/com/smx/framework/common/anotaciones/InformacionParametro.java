/* Stand-in for the maker's framework library (framework): annotation that describes a scheduled-task parameter. */
package ec.com.smx.framework.common.anotaciones;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe un parametro de un metodo de tarea programada.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface InformacionParametro {

	/**
	 * @return nombre del parametro
	 */
	String nombre();

	/**
	 * @return descripcion del parametro
	 */
	String descripcion() default "";

	/**
	 * @return valores de ejemplo
	 */
	String ejemplosValores() default "";

	/**
	 * @return si el parametro es obligatorio
	 */
	boolean requerido() default false;
}
