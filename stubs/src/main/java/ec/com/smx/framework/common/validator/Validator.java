/* Stand-in for the maker's framework library (framework): validation of Ecuadorian identity numbers and e-mails. */
package ec.com.smx.framework.common.validator;

import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;

/**
 * Validaciones de cedula, RUC y correo electronico.
 */
public interface Validator {

	/**
	 * @param cedula numero de cedula ecuatoriana
	 * @return true si tiene 10 digitos, provincia valida y digito verificador (modulo 10) correcto
	 */
	boolean validateCedula(String cedula);

	/**
	 * @param ruc numero de RUC
	 * @return true si el RUC es valido (de cualquier tipo)
	 */
	boolean validateRUC(String ruc);

	/**
	 * @param ruc numero de RUC
	 * @return el tipo de contribuyente del RUC, o {@link TipoEmpresaEnum#NOVALIDA}
	 */
	TipoEmpresaEnum validateTipoRUC(String ruc);

	/**
	 * @param email direccion de correo
	 * @return true si tiene la forma usuario@dominio.ext
	 */
	boolean validateEmail(String email);
}
