/* Stand-in for the maker's export generator library (generadorexportacion): writes the flat export files. */
package ec.com.smx.generadorexportacion.util;

import ec.com.smx.generadorexportacion.dto.EnvioDTO;
import ec.com.smx.generadorexportacion.dto.id.FormatoID;
import ec.com.smx.generadorexportacion.exception.GeneradorExportacionException;
import ec.com.smx.generadorexportacion.listener.GeneracionExportacionListener;
import ec.com.smx.generadorexportacion.recurso.GeneradorExportacionMessages;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Genera archivos planos: una linea por objeto con sus campos (en el orden en que la clase los declara, primero
 * los de las superclases) separados por el separador del formato. El separador es el setting
 * ec.com.smx.generadorexportacion.formato.&lt;codigoFormato&gt;.separador, o ec.com.smx.generadorexportacion.separador.
 * Se escriben con el juego de caracteres de la plataforma, el mismo con que se leen con FileReader.
 */
public class GeneradorExportacionService {

	private static final AtomicLong SECUENCIA = new AtomicLong(System.currentTimeMillis());
	private static final Map<Long, EnvioDTO> ENVIOS = new ConcurrentHashMap<Long, EnvioDTO>();

	private final List<GeneracionExportacionListener> listeners = new ArrayList<GeneracionExportacionListener>();

	/**
	 * @param listener listener que recibe las notificaciones de los envios de este servicio
	 */
	public void addListener(GeneracionExportacionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Abre un envio en un formato.
	 * @param formatoID formato
	 * @param usuario usuario que envia
	 * @return el envio, cuyo id se pasa a transRealizarEnvioDatos
	 * @throws GeneradorExportacionException si el formato no esta completo
	 */
	public EnvioDTO inicializarEnvio(FormatoID formatoID, String usuario) throws GeneradorExportacionException {
		if (formatoID == null || formatoID.getCodigoFormato() == null || formatoID.getCodigoFormato().trim().isEmpty()) {
			throw new GeneradorExportacionException("No se indico el formato de exportacion");
		}
		EnvioDTO envio = new EnvioDTO();
		envio.setId(SECUENCIA.incrementAndGet());
		envio.setFormatoID(formatoID);
		envio.setUsuario(usuario);
		envio.setFechaInicio(new Date());
		ENVIOS.put(envio.getId(), envio);
		return envio;
	}

	/**
	 * Escribe los datos de un envio en el archivo (lo reemplaza si existe) y cierra el envio.
	 * @param datos objetos a escribir
	 * @param idEnvio id del envio abierto con inicializarEnvio
	 * @param archivo archivo destino
	 * @param usuario usuario que envia
	 * @throws GeneradorExportacionException si el envio no existe o no se puede escribir
	 */
	public void transRealizarEnvioDatos(Collection<?> datos, Object idEnvio, File archivo, String usuario)
			throws GeneradorExportacionException {
		EnvioDTO envio = idEnvio == null ? null : ENVIOS.remove(idEnvio);
		if (envio == null) {
			throw new GeneradorExportacionException("No existe el envio " + idEnvio);
		}
		String separador = GeneradorExportacionMessages.getString("ec.com.smx.generadorexportacion.formato."
				+ envio.getFormatoID().getCodigoFormato().trim() + ".separador");
		if (separador.startsWith("!")) {
			separador = GeneradorExportacionMessages.getString("ec.com.smx.generadorexportacion.separador");
		}
		Object actual = null;
		try {
			StringBuilder texto = new StringBuilder();
			for (Object objeto : datos) {
				actual = objeto;
				texto.append(linea(objeto, separador)).append(System.lineSeparator());
				for (GeneracionExportacionListener listener : listeners) {
					listener.recibirNotificacionInclusionObjeto(envio, objeto, new Date());
				}
			}
			actual = null;
			File carpeta = archivo.getAbsoluteFile().getParentFile();
			if (!carpeta.isDirectory() && !carpeta.mkdirs()) {
				throw new IOException("No se pudo crear la carpeta " + carpeta);
			}
			File temporal = new File(carpeta, "." + archivo.getName() + ".tmp");
			Files.write(temporal.toPath(), texto.toString().getBytes(Charset.defaultCharset()));
			Files.move(temporal.toPath(), archivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			for (GeneracionExportacionListener listener : listeners) {
				listener.recibirNotificacionFinalizacionExitosaEnvio(envio, datos, new Date());
			}
		} catch (Exception e) {
			for (GeneracionExportacionListener listener : listeners) {
				listener.recibirNotificacionErrorEnvio(envio, datos, actual, e, new Date());
			}
			throw e instanceof GeneradorExportacionException ? (GeneradorExportacionException) e
					: new GeneradorExportacionException("Error al generar el archivo " + archivo, e);
		}
	}

	private static String linea(Object objeto, String separador) throws IllegalAccessException {
		List<Class<?>> clases = new ArrayList<Class<?>>();
		for (Class<?> clase = objeto.getClass(); clase != null && clase != Object.class; clase = clase.getSuperclass()) {
			clases.add(0, clase);
		}
		StringBuilder linea = new StringBuilder();
		boolean primero = true;
		for (Class<?> clase : clases) {
			for (Field campo : clase.getDeclaredFields()) {
				if (Modifier.isStatic(campo.getModifiers()) || Modifier.isTransient(campo.getModifiers())) {
					continue;
				}
				campo.setAccessible(true);
				Object valor = campo.get(objeto);
				linea.append(primero ? "" : separador).append(valor == null ? ""
						: String.valueOf(valor).replace(separador, " "));
				primero = false;
			}
		}
		return linea.toString();
	}
}
