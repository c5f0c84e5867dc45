/*
 * Declares an empty class with no fields or methods.
 */
package ec.com.smx.facturacion.integracion.util;

public class FacturacionIntegracionBindingUtil {	
}
