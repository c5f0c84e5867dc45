/* Stand-in for the maker's corporate library (corporativo): base exception of the maker's systems. */
package ec.com.smx.corporativo.commons.exception;

import java.text.MessageFormat;

/**
 * Excepcion base de los sistemas corporativos. El mensaje es el texto (o clave) recibido,
 * con sus parametros reemplazados cuando el texto los marca con {0}, {1}...
 */
public class SMXException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Tipo de error que fija cada subclase en {@link #initTipoError()}. */
	protected String tipoError;

	/** Indica si la excepcion es parte de una secuencia de excepciones encadenadas. */
	private boolean esSecuencia;

	public SMXException(String mensajeRecurso, String parametro) {
		this(mensajeRecurso, new String[] { parametro }, null, false);
	}

	public SMXException(String mensajeRecurso, String parametro, boolean esSecuencia) {
		this(mensajeRecurso, new String[] { parametro }, null, esSecuencia);
	}

	public SMXException(String mensajeRecurso, String parametro, Throwable causa) {
		this(mensajeRecurso, new String[] { parametro }, causa, false);
	}

	public SMXException(String mensajeRecurso, String parametro, Throwable causa, boolean esSecuencia) {
		this(mensajeRecurso, new String[] { parametro }, causa, esSecuencia);
	}

	public SMXException(String mensajeRecurso, String[] parametros) {
		this(mensajeRecurso, parametros, null, false);
	}

	public SMXException(String mensajeRecurso, String[] parametros, boolean esSecuencia) {
		this(mensajeRecurso, parametros, null, esSecuencia);
	}

	public SMXException(String mensajeRecurso, String[] parametros, Throwable causa) {
		this(mensajeRecurso, parametros, causa, false);
	}

	public SMXException(String mensajeRecurso, String[] parametros, Throwable causa, boolean esSecuencia) {
		super(formatear(mensajeRecurso, parametros), causa);
		this.esSecuencia = esSecuencia;
		initTipoError();
	}

	/**
	 * Envuelve una causa; si la causa es otra excepcion corporativa se conserva su mensaje.
	 */
	public SMXException(Throwable causa) {
		super(causa instanceof SMXException ? causa.getMessage() : String.valueOf(causa), causa);
		initTipoError();
	}

	/**
	 * Continua la secuencia de una excepcion corporativa previa con su mismo mensaje.
	 */
	public SMXException(SMXException causa, boolean esSecuencia) {
		super(causa != null ? causa.getMessage() : null, causa);
		this.esSecuencia = esSecuencia;
		initTipoError();
	}

	/** Fija el tipo de error; las subclases lo sobrescriben. */
	public void initTipoError() {
		this.tipoError = "SMX";
	}

	public String getTipoError() {
		return tipoError;
	}

	private static String formatear(String mensaje, String[] parametros) {
		if (mensaje == null || parametros == null || parametros.length == 0 || mensaje.indexOf('{') < 0) {
			return mensaje;
		}
		try {
			return MessageFormat.format(mensaje.replace("'", "''"), (Object[]) parametros);
		} catch (IllegalArgumentException e) {
			return mensaje;
		}
	}
}
