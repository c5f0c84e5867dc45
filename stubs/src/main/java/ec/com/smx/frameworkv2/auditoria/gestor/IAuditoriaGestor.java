/* Stand-in for the maker's framework library, version 2 (frameworkv2): audit log of entity changes. */
package ec.com.smx.frameworkv2.auditoria.gestor;

import java.sql.Timestamp;
import java.util.Collection;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

/**
 * Registra y consulta los cambios de las entidades auditadas. Cada cambio es un
 * {@link LogAuditoriaDTO} identificado por compania y secuencial, con un contenido XML:
 *
 * <pre>
 * &lt;auditoria&gt;
 *   &lt;cabecera&gt;&lt;entidad/&gt;&lt;sistema/&gt;&lt;acceso/&gt;&lt;definicion/&gt;&lt;/cabecera&gt;
 *   &lt;detallesActualizados&gt;
 *     &lt;caracteristica&gt;
 *       &lt;campo&gt;&lt;nombre&gt;emailPrincipal&lt;/nombre&gt;&lt;valorAnterior/&gt;&lt;valorNuevo/&gt;&lt;/campo&gt; ...
 *     &lt;/caracteristica&gt;
 *   &lt;/detallesActualizados&gt;
 * &lt;/auditoria&gt;
 * </pre>
 */
public interface IAuditoriaGestor {

	/**
	 * Toma la fotografia de un objeto: sus propiedades simples (texto, numeros, fechas, logicos).
	 * @param codigoCompania compania
	 * @param codigoSistema sistema del objeto
	 * @param codigoAcceso opcion de menu desde la que se modifica
	 * @param definicionId definicion de auditoria
	 * @param objeto objeto auditado
	 * @return la fotografia
	 * @throws AuditException si el objeto es nulo o no se pueden leer sus propiedades
	 */
	AuditStructure obtenerObjetoAuditable(Integer codigoCompania, String codigoSistema, String codigoAcceso,
			String definicionId, Object objeto) throws AuditException;

	/**
	 * Registra un cambio comparando dos fotografias del mismo objeto.
	 * @param codigoCompania compania
	 * @param idContenido identificador de la instancia auditada (por ejemplo "1,LOC,25")
	 * @param codigoTipoLog tipo de log
	 * @param descripcion descripcion del cambio; puede ser nula
	 * @param objetoActual fotografia despues del cambio
	 * @param objetoAnterior fotografia antes del cambio; puede ser nula (alta)
	 * @param usuarioRegistro usuario que hace el cambio
	 * @param soloCambios si es TRUE se registran solo los campos modificados y nada si no hay cambios
	 * @throws AuditException si no se puede registrar
	 */
	void registrarLogAuditoria(Integer codigoCompania, String idContenido, Integer codigoTipoLog, String descripcion,
			AuditStructure objetoActual, AuditStructure objetoAnterior, String usuarioRegistro, Boolean soloCambios)
			throws AuditException;

	/**
	 * Historial de cambios de una instancia, del mas reciente al mas antiguo, paginado.
	 * @param codigoCompania compania
	 * @param idContenido identificador de la instancia auditada
	 * @param maxResults tamanio de la pagina (0 o menos: sin limite)
	 * @param firstResult primer registro de la pagina
	 * @param codigoTipoLog tipo de log; nulo para todos
	 * @param rangoFechas rango de fechas de registro; nulo o con limites nulos para no limitar
	 * @return la pagina de registros (con el usuario que registro) y el total
	 * @throws AuditException si la consulta falla
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(int codigoCompania, String idContenido, int maxResults,
			int firstResult, Integer codigoTipoLog, RangeValue<Timestamp> rangoFechas) throws AuditException;

	/**
	 * @param codigoCompania compania
	 * @param idContenido identificador de la instancia auditada
	 * @param cargarDetalle si es TRUE se cargan los contenidos del registro
	 * @return el cambio mas reciente de la instancia (con el usuario que registro), o null
	 * @throws AuditException si la consulta falla
	 */
	LogAuditoriaDTO findEntityChangeHistoryLast(Integer codigoCompania, String idContenido, Boolean cargarDetalle)
			throws AuditException;

	/**
	 * @param codigoCompania compania
	 * @param secuencialLogAuditoria secuencial del registro
	 * @return los contenidos del registro
	 * @throws AuditException si la consulta falla
	 */
	Collection<LogAuditoriaContenidoDTO> getLogAuditContent(Integer codigoCompania, Integer secuencialLogAuditoria)
			throws AuditException;
}
