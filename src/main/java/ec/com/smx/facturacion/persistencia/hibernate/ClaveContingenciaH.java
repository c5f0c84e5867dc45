/*
 * Finds the active contingency key with the lowest key code for one company, so among a company's
 * active keys the first by code is always the one chosen. The active state value comes from a
 * message resource rather than a literal. The query is built like the other lookups here: text and
 * parameter map are filled together, then bound by asignarParametrosAConsulta. Errors come back as
 * FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;

public class ClaveContingenciaH extends HibernateH<ClaveContingenciaDTO> {

    public ClaveContingenciaDTO obtenerClaveContingencia (Integer codigoCompania) throws FacturacionException {

		Query                          query                   = null;
		StringBuilder                  hqlQuery                = new StringBuilder();
		Map<String, Object>            parametrosRestricciones = new HashMap<String, Object>();
		ClaveContingenciaDTO           claveContingenciaDTO = new ClaveContingenciaDTO();
		
		// The DTO only carries the two filter values, state and company; both are read back from
		// it when the parameters are put in the map.
		claveContingenciaDTO.setEstado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.claves.contingencia.activo"));
		claveContingenciaDTO.getId().setCodigoCompania(codigoCompania);
		

        // Clearing detaches cached entities so the lookup sees current rows; pending unflushed
        // changes on the session are discarded.
        super.getSession().clear();
		try {
			hqlQuery.append("select clacont from ").append(ClaveContingenciaDTO.class.getName()).append(" clacont ");
			hqlQuery.append(" where clacont.estado = :pestado ");
			parametrosRestricciones.put("pestado", claveContingenciaDTO.getEstado());
			
			hqlQuery.append(" and clacont.id.codigoCompania = :pcodigocompania");
			parametrosRestricciones.put("pcodigocompania", claveContingenciaDTO.getId().getCodigoCompania());

			
			// The subquery picks the smallest codigoClaveContingencia among the same company's
			// active keys; with active codes 7, 3 and 9 the outer query returns the row with code
			// 3. Each subquery parameter has its own name, so the map holds four entries for two
			// distinct values.
			hqlQuery.append(" and clacont.id.codigoClaveContingencia = (select min(clacont1.id.codigoClaveContingencia) from ").append(ClaveContingenciaDTO.class.getName()).append(" clacont1 ");
			hqlQuery.append(" where clacont1.estado = :pestado1 ");
			parametrosRestricciones.put("pestado1", claveContingenciaDTO.getEstado());
			
			hqlQuery.append(" and clacont1.id.codigoCompania = :pcodigocompania1 )");
			parametrosRestricciones.put("pcodigocompania1", claveContingenciaDTO.getId().getCodigoCompania());

			
			query = super.getSession().createQuery(hqlQuery.toString());
			
			asignarParametrosAConsulta(query, parametrosRestricciones);
			
			// When the company has no active key the min subquery yields null, the outer
			// comparison matches nothing and null is returned.
			return (ClaveContingenciaDTO) query.uniqueResult();

		} catch (Exception e) {
			throw new FacturacionException(e);
		}

	}

	/**
	 * Same binding rule as the catalog lookup: Object[] values are bound as lists, all others as
	 * single values.
	 */
	public static void asignarParametrosAConsulta(Query query, Map<String, Object> restricciones) {
		Object valorParametro;
		for (String nombreParametro : restricciones.keySet()) {
			valorParametro = restricciones.get(nombreParametro);

			// los arreglos se asignan como lista de valores
			if (valorParametro instanceof Object[]) {
				query.setParameterList(nombreParametro, (Object[]) valorParametro);
				continue;
			}

			query.setParameter(nombreParametro, valorParametro);
		}
	}
}
