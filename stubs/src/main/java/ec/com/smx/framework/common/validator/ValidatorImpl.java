/* Stand-in for the maker's framework library (framework): check-digit validation of Ecuadorian cedula and RUC. */
package ec.com.smx.framework.common.validator;

import java.util.regex.Pattern;

import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;

/**
 * Validaciones segun las reglas del Registro Civil y del SRI:
 * <ul>
 * <li>cedula: 10 digitos, provincia 01-24 o 30, tercer digito menor que 6, digito verificador modulo 10
 * con coeficientes 2,1,2,1,2,1,2,1,2;</li>
 * <li>RUC de persona natural: cedula valida seguida de un establecimiento distinto de 000;</li>
 * <li>RUC de institucion publica (tercer digito 6): modulo 11 con coeficientes 3,2,7,6,5,4,3,2, el
 * verificador es el noveno digito y el establecimiento (4 digitos) distinto de 0000;</li>
 * <li>RUC de sociedad privada (tercer digito 9): modulo 11 con coeficientes 4,3,2,7,6,5,4,3,2, el
 * verificador es el decimo digito y el establecimiento distinto de 000.</li>
 * </ul>
 * Un RUC de digitos todos iguales (consumidor final 9999999999999) es FICTICIA y uno con tercer
 * digito 8 es INTERNACIONAL.
 */
public class ValidatorImpl implements Validator {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
	private static final int[] COEFICIENTES_PUBLICA = { 3, 2, 7, 6, 5, 4, 3, 2 };
	private static final int[] COEFICIENTES_PRIVADA = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	@Override
	public boolean validateCedula(String cedula) {
		if (!digitos(cedula, 10) || !provinciaValida(cedula) || cedula.charAt(2) >= '6') {
			return false;
		}
		int suma = 0;
		for (int i = 0; i < 9; i++) {
			int producto = digito(cedula, i) * (i % 2 == 0 ? 2 : 1);
			suma += producto > 9 ? producto - 9 : producto;
		}
		return (10 - suma % 10) % 10 == digito(cedula, 9);
	}

	@Override
	public boolean validateRUC(String ruc) {
		return validateTipoRUC(ruc) != TipoEmpresaEnum.NOVALIDA;
	}

	@Override
	public TipoEmpresaEnum validateTipoRUC(String ruc) {
		if (!digitos(ruc, 13)) {
			return TipoEmpresaEnum.NOVALIDA;
		}
		if (ruc.replace(ruc.substring(0, 1), "").isEmpty()) {
			return TipoEmpresaEnum.FICTICIA;
		}
		if (!provinciaValida(ruc)) {
			return TipoEmpresaEnum.NOVALIDA;
		}
		char tercero = ruc.charAt(2);
		if (tercero < '6') {
			return validateCedula(ruc.substring(0, 10)) && !"000".equals(ruc.substring(10))
					? TipoEmpresaEnum.NATURAL : TipoEmpresaEnum.NOVALIDA;
		}
		if (tercero == '6') {
			return modulo11(ruc, COEFICIENTES_PUBLICA) && !"0000".equals(ruc.substring(9))
					? TipoEmpresaEnum.PUBLICA : TipoEmpresaEnum.NOVALIDA;
		}
		if (tercero == '9') {
			return modulo11(ruc, COEFICIENTES_PRIVADA) && !"000".equals(ruc.substring(10))
					? TipoEmpresaEnum.PRIVADA : TipoEmpresaEnum.NOVALIDA;
		}
		if (tercero == '8') {
			return TipoEmpresaEnum.INTERNACIONAL;
		}
		return TipoEmpresaEnum.NOVALIDA;
	}

	@Override
	public boolean validateEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * El digito que sigue a los coeficientes es el verificador: 11 - (suma modulo 11), 0 si el
	 * residuo es 0; un residuo de 1 no da verificador valido.
	 */
	private static boolean modulo11(String ruc, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += digito(ruc, i) * coeficientes[i];
		}
		int residuo = suma % 11;
		int verificador = residuo == 0 ? 0 : 11 - residuo;
		return verificador < 10 && verificador == digito(ruc, coeficientes.length);
	}

	private static boolean provinciaValida(String numero) {
		int provincia = Integer.parseInt(numero.substring(0, 2));
		return (provincia >= 1 && provincia <= 24) || provincia == 30;
	}

	private static boolean digitos(String numero, int longitud) {
		if (numero == null || numero.length() != longitud) {
			return false;
		}
		for (int i = 0; i < longitud; i++) {
			if (!Character.isDigit(numero.charAt(i)) || numero.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	private static int digito(String numero, int posicion) {
		return numero.charAt(posicion) - '0';
	}
}
