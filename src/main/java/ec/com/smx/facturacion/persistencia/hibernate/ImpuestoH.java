package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.id.ImpuestoID;

import java.util.Collection;

public class ImpuestoH extends HibernateH<ImpuestoDTO> {

	/**
	 * Metodo que se encarga de efectuar la busqueda de un elemento del tipo {@link ImpuestoDTO} por medio de su identificador
	 * 
	 * @param id
	 *            - {@link ImpuestoID}
	 * @return {@link ImpuestoDTO}
	 * @throws FacturacionException
	 */
	public ImpuestoDTO findObjectById(ImpuestoID id) throws FacturacionException {
		try {
			return (ImpuestoDTO) getHibernateTemplate().get(ImpuestoDTO.class, id);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Método que se encarga de buscar un listado de impuestos por impuesto
	 * @param impuesto - {@link ImpuestoDTO}
	 * @return Collection<ImpuestoDTO>
	 */	
	public Collection<ImpuestoDTO> findByObject(ImpuestoDTO impuesto) throws FacturacionException{
	
		try {
			return (Collection<ImpuestoDTO>) findBySimpleCriteriaQuery(impuesto);
		} catch (Exception ex){
			throw new FacturacionException(ex);
		}
	}	
}
