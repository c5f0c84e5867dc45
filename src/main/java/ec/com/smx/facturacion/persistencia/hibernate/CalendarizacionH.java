/*
 * Runs two calendarization queries. A native SQL query lists clients with calendarized documents
 * outside the annulled state, mapped onto ReporteClienteDTO and filtered by optional fields of a
 * DocumentoDTO. An HQL query loads calendarization entities for a company, optionally fetching the
 * document and its client and filtering by document state and client code. In both, each optional
 * filter is appended to the query text and then bound under the same condition, so the two blocks
 * must change together.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.SQLQuery;

public class CalendarizacionH extends HibernateH<CalendarizacionDTO> {
	
	public Collection<ReporteClienteDTO> obtenerClientesCalendarizacion(DocumentoDTO documento) throws FacturacionException{
		try{
			
			// The constant columns (zeros and '1') fill the rest of the ReporteClienteDTO mapping
			// so addEntity can build each object; only the client and document columns carry real
			// data.
			String cadenaSQL = "select cliente.codigoCliente as codigoCliente,doc.numDocumentoCliente AS numDocumentoCliente,cliente.codigoJDE as codigoJDE, doc.nombreCliente as nombreCliente, doc.direccionCliente as direccionCliente, 0 as cantidad, 0 as valor, 0 as codigoEstado, 0 as codigoDocumento,'1' as porCobrar" +
								" from SFACTCLIENTE cliente INNER JOIN SFACTDOCUMENTO doc ON cliente.codigoCliente = doc.codigoCliente";
			cadenaSQL += " INNER JOIN SFACTCALENDARIZACION cal ON  cal.codigoDocumento = doc.codigoDocumento";
			cadenaSQL += " AND cal.codigoCompania = doc.codigoCompania";
			// "1 = 1" lets every optional filter below start with "and", whichever subset is
			// present.
			cadenaSQL += " where 1 = 1 ";
			
			if (documento.getCodigoTipoDocumento() != null){
				cadenaSQL += " and doc.codigoTipoDocumento= :codigoTipoDocumento";
			}
			
			if (documento.getNumDocumentoCliente() != null){
				// LIKE uses the value exactly as given, so the caller supplies any wildcards; for
				// example, "0991%" matches document numbers starting with 0991.
				cadenaSQL += " and doc.numDocumentoCliente like :numeroDocumento";
			}
			
			if (documento.getNombreCliente() != null){
				cadenaSQL += " and doc.nombreCliente like :nombreCliente";
			}
			
			// getId() is dereferenced without a check, so the document must carry an id object
			// even when no code is set in it.
			if (documento.getId().getCodigoDocumento() != null){
				cadenaSQL += " and doc.codigoDocumento = :codigoDocumento";
			}
			
			if (documento.getCliente() != null && documento.getCliente().getCodigoJDE() != null){
				cadenaSQL += " and cliente.codigoJDE = :codigoJDE";
			}
			if (documento.getCliente() != null && documento.getCliente().getEstado() != null){
				cadenaSQL += " and cliente.estado = :estado";
			}

			// The annulled-state exclusion is always applied. Its code is read from the message
			// resources and parsed as Long, so a non-numeric value fails with
			// NumberFormatException, wrapped below.
			cadenaSQL += " and doc.codigoEstado<> :estadoAnulado";
			// Each combination of client, document number, JDE code, name and address appears
			// once, even when several calendarized documents share it.
			cadenaSQL += " GROUP BY cliente.codigoCliente,doc.numDocumentoCliente,cliente.codigoJDE, doc.nombreCliente, doc.direccionCliente";
			
			SQLQuery query	= getSession().createSQLQuery(cadenaSQL);
			
			if (documento.getNumDocumentoCliente() != null){				
				query.setParameter("numeroDocumento",documento.getNumDocumentoCliente());
			}
			
			if (documento.getNombreCliente() != null){				
				query.setParameter("nombreCliente",documento.getNombreCliente());
			}
			
			if (documento.getId().getCodigoDocumento() != null){
				query.setParameter("codigoDocumento", documento.getId().getCodigoDocumento());
			}
			
			if (documento.getCliente() != null && documento.getCliente().getEstado() !=null){
				query.setParameter("estado",documento.getCliente().getEstado());
			}
			
			if (documento.getCliente() != null && documento.getCliente().getCodigoJDE() !=null){
				query.setParameter("codigoJDE",documento.getCliente().getCodigoJDE());
			}
			if(documento.getCodigoTipoDocumento() != null){
				query.setParameter("codigoTipoDocumento", documento.getCodigoTipoDocumento());
			}
			
			query.setParameter("estadoAnulado", Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));
			
			query.addEntity(ReporteClienteDTO.class);
			
			return query.list();
			
		}catch(Exception e){
			throw new FacturacionException(e);
		}
		
	}
	
	public Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados(CalendarizacionDTO calendarizacion) throws FacturacionException{
		StringBuilder cadenaSQL 		= null;	
		Query query						= null;
		// Clearing the session detaches every entity it holds, so the results are loaded fresh,
		// and any unflushed changes pending in that session are dropped.
		getSession().clear();
		try{
			cadenaSQL = new StringBuilder();
			cadenaSQL.append("select cal from ").append(CalendarizacionDTO.class.getName()).append(" cal ");
			// The document is join-fetched only when a document is given; the client join also
			// requires that document's client to be set.
			if (calendarizacion.getDocumento() != null){
				cadenaSQL.append("left join fetch cal.documento doc ");
				
				if(calendarizacion.getDocumento().getCliente() != null){
					cadenaSQL.append("left join fetch doc.cliente cli ");
				}
			}
			
			cadenaSQL.append("where ");
			cadenaSQL.append("cal.id.codigoCompania = :pCodigoCompania ");
			
			// These conditions use the doc alias, which exists only when the document join above
			// was added, hence the same null check.
			if (calendarizacion.getDocumento() != null){
				if (calendarizacion.getDocumento().getCodigoEstado() != null){
					// Excludes whatever state code the caller passes, not a fixed annulled code.
					cadenaSQL.append(" and doc.codigoEstado <> :pCodigoEstado ");
				}
				
				if (calendarizacion.getDocumento().getCodigoCliente() != null){
					cadenaSQL.append("and doc.codigoCliente = :pCodigoCliente ");
				}
			}
			
			query = getSession().createQuery(cadenaSQL.toString());
			
			// The company is always bound, so the calendarization must carry an id; a null id
			// fails here and is wrapped in FacturacionException.
			query.setParameter("pCodigoCompania", calendarizacion.getId().getCodigoCompania());
			
			if (calendarizacion.getDocumento() != null){
				if (calendarizacion.getDocumento().getCodigoEstado() != null){
					query.setParameter("pCodigoEstado", calendarizacion.getDocumento().getCodigoEstado());
				}
				
				if (calendarizacion.getDocumento().getCodigoCliente() != null){
					query.setParameter("pCodigoCliente", calendarizacion.getDocumento().getCodigoCliente());
				}
			}
			
			return query.list();
		}catch (Exception e) {
			throw new FacturacionException(e);
		}
	}
		
}
