/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): the queue service. */
package ec.com.integration.service;

import ec.com.integration.dto.ConexionParametersDTO;
import ec.com.integration.exception.IntegrationException;

import java.util.HashMap;

/**
 * Servicio de colas: conexion, listener sobre la cola de escucha y envio a la cola de salida.
 */
public interface IntegrationServiceI {

	/**
	 * Conecta con el gestor de colas.
	 * @param parametros parametros de conexion
	 * @throws IntegrationException si no hay gestor (2059)
	 */
	void connectQM(ConexionParametersDTO parametros) throws IntegrationException;

	/**
	 * Conecta con el gestor de colas usando una tabla de canales (CCDT).
	 * @param parametros parametros de conexion con la URL de la CCDT
	 * @throws IntegrationException si no hay gestor (2059)
	 */
	void connectQM_CCDT(ConexionParametersDTO parametros) throws IntegrationException;

	/**
	 * Abre la cola de escucha.
	 * @throws IntegrationException si no hay conexion o cola de escucha
	 */
	void startListener() throws IntegrationException;

	/**
	 * Espera el siguiente mensaje de la cola de escucha.
	 * @return mapa con "msgId" (byte[]) y "msgBody" (String)
	 * @throws IntegrationException con codigo 2019 si el listener fue detenido
	 */
	HashMap<String, Object> getListenerMessage() throws IntegrationException;

	/**
	 * Cierra la cola de escucha; el getListenerMessage en curso o siguiente falla con 2019.
	 * @throws IntegrationException no se produce en el sustituto
	 */
	void stopListener() throws IntegrationException;

	/**
	 * Abre la cola de salida.
	 * @throws IntegrationException si no hay conexion o cola de salida
	 */
	void start() throws IntegrationException;

	/**
	 * Cierra la cola de salida.
	 * @throws IntegrationException no se produce en el sustituto
	 */
	void stop() throws IntegrationException;

	/**
	 * Pone un mensaje en la cola de salida.
	 * @param tipoMensaje tipo de mensaje (IntegrationUtil.TIPO_MSG_REPLY para respuestas)
	 * @param cuerpo contenido del mensaje
	 * @param idCorrelacion id del mensaje al que responde (da nombre al mensaje)
	 * @throws IntegrationException si la cola de salida no esta abierta o no se puede escribir
	 */
	void sendMessage(String tipoMensaje, String cuerpo, byte[] idCorrelacion) throws IntegrationException;
}
