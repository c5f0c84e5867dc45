/* Stand-in for the maker's SRI client library (cliente-sri): check digit of the SRI's 49-digit access key (modulo 11,
 * weights 2 to 7 from the right). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.util;

/**
 * Generacion del digito verificador de la clave de acceso de los comprobantes electronicos.
 * <p>
 * La clave de acceso tiene 49 digitos: fecha de emision ddMMyyyy (8), tipo de comprobante (2), RUC (13), ambiente
 * (1), serie establecimiento+punto de emision (6), secuencial (9), codigo numerico (8), tipo de emision (1) y el digito
 * verificador (1) que calcula {@link #modulo11(String)} sobre los 48 primeros.
 */
public class GeneracionClaveAcceso {

	/**
	 * Calcula el digito verificador modulo 11: cada digito, desde la derecha, se multiplica por los factores 2, 3, 4,
	 * 5, 6, 7, 2, 3...; el digito es 11 menos el residuo de la suma para 11, con 11 convertido en 0 y 10 en 1.
	 *
	 * @param cadena digitos sobre los que se calcula
	 * @return digito verificador, o null si la cadena es vacia o no contiene solo digitos
	 */
	public static Integer modulo11(String cadena) {
		if (cadena == null || cadena.isEmpty()) {
			return null;
		}
		int suma = 0;
		int factor = 2;
		for (int i = cadena.length() - 1; i >= 0; i--) {
			char caracter = cadena.charAt(i);
			if (caracter < '0' || caracter > '9') {
				return null;
			}
			suma += (caracter - '0') * factor;
			factor = factor == 7 ? 2 : factor + 1;
		}
		int digito = 11 - (suma % 11);
		if (digito == 11) {
			return 0;
		}
		if (digito == 10) {
			return 1;
		}
		return digito;
	}
}
