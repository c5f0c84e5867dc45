/*
 * Handles administrative billing data (discounts, states, taxes, billing concepts, parameters, ICA
 * records, concept price details, concept-to-work-area links and clients) by passing each request
 * to the persistence layer held in administradorP. Registration methods for discounts, states,
 * taxes, concepts, parameters, price details and work-area links first draw the next value from a
 * named sequence through getSequenceValue, write it into the DTO's id, and then persist. A tax
 * update first runs auditarDatosCompania, which compares the stored tax with the incoming one and
 * sends an audit log through servicioAditoriaG. Both collaborators are injected through setters
 * and must be set before any business method is called.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoAreaTrabajoTransaccionDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DescuentoDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.framework.common.util.ConverterUtil;

import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;

/**
 * 
 * Bean de sesion que maneja la logica de negocio para todo lo relacionado con
 * lo administrativo y configuracion del sistema.
 * 
 */
public class AdministradorGImpl implements AdministradorG {
	/* *
	 * Bloque de variables locales a la clase. *
	 */
	private AdministradorP administradorP;
	/**
	 * Audit service that receives the log built in auditarDatosCompania; it is only reached from
	 * actualizarImpuesto, so it must be set before that call.
	 */
	private ServicioG servicioAditoriaG;
	
	private static final Logger LOG = LogFacturacion.getLog();
	
	@Override
	public void actualizarDescuento(DescuentoDTO descuentoDTO) throws FacturacionException {
		// Discount updates go straight to persistence, with no audit step as taxes have.
		administradorP.actualizarDescuento(descuentoDTO);
	}
	
	@Override
	public void actualizarEstado(EstadoDTO estado) throws FacturacionException {
		// Enviar peticion al administrador P.
		administradorP.actualizarEstado(estado);
		
	}
	
	@Override
	public void actualizarImpuesto(ImpuestoDTO impuestoDTO) throws FacturacionException{
		// The audit must run before the update so that its lookup still reads the stored values.
		// With the order reversed, the new values would be compared with themselves and nothing
		// would be logged. If the audit throws, the update is never attempted.
		auditarDatosCompania(impuestoDTO);
		administradorP.actualizarImpuesto(impuestoDTO);
	}
	
	@Override
	public void eliminarDescuento(DescuentoDTO descuentoDTO) throws FacturacionException {
		administradorP.eliminarDescuento(descuentoDTO);
		
	}
	
	@Override
	public void eliminarEstado(EstadoDTO estado) throws FacturacionException {
		// Enviar peticion al administrador P.
		administradorP.eliminarEstado(estado);
		
	}
	
	@Override
	public void eliminarImpuesto(ImpuestoDTO impuestoDTO) throws FacturacionException {
		// Deleting a tax is not audited; only actualizarImpuesto compares and logs.
		administradorP.eliminarImpuesto(impuestoDTO);		
	}
	
	@Override
	public SearchResultDTO<DescuentoDTO> obtenerDescuentoByObjectPaged(DescuentoDTO descuento) throws FacturacionException {
		return administradorP.obtenerDescuentoByObjectPaged(descuento);
	}
	
	@Override
	public Collection<DescuentoDTO> obtenerDescuentos() throws FacturacionException {
		return administradorP.obtenerDescuentos();
	}
	
	@Override
	public Collection<EstadoDTO> obtenerEstadoByObject(EstadoDTO estado) throws FacturacionException {
		return  administradorP.obtenerEstadoByObject(estado);
		
	}
	
	@Override
	public SearchResultDTO<ImpuestoDTO> obtenerImpuestoByObjectPaged(ImpuestoDTO impuesto) throws FacturacionException {
		return administradorP.obtenerImpuestoByObjectPaged(impuesto);
	}
	
	@Override
	public Collection<ImpuestoDTO> obtenerImpuestos() throws FacturacionException {
		return administradorP.obtenerImpuestos();
	}
	
