/*
 * Orders DetalleDocumentoDTO values ascending by the codigoDetalle of their ids, using that
 * value's own compareTo, for use in sorting.
 */
package ec.com.smx.facturacion.commons.dto.comparator;

import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;

import java.util.Comparator;

public class DetalleComparator implements Comparator<DetalleDocumentoDTO> {

    /**
     * Compara los detalles segun el codigo del detalle
     */
    @Override
    public int compare(DetalleDocumentoDTO arg0, DetalleDocumentoDTO arg1) {
        // A null id on either argument throws NullPointerException.
        return arg0.getId().getCodigoDetalle().compareTo(arg1.getId().getCodigoDetalle());
        
    }

}
