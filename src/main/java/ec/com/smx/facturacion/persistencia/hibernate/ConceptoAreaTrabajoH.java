/*
 * Reads concept-to-work-area transaction rows by key and lists the distinct work areas linked to
 * concepts, with area names and establishment abbreviations. Without a transaction code on the
 * filter DTO, the list covers every linked area. With one, it is narrowed to that transaction and
 * to the area state taken from the DTO's work area. Errors are wrapped in FacturacionException.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ConceptoAreaTrabajoTransaccionDTO;
import ec.com.smx.facturacion.dto.id.ConceptoAreaTrabajoTransaccionID;

import java.util.Collection;

import org.hibernate.SQLQuery;

public class ConceptoAreaTrabajoH extends HibernateH<ConceptoAreaTrabajoTransaccionDTO> {

	/**
	 * Returns null when no row has the key.
	 */
	public ConceptoAreaTrabajoTransaccionDTO findObjectById(ConceptoAreaTrabajoTransaccionID conceptoFactID)
			throws FacturacionException {
		try {
			ConceptoAreaTrabajoTransaccionDTO conceptoFactDTO = (ConceptoAreaTrabajoTransaccionDTO) getHibernateTemplate().get(
					ConceptoAreaTrabajoTransaccionDTO.class, conceptoFactID);
			return conceptoFactDTO;
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	 public Collection<Object[]> obtenerFormatoNegocio(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
	    	try {
	    	  // The inner joins require a matching work area, establishment city and
	    	  // establishment, so concept rows missing any of these are left out. Distinct
	    	  // collapses repeats of the same area.
	    	  String cadenaSQL = "select distinct  D.CODIGOAREATRABAJO, " + 
				"A.NOMBREAREATRABAJO, " + 
				"C.ABREVIATURAESTABLECIMIENTO " + 
	    	  "from SFACTCONARETRA D " + 
	    	  "INNER JOIN SSPCOTAREATRABAJO A  " + 
				"ON D.CODIGOCOMPANIA = A.CODIGOCOMPANIA AND D.CODIGOAREATRABAJO = A.CODIGOAREATRABAJO " + 
			  "INNER JOIN SSPCOTESTABLECIMIENTOCIUDAD B " + 
				"ON A.CODIGOCOMPANIA = B.CODIGOCOMPANIA AND A.CODIGOCIUDAD= B.CODIGOCIUDAD AND A.CODIGOESTABLECIMIENTO = B.CODIGOESTABLECIMIENTO " + 
	       "INNER JOIN SSPCOTESTABLECIMIENTO C " +
	         "ON  B.CODIGOCOMPANIA = C.CODIGOCOMPANIA " +
	            "AND B.CODIGOESTABLECIMIENTO = C.CODIGOESTABLECIMIENTO";
	    	  // The where clause and both bindings depend on the same null check, so they are
	    	  // added together or not at all. In the filtered case getAreaTrabajo() must not be
	    	  // null.
	    	  if(conceptoAreaTrabajoTransaccionDTO.getCodigoTransaccion()!=null){
			    	cadenaSQL = cadenaSQL + "  where A." + "estadoAreaTrabajo = :codigoEstadoTrabajo  and D.codigoTransaccion= :codigoTransaccion";
			    }
				SQLQuery query = getSession().createSQLQuery(cadenaSQL);
				if(conceptoAreaTrabajoTransaccionDTO.getCodigoTransaccion()!=null){
				 query.setParameter("codigoTransaccion",conceptoAreaTrabajoTransaccionDTO.getCodigoTransaccion());
				 query.setParameter("codigoEstadoTrabajo",conceptoAreaTrabajoTransaccionDTO.getAreaTrabajo().getEstadoAreaTrabajo());
				}
				 // Each row is an Object[] of area code, area name and establishment abbreviation,
				 // in select order.
				 return query.list();
			} catch (Exception e) {
				throw new FacturacionException(e);
			}
	    }
}
