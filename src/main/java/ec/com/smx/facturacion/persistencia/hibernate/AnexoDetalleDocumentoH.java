/*
 * Hibernate access for document attachment detail rows. It fetches one row by its composite key
 * and bulk-deletes every row that belongs to a given document code.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.id.AnexoDetalleDocumentoID;

import org.hibernate.Query;
import org.slf4j.Logger;

public class AnexoDetalleDocumentoH extends HibernateH<AnexoDetalleDocumentoDTO> {

	private	static final Logger	LOG	= LogFacturacion.getLog();
	
	public AnexoDetalleDocumentoDTO findObjectById(AnexoDetalleDocumentoID id) throws FacturacionException{
    	
    	try{
    		
    		
        	// Spring's HibernateTemplate.get returns null when no row has this key, so callers
        	// must handle a null result rather than an exception.
        	return (AnexoDetalleDocumentoDTO) getHibernateTemplate().get(AnexoDetalleDocumentoDTO.class, id);
            
        }catch(Exception ex){
        	
        	throw new FacturacionException(ex);
            
        }
    	
    }
	
	/**
	 * Metodo que elimina todos los anexos de su respectivo documento
	 * @param codigoDocumento
	 * @throws FacturacionException 
	 */
	public void eliminarAnexosPorDocumento(Long codigoDocumento) throws FacturacionException {
		try{
			// Bulk HQL delete naming the entity by class. It runs directly in the database without
			// loading the rows, so entities already held in the session are not updated, and the
			// affected-row count is discarded.
			String consultaSQL = "DELETE FROM "+AnexoDetalleDocumentoDTO.class.getName()+ " anexo";
			consultaSQL+=   " WHERE anexo.id.codigoDocumento = :codigoDocumento";
			LOG.info("consultaSQL: {}",consultaSQL);
			Query query	= getSession().createQuery(consultaSQL);
			query.setParameter("codigoDocumento", codigoDocumento);
			query.executeUpdate();				
		}catch(Exception e){
			LOG.error("Error SIF",e);
			throw new FacturacionException(e);
		}
		
	}
	
}
