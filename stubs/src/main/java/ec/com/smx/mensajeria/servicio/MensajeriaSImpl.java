/* Stand-in for the maker's messaging library (mensajeria): events in the database, mails written to a folder. */
package ec.com.smx.mensajeria.servicio;

import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Mensajeria: los eventos estan en la tabla MEN_EVENTO; cada correo se escribe como un archivo .eml (cabeceras
 * To, Cc, Subject y el cuerpo) en la carpeta {@code <facturacion.trabajo>/correo}, y los adjuntos en
 * {@code correo/adjuntos}.
 */
public class MensajeriaSImpl extends HibernateDaoSupport implements MensajeriaS {

	private static final AtomicInteger SECUENCIA = new AtomicInteger();

	@Override
	public EventoDTO transObtenerEventoPorID(EventoID id) throws MENSAJERIAException {
		EventoDTO evento = id == null ? null : getHibernateTemplate().get(EventoDTO.class, id);
		if (evento == null) {
			throw new MENSAJERIAException("No existe el evento " + (id == null ? null
					: id.getCompanyId() + "/" + id.getSystemId() + "/" + id.getCodigoEvento()));
		}
		return evento;
	}

	@Override
	public void transCrearEvento(EventoDTO evento) throws MENSAJERIAException {
		try {
			getHibernateTemplate().merge(evento);
		} catch (Exception e) {
			throw new MENSAJERIAException(e);
		}
	}

	@Override
	public void transEnvioMail(MailMensajeEST mensaje, boolean conAdjuntos) throws MENSAJERIAException {
		if (mensaje == null || mensaje.getPara() == null || mensaje.getPara().length == 0) {
			throw new MENSAJERIAException("El correo no tiene destinatarios");
		}
		String asunto = mensaje.getAsunto() != null || mensaje.getEventoDTO() == null ? mensaje.getAsunto()
				: mensaje.getEventoDTO().getAsuntoEvento();
		StringBuilder correo = new StringBuilder();
		correo.append("Date: ").append(new Date()).append("\r\n");
		correo.append("To: ").append(unir(mensaje.getPara())).append("\r\n");
		if (mensaje.getCc() != null && mensaje.getCc().length > 0) {
			correo.append("Cc: ").append(unir(mensaje.getCc())).append("\r\n");
		}
		correo.append("Subject: ").append(asunto == null ? "" : asunto.replaceAll("[\r\n]+", " ")).append("\r\n");
		if (mensaje.getEventoDTO() != null && mensaje.getEventoDTO().getId() != null) {
			EventoID id = mensaje.getEventoDTO().getId();
			correo.append("X-Evento: ").append(id.getCompanyId()).append('/').append(id.getSystemId()).append('/')
					.append(id.getCodigoEvento()).append("\r\n");
		}
		if (mensaje.getHost() != null) {
			correo.append("X-Servidor: ").append(mensaje.getHost()).append(':').append(mensaje.getPuerto()).append("\r\n");
		}
		if (conAdjuntos && mensaje.getArchivosAdjuntos() != null) {
			for (String adjunto : mensaje.getArchivosAdjuntos()) {
				if (adjunto == null || !new File(adjunto).isFile()) {
					throw new MENSAJERIAException("No existe el archivo adjunto " + adjunto);
				}
				correo.append("X-Adjunto: ").append(adjunto).append("\r\n");
			}
		}
		correo.append("Content-Type: ").append(mensaje.isFormatoHTML() ? "text/html" : "text/plain")
				.append("; charset=UTF-8\r\n\r\n");
		correo.append(mensaje.getMensaje() == null ? "" : mensaje.getMensaje());
		File carpeta = carpeta("correo");
		String nombre = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-"
				+ SECUENCIA.incrementAndGet() + ".eml";
		File temporal = new File(carpeta, "." + nombre + ".tmp");
		try {
			Files.write(temporal.toPath(), correo.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(temporal.toPath(), new File(carpeta, nombre).toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new MENSAJERIAException(e);
		}
	}

	@Override
	public String transObtenerRutaArchivoAdjunto(String nombreArchivo, InputStream contenido, String tipoArchivo)
			throws MENSAJERIAException {
		File archivo = new File(carpeta("correo" + File.separator + "adjuntos"), new File(nombreArchivo).getName());
		try {
			Files.copy(contenido, archivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return archivo.getAbsolutePath();
		} catch (IOException e) {
			throw new MENSAJERIAException(e);
		}
	}

	private static String unir(String[] direcciones) {
		StringBuilder texto = new StringBuilder();
		for (String direccion : direcciones) {
			if (direccion != null && !direccion.trim().isEmpty()) {
				texto.append(texto.length() > 0 ? ", " : "").append(direccion.trim());
			}
		}
		return texto.toString();
	}

	private static File carpeta(String subcarpeta) throws MENSAJERIAException {
		File carpeta = new File(System.getProperty("facturacion.trabajo", "target/trabajo"), subcarpeta);
		if (!carpeta.isDirectory() && !carpeta.mkdirs()) {
			throw new MENSAJERIAException("No se pudo crear la carpeta " + carpeta.getAbsolutePath());
		}
		return carpeta;
	}
}
