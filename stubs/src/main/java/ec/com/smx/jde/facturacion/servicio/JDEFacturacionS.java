/* Stand-in for the maker's ERP library (jde facturacion): the ERP data service. */
package ec.com.smx.jde.facturacion.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.jde.facturacion.commons.exception.JDEException;
import ec.com.smx.jde.facturacion.dto.CentroCostoDTO;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;

/**
 * Consultas de los datos del ERP (JDE) que usa facturacion.
 */
public interface JDEFacturacionS {

	/**
	 * @param plantilla cliente con los valores a buscar (los nulos no filtran)
	 * @return los clientes del ERP que coinciden
	 * @throws JDEException si la consulta falla
	 */
	SearchResultDTO<ClienteJDEDTO> transObtenerClienteByObject(ClienteJDEDTO plantilla) throws JDEException;

	/**
	 * @param codigoJDE codigo JDE del cliente
	 * @param numeroDocumento documento del cliente (null: no filtra)
	 * @param primero true: el primero de los encontrados; false: solo si hay uno
	 * @return el cliente, o null si no existe
	 * @throws JDEException si la consulta falla
	 */
	ClienteJDEDTO transObtenerClienteMByObjectPaged(Integer codigoJDE, String numeroDocumento, boolean primero)
			throws JDEException;

	/**
	 * @param plantilla centro de costo con los valores a buscar (los nulos no filtran)
	 * @return los centros de costo que coinciden
	 * @throws JDEException si la consulta falla
	 */
	SearchResultDTO<CentroCostoDTO> transObtenerCentroCostoByObject(CentroCostoDTO plantilla) throws JDEException;
}
