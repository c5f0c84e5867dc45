/*
 * Creates one SLF4J logger when the class loads, named by a string looked up in LogUtilMessages,
 * and returns that same instance from every getLog call.
 */
package ec.com.smx.facturacion.commons.loggin;

import ec.com.kruger.utilitario.loggin.KLogFactory;
import ec.com.kruger.utilitario.loggin.resources.LogUtilMessages;

import org.slf4j.Logger;

public class LogFacturacion {
	
	private static final Logger LOG = KLogFactory.getLog(LogUtilMessages.getInstancia().getString("log.sistema.FACTURACION", new String[0]));	
	
	public static Logger getLog() {
		return LOG;
	}
}
