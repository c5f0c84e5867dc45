/* Stand-in for the maker's FTP utility (utils-ftp, over edtFTPj): fetches and sends files to an FTP server. A server
 * can't be had here, so the remote side is a folder: <work>/ftp, where <work> is the system property
 * facturacion.trabajo (default target/trabajo); files are copied to and from it. Only the members the project calls. */
package ec.com.kruger.utils.ftp;

import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Transferencia de archivos por FTP.
 */
public class FtpManager {

	private final String servidor;
	private final Integer puerto;
	private final String usuario;
	private File carpetaRemota;

	/**
	 * @param servidor servidor FTP
	 * @param puerto puerto del servidor
	 * @param tiempoEspera tiempo de espera de la conexion (no se usa con la carpeta)
	 * @param usuario usuario FTP
	 * @param clave clave del usuario (no se usa con la carpeta)
	 * @param tipoTransferencia tipo de transferencia (la copia es siempre binaria)
	 */
	public FtpManager(String servidor, Integer puerto, int tiempoEspera, String usuario, String clave, FTPTransferType tipoTransferencia) {
		this.servidor = servidor;
		this.puerto = puerto;
		this.usuario = usuario;
	}

	/**
	 * Conecta con el servidor: prepara la carpeta remota.
	 *
	 * @throws FTPException si la carpeta remota no se puede crear
	 */
	public void connect() throws FTPException {
		File carpeta = new File(System.getProperty("facturacion.trabajo", "target/trabajo"), "ftp");
		if (!carpeta.isDirectory() && !carpeta.mkdirs()) {
			throw new FTPException("No se puede conectar con " + usuario + "@" + servidor + ":" + puerto + " (carpeta " + carpeta + ")");
		}
		carpetaRemota = carpeta;
	}

	/**
	 * Trae un archivo remoto.
	 *
	 * @param directorioLocal carpeta local
	 * @param archivoLocal nombre del archivo local
	 * @param directorioRemoto carpeta remota, relativa a la raiz del servidor
	 * @param archivoRemoto nombre del archivo remoto; vacio para usar el nombre local
	 * @param separador separador de carpetas remotas
	 * @throws FTPException si no hay conexion o el archivo remoto no existe
	 * @throws IOException si no se puede copiar
	 */
	public void getFile(String directorioLocal, String archivoLocal, String directorioRemoto, String archivoRemoto, String separador) throws IOException, FTPException {
		File remoto = archivoRemoto(directorioRemoto, archivoRemoto, archivoLocal, separador);
		if (!remoto.isFile()) {
			throw new FTPException("550 No existe el archivo remoto " + remoto.getName());
		}
		File local = new File(directorioLocal, archivoLocal);
		if (local.getParentFile() != null) {
			local.getParentFile().mkdirs();
		}
		Files.copy(remoto.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Envia un archivo local, reemplazando el remoto.
	 *
	 * @param directorioLocal carpeta local
	 * @param archivoLocal nombre del archivo local
	 * @param directorioRemoto carpeta remota, relativa a la raiz del servidor
	 * @param archivoRemoto nombre del archivo remoto; vacio para usar el nombre local
	 * @param separador separador de carpetas remotas
	 * @throws FTPException si no hay conexion
	 * @throws IOException si el archivo local no existe o no se puede copiar
	 */
	public void sendFile(String directorioLocal, String archivoLocal, String directorioRemoto, String archivoRemoto, String separador) throws IOException, FTPException {
		File remoto = archivoRemoto(directorioRemoto, archivoRemoto, archivoLocal, separador);
		if (remoto.getParentFile() != null) {
			remoto.getParentFile().mkdirs();
		}
		Files.copy(new File(directorioLocal, archivoLocal).toPath(), remoto.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Cierra la conexion.
	 */
	public void close() {
		carpetaRemota = null;
	}

	private File archivoRemoto(String directorioRemoto, String archivoRemoto, String archivoLocal, String separador) throws FTPException {
		if (carpetaRemota == null) {
			throw new FTPException("No hay conexion con el servidor " + servidor);
		}
		String nombre = archivoRemoto == null || archivoRemoto.isEmpty() ? archivoLocal : archivoRemoto;
		String ruta = (directorioRemoto == null ? "" : directorioRemoto) + (separador == null ? "/" : separador) + nombre;
		return new File(carpetaRemota, ruta.replace(separador == null ? "/" : separador, File.separator));
	}
}
