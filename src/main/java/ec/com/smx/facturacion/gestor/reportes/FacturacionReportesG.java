/*
 * Declares the billing reporting operations: date-range reports on registered users and sent
 * emails, a lookup of electronic emission points by IP address, and queries over contact audit
 * records.
 */
package ec.com.smx.facturacion.gestor.reportes;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.servicio.reportes.vo.DatosBitacoraContactoVo;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

public interface FacturacionReportesG {

		void obtenerUsuariosRegistrados(Date fechaInicio, Date fechaFin) throws FacturacionException;
		void obtenerListadoEnvioEmails(Date fechaInicio, Date fechaFin) throws FacturacionException;

		/**
		 * Obtiene un punto emision por su direcion ip
		 * @param ipAddress
		 * @throws FacturacionException
		 */
		Collection<PuntoEmisionDTO> obtenerPuntoEmisionElectronico(String ipAddress) throws FacturacionException;
		
		/**
		 * Returns one page of audit entries for the named application. first and max are the
		 * paging bounds, and range limits the audit timestamps.
		 */
		public SearchResultDTO<LogAuditoriaDTO> obtenerAuditoriaContactoPrincipal(String nombreAplicacion, int first,int max,RangeValue<Timestamp> range)throws AuditException;
		
		/**
		 * Returns the latest contact audit data for the document identified by company and
		 * document code, filtered by the porEnvio flag.
		 */
		public DatosBitacoraContactoVo getLastAuditoriaContacto(Integer codigoCompania, String codigoDocumento, Boolean porEnvio)throws AuditException;
		
		public LogAuditoriaContenidoDTO getContenidoAuditoria(Integer codigoContenido,Integer codigoAuditoria)throws AuditException;
}
