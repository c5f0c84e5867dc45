package ec.com.smx.facturacion.gestor;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;

/**
 * Interfaz de Lógica Clientes.
 * 
 */
public interface ClienteG {
	
	/**
	 * Método para obtener clientes JDE.
	 * 
	 * @param ClienteJDEDTO clienteJDEDTO
	 * @return ClienteJDEDTO
	 * @throws FacturacionException
	 */
	public ClienteJDEDTO obtenerClienteJDEByObject(
			final ClienteJDEDTO clienteJDEDTO) 
					throws FacturacionException; 
	
	/**
	 * Método para obtener clientes SIF.
	 * 
	 * @param String codigoCompania
	 * @param String identificacion
	 * @param Integer tipo
	 * @param String codigo
	 * @param String nombreCompletoBusquedaVista
	 * @param Boolean busquedaEmpleado	
	 * @return ClienteDTO
	 * @throws FacturacionException
	 */
	public ClienteDTO buscarCliente(final String codigoCompania, 
			final String identificacion, final Integer tipo, 
			final String codigo,
			final String nombreCompletoBusquedaVista,
			final Boolean busquedaEmpleado)
					throws FacturacionException;

} // Fin ClienteG.
