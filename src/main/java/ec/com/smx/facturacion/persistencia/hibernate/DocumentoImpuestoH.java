/*
 * Loads one DocumentoImpuestoDTO by its composite key through Spring's HibernateTemplate. It
 * returns null when no row matches and wraps any failure in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoImpuestoDTO;
import ec.com.smx.facturacion.dto.id.DocumentoImpuestoID;

/**
 * Implementacion del DAO Hibernate de la entidad DocumentoImpuestoDTO.
 */
// ENTITY-DAO-BEGIN
public class DocumentoImpuestoH extends HibernateH<DocumentoImpuestoDTO> {

	/**
	 * Busca el DocumentoImpuestoDTO por su identificador.
	 */	
	public DocumentoImpuestoDTO findObjectById(DocumentoImpuestoID pk)
			throws FacturacionException {
		try {
			// The cast is needed because HibernateTemplate.get returns Object.
			return (DocumentoImpuestoDTO) getHibernateTemplate().get(
					DocumentoImpuestoDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}	
}
// ENTITY-DAO-END
