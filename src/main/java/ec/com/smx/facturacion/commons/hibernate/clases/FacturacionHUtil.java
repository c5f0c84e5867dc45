package ec.com.smx.facturacion.commons.hibernate.clases;

/**
 * Clase que contiene métodos sencillos que podemos usar en todo el modelo de la capa hibernate
 */
public class FacturacionHUtil extends AbstractaH {
}
