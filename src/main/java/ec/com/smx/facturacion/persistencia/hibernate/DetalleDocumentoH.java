/*
 * Reads, saves and bulk-deletes DetalleDocumentoDTO rows. A single row comes by composite key and
 * a list by a sample object through the inherited criteria helper. A whole collection is saved in
 * one call. Every detail of a document can be removed with one HQL delete keyed on the
 * codigoDocumento part of the id. All failures surface as FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.id.DetalleDocumentoID;

import java.util.Collection;

import org.hibernate.Query;

/**
 * Implementacion del DAO Hibernate de la entidad DetalleDocumentoDTO.
 */
// ENTITY-DAO-BEGIN
public class DetalleDocumentoH extends HibernateH<DetalleDocumentoDTO> {

	/**
	 * Busca el DetalleDocumentoDTO por su identificador.
	 */	
	public DetalleDocumentoDTO findObjectById(DetalleDocumentoID pk)
			throws FacturacionException {
		try {
			return (DetalleDocumentoDTO) getHibernateTemplate().get(
					DetalleDocumentoDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Crea o actualiza los detalles de documento dados.
	 * 
	 * @param detallesDocumentoDTOCol detalles a guardar
	 * 
	 * @throws FacturacionException
	 */
	public void crearActualizarDetDocumentos(
			Collection<DetalleDocumentoDTO> detallesDocumentoDTOCol)
			throws FacturacionException {
		try {
			// The session is cleared first so that no instance already attached under the same
			// identifier clashes with the ones being saved. Clearing also detaches everything else
			// the session held and discards its unflushed changes.
			getHibernateTemplate().clear();	
			getHibernateTemplate().saveOrUpdateAll(detallesDocumentoDTOCol);
			// Flushing sends the inserts and updates now, so constraint errors surface inside this
			// try and become FacturacionException.
			getHibernateTemplate().flush();
			
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}

	}
	
	/**
	 * Elimina los detalles del documento dado.
	 * @param codigoDocumento codigo del documento
	 * @return numero de registros eliminados
	 * @throws FacturacionException
	 */
	public int eliminarDetDocumentoByDocumento(Long codigoDocumento)
			throws FacturacionException {
		String nombreParametro = "codigoDocumento";

		int cantidadRegistrosAfectados = 0;
		StringBuffer delete = null;
		Query hqlDelete = null;
		try {
			delete = new StringBuffer();
			delete.append("delete from ").append(
					DetalleDocumentoDTO.class.getName());
			// The filter goes through id.codigoDocumento because the document code is part of the
			// detail's composite key.
			delete.append(" where id.codigoDocumento=:" + nombreParametro);
			hqlDelete = super.getSession().createQuery(delete.toString());
			hqlDelete.setParameter(nombreParametro, codigoDocumento);
			// A bulk HQL delete runs directly against the database and bypasses the session cache.
			// It returns the number of rows removed, which is zero when the document has no
			// details.
			cantidadRegistrosAfectados = hqlDelete.executeUpdate();
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
		return cantidadRegistrosAfectados;
	}

	/**
	 * Busca los DetalleDocumentoDTO que coinciden con el objeto dado.
	 * @param detalle objeto con los filtros de busqueda
	 * @return los registros encontrados
	 * @throws FacturacionException 
	 */
	public Collection<DetalleDocumentoDTO> findByObject(DetalleDocumentoDTO detalle) throws FacturacionException {
		try {
			return findBySimpleCriteriaQuery(detalle);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	
}
// ENTITY-DAO-END
