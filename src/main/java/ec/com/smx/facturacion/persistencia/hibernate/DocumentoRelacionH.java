package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.id.DocumentoRelacionID;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class DocumentoRelacionH extends HibernateH<DocumentoRelacionDTO> {

	/**
	 * Metodo que se encarga de efectuar la busqueda de un elemento del tipo {@link DocumentoRelacionDTO} por medio de su identificador
	 * 
	 * @param id
	 *            - {@link DocumentoRelacionID}
	 * @return {@link DocumentoRelacionDTO}
	 * @throws FacturacionException
	 */
	public DocumentoRelacionDTO findObjectById(DocumentoRelacionID id) throws FacturacionException {
		try {
			return (DocumentoRelacionDTO) getHibernateTemplate().get(DocumentoRelacionDTO.class, id);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Método que se encarga de recuperar los valores totales de los documentos, sea d débito, sea de crédito
	 * @param codigoDetalle - {@link Long}
	 * @param codigosDocumento - {@link Collection}-{@link Long}
	 * @return Object[] 
	 */
	public Object[] obtenerTotalNotas(Long codigoDetalle, Collection<Long> codigosDocumento) throws FacturacionException{
		try{
			super.getSession().clear();
			Criteria criteria =  getSession().createCriteria(DetalleDocumentoDTO.class);
			criteria.setProjection( Projections.projectionList().add( Projections.sum("valorUnitario") ).add( Projections.sum("cantidad") ));
			criteria.add( Restrictions.eq("referenciaFactura", codigoDetalle ));
			criteria.add(Restrictions.in("id.codigoDocumento", codigosDocumento));
			return (Object[])criteria.uniqueResult();
		} catch(Exception ex){
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Método que se encarga de buscar todos los detalles de los docuemntos de acuerdo a sus parámetros de entrada
	 * @param detalle {@link DocumentoRelacionDTO}
	 * @return Collection<DocumentoRelacionDTO>
	 */
	public Collection<DocumentoRelacionDTO> findByObject(DocumentoRelacionDTO detalle) throws FacturacionException{
		try{
			return (Collection<DocumentoRelacionDTO>) findBySimpleCriteriaQuery(detalle);
		} catch(Exception ex){
			throw new FacturacionException(ex);
		}
	}
}
