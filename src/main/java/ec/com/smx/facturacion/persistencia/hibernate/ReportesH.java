/*
 * Builds one native SQL report of quantities and totals for each document over a calendar month,
 * optionally limited to one client. The inner query joins documents with their states and details,
 * sums detail quantity and total value per document, and numbers the rows with rownumber() over
 * the client code. The outer select wraps the inner query so that addEntity can map every column
 * to ReporteClienteDTO. Parameters are bound only after the string is complete, so every named
 * parameter appended to the text must also be set below.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;

import java.util.Calendar;
import java.util.Date;

import org.hibernate.SQLQuery;

public class ReportesH extends HibernateH {
	/**
	 * Obtiene la información para armar el reporte en cuestión. Se calcula de acuerdo a un cliente y un período de tiempo especificado
	 * @param tipoDocumento - {@link String}
	 * @param fecha - {@link Date}
	 * @param cliente - {@link ClienteDTO}
	 */
	public SearchResultDTO<ReporteClienteDTO> obtenerReportePerchas(String tipoDocumento, Date fecha, ClienteDTO cliente) throws FacturacionException{
		SearchResultDTO<ReporteClienteDTO> resultado = new SearchResultDTO<ReporteClienteDTO>();
		String cadenaSQL = "select * from (select rownumber()" +
		" over (order by doc.codigojde) as rownumber, " +
		"doc.codigoCliente as codigoCliente," +
		"doc.codigoDocumento as codigoDocumento," +
		"docest.codigoestado as codigoEstado, " +
		"doc.codigojde as codigoJDE,  " +
		"doc.nombreCliente as nombreCliente," +
		"doc.numDocumentoCliente as numDocumentoCliente," +
		"doc.direccionCliente as direccionCliente, " +
		"doc.porCobrar as porCobrar, " +
		"sum(det.cantidad) as cantidad," +
		"sum(det.valortotal) as valor from ";
		cadenaSQL += " sfactdocumento doc," +  
		"sfactdocumentoestado docest, " +  
		"sfactdetalledocumento det where";
		cadenaSQL += " doc.codigodocumento = det.codigodocumento and " +
		"doc.codigodocumento=docest.codigodocumento and " +
		"doc.codigotipodocumento=:codigoTipoDocumento and " +
		"docest.codigoestado = :codigoEstado " +
		"and doc.fecharegistro >:fechaInicio " +
		"and doc.fecharegistro<:fechaFinal and " +
		"doc.sistemaorigen=:sistemaorigen";
		// The parameter that carries the client code is named cadenaSQL. It is added only when the
		// client has a code, and the same test at the binding below must stay in step, or
		// Hibernate rejects the query for an unset parameter.
		if(cliente!=null && cliente.getCodigoJDE()!=null){
			cadenaSQL += " and doc.codigojde=:cadenaSQL";
		}
		//group by:
		cadenaSQL += " group by doc.codigoCliente,doc.codigoDocumento,docest.codigoestado,doc.nombreCliente,doc.numDocumentoCliente,doc.direccionCliente,doc.codigojde, doc.porCobrar" +
		" order by doc.codigojde) as temp";
		SQLQuery query = getSession().createSQLQuery(cadenaSQL);
		query.setParameter("codigoTipoDocumento",tipoDocumento);
		query.setParameter("sistemaorigen", FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep"));
		// Pre-invoicing documents are reported in the confirmed state, and every other document
		// type in the created state.
		if(FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon").equals(tipoDocumento)){
			query.setParameter("codigoEstado", FacturacionMessages.getString("codigo.estado.documento.confirmado"));
		} else{
			query.setParameter("codigoEstado", FacturacionMessages.getString("codigo.estado.documento.creado"));
		}
		if(cliente!=null && cliente.getCodigoJDE()!=null){
			query.setParameter("cadenaSQL", cliente.getCodigoJDE());
		}
		// Paging is applied only when the client supplies a first result.
		if(cliente!=null && cliente.getFirstResult()!=null){
			query.setFirstResult(cliente.getFirstResult());
			query.setMaxResults(cliente.getMaxResults());
		}
		
		// The range covers the whole month of fecha. For a date in a 30-day month, fechaInicio is
		// day 1 at 00:00:00 and fechaFinal is day 30 at 23:59:59, and the SQL compares against
		// both bounds with strict > and <.
		Calendar fechaInicio = Calendar.getInstance();
		fechaInicio.setTime(fecha);
		fechaInicio.set(Calendar.DAY_OF_MONTH,1);
		fechaInicio.set(Calendar.HOUR_OF_DAY, 00);
		fechaInicio.set(Calendar.MINUTE, 00);
		fechaInicio.set(Calendar.SECOND, 00);
		query.setParameter("fechaInicio" ,fechaInicio.getTime());
		
		Calendar fechaFinal = Calendar.getInstance();
		fechaFinal.setTime(fecha);
		fechaFinal.set(Calendar.DAY_OF_MONTH,fechaFinal.getActualMaximum(Calendar.DAY_OF_MONTH));
		fechaFinal.set(Calendar.HOUR_OF_DAY, 23);
		fechaFinal.set(Calendar.MINUTE, 59);
		fechaFinal.set(Calendar.SECOND, 59);
		query.setParameter("fechaFinal" ,fechaFinal.getTime());
		query.addEntity(ReporteClienteDTO.class);
		// Only the results list of the SearchResultDTO is filled.
		resultado.setResults(query.list());
		return resultado;
	}
}
