package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.id.ParametroID;

/**
 * Clase que se encarga de gestionar todo lo relacionado con el tratamiento de los valores parametrizados del sistema SIF
 */
public class ParametroH extends HibernateH<ParametroDTO> {
	
	/**
	 * Metodo que se encarga de efectuar la busqueda de un elemento del tipo {@link ParametroDTO} por medio de su identificador
	 * 
	 * @param id
	 *            - {@link ParametroID}
	 * @return {@link ParametroDTO}
	 * @throws FacturacionException
	 */
	public ParametroDTO findObjectById(ParametroID id) throws FacturacionException {
		try {
			return (ParametroDTO) getHibernateTemplate().get(ParametroDTO.class, id);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
}
