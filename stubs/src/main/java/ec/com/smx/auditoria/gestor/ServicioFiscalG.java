/* Stand-in for the maker's fiscal-audit library (auditoria): fiscal counters that number the documents. */
package ec.com.smx.auditoria.gestor;

import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;

/**
 * Servicio fiscal: entrega los secuenciales de los documentos fiscales.
 */
public interface ServicioFiscalG {

	/**
	 * Busca el unico contador fiscal que corresponde a la plantilla, lo bloquea, le suma uno y lo
	 * guarda en la transaccion en curso.
	 * @param plantilla plantilla del contador (punto de emision, tipo de documento, permiteEmision)
	 * @return el contador, con el secuencial entregado en <code>contador</code>
	 * @throws AuditoriaException si no hay exactamente un contador que corresponda o no se puede
	 *             actualizar
	 */
	ContadorFiscalDTO obtenerValorContadorFiscal(ContadorFiscalDTO plantilla) throws AuditoriaException;
}
