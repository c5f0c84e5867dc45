/*
 * Reads one document-detail discount by its composite key, returning null when none exists.
 * HibernateTemplate.get receives DetalleDocumentoDescuentoDTO.class, which decides the entity that
 * is read. Errors are wrapped in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDescuentoDTO;
import ec.com.smx.facturacion.dto.id.DetalleDocumentoDescuentoID;

public class DetalleDocumentoDescuentoH extends	HibernateH<DetalleDocumentoDTO> {

	public DetalleDocumentoDescuentoDTO findObjectById(DetalleDocumentoDescuentoID detalleDocDescuentoID) throws FacturacionException {
		try {
			DetalleDocumentoDescuentoDTO detalleDocDescuentoDTO = (DetalleDocumentoDescuentoDTO) getHibernateTemplate().get(DetalleDocumentoDescuentoDTO.class,detalleDocDescuentoID);
			return detalleDocDescuentoDTO;
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
}
