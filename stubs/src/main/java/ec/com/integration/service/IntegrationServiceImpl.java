/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): the queue service over folders. */
package ec.com.integration.service;

import ec.com.integration.dto.ConexionParametersDTO;
import ec.com.integration.exception.IntegrationException;
import ec.com.integration.util.IntegrationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

/**
 * Servicio de colas sobre el sistema de archivos: cada cola es la carpeta
 * {@code <trabajo>/colas/<nombre de la cola>} y cada mensaje un archivo de ella. El id de un mensaje es el
 * nombre de su archivo sin extension; la respuesta a un mensaje se escribe en la cola de salida con el
 * nombre {@code <id de correlacion>.xml}. Se ignoran los archivos ocultos y los terminados en .tmp o .error.
 * Detener el listener deja la marca {@code .detener} en la cola de escucha, que detiene tambien al listener de otro
 * proceso.
 */
public class IntegrationServiceImpl implements IntegrationServiceI {

	/** Intervalo de sondeo de la cola de escucha, en milisegundos. */
	private static final long INTERVALO_SONDEO = 200L;

	/** Marca de parada en la cola de escucha. */
	private static final String MARCA_DETENER = ".detener";

	private ConexionParametersDTO parametros;
	private File carpetaEscucha;
	private File carpetaSalida;
	private volatile boolean escuchando;
	private boolean salidaAbierta;

	@Override
	public void connectQM(ConexionParametersDTO parametrosConexion) throws IntegrationException {
		if (parametrosConexion == null) {
			throw new IntegrationException("Sin parametros de conexion al gestor de colas",
					IntegrationException.MQRC_Q_MGR_NOT_AVAILABLE);
		}
		File colas = IntegrationUtil.obtenerCarpetaColas();
		if (!colas.isDirectory() && !colas.mkdirs()) {
			throw new IntegrationException("Gestor de colas no disponible: " + colas.getAbsolutePath(),
					IntegrationException.MQRC_Q_MGR_NOT_AVAILABLE);
		}
		this.parametros = parametrosConexion;
	}

	@Override
	public void connectQM_CCDT(ConexionParametersDTO parametrosConexion) throws IntegrationException {
		// la tabla de canales solo elige el canal; las colas son las mismas carpetas
		connectQM(parametrosConexion);
	}

	@Override
	public void startListener() throws IntegrationException {
		carpetaEscucha = abrirCola(parametros == null ? null : parametros.getListenerQueue());
		new File(carpetaEscucha, MARCA_DETENER).delete();
		escuchando = true;
	}

	@Override
	public HashMap<String, Object> getListenerMessage() throws IntegrationException {
		while (escuchando && !new File(carpetaEscucha, MARCA_DETENER).delete()) {
			File[] archivos = carpetaEscucha.listFiles();
			if (archivos != null) {
				Arrays.sort(archivos, new Comparator<File>() {
					public int compare(File a, File b) {
						int c = Long.compare(a.lastModified(), b.lastModified());
						return c != 0 ? c : a.getName().compareTo(b.getName());
					}
				});
				for (File archivo : archivos) {
					if (esMensaje(archivo)) {
						return leerMensaje(archivo);
					}
				}
			}
			try {
				Thread.sleep(INTERVALO_SONDEO);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				escuchando = false;
			}
		}
		throw new IntegrationException("La cola de escucha esta cerrada", IntegrationException.MQRC_HOBJ_ERROR);
	}

	@Override
	public void stopListener() throws IntegrationException {
		escuchando = false;
		try {
			if (carpetaEscucha != null) {
				new File(carpetaEscucha, MARCA_DETENER).createNewFile();
			}
		} catch (IOException e) {
			throw new IntegrationException("No se pudo detener la cola de escucha", IntegrationException.MQRC_HOBJ_ERROR, e);
		}
	}

	@Override
	public void start() throws IntegrationException {
		carpetaSalida = abrirCola(parametros == null ? null : parametros.getOutputQueue());
		salidaAbierta = true;
	}

	@Override
	public void stop() {
		salidaAbierta = false;
	}

	@Override
	public void sendMessage(String tipoMensaje, String cuerpo, byte[] idCorrelacion) throws IntegrationException {
		if (!salidaAbierta) {
			throw new IntegrationException("La cola de salida no esta abierta", IntegrationException.MQRC_HOBJ_ERROR);
		}
		String nombre = idCorrelacion == null || idCorrelacion.length == 0 ? UUID.randomUUID().toString()
				: new String(idCorrelacion, StandardCharsets.UTF_8);
		File temporal = new File(carpetaSalida, "." + nombre + ".tmp");
		try {
			Files.write(temporal.toPath(), (cuerpo == null ? "" : cuerpo).getBytes(StandardCharsets.UTF_8));
			Files.move(temporal.toPath(), new File(carpetaSalida, nombre + ".xml").toPath(),
					StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IntegrationException("No se pudo poner el mensaje " + tipoMensaje + " en la cola "
					+ carpetaSalida.getName(), IntegrationException.MQRC_HOBJ_ERROR, e);
		}
	}

	/**
	 * @return la carpeta de la cola, creada si falta
	 */
	private File abrirCola(String nombreCola) throws IntegrationException {
		if (parametros == null) {
			throw new IntegrationException("No hay conexion con el gestor de colas",
					IntegrationException.MQRC_Q_MGR_NOT_AVAILABLE);
		}
		if (nombreCola == null || nombreCola.trim().isEmpty()) {
			throw new IntegrationException("Cola no definida", IntegrationException.MQRC_UNKNOWN_OBJECT_NAME);
		}
		File cola = new File(IntegrationUtil.obtenerCarpetaColas(), nombreCola.trim());
		if (!cola.isDirectory() && !cola.mkdirs()) {
			throw new IntegrationException("No se pudo abrir la cola " + nombreCola,
					IntegrationException.MQRC_UNKNOWN_OBJECT_NAME);
		}
		return cola;
	}

	private static boolean esMensaje(File archivo) {
		String nombre = archivo.getName();
		return archivo.isFile() && !nombre.startsWith(".") && !nombre.endsWith(".tmp") && !nombre.endsWith(".error");
	}

	/**
	 * Lee y retira el mensaje de la cola. Un archivo ilegible se aparta con la extension .error.
	 */
	private static HashMap<String, Object> leerMensaje(File archivo) throws IntegrationException {
		String nombre = archivo.getName();
		String id = nombre.lastIndexOf('.') > 0 ? nombre.substring(0, nombre.lastIndexOf('.')) : nombre;
		try {
			String cuerpo = new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
			Files.delete(archivo.toPath());
			HashMap<String, Object> mensaje = new HashMap<String, Object>();
			mensaje.put("msgId", id.getBytes(StandardCharsets.UTF_8));
			mensaje.put("msgBody", cuerpo);
			return mensaje;
		} catch (IOException e) {
			if (!archivo.renameTo(new File(archivo.getParentFile(), nombre + ".error"))) {
				archivo.delete();
			}
			throw new IntegrationException("No se pudo leer el mensaje " + nombre, IntegrationException.MQRC_FORMAT_ERROR,
					e);
		}
	}
}
