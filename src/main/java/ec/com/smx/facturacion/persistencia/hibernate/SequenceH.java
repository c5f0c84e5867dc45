/*
 * Creates, reads, updates and deletes SequenceDTO records, and looks up a single record by its
 * sequenceName. Each write method clears the session, acts on the given instance and flushes at
 * once. As a result, a database error surfaces inside the call and comes back as a
 * FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.SequenceDTO;

import java.util.Collection;

import org.apache.commons.lang3.exception.ContextedRuntimeException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;

public class SequenceH extends HibernateH<SequenceDTO> {

	private static final String DTO_PACKAGE = "ec.com.smx.facturacion.dto";
	private static final String SEQ_ALIAS = "sequence";
	private static final String SEQ_ORDER = "sequenceName";
	private static final String SEQ_POJO = "SequenceDTO";
	/**
	 * Evaluates to 'from ec.com.smx.facturacion.dto.SequenceDTO sequence ', the base HQL to which
	 * getSequences adds 'order by sequence.sequenceName'.
	 */
	private static final String SEQ_VIEW = "from " + DTO_PACKAGE + "." + SEQ_POJO + " " + SEQ_ALIAS + " ";

	protected static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Crear secuencia
	 * 
	 * @param seq
	 */
	public void createSequence(SequenceDTO seq) throws FacturacionException {

		try {
			// Clearing detaches every entity in the session and discards any unflushed changes, so
			// a caller must flush earlier work first. In update and delete, the clear also avoids
			// a clash with another loaded copy of the same record.
			getSession().clear();
			getSession().save(seq);
			getSession().flush();

		} catch (ContextedRuntimeException ex) {
			throw new FacturacionException(ex);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * Obtener secuencia
	 * 
	 * @param seq
	 * @return SequenceDTO
	 */
	public SequenceDTO getSequence(String seq) throws FacturacionException {

		try {
			// Returns null when no sequence has this name, while more than one match makes
			// uniqueResult throw, and that error is wrapped.
			SequenceDTO result = (SequenceDTO) getSession().createCriteria(SequenceDTO.class).add(Restrictions.eq(SEQ_ORDER, seq))
			        .uniqueResult();
			return result;
		} catch (Exception ex) {
            LOG.error("Error SIF: ",ex);
			throw new FacturacionException(ex);

		}
	}

	/**
	 * Obtener todas las secuencias
	 * 
	 * @return Collection
	 */
	public Collection getSequences() throws FacturacionException {

		try {
			String query = SEQ_VIEW + " order by " + SEQ_ALIAS + "." + SEQ_ORDER + " ";
			Collection retorno = getHibernateTemplate().find(query);
			return retorno;

		} catch (ContextedRuntimeException ex) {
			throw new FacturacionException(ex);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * Actualizar secuencia
	 * 
	 * @param seq
	 */
	public void updateSequence(SequenceDTO seq) throws FacturacionException {

		try {
			getSession().clear();
			getSession().update(seq);
			getSession().flush();

		} catch (ContextedRuntimeException ex) {
			throw new FacturacionException(ex);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * Eliminar secuencia
	 * 
	 * @param seq
	 */
	public void dropSequence(SequenceDTO seq) throws FacturacionException {

		try {
			getSession().clear();
			getSession().delete(seq);
			getSession().flush();

		} catch (ContextedRuntimeException ex) {
			throw new FacturacionException(ex);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

}
