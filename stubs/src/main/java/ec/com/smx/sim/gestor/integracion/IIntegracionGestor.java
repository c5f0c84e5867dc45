/* Stand-in for the maker's real-estate library (SIM): its integration gestor for facturacion. */
package ec.com.smx.sim.gestor.integracion;

import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;

import java.util.Collection;

/**
 * Lo que facturacion comunica al SIM.
 */
public interface IIntegracionGestor {

	/**
	 * Registra en el SIM un cliente de facturacion como cliente concesionario.
	 * @param cliente cliente de facturacion registrado
	 */
	void convertirClienteConcesionado(ClienteDTO cliente);

	/**
	 * Comunica al SIM las prefacturas rechazadas o anuladas.
	 * @param prefacturas documentos rechazados
	 * @param usuario usuario que rechaza
	 */
	void rechazarPrefacturas(Collection<DocumentoDTO> prefacturas, String usuario);
}
