/*
 * Forwards each billing persistence operation (clients, documents and their detail lines, annexes,
 * states, taxes, interface records, relations, authorizations, scheduling, extra info and reports)
 * to one of several Hibernate-backed helper objects that are injected through setters. The flow is
 * always caller, then this class, then one helper call, except in registrarDocumento, which makes
 * two writes in sequence. Many methods catch HibernateDAOException, log it and rethrow it wrapped
 * in FacturacionException. The other methods return the helper's result directly, so their
 * exceptions reach the caller unwrapped and are not logged here. Some methods reach a helper
 * through its getter and others read the field directly, but both read the same field.
 */
package ec.com.smx.facturacion.persistencia;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.DocumentoImpuestoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;
import ec.com.smx.facturacion.persistencia.hibernate.AnexoDetalleDocumentoH;
import ec.com.smx.facturacion.persistencia.hibernate.AutorizacionDocumentoEstadoH;
import ec.com.smx.facturacion.persistencia.hibernate.CalendarizacionH;
import ec.com.smx.facturacion.persistencia.hibernate.ClienteH;
import ec.com.smx.facturacion.persistencia.hibernate.ConceptoAreaTrabajoH;
import ec.com.smx.facturacion.persistencia.hibernate.DetalleDocumentoEstadoH;
import ec.com.smx.facturacion.persistencia.hibernate.DetalleDocumentoH;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoEstadoH;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoH;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoImpuestoH;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoInfoAdicionalH;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoInterfazH;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoRelacionH;
import ec.com.smx.facturacion.persistencia.hibernate.MigracionClienteH;
import ec.com.smx.facturacion.persistencia.hibernate.ReportesH;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import java.util.Collection;
import java.util.Date;

import org.slf4j.Logger;

public class FacturacionPImpl implements FacturacionP{

	/**
	 * Helper references are filled by the setters lower in the class. A method whose helper was
	 * never set fails with NullPointerException on its first call.
	 */
	private AnexoDetalleDocumentoH anexoDetalleDocumentoH;
	/**
	 * Used for client create, update, delete and paged search, and also for the
	 * getPerfilFuncionario profile lookup.
	 */
	private ClienteH clienteFactH;
	private ConceptoAreaTrabajoH conceptoAreaTrabajoH;
	private DetalleDocumentoH detalleDocumentoH;
	private DocumentoEstadoH documentoEstadoH;
	/**
	 * Handles most document work: single-object CRUD, paged and unpaged searches, totals, counts
	 * and the bulk updates that take a collection of document ids.
	 */
	private DocumentoH documentoH;
	private DocumentoImpuestoH documentoImpuestoH;
	private DocumentoInterfazH documentoInterfazH;
	private DocumentoRelacionH documentoRelacionH;
	private AutorizacionDocumentoEstadoH autorizacionDocumentoEstadoH;
	private MigracionClienteH migracionClienteH;
	private DetalleDocumentoEstadoH detalleDocumentoEstadoH;
	private CalendarizacionH calendarizacionH;
	private ReportesH reportesH;
	private DocumentoInfoAdicionalH documentoInfoAdicionalH;
	

