/*
 * Reads DocumentoInterfazDTO rows, each tied to a document, for two uses. The first is a paged
 * search for documents whose 15-character numeroDocumento falls within an establishment, an
 * emission point and a sequential range, optionally limited to given document types. The second is
 * the highest numeroBatch registered today. The search builds its HQL from the class constants and
 * binds identical parameters on the list query and, when asked, on a count query that shares its
 * WHERE clause. It returns both in a SearchResultDTO, and errors are logged and rethrown as
 * FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.id.DocumentoInterfazID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;

/**
 * Implementacion del DAO Hibernate de la entidad DocumentoInterfazDTO.
 */
// ENTITY-DAO-BEGIN
public class DocumentoInterfazH extends HibernateH<DocumentoInterfazDTO> {
	private static final String DTO_PACKAGE = "ec.com.smx.facturacion.dto";
	private static final String OBJ_ALIAS = "documentoInterfaz";
	private static final String OBJ_ORDEN = "fechaRegistro";	
	
	private static final String OBJ_POJO = DocumentoInterfazDTO.class.getSimpleName();
	/**
	 * QUERY selects from ec.com.smx.facturacion.dto.DocumentoInterfazDTO under the alias
	 * documentoInterfaz. DTO_PACKAGE must match the entity's real package, or HQL will not resolve
	 * it.
	 */
	private static final String QUERY = "from " + DTO_PACKAGE + "." + OBJ_POJO + " " + OBJ_ALIAS;
	
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Busca el DocumentoInterfazDTO por su identificador.
	 */
	public DocumentoInterfazDTO findObjectById(DocumentoInterfazID pk)
			throws FacturacionException {
		try {
			return (DocumentoInterfazDTO) getHibernateTemplate().get(
					DocumentoInterfazDTO.class, pk);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentosPorRangoSecuencia(
			DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteriaSearch) throws FacturacionException {
		try {
			Session sessionHibernate = this.getSession();
			// Clearing the session first means the documents, clients and types come from the
			// database rather than from instances this session already holds.
			sessionHibernate.clear();
			SearchResultDTO<DocumentoInterfazDTO> resultado = new SearchResultDTO<DocumentoInterfazDTO>();			
			// The fetch joins load documento, its cliente and its tipoDocumento in the same
			// select, so these associations are populated in the returned objects.
			String sQLQUERY = QUERY 
							+ " left outer join fetch " + OBJ_ALIAS + ".documento "
							+ " left outer join fetch " + OBJ_ALIAS + ".documento.cliente "
							+ " left outer join fetch " + OBJ_ALIAS + ".documento.tipoDocumento ";
			// numeroDocumento is read by position. For 001-002-0000123, the 1,3 substring gives
			// 001, the 5,3 substring gives 002, and the 9,7 substring gives 0000123, which is
			// compared as the integer 123. Numbers that are not 15 characters long are excluded.
			String sQLADICIONAL = " where " + OBJ_ALIAS + ".documento.codigoAreaTrabajo = :pCodigoAreaTrabajo " 
							+ " and LENGTH(" + OBJ_ALIAS + ".documento.numeroDocumento) = 15"
							+ " and SUBSTR(" + OBJ_ALIAS + ".documento.numeroDocumento, 1,3) = :pCodigoSRIEstablecimiento "
							+ " and SUBSTR(" + OBJ_ALIAS + ".documento.numeroDocumento, 5,3) = :pCodigoSRIPuntoEmision "
							+ " and INTEGER(SUBSTR(" + OBJ_ALIAS + ".documento.numeroDocumento, 9,7)) >= :pRangoInicial " 
							+ " and INTEGER(SUBSTR(" + OBJ_ALIAS + ".documento.numeroDocumento, 9,7)) <= :pRangoFinal ";
			
			LOG.info("getNpTiposDocumento: " + documentoInterfazDTO.getDocumento().getNpTiposDocumento());
			
			if(documentoInterfazDTO.getDocumento().getNpTiposDocumento() != null && documentoInterfazDTO.getDocumento().getNpTiposDocumento().size() > 0) {
				// With two types this produces in (:pTipo1,:pTipo2); no comma is written after the
				// last one.
				sQLADICIONAL = sQLADICIONAL + " and " + OBJ_ALIAS + ".documento.codigoTipoDocumento in (";
				int i = 1;
				for (String tipo : documentoInterfazDTO.getDocumento().getNpTiposDocumento()) {
					// El nombre del parametro usa la posicion, no el valor
					sQLADICIONAL = sQLADICIONAL + ":pTipo" + i;
					if(i < documentoInterfazDTO.getDocumento().getNpTiposDocumento().size())
						sQLADICIONAL = sQLADICIONAL + ",";
					i++;
				}
				sQLADICIONAL = sQLADICIONAL + ")";
			}
			// OBJ_ORDEN is a non-empty constant, so results are always ordered by
			// documentoInterfaz.fechaRegistro.
			sQLQUERY = sQLQUERY 
						+ sQLADICIONAL 
						+ ((OBJ_ORDEN != null && !OBJ_ORDEN.equals("")) ? " order by " + OBJ_ALIAS + "." + OBJ_ORDEN : "");			
			
			LOG.info("SQL_QUERY: " + sQLQUERY);
			Query hQuery = sessionHibernate.createQuery(sQLQUERY);
			hQuery.setParameter("pCodigoAreaTrabajo", documentoInterfazDTO.getDocumento().getCodigoAreaTrabajo());
			// npRangoSecuencial holds the establishment, emission point, first sequential and last
			// sequential at positions 0 to 3. The last two must be numeric strings for
			// Integer.valueOf.
			hQuery.setParameter("pCodigoSRIEstablecimiento", documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[0]);	
			hQuery.setParameter("pCodigoSRIPuntoEmision", documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[1]);
			hQuery.setParameter("pRangoInicial", Integer.valueOf(documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[2]));
			hQuery.setParameter("pRangoFinal", Integer.valueOf(documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[3]));	
			
			if(documentoInterfazDTO.getDocumento().getNpTiposDocumento() != null && documentoInterfazDTO.getDocumento().getNpTiposDocumento().size() > 0) {
				int indiceTipo = 1;
				for (String tipo : documentoInterfazDTO.getDocumento().getNpTiposDocumento()) {
					// Numbering restarts at 1 and walks the same collection, so each pTipo name
					// receives the type it was written for above.
					hQuery.setParameter("pTipo" + indiceTipo++, tipo);
				}
			}
			
			// Paging applies only when both firstResult and maxResults are set. Otherwise every
			// matching row is returned and no total is computed.
			if (documentoInterfazDTO.getFirstResult() != null && documentoInterfazDTO.getMaxResults() != null) {
				if(documentoInterfazDTO.getCountAgain()){
					// The count query reuses the WHERE clause without the fetch joins or the order
					// by. It must receive exactly the same parameters as the list query.
					String sQLTOTAL = "Select COUNT(*) from " + DTO_PACKAGE + "." + OBJ_POJO + " " + OBJ_ALIAS;
					sQLTOTAL = sQLTOTAL + sQLADICIONAL;
					
					Query hQueryTotal = sessionHibernate.createQuery(sQLTOTAL);
					hQueryTotal.setParameter("pCodigoAreaTrabajo", documentoInterfazDTO.getDocumento().getCodigoAreaTrabajo());
					hQueryTotal.setParameter("pCodigoSRIEstablecimiento", documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[0]);	
					hQueryTotal.setParameter("pCodigoSRIPuntoEmision", documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[1]);
					hQueryTotal.setParameter("pRangoInicial", Integer.valueOf(documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[2]));
					hQueryTotal.setParameter("pRangoFinal", Integer.valueOf(documentoInterfazDTO.getDocumento().getNpRangoSecuencial()[3]));	
					
					if(documentoInterfazDTO.getDocumento().getNpTiposDocumento() != null && documentoInterfazDTO.getDocumento().getNpTiposDocumento().size() > 0) {
						int indiceTipoTotal = 1;
						for (String tipo : documentoInterfazDTO.getDocumento().getNpTiposDocumento()) {
							hQueryTotal.setParameter("pTipo" + indiceTipoTotal++, tipo);
						}
					}
					// The result goes through toString and parseLong because the numeric type of
					// COUNT(*) depends on Hibernate.
					Long total = Long.parseLong(hQueryTotal.uniqueResult().toString());
					resultado.setCountResults(total);
				}
				hQuery.setFirstResult(documentoInterfazDTO.getFirstResult());
				hQuery.setMaxResults(documentoInterfazDTO.getMaxResults());
			}
			Collection<DocumentoInterfazDTO> result = (ArrayList<DocumentoInterfazDTO>)hQuery.list();
			
			resultado.setResults(result);
						
			sessionHibernate.flush();	
			return resultado;
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * obtenerNumeroCierreDia
	 * @return
	 * @throws FacturacionException
	 */
	public Integer obtenerNumeroCierreDia()
			throws FacturacionException {
		
		try {
			
			// The window runs from midnight today to midnight tomorrow. between includes both
			// ends, so a row registered exactly at the next midnight also counts.
			Calendar fecha = Calendar.getInstance();
			fecha.set(Calendar.HOUR_OF_DAY, 0);
			fecha.set(Calendar.MINUTE, 0);
			fecha.set(Calendar.SECOND, 0);
			fecha.set(Calendar.MILLISECOND, 0);
			
			Criteria query = getSession()
					.createCriteria(DocumentoInterfazDTO.class)
					.setProjection(Projections.max("numeroBatch"));
			
			Calendar fechaFinal = Calendar.getInstance();
			fechaFinal.setTime(fecha.getTime());
			
			//FEcha final
			fechaFinal.add(Calendar.DAY_OF_MONTH, 1);
			query.add(Restrictions.between("fechaRegistro",
					fecha.getTime(), fechaFinal.getTime()));
			
			// With no rows today the max is null and null is returned. Otherwise, for example,
			// batches 3 and 5 today yield 5.
			if (query.uniqueResult() == null) {
				return null;
			} else {
				return Integer.parseInt(query.uniqueResult().toString());
			}

		} catch (Exception e) {
			LOG.error("Error SIF: ", e);			
			throw new FacturacionException(e);
		}
	}	
}
// ENTITY-DAO-END
