/*
 * Reads DetalleDocumentoEstadoDTO rows in two ways: one row by composite key, or a list that
 * matches a sample object through the query helper inherited from HibernateH. Both methods wrap
 * any exception in FacturacionException, so callers handle only that one checked type.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DetalleDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.id.DetalleDocumentoEstadoID;

import java.util.Collection;

/**
 * Implementacion del DAO Hibernate de la entidad DetalleDocumentoEstadoDTO.
 */
// ENTITY-DAO-BEGIN
public class DetalleDocumentoEstadoH extends HibernateH<DetalleDocumentoEstadoDTO> {

	/**
	 * Busca el DetalleDocumentoEstadoDTO por su identificador.
	 */	
	public DetalleDocumentoEstadoDTO findObjectById(DetalleDocumentoEstadoID pk)
			throws FacturacionException {
		try {
			// Spring's HibernateTemplate.get returns null when no row has this key instead of
			// throwing, so callers must check for null.
			return (DetalleDocumentoEstadoDTO) getHibernateTemplate().get(
					DetalleDocumentoEstadoDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Busca los DetalleDocumentoEstadoDTO que coinciden con el objeto dado.
	 * @param detalleDocumentoEstado objeto con los filtros de busqueda
	 * @return los registros encontrados
	 * @throws FacturacionException
	 */
	public Collection<DetalleDocumentoEstadoDTO> findByObject(
			DetalleDocumentoEstadoDTO detalleDocumentoEstado)
			throws FacturacionException {
		try {
			return findBySimpleCriteriaQuery(detalleDocumentoEstado);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
}
// ENTITY-DAO-END