	/**
	 * Updates the client through the generic actualizarObjeto. A HibernateDAOException is logged
	 * as "Error SIF" and rethrown as FacturacionException with the original as its cause, so
	 * callers only need to handle the billing exception.
	 */
	@Override
	public void actualizarCliente(ClienteDTO cliente)
			throws FacturacionException {
		try {
			clienteFactH.actualizarObjeto(cliente);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	@Override
	public void actualizarDocumento(DocumentoDTO documento)
			throws FacturacionException {
		try {
			getDocumentoH().actualizarObjeto(documento);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
		
	}
	
	/**
	 * There is no try/catch here, so anything actualizarDocumentos throws reaches the caller
	 * unchanged and nothing is logged at this level.
	 */
	@Override
	public void actualizarDocumentos(Collection<DocumentoDTO> documentos) throws FacturacionException {
		 documentoH.actualizarDocumentos(documentos);
	} 

	/**
	 * Deletes the given annex through the generic eliminarObjeto. The logging and wrapping are the
	 * same as in the other single-object writes.
	 */
	@Override
	public void eliminarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDetalle)
			throws FacturacionException {
		try {
			getAnexoDetalleDocumentoH().eliminarObjeto(anexoDetalle);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
		
	}

	@Override
	public void eliminarCliente(ClienteDTO cliente) throws FacturacionException {
		try {
			clienteFactH.eliminarObjeto(cliente) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}	
	}
	
	/**
	 * Returns the helper's int without change. There is no wrapping or logging, unlike the
	 * single-object delete methods.
	 */
	@Override
	public int eliminarDetDocumentoByDocumento(Long codigoDocumento) throws FacturacionException {
		return getDetalleDocumentoH().eliminarDetDocumentoByDocumento(codigoDocumento);
	}

	@Override
	public void eliminarDocumento(DocumentoDTO documento)
			throws FacturacionException {
		try {
			getDocumentoH().eliminarObjeto(documento);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * All three filter values are passed in the same order. How a null estado or fecha is treated
	 * is decided by the helper.
	 */
	@Override
	public int eliminarDocumentoEstadoByDocumento(Long codigoDocumento, Long codigoEstado, Date fechaImpresion) throws FacturacionException {
		return documentoEstadoH.eliminarDocumentoEstadoByDocumento(codigoDocumento,codigoEstado, fechaImpresion);
	}

	/**
	 * The annex DTO serves as the example object for findPagedResults. No CriteriaSearch is
	 * passed, so only the helper's default criteria apply.
	 */
	@Override
	public SearchResultDTO<AnexoDetalleDocumentoDTO> obtenerAnexoDetDocumentoByObject(
			AnexoDetalleDocumentoDTO anexoDetalle) throws FacturacionException {
		try {
			return getAnexoDetalleDocumentoH().findPagedResults(anexoDetalle);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Here the criteria is passed as given, with no null check. Compare
	 * obtenerDocumentoInterfazByObjectPaged, which changes overload when the criteria is null.
	 */
	@Override
	public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(
			ClienteDTO cliente, CriteriaSearch criteria)
			throws FacturacionException {
		try {
			return clienteFactH.findPagedResults(cliente, criteria);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * This overload goes through the getter and has no try/catch. The overload below catches
	 * HibernateDAOException but does not log it.
	 */
	@Override
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO detalle) throws FacturacionException {
		return getDetalleDocumentoH().findByObject(detalle);
	}

	@Override
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO detalle, CriteriaSearch criteriaSearch)
			throws FacturacionException {
		try {
			// Reads detalleDocumentoH directly rather than through getDetalleDocumentoH; both read
			// the same field.
			return detalleDocumentoH.findBySimpleCriteriaQuery(detalle, criteriaSearch);
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}
	}

	/**
	 * Returns an unpaged collection filtered by the example document and criteria, with no
	 * wrapping or logging of failures.
	 */
	@Override
	public Collection<DocumentoDTO> obtenerDocumentoByObject(
			DocumentoDTO documento, CriteriaSearch criteriaSearch)
			throws FacturacionException {
		return getDocumentoH().findByObject(documento, criteriaSearch);
	}

	/**
	 * Catches every Exception, not only HibernateDAOException, so runtime failures inside
	 * findDocumentos (a NullPointerException, for example) are also logged and wrapped. The
	 * excluir flag is passed through untouched.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentoByObjectPaged(
			DocumentoDTO documento, CriteriaSearch criteriaSearch, Boolean excluir)
			throws FacturacionException {
		try {
			return getDocumentoH().findDocumentos(documento, criteriaSearch, excluir);
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Like obtenerDocumentoByObjectPaged, this catches every Exception, but it does not log before
	 * wrapping.
	 */
	@Override
	public SearchResultDTO<CalendarizacionDTO> obtenerCalendarizacionByObjectPaged(
			CalendarizacionDTO calendarizacion, CriteriaSearch criteriaSearch)
			throws FacturacionException {
		try {
			return calendarizacionH.findPagedResults(calendarizacion, criteriaSearch);
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

	@Override
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentoInterfazByObjectPaged(
			DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteriaSearch) throws FacturacionException {
		try {
			// A null criteria selects the one-argument findPagedResults, so callers may leave the
			// criteria out. Any non-null criteria goes to the two-argument overload below.
			if(criteriaSearch == null) {
				return getDocumentoInterfazH().findPagedResults(documentoInterfazDTO);
			}
			return getDocumentoInterfazH().findPagedResults(documentoInterfazDTO, criteriaSearch);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * The range query is made by the helper. This method adds no null handling for criteria and no
	 * exception wrapping.
	 */
	@Override
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentosPorRangoSecuenciaByObjectPaged(DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteriaSearch) throws FacturacionException {
		return getDocumentoInterfazH().obtenerDocumentosPorRangoSecuencia(documentoInterfazDTO, criteriaSearch);
	}

	@Override
	public SearchResultDTO<DocumentoRelacionDTO> obtenerDocumentoRelacionByObjectPaged(
			DocumentoRelacionDTO documentoRelacionDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {
		try {
		// Uses the same null-criteria switch as obtenerDocumentoInterfazByObjectPaged: null goes
		// to the one-argument overload, anything else to the criteria overload.
		if(criteriaSearch == null) {
			return getDocumentoRelacionH().findPagedResults(documentoRelacionDTO);
		}
		return getDocumentoRelacionH().findPagedResults(documentoRelacionDTO, criteriaSearch);
	} catch (HibernateDAOException e) {
		LOG.error("Error SIF", e);
		throw new FacturacionException(e);
	}
	}
	
	/**
	 * Paged query passed straight through. Its filtering is defined by obtenerDocumentosParaCierre
	 * in the helper.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosParaCierre(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch) throws FacturacionException {
		return documentoH.obtenerDocumentosParaCierre(documentoDTO, criteriaSearch);
	}
	
	/**
	 * The Integer comes from the helper unchanged, so whether it can be null depends on that
	 * helper.
	 */
	@Override
	public Integer obtenerCantidadCierresPorDocumento(DocumentoDTO documentoDTO) throws FacturacionException {
		return documentoH.obtenerCantidadCierresPorDocumento(documentoDTO);
	}
	
	/**
	 * The Object[] is returned exactly as the helper builds it. The meaning and order of its
	 * elements are set by obtenerTotalesDocumentos, not here.
	 */
	@Override
	public Object[] obtenerTotalesDocumentos(DocumentoDTO documentoDTO)
			throws FacturacionException {
		return getDocumentoH().obtenerTotalesDocumentos(documentoDTO);
	}

	/**
	 * Inserts the annex with crearObjeto, logging and wrapping HibernateDAOException.
	 */
	@Override
	public void registrarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDetalle)
			throws FacturacionException {
		try {
			getAnexoDetalleDocumentoH().crearObjeto(anexoDetalle) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
		
	}
	/**
	 * Same shape as registrarAnexoDetalle, but it calls actualizarObjeto on the same helper.
	 */
	@Override
	public void actualizarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDetalle)
			throws FacturacionException {
		try {
			getAnexoDetalleDocumentoH().actualizarObjeto(anexoDetalle) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
		
	}

	/**
	 * Inserts the client through the generic crearObjeto and wraps the DAO failure.
	 */
	@Override
	public void registrarCliente(ClienteDTO cliente) throws FacturacionException {
		try {
			clienteFactH.crearObjeto(cliente) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Writes the whole collection in one call to crearListaObjetosHibernate. If one element fails,
	 * the caller gets a single FacturacionException for the batch.
	 */
	@Override
	public void registrarDetDocumento(Collection<DetalleDocumentoDTO> detallesDocumentoCol) throws FacturacionException {
		try {
			getDetalleDocumentoH().crearListaObjetosHibernate(detallesDocumentoCol);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}
	
	/**
	 * The single-object overload catches any Exception, not just HibernateDAOException, and wraps
	 * it without logging.
	 */
	@Override
    public void registrarDetDocumento(DetalleDocumentoDTO detalleDocumento) throws FacturacionException {
        try {
            getDetalleDocumentoH().crearObjeto(detalleDocumento);
        } catch(Exception e){
            throw new FacturacionException(e);
        }
    }
	
	/**
	 * Update counterpart of the single-detail insert. It also catches any Exception and does not
	 * log.
	 */
	@Override
    public void actualizarDetDocumento(DetalleDocumentoDTO detalleDocumento) throws FacturacionException {
        try {
            getDetalleDocumentoH().actualizarObjeto(detalleDocumento);
        } catch(Exception e){
            throw new FacturacionException(e);
        }       
    }
	
	/**
	 * The document is created first and its extra info second. If the second write fails after the
	 * first one succeeded, this method wraps the error but does not undo the document insert
	 * itself.
	 */
	@Override
	public void registrarDocumento(DocumentoDTO documento)
			throws FacturacionException {

		try {
			getDocumentoH().crearObjeto(documento);			
			
			// Solo se persiste la primera informacion adicional del documento
			if(documento.getDocumentoInfoAdicionalDetalle() != null && !
			   documento.getDocumentoInfoAdicionalDetalle().isEmpty()){
				// Only the first element in the collection's iteration order is stored. For
				// example, a set of three info entries stores whichever one its iterator yields
				// first and skips the other two, and a null or empty collection skips this step.
				// The element is cast to DocumentoInfoAdicionalDTO, so any other element type
				// throws ClassCastException, which is not caught here.
				getDocumentoInfoAdicionalH().crearOactualizarObjetoHibernate(
						(DocumentoInfoAdicionalDTO) documento.getDocumentoInfoAdicionalDetalle().toArray()[0]);
			}
	
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Inserts a state row for a document through crearObjeto, logging and wrapping DAO failures.
	 */
	@Override
	public void registrarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO)
			throws FacturacionException {
		try {
			documentoEstadoH.crearObjeto(documentoEstadoDTO);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}
	
	/**
	 * Deletes the given state object. The DAO failure is wrapped without a log entry, unlike
	 * registrarDocumentoEstado.
	 */
	@Override
	public void eliminarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO) throws FacturacionException {
		try {
			documentoEstadoH.eliminarObjeto(documentoEstadoDTO);
		} catch (HibernateDAOException e) {			
			throw new FacturacionException(e);
		}	
	}
	
	/**
	 * Inserts one tax row through the generic crearObjeto, with the usual log-and-wrap handling.
	 */
	@Override
	public void registrarDocumentoImpuesto(
			DocumentoImpuestoDTO documentoImpuestoDTO) throws FacturacionException {
		try {
			getDocumentoImpuestoH().crearObjeto(documentoImpuestoDTO) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}

	/**
	 * Inserts one interface record. The same helper also serves the paged, range and day-closing
	 * queries below.
	 */
	@Override
	public void registrarDocumentoInterfaz(
			DocumentoInterfazDTO documentoInterfazDTO)
			throws FacturacionException {
		try {
			getDocumentoInterfazH().crearObjeto(documentoInterfazDTO) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}

	/**
	 * Create, update and delete for relations all use getDocumentoRelacionH and the same
	 * log-and-wrap pattern.
	 */
	@Override
	public void registrarDocumentoRelacion(
			DocumentoRelacionDTO documentoRelacionDTO)
			throws FacturacionException {
		try {
			getDocumentoRelacionH().crearObjeto(documentoRelacionDTO) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}
	
	@Override
	public void actualizarDocumentoRelacion(DocumentoRelacionDTO documentoRelacionDTO) throws FacturacionException {
		try {
			getDocumentoRelacionH().actualizarObjeto(documentoRelacionDTO) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}
	
	@Override
	public void eliminarDocumentoRelacion(DocumentoRelacionDTO documentoRelacionDTO) throws FacturacionException {
		try {
			getDocumentoRelacionH().eliminarObjeto(documentoRelacionDTO) ;
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}		
	}

	/**
	 * The result of findUniqueBySimpleCriteriaQuery is cast to DocumentoDTO. Only
	 * HibernateDAOException is caught, so a ClassCastException from that cast reaches the caller
	 * unwrapped.
	 */
	@Override
	public DocumentoDTO obtenerDocumentoUnique(DocumentoDTO documentoDTO)
			throws FacturacionException {
		try {
			return (DocumentoDTO) documentoH.findUniqueBySimpleCriteriaQuery(documentoDTO) ;
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Paged lookup with the DTO as the only filter. A failure is wrapped without logging.
	 */
	@Override
	public SearchResultDTO<AutorizacionDocumentoEstadoDTO> obtenerAutorizacionDocEstado(
			AutorizacionDocumentoEstadoDTO autDocEstado)
			throws FacturacionException {
		try {
			return getAutorizacionDocumentoEstadoH().findPagedResults(autDocEstado);
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}	
	}

	/**
	 * Inserts an authorization state record and logs failures before wrapping them.
	 */
	@Override
	public void registrarAutorizacionDocEstado(
			AutorizacionDocumentoEstadoDTO autDocEstado)
			throws FacturacionException {
		try {
			getAutorizacionDocumentoEstadoH().crearObjeto(autDocEstado );
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * The pendientes flag is passed through unchanged. How a null value filters is up to
	 * obtenerDocumentosPorImpresion.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorImpresion(
			DocumentoDTO documento, CriteriaSearch criteriaSearch, Boolean pendientes)
			throws FacturacionException {
		return documentoH.obtenerDocumentosPorImpresion(documento, criteriaSearch, pendientes);
	}
		
	/**
	 * Paged version of the to-sign query. obtenerDocumentosPorFirmarTodos further down returns a
	 * plain collection for the same inputs.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorFirmar(
			DocumentoDTO documento, CriteriaSearch criteriaSearch, Boolean pendientes)
			throws FacturacionException {
		return documentoH.obtenerDocumentosPorFirmar(documento, criteriaSearch, pendientes);
	}

	/**
	 * Bulk state change over a collection of document ids. The int the helper returns is passed
	 * back unchanged.
	 */
	@Override
	public int actualizarEstadoDocumento(Collection<Long> idDocumentos, Long codigoEstado, String usuario)
			throws FacturacionException {
		return documentoH.actualizarEstadoDocumento(idDocumentos, codigoEstado, usuario);
	}

	/**
	 * Applies the same null-criteria switch as the other paged searches, this time over state
	 * records.
	 */
	@Override
	public SearchResultDTO<DocumentoEstadoDTO> obtenerDocumentoEstadoByObjectPaged(
			DocumentoEstadoDTO documentoEstadoDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {
		try {
			if(criteriaSearch == null) {
				return getDocumentoEstadoH().findPagedResults(documentoEstadoDTO);
			}
			return getDocumentoEstadoH().findPagedResults(documentoEstadoDTO, criteriaSearch);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Removes annexes by document code. There is no try/catch, so helper exceptions propagate as
	 * thrown.
	 */
	@Override
	public void eliminarAnexosPorDocumento(Long codigoDocumento) throws FacturacionException {
		getAnexoDetalleDocumentoH().eliminarAnexosPorDocumento(codigoDocumento);
	}

	/**
	 * Takes a collection of document codes and returns one DocumentoImpresionDTO collection built
	 * by the state helper.
	 */
	@Override
	public Collection<DocumentoImpresionDTO> obtenerNumeroImpresiones(Collection<Long> codigoDocumentos) throws FacturacionException {
		return documentoEstadoH.obtenerNumeroImpresiones(codigoDocumentos);
	}

	/**
	 * The three lookups below go to migracionClienteH and return persona and localizacion DTOs
	 * from other modules, with no wrapping.
	 */
	@Override
	public Collection<PersonaDTO> obtenerPersonas(PersonaDTO persona)
			throws FacturacionException {
		return migracionClienteH.findPersonas(persona);
	}

	@Override
	public Collection<LocalizacionDTO> obtenerLocalizaciones(
			LocalizacionDTO localizacion) throws FacturacionException {
		return  migracionClienteH.findLocalizaciones(localizacion);
	}
	
	/**
	 * Separate from obtenerLocalizaciones: this calls findLocalizacionesSIC on the same helper
	 * with the same argument type.
	 */
	@Override
	public Collection<LocalizacionDTO> obtenerLocalizacionesSIC(
			LocalizacionDTO localizacion) throws FacturacionException {
		return migracionClienteH.findLocalizacionesSIC(localizacion);
	}	
	
	/**
	 * The accessors below are the injection points for the helper fields. Several methods above
	 * read those helpers through these getters.
	 */
	public CalendarizacionH getCalendarizacionH() {
		return calendarizacionH;
	}

	public void setCalendarizacionH(CalendarizacionH calendarizacionH) {
		this.calendarizacionH = calendarizacionH;
	}

	public MigracionClienteH getMigracionClienteH() {
		return migracionClienteH;
	}

	public void setMigracionClienteH(MigracionClienteH migracionClienteH) {
		this.migracionClienteH = migracionClienteH;
	}

	public AnexoDetalleDocumentoH getAnexoDetalleDocumentoH() {
		return anexoDetalleDocumentoH;
	}

	public DetalleDocumentoH getDetalleDocumentoH() {
		return detalleDocumentoH;
	}

	public DocumentoEstadoH getDocumentoEstadoH() {
		return documentoEstadoH;
	}

	public DocumentoH getDocumentoH() {
		return documentoH;
	}

	public DocumentoImpuestoH getDocumentoImpuestoH() {
		return documentoImpuestoH;
	}

	public DocumentoInterfazH getDocumentoInterfazH() {
		return documentoInterfazH;
	}

	public DocumentoRelacionH getDocumentoRelacionH() {
		return documentoRelacionH;
	}

	public void setAnexoDetalleDocumentoH(
			AnexoDetalleDocumentoH anexoDetalleDocumentoH) {
		this.anexoDetalleDocumentoH = anexoDetalleDocumentoH;
	}

	public ClienteH getClienteFactH() {
		return clienteFactH;
	}

	public void setClienteFactH(ClienteH clienteFactH) {
		this.clienteFactH = clienteFactH;
	}

	public void setDetalleDocumentoH(DetalleDocumentoH detalleDocumentoH) {
		this.detalleDocumentoH = detalleDocumentoH;
	}

	public void setDocumentoEstadoH(DocumentoEstadoH documentoEstadoH) {
		this.documentoEstadoH = documentoEstadoH;
	}

	public void setDocumentoH(DocumentoH documentoH) {
		this.documentoH = documentoH;
	}

	public void setDocumentoImpuestoH(DocumentoImpuestoH documentoImpuestoH) {
		this.documentoImpuestoH = documentoImpuestoH;
	}

	public void setDocumentoInterfazH(DocumentoInterfazH documentoInterfazH) {
		this.documentoInterfazH = documentoInterfazH;
	}

	public void setDocumentoRelacionH(DocumentoRelacionH documentoRelacionH) {
		this.documentoRelacionH = documentoRelacionH;
	}
	public AutorizacionDocumentoEstadoH getAutorizacionDocumentoEstadoH() {
		return autorizacionDocumentoEstadoH;
	}

	public void setAutorizacionDocumentoEstadoH(
			AutorizacionDocumentoEstadoH autorizacionDocumentoEstadoH) {
		this.autorizacionDocumentoEstadoH = autorizacionDocumentoEstadoH;
	}

	public DetalleDocumentoEstadoH getDetalleDocumentoEstadoH() {
		return detalleDocumentoEstadoH;
	}

	public void setDetalleDocumentoEstadoH(
			DetalleDocumentoEstadoH detalleDocumentoEstadoH) {
		this.detalleDocumentoEstadoH = detalleDocumentoEstadoH;
	}

	public ReportesH getReportesH() {
		return reportesH;
	}

	public void setReportesH(ReportesH reportesH) {
		this.reportesH = reportesH;
	}

	public DocumentoInfoAdicionalH getDocumentoInfoAdicionalH() {
		return documentoInfoAdicionalH;
	}

	public void setDocumentoInfoAdicionalH(
			DocumentoInfoAdicionalH documentoInfoAdicionalH) {
		this.documentoInfoAdicionalH = documentoInfoAdicionalH;
	}

	/**
	 * Unpaged state search by example and criteria. A null criteria is passed through as is,
	 * unlike in obtenerDocumentoEstadoByObjectPaged.
	 */
	@Override
	public Collection<DocumentoEstadoDTO> obtenerDocumentoEstadoByObject(
			DocumentoEstadoDTO detalle, CriteriaSearch criteriaSearch)
			throws FacturacionException {
		return getDocumentoEstadoH().findByObject(detalle,criteriaSearch);
	}

	/**
	 * Gives the detail code and the document codes to obtenerTotalNotas and returns its Object[]
	 * unchanged. The element layout is set by the helper.
	 */
	@Override
	public Object[] obtenerTotalNotas(Long codigoDetalle,
			Collection<Long> codigosDocumento) throws FacturacionException {
		return documentoRelacionH.obtenerTotalNotas(codigoDetalle,codigosDocumento);
	}

	/**
	 * Unpaged relation search using only the example DTO, with no criteria argument.
	 */
	@Override
	public Collection<DocumentoRelacionDTO> obtenerDocumentoRelacionByObject(
			DocumentoRelacionDTO documentoRelacionDTO)
			throws FacturacionException {	
		return documentoRelacionH.findByObject(documentoRelacionDTO);
	}

	/**
	 * Takes no arguments. The Integer is whatever obtenerNumeroCierreDia in the interface helper
	 * computes.
	 */
	@Override
	public Integer obtenerNumeroCierreDia() throws FacturacionException {
		return documentoInterfazH.obtenerNumeroCierreDia();
	}

	/**
	 * Updates the schedule through actualizarObjeto. This and the create and delete methods below
	 * wrap DAO failures without logging them.
	 */
	@Override
	public void actualizarCalendarizacion(CalendarizacionDTO calendarizacion)
			throws FacturacionException {
		try {
			calendarizacionH.actualizarObjeto(calendarizacion);
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}		
	}

	@Override
	public void crearCalendarizacion(CalendarizacionDTO calendarizacion)
			throws FacturacionException {
		try {
			calendarizacionH.crearObjeto(calendarizacion);
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}
	}
	
	@Override
	public void eliminarCalendarizacion(CalendarizacionDTO calendarizacion)
			throws FacturacionException {
		try {
			calendarizacionH.eliminarObjeto(calendarizacion);
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}		
	}

	/**
	 * The three filters are passed to obtenerReportePerchas in the same order and the paged result
	 * comes back unchanged.
	 */
	@Override
	public SearchResultDTO<ReporteClienteDTO> obtenerReportePerchas(
			String tipoDocumento, Date fecha, ClienteDTO cliente)
			throws FacturacionException {
		return reportesH.obtenerReportePerchas(tipoDocumento,fecha,cliente);
	}
	
	/**
	 * The document acts as the filter for the calendarizacion helper, which returns report rows
	 * rather than CalendarizacionDTO objects.
	 */
	@Override
	public Collection<ReporteClienteDTO> obtenerClientesCalendarizacion(
			DocumentoDTO documento) throws FacturacionException {
		return calendarizacionH.obtenerClientesCalendarizacion(documento);
	}
	
	@Override
	public Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados(CalendarizacionDTO calendarizacion) throws FacturacionException {
		return calendarizacionH.obtenerDocCalendarizadosNoAnulados(calendarizacion);
	}
	
	/**
	 * Count of documents matching the example and criteria, returned as the helper gives it.
	 */
	@Override
	public Integer obtenerNumDocs(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch) throws FacturacionException{
		return documentoH.obtenerNumDocs(documentoDTO, criteriaSearch);
	}
	
	/**
	 * This overload counts within an explicit document collection, while the next one counts the
	 * documents matched by an example and criteria. Both also take the state code.
	 */
	@Override
	public Integer obtenerNumDocEstado(Collection<DocumentoDTO> documentos, Long codigoEstado) throws FacturacionException {
		return documentoEstadoH.obtenerNumDocEstado(documentos, codigoEstado);
	}
	
	@Override
	public Integer obtenerNumDocEstado(DocumentoDTO documento, CriteriaSearch criteriaSearch, Long codigoEstado) throws FacturacionException {
		return documentoEstadoH.obtenerNumDocEstado(documento, criteriaSearch, codigoEstado);
	}
	
	/**
	 * Bulk update over document ids with the soloAnexos value. No result is returned.
	 */
	@Override
	public void actualizarTipoImpresionDocumento(Collection<Long> idDocumentos, String soloAnexos) throws FacturacionException {
		documentoH.actualizarTipoImpresionDocumento(idDocumentos, soloAnexos);
	}
	
	/**
	 * Inserts an info record directly through crearObjeto. registrarDocumento instead uses
	 * crearOactualizarObjetoHibernate and stores only the first entry.
	 */
	@Override
	public void crearDocumentoInfoAdicional(DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO) throws FacturacionException {
		try {
			documentoInfoAdicionalH.crearObjeto(documentoInfoAdicionalDTO);
		} catch (HibernateDAOException e) {
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Returns the helper's collection for the example and criteria, with no exception handling.
	 */
	@Override
	public Collection<DocumentoInfoAdicionalDTO> obtenerDocumentoInfoAdicional(DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO, CriteriaSearch criteriaSearch) throws FacturacionException {
		return documentoInfoAdicionalH.findByObject(documentoInfoAdicionalDTO, criteriaSearch);
	}
	
	/**
	 * Paged document search with the DTO as the only filter, logging and wrapping DAO failures.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> findDocumentoPagedResults(DocumentoDTO documentoDTO) throws FacturacionException{

		try {
			return documentoH.findPagedResults(documentoDTO);			
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Bulk change of document type for the given ids, recording usuarioModificacion. It returns
	 * the helper's int.
	 */
	@Override
	public int actualizaTipoDocumento(Collection<Long> idDocumentos, String tipoDocumento, String usuarioModificacion) throws FacturacionException {
		return documentoH.actualizaTipoDocumento(idDocumentos, tipoDocumento, usuarioModificacion);
	}
	
	public ConceptoAreaTrabajoH getConceptoAreaTrabajoH() {
		return conceptoAreaTrabajoH;
	}
	
	/**
	 * Unpaged counterpart of obtenerDocumentosPorFirmar with the same three inputs. It returns a
	 * plain collection.
	 */
	@Override
    public Collection<DocumentoDTO> obtenerDocumentosPorFirmarTodos(DocumentoDTO documento, CriteriaSearch criteriaSearch, Boolean pendientes) throws FacturacionException {
        return documentoH.obtenerDocumentosPorFirmarTodos(documento, criteriaSearch, pendientes);
    }
	
	/**
	 * The profile lookup goes through the client helper, not a security helper. Failures are
	 * logged and wrapped.
	 */
	@Override
	public Collection<ProfileDto> getPerfilFuncionario(String idFuncionario, String profileId) throws FacturacionException	{
		try {
			return clienteFactH.getPerfilFuncionario(idFuncionario, profileId);
		} catch (HibernateDAOException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}
	
	/**
	 * Sets valorReservaRegistro on every listed document id through the helper and returns its int
	 * unchanged.
	 */
	@Override
	public int actualizarReservaRegistroDocumento(Collection<Long> idDocumentos, Integer valorReservaRegistro, String usuario) throws FacturacionException{
		return documentoH.actualizarReservaRegistroDocumento(idDocumentos, valorReservaRegistro, usuario);
	}
	
	/*-------------------------- Logger de la clase ------------------------------*/
	private static final Logger LOG = LogFacturacion.getLog();	

}
