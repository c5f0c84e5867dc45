/*
 * A deprecated JAXB registry that defines no factory methods.
 */
package ec.com.smx.facturacion.integracion.dto.corp;

import javax.xml.bind.annotation.XmlRegistry;

@Deprecated
@XmlRegistry
public class ObjectFactory {

}
