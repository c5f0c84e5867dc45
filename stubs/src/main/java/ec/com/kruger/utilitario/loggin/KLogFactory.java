/* Stand-in for the maker's logging library (kruger utilitario loggin): logger factory over slf4j. */
package ec.com.kruger.utilitario.loggin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fábrica de loggers slf4j.
 */
public final class KLogFactory {

	private KLogFactory() {
	}

	/**
	 * @param nombre clase o nombre del logger
	 * @return logger slf4j
	 */
	public static Logger getLog(Object nombre) {
		return nombre instanceof Class ? LoggerFactory.getLogger((Class<?>) nombre) : LoggerFactory.getLogger(String
				.valueOf(nombre));
	}
}
