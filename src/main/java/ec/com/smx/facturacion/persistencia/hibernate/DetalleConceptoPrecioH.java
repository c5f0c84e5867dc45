/*
 * Reads a billing concept's price-detail rows, either by key or as the tier whose quantity range
 * contains a given amount.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;

import org.hibernate.Query;

public class DetalleConceptoPrecioH extends HibernateH<DetalleConceptoPrecioDTO> {

	public DetalleConceptoPrecioDTO findObjectById(DetalleConceptoPrecioDTO detalle) throws FacturacionException {
		try {
			DetalleConceptoPrecioDTO detalleAgreDTO = (DetalleConceptoPrecioDTO) getHibernateTemplate().get(DetalleConceptoPrecioDTO.class, detalle.getId());
			return detalleAgreDTO;
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

	/**
	 * Both range ends are inclusive. With tiers 1 to 10 and 10 to 20, a quantity of 10 matches
	 * both, and uniqueResult throws, surfaced as FacturacionException. A quantity outside every
	 * tier returns null.
	 */
	public DetalleConceptoPrecioDTO findObjectEntreRango(Long conceptoId, Double cantidad) throws FacturacionException  {
		try {
			String cadenaSQL = "from " + DetalleConceptoPrecioDTO.class.getName();
			// criterio por codigo de concepto
			cadenaSQL = cadenaSQL + " where id.codigoConcepto=:codigoConceptos";
			// criterio por rango que contiene la cantidad
			cadenaSQL = cadenaSQL + " and rangoInicial<=:cantidad and rangoFinal>=:cantidad";
			
			Query criteria = getSession().createQuery(cadenaSQL);
			// The name :cantidad appears twice in the HQL, and one setParameter binds both places.
			criteria.setParameter("codigoConceptos", conceptoId);
			criteria.setParameter("cantidad", cantidad);
			
			return (DetalleConceptoPrecioDTO) criteria.uniqueResult();
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

}
