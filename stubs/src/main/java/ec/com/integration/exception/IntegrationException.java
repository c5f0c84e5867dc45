/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): its exception. */
package ec.com.integration.exception;

/**
 * Error del cliente de colas. Como en IBM MQ, el mensaje termina con el codigo de razon
 * (2019 cola cerrada, 2059 gestor no disponible, 2085 cola desconocida, ...), que el listener lee.
 */
public class IntegrationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Cola cerrada o listener detenido (MQRC_HOBJ_ERROR). */
	public static final int MQRC_HOBJ_ERROR = 2019;
	/** Gestor de colas no disponible (MQRC_Q_MGR_NOT_AVAILABLE). */
	public static final int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
	/** Cola no definida (MQRC_UNKNOWN_OBJECT_NAME). */
	public static final int MQRC_UNKNOWN_OBJECT_NAME = 2085;
	/** Error de formato o de transformacion del mensaje. */
	public static final int MQRC_FORMAT_ERROR = 2110;

	/**
	 * @param mensaje descripcion del error
	 * @param codigoRazon codigo de razon, que queda al final del mensaje
	 */
	public IntegrationException(String mensaje, int codigoRazon) {
		super(mensaje + " - MQRC " + codigoRazon);
	}

	/**
	 * @param mensaje descripcion del error
	 * @param codigoRazon codigo de razon, que queda al final del mensaje
	 * @param causa causa
	 */
	public IntegrationException(String mensaje, int codigoRazon, Throwable causa) {
		super(mensaje + " - MQRC " + codigoRazon, causa);
	}
}
