package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.id.EstadoID;

import java.util.Collection;

public class EstadoH extends HibernateH<EstadoDTO>{
	
	/**
	 * Metodo que se encarga de efectuar la busqueda de un elemento del tipo {@link EstadoDTO} por medio de su identificador
	 * @param estadoID {@link EstadoID}
	 * @return {@link EstadoDTO}
	 * @throws FacturacionException
	 */
	public EstadoDTO findObjectById(EstadoID estadoID) throws FacturacionException {
		try {
			return (EstadoDTO) getHibernateTemplate().get(EstadoDTO.class, estadoID);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Método que se encarga de recuperar un listado de estados acorde a las bases de búsqueda
	 * @param estado - {@link EstadoDTO}
	 * @return Collection<EstadoDTO>
	 */
	public Collection<EstadoDTO> findByObject(EstadoDTO estado) throws FacturacionException{
		try {
			return ((Collection<EstadoDTO>) findBySimpleCriteriaQuery( estado));
		} catch (Exception ex){
			throw new FacturacionException(ex);
		}
	}
}
