/* Stand-in for the maker's fiscal-audit library (auditoria): queries of the fiscal data and the fiscal audit log. */
package ec.com.smx.auditoria.gestor;

import java.util.Collection;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.auditoria.dto.TipoDocumentoSistemaDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;

/**
 * Servicio de auditoria fiscal: autorizaciones, establecimientos, puntos de emision, tipos de
 * documento, contadores fiscales y log de auditoria. Las busquedas usan la plantilla recibida:
 * devuelven los registros cuyas propiedades coinciden con las no nulas de la plantilla (y con los
 * criterios adicionales si los hay); las relaciones fijadas en la plantilla se cargan en los
 * resultados.
 */
public interface ServicioG {

	/**
	 * Registra un log de auditoria con sus contenidos; asigna el secuencial del log.
	 * @param logAuditoriaDTO log con sus contenidos
	 * @throws AuditoriaException si no se puede registrar
	 */
	void crearLogAuditoria(LogAuditoriaDTO logAuditoriaDTO) throws AuditoriaException;

	/**
	 * @param plantilla plantilla de busqueda
	 * @param criteriaSearch criterios adicionales (por ejemplo estado IN (VIG, VGN)); puede ser nulo
	 * @return las autorizaciones encontradas
	 * @throws AuditoriaException si la busqueda falla
	 */
	Collection<AutorizacionDTO> findAutorizaciones(AutorizacionDTO plantilla, CriteriaSearch criteriaSearch)
			throws AuditoriaException;

	/**
	 * @param plantilla plantilla de busqueda
	 * @param criteriaSearch criterios adicionales; puede ser nulo
	 * @return los contadores fiscales encontrados
	 * @throws AuditoriaException si la busqueda falla
	 */
	Collection<ContadorFiscalDTO> findContadorFiscal(ContadorFiscalDTO plantilla, CriteriaSearch criteriaSearch)
			throws AuditoriaException;

	/**
	 * @param plantilla plantilla de busqueda (con areaTrabajo fijada se carga el area de trabajo)
	 * @param criteriaSearch criterios adicionales; puede ser nulo
	 * @return los establecimientos encontrados
	 * @throws AuditoriaException si la busqueda falla
	 */
	Collection<EstablecimientoSRIDTO> findEstablecimientoSRI(EstablecimientoSRIDTO plantilla,
			CriteriaSearch criteriaSearch) throws AuditoriaException;

	/**
	 * @param plantilla plantilla de busqueda
	 * @param criteriaSearch criterios adicionales; puede ser nulo
	 * @return los tipos de documento habilitados encontrados
	 * @throws AuditoriaException si la busqueda falla
	 */
	Collection<TipoDocumentoSistemaDTO> findTipoDocumentoSistema(TipoDocumentoSistemaDTO plantilla,
			CriteriaSearch criteriaSearch) throws AuditoriaException;

	/**
	 * @param plantilla plantilla de busqueda (con puntoEmision fijado se filtra por sus propiedades y
	 *            se carga el punto de emision)
	 * @param criteriaSearch criterios adicionales; puede ser nulo
	 * @return las asignaciones encontradas y su numero
	 * @throws AuditoriaException si la busqueda falla
	 */
	SearchResultDTO<UsuarioPuntoEmisionDTO> findUsuarioPuntoEmision(UsuarioPuntoEmisionDTO plantilla,
			CriteriaSearch criteriaSearch) throws AuditoriaException;

	/**
	 * Entrega el siguiente secuencial del contador fiscal que corresponde a la plantilla.
	 * @param plantilla plantilla del contador (punto de emision, tipo de documento, permiteEmision)
	 * @return el contador, con el secuencial entregado en <code>contador</code>
	 * @throws AuditoriaException si no hay exactamente un contador que corresponda
	 * @see ServicioFiscalG#obtenerValorContadorFiscal(ContadorFiscalDTO)
	 */
	ContadorFiscalDTO obtenerValorContadorFiscal(ContadorFiscalDTO plantilla) throws AuditoriaException;
}
