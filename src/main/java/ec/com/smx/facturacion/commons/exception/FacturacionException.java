/*
 * Exception type of the billing module, built on SMXException. Each constructor only hands its
 * arguments to a base constructor, and the two that take an errorKey add VACIO as the second
 * argument. initTipoError tags the error with the "Facturacion" category.
 */
package ec.com.smx.facturacion.commons.exception;

import ec.com.smx.corporativo.commons.exception.SMXException;

public class FacturacionException extends SMXException {

    private static final long  serialVersionUID    = 6047712706546930080L;
    /**
     * Empty text passed as the second base-constructor argument by the errorKey constructors.
     */
    private static final String VACIO              = "";
    /**
     * Category written into the inherited tipoError by initTipoError.
     */
    private static final String ERROR_TYPE         = "Facturacion";
    
    public FacturacionException(String errorKey)  {
        super(errorKey, VACIO);
    }

    public FacturacionException(String errorKey, Throwable causa)  {
        super(errorKey, VACIO, causa);
    }
    
    public FacturacionException(Throwable causa)  {
        super(causa);
    }
    
    /**
     * Wraps an existing FacturacionException; esSecuencia goes to the base unchanged, which
     * decides what it means.
     */
    public FacturacionException(FacturacionException causa, boolean esSecuencia) {
        super(causa, esSecuencia);
    }

    public FacturacionException (String mensajeRecurso, String[] parametros, Throwable causa) {
        super(mensajeRecurso, parametros, causa);
    }

    public FacturacionException (String mensajeRecurso, String[] parametros, Throwable causa, boolean esSecuencia) {
        super(mensajeRecurso, parametros, causa, esSecuencia);
    }

    public FacturacionException (String mensajeRecurso, String parametro, Throwable causa) {
        super(mensajeRecurso, parametro, causa);
    }

    public FacturacionException (String mensajeRecurso, String parametro, Throwable causa, boolean esSecuencia) {
        super(mensajeRecurso, parametro, causa, esSecuencia);
    }

    public FacturacionException (String mensajeRecurso, String[] parametros) {
        super(mensajeRecurso, parametros);
    }

    public FacturacionException (String mensajeRecurso, String[] parametros, boolean esSecuencia) {
        super(mensajeRecurso, parametros, esSecuencia);
    }

    public FacturacionException (String mensajeRecurso, String parametro) {
        super(mensajeRecurso, parametro);
    }

    public FacturacionException (String mensajeRecurso, String parametro, boolean esSecuencia) {
        super(mensajeRecurso, parametro, esSecuencia);
    }
    
    /**
     * Overrides the base hook so that tipoError holds ERROR_TYPE; nothing in this class calls it,
     * so the base decides when it runs.
     */
    @Override
    public void initTipoError() {
        this.tipoError = ERROR_TYPE;        
    }    
}
