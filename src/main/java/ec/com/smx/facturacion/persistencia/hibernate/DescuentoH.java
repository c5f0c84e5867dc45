/*
 * Reads discounts by composite key, or by example through the inherited criteria search; either
 * path wraps errors in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DescuentoDTO;
import ec.com.smx.facturacion.dto.id.DescuentoID;

import java.util.Collection;

public class DescuentoH extends HibernateH<DescuentoDTO> {

	/**
	 * Returns null when no discount has the key.
	 */
	public DescuentoDTO findObjectById(DescuentoID descuentoID)
			throws FacturacionException {
		try {
			DescuentoDTO descuentoDTO = (DescuentoDTO) getHibernateTemplate().get(
					DescuentoDTO.class, descuentoID);
			return descuentoDTO;
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Uses the DTO as a search template; the inherited findBySimpleCriteriaQuery decides how its
	 * fields become restrictions.
	 */
	public Collection<DescuentoDTO> findByObject (DescuentoDTO descuento) throws FacturacionException{
		try {
			return findBySimpleCriteriaQuery(descuento);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
}
