/*
 * Implements the report service by passing each call unchanged to a FacturacionReportesG, which is
 * held in one field and injected through its setter. No method adds validation, caching or
 * conversion. Arguments go through in the same order, and the delegate's results and exceptions
 * reach the caller as they are.
 */
package ec.com.smx.facturacion.servicio.reportes;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.gestor.reportes.FacturacionReportesG;
import ec.com.smx.facturacion.servicio.reportes.vo.DatosBitacoraContactoVo;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

public class FacturacionReportesSImpl implements FacturacionReportesS{
	
    /**
     * This field stays null until setFacturacionReportesG is called, so every service method
     * throws NullPointerException if it is used before injection.
     */
    private FacturacionReportesG facturacionReportesG;
    
    
    
	@Override
	public void findObtenerUsuariosRegistrados(Date inicio, Date fin) throws FacturacionException{
		// Anything the delegate returns is dropped here, because this method is void.
		this.facturacionReportesG.obtenerUsuariosRegistrados(inicio, fin);
	}
	
	@Override
	public void findOtenerListadoEnvioEmails(Date inicio, Date fin) throws FacturacionException{
		this.facturacionReportesG.obtenerListadoEnvioEmails(inicio, fin);
	}

	public FacturacionReportesG getFacturacionReportesG() {
		return facturacionReportesG;
	}

	public void setFacturacionReportesG(FacturacionReportesG facturacionReportesG) {
		this.facturacionReportesG = facturacionReportesG;
	}

	@Override
	public Collection<PuntoEmisionDTO> findObtenerPuntoEmisionElectronico( String tipoComprobante) throws FacturacionException {
		return facturacionReportesG.obtenerPuntoEmisionElectronico(tipoComprobante);
	}

	@Override
	public SearchResultDTO<LogAuditoriaDTO> findAuditoriaContactoPrincipal(String idcontenido, int firstResult, int maxResults, RangeValue<Timestamp> criteria) throws AuditException {
		// firstResult, maxResults and the timestamp range are passed as given, so the delegate
		// decides how paging bounds and the range are read.
		return facturacionReportesG.obtenerAuditoriaContactoPrincipal( idcontenido,firstResult, maxResults, criteria);
	}

	@Override
	public DatosBitacoraContactoVo findLastAuditoriaContacto(Integer pCompayId, String pIdentificacion, Boolean pLoadDetails) throws AuditException {
		return facturacionReportesG.getLastAuditoriaContacto(pCompayId, pIdentificacion, pLoadDetails);
	}

	@Override
	public LogAuditoriaContenidoDTO findContenidoAuditoria(Integer pCompayId, Integer pIdAuditoria) throws AuditException {
		return facturacionReportesG.getContenidoAuditoria(pCompayId, pIdAuditoria);
	}

}
