/* Stand-in for the maker's framework library (framework): the framework's logger. */
package ec.com.smx.framework.common.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Da acceso al log del framework.
 */
public final class LogFramework {

	private static final Logger LOG = LoggerFactory.getLogger("ec.com.smx.framework");

	private LogFramework() {
	}

	/**
	 * @return el log del framework
	 */
	public static Logger getLogger() {
		return LOG;
	}
}
