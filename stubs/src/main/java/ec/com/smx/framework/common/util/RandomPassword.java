/* Stand-in for the maker's framework library (framework): random password generator. */
package ec.com.smx.framework.common.util;

import java.security.SecureRandom;

/**
 * Genera claves aleatorias de letras y digitos.
 */
public final class RandomPassword {

	private static final String CARACTERES = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	private static final RandomPassword INSTANCIA = new RandomPassword();

	private final SecureRandom aleatorio = new SecureRandom();

	private RandomPassword() {
	}

	/**
	 * @return la instancia unica
	 */
	public static RandomPassword getInstance() {
		return INSTANCIA;
	}

	/**
	 * @param longitud numero de caracteres
	 * @return una clave aleatoria de esa longitud
	 */
	public String getRandomPassword(int longitud) {
		StringBuilder clave = new StringBuilder(longitud);
		for (int i = 0; i < longitud; i++) {
			clave.append(CARACTERES.charAt(aleatorio.nextInt(CARACTERES.length())));
		}
		return clave.toString();
	}
}
