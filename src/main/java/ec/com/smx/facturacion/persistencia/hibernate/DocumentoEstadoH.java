/*
 * Works on the status rows of documents (DocumentoEstadoDTO). It loads one row by key, lists rows
 * by a sample object, counts how many printed-status rows each document has, counts rows in a
 * given status and deletes a document's status rows. Print counts join DocumentoDTO with its
 * status rows and group by document into DocumentoImpresionDTO beans. The status code meaning
 * printed comes from the FacturacionMessages resource, not from the caller.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.id.DocumentoEstadoID;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;

/**
 * Implementacion del DAO Hibernate de la entidad DocumentoEstadoDTO.
 */
public class DocumentoEstadoH extends HibernateH<DocumentoEstadoDTO> {

	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Busca el DocumentoEstadoDTO por su identificador.
	 */
	public DocumentoEstadoDTO findObjectById(DocumentoEstadoID pk)
			throws FacturacionException {
		try {
			return (DocumentoEstadoDTO) getHibernateTemplate().get(
					DocumentoEstadoDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * Obtiene el numero de impresiones de cada uno de los documentos dados.
	 * 
	 * @param codigoDocumentos codigos de los documentos
	 * @return numero de impresiones por documento
	 * @throws FacturacionException
	 */
	public Collection<DocumentoImpresionDTO> obtenerNumeroImpresiones(
			Collection<Long> codigoDocumentos) throws FacturacionException {
		try {

			// A null or empty list returns an empty result at once, which also avoids building an
			// IN() with no values.
			if (null == codigoDocumentos || codigoDocumentos.isEmpty()) {
				return new ArrayList<DocumentoImpresionDTO>();
			}

			String cadenaSQL = "select doc.id.codigoDocumento as codigoDocumento, "
					+ "count(*) as numeroImpresiones from "
					+ DocumentoDTO.class.getName() + " doc,";
			cadenaSQL = cadenaSQL + DocumentoEstadoDTO.class.getName()
					+ " doces ";
			// The join is written in the WHERE clause. Only documents with at least one
			// printed-status row appear, so a document that was never printed is absent rather
			// than listed with zero.
			cadenaSQL = cadenaSQL + " WHERE doces.codigoDocumento=doc.id.codigoDocumento ";
			cadenaSQL = cadenaSQL + " AND doces.codigoEstado= :codigoEstado";
			cadenaSQL = cadenaSQL + " AND doc.id.codigoDocumento IN(:codigoDocumento)";
			cadenaSQL = cadenaSQL + " GROUP BY doc.id.codigoDocumento";

			Query query = getSession().createQuery(cadenaSQL);

			// The status code is read from the key codigo.estado.documento.impreso and parsed with
			// Long.valueOf. A missing or non-numeric value fails here and is rethrown as
			// FacturacionException.
			query.setParameter("codigoEstado", Long
					.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.impreso")));
			query.setParameterList("codigoDocumento", codigoDocumentos);

			// aliasToBean copies the codigoDocumento and numeroImpresiones aliases onto bean
			// properties of the same names. For example, document 10 with three printed rows
			// yields one bean with codigoDocumento 10 and numeroImpresiones 3.
			query.setResultTransformer(Transformers.aliasToBean(DocumentoImpresionDTO.class));
			
			return query.list();

		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

	/**
	 * Elimina los estados del documento dado, filtrando opcionalmente por
	 * estado y por fecha de registro posterior a la fecha de impresion.
	 * @param codigoDocumento codigo del documento
	 * @param codigoEstado codigo del estado, puede ser null
	 * @param fechaImpresion fecha de impresion, puede ser null
	 * @return numero de registros eliminados
	 * @throws FacturacionException
	 */
	public int eliminarDocumentoEstadoByDocumento(Long codigoDocumento,
			Long codigoEstado, Date fechaImpresion)
			throws FacturacionException {
		String nombreParametro = "codigoDocumento";

		int cantidadRegistrosAfectados = 0;
		StringBuffer delete = null;
		Query hqlDelete = null;
		try {
			delete = new StringBuffer();
			delete.append("delete from ").append(
					DocumentoEstadoDTO.class.getName());
			delete.append(" where codigoDocumento=:" + nombreParametro);

			// Fecha de impresion menos un minuto
			Calendar fechaImp = Calendar.getInstance();
			if (fechaImpresion != null) {
				fechaImp.setTime(fechaImpresion);
				fechaImp.add(Calendar.MINUTE, -1);
			}

			// Each optional filter is appended here and its parameter is bound below under the
			// same null check. Binding a parameter that the query text lacks makes Hibernate
			// throw, so the two checks must stay in step.
			if (codigoEstado != null) {
				delete.append(" and codigoEstado=:codigoEstado");
			}

			if (fechaImpresion != null) {
				// Rows registered from one minute before fechaImpresion on are deleted: the state row
				// is registered just before the document's fechaImpresion is stamped.
				delete.append(" and fechaRegistro >:fechaImpresion");
			}

			hqlDelete = super.getSession().createQuery(delete.toString());
			hqlDelete.setParameter(nombreParametro, codigoDocumento);

			if (codigoEstado != null) {
				hqlDelete.setParameter("codigoEstado", codigoEstado);
			}

			if (fechaImpresion != null) {
				hqlDelete.setParameter("fechaImpresion", fechaImp.getTime());
			}

			// A bulk delete bypasses the session, so instances already loaded in it are not
			// updated. The number of rows removed is returned.
			cantidadRegistrosAfectados = hqlDelete.executeUpdate();
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
		return cantidadRegistrosAfectados;
	}

	public Collection<DocumentoEstadoDTO> findByObject(
			DocumentoEstadoDTO documentoEstado, CriteriaSearch criteriaSearch)
			throws FacturacionException {
		try {
			// A null criteriaSearch falls back to the one-argument helper, which filters only by
			// the sample object.
			if (criteriaSearch == null) {
				return findBySimpleCriteriaQuery(documentoEstado);
			} else {
				return findBySimpleCriteriaQuery(documentoEstado,
						criteriaSearch);
			}
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	public Integer obtenerNumDocEstado(
			Collection<DocumentoDTO> documentos, Long codigoEstado)
			throws FacturacionException {
		try {
			
			// Collects one value per document through the property path id.codigoDocumento. These
			// codes are matched against each status row's codigoDocumento.
			Collection < Long> idDocumento = (Collection < Long>)CollectionUtils.collect(documentos, new GetInvokerTransformer("id.codigoDocumento")); 
			
			
			//se implementa projecion de criteria para uso de funciones como count
			Criteria criteria = getSession()
					.createCriteria(DocumentoEstadoDTO.class)
					.add(Restrictions.in("codigoDocumento", idDocumento));

			criteria.add(Restrictions.eq("codigoEstado", codigoEstado));
			// rowCount counts status rows, not distinct documents: a document with two rows in
			// codigoEstado adds 2.
			criteria.setProjection(Projections.rowCount());
					
			// The result goes through toString because the numeric type of the rowCount projection
			// depends on the Hibernate version, and parseInt accepts either.
			return Integer.parseInt(criteria.uniqueResult().toString());
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int obtenerNumDocEstado(DocumentoDTO doc, CriteriaSearch criteria, Long estado) throws FacturacionException {
		Collection<DocumentoDTO> documentos = ((HibernateH) this).findBySimpleCriteriaQuery(doc, criteria);
		return documentos.isEmpty() ? 0 : obtenerNumDocEstado(documentos, estado);
	}

}
