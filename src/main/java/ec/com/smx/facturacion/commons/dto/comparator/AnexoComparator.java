/*
 * Orders AnexoDetalleDocumentoDTO values ascending by the codigoAnexo of their ids, using that
 * value's own compareTo, for use in sorting.
 */
package ec.com.smx.facturacion.commons.dto.comparator;

import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;

import java.util.Comparator;

public class AnexoComparator  implements  Comparator<AnexoDetalleDocumentoDTO> {

    /**
     * Compara los anexos segun el codigo del anexo
     */
    @Override
    public int compare(AnexoDetalleDocumentoDTO arg0,
            AnexoDetalleDocumentoDTO arg1) {
        // A null id on either argument throws NullPointerException.
        return arg0.getId().getCodigoAnexo().compareTo(arg1.getId().getCodigoAnexo());
        
    }

}