	@Override
	public void registrarDescuento(DescuentoDTO descuentoDTO) throws FacturacionException {
		// The sequence value comes back as a String and is converted to Long. A non-numeric value
		// raises NumberFormatException, which the catch below wraps. getId() must return a
		// non-null id object for the code to be set.
		try {
			// Obtener el siguiente valor de la secuencia
			final String codigoDescuento = this.getSequenceValue("SECFACDESCUENTO", "1");
			// Setear el valor en el objeto
			descuentoDTO.getId().setCodigoDescuento(Long.valueOf(codigoDescuento));
			// Enviar peticion al administrador de persistencia.
			administradorP.registrarDescuento(descuentoDTO);
		} 
		catch(Exception e) {
			LOG.error("Error SIF", e);
			// Any failure is rewrapped, including a FacturacionException from persistence, so
			// callers may receive a FacturacionException nested inside another.
			throw new FacturacionException(e);
		}
	}
	
	@Override
	public void registrarEstado(EstadoDTO estado) throws FacturacionException {
		try {
			// Obtener el siguiente valor de la secuencia
			final String codigoEstado = this.getSequenceValue("SECFACESTADO", "1");
			// Setear el valor en el objeto
			estado.getId().setCodigoEstado(Long.valueOf(codigoEstado));
			
			// Enviar Peticion al administrador de persistencia.
			administradorP.registrarEstado(estado);
			
		} catch(Exception e) {
			// Same flow as registrarDescuento: sequence value, then Long conversion into the state
			// id, then persistence; any failure is logged and wrapped.
			LOG.error("Error: ", e);
			throw new FacturacionException(e);
		}
		
	}
	
	@Override
	public void registrarImpuesto(ImpuestoDTO impuestoDTO) throws FacturacionException{
		try {
			// Obtener el siguiente valor de la secuencia
			final String codigoImpuesto = this.getSequenceValue("SECFACIMPUESTO", "4");
			// Setear el valor en el objeto
			impuestoDTO.getId().setCodigoImpuesto(Long.valueOf(codigoImpuesto));
			
			// Enviar Peticion al administrador de persistencia.
			administradorP.registrarImpuesto(impuestoDTO);
			
		} catch(Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Exposes the injected persistence collaborator that every method in this class delegates to.
	 */
	public AdministradorP getAdministradorP() {
		return administradorP;
	}
	
	/**
	 * @param administradorP
	 *            the administradorP to set
	 */
	public void setAdministradorP(AdministradorP administradorP) {
		this.administradorP = administradorP;
	}

	@Override
	public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(
			ClienteDTO cliente) throws FacturacionException {
		return administradorP.obtenerClienteByObjectPaged(cliente);
	}
	

	/**
	 * Returns raw Object[] rows exactly as persistence builds them; their column layout is defined
	 * there.
	 */
	@Override
	public Collection<Object[]> obtenerFormatoNegocio(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
		return administradorP.obtenerFormatoNegocio(conceptoAreaTrabajoTransaccionDTO);
	}
	
	@Override
	public void actualizarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO) throws FacturacionException {
		administradorP.actualizarConcepto(conceptoFacturacionDTO);
	}
	
	@Override
	public void eliminarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO) throws FacturacionException {
		administradorP.eliminarConcepto(conceptoFacturacionDTO);		
	}
	
	@Override
	public SearchResultDTO<ConceptoFacturacionDTO> obtenerConceptoByObjectPaged(ConceptoFacturacionDTO conceptoFacturacionDTO) throws FacturacionException {
		return administradorP.obtenerConceptoByObjectPaged(conceptoFacturacionDTO);
	}
	
