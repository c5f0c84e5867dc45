/*
 * Checks that the user who registered or will receive an incoming billing document is active on
 * exactly one emission point. For the registering user, it also copies that point's data, the SRI
 * establishment and the authorization onto the target document. Control goes in order: build a
 * user-emission-point filter, normalise the origin system, and query the audit service. Only in
 * the registering case does it then find an active establishment for the point's work area and the
 * single current authorization for that establishment's audit system. Failures surface as
 * FacturacionException, and a separate helper checks an internal origin-system code against a
 * reference catalog.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CatalogoValorID;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import java.util.Collection;
import org.slf4j.Logger;

public class IntegracionGImpl implements IntegracionG {
	
	
	/**
	 * Audit service behind all three lookups: user emission points, SRI establishments and
	 * authorizations.
	 */
	private ServicioG servicioAditoriaG;
	
	/**
	 * Gestor de las tablas de referencia
	 */
	private TablasReferenciaG tablasReferenciaGestor;
	
	/**
	 * Logger de la clase
	 */
	private static final Logger LOG = LogFacturacion.getLog();
	

	/**
	 * esUsuarioRegistro picks which user is checked; only when it is true is documentoDTO filled
	 * and numeroAutorizacion written back, otherwise the method only proves the user has exactly
	 * one valid emission point.
	 */
	private void validarUsuario(GestionarFacturaDTO documentoIntegracion,
			DocumentoDTO documentoDTO, boolean esUsuarioRegistro) throws FacturacionException {
		//Filtros de busquedas
		EstablecimientoSRIDTO establecimientoFiltro = null;
		// Declared outside the try so the finally block can clear it.
		UsuarioPuntoEmisionDTO usuarioPuntoEmisionFiltro = null;
		
		String estadoInactivo = CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO;
		
		//Filtros de busquedas
		AutorizacionDTO autorizacionFiltro = new AutorizacionDTO();	

		try {
			//Inicializacion de objetos
			usuarioPuntoEmisionFiltro = new UsuarioPuntoEmisionDTO();			
			// The company code comes from the control process, not from the document itself.
			usuarioPuntoEmisionFiltro.getId().setCodigoCompania(documentoIntegracion.getControlProceso().getCodigoCompania());
			
			// For example, with esUsuarioRegistro false the destination user is the one looked up.
			String usuario = (esUsuarioRegistro ? documentoIntegracion.getDocumentoIDTO().getUsuarioRegistro() : documentoIntegracion.getDocumentoIDTO().getUsuarioDestino() );
			
			// tabla catalogo valor 
			String sistemaOrigen = documentoIntegracion.getDocumentoIDTO().getSistemaOrigen();
			
			// A destination user of "0" is rejected only for the cyca and sistar origins; for any
			// other origin "0" goes on to the lookup as an ordinary user code.
			if(!esUsuarioRegistro && "0".equals(documentoIntegracion.getDocumentoIDTO().getUsuarioDestino()) &&
					(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(sistemaOrigen) ||
					 FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(sistemaOrigen))) {
				throw new FacturacionException("El campo Usuario Destino es obligatorio");
			}
			
			// The filter asks for this user in the billing system, in active state, on an emission
			// point in the included state.
			usuarioPuntoEmisionFiltro.getId().setUsuarioPuntoEmision(usuario);
			usuarioPuntoEmisionFiltro.getId().setSystemId(FacturacionConstantes.sistemaFacturacion);		
			usuarioPuntoEmisionFiltro.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			usuarioPuntoEmisionFiltro.setPuntoEmision(new PuntoEmisionDTO());
			usuarioPuntoEmisionFiltro.getPuntoEmision().setEstado(FacturacionConstantes.puntoEmisionEstadoIncluido);
			
			// The arri, importacion, facturacion and sic origins all collapse to sif, so for
			// example importacion is searched as sif; any other value passes through unchanged.
			if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.arri").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.importacion").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.facturacion").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic").equals(sistemaOrigen)){
				sistemaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif");
			}
			
			// The normalised value reaches obtenerSistemaOrigen, while the error text below still
			// shows the raw origin from the document.
			usuarioPuntoEmisionFiltro.setSistemaOrigen(obtenerSistemaOrigen(sistemaOrigen));
			
			// Label used only in error messages, for example " Registro u1".
			String nombreUsuario = (esUsuarioRegistro ? " Registro " : " Destino ");
			nombreUsuario = nombreUsuario + usuario;
			
			SearchResultDTO<UsuarioPuntoEmisionDTO> resultado = servicioAditoriaG.findUsuarioPuntoEmision(usuarioPuntoEmisionFiltro, null);
			
			// Zero matches and several matches both fail, so exactly one emission point per user
			// and origin is required.
			if(resultado.getResults().isEmpty()) {
				throw new FacturacionException("No hay un punto de emision valido para el usuario" + nombreUsuario);
			}else {
				if(resultado.getResults().size() > 1) {
					throw new FacturacionException("Usuario"+ nombreUsuario + " activo para mas de un punto de emision en " + documentoIntegracion.getDocumentoIDTO().getSistemaOrigen());
				}
			}
			LOG.info("Punto de emision obtenido, {}",usuarioPuntoEmisionFiltro.getId().getCodigoPuntoEmision());
			// Replaces the filter with the stored row, so every later read uses the found record.
			usuarioPuntoEmisionFiltro = resultado.getResults().iterator().next();
			
			if(esUsuarioRegistro){//si es usuario registro 
								
				//Resgistrar fecha de emision de la facttura si estado origen = INACTIVA
				if(documentoIntegracion.getDocumentoIDTO().getEstadoOrigen().equals(estadoInactivo)){
					// The emission date is set only when the source status equals the inactive
					// boolean constant, and it is derived from the matched emission point.
					documentoDTO.setFechaEmision(FacturacionUtil.obtenerFechaAlternaEmision(usuarioPuntoEmisionFiltro.getPuntoEmision()));
				}
				
				documentoDTO.setCodigoPuntoEmision(usuarioPuntoEmisionFiltro.getId().getCodigoPuntoEmision());
				documentoDTO.setCodigoAreaTrabajo(usuarioPuntoEmisionFiltro.getId().getCodigoAreaTrabajo());
				documentoDTO.setNpComprobanteElectronico(usuarioPuntoEmisionFiltro.getPuntoEmision().getComprobanteElectronico());
				
				
				// OBTENER ESTABLECIMIENTO
				establecimientoFiltro = new EstablecimientoSRIDTO();
				// The establishment is searched by the matched point's company and work area,
				// owned by the billing system id and active.
				establecimientoFiltro.getId().setCodigoCompania(usuarioPuntoEmisionFiltro.getId().getCodigoCompania());
				establecimientoFiltro.getId().setCodigoAreaTrabajo(usuarioPuntoEmisionFiltro.getId().getCodigoAreaTrabajo());
				establecimientoFiltro.setSystemIdPropietario(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
				establecimientoFiltro.setEsActivo(FacturacionConstantes.activo);
				
				
				Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG.findEstablecimientoSRI(establecimientoFiltro, null);
				
				// Only emptiness is checked here; if several establishments match, the first one
				// returned by the iterator is used.
				if(establecimientos.isEmpty()){
					throw new FacturacionException("Area de trabajo " + usuarioPuntoEmisionFiltro.getId().getCodigoAreaTrabajo() +" no autorizada por el SRI");
				}
	
				LOG.info("Establecimiento obtenido {}",establecimientoFiltro.getCodigoInternoSRI());				
				
				//OBTENER AUTORIZACION AUDITORIA												 			
				EstablecimientoSRIDTO establecimientoSRIDTO = establecimientos.iterator().next();
				autorizacionFiltro.getId().setCodigoCompania(establecimientoSRIDTO.getId().getCodigoCompania());
				// The authorization is looked up under the establishment's audit system id, which
				// is also stamped on the document below.
				autorizacionFiltro.setSystemId(establecimientoSRIDTO.getId().getSystemIdAuditoria());
				
				CriteriaSearch criteriaSearch = new CriteriaSearch();
				String[] estados = {FacturacionConstantes.autorizacionVigente, FacturacionConstantes.autorizacionVigenteNoReportada};
				// An IN condition on estado accepts either of the two current authorization
				// states.
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("estado", ComparatorTypeEnum.IN_COMPARATOR, estados));
				Collection<AutorizacionDTO> autorizaciones = servicioAditoriaG.findAutorizaciones(autorizacionFiltro, criteriaSearch);

				if(autorizaciones.isEmpty()) throw new FacturacionException("No hay una autorizacion valida para "
						.concat(establecimientoSRIDTO.getId().getSystemIdAuditoria()));
				// Exactly one current authorization must exist, mirroring the emission-point rule.
				if(autorizaciones.size() > 1) throw new FacturacionException("Hay mas de una autorizacion vigente");
				
				
				autorizacionFiltro = autorizaciones.iterator().next();
				LOG.info("Autorizacion obtenida {}",autorizacionFiltro.getId().getCodigoAutorizacion());
				
				documentoDTO.setCodigoAutorizacion(autorizacionFiltro.getId().getCodigoAutorizacion());
				documentoDTO.setSystemId(establecimientoSRIDTO.getId().getSystemIdAuditoria());
				// Writes into the integration DTO as well, so callers see the authorization number
				// there.
				documentoIntegracion.getDocumentoIDTO().setNumeroAutorizacion(autorizacionFiltro.getNumeroAutorizacion());
				
				
				resultado = null;
				autorizaciones = null;
				establecimientos = null;
			}
		}catch (FacturacionException e) {
			// Rethrown unchanged so domain messages are not wrapped twice; any other exception is
			// wrapped below.
			throw e;
		}
        catch (Exception e) {			
			throw new FacturacionException(e);
		}finally {
			establecimientoFiltro=null;
			usuarioPuntoEmisionFiltro = null;
		}
		
	}
	
	/*
	 * Validar sistema de origen
	 */
	private void validarSistemaOrigen(String sistemaOrigenInterno, String sistemaOrigen) throws Exception{
		CatalogoValorID sistemaOrigenFiltro = new CatalogoValorID();
		// The catalog type code is read from the message resources; Integer.valueOf throws
		// NumberFormatException if that text is not numeric.
		sistemaOrigenFiltro.setCodigoCatalogoTipo(Integer.valueOf(FacturacionMessages.getString("codigo.catalogo.sistemasOrigen")));
		sistemaOrigenFiltro.setCodigoCatalogoValor(sistemaOrigenInterno);
		// A null result means the internal code is not in the catalog; the message names the
		// caller's original origin value instead.
		if(tablasReferenciaGestor.findCatalogoValorById(sistemaOrigenFiltro) == null) {			
			throw new FacturacionException("Sistema origen ".concat(sistemaOrigen).concat(" erroneo"));
		}
	}
	
}
