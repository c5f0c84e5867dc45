/* Stand-in for the maker's export generator library (generadorexportacion): listener of a sending. */
package ec.com.smx.generadorexportacion.listener;

import ec.com.smx.generadorexportacion.dto.EnvioDTO;
import ec.com.smx.generadorexportacion.exception.GeneradorExportacionException;

import java.util.Collection;
import java.util.Date;

/**
 * Recibe las notificaciones de un envio de datos.
 */
public interface GeneracionExportacionListener {

	/**
	 * Un objeto fue escrito en el archivo.
	 */
	void recibirNotificacionInclusionObjeto(EnvioDTO envio, Object objeto, Date fecha)
			throws GeneradorExportacionException;

	/**
	 * El envio termino bien.
	 */
	void recibirNotificacionFinalizacionExitosaEnvio(EnvioDTO envio, Collection<?> objetos, Date fecha)
			throws GeneradorExportacionException;

	/**
	 * El envio fallo al escribir el objeto dado (null si fallo fuera de un objeto).
	 */
	void recibirNotificacionErrorEnvio(EnvioDTO envio, Collection<?> objetos, Object objeto, Throwable error,
			Date fecha) throws GeneradorExportacionException;
}
