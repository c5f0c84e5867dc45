/* Stand-in for the maker's messaging library (mensajeria): the messaging service. */
package ec.com.smx.mensajeria.servicio;

import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.io.InputStream;

/**
 * Servicio de mensajeria: eventos de correo y envio de correos.
 */
public interface MensajeriaS {

	/**
	 * @param id id del evento
	 * @return el evento
	 * @throws MENSAJERIAException si no existe
	 */
	EventoDTO transObtenerEventoPorID(EventoID id) throws MENSAJERIAException;

	/**
	 * Crea el evento, o lo actualiza si ya existe.
	 * @param evento evento
	 * @throws MENSAJERIAException si no se puede guardar
	 */
	void transCrearEvento(EventoDTO evento) throws MENSAJERIAException;

	/**
	 * Envia un correo.
	 * @param mensaje el correo
	 * @param conAdjuntos si el correo lleva los archivos adjuntos del mensaje
	 * @throws MENSAJERIAException si no hay destinatarios, falta un adjunto o no se puede enviar
	 */
	void transEnvioMail(MailMensajeEST mensaje, boolean conAdjuntos) throws MENSAJERIAException;

	/**
	 * Guarda un archivo para adjuntarlo a un correo.
	 * @param nombreArchivo nombre del archivo
	 * @param contenido contenido
	 * @param tipoArchivo tipo de archivo (no se usa en el sustituto)
	 * @return la ruta del archivo guardado
	 * @throws MENSAJERIAException si no se puede guardar
	 */
	String transObtenerRutaArchivoAdjunto(String nombreArchivo, InputStream contenido, String tipoArchivo)
			throws MENSAJERIAException;
}
