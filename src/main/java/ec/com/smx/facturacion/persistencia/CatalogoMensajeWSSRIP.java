/*
 * Declares data access for the message catalog: look up one message by its code, and store a new
 * catalog entry.
 */
package ec.com.smx.facturacion.persistencia;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.CatalogoMensajeWSSRIDTO;

public interface CatalogoMensajeWSSRIP {
    public CatalogoMensajeWSSRIDTO obtenerMensajes(String codigoId) throws FacturacionException;
    public void registrarCatalogoMensajeWSSRI(CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO) throws FacturacionException;
}
