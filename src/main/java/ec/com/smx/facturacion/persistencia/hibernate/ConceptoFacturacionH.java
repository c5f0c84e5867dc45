/*
 * Reads one billing concept by its composite key through HibernateTemplate.get. It returns null
 * when none exists and wraps errors in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.id.ConceptoFacturacionID;

public class ConceptoFacturacionH extends HibernateH<ConceptoFacturacionDTO> {

	public ConceptoFacturacionDTO findObjectById(ConceptoFacturacionID conceptoFactID)
			throws FacturacionException {
		try {
			ConceptoFacturacionDTO conceptoFactDTO = (ConceptoFacturacionDTO) getHibernateTemplate().get(
					ConceptoFacturacionDTO.class, conceptoFactID);
			return conceptoFactDTO;
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
}
