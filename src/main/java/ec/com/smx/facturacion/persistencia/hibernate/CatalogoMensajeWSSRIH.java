/*
 * Looks up one web-service error message catalog entry by its error code, using an HQL query on
 * the current Hibernate session. obtenerMensajes builds the query text and a name-to-value map
 * side by side. It then hands both to asignarParametrosAConsulta, which binds every map entry to
 * the query. Any failure comes back wrapped in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.CatalogoMensajeWSSRIDTO;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.slf4j.Logger;

public class CatalogoMensajeWSSRIH extends HibernateH<CatalogoMensajeWSSRIDTO> {

	private static final Logger LOG = LogFacturacion.getLog();

    public CatalogoMensajeWSSRIDTO obtenerMensajes (String codigoError) throws FacturacionException {

		Query                          query                   = null;
		StringBuilder                  hqlQuery                = new StringBuilder();
		Map<String, Object>            parametrosRestricciones = new HashMap<String, Object>();
		// The DTO only holds the code; the bound value is read back from it, so the parameter
		// equals codigoError.
		CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();

		
		catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(codigoError);

        // Clearing detaches every entity the session holds, so the query reads rows from the
        // database instead of returning cached instances; unflushed changes on that session are
        // discarded.
        super.getSession().clear();
		try {
			hqlQuery.append("select catamen from ").append(CatalogoMensajeWSSRIDTO.class.getName()).append(" catamen ");
			hqlQuery.append(" where catamen.codigoErrorWSSRI = :pcodigoerror ");
			parametrosRestricciones.put("pcodigoerror", catalogoMensajeWSSRIDTO.getCodigoErrorWSSRI());
			
			query = super.getSession().createQuery(hqlQuery.toString());
			
			asignarParametrosAConsulta(query, parametrosRestricciones);
			
			// uniqueResult gives null when no row has the code, and throws, wrapped below, when
			// more than one row matches.
			return (CatalogoMensajeWSSRIDTO) query.uniqueResult();

		} catch (Exception e) {
			throw new FacturacionException(e);
		}

	}

	/**
	 * Binds each map entry by its name. An Object[] value becomes a list parameter, as an "in
	 * (:name)" clause needs; any other value, null included, is bound as a single value.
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
