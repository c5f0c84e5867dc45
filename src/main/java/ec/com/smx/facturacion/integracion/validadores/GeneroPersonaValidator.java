/*
 * Bean Validation check for the GeneroPersonaConstraint annotation; it accepts only the exact
 * strings "M" or "F".
 */
package ec.com.smx.facturacion.integracion.validadores;

import ec.com.smx.facturacion.integracion.validadores.anotaciones.GeneroPersonaConstraint;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class GeneroPersonaValidator implements ConstraintValidator<GeneroPersonaConstraint, String> {

	@Override
	public void initialize(final GeneroPersonaConstraint generoPersonaConstraint) {
	}

	@Override
	public boolean isValid(final String value,final ConstraintValidatorContext context) {
		Boolean isValid;		
		// Null and "" fail the first test; matching is case-sensitive, so "m" or " M" is rejected.
		if(!StringUtils.isNotEmpty(value) || !(value.equals("M") || value.equals("F"))){
			isValid = Boolean.FALSE;
		} else {
			isValid = Boolean.TRUE;
		}
		return isValid;
	}
}
