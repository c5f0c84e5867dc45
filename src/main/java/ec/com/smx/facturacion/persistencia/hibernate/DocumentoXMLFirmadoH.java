/*
 * Hibernate access to DocumentoXMLFirmadoDTO, relying only on the operations inherited from
 * HibernateH.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;

public class DocumentoXMLFirmadoH extends HibernateH<DocumentoXMLFirmadoDTO> {

}
