package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.id.IcaID;

public class IcaH extends HibernateH<IcaDTO> {

	/**
	 * Metodo que se encarga de efectuar la busqueda de un elemento del tipo {@link IcaDTO} por medio de su identificador
	 * @param idIca {@link IcaID}
	 * @return {@link IcaDTO}
	 * @throws FacturacionException
	 */
	public IcaDTO findObjectById(IcaID idIca) throws FacturacionException {
		try {
			return (IcaDTO) getHibernateTemplate().get(IcaDTO.class, idIca);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
}
