package ec.com.smx.facturacion.persistencia;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;
import ec.com.smx.facturacion.persistencia.hibernate.ClaveContingenciaH;

/**
 * Acceso a datos para Clave Contingencia.
 *
 */
public class ClaveContingenciaPImpl implements ClaveContingenciaP {
    ClaveContingenciaH claveContingenciaH;

    public ClaveContingenciaH getClaveContingenciaH() {
        return claveContingenciaH;
    }

    public void setClaveContingenciaH(ClaveContingenciaH claveContingenciaH) {
        this.claveContingenciaH = claveContingenciaH;
    }
    
    /**
     * Devuelve la clave de contingencia de la compañía indicada.
     *
     * @param codigoCompania código de la compañía.
     * @return clave de contingencia.
     * @throws FacturacionException. throws
     */
    public ClaveContingenciaDTO obtenerClaveContingencia(Integer codigoCompania) throws FacturacionException {
        return claveContingenciaH.obtenerClaveContingencia(codigoCompania);
    }
    
    /**
     * Actualiza un estado de clave de contingencia.
     *
     * @param claveContingenciaDTO objeto con el estado de contingencia a actualizar.
     * @throws FacturacionException. throws
     */
    public void actualizarEstadoClaveContingencia(ClaveContingenciaDTO claveContingenciaDTO) throws FacturacionException {
        claveContingenciaH.actualizarObjeto(claveContingenciaDTO);
    }
    
    /**
     * Registra un objeto de tipo ClaveContingenciaDTO.
     *
     * @param claveContingenciaDTO objeto a registrar.
     * @throws FacturacionException. throws
     */
    public void registrarClavesContingencia(ClaveContingenciaDTO claveContingenciaDTO)
            throws FacturacionException {
        claveContingenciaH.crearObjeto(claveContingenciaDTO);
    }
}
