/*
 * Implements the message catalog contract by handing each call to one injected
 * CatalogoMensajeWSSRIH, with no caching, conversion or wrapping here. Any FacturacionException
 * raised by that object therefore reaches the caller unchanged.
 */
package ec.com.smx.facturacion.persistencia;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.CatalogoMensajeWSSRIDTO;
import ec.com.smx.facturacion.persistencia.hibernate.CatalogoMensajeWSSRIH;

public class CatalogoMensajeWSSRIPImpl implements CatalogoMensajeWSSRIP {
    /**
     * Must be set through the setter before either operation runs; while it is null, both methods
     * fail with NullPointerException.
     */
    CatalogoMensajeWSSRIH catalogoMensajeWSSRIH;

    public CatalogoMensajeWSSRIH getCatalogoMensajeWSSRIH () {
        return catalogoMensajeWSSRIH;
    }

    public void setCatalogoMensajeWSSRIH (CatalogoMensajeWSSRIH catalogoMensajeWSSRIH) {
        this.catalogoMensajeWSSRIH = catalogoMensajeWSSRIH;
    }
    
    /**
     * Obtiene un mensaje del SRI   
     *     
     * @param codigoId
     * @return CatalogoMensajeWSSRIDTO
     * @throws FacturacionException
     */
    @Override
    public CatalogoMensajeWSSRIDTO obtenerMensajes(String codigoId) throws FacturacionException {
        // Returns whatever the delegate finds for codigoId, with no extra handling when nothing is
        // found.
        return catalogoMensajeWSSRIH.obtenerMensajes(codigoId);
    }

    /**
     *  Registra un mensaje del SRI
     *  
     *  @param catalogoMensajeWSSRIDTO
     *  @return void
     *  @throws FacturacionException
     */
    @Override
    public void registrarCatalogoMensajeWSSRI(CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO) throws FacturacionException {
        // Creation is left entirely to the delegate, so duplicate or invalid entries are handled,
        // or not, there.
        catalogoMensajeWSSRIH.crearObjeto(catalogoMensajeWSSRIDTO);
    }
}
