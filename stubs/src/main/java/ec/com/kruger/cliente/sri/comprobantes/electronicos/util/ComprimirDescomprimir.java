/* Stand-in for the maker's SRI client library (cliente-sri): compresses the stored voucher XML into a text column and
 * back (GZIP, then Base64). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresion y descompresion de cadenas (XML de comprobantes) para guardarlas como texto.
 */
public class ComprimirDescomprimir {

	/**
	 * Comprime una cadena con GZIP y devuelve el resultado en Base64.
	 *
	 * @param valor cadena a comprimir (UTF-8)
	 * @return cadena comprimida en Base64, o null si valor es null
	 * @throws IOException si falla la compresion
	 */
	public String comprimirString(String valor) throws IOException {
		if (valor == null) {
			return null;
		}
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(salida)) {
			gzip.write(valor.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(salida.toByteArray());
	}

	/**
	 * Descomprime una cadena producida por {@link #comprimirString(String)}.
	 *
	 * @param valor cadena comprimida en Base64
	 * @return cadena original, o null si valor es null
	 * @throws IOException si el valor no es Base64 o no esta comprimido con GZIP
	 */
	public String descomprimirString(String valor) throws IOException {
		if (valor == null) {
			return null;
		}
		byte[] comprimido;
		try {
			comprimido = Base64.getDecoder().decode(valor.trim());
		} catch (IllegalArgumentException e) {
			throw new IOException("El valor no esta en Base64: " + e.getMessage(), e);
		}
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(comprimido))) {
			byte[] bloque = new byte[4096];
			int leidos;
			while ((leidos = gzip.read(bloque)) != -1) {
				salida.write(bloque, 0, leidos);
			}
		}
		return new String(salida.toByteArray(), StandardCharsets.UTF_8);
	}
}
