/*
 * Provides Hibernate data access for DocumentoDTO rows: lookups by id or by example, summed
 * totals, row counts, listings filtered through DocumentoEstadoDTO and DocumentoInterfazDTO rows,
 * and bulk HQL updates of state, type, print mode and a reserve value. Most listings build a
 * Criteria on DocumentoDTO, apply the DTO's example fields and relations through inherited
 * HibernateH helpers, and add correlated subqueries over state rows. They then run a rowCount
 * projection before a second, ordered and paged list query. State codes are read from
 * FacturacionMessages keys and parsed as Long, so a missing or non-numeric key makes the call
 * fail. Several methods clear the shared session first, which detaches every entity loaded in it
 * and drops unflushed changes.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.id.DocumentoID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.Type;
import org.slf4j.Logger;

/**
 * The Class DocumentoH.
 */
public class DocumentoH extends HibernateH<DocumentoDTO> {

	/** The Constant LOG. */
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Find object by id.
	 * 
	 * @param id
	 *            the id
	 * @return the documento dto
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public DocumentoDTO findObjectById(DocumentoID id)
			throws FacturacionException {
		// HibernateTemplate.get returns null instead of throwing when no row has this composite
		// id, so callers must check the result for null.
		try {
			return getHibernateTemplate().get(DocumentoDTO.class, id);
		} catch (Exception ex) {
			// Failures reach the caller wrapped in FacturacionException and are not logged here,
			// unlike most other methods of this class.
			throw new FacturacionException(ex);
		}
	}

