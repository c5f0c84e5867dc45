/*
 * Loads one DocumentoDescuentoDTO by its composite key through Spring's HibernateTemplate. It
 * returns null when no row matches and wraps any failure in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDescuentoDTO;
import ec.com.smx.facturacion.dto.id.DocumentoDescuentoID;

/**
 * Implementacion del DAO Hibernate de la entidad DocumentoDescuentoDTO.
 */
// ENTITY-DAO-BEGIN
public class DocumentoDescuentoH extends HibernateH<DocumentoDescuentoDTO> {

	/**
	 * Busca el DocumentoDescuentoDTO por su identificador.
	 */	
	public DocumentoDescuentoDTO findObjectById(DocumentoDescuentoID pk)
			throws FacturacionException {
		try {
			// The cast is needed because HibernateTemplate.get returns Object.
			return (DocumentoDescuentoDTO) getHibernateTemplate().get(
					DocumentoDescuentoDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}	
}
// ENTITY-DAO-END
