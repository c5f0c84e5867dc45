/* Stand-in for the maker's DAO framework (kruger utilitario dao): logger of the data access utilities. */
package ec.com.kruger.utilitario.dao.commons.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger (slf4j) de las utilidades de acceso a datos.
 */
public final class Log {

	private static final Logger LOGGER = LoggerFactory.getLogger("ec.com.kruger.utilitario.dao");

	private Log() {
	}

	public static Logger getLogger() {
		return LOGGER;
	}
}
