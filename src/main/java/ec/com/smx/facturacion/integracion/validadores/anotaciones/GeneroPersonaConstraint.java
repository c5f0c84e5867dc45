package ec.com.smx.facturacion.integracion.validadores.anotaciones;

import ec.com.smx.facturacion.integracion.validadores.GeneroPersonaValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Restriccion que valida el genero de una persona: solo se aceptan los valores "M" o "F".
 * La validacion la realiza {@link GeneroPersonaValidator}.
 * 
 */
@Documented
@Constraint(validatedBy = GeneroPersonaValidator.class)
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GeneroPersonaConstraint {

	/**
	 * Mensaje cuando el genero no es valido.
	 */
	String message() default "El genero de la persona debe ser M o F";

	/**
	 * Grupos de validacion.
	 */
	Class<?>[] groups() default {};

	/**
	 * Informacion adicional de la restriccion.
	 */
	Class<? extends Payload>[] payload() default {};
}
