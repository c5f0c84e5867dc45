/* Stand-in for the maker's remote services library (remote-factory): gives the remote printing service. Only the
 * members the project calls. */
package ec.com.kruger.remote.factory;

import ec.com.kruger.remote.print.RemotePrinterService;

/**
 * Fabrica de servicios remotos.
 */
public final class RemoteFactory {

	private static final RemoteFactory INSTANCIA = new RemoteFactory();

	private final RemotePrinterService servicioImpresion = new RemotePrinterService();

	private RemoteFactory() {
	}

	public static RemoteFactory getInstance() {
		return INSTANCIA;
	}

	public RemotePrinterService getPrinterService() {
		return servicioImpresion;
	}
}
