/*
 * Reads DocumentoInfoAdicionalDTO rows, either one by composite key or a list that matches a
 * sample object. For the list, an optional CriteriaSearch can refine the query. Both paths use
 * helpers inherited from HibernateH and turn any exception into FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.id.DocumentoInfoAdicionalID;

import java.util.Collection;

/**
 * Implementacion del DAO Hibernate de la entidad DocumentoInfoAdicionalDTO.
 */
// ENTITY-DAO-BEGIN
public class DocumentoInfoAdicionalH extends
		HibernateH<DocumentoInfoAdicionalDTO> {

	/**
	 * Busca el DocumentoInfoAdicionalDTO por su identificador.
	 */
	public DocumentoInfoAdicionalDTO findObjectById(DocumentoInfoAdicionalID pk)
			throws FacturacionException {
		try {
			// Returns null when no row has this key.
			return (DocumentoInfoAdicionalDTO) getHibernateTemplate().get(
					DocumentoInfoAdicionalDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * parametrizable retorna DOcumento Info Adicional
	 * @param documentoInfoAdicionalDTO
	 * @param criteriaSearch
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DocumentoInfoAdicionalDTO> findByObject(
			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {
		try {
			// A null criteriaSearch selects the one-argument helper, so callers may pass null when
			// the sample object's filters are all they need.
			if (criteriaSearch == null) {
				return findBySimpleCriteriaQuery(documentoInfoAdicionalDTO);	
			} else {
				return findBySimpleCriteriaQuery(documentoInfoAdicionalDTO,
						criteriaSearch);
			}
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
}
// ENTITY-DAO-END
