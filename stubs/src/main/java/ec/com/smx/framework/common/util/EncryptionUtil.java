/* Stand-in for the maker's framework library (framework): reversible encoding of stored secrets.
 * The stand-in has its own encoding (Base64 of the UTF-8 text); it does not decode anything of the maker's. */
package ec.com.smx.framework.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Codifica y decodifica claves guardadas (claves de usuarios, clave del certificado de firma).
 */
public final class EncryptionUtil {

	private EncryptionUtil() {
	}

	/**
	 * @param texto texto claro
	 * @return el texto codificado, o null si es nulo
	 */
	public static String cifrar(String texto) {
		return texto == null ? null : Base64.getEncoder().encodeToString(texto.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @param texto texto codificado por {@link #cifrar(String)}
	 * @return el texto claro, o null si es nulo
	 * @throws IllegalArgumentException si el texto no esta codificado
	 */
	public static String decifrar(String texto) {
		return texto == null ? null : new String(Base64.getDecoder().decode(texto.trim()), StandardCharsets.UTF_8);
	}
}
