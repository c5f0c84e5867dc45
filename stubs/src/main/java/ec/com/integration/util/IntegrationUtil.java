/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): its constants. */
package ec.com.integration.util;

import java.io.File;

/**
 * Constantes del cliente de colas.
 */
public final class IntegrationUtil {

	/** Valor de la modalidad CCDT activa (setting ec.com.smx.integracion.modalidadCCDT). */
	public static final String CCDT_ACTIVA = "1";

	/** Juego de caracteres de los mensajes de salida. */
	public static final String FORMATO_MSG_SALIDA_UTF_8 = "UTF-8";

	/** Tipo de mensaje de respuesta. */
	public static final String TIPO_MSG_REPLY = "REPLY";

	/** Origen de las plantillas XSL: ruta del sistema de archivos (si no existe, se busca en el classpath). */
	public static final String ORIGEN_PLANTILLA_FILE_SYSTEM = "FILE_SYSTEM";

	/** Origen de las plantillas XSL: recurso del classpath. */
	public static final String ORIGEN_PLANTILLA_CLASSPATH = "CLASSPATH";

	private IntegrationUtil() {
	}

	/**
	 * @return carpeta de las colas: {@code <facturacion.trabajo>/colas} (por defecto target/trabajo/colas)
	 */
	public static File obtenerCarpetaColas() {
		return new File(System.getProperty("facturacion.trabajo", "target/trabajo"), "colas");
	}
}