	/**
	 * Find by object.
	 * 
	 * @param documento
	 *            the documento
	 * @param criteriaSearch
	 *            the criteria search
	 * @return the collection
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public Collection<DocumentoDTO> findByObject(DocumentoDTO documento,
			CriteriaSearch criteriaSearch) throws FacturacionException {

		try {
			// A null criteriaSearch selects the single-argument inherited query, so callers may
			// pass null instead of building an empty CriteriaSearch.
			if (criteriaSearch == null) {
				return findBySimpleCriteriaQuery(documento);
			} else {
				return findBySimpleCriteriaQuery(documento, criteriaSearch);
			}
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * Obtener totales documentos.
	 * 
	 * @param documentoDTO
	 *            the documento dto
	 * @return the object[]
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public Object[] obtenerTotalesDocumentos(DocumentoDTO documentoDTO)
			throws FacturacionException {
		try {

			// Clearing the session drops any change not yet flushed and detaches every entity
			// loaded earlier, so instances the caller still holds must be reattached before they
			// are changed again.
			super.getSession().clear();
			Criteria criteria = getSession().createCriteria(DocumentoDTO.class);
			// The filter comes entirely from the filled fields of documentoDTO through the
			// inherited example builder; no other restriction is added to this aggregate.
			addExampleRestrictions(documentoDTO, criteria, true,
					new String[] {});
			// The projection list fixes the order of the returned array: index 0 valorTotal, 1
			// subTotal0, 2 subTotalIVA, 3 valorIVA, 4 valorDescuento, 5 subTotal, 6
			// baseNoObjetoIVA. When no document matches, SQL SUM yields null in every slot, so
			// callers must not unbox these values blindly.
			criteria.setProjection(Projections
					.projectionList()
					.add(Projections.sum("valorTotal"))
					.add(Projections.sum("subTotal0"))
					.add(Projections.sum("subTotalIVA"))
					.add(Projections.sum("valorIVA"))
					.add(Projections.sum("valorDescuento"))
					.add(Projections.sum("subTotal"))
					.add(Projections.sum("baseNoObjetoIVA")));

			// A pure aggregate projection without grouping yields exactly one row, which is why
			// uniqueResult is used and cast to Object[].
			return (Object[]) criteria.uniqueResult();
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Obtener documentos para cierre.
	 * 
	 * @param documentoDTO
	 *            the documento dto
	 * @param criteriaSearch
	 *            the criteria search
	 * @return the search result dto
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosParaCierre(
			DocumentoDTO documentoDTO, CriteriaSearch criteriaSearchParam)
			throws FacturacionException {

		// The same activarLike flag is handed to both the example builder and addRelations below,
		// so the two receive one consistent value.
		boolean activarLike = true;
		// Clearing first drops unflushed changes and detaches entities loaded earlier in this
		// session before the query is built.
		getSession().clear();
		CriteriaSearch criteriaSearch = criteriaSearchParam;
		// The root alias D is required: every subquery below correlates on D.id.codigoCompania and
		// D.id.codigoDocumento.
		Criteria query = getSession().createCriteria(DocumentoDTO.class, "D");
		DetachedCriteria subQuery = null;

		// In historic mode a document qualifies only when at least one active DocumentoInterfazDTO
		// row is correlated to it; Subqueries.lt(0L, sub) reads as 0 < count.
		if (documentoDTO.getNpVerificarHistoricoCierre()) {
			subQuery = construirCriterioCantidadHistoricoCierres(documentoDTO,
					Boolean.TRUE);
			query.add(Subqueries.lt(0L, subQuery));
		} else {
			// Se obtienen documentos no anulados, impresos, autorizados
			subQuery = DetachedCriteria.forClass(DocumentoEstadoDTO.class, "DE");

			// Busqueda de documento que no tengan el estado enviado, anulado o impreso anulado
			Long[] estadosNoPermitidos = { Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.enviado")),
					Long.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.anulado")),
					Long.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.impresoanulado")) };

			// The subquery counts state rows of the same company and document whose code is
			// enviado, anulado or impresoanulado.
			subQuery.add(Restrictions.in("codigoEstado", estadosNoPermitidos));
			subQuery.add(Property.forName("DE.id.codigoCompania").eqProperty(
					"D.id.codigoCompania"));
			subQuery.add(Property.forName("DE.codigoDocumento").eqProperty(
					"D.id.codigoDocumento"));
			subQuery.setProjection(Projections.rowCount());
			// eq(0L, ...) keeps only documents for which that count is exactly 0.
			query.add(Subqueries.eq(0L, subQuery));

			// Busqueda de documento que SI tengan el estado impreso o autorizado
			DetachedCriteria subQueryPermitidos = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "DE");
			Long[] estadosPermitidos = {
					Long.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.impreso")),
					Long.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.autorizado")) };

			subQueryPermitidos.add(Restrictions.in("codigoEstado",
					estadosPermitidos));
			subQueryPermitidos.add(Property.forName("DE.id.codigoCompania")
					.eqProperty("D.id.codigoCompania"));
			subQueryPermitidos.add(Property.forName("DE.codigoDocumento")
					.eqProperty("D.id.codigoDocumento"));
			subQueryPermitidos.setProjection(Projections.rowCount());
			// Combined, a document passes only if it has no row in the excluded codes and at least
			// one row in the impreso or autorizado codes; for example a document with states
			// impreso and anulado is rejected by the first subquery even though it matches the
			// second.
			query.add(Subqueries.lt(0L, subQueryPermitidos));
		}

		// Only the steps from here on are wrapped; parsing the message keys above happens before
		// this block, so a bad key surfaces as a plain NumberFormatException.
		try {
			SearchResultDTO<DocumentoDTO> searchResults = new SearchResultDTO<DocumentoDTO>();

			// A fresh CriteriaSearch is created so the non-historic branch has somewhere to add
			// its parameter; a CriteriaSearch supplied by the caller is modified in place and
			// keeps the added parameter.
			if (criteriaSearch == null) {
				criteriaSearch = new CriteriaSearch();
			}

			if (documentoDTO.getNpVerificarHistoricoCierre()) {
				// npRangoSecuencial is read by index: elements 0 and 1 are compared as strings
				// with characters 1–3 and 5–7 of numeroDocumento, and elements 2 and 3 are the
				// inclusive bounds for the numeric value of characters 9–17. Numbers shorter than
				// 15 characters are excluded by the length check.
				if (documentoDTO.getNpRangoSecuencial() != null) {
					StringBuilder sqlRestriccion = new StringBuilder();
					// Example: if elements 0 and 1 render as 001 and 002 and elements 2 and 3 are
					// 100 and 200, then numeroDocumento 001-002-000000150 passes both prefix
					// checks and integer(000000150) = 150 lies within the bounds. Hibernate
					// replaces {alias} with the root table alias.
					sqlRestriccion
							.append("(length({alias}.numeroDocumento) >= 15 and ")
							.append("substr({alias}.numeroDocumento,1,3) = ? and ")
							.append("substr({alias}.numeroDocumento,5,3) = ? and ")
							.append("integer(substr({alias}.numeroDocumento,9,9)) >= ")
							.append(Integer.valueOf(documentoDTO
									.getNpRangoSecuencial()[2])).append(" and ")
							.append("integer(substr({alias}.numeroDocumento,9,9)) <= ")
							.append(Integer.valueOf(documentoDTO
									.getNpRangoSecuencial()[3])).append(")");
					// Only elements 0 and 1 are bound as string parameters; the bounds were
					// already concatenated into the SQL text after Integer.valueOf.
					query.add(Restrictions.sqlRestriction(sqlRestriccion
							.toString(), new Object[] {
							String.valueOf(documentoDTO.getNpRangoSecuencial()[0]),
							String.valueOf(documentoDTO.getNpRangoSecuencial()[1]) },
							new Type[] { Hibernate.STRING, Hibernate.STRING }));
				}
			} else {
				// Outside historic mode the search compares codigoEstado with NOT_EQUAL, and the
				// DTO's codigoEstado is set to the enenvio code, so documents whose own current
				// codigoEstado equals that code are excluded. The caller's DTO keeps this value
				// after the call.
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter(
						"codigoEstado", ComparatorTypeEnum.NOT_EQUAL_COMPARATOR));
				documentoDTO.setCodigoEstado(Long
						.valueOf(FacturacionMessages
								.getString("codigo.estado.documento.enenvio")));
			}

			// All restrictions are added before ordering and relations, and the optional count
			// below runs on this fully built criteria.
			addExampleRestrictions(documentoDTO, query, criteriaSearch,
					new StringBuilder(""), activarLike, new String[] {});
			establecerOrden(documentoDTO, query);
			addRelations(documentoDTO, query, activarLike, new String[0]);
			// When paging is on but countAgain is false, no count query runs and the count is
			// filled from the page size further down.
			if (documentoDTO.getIsPaginable()) {
				if (documentoDTO.getCountAgain()) {
					// The cast exposes the result transformer and ordering entries. It relies on
					// the session returning Hibernate's own CriteriaImpl.
					CriteriaImpl criteriaImpl = (CriteriaImpl) query;

					// Save the ResultTransformer of the Criteria object
					ResultTransformer resultTransformer = criteriaImpl
							.getResultTransformer();

					// Save the order orderings
					List<Object> orderClauses = new ArrayList<Object>();
					// Orderings are removed so the count select carries no ORDER BY, and they are
					// kept in their original sequence so they can be re-added exactly as before.
					Iterator orderings = criteriaImpl.iterateOrderings();
					while (orderings.hasNext()) {
						Order ordering = ((CriteriaImpl.OrderEntry) orderings
								.next()).getOrder();
						orderings.remove();
						orderClauses.add(ordering);
					}
					// countDistinct on D.id.codigoDocumento counts each document once even if
					// joins repeat its row; for example three joined rows of one document count as
					// 1.
					query.setProjection(Projections
							.countDistinct("D.id.codigoDocumento"));
					// Converting through String.valueOf accepts whichever numeric type the
					// projection returns.
					searchResults.setCountResults(Long.valueOf(String
							.valueOf(query.uniqueResult())));

					// setProjection also replaced the result transformer, so removing the
					// projection alone would not make the query return entities again. The saved
					// transformer, or ROOT_ENTITY when none was set, is restored next.
					query.setProjection(null);

					if (resultTransformer == null) {
						resultTransformer = Criteria.ROOT_ENTITY;
					}
					query.setResultTransformer(resultTransformer);
					orderings = orderClauses.iterator();
					while (orderings.hasNext()) {
						query.addOrder((Order) orderings.next());
					}
				}
				// Paging is applied only after the count, so the count covers all matching
				// documents and not just one page.
				paginarDatos(query, documentoDTO);
			}
			searchResults.setResults(query.list());
			// A missing or zero count falls back to the size of the returned list. For example, an
			// unpaged query returning 12 documents reports 12, while a paged query with countAgain
			// false reports only its page size.
			if (searchResults.getCountResults() == null
					|| searchResults.getCountResults() == 0) {
				searchResults.setCountResults(Long.valueOf(searchResults
						.getResults().size()));
			}
			return searchResults;

		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Obtener cantidad cierres por documento.
	 * 
	 * @param documentoDTO
	 *            the documento dto
	 * @return the integer
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public Integer obtenerCantidadCierresPorDocumento(DocumentoDTO documentoDTO)
			throws FacturacionException {
		try {
			// Built without correlation (esSubConsulta false), the criteria filters by the id of
			// documentoDTO, which must therefore be set, and is bound to the current session to
			// run.
			Criteria query = construirCriterioCantidadHistoricoCierres(
					documentoDTO, Boolean.FALSE).getExecutableCriteria(
					getSession());
			// The row count arrives as a numeric object; parsing its string form gives the number
			// of active interface rows, or 0 when there are none.
			return Integer.parseInt(query.uniqueResult().toString());
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}

	}

	/**
	 * Construir criterio cantidad historico cierres.
	 * 
	 * @param documentoDTO
	 *            the documento dto
	 * @param esSubConsulta
	 *            the es sub consulta
	 * @return the detached criteria
	 */
	private DetachedCriteria construirCriterioCantidadHistoricoCierres(
			DocumentoDTO documentoDTO, Boolean esSubConsulta) {
		// Always returns a rowCount projection over DocumentoInterfazDTO with alias DI. It is
		// either correlated to an outer alias D or fixed to one document's id.
		DetachedCriteria query = DetachedCriteria.forClass(
				DocumentoInterfazDTO.class, "DI");
		DocumentoInterfazDTO documentoInterfaz = null;

		// Only the first element of documentoInterfazCol is consulted, and only for its
		// registration date range; with a null or empty collection no date filter is added.
		if (documentoDTO.getDocumentoInterfazCol() != null
				&& !documentoDTO.getDocumentoInterfazCol().isEmpty()) {
			documentoInterfaz = documentoDTO.getDocumentoInterfazCol()
					.iterator().next();
		}
		// In subquery mode the outer query must declare alias D, as obtenerDocumentosParaCierre
		// does. esSubConsulta is unboxed here, so it must not be null.
		if (esSubConsulta) {
			query.add(Property.forName("DI.id.codigoCompania").eqProperty(
					"D.id.codigoCompania"));
			query.add(Property.forName("DI.codigoDocumento").eqProperty(
					"D.id.codigoDocumento"));
		} else {
			query.add(Property.forName("DI.id.codigoCompania").eq(
					documentoDTO.getId().getCodigoCompania()));
			query.add(Property.forName("DI.codigoDocumento").eq(
					documentoDTO.getId().getCodigoDocumento()));
		}

		// Only rows whose estado equals the literal ACT are counted, in both modes.
		query.add(Property.forName("DI.estado").eq("ACT"));

		// Each bound is optional and inclusive: with only a bottom value, rows registered on or
		// after it are counted; with both, only rows between the two dates are counted.
		if (documentoInterfaz != null
				&& documentoInterfaz.getNpRangoFechaRegistro() != null) {
			if (documentoInterfaz.getNpRangoFechaRegistro().getTopValue() != null) {
				query.add(Property.forName("DI.fechaRegistro").le(
						documentoInterfaz.getNpRangoFechaRegistro()
								.getTopValue()));
			}
			if (documentoInterfaz.getNpRangoFechaRegistro().getBottomValue() != null) {
				query.add(Property.forName("DI.fechaRegistro").ge(
						documentoInterfaz.getNpRangoFechaRegistro()
								.getBottomValue()));
			}
		}
		query.setProjection(Projections.rowCount());
		return query;
	}