	@Override
	public void registrarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO) throws FacturacionException {
		try {
		// Obtener el siguiente valor de la secuencia
			final String codigoConcepto = this.getSequenceValue("SECFACCONCEPTO", "1");
			// Setear el valor en el objeto
			conceptoFacturacionDTO.getId().setCodigoConcepto(Long.valueOf(codigoConcepto));
				
			// Enviar Peticion al administrador de persistencia.
			administradorP.registrarConcepto(conceptoFacturacionDTO);
				
		}catch(Exception e) {
				LOG.error("Error SIF", e);
				// Same sequence-then-persist flow, keyed by "SECFACCONCEPTO"; errors are logged
				// and wrapped.
				throw new FacturacionException(e);
		}
	}
	
	@Override
	public void actualizarParametro(ParametroDTO parametroDTO) throws FacturacionException {
		administradorP.actualizarParametro(parametroDTO);
	}
	
	@Override
	public void eliminarParametro(ParametroDTO parametroDTO) throws FacturacionException {
		administradorP.eliminarParametro(parametroDTO);		
	}
	
	@Override
	public SearchResultDTO<ParametroDTO> obtenerParametroByObjectPaged(ParametroDTO parametroDTO) throws FacturacionException {
		return administradorP.obtenerParametroByObjectPaged(parametroDTO);
	}
	
	@Override
	public ParametroDTO obtenerParametroPorNombre(String nombreParametro) throws FacturacionException {
		try {
			// Builds a search template with only the name set, so every other field is left at the
			// DTO's defaults when persistence filters.
			ParametroDTO parametroDTO = new ParametroDTO();
			parametroDTO.setNombreParametro(nombreParametro);
			SearchResultDTO<ParametroDTO> parametros = obtenerParametroByObjectPaged(parametroDTO);
			// The first result in iteration order is returned. If nothing matches, next() throws
			// NoSuchElementException, which is caught, logged and turned into null. Errors from
			// the search itself also end in null rather than an exception, so callers must check
			// for null.
			return parametros.getResults().iterator().next();
			}catch(Exception e) {
				LOG.error("Error SIF", e);	
			}
		return null;
	}
	
	@Override
	public void registrarParametro(ParametroDTO parametroDTO) throws FacturacionException {
		try {
		// Obtener el siguiente valor de la secuencia
			final String codigoParametro = this.getSequenceValue("SECFACPARAMETRO", "1");
			// Setear el valor en el objeto
			parametroDTO.getId().setCodigoParametro(Integer.valueOf(codigoParametro));
				
			// Enviar Peticion al administrador de persistencia.
			administradorP.registrarParametro(parametroDTO);
				
		}catch(Exception e) {
				LOG.error("Error SIF", e);
				throw new FacturacionException(e);
		}
	}
	
	@Override
	public SearchResultDTO<IcaDTO> obtenerIcaByObjectPaged(IcaDTO icaDTO) throws FacturacionException {
		return administradorP.obtenerIcaByObjectPaged(icaDTO);
	}
	
	@Override
	public void actualizarIca(IcaDTO icaDTO) throws FacturacionException {
		administradorP.actualizarIca(icaDTO);
	}
	
	@Override
	public void eliminarIca(IcaDTO icaDTO) throws FacturacionException {
		administradorP.eliminarIca(icaDTO);		
	}
	
	@Override
	public void registrarIca(IcaDTO icaDTO) throws FacturacionException {
		// No sequence value is drawn here, so the caller must already have filled in the ICA id
		// before registering.
		administradorP.registrarIca(icaDTO);
	}
	
	@Override
	public void actualizarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalle) throws FacturacionException {
		administradorP.actualizarDetalleConceptoPrecio(detalle);
	}
	
	@Override
	public void eliminarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalle) throws FacturacionException {
		administradorP.eliminarDetalleConceptoPrecio(detalle);		
	}
	
	@Override
	public SearchResultDTO<DetalleConceptoPrecioDTO> obtenerDetalleConceptoPrecioByObjectPaged(DetalleConceptoPrecioDTO detalle, CriteriaSearch criteria) throws FacturacionException {
		// The caller-supplied criteria object is passed along untouched, alongside the template
		// DTO.
		return administradorP.obtenerDetalleConceptoPrecioByObjectPaged(detalle, criteria);				
	}
	
	@Override
	public void registrarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalle) throws FacturacionException {
		// Obtener el siguiente valor de la secuencia
		final String codigoDetalleConcepto = this.getSequenceValue("SECFACDETCONCEPTOPRE", "1");
		// Setear el valor en el objeto
		detalle.getId().setCodigoDetallePrecio(Long.valueOf(codigoDetalleConcepto));
		
		administradorP.registrarDetalleConceptoPrecio(detalle);
	}



	@Override
	public String getSequenceValue(String sequenceName, String initValue) throws FacturacionException {
		// Every sequence-based registration goes through this method. It returns the raw String,
		// and each caller converts it to its own numeric type.
		return administradorP.getSequenceValue(sequenceName, initValue);
	}
	
	/**
	 * Metodo encargado de auditar los cambios del impuesto.
	 * 
	 * @param ImpuestoDTO
	 * @return void
	 * @throws FacturacionException
	 */
	public void auditarDatosCompania(ImpuestoDTO impuestoDTO) throws FacturacionException {
		try {
			// Template holding only the company and tax codes taken from the incoming DTO, used to
			// find the currently stored row.
			ImpuestoDTO impuestoTempl = new ImpuestoDTO();
			impuestoTempl.getId().setCodigoCompania(impuestoDTO.getId().getCodigoCompania());
			impuestoTempl.getId().setCodigoImpuesto(impuestoDTO.getId().getCodigoImpuesto());
			SearchResultDTO<ImpuestoDTO> impuestos = administradorP.obtenerImpuestoByObjectPaged(impuestoTempl);
			// If no stored tax matches, next() throws; the catch wraps it, and actualizarImpuesto
			// then skips the update. The incoming id must therefore name an existing tax.
			impuestoTempl = impuestos.getResults().iterator().next();
			
			// Creando objeto para logs de Auditoria
			final LogAuditoriaDTO logAuditoriaDTO = new LogAuditoriaDTO();
			// The audit header takes the company code from a constant, not from the tax being
			// changed.
			logAuditoriaDTO.getId().setCodigoCompania(FacturacionConstantes.codigoCompania);
			logAuditoriaDTO.setCodigoTipoLog(FacturacionConstantes.logParametroTributario);
			// The user and the content id both come from the incoming DTO, so the log records who
			// sent the change and the new tax name.
			logAuditoriaDTO.setUsuarioRegistro(impuestoDTO.getUserId());
			logAuditoriaDTO.setFechaRegistro(ConverterUtil.getCurrentDate());
			logAuditoriaDTO.setIdContenido(impuestoDTO.getNombre());
			logAuditoriaDTO.setContenidos(new HashSet<LogAuditoriaContenidoDTO>());
			logAuditoriaDTO.setSystemId(FacturacionMessages.getString("ec.com.smx.facturacion.idSistemaAUD"));
			// Creando objeto para logs de contenido de auditoria
			final LogAuditoriaContenidoDTO logAuditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
			logAuditoriaContenidoDTO.getId().setCodigoCompania(FacturacionConstantes.codigoCompania);
						
			// Plantilla para el registro de los cambios del impuesto en el XML.
		    String contenido = "<parametros>";
			LOG.info("anterior por {} actual {}", impuestoTempl.getPorcentaje(), impuestoDTO.getPorcentaje());
			// Calling equals on the incoming value means a null incoming percentage throws
			// NullPointerException, which ends up wrapped. Example: stored 12 and incoming 15 add
			// one parametro block with valorAnterior 12 and valorNuevo 15.
			if (!impuestoDTO.getPorcentaje().equals(impuestoTempl.getPorcentaje())) {
		    contenido += "<parametro>";
			contenido += "<descripcion>IMPUESTO TARIFA IVA</descripcion>";
			contenido += "<valorAnterior>" + impuestoTempl.getPorcentaje() + "</valorAnterior>";
			contenido += "<valorNuevo>" + impuestoDTO.getPorcentaje() + "</valorNuevo>";
		    contenido += "</parametro>";
			} 
			
			LOG.info("anterior nom {} actual {}", impuestoTempl.getNombre(), impuestoDTO.getNombre());
			// Same comparison for the name. A rename together with a rate change yields two
			// parametro blocks in one XML document.
			if (!impuestoDTO.getNombre().equals(impuestoTempl.getNombre())) {
				contenido += "<parametro>";
				contenido += "<descripcion>NOMBRE IMPUESTO IVA</descripcion>";
				contenido += "<valorAnterior>" + impuestoTempl.getNombre() + "</valorAnterior>";
				contenido += "<valorNuevo>" + impuestoDTO.getNombre() + "</valorNuevo>";
			    contenido += "</parametro>";
			} 
			
			contenido += "</parametros>";
			// getBytes() uses the platform default charset to encode the XML.
			logAuditoriaContenidoDTO.setXmlDatos(contenido.getBytes());
			// When neither value changed, contenido is exactly "<parametros></parametros>". The
			// content entry is then left out, the set stays empty, and the check below skips
			// creating the log.
			if (!"<parametros></parametros>".equals(contenido)) {
				logAuditoriaDTO.getContenidos().add(logAuditoriaContenidoDTO);
			}
			LOG.info("XML GENERADO, {}", contenido);
			
			// Creando el log 
			if (!logAuditoriaDTO.getContenidos().isEmpty()) {				
				// A log is written only when at least one change was found, so resaving identical
				// values produces no audit entry.
				servicioAditoriaG.crearLogAuditoria(logAuditoriaDTO);
			}
		} catch(Exception e) {
			// The exception is logged at info level before being wrapped and rethrown.
			LOG.info("Error SIF: {}", e);
			throw new FacturacionException(e);
		}
	}

	public ServicioG getServicioAditoriaG() {
		return servicioAditoriaG;
	}

	public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
	    // Must be set before actualizarImpuesto is called; otherwise auditarDatosCompania fails
	    // with a null service once a change is detected.
	    this.servicioAditoriaG = servicioAditoriaG;
	}

	@Override
	public void registrarConceptoareaTrabajo(Collection<ConceptoAreaTrabajoTransaccionDTO> conceptoAreaTrabajoTransaccionDTO)
			throws FacturacionException {
		
		// Each element gets its own sequence value and is persisted one at a time, in iteration
		// order. If one fails, the earlier elements have already been passed to persistence. There
		// is no try block here, so a parse error escapes as an unchecked NumberFormatException.
		for (ConceptoAreaTrabajoTransaccionDTO areasRegistro : conceptoAreaTrabajoTransaccionDTO) {
			// Obtener el siguiente valor de la secuencia
			final String codigoConcepto = administradorP.getSequenceValue("SECFACCONARETRA", "1");
			//Setear el valor en el objeto
			areasRegistro.getId().setSecuencial(Integer.parseInt(codigoConcepto));
			// Logs each assigned sequential so a row can be matched to its sequence value.
			LOG.info("secuencial: {}",codigoConcepto);
			// Enviar Peticion al administrador de persistencia.
			administradorP.registrarConceptoAreaTrabajo(areasRegistro);	
		}
	}

	@Override
	public void eliminarConceptoAreaTrabajo(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
			// Deletes a single link, while registration and update take collections.
			administradorP.eliminarConceptoAreaTrabajo(conceptoAreaTrabajoTransaccionDTO);
	}

	@Override
	public SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO> obtenerConceptoAreaTrabajoByObjectPaged(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
		return administradorP.obtenerConceptoAreaTrabajoByObjectPaged(conceptoAreaTrabajoTransaccionDTO);
	}

	@Override
	public void actualizarConceptoAreaTrabajo(
			Collection<ConceptoAreaTrabajoTransaccionDTO> conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
			// Each element is updated separately. An empty collection does nothing, and a null
			// collection throws NullPointerException when the loop starts.
			for (ConceptoAreaTrabajoTransaccionDTO conceptosAreasTrabajoActualizar : conceptoAreaTrabajoTransaccionDTO) {
				administradorP.actualizarConceptoAreaTrabajo(conceptosAreasTrabajoActualizar);			
			}
		
	}

	@Override
	public PaginacionEST<ClienteDTO> obtenerClientesHQL(ClienteDTO clienteDTO,
			Integer criterioBusqueda, Integer paginacionRangos, Integer paginacionI, 
			Integer paginacionF, Integer orden, Boolean tipoOrden) throws FacturacionException {
		// The search, paging range, start, end and ordering arguments are passed through
		// unchanged; their meaning is set by persistence.
		return administradorP.obtenerClientesHQL(clienteDTO, criterioBusqueda, paginacionRangos, 
				paginacionI, paginacionF, orden, tipoOrden);
	}


}
