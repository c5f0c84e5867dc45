/*
 * Declares the billing service's report and contact-audit queries: two date-range lookups that
 * return nothing to the caller, an emission-point lookup by a string, a paged audit search over a
 * timestamp range, and two audit reads keyed by a company id. The audit methods throw
 * AuditException and the others throw FacturacionException.
 */
package ec.com.smx.facturacion.servicio.reportes;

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

public interface FacturacionReportesS {

	/**
	 * This returns void, so whatever the range query produces is not handed back to the caller.
	 */
	public void findObtenerUsuariosRegistrados(Date inicio, Date fin) throws FacturacionException;
	
	public void findOtenerListadoEnvioEmails(Date inicio, Date fin) throws FacturacionException;
	
	public Collection<PuntoEmisionDTO> findObtenerPuntoEmisionElectronico(String ptoEmision) throws FacturacionException;

	public SearchResultDTO<LogAuditoriaDTO> findAuditoriaContactoPrincipal(String numAut, int firstResult, int maxResults, RangeValue<Timestamp> criteria) throws AuditException;

	public DatosBitacoraContactoVo findLastAuditoriaContacto(Integer pCompayId, String pIdentificacion, Boolean pLoadDetails) throws AuditException;
	
	public LogAuditoriaContenidoDTO findContenidoAuditoria(Integer pCompayId, Integer pIdAuditoria) throws AuditException;

}
