/**
 * Sets the XML namespace that JAXB applies to the mapped types in this package.
 */
@XmlSchema(namespace = "http://ec/com/smx/integration/data/")
package ec.com.smx.facturacion.integracion.dto.corp;

import javax.xml.bind.annotation.XmlSchema;
