/* Stand-in for the maker's fiscal-audit library (auditoria): searches of the fiscal data through the DAO
 * framework's dataGestor, the fiscal audit log, and the fiscal counters (delegated to ServicioFiscalG). */
package ec.com.smx.auditoria.gestor.impl;

import java.util.ArrayList;
import java.util.Collection;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.auditoria.dto.TipoDocumentoSistemaDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.auditoria.gestor.ServicioFiscalG;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

/**
 * Servicio de auditoria fiscal sobre las tablas AUD_*.
 */
public class ServicioGImpl implements ServicioG {

	/** Secuencia de los registros del log de auditoria fiscal. */
	public static final String SECUENCIA_LOG = "SECAUDLOGAUDITORIA";

	private DataGestor dataGestor;
	private ServicioFiscalG servicioFiscalG;
	private ISequenceDataBaseGestor sequenceDataBaseGestor;

	@Override
	public void crearLogAuditoria(LogAuditoriaDTO logAuditoriaDTO) throws AuditoriaException {
		try {
			Long secuencial = sequenceDataBaseGestor.getSequenceValue(null, SECUENCIA_LOG);
			logAuditoriaDTO.getId().setSecuencialLogAuditoria(secuencial);
			dataGestor.create(logAuditoriaDTO);
			int secuencialContenido = 0;
			if (logAuditoriaDTO.getContenidos() != null) {
				for (LogAuditoriaContenidoDTO contenido : logAuditoriaDTO.getContenidos()) {
					if (contenido.getId().getCodigoCompania() == null) {
						contenido.getId().setCodigoCompania(logAuditoriaDTO.getId().getCodigoCompania());
					}
					contenido.getId().setSecuencialLogAuditoria(secuencial);
					contenido.getId().setSecuencialContenido(Integer.valueOf(++secuencialContenido));
					dataGestor.create(contenido);
				}
			}
		} catch (RuntimeException e) {
			throw new AuditoriaException("No se pudo registrar el log de auditoria: " + e.getMessage(), e);
		}
	}

	@Override
	public Collection<AutorizacionDTO> findAutorizaciones(AutorizacionDTO plantilla, CriteriaSearch criteriaSearch)
			throws AuditoriaException {
		return buscar(plantilla, criteriaSearch);
	}

	@Override
	public Collection<ContadorFiscalDTO> findContadorFiscal(ContadorFiscalDTO plantilla, CriteriaSearch criteriaSearch)
			throws AuditoriaException {
		return buscar(plantilla, criteriaSearch);
	}

	@Override
	public Collection<EstablecimientoSRIDTO> findEstablecimientoSRI(EstablecimientoSRIDTO plantilla,
			CriteriaSearch criteriaSearch) throws AuditoriaException {
		return buscar(plantilla, criteriaSearch);
	}

	@Override
	public Collection<TipoDocumentoSistemaDTO> findTipoDocumentoSistema(TipoDocumentoSistemaDTO plantilla,
			CriteriaSearch criteriaSearch) throws AuditoriaException {
		return buscar(plantilla, criteriaSearch);
	}

	@Override
	public SearchResultDTO<UsuarioPuntoEmisionDTO> findUsuarioPuntoEmision(UsuarioPuntoEmisionDTO plantilla,
			CriteriaSearch criteriaSearch) throws AuditoriaException {
		Collection<UsuarioPuntoEmisionDTO> resultados = buscar(plantilla, criteriaSearch);
		SearchResultDTO<UsuarioPuntoEmisionDTO> resultado = new SearchResultDTO<UsuarioPuntoEmisionDTO>();
		resultado.setResults(resultados);
		resultado.setCountResults(Long.valueOf(resultados.size()));
		return resultado;
	}

	@Override
	public ContadorFiscalDTO obtenerValorContadorFiscal(ContadorFiscalDTO plantilla) throws AuditoriaException {
		return servicioFiscalG.obtenerValorContadorFiscal(plantilla);
	}

	/**
	 * Busca por plantilla con el dataGestor; los criterios adicionales se fijan en la plantilla.
	 */
	private <E extends SearchDTO> Collection<E> buscar(E plantilla, CriteriaSearch criteriaSearch)
			throws AuditoriaException {
		try {
			if (criteriaSearch != null) {
				plantilla.setCriteriaSearch(criteriaSearch);
			}
			Collection<E> resultados = dataGestor.findObjects(plantilla);
			return resultados == null ? new ArrayList<E>() : resultados;
		} catch (RuntimeException e) {
			throw new AuditoriaException("Error en la busqueda de " + plantilla.getClass().getSimpleName() + ": "
					+ e.getMessage(), e);
		}
	}

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public ServicioFiscalG getServicioFiscalG() {
		return servicioFiscalG;
	}

	public void setServicioFiscalG(ServicioFiscalG servicioFiscalG) {
		this.servicioFiscalG = servicioFiscalG;
	}

	public ISequenceDataBaseGestor getSequenceDataBaseGestor() {
		return sequenceDataBaseGestor;
	}

	public void setSequenceDataBaseGestor(ISequenceDataBaseGestor sequenceDataBaseGestor) {
		this.sequenceDataBaseGestor = sequenceDataBaseGestor;
	}
}
