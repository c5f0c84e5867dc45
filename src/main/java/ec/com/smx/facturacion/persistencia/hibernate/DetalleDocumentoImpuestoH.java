/*
 * Loads one DetalleDocumentoImpuestoDTO by its composite key through Spring's HibernateTemplate.
 * It returns null when no row matches and wraps any failure in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DetalleDocumentoImpuestoDTO;
import ec.com.smx.facturacion.dto.id.DetalleDocumentoImpuestoID;

/**
 * Implementacion del DAO Hibernate de la entidad DetalleDocumentoImpuestoDTO.
 */
// ENTITY-DAO-BEGIN
public class DetalleDocumentoImpuestoH extends HibernateH<DetalleDocumentoImpuestoDTO> {

	/**
	 * Busca el DetalleDocumentoImpuestoDTO por su identificador.
	 */
	public DetalleDocumentoImpuestoDTO findObjectById(DetalleDocumentoImpuestoID pk)
			throws FacturacionException {
		try {
			return (DetalleDocumentoImpuestoDTO) getHibernateTemplate().get(
					DetalleDocumentoImpuestoDTO.class, pk);
		} catch (Exception ex) {
			// Wrapping keeps FacturacionException as the method's only checked exception, whatever
			// Hibernate or Spring throws underneath.
			throw new FacturacionException(ex);
		}
	}
}
// ENTITY-DAO-END