	/**
	 * Metodo que obtiene la lista de documentos por impresion.
	 * 
	 * @param documento
	 *            the documento
	 * @param criteriaSearch
	 *            the criteria search
	 * @param pendientes
	 *            the pendientes
	 * @return the search result dto
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorImpresion(
			DocumentoDTO documento, CriteriaSearch criteriaSearch,
			Boolean pendientes) throws FacturacionException {

		try {
			// Each state code is read from FacturacionMessages and parsed inside the try, so a
			// missing or non-numeric key ends the call with FacturacionException.
			final Long codigoImpreso = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.impreso"));
			final Long codigoReimpreso = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.reimpreso"));
			final Long codigoImpresoAnulado = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.impresoanulado"));
			final Long codigoAnulado = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.anulado"));

			// interno lists the document codes that have an impreso or reimpreso state row of the
			// same company. It refers to the outer alias doc, which both criteria below must use.
			DetachedCriteria interno = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "doc1");
			interno.add(Restrictions.in("codigoEstado", new Object[] {
					codigoImpreso, codigoReimpreso }));
			interno.add(Property.forName("doc.id.codigoCompania").eqProperty(
					"doc1.id.codigoCompania"));
			interno.add(Property.forName("doc.id.codigoDocumento").eqProperty(
					"doc1.codigoDocumento"));
			interno.setProjection(Projections.property("codigoDocumento"));
			Criterion criterion = Subqueries.propertyIn(
					"doc.id.codigoDocumento", interno);
			// pendientes chooses the complement: false keeps documents that have such a state row,
			// true keeps those that have none. A null pendientes fails on unboxing and is reported
			// as FacturacionException.
			if (pendientes) {
				criterion = Subqueries.propertyNotIn("doc.id.codigoDocumento",
						interno);
			}

			// internoAnulado applies in both modes, so a document with an anulado or
			// impresoanulado state row is never returned, whether printed or not.
			DetachedCriteria internoAnulado = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "doc2");
			internoAnulado.add(Restrictions.in("codigoEstado", new Object[] {
					codigoAnulado, codigoImpresoAnulado }));
			internoAnulado.add(Property.forName("doc.id.codigoCompania")
					.eqProperty("doc2.id.codigoCompania"));
			internoAnulado.add(Property.forName("doc.id.codigoDocumento")
					.eqProperty("doc2.codigoDocumento"));
			internoAnulado.setProjection(Projections.property("codigoDocumento"));
			Criterion criterionNoAnulado = Subqueries.propertyNotIn(
					"doc.id.codigoDocumento", internoAnulado);

			// The criteria is built twice because setting the rowCount projection turns this first
			// instance into a count query. The second copy repeats the same restrictions and adds
			// ordering and paging.
			Criteria criteria = getSession().createCriteria(
					DocumentoDTO.class, "doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			criteria.add(criterion);
			criteria.add(criterionNoAnulado);

			// tamanio is the total number of matches before paging and becomes countResults, so it
			// stays correct when only one page of documents is returned.
			Integer tamanio = Integer.parseInt(criteria
					.setProjection(Projections.rowCount()).uniqueResult()
					.toString());
			LOG.info("tamanio : " + tamanio);

			criteria = getSession().createCriteria(DocumentoDTO.class, "doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			// Ordering is added only to the list query; the count query above needs none.
			establecerOrden(documento, criteria);
			criteria.add(criterion);
			criteria.add(criterionNoAnulado);

			// Paging applies only when maxResults is set, with firstResult as the zero-based
			// offset; for example, firstResult 20 and maxResults 10 return matches 21 to 30.
			if (documento.getMaxResults() != null) {
				criteria.setFirstResult(documento.getFirstResult());
				criteria.setMaxResults(documento.getMaxResults());
			}

			SearchResultDTO<DocumentoDTO> resultado = new SearchResultDTO<DocumentoDTO>();
			resultado.setResults(criteria.list());
			resultado.setCountResults(tamanio.longValue());
			return resultado;
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Metodo que obtiene la lista de documentos para firma electronica.
	 * 
	 * @param documento
	 *            the documento
	 * @param criteriaSearch
	 *            the criteria search
	 * @param pendientes
	 *            the pendientes
	 * @return the search result dto
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorFirmar(
			DocumentoDTO documento, CriteriaSearch criteriaSearch,
			Boolean pendientes) throws FacturacionException {

		try {
			final Long codigoImpreso = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.impreso"));
			final Long codigoReimpreso = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.reimpreso"));
			final Long codigoImpresoAnulado = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.impresoanulado"));
			final Long codigoAnulado = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.anulado"));
			final Long codigoAutorizadoSRI = Long
					.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.autorizado"));

			// Same structure as obtenerDocumentosPorImpresion, except that an autorizado state row
			// also counts as a positive match. With pendientes false, a document whose only state
			// row is autorizado is therefore included.
			DetachedCriteria interno = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "doc1");
			interno.add(Restrictions.in("codigoEstado", new Object[] {
					codigoImpreso, codigoReimpreso, codigoAutorizadoSRI }));
			interno.add(Property.forName("doc.id.codigoCompania").eqProperty(
					"doc1.id.codigoCompania"));
			interno.add(Property.forName("doc.id.codigoDocumento").eqProperty(
					"doc1.codigoDocumento"));
			interno.setProjection(Projections.property("codigoDocumento"));
			Criterion criterion = Subqueries.propertyIn(
					"doc.id.codigoDocumento", interno);
			// With pendientes true, documents having any of the three states are excluded, which
			// leaves those with none of impreso, reimpreso or autorizado.
			if (pendientes) {
				criterion = Subqueries.propertyNotIn("doc.id.codigoDocumento",
						interno);
			}

			// Documents with an anulado or impresoanulado state row are removed whatever
			// pendientes is.
			DetachedCriteria internoAnulado = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "doc2");
			internoAnulado.add(Restrictions.in("codigoEstado", new Object[] {
					codigoAnulado, codigoImpresoAnulado }));
			internoAnulado.add(Property.forName("doc.id.codigoCompania")
					.eqProperty("doc2.id.codigoCompania"));
			internoAnulado.add(Property.forName("doc.id.codigoDocumento")
					.eqProperty("doc2.codigoDocumento"));
			internoAnulado.setProjection(Projections.property("codigoDocumento"));
			Criterion criterionNoAnulado = Subqueries.propertyNotIn(
					"doc.id.codigoDocumento", internoAnulado);

			Criteria criteria = getSession().createCriteria(
					DocumentoDTO.class, "doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			criteria.add(criterion);
			criteria.add(criterionNoAnulado);

			// Counting runs on the first criteria before ordering and paging exist, so tamanio
			// covers every match.
			Integer tamanio = Integer.parseInt(criteria
					.setProjection(Projections.rowCount()).uniqueResult()
					.toString());
			LOG.info("tamanio : " + tamanio);

			criteria = getSession().createCriteria(DocumentoDTO.class, "doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			establecerOrden(documento, criteria);
			criteria.add(criterion);
			criteria.add(criterionNoAnulado);

			// Paging uses the DTO's firstResult as the offset only when maxResults is set;
			// otherwise every match is listed.
			if (documento.getMaxResults() != null) {
				criteria.setFirstResult(documento.getFirstResult());
				criteria.setMaxResults(documento.getMaxResults());
			}

			SearchResultDTO<DocumentoDTO> resultado = new SearchResultDTO<DocumentoDTO>();
			resultado.setResults(criteria.list());
			resultado.setCountResults(tamanio.longValue());
			return resultado;
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Actualizar estado documento.
	 * 
	 * @param idDocumentos
	 *            the id documentos
	 * @param codigoEstado
	 *            the codigo estado
	 * @param usuarioModificacion
	 *            the usuario modificacion
	 * @return the int
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public int actualizarEstadoDocumento(Collection<Long> idDocumentos,
			Long codigoEstado, String usuarioModificacion)
			throws FacturacionException {
		try {
			// Null or empty ids, or a null state, return 0 without running any statement, which
			// the caller cannot tell apart from an update that matched nothing.
			int resultado = 0;
			if (idDocumentos == null || idDocumentos.isEmpty()
					|| codigoEstado == null) {
				return resultado;
			}

			// The HQL text is assembled from the entity name and fixed fragments; every value is
			// bound as a named parameter.
			String sqlQuery = "update " + DocumentoDTO.class.getName()
					+ " doc set doc.codigoEstado =:estadoNuevo";

			// Auditoria
			sqlQuery += ",doc.fechaModificacion = :fechaActual ";
			sqlQuery += ",doc.usuarioModificacion = :usuarioActual ";
			// Only when the new state equals the impreso code is fechaImpresion also set. It
			// reuses fechaActual, so fechaModificacion and fechaImpresion receive the same
			// instant.
			if (Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impreso")).equals(codigoEstado)) {
				sqlQuery += ",doc.fechaImpresion = :fechaActual ";	
			}

			sqlQuery += " where doc.id.codigoDocumento in (:idDocumentos)";

			// A bulk HQL update writes straight to the database and skips the session cache, so
			// DocumentoDTO instances already loaded in this session keep their old values until
			// refreshed.
			Query query = getSession().createQuery(sqlQuery);
			query.setParameter("estadoNuevo", codigoEstado);

			// Auditoria
			query.setParameter("usuarioActual", usuarioModificacion);
			query.setParameterList("idDocumentos", idDocumentos);
			// fechaActual is bound once and serves every set clause that names it.
			query.setParameter("fechaActual", new Date(System.currentTimeMillis()));

			// The result is the row count reported by the database, not the size of idDocumentos;
			// ids with no row are simply not counted.
			return query.executeUpdate();
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	/**
	 * Writes valorReservaRegistro, converted to its decimal string, into placa for each listed
	 * document and stamps the modification date and user. It returns the updated row count, or 0
	 * without any statement when the ids are null or empty or the value is null. Like the other
	 * bulk updates, it bypasses the session cache.
	 */
	public int actualizarReservaRegistroDocumento(Collection<Long> idDocumentos,
			Integer valorReservaRegistro, String usuarioModificacion)
			throws FacturacionException {
		try {
			int resultado = 0;
			if (idDocumentos == null || idDocumentos.isEmpty()
					|| valorReservaRegistro == null) {
				return resultado;
			}

			String sqlQuery = "update " + DocumentoDTO.class.getName()
					+ " doc set doc.placa =:valorReservaRegistro";

			// Auditoria
			sqlQuery += ",doc.fechaModificacion = :fechaActual ";
			sqlQuery += ",doc.usuarioModificacion = :usuarioActual ";

			sqlQuery += " where doc.id.codigoDocumento in (:idDocumentos)";

			Query query = getSession().createQuery(sqlQuery);
			// String.valueOf turns a value such as 42 into "42", because placa is bound as a
			// string here.
			query.setParameter("valorReservaRegistro", String.valueOf(valorReservaRegistro));

			// Auditoria
			query.setParameter("usuarioActual", usuarioModificacion);
			query.setParameterList("idDocumentos", idDocumentos);
			query.setParameter("fechaActual", new Date(System.currentTimeMillis()));

			return query.executeUpdate();
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}
	/**
	 * Actualizar documentos.
	 * 
	 * @param documentos
	 *            the documentos
	 */
	public void actualizarDocumentos(Collection<DocumentoDTO> documentos) {
		// Clearing first drops unflushed changes and removes any loaded copy with the same id, so
		// update can attach each detached documento without clashing with an instance already in
		// the session.
		getSession().clear();
		// documentos must not be null; an empty collection simply flushes nothing. Hibernate
		// exceptions reach the caller unwrapped because this method has no try block.
		for (DocumentoDTO documento : documentos) {
			getSession().update(documento);
		}
		// The flush sends the UPDATE statements now instead of waiting for the transaction to
		// commit.
		getSession().flush();
	}

	/**
	 * Find documentos.
	 * 
	 * @param documento
	 *            the documento
	 * @param criteriaSearch
	 *            the criteria search
	 * @param excluir
	 *            the excluir
	 * @return the search result dto
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<DocumentoDTO> findDocumentos(DocumentoDTO documento,
			CriteriaSearch criteriaSearch, Boolean excluir)
			throws FacturacionException {

		try {

			/**
			 * Propiedad que recibe los codigos de estado a verificar contra la
			 * entidad de relacion de estados del documento.
			 */
			Criterion criterion = null;
			// State filtering applies only when npEstados has elements; otherwise no state
			// criterion is added.
			if (documento.getNpEstados() != null
					&& !documento.getNpEstados().isEmpty()) {
				// This subquery is not correlated with the outer alias doc. It lists every
				// codigoDocumento that has a state row with one of the given codes, and the outer
				// document must be among them, or, with excluir, must not be.
				DetachedCriteria interno = DetachedCriteria.forClass(
						DocumentoEstadoDTO.class, "doc1");
				// Restrictions.in copies the codes into the restriction, so they survive clearing
				// npEstados on the caller's DTO right after; the DTO keeps that null after the
				// call.
				interno.add(Restrictions.in("codigoEstado",
						documento.getNpEstados()));
				// Limpiar la propiedad
				documento.setNpEstados(null);
				interno.setProjection(Projections.property("codigoDocumento"));
				criterion = Subqueries.propertyIn("doc.id.codigoDocumento",
						interno);

				// Si se activa la exclusion
				if (excluir) {
					// A null excluir fails on unboxing and is reported as FacturacionException.
					criterion = Subqueries.propertyNotIn(
							"doc.id.codigoDocumento", interno);
				}
			}
			// tamanio stays 0 when maxResults is null, so an unpaged search reports countResults 0
			// even when documents are returned.
			Integer tamanio = 0;

			// The count query is built only for paged searches. It repeats the list query's
			// restrictions but has no ordering or paging.
			if (documento.getMaxResults() != null) {
				Criteria criteria = getSession().createCriteria(
						DocumentoDTO.class, "doc");
				if (criteriaSearch == null) {
					addExampleRestrictions(documento, criteria,
							Boolean.TRUE.booleanValue(), new String[] {});
				} else {
					addExampleRestrictions(documento, criteria, criteriaSearch,
							new StringBuilder(""), Boolean.TRUE.booleanValue(),
							new String[] {});
				}
				addRelations(documento, criteria, Boolean.FALSE,
						new String[] {});
				if (criterion != null) {
					criteria.add(criterion);
				}
				tamanio = Integer.parseInt(criteria
						.setProjection(Projections.rowCount()).uniqueResult()
						.toString());
			}

			LOG.info("tamanio : " + tamanio);

			Criteria criteria = getSession().createCriteria(DocumentoDTO.class,
					"doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			establecerOrden(documento, criteria);
			if (criterion != null) {
				criteria.add(criterion);
			}

			if (documento.getMaxResults() != null) {
				criteria.setFirstResult(documento.getFirstResult());
				criteria.setMaxResults(documento.getMaxResults());
			}

			SearchResultDTO<DocumentoDTO> resultado = new SearchResultDTO<DocumentoDTO>();
			resultado.setResults(criteria.list());
			resultado.setCountResults(tamanio.longValue());
			return resultado;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Obtener num docs.
	 * 
	 * @param documentoDTO
	 *            the documento dto
	 * @param criteriaSearch
	 *            the criteria search
	 * @return the integer
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public Integer obtenerNumDocs(DocumentoDTO documentoDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {
		try {
			// Clearing the session drops unflushed changes and detaches loaded entities before
			// counting.
			super.getSession().clear();
			Criteria criteria = getSession().createCriteria(DocumentoDTO.class);
			addExampleRestrictions(documentoDTO, criteria, criteriaSearch,
					new StringBuilder(""), true, new String[] {});
			// rowCount over the example restrictions gives the number of matching documents, for
			// example 0 when none match.
			criteria.setProjection(Projections.rowCount());

			return Integer.parseInt(criteria.uniqueResult().toString());
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Actualizar tipo impresion documento.
	 * 
	 * @param idDocumentos
	 *            the id documentos
	 * @param soloAnexos
	 *            the solo anexos
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public void actualizarTipoImpresionDocumento(
			Collection<Long> idDocumentos, String soloAnexos)
			throws FacturacionException {
		try {
			// Nothing runs when the ids are null or empty or soloAnexos is null, and the method
			// reports no count in either case.
			if (idDocumentos != null && !idDocumentos.isEmpty()
					&& soloAnexos != null) {
				String sqlQuery = "update "
						+ DocumentoDTO.class.getName()
						+ " doc set doc.imprimeSoloAnexos =:imprimeSoloAnexos";

				sqlQuery += " where doc.id.codigoDocumento in (:idDocumentos)";
				// Only documents whose imprimeSoloAnexos is still null are changed, so once a
				// value is set this method never overwrites it.
				sqlQuery += " and doc.imprimeSoloAnexos is null";
				// The type filter is the string under codigo.tipo.documentosmx.factura, so listed
				// documents of any other type are left unchanged. Unlike the other updates, no
				// audit fields are set here.
				sqlQuery += " and doc.codigoTipoDocumento = :tipoDocumento";

				Query query = getSession().createQuery(sqlQuery);
				query.setParameter("imprimeSoloAnexos", soloAnexos);
				query.setParameterList("idDocumentos", idDocumentos);
				query.setParameter("tipoDocumento", FacturacionMessages
						.getString("codigo.tipo.documentosmx.factura"));

				query.executeUpdate();
			}
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Actualiza el tipo del documento.
	 * 
	 * @param idDocumentos
	 *            - ids de los documentos.
	 * @param tipoDocumento
	 *            - valor del nuevo tipo del documento.
	 * @param usuarioModificacion
	 * @return - Cantidad de documentos actualizados
	 * @throws FacturacionException
	 *             - error.
	 */
	public int actualizaTipoDocumento(Collection<Long> idDocumentos,
			String tipoDocumento, String usuarioModificacion)
			throws FacturacionException {
		try {
			int resultado = 0;
			// Returns 0 without a statement for null or empty ids or a null type; otherwise it
			// returns the database row count.
			if (idDocumentos == null || idDocumentos.isEmpty()
					|| tipoDocumento == null) {
				return resultado;
			}

			// Only codigoTipoDocumento and the two audit fields change, with the new type bound as
			// a string. As a bulk update it leaves already loaded instances stale.
			String sqlQuery = "update " + DocumentoDTO.class.getName()
					+ " doc set doc.codigoTipoDocumento =:tipoDocumentoNuevo";

			// Auditoria
			sqlQuery += ",doc.fechaModificacion = :fechaActual ";
			sqlQuery += ",doc.usuarioModificacion = :usuarioActual ";

			sqlQuery += " where doc.id.codigoDocumento in (:idDocumentos)";

			Query query = getSession().createQuery(sqlQuery);
			query.setParameter("tipoDocumentoNuevo", tipoDocumento);

			// Auditoria
			query.setParameter("usuarioActual", usuarioModificacion);
			query.setParameterList("idDocumentos", idDocumentos);
			query.setParameter("fechaActual", new Date(System.currentTimeMillis()));

			return query.executeUpdate();
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Metodo que obtiene la lista de documentos para firma electronica.
	 * 
	 * @param documento
	 *            the documento
	 * @param criteriaSearch
	 *            the criteria search
	 * @param pendientes
	 *            the pendientes
	 * @return Collection<DocumentoDTO>
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public Collection<DocumentoDTO> obtenerDocumentosPorFirmarTodos(DocumentoDTO documento,
			CriteriaSearch criteriaSearch, Boolean pendientes) throws FacturacionException {

		// Builds the same criteria as obtenerDocumentosPorFirmar but returns only the list,
		// without a SearchResultDTO.
		try {
			final Long codigoImpreso = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.impreso"));
			final Long codigoReimpreso = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.reimpreso"));
			final Long codigoImpresoAnulado = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.impresoanulado"));
			final Long codigoAnulado = Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.anulado"));
			final Long codigoAutorizadoSRI = Long
					.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.autorizado"));

			DetachedCriteria interno = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "doc1");
			interno.add(Restrictions.in("codigoEstado", new Object[] {
					codigoImpreso, codigoReimpreso, codigoAutorizadoSRI }));
			interno.add(Property.forName("doc.id.codigoCompania").eqProperty(
					"doc1.id.codigoCompania"));
			interno.add(Property.forName("doc.id.codigoDocumento").eqProperty(
					"doc1.codigoDocumento"));
			interno.setProjection(Projections.property("codigoDocumento"));
			Criterion criterion = Subqueries.propertyIn(
					"doc.id.codigoDocumento", interno);
			if (pendientes) {
				criterion = Subqueries.propertyNotIn("doc.id.codigoDocumento",
						interno);
			}

			DetachedCriteria internoAnulado = DetachedCriteria.forClass(
					DocumentoEstadoDTO.class, "doc2");
			internoAnulado.add(Restrictions.in("codigoEstado", new Object[] {
					codigoAnulado, codigoImpresoAnulado }));
			internoAnulado.add(Property.forName("doc.id.codigoCompania")
					.eqProperty("doc2.id.codigoCompania"));
			internoAnulado.add(Property.forName("doc.id.codigoDocumento")
					.eqProperty("doc2.codigoDocumento"));
			internoAnulado.setProjection(Projections.property("codigoDocumento"));
			Criterion criterionNoAnulado = Subqueries.propertyNotIn(
					"doc.id.codigoDocumento", internoAnulado);

			Criteria criteria = getSession().createCriteria(
					DocumentoDTO.class, "doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			criteria.add(criterion);
			criteria.add(criterionNoAnulado);

			// The count result is used only in the log message below.
			Integer tamanio = Integer.parseInt(criteria
					.setProjection(Projections.rowCount()).uniqueResult()
					.toString());
			LOG.info("tamanio : " + tamanio);

			criteria = getSession().createCriteria(DocumentoDTO.class, "doc");

			if (criteriaSearch == null) {
				addExampleRestrictions(documento, criteria,
						Boolean.TRUE.booleanValue(), new String[] {});
			} else {
				addExampleRestrictions(documento, criteria, criteriaSearch,
						new StringBuilder(""), Boolean.TRUE.booleanValue(),
						new String[] {});
			}
			addRelations(documento, criteria, Boolean.FALSE, new String[] {});
			establecerOrden(documento, criteria);
			criteria.add(criterion);
			criteria.add(criterionNoAnulado);

			// Even though a plain collection is returned, paging still applies when maxResults is
			// set, so the list may hold a single page.
			if (documento.getMaxResults() != null) {
				criteria.setFirstResult(documento.getFirstResult());
				criteria.setMaxResults(documento.getMaxResults());
			}

			return criteria.list();
		} catch (Exception e) {
			LOG.error("Error SIF: ", e);
			throw new FacturacionException(e);
		}
	}
}
