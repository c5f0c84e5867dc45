/*
 * Declares data access for contingency keys: fetch the key of one company, update a key's state,
 * and store new keys.
 */
package ec.com.smx.facturacion.persistencia;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;

/**
 * Acceso a datos para Clave Contingencia.
 *
 */
public interface ClaveContingenciaP {
    /**
     * Returns a single key for the given company code, not a collection.
     */
    public ClaveContingenciaDTO obtenerClaveContingencia(Integer codigoCompania) throws FacturacionException;
    public void actualizarEstadoClaveContingencia(ClaveContingenciaDTO claveContingenciaDTO) throws FacturacionException;
    public void registrarClavesContingencia(ClaveContingenciaDTO claveContingenciaDTO) throws FacturacionException;
}
