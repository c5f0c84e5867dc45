/*
 * A deprecated JAXB type whose declared order has a single element and which declares no fields,
 * so it holds no data.
 */
package ec.com.smx.facturacion.integracion.dto.corp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaDetallesPersona", propOrder = {
		"xItem"
})
public class ListaDetallesPersona {

}
