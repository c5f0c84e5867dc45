/*
 * Coordinates the life cycle of billing documents (invoices, credit notes, remission guides,
 * templates) and their clients, delegating storage to facturacionP and checks to the injected
 * audit, authorization, reference-table and integration managers. Registering a document validates
 * its type and totals, takes its code from the SECFACDOCUMENTO sequence, and may obtain a fiscal
 * number from the audit fiscal counter. It then stores the header with its details detached,
 * stores the details and their annexes numbered from 1, and writes a DocumentoEstadoDTO history
 * row. Credit notes are summed against the invoice they reference and linked to it through
 * DocumentoRelacionDTO rows. Closing and printing run through the transactional service from
 * FacturacionFactory, and closing is queued as a one-shot scheduled task.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.exception.DAOException;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.TipoDocumentoSistemaDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CatalogoValorDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.GrupoTipoAutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.admparamgeneral.gestor.AutorizacionesG;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corporativo.gestionservicios.gestor.EmpresasAfiliadasG;
import ec.com.smx.corporativo.gestionservicios.gestor.EmpresasG;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionSecuencia;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.commons.util.Impresion;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.estructura.ClienteEST;
import ec.com.smx.facturacion.gestor.prc.CierrePRC;
import ec.com.smx.facturacion.gestor.prc.ImpresionPRC;
import ec.com.smx.facturacion.gestor.prc.MigracionClientePRC;
import ec.com.smx.facturacion.gestor.prc.PreDocumentoPRC;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.util.Util;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.sim.common.util.InmobiliariaConstantes;
import ec.com.smx.sim.gestor.integracion.IIntegracionGestor;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;
import org.slf4j.Logger;

/**
 * Has no constructor; every collaborator arrives through a setter, and most methods dereference
 * facturacionP or another collaborator directly, so those must be injected before any call or a
 * NullPointerException follows.
 */
public class FacturacionGImpl implements FacturacionG {

	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Persistence layer behind nearly every read and write here; getFacturacionP returns the same
	 * instance, so both forms of access are interchangeable.
	 */
	private FacturacionP facturacionP;
	private AutorizacionesG autorizacionesG;
	/**
	 * Audit-side service consulted by registrarDocumento for the active document type, the SRI
	 * establishment and the fiscal counter.
	 */
	private ServicioG servicioAditoriaG;
	private ImpresionPRC impresionPRC;
	private CierrePRC cierrePRC;
	private PreDocumentoPRC preDocumentoPRC;
	/**
	 * Optional; when it is left unset, getMigracionClientePRC builds a new processor on each call.
	 */
	private MigracionClientePRC migracionClientePRC;
	private TablasReferenciaG tablasReferenciaGestor;
	private EmpresasAfiliadasG empresasAfiliadasGestor;
	private EmpresasG empresasG;
	private AdministradorG administradorG;
	/**
	 * Used to reject pre-invoices when a document from the real-estate origin system is annulled
	 * or fully credited, and to convert a newly registered client.
	 */
	private IIntegracionGestor integracionGestor;
	/**
	 * Generic data access used only for the signed-XML lookups near the end of the class.
	 */
	private DataGestor dataGestor;

	public PreDocumentoPRC getPreDocumentoPRC() {
		return preDocumentoPRC;
	}

	public void setPreDocumentoPRC(PreDocumentoPRC preDocumentoPRC) {
		this.preDocumentoPRC = preDocumentoPRC;
	}

	public AdministradorG getAdministradorG() {
		return administradorG;
	}

	public void setAdministradorG(AdministradorG administradorG) {
		this.administradorG = administradorG;
	}

	public AutorizacionesG getAutorizacionesG() {
		return autorizacionesG;
	}

	public void setAutorizacionesG(AutorizacionesG autorizacionesG) {
		this.autorizacionesG = autorizacionesG;
	}

	public ImpresionPRC getImpresionPRC() {
		return impresionPRC;
	}

	public void setImpresionPRC(ImpresionPRC impresionPRC) {
		this.impresionPRC = impresionPRC;
	}

	public TablasReferenciaG getTablasReferenciaGestor() {
		return tablasReferenciaGestor;
	}

	public void setTablasReferenciaGestor(
			TablasReferenciaG tablasReferenciaGestor) {
		this.tablasReferenciaGestor = tablasReferenciaGestor;
	}

	/**
	 * @param cierrePRC
	 *            the cierrePRC to set
	 */
	public void setCierrePRC(CierrePRC cierrePRC) {
		this.cierrePRC = cierrePRC;
	}

	/**
	 * @return the cierrePRC
	 */
	public CierrePRC getCierrePRC() {
		return cierrePRC;
	}

	public EmpresasAfiliadasG getEmpresasAfiliadasGestor() {
		return empresasAfiliadasGestor;
	}

	public void setEmpresasAfiliadasGestor(
			EmpresasAfiliadasG empresasAfiliadasGestor) {
		this.empresasAfiliadasGestor = empresasAfiliadasGestor;
	}

	public EmpresasG getEmpresasG() {
		return empresasG;
	}

	public void setEmpresasG(EmpresasG empresasG) {
		this.empresasG = empresasG;
	}

	public IIntegracionGestor getIntegracionGestor() {
		return integracionGestor;
	}

	public void setIntegracionGestor(IIntegracionGestor integracionGestor) {
		this.integracionGestor = integracionGestor;
	}

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	@Override
	public Collection<DocumentoImpresionDTO> obtenerNumeroImpresiones(
			Collection<Long> codigoDocumentos) throws FacturacionException {
		// Pure pass-through; the print counts for the given document codes come straight from the
		// persistence layer.
		return facturacionP.obtenerNumeroImpresiones(codigoDocumentos);
	}

	@Override
	public void actualizarCliente(ClienteDTO cliente)
			throws FacturacionException {

		// The client row is written before any person, location or company update is attempted, so
		// a later CorporativoException surfaces as a FacturacionException after this call has
		// already been made.
		facturacionP.actualizarCliente(cliente);
		LOG.info("cliente.getNpActualizarPersonaLocalizacion() {}",
				cliente.getNpActualizarPersonaLocalizacion());
		LOG.info("cliente.getNpActualizarEmpresa() {}",
				cliente.getNpActualizarEmpresa());
		// A null flag counts as false, so Boolean unboxing never happens on null. When both a
		// person and a location are present, only the person is updated because of the else-if.
		if (cliente.getNpActualizarPersonaLocalizacion() != null
				&& cliente.getNpActualizarPersonaLocalizacion()) {
			try {
				if (cliente.getPersona() != null) {
					// The civil-registry match flag is cleared on the person before it is saved,
					// so every edit made through billing is stored as not matching that registry.
					cliente.getPersona().setNpCoincideDatosRegistroCivil(false);
					tablasReferenciaGestor
							.actualizaPersona(cliente.getPersona());
				} else if (cliente.getLocalizacion() != null) {
					empresasAfiliadasGestor.updateLocalizacion(cliente
							.getLocalizacion());
				}

			} catch (CorporativoException e) {
				LOG.error("Error SIF", e);
				throw new FacturacionException(e);
			}
		}

		// The company update requires callers to supply a location whenever this flag is true;
		// only the company inside that location is checked for null.
		if (cliente.getNpActualizarEmpresa() != null
				&& cliente.getNpActualizarEmpresa()) {
			try {
				if (cliente.getLocalizacion().getEmpresa() != null) {
					empresasG.update(cliente.getLocalizacion().getEmpresa());
				}
			} catch (CorporativoException e) {
				LOG.error("Error SIF", e);
				throw new FacturacionException(e);
			}
		}
	}

	@Override
	public void actualizarDocumento(DocumentoDTO documento)
			throws FacturacionException {

		// Eliminando los detalles(Detalles y sus anexos) previos a la
		// actualizacion
		List<DetalleDocumentoDTO> detalles;
		// The details are copied into a new list so they survive the setDetalles(null) below and
		// can be reattached after the header update.
		if (documento.getDetalles() == null)
			detalles = new ArrayList<DetalleDocumentoDTO>();
		else
			detalles = new ArrayList<DetalleDocumentoDTO>(
					documento.getDetalles());

		// The header is saved without its detail collection; details are rewritten one by one
		// afterward with fresh numbering.
		documento.setDetalles(null);

		// Annex rows are keyed by document and detail codes, so they are removed before the
		// details. Together these two deletes let the loop below recreate every detail and annex
		// from scratch.
		facturacionP.eliminarAnexosPorDocumento(documento.getId()
				.getCodigoDocumento());
		facturacionP.eliminarDetDocumentoByDocumento(documento.getId()
				.getCodigoDocumento());

		// For any type other than invoice, credit note or remission guide, the work area, system
		// id and emission point are cleared. These are the fields registrarDocumento uses for
		// fiscal numbering.
		if (!FacturacionMessages.getString("codigo.tipo.documentosmx.factura")
				.equals(documento.getCodigoTipoDocumento())
				&& !FacturacionMessages
						.getString("codigo.tipo.documentosmx.notaCredito")
						.equals(documento.getCodigoTipoDocumento())
				&& !FacturacionMessages
						.getString("codigo.tipo.documentosmx.guiaRemision")
						.equals(documento.getCodigoTipoDocumento())) {

			documento.setCodigoAreaTrabajo(null);
			documento.setSystemId(null);
			documento.setCodigoPuntoEmision(null);
		}
		facturacionP.actualizarDocumento(documento);

		// Details are renumbered from 1 in list order and each detail's annexes restart at 1. For
		// example, two details with three and one annexes get detail codes 1 and 2, with annex
		// codes 1, 2, 3 under detail 1 and annex code 1 under detail 2.
		documento.setDetalles(detalles);
		if (documento.getDetalles() != null
				&& !documento.getDetalles().isEmpty()) {
			Long indice = 1L;
			for (DetalleDocumentoDTO detDocumento : documento.getDetalles()) {
				detDocumento.getId().setCodigoDocumento(
						documento.getId().getCodigoDocumento());
				detDocumento.getId().setCodigoDetalle(indice);
				detDocumento.setUserId(documento.getUserId());

				List<AnexoDetalleDocumentoDTO> anexos;
				if (detDocumento.getAnexos() == null) {

					anexos = new ArrayList<AnexoDetalleDocumentoDTO>();
				} else {
					anexos = new ArrayList<AnexoDetalleDocumentoDTO>(
							detDocumento.getAnexos());

				}
				// The annexes are detached while the detail is stored and reattached afterward, so
				// each annex is then stored on its own with its composite key filled in.
				detDocumento.setAnexos(null);

				registrarDetDocumento(detDocumento);

				detDocumento.setAnexos(anexos);

				Long indiceAnexo = 1L;

				// Never null here, because the branch above substitutes an empty list for a
				// missing annex collection.
				for (AnexoDetalleDocumentoDTO anexo : detDocumento.getAnexos()) {
					anexo.getId().setCodigoDetalle(
							detDocumento.getId().getCodigoDetalle());
					anexo.getId().setCodigoDocumento(
							documento.getId().getCodigoDocumento());
					anexo.setUserId(documento.getUserId());
					anexo.getId().setCodigoAnexo(indiceAnexo);

					registrarAnexoDetalle(anexo);
					indiceAnexo++;
				}

				indice++;

			}
		}
	}

	@Override
	public void actualizarDocumentosEnEnvio(List<DocumentoDTO> documentos)
			throws FacturacionException {

		// The state code comes from the message bundle, and Long.valueOf throws
		// NumberFormatException if that entry is not numeric. Only the document's state column
		// changes here; no DocumentoEstadoDTO history row is written.
		Long codigoEstadoEnEnvio = Long.valueOf(FacturacionMessages
				.getString("codigo.estado.documento.enenvio"));

		for (DocumentoDTO documentoDTO : documentos) {
			documentoDTO.setCodigoEstado(codigoEstadoEnEnvio);
			facturacionP.actualizarDocumento(documentoDTO);
		}

	}

	@Override
	public void actualizarDocumentosEstadoOriginal(List<DocumentoDTO> documentos)
			throws FacturacionException {

		// Reverts each document to the state held in npCodigoEstadoAnterior. cerrarDocumentos uses
		// this after file generation fails, undoing the en-envio marking made by
		// ejecutarCierreDocumentos.
		for (DocumentoDTO documentoDTO : documentos) {
			documentoDTO.setCodigoEstado(documentoDTO.getNpCodigoEstadoAnterior());
			facturacionP.actualizarDocumento(documentoDTO);
		}

	}

	/**
	 * Entry point named by the task that ejecutarCierreDocumentos schedules, with the same three
	 * arguments in the same order. It never throws: a failure in file generation is logged and the
	 * documents are restored to their previous state, and a failure during that restore is only
	 * logged.
	 */
	@Override
	public void cerrarDocumentos(List<DocumentoDTO> documentos,
			Integer codigoCompania, UserDto usuario) {

		try {

			// Goes through the transactional service obtained from the factory rather than calling
			// generarArchivos on this instance directly.
			FacturacionFactory.getFacturacionService().transGenerarArchivos(
					documentos, codigoCompania, usuario);

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			try {
				FacturacionFactory.getFacturacionService()
						.transActualizarDocumentosEstadoOriginal(documentos);
			} catch (FacturacionException e1) {
				LOG.error("Error SIF", e1);

			}

		}

	}

	@Override
	public void ejecutarCierreDocumentos(List<DocumentoDTO> documentos,
			Integer codigoCompania, UserDto usuario)
			throws FacturacionException {

		try {

			// Documents are marked en envio in their own transaction before the task is queued, so
			// they already carry that state while the task waits to run.
			FacturacionFactory.getFacturacionService()
					.transActualizarDocumentosEnEnvio(documentos);

			// The task is keyed by company and by the billing system id from the message bundle;
			// the method and bean names below tell the scheduler what to invoke.
			TareaProgramadaID tareaProgramadaID = new TareaProgramadaID();
			tareaProgramadaID.setCodigoCompania(codigoCompania);
			tareaProgramadaID
					.setCodigoSistema(FacturacionMessages
							.getString("ec.com.smx.facturacion.idSistema"));

			TareaProgramadaDTO tareaProgramadaDTO = new TareaProgramadaDTO();
			tareaProgramadaDTO.setId(tareaProgramadaID);
			tareaProgramadaDTO.setNombreMetodo("cerrarDocumentos");
			tareaProgramadaDTO.setNombreBeanMetodo("factServiceTrans");
			// The task id is the current time rendered by Date.toString, which has one-second
			// resolution, so two closings scheduled within the same second receive the same id.
			tareaProgramadaDTO.setNpIdTarea((new Date()).toString());
			// The task is scheduled to run once, immediately. The Object array must match the
			// parameter order of cerrarDocumentos: documents, company code, user.
			UtilCalendarizacion.calendarizarTareaEjecucionUnica(
					tareaProgramadaDTO, new Date(), new Object[] { documentos,
							codigoCompania, usuario });

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	@Override
	public void eliminarCliente(ClienteDTO cliente)
			throws FacturacionException {
		facturacionP.eliminarCliente(cliente);
	}

	@Override
	public int eliminarDetDocumentoByDocumento(Long codigoDocumento)
			throws FacturacionException {

		return facturacionP.eliminarDetDocumentoByDocumento(codigoDocumento);
	}

	@Override
	public void eliminarDocumento(DocumentoDTO documento, Boolean eliminarDet)
			throws FacturacionException {
		// eliminarDet is unboxed, so callers must pass a non-null value. When it is true, annexes,
		// details and state history are removed in dependency order before the header.
		if (eliminarDet) {
			Long codigoDocumento = documento.getId().getCodigoDocumento();
			facturacionP.eliminarAnexosPorDocumento(codigoDocumento);
			facturacionP.eliminarDetDocumentoByDocumento(codigoDocumento);
			// No state code or date is passed here, unlike restaurarDocumentoEstado, which narrows
			// the delete to the printed state and the print date.
			facturacionP.eliminarDocumentoEstadoByDocumento(codigoDocumento,
					null, null);
		}

		facturacionP.eliminarDocumento(documento);
	}

	@Override
	public void generarArchivos(List<DocumentoDTO> documentos,
			Integer codigoCompania, UserDto usuario)
			throws FacturacionException {
		cierrePRC.generarArchivos(documentos, codigoCompania, usuario);

	}

	public FacturacionP getFacturacionP() {
		return facturacionP;
	}

	@Override
	public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(
			ClienteDTO cliente, CriteriaSearch criteria)
			throws FacturacionException {

		return facturacionP.obtenerClienteByObjectPaged(cliente, criteria);
	}

	@Override
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO detalle) throws FacturacionException {

		return facturacionP.obtenerDetDocumentoByObject(detalle);
	}

	@Override
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO detalle, CriteriaSearch criteriaSearch)
			throws FacturacionException {

		return facturacionP.obtenerDetDocumentoByObject(detalle, criteriaSearch);
	}

	@Override
	public Collection<DocumentoDTO> obtenerDocumentoByObject(
			DocumentoDTO documento, CriteriaSearch criteriaSearch)
			throws FacturacionException {

		return facturacionP.obtenerDocumentoByObject(documento, criteriaSearch);
	}

	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentoByObjectPaged(
			DocumentoDTO documento, CriteriaSearch criteriaSearch,
			Boolean excluir) throws FacturacionException {

		return facturacionP.obtenerDocumentoByObjectPaged(documento,
				criteriaSearch, excluir);
	}

	@Override
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentoInterfazByObjectPaged(
			DocumentoInterfazDTO documentoInterfazDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {

		return facturacionP.obtenerDocumentoInterfazByObjectPaged(
				documentoInterfazDTO, criteriaSearch);
	}

	@Override
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentosPorRangoSecuenciaByObjectPaged(
			DocumentoInterfazDTO documentoInterfazDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {

		return facturacionP.obtenerDocumentosPorRangoSecuenciaByObjectPaged(
				documentoInterfazDTO, criteriaSearch);
	}

	@Override
	public SearchResultDTO<DocumentoRelacionDTO> obtenerDocumentoRelacionByObjectPaged(
			DocumentoRelacionDTO documentoRelacionDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {

		return getFacturacionP().obtenerDocumentoRelacionByObjectPaged(
				documentoRelacionDTO, criteriaSearch);
	}

	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosParaCierre(
			DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch)
			throws FacturacionException {

		try {

			SearchResultDTO<DocumentoDTO> searchResultDTO = facturacionP
					.obtenerDocumentosParaCierre(documentoDTO, criteriaSearch);

			// The flag is unboxed, so it must be set on the filter object. When it is true, every
			// returned document is given its count of earlier closings.
			if (documentoDTO.getNpVerificarHistoricoCierre()) {

				for (DocumentoDTO documentoDTO2 : searchResultDTO.getResults()) {
					// The caller's filter object is reused as the count query, so its id is
					// overwritten with each result's id and, after the loop, still holds the id of
					// the last result.
					documentoDTO.setId(documentoDTO2.getId());
					documentoDTO2
							.setNpContHistorico(facturacionP
									.obtenerCantidadCierresPorDocumento(documentoDTO));

				}

			}

			return searchResultDTO;

		} catch (FacturacionException e) {
			// FacturacionException passes through unchanged; any other failure, such as the
			// unboxing above, is wrapped.
			throw e;
		} catch (Exception e) {
			throw new FacturacionException(e);
		}

	}

	@Override
	public Object[] obtenerTotalesDocumentos(DocumentoDTO documentoDTO)
			throws FacturacionException {

		return getFacturacionP().obtenerTotalesDocumentos(documentoDTO);
	}

	@Override
	public void registrarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDetalle)
			throws FacturacionException {

		facturacionP.registrarAnexoDetalle(anexoDetalle);
	}

	/**
	 * Plain delegation to the persistence layer; the caller supplies the complete annex key.
	 */
	public void actualizarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDetalle)
			throws FacturacionException {

		facturacionP.actualizarAnexoDetalle(anexoDetalle);
	}

	@Override
	public void registrarAnulacion(DocumentoDTO documento)
			throws FacturacionException {

		// Anulando documento
		DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
		// The estado row carries only company and document codes at this point; its own id is
		// assigned later by registrarDocumentoEstado from the state sequence.
		documentoEstadoDTO.getId().setCodigoCompania(
				documento.getId().getCodigoCompania());
		documentoEstadoDTO.setCodigoDocumento(documento.getId()
				.getCodigoDocumento());

		// A separate DTO with the same company and document codes serves as the search filter, so
		// the row being built is not used as a query.
		DocumentoEstadoDTO docEstadoBus = new DocumentoEstadoDTO();
		docEstadoBus.getId().setCodigoCompania(
				documento.getId().getCodigoCompania());
		docEstadoBus.setCodigoDocumento(documento.getId().getCodigoDocumento());

		Collection<DocumentoEstadoDTO> historicoDoc = obtenerDocumentoEstadoByObject(
				docEstadoBus, null);
		// The new state defaults to annulled and is upgraded to printed-annulled if any history
		// row is printed, reprinted or already printed-annulled. History [created] yields
		// annulled; history [created, printed] yields printed-annulled.
		documentoEstadoDTO
				.setCodigoEstado(Long.valueOf(FacturacionMessages
						.getString("codigo.estado.documento.anulado")));
		for (DocumentoEstadoDTO docEstaIt : historicoDoc) {
			if (docEstaIt
					.getCodigoEstado()
					.equals(Long.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.reimpreso")))
					|| docEstaIt.getCodigoEstado().equals(
							Long.valueOf(FacturacionMessages
									.getString("codigo.estado.documento.impreso")))
					|| docEstaIt
							.getCodigoEstado()
							.equals(Long.valueOf(FacturacionMessages
									.getString("codigo.estado.documento.impresoanulado")))) {
				documentoEstadoDTO
						.setCodigoEstado(Long.valueOf(FacturacionMessages
								.getString("codigo.estado.documento.impresoanulado")));

			}
		}

		documentoEstadoDTO.setUserId(documento.getUserId());
		documentoEstadoDTO.setDocumento(documento);
		// Passing true makes registrarDocumentoEstado both insert the history row and update the
		// document's own state, using the document set just above.
		registrarDocumentoEstado(documentoEstadoDTO, true);

		// Only documents whose origin system equals the real-estate system constant trigger the
		// notification and pre-invoice rejection.
		if (documento.getSistemaOrigen() != null
				&& documento.getSistemaOrigen().equals(
						InmobiliariaConstantes.CODIGO_SISTEMA)) {
			notificarAnulacionFactura(documento);

		}

	}

	private void notificarAnulacionFactura(DocumentoDTO documentoDTO)
			throws FacturacionException {
		try {
			String[] receptor = null;
			String receptorcco[] = null;
			EventoDTO eventoEmailDTO = null;
			Document docXML = null;
			Document result;
			Document docXSL = null;
			String contenidoHTML;

			// XSL parameters: an annulment message taken from the bundle and an empty general
			// message.
			HashMap<String, String> parametros = new HashMap<String, String>();
			parametros.put("mensajeAdicional", FacturacionMessages
					.getString("ec.com.smx.facturacion.mensaje.anulacion"));
			parametros.put("mensaje", "");
			String contenidoXSL = TransformerUtil
					.obtenerPlantillaHTML(FacturacionMessages
							.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));

			// Looks for a relation whose related document is the annulled one and whose origin is
			// a pre-invoice, meaning the pre-invoice this document was generated from.
			DocumentoRelacionDTO documentoRelacionDTO = new DocumentoRelacionDTO();
			documentoRelacionDTO.getId().setCodigoRelacion(
					documentoDTO.getId().getCodigoDocumento());
			documentoRelacionDTO.setOrigen(new DocumentoDTO());
			documentoRelacionDTO.getOrigen().setCodigoTipoDocumento(
					FacturacionMessages
							.getString("codigo.tipo.documentosmx.prefacturacon"));
			documentoRelacionDTO.getOrigen().setUsuarioRegistroDTO(new UserDto());
			Collection<DocumentoRelacionDTO> documentoRelacionCol = obtenerDocumentoRelacionByObject(documentoRelacionDTO);
			UserDto userDto = documentoDTO.getUsuarioRegistroDTO();
			// When such a relation exists, the first one supplies the recipient (the user who
			// registered the pre-invoice) and that pre-invoice is rejected through the integration
			// manager. Otherwise the annulled document's own registering user is the recipient.
			if (documentoRelacionCol != null
					&& !documentoRelacionCol.isEmpty()) {
				userDto = ((DocumentoRelacionDTO) documentoRelacionCol.toArray()[0])
						.getOrigen().getUsuarioRegistroDTO();

				documentoRelacionDTO = (DocumentoRelacionDTO) documentoRelacionCol
						.toArray()[0];
				Collection<DocumentoDTO> documentosRechazados = new ArrayList<DocumentoDTO>();
				documentosRechazados.add(documentoRelacionDTO.getOrigen());

				integracionGestor.rechazarPrefacturas(documentosRechazados,
						userDto.getUserId());
			}

			// With no user or no email address, no mail is sent, although any pre-invoice
			// rejection above has already been made.
			if (userDto != null && userDto.getUserEmail() != null) {
				receptor = new String[] { userDto.getUserEmail() };
				Collection<DocumentoDTO> documentoCol = new ArrayList<DocumentoDTO>();
				documentoCol.add(documentoDTO);

				// The document is rendered as XML, transformed with the XSL template loaded
				// earlier into HTML, and mailed using the event built from the bundle's event,
				// system and company codes.
				String contenidoXML = FacturacionUtil
						.convertirListaDocumentosAXml(documentoCol,
								CorporativoUtil.getCurrentDate());
				LOG.info(contenidoXML);
				eventoEmailDTO = FacturacionUtil
						.obtenerEventoEmail(
								FacturacionMessages
										.getString("ec.com.smx.facturacion.evento.aprobacionG"),
								FacturacionMessages
										.getString("ec.com.smx.facturacion.idSistema"),
								FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

				docXML = TransformerUtil
						.stringToXMLDocument(contenidoXML);
				docXSL = TransformerUtil
						.stringToXML(contenidoXSL);

				result = TransformerUtil.transformar(docXML,
						docXSL, parametros);
				contenidoHTML = TransformerUtil.xmlToString(result);

				FacturacionUtil.enviarEmail(
						receptor,
						receptorcco,
						FacturacionMessages
								.getString("ec.com.smx.facturacion.asunto.anulacion"),
						contenidoHTML, eventoEmailDTO, true);

			}
		} catch (Exception e) {
			// Every failure, including the rejection call, is logged and rethrown as a
			// FacturacionException that carries only the original message.
			LOG.error("Error: ", e);
			throw new FacturacionException(e.getMessage());
		}

	}

	@Override
	public void registrarCliente(ClienteDTO cliente)
			throws FacturacionException {
		try {

			// The client code is the next value of the SECFACCLIENTE sequence, returned as a
			// String and parsed with Long.valueOf. A non-numeric value raises
			// NumberFormatException, which the outer catch wraps.
			String codigoCliente = administradorG
					.getSequenceValue("SECFACCLIENTE", "1");

			cliente.getId().setCodigoCliente(Long.valueOf(codigoCliente));

			facturacionP.registrarCliente(cliente);

			LOG.info("cliente.getNpActualizarPersonaLocalizacion() {}",
					cliente.getNpActualizarPersonaLocalizacion());
			LOG.info("cliente.getNpActualizarEmpresa() {}",
					cliente.getNpActualizarEmpresa());
			// Applies the same person, location and company propagation rules as
			// actualizarCliente.
			if (cliente.getNpActualizarPersonaLocalizacion() != null
					&& cliente.getNpActualizarPersonaLocalizacion()) {
				try {
					if (cliente.getPersona() != null) {
						cliente.getPersona().setNpCoincideDatosRegistroCivil(
								false);

						tablasReferenciaGestor.actualizaPersona(cliente
								.getPersona());
					} else if (cliente.getLocalizacion() != null) {
						empresasAfiliadasGestor.updateLocalizacion(cliente
								.getLocalizacion());
					}

				} catch (CorporativoException e) {
					LOG.error("Error SIF", e);
					throw new FacturacionException(e);
				}
			}

			if (cliente.getNpActualizarEmpresa() != null
					&& cliente.getNpActualizarEmpresa()) {
				try {
					if (cliente.getLocalizacion().getEmpresa() != null) {
						empresasG.update(cliente.getLocalizacion()
								.getEmpresa());
					}
				} catch (CorporativoException e) {
					LOG.error("Error SIF", e);
					throw new FacturacionException(e);
				}
			}

			// Runs only after the client and any corporate updates succeed.
			integracionGestor.convertirClienteConcesionado(cliente);

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	@Override
	public void registrarDetDocumento(
			Collection<DetalleDocumentoDTO> detallesDocumentoCol)
			throws FacturacionException {
		// Numbers the given details 1, 2, 3 and so on in iteration order, then stores them in one
		// call. The document code must already be set on each detail by the caller.
		Long index = 1L;
		for (DetalleDocumentoDTO detalleDocumentoDTO : detallesDocumentoCol) {
			detalleDocumentoDTO.getId().setCodigoDetalle(index);
			index++;
		}
		facturacionP.registrarDetDocumento(detallesDocumentoCol);

	}
	
	@Override
	public void registrarDetDocumento(
			DetalleDocumentoDTO detalleDocumento)
			throws FacturacionException {		

		// Stores exactly the key it receives. registrarDocumento, actualizarDocumento and
		// registrarPlantilla fill in the document and detail codes before calling it.
		getFacturacionP().registrarDetDocumento(detalleDocumento);

	}

	public void actualizarDetDocumento(DetalleDocumentoDTO detalleDocumento)
			throws FacturacionException {

		getFacturacionP().actualizarDetDocumento(detalleDocumento);
	}
	
	@Override
	public void registrarDocumento(DocumentoDTO documento,
			Collection<AutorizacionDTO> autorizacionCol, Boolean validarDetalle)
			throws FacturacionException {
		// Locals that the finally block resets to null at the end of the method.
		ContadorFiscalDTO contadorFiscalDTO = null;
		EstablecimientoSRIDTO establecimientoSRIDTO = null;
		TipoDocumentoSistemaDTO tipoDocumentoSistemaDTO = null;

		try {

			// A missing origin defaults to NOR. Any other origin, combined with a supplied number,
			// makes the fiscal branch validate that number instead of generating one.
			if (documento.getEstadoOrigen()==null){
				documento.setEstadoOrigen("NOR");
			}
	
			// Remission guides and withholding vouchers skip these checks. Every other type needs
			// a positive total and a JDE type code; a total of 0.0 or null is rejected.
			if (!FacturacionMessages.getString(
					"codigo.tipo.documentosmx.guiaRemision").equals(
					documento.getCodigoTipoDocumento())
					&& !FacturacionMessages
							.getString("codigo.tipo.documentosmx.comprobanteRetencion")
							.equals(documento.getCodigoTipoDocumento())) {
				if (documento.getValorTotal() == null
						|| documento.getValorTotal() <= 0) {
					throw new FacturacionException(
							"No se puede registrar un documento con total 0");
				}

				if (documento.getCodigoTipoDocumentoJDE() == null) {
					throw new FacturacionException(
							"No se puede registrar el documento no se encontro el campo tipo documento JDE");
				}

			}

			// validarDetalle is unboxed only when the details are empty, because the && evaluates
			// the emptiness test first.
			if ((documento.getDetalles() == null || documento.getDetalles()
					.isEmpty())
					&& validarDetalle) {
				throw new FacturacionException(
						"No se puede crear un documento sin detalles");
			}
			// The document type must be registered as ACT for this company and system in the audit
			// service, or registration stops here.
			tipoDocumentoSistemaDTO = new TipoDocumentoSistemaDTO();
			tipoDocumentoSistemaDTO.getId().setCodigoCompania(
					documento.getId().getCodigoCompania());
			tipoDocumentoSistemaDTO.getId().setCodigoTipoDocumentoSmx(
					documento.getCodigoTipoDocumento());
			tipoDocumentoSistemaDTO.getId().setSystemId(
					documento.getSystemId());
			tipoDocumentoSistemaDTO.setEstado("ACT");

			Collection<TipoDocumentoSistemaDTO> tipoDocumentoCol = servicioAditoriaG
					.findTipoDocumentoSistema(tipoDocumentoSistemaDTO, null);
			if (tipoDocumentoCol.isEmpty()) {
				throw new FacturacionException("El tipo de documento "
						+ documento.getCodigoTipoDocumento()
						+ " no está activo para el sistema");
			}

			// Fiscal numbering happens only when the electronic-voucher field is filled and
			// differs from the active-emission-point marker. Documents flagged with that marker
			// skip the counter and are numbered from their own code further below.
			if (!StringUtils.isEmpty(documento.getNpComprobanteElectronico())
					&& !documento
							.getNpComprobanteElectronico()
							.equals(ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"))) {
				// The counter is identified by work area, company, system, document type and
				// emission point, and must allow emission.
				contadorFiscalDTO = new ContadorFiscalDTO();
				contadorFiscalDTO.getId().setCodigoAreaTrabajo(
						documento.getCodigoAreaTrabajo());
				contadorFiscalDTO.getId().setCodigoCompania(
						documento.getId().getCodigoCompania());
				contadorFiscalDTO.getId().setSystemId(documento.getSystemId());
				contadorFiscalDTO.getId().setCodigoTipoDocumentoSmx(
						documento.getCodigoTipoDocumento());
				contadorFiscalDTO.getId().setCodigoPuntoEmision(
						documento.getCodigoPuntoEmision());
				contadorFiscalDTO
						.setPermiteEmision(FacturacionConstantes.activo);

				// When the caller did not supply the SRI internal code, it is read from the first
				// establishment found for the company, system and work area; finding none is an
				// error.
				if (documento.getNpCodigoInternoSRI() == null) {

					establecimientoSRIDTO = new EstablecimientoSRIDTO();
					establecimientoSRIDTO.getId().setCodigoCompania(
							documento.getId().getCodigoCompania());
					establecimientoSRIDTO.getId().setSystemIdAuditoria(
							documento.getSystemId());
					establecimientoSRIDTO.getId().setCodigoAreaTrabajo(
							documento.getCodigoAreaTrabajo());
					Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG
							.findEstablecimientoSRI(establecimientoSRIDTO,
									null);

					if (establecimientos.isEmpty()) {

						throw new FacturacionException(
								"No se pudo obtener el código interno del SRI");

					}

					documento.setNpCodigoInternoSRI(((EstablecimientoSRIDTO) establecimientos
							.iterator().next()).getCodigoInternoSRI());

				}
				// A supplied number must match EXP_REG_NUM_DOC. Its first three characters must
				// equal the internal SRI code and characters four to six must equal the emission
				// point. For a number starting 001-002, substring(0,3) gives 1 and substring(4,7)
				// gives 2, so it needs SRI code 1 and emission point "2" or "002".
				if (!documento.getEstadoOrigen().equals("NOR") && documento.getNumeroDocumento()!=null ) {
					if (!documento.getNumeroDocumento().matches(
							FacturacionConstantes.EXP_REG_NUM_DOC)) {
						throw new FacturacionException(
								"El Num documento tiene una formato incorrecto");
					}

					if (Integer.valueOf(
							documento.getNumeroDocumento().substring(0, 3))
							.intValue() != documento.getNpCodigoInternoSRI()
							.intValue()) {
						throw new FacturacionException(
								"Error en código establecimiento SRI para usuario");
					}

					if (Integer.valueOf(
							documento.getNumeroDocumento().substring(4, 7))
							.intValue() != Integer.valueOf(
							documento.getCodigoPuntoEmision()).intValue()) {

						throw new FacturacionException(
								"Error en código del punto de emisión para usuario");
					}
					// With a supplied number, the counter only has to exist; its value is neither
					// read nor advanced.
					if (servicioAditoriaG.findContadorFiscal(
							contadorFiscalDTO, null).isEmpty()) {
						throw new FacturacionException(
								"No existe un contador fiscal válido");
					}

				} else {

					try {

						// Otherwise the audit service returns the counter with its current value,
						// which becomes npSecuencial and is formatted into the document number by
						// FacturacionUtil.
						contadorFiscalDTO = servicioAditoriaG
								.obtenerValorContadorFiscal(contadorFiscalDTO);

					} catch (AuditoriaException e) {

						throw new FacturacionException(
								"No se pudo obtener el contador fiscal (Secuencial de la factura)");

					}

					documento.setNpSecuencial(contadorFiscalDTO.getContador());
					documento.setNumeroDocumento(FacturacionUtil
							.generarNumeroDocumento(documento));

				}
			}
			LOG.info("documento id anterior"
					+ documento.getId().getCodigoDocumento());
			// The document code always comes from the SECFACDOCUMENTO sequence, replacing any
			// incoming id; the log line above records the previous value.
			String codigoDocumento = administradorG.getSequenceValue(
					"SECFACDOCUMENTO", "1");
			documento.getId().setCodigoDocumento(Long.valueOf(codigoDocumento));
			
			// If there is still no number, or the document carries the active-emission-point
			// marker, the number becomes the document code as text (code 12345 gives number
			// "12345"). With the marker, the authorization code is also cleared.
			if (StringUtils.isEmpty(documento.getNumeroDocumento()) || (!StringUtils.isEmpty(documento.getNpComprobanteElectronico())
			&& documento.getNpComprobanteElectronico().equals(ComprobantesSRIMessages
										.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision")))) {
				documento.setNumeroDocumento(String.valueOf(documento
						.getId().getCodigoDocumento()));
				
				if (!StringUtils.isEmpty(documento.getNpComprobanteElectronico())
						&& documento.getNpComprobanteElectronico().equals(ComprobantesSRIMessages
													.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"))) {
					documento.setCodigoAutorizacion(null);
				}												
			} 

			// As in actualizarDocumento, the details are set aside so the header is stored alone.
			// Here, though, each detail's original annex list is reused rather than copied.
			List<DetalleDocumentoDTO> detalles;
			if (documento.getDetalles() == null)
				detalles = new ArrayList<DetalleDocumentoDTO>();
			else
				detalles = new ArrayList<DetalleDocumentoDTO>(
						documento.getDetalles());

			documento.setDetalles(null);
			documento
					.setSistemaOrigenTIC(Integer
							.valueOf(FacturacionMessages
									.getString("codigo.catalogo.sistemasOrigen")));

			LOG.info("documento id" + documento.getId().getCodigoDocumento());
			LOG.info("numerodocumento" + documento.getNumeroDocumento());
			LOG.info("puntoemision" + documento.getCodigoPuntoEmision());
			LOG.info("numeroautorizacion" + documento.getCodigoAutorizacion());
			LOG.info("tipo documento" + documento.getCodigoTipoDocumento());

			// Built before the header is stored so it is saved with the document. It requires the
			// company, the document's work area and a matrix work area to exist.
			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = construirDocumentoInfoAdicionalDTO(documento);

			documento
					.setDocumentoInfoAdicionalDetalle(new HashSet<DocumentoInfoAdicionalDTO>());

			documento.getDocumentoInfoAdicionalDetalle().add(
					documentoInfoAdicionalDTO);

			// The header is stored first so its code exists before the details and annexes that
			// reference it, which are numbered from 1 per document and per detail as in
			// actualizarDocumento.
			facturacionP.registrarDocumento(documento);
			documento.setDetalles(detalles);
			if (documento.getDetalles() != null
					&& !documento.getDetalles().isEmpty()) {
				Long indice = 1L;
				for (DetalleDocumentoDTO detDocumento : documento.getDetalles()) {
					detDocumento.getId().setCodigoDetalle(indice);
					detDocumento.getId().setCodigoDocumento(
							documento.getId().getCodigoDocumento());
					detDocumento.setUserId(documento.getUserId());

					List<AnexoDetalleDocumentoDTO> anexos;
					if (detDocumento.getAnexos() == null) {

						anexos = new ArrayList<AnexoDetalleDocumentoDTO>();
					} else {
						anexos = detDocumento.getAnexos();

					}
					detDocumento.setAnexos(null);

					registrarDetDocumento(detDocumento);

					detDocumento.setAnexos(anexos);

					Long indiceAnexo = 1L;

					for (AnexoDetalleDocumentoDTO anexo : detDocumento
							.getAnexos()) {
						anexo.getId().setCodigoDetalle(
								detDocumento.getId().getCodigoDetalle());
						anexo.setUserId(documento.getUserId());
						anexo.getId().setCodigoDocumento(
								documento.getId().getCodigoDocumento());
						anexo.getId().setCodigoAnexo(indiceAnexo);

						registrarAnexoDetalle(anexo);

						indiceAnexo++;
					}
					indice++;
				}
			}
			// The first history row records whatever state the caller set on the document, under a
			// new id from the document-state sequence.
			DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
			documentoEstadoDTO.getId().setCodigoCompania(
					documento.getId().getCodigoCompania());

			LOG.info("llamando a secuencia");
			documentoEstadoDTO.getId().setCodigoDocEstado(
					FacturacionSecuencia.getDocumentoEstadoSequence());

			LOG.info("llamando a secuencia 1");

			documentoEstadoDTO.setCodigoDocumento(documento.getId()
					.getCodigoDocumento());

			documentoEstadoDTO.setCodigoEstado(documento.getCodigoEstado());
			documentoEstadoDTO.setUserId(documento.getUserId());

			getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
			// Each authorization is linked to this first history row and then deactivated, so an
			// authorization can be consumed by one registration only.
			if (autorizacionCol != null) {
				for (AutorizacionDTO autorizacionDTO : autorizacionCol) {
					registrarAutDocumentoEstado(documentoEstadoDTO,
							autorizacionDTO);

				}
			}

		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		} finally {
			contadorFiscalDTO = null;
			establecimientoSRIDTO = null;
			tipoDocumentoSistemaDTO = null;

		}

	}
	
	@Override
	public void registrarDocumentoCliente(DocumentoDTO documento,
			ClienteDTO cliente) throws FacturacionException {
		// A client is registered only when npRegistrar is exactly "1", and its new sequence code
		// is copied onto the document. Otherwise the document keeps its existing client code.
		if (cliente != null && "1".equals(cliente.getNpRegistrar())) {
			// Registrando Cliente
			registrarCliente(cliente);
			documento.setCodigoCliente(cliente.getId().getCodigoCliente());

		}

		// Details are mandatory on this path and no authorizations are consumed.
		registrarDocumento(documento, null, Boolean.TRUE);

	}

	@Override
	public void registrarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO,
			Boolean cambiarDocumento) throws FacturacionException {
		// Every history row gets a fresh id from the document-state sequence, overwriting any id
		// the caller set.
		documentoEstadoDTO.getId().setCodigoDocEstado(
				FacturacionSecuencia.getDocumentoEstadoSequence());
		getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
		// When true, the DTO must carry its document. The in-memory document is updated, and the
		// persistent state is updated by document code with the same state and user.
		if (cambiarDocumento) {
			documentoEstadoDTO.getDocumento().setCodigoEstado(
					documentoEstadoDTO.getCodigoEstado());
			documentoEstadoDTO.getDocumento().setUserId(
					documentoEstadoDTO.getUserId());

			Collection<Long> idDocumento = new ArrayList<Long>();
			idDocumento.add(documentoEstadoDTO.getCodigoDocumento());
			getFacturacionP().actualizarEstadoDocumento(idDocumento,
					documentoEstadoDTO.getCodigoEstado(),
					documentoEstadoDTO.getUserId());
		}

	}

	@Override
	public void registrarDocumentoInterfaz(
			DocumentoInterfazDTO documentoInterfazDTO)
			throws FacturacionException {

		// The interface record's id always comes from its own sequence.
		documentoInterfazDTO.getId().setCodigoDocInterfaz(
				FacturacionSecuencia.getDocumentoInterfazSequence());
		getFacturacionP().registrarDocumentoInterfaz(documentoInterfazDTO);
	}

	@Override
	public void registrarDocumentoRelacion(
			DocumentoRelacionDTO documentoRelacionDTO)
			throws FacturacionException {
		getFacturacionP().registrarDocumentoRelacion(documentoRelacionDTO);
	}

	@Override
	public void actualizarDocumentoRelacion(
			DocumentoRelacionDTO documentoRelacionDTO)
			throws FacturacionException {
		getFacturacionP().actualizarDocumentoRelacion(documentoRelacionDTO);
	}

	public void setFacturacionP(FacturacionP facturacionP) {
		this.facturacionP = facturacionP;
	}

	public ServicioG getServicioAditoriaG() {
		return servicioAditoriaG;
	}

	public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
		this.servicioAditoriaG = servicioAditoriaG;
	}

	@Override
	public String registrarGrupoFacturas(Collection<ClienteEST> clientes,
			DocumentoDTO documento, AutorizacionDTO autorizacion)
			throws FacturacionException {
		String respuesta = "";
		// One document DTO and its detail objects are reused for every client. Each pass
		// overwrites the client data and totals, and registration assigns a new document code, so
		// every client gets a separate stored document.
		for (ClienteEST clienteEST : clientes) {
			ClienteDTO cliente = clienteEST.getCliente();

			documento.setCodigoCliente(cliente.getId().getCodigoCliente());
			documento.setNombreCliente(cliente.getNombre());
			documento.setDireccionCliente(cliente.getDireccion());
			documento.setTelefonoCliente(cliente.getTelefono());
			documento.setNumDocumentoCliente(cliente.getNumeroDocumento());
			documento.setCodigoJDE(cliente.getCodigoJDE());
			documento.setNombreIca(clienteEST.getNombreIca());

			documento.setTipoCuenta(clienteEST.getTipoCuenta());

			documento.setValorTotal(clienteEST.getValorTotal());
			documento.setSubTotal(clienteEST.getSubTotal());
			documento.setSubTotalIVA(clienteEST.getSubTotalIVA());
			// The zero-rate subtotal excludes the base that is not subject to IVA, which is stored
			// on its own. A subtotal0 of 50 with 20 not subject gives subTotal0 30 and
			// baseNoObjetoIVA 20.
			documento.setSubTotal0(clienteEST.getSubTotal0()
					- clienteEST.getTotalObjetoNoIVA());
			documento.setValorIVA(clienteEST.getValorIva());
			documento.setBaseNoObjetoIVA(clienteEST.getTotalObjetoNoIVA());
			documento.setAplicaIVACliente(cliente.getAplicaIVA());
			documento.setAplicaIVASeleccionado(clienteEST.getAplicaIVA());

			// Ajustar total
			Collection<DetalleDocumentoDTO> detalles = documento.getDetalles();

			Long index = 1L;
			// Each detail is renumbered from 1 and receives the client's quantity, unit price and
			// subtotal, replacing the values of the previous client.
			for (DetalleDocumentoDTO detalle : detalles) {
				detalle.getId().setCodigoDetalle(index);
				detalle.setObjetoIVA(detalle.getConcepto().getObjetoIVA());
				detalle.setCantidad(clienteEST.getCantidad());
				detalle.setValorUnitario(clienteEST.getPrecio());
				detalle.setValorTotal(clienteEST.getSubTotal());

				// Only details whose concept is marked "1" add tax, as value times percentage over
				// 100 plus value. A total of 100 at 12 percent gives 112; other details keep their
				// net values.
				if ("1".equals(detalle.getObjetoIVA())) {

					detalle.setValorTotalIVA((detalle.getValorTotal() * detalle
							.getPorcentajeIVA().floatValue()) / 100
							+ detalle.getValorTotal());
					detalle.setValorUnitarioIVA((detalle.getValorUnitario() * detalle
							.getPorcentajeIVA().floatValue()) / 100
							+ detalle.getValorUnitario());
				} else {
					detalle.setValorTotalIVA(detalle.getValorTotal());
					detalle.setValorUnitarioIVA(detalle.getValorUnitario());
				}

				index++;
			}

			registrarDocumentoCliente(documento, cliente);

			if (autorizacion != null) {
				registrarAutorizacionDocumento(documento, autorizacion);
			}
			// Collects each generated document number. The trailing comma is removed below, so two
			// clients give "N1,N2" and an empty client collection gives an empty string.
			respuesta = respuesta + documento.getNumeroDocumento() + ",";
		}

		return respuesta.isEmpty() ? respuesta : respuesta.substring(0,
				respuesta.length() - 1);
	}

	@Override
	public void registrarNotaCredito(DocumentoDTO notaCredito,
			DocumentoDTO factura, Collection<AutorizacionDTO> autorizacionCol,
			boolean generarNota) throws FacturacionException {
		DocumentoRelacionDTO documentoRelacionFiltro = null;
		SearchResultDTO<DocumentoRelacionDTO> searchResultDTO = null;

		Boolean notaCreditoTotal = false;
		try {

			Long codigoOrigen = null;
			// The incoming code is captured before registration replaces it. When a pre-note is
			// being converted it identifies that pre-note and is used at the end to link it to the
			// new credit note.
			Long codigoOrigenPreNota = notaCredito.getId().getCodigoDocumento();

			// Validando valor solo no es nullo si se crea por factura
			if (factura != null) {

				codigoOrigen = factura.getId().getCodigoDocumento();
				LOG.info("codigo origen: {}", codigoOrigen);

				// Filter for active relations whose origin is the invoice; the related document is
				// loaded so its totals can be summed.
				documentoRelacionFiltro = new DocumentoRelacionDTO();
				documentoRelacionFiltro.getId().setCodigoCompania(
						factura.getId().getCodigoCompania());
				documentoRelacionFiltro.getId().setCodigoOrigen(
						factura.getId().getCodigoDocumento());
				documentoRelacionFiltro.setEstadoRelacion("ACT");

				documentoRelacionFiltro.setRelacion(new DocumentoDTO());

				CriteriaSearch criteriaSearch = null;

				// Which relations are summed depends on the case. A pre-note excludes annulled and
				// printed-annulled documents. A plain credit note also excludes pre-notes.
				// Generating a note keeps only credit notes that are not annulled. Any other type
				// leaves the criteria null.
				if (!generarNota) {
					if (notaCredito
							.getCodigoTipoDocumento()
							.equals(FacturacionMessages
									.getString("codigo.tipo.documentosmx.preNotaCredito"))) {
						criteriaSearch = new CriteriaSearch();
						Long[] codigosEstadosAnulados = new Long[2];
						codigosEstadosAnulados[0] = Long
								.parseLong(FacturacionMessages
										.getString("codigo.estado.documento.anulado"));
						codigosEstadosAnulados[1] = Long
								.parseLong(FacturacionMessages
										.getString("codigo.estado.documento.impresoanulado"));

						criteriaSearch
								.addCriteriaSearchParameter(new CriteriaSearchParameter(
										"relacion.codigoEstado",
										ComparatorTypeEnum.NOT_IN_COMPARATOR,
										codigosEstadosAnulados));
					}

					else if (notaCredito
							.getCodigoTipoDocumento()
							.equals(FacturacionMessages
									.getString("codigo.tipo.documentosmx.notaCredito"))) {
						criteriaSearch = new CriteriaSearch();

						String codigotipodocumento = FacturacionMessages
								.getString("codigo.tipo.documentosmx.preNotaCredito");

						criteriaSearch
								.addCriteriaSearchParameter(new CriteriaSearchParameter(
										"relacion.codigoTipoDocumento",
										ComparatorTypeEnum.NOT_IN_COMPARATOR,
										new String[] { codigotipodocumento }));

						Long[] codigosEstadosAnulados = new Long[2];
						codigosEstadosAnulados[0] = Long
								.parseLong(FacturacionMessages
										.getString("codigo.estado.documento.anulado"));
						codigosEstadosAnulados[1] = Long
								.parseLong(FacturacionMessages
										.getString("codigo.estado.documento.impresoanulado"));

						criteriaSearch
								.addCriteriaSearchParameter(new CriteriaSearchParameter(
										"relacion.codigoEstado",
										ComparatorTypeEnum.NOT_IN_COMPARATOR,
										codigosEstadosAnulados));
					}
				} else {

					criteriaSearch = new CriteriaSearch();
					Long[] codigosEstadosAnulados = new Long[2];
					codigosEstadosAnulados[0] = Long
							.parseLong(FacturacionMessages
									.getString("codigo.estado.documento.anulado"));
					codigosEstadosAnulados[1] = Long
							.parseLong(FacturacionMessages
									.getString("codigo.estado.documento.impresoanulado"));

					criteriaSearch
							.addCriteriaSearchParameter(new CriteriaSearchParameter(
									"relacion.codigoEstado",
									ComparatorTypeEnum.NOT_IN_COMPARATOR,
									codigosEstadosAnulados));

					String[] codigosTiposDocumento = new String[2];

					codigosTiposDocumento[0] = FacturacionMessages
							.getString("codigo.tipo.documentosmx.notaCredito");

					criteriaSearch
							.addCriteriaSearchParameter(new CriteriaSearchParameter(
									"relacion.codigoTipoDocumento",
									ComparatorTypeEnum.IN_COMPARATOR,
									codigosTiposDocumento));

				}

				searchResultDTO = facturacionP
						.obtenerDocumentoRelacionByObjectPaged(
								documentoRelacionFiltro, criteriaSearch);

				// The new note's total plus every related total, rounded to two decimals, must not
				// exceed the rounded invoice total. With an invoice of 100.00 and existing notes
				// of 60.00, a note of 40.00 is accepted as a full credit, while 45.00 gives 105.00
				// and is rejected.
				double totalNotasCredito = notaCredito.getValorTotal();
				if (searchResultDTO != null
						&& !searchResultDTO.getResults().isEmpty()) {

					for (DocumentoRelacionDTO documentoRelacion : searchResultDTO
							.getResults()) {
						totalNotasCredito = totalNotasCredito
								+ documentoRelacion.getRelacion()
										.getValorTotal();

					}
				}

				// Redondeando
				totalNotasCredito = Util.roundDoubleMath(totalNotasCredito, 2);
				double totalFactura = Util.roundDoubleMath(
						factura.getValorTotal(), 2);

				if (totalNotasCredito > totalFactura) {
					throw new FacturacionException(
							"Total de factura inicial menor a total de notas crédito");
				}

				// Reaching exactly the invoice total marks a full credit, which later drives the
				// annulment notice for invoices from the real-estate origin.
				if (totalNotasCredito == totalFactura) {
					notaCreditoTotal = true;
				}

			} else if (generarNota) {
				// The type is forced to credit note only when no invoice is given; with an
				// invoice, the note keeps whatever type it already carries.
				notaCredito
						.setCodigoTipoDocumento(FacturacionMessages
								.getString("codigo.tipo.documentosmx.notaCredito"));
			}
			// Tipo de documento para enviar a JDE
			if (notaCredito.getTipoCuenta().equals(
					FacturacionMessages
							.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXPagar"))) {
				notaCredito
						.setCodigoTipoDocumentoJDE(FacturacionMessages
								.getString("ec.com.smx.facturacion.tipoDoc.pc"));
			} else {
				notaCredito
						.setCodigoTipoDocumentoJDE(FacturacionMessages
								.getString("ec.com.smx.facturacion.tipoDoc.rm"));
			}
			LOG.info(" notaCredito registrarDocumento "
					+ notaCredito.getId().getCodigoDocumento());

			// A credit note goes through full registration, including fiscal numbering and
			// authorization use. A pre-note is stored as an inactive template without fiscal
			// fields. Any other type is not stored here.
			if (notaCredito
					.getCodigoTipoDocumento()
					.equals(FacturacionMessages
							.getString("codigo.tipo.documentosmx.notaCredito"))) {

				registrarDocumento(notaCredito, autorizacionCol, Boolean.TRUE);

				// A full credit of an invoice from the real-estate origin both sends the annulment
				// mail and rejects the invoice through integration.
				if (factura != null
						&& factura.getSistemaOrigen() != null
						&& factura.getSistemaOrigen().equals(
								InmobiliariaConstantes.CODIGO_SISTEMA)
						&& notaCreditoTotal) {
					notificarAnulacionFactura(factura);
					Collection<DocumentoDTO> documentosRechazados = new ArrayList<DocumentoDTO>();
					documentosRechazados.add(factura);

					integracionGestor.rechazarPrefacturas(documentosRechazados,
							notaCredito.getUserId());
				}

			}

			else if (notaCredito
					.getCodigoTipoDocumento()
					.equals(FacturacionMessages
							.getString("codigo.tipo.documentosmx.preNotaCredito"))) {
				registrarPlantilla(notaCredito, Boolean.FALSE);

			}

			// Links invoice to note using the code the note received during registration, which is
			// why this runs after registration.
			if (factura != null) {
				DocumentoRelacionDTO documentoRelacionDTO = new DocumentoRelacionDTO();
				documentoRelacionDTO.setUserId(notaCredito.getUserId());
				documentoRelacionDTO.setEstadoRelacion("ACT");
				documentoRelacionDTO.getId().setCodigoCompania(
						notaCredito.getId().getCodigoCompania());
				documentoRelacionDTO.getId().setCodigoOrigen(codigoOrigen);
				documentoRelacionDTO.getId().setCodigoRelacion(
						notaCredito.getId().getCodigoDocumento());

				LOG.info("codigo origen: {}", codigoOrigen + "nota:.."
						+ notaCredito.getId().getCodigoDocumento());

				registrarDocumentoRelacion(documentoRelacionDTO);

			}

			// Only a note that arrived with a code and ended up as a credit note gets this second
			// relation, linking the original pre-note to the new note.
			if (codigoOrigenPreNota != null
					&& notaCredito
							.getCodigoTipoDocumento()
							.equals(FacturacionMessages
									.getString("codigo.tipo.documentosmx.notaCredito"))) {
				DocumentoRelacionDTO documentoRelacionDTO = new DocumentoRelacionDTO();
				documentoRelacionDTO.setUserId(notaCredito.getUserId());
				documentoRelacionDTO.setEstadoRelacion("ACT");
				documentoRelacionDTO.getId().setCodigoCompania(
						notaCredito.getId().getCodigoCompania());
				documentoRelacionDTO.getId().setCodigoOrigen(
						codigoOrigenPreNota);
				documentoRelacionDTO.getId().setCodigoRelacion(
						notaCredito.getId().getCodigoDocumento());

				LOG.info("codigo origen pre: {}", codigoOrigenPreNota
						+ "nota:.." + notaCredito.getId().getCodigoDocumento());

				registrarDocumentoRelacion(documentoRelacionDTO);

			}
		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		} finally {
			documentoRelacionFiltro = null;
			searchResultDTO = null;

		}

	}

	@Override
	public void generarNotaCredito(DocumentoDTO preNotaCredito,
			DocumentoDTO factura, Collection<AutorizacionDTO> autorizacionCol)
			throws FacturacionException {

		try {

			// The pre-note is annulled first, with a history row and a state change, so it stays
			// stored as annulled when the same object is registered again as a new document.
			registrarAnulacion(preNotaCredito);

			DocumentoDTO notaCredito = preNotaCredito;
			// The same object is reused as the credit note, reset to the created state and with
			// its modification data cleared; registration later assigns it a new code.
			notaCredito.setCodigoEstado(Long.valueOf(FacturacionMessages
					.getString("codigo.estado.documento.creado")));

			notaCredito.setFechaModificacion(null);
			notaCredito.setUserId(notaCredito.getUserId());
			notaCredito.setUsuarioModificacion(null);

			LOG.info("notaCredito id" + notaCredito.getId().getCodigoDocumento());

			// Passing true selects the generation rules. Because the object still carries the
			// pre-note's code at this point, registrarNotaCredito links that pre-note to the note
			// it produces.
			registrarNotaCredito(notaCredito, factura, autorizacionCol, true);

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	private void registrarPlantilla(DocumentoDTO plantillaDTO,
			Boolean activa)
			throws FacturacionException {

		try {
			// Templates draw their code from the same document sequence as real documents, and
			// their number is that code as text.
			plantillaDTO.getId().setCodigoDocumento(Long.valueOf(
					administradorG.getSequenceValue("SECFACDOCUMENTO", "1")));

			plantillaDTO.setNumeroDocumento(plantillaDTO.getId().getCodigoDocumento().toString());
				
			if (plantillaDTO.getEstadoOrigen()==null){
								
				plantillaDTO.setEstadoOrigen("NOR");
			}
								
			List<DetalleDocumentoDTO> detalles;
			if (plantillaDTO.getDetalles() == null)
				detalles = new ArrayList<DetalleDocumentoDTO>();
			else
				detalles = new ArrayList<DetalleDocumentoDTO>(
						plantillaDTO.getDetalles());

			plantillaDTO.setDetalles(null);
			plantillaDTO
					.setSistemaOrigenTIC(Integer
							.valueOf(FacturacionMessages
									.getString("codigo.catalogo.sistemasOrigen")));
			// Clearing these fields keeps templates out of fiscal numbering; unlike
			// registrarDocumento, no type, total or additional-information checks are made.
			plantillaDTO.setCodigoAreaTrabajo(null);
			plantillaDTO.setSystemId(null);
			plantillaDTO.setCodigoPuntoEmision(null);

			facturacionP.registrarDocumento(plantillaDTO);
			plantillaDTO.setDetalles(detalles);
			
			if (plantillaDTO.getDetalles() != null
					&& !plantillaDTO.getDetalles().isEmpty()) {
				Long index = 1L;
				for (DetalleDocumentoDTO detDocumento : plantillaDTO
						.getDetalles()) {
					detDocumento.getId().setCodigoDocumento(
							plantillaDTO.getId().getCodigoDocumento());
					detDocumento.setUserId(plantillaDTO.getUserId());

					List<AnexoDetalleDocumentoDTO> anexos;
					if (detDocumento.getAnexos() == null) {

						anexos = new ArrayList<AnexoDetalleDocumentoDTO>();
					} else {
						anexos = new ArrayList<AnexoDetalleDocumentoDTO>(
								detDocumento.getAnexos());

					}

					detDocumento.getId().setCodigoDetalle(index);

					detDocumento.setAnexos(null);

					registrarDetDocumento(detDocumento);

					detDocumento.setAnexos(anexos);

					Long indexAnexo = 1L;

					// Spanish month names indexed by Calendar.MONTH, which counts from 0, so index
					// 2 gives Marzo.
					String[] meses = { "Enero", "Febrero", "Marzo", "Abril",
							"Mayo", "Junio", "Julio", "Agosto", "Septiembre",
							"Octubre", "Noviembre", "Diciembre" };

					Calendar c = new GregorianCalendar();

					for (AnexoDetalleDocumentoDTO anexo : detDocumento
							.getAnexos()) {
						anexo.getId().setCodigoDetalle(
								detDocumento.getId().getCodigoDetalle());
						anexo.getId().setCodigoAnexo(indexAnexo);
						anexo.getId().setCodigoDocumento(
								plantillaDTO.getId().getCodigoDocumento());
						anexo.setUserId(plantillaDTO.getUserId());
						// Only active templates have the month and year placeholders replaced with
						// the current date. The annex description must then be non-null.
						// registrarNotaCredito passes false, so pre-notes keep the placeholders.
						if (activa) {
							// Reemplaza los marcadores de mes y año por la fecha actual
							String cadena = anexo.getDescripcionReferencia()
									.replaceAll("<MES>",
											meses[c.get(Calendar.MONTH)]);
							cadena = cadena.replaceAll("<AÑO>", String.valueOf(c
									.get(Calendar.YEAR)));
							LOG.info("Cadena:.." + cadena);
							anexo.setDescripcionReferencia(cadena);
						}

						registrarAnexoDetalle(anexo);

						indexAnexo++;
					}
					index++;
				}
			}

			// The template's first history row records the state set by the caller.
			DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
			documentoEstadoDTO.getId().setCodigoCompania(
					plantillaDTO.getId().getCodigoCompania());
			documentoEstadoDTO.getId().setCodigoDocEstado(
					FacturacionSecuencia.getDocumentoEstadoSequence());
			documentoEstadoDTO.setCodigoDocumento(plantillaDTO.getId()
					.getCodigoDocumento());

			documentoEstadoDTO.setCodigoEstado(plantillaDTO.getCodigoEstado());
			documentoEstadoDTO.setUserId(plantillaDTO.getUserId());

			facturacionP.registrarDocumentoEstado(documentoEstadoDTO);

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	@Override
	public void registrarGuiaRemision(DocumentoDTO guiaRemision)
			throws FacturacionException {
		try {
			// The type is forced to remission guide and the inactive electronic marker is set, so
			// registrarDocumento takes its fiscal counter branch while skipping the total and JDE
			// checks; details are not required.
			guiaRemision
					.setCodigoTipoDocumento(FacturacionMessages
							.getString("codigo.tipo.documentosmx.guiaRemision"));
			
			guiaRemision
					.setNpComprobanteElectronico(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.inactivo.punto.emision"));
			
			registrarDocumento(guiaRemision, null, Boolean.FALSE);

		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	@Override
	public DocumentoDTO obtenerDocumentoUnique(DocumentoDTO documentoDTO)
			throws FacturacionException {
		return facturacionP.obtenerDocumentoUnique(documentoDTO);

	}

	@Override
	public void registrarAutorizacionDocEstado(
			AutorizacionDocumentoEstadoDTO autDocEstado)
			throws FacturacionException {
		facturacionP.registrarAutorizacionDocEstado(autDocEstado);

	}

	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorImpresion(
			DocumentoDTO documento, CriteriaSearch criteriaSearch,
			Boolean pendientes) throws FacturacionException {
		return facturacionP.obtenerDocumentosPorImpresion(documento,
				criteriaSearch, pendientes);

	}

	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorFirmar(
			DocumentoDTO documento, CriteriaSearch criteriaSearch,
			Boolean pendientes) throws FacturacionException {
		return facturacionP.obtenerDocumentosPorFirmar(documento,
				criteriaSearch, pendientes);

	}

	@Override
	public int actualizarEstadoDocumentos(Collection<DocumentoDTO> documentos,
			Long codigoEstado) throws FacturacionException {
		try {

			// An empty or null collection returns 0 without touching storage.
			if (documentos == null || documentos.isEmpty()) {
				return 0;
			}
			Collection<Long> idDocumentos = new ArrayList<Long>();
			String usuario = null;
			for (DocumentoDTO doc : documentos) {

				DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
				documentoEstadoDTO.getId().setCodigoCompania(
						doc.getId().getCodigoCompania());
				documentoEstadoDTO.getId().setCodigoDocEstado(
						FacturacionSecuencia.getDocumentoEstadoSequence());
				documentoEstadoDTO.setUserId(doc.getUserId());
				// A failure for one document is logged and that document is left out of the bulk
				// state update, so the rest still change.
				try {
					documentoEstadoDTO.setCodigoEstado(codigoEstado);
					usuario = doc.getUserId();
					documentoEstadoDTO.setCodigoDocumento(doc.getId()
							.getCodigoDocumento());

					getFacturacionP().registrarDocumentoEstado(
							documentoEstadoDTO);

					idDocumentos.add(doc.getId().getCodigoDocumento());

				} catch (Exception e) {
					LOG.error("Error SIF", e);

				}

			}

			// The bulk update is recorded under the user of the last document in the loop, and its
			// count of updated rows is returned.
			return facturacionP.actualizarEstadoDocumento(idDocumentos,
					codigoEstado, usuario);

		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	/**
	 * Links the authorization to an existing history row, then marks it used with the current time
	 * and the row's user and deactivates it.
	 */
	public void registrarAutDocumentoEstado(DocumentoEstadoDTO docEstadoDTO,
			AutorizacionDTO autorizacion) throws FacturacionException {

		try {
			AutorizacionDocumentoEstadoDTO autDocEstDTO = new AutorizacionDocumentoEstadoDTO();
			autDocEstDTO.getId().setCodigoCompania(
					docEstadoDTO.getId().getCodigoCompania());
			autDocEstDTO.getId().setCodigoDocEstado(
					docEstadoDTO.getId().getCodigoDocEstado());
			autDocEstDTO.getId().setCodigoAutorizacion(
					autorizacion.getId().getCodigoAutorizacion());
			autDocEstDTO.setUserId(docEstadoDTO.getUserId());

			registrarAutorizacionDocEstado(autDocEstDTO);

			Timestamp fechaUsoAutorizacion = new Timestamp(
					ConverterUtil.getCurrentDate().getTime());
			autorizacion.setFechaUsoAutorizacion(fechaUsoAutorizacion);
			autorizacion.setIdUsuarioUsoAutorizacion(docEstadoDTO.getUserId());
			autorizacion.setUserId(docEstadoDTO.getUserId());

			getAutorizacionesG().desactivarAutorizacion(autorizacion);

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	@Override
	public void registrarAutorizacionDocumento(DocumentoDTO documentoDTO,
			AutorizacionDTO autorizacion) throws FacturacionException {

		try {
			DocumentoEstadoDTO docEstadoDTO = new DocumentoEstadoDTO();
			docEstadoDTO.getId().setCodigoCompania(
					documentoDTO.getId().getCodigoCompania());
			docEstadoDTO.setCodigoEstado(documentoDTO.getCodigoEstado());
			docEstadoDTO.setCodigoDocumento(documentoDTO.getId()
					.getCodigoDocumento());
			// Looks for the newest history row (ordered by fechaRegistro descending, limited to
			// one) matching the document's current state. If none exists, one is created without
			// changing the document.
			docEstadoDTO.setOrderByField(OrderBy.orderDesc("fechaRegistro"));
			docEstadoDTO.setMaxResults(1);
			SearchResultDTO<DocumentoEstadoDTO> docEstadoSearch = getFacturacionP()
					.obtenerDocumentoEstadoByObjectPaged(docEstadoDTO, null);
			if (docEstadoSearch.getResults() != null
					&& !docEstadoSearch.getResults().isEmpty()) {
				docEstadoDTO = docEstadoSearch.getResults().iterator().next();
			} else {
				registrarDocumentoEstado(docEstadoDTO, false);
			}

			AutorizacionDocumentoEstadoDTO autDocEstDTO = new AutorizacionDocumentoEstadoDTO();
			autDocEstDTO.getId().setCodigoCompania(
					docEstadoDTO.getId().getCodigoCompania());
			autDocEstDTO.getId().setCodigoDocEstado(
					docEstadoDTO.getId().getCodigoDocEstado());
			autDocEstDTO.getId().setCodigoAutorizacion(
					autorizacion.getId().getCodigoAutorizacion());
			autDocEstDTO.setUserId(documentoDTO.getUserId());

			registrarAutorizacionDocEstado(autDocEstDTO);

			Timestamp fechaUsoAutorizacion = new Timestamp(
					ConverterUtil.getCurrentDate().getTime());
			autorizacion.setFechaUsoAutorizacion(fechaUsoAutorizacion);
			autorizacion.setIdUsuarioUsoAutorizacion(documentoDTO.getUserId());
			autorizacion.setUserId(documentoDTO.getUserId());

			getAutorizacionesG().desactivarAutorizacion(autorizacion);

		} catch (CorporativoException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	@Override
	public AutorizacionDTO generarNuevaAutorizacion(Integer codigoCompania,
			String observacion, String grupo, String tipo, String userId)
			throws FacturacionException {
		try {
			// A new active authorization stamped with the creating user and time; an empty
			// observation gets the fixed automatic text.
			AutorizacionDTO nuevaAutorizacionDTO = new AutorizacionDTO();
			nuevaAutorizacionDTO.getId().setCodigoCompania(codigoCompania);
			nuevaAutorizacionDTO.setEstado("ACT");
			nuevaAutorizacionDTO.setIdUsuarioCreacionAutorizacion(userId);
			nuevaAutorizacionDTO.setFechaCreacionAutorizacion(new Timestamp(
					System.currentTimeMillis()));
			nuevaAutorizacionDTO.setUserId(userId);
			if (!StringUtils.isEmpty(observacion)) {
				nuevaAutorizacionDTO.setObservacionAutorizacion(observacion);
			} else {
				nuevaAutorizacionDTO
						.setObservacionAutorizacion("Generada automáticamente");
			}

			// The group and type pair is resolved to its sequential id, which the new
			// authorization stores.
			GrupoTipoAutorizacionDTO grupoTipoAutorizacionDTO = getAutorizacionesG()
					.obtenerGrupoTipoAutorizacion(grupo, tipo);
			nuevaAutorizacionDTO
					.setSecuencialGrupoTipoAutorizacion(grupoTipoAutorizacionDTO
							.getId().getSecuencialGrupoTipoAutorizacion());
			grupoTipoAutorizacionDTO = null;
			getAutorizacionesG().crearAutorizacion(nuevaAutorizacionDTO);
			return nuevaAutorizacionDTO;

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	@Override
	public int actualizarEstadoDocumentos(Collection<DocumentoDTO> documentos,
			Long codigoEstado, AutorizacionDTO autorizacion)
			throws FacturacionException {
		try {

			// Unlike the overload without an authorization, any failing document aborts the whole
			// call, because the loop has no inner catch.
			if (documentos == null || documentos.isEmpty()) {
				return 0;
			}
			Collection<Long> idDocumentos = new ArrayList<Long>();
			String usuario = null;
			for (DocumentoDTO doc : documentos) {
				LOG.info("usuario: " + doc.getUserId());
				DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
				documentoEstadoDTO.getId().setCodigoCompania(
						doc.getId().getCodigoCompania());
				documentoEstadoDTO.getId().setCodigoDocEstado(
						FacturacionSecuencia.getDocumentoEstadoSequence());
				documentoEstadoDTO.setCodigoEstado(codigoEstado);
				documentoEstadoDTO.setUserId(doc.getUserId());
				usuario = doc.getUserId();
				documentoEstadoDTO.setCodigoDocumento(doc.getId()
						.getCodigoDocumento());

				getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);

				idDocumentos.add(doc.getId().getCodigoDocumento());

				// Every history row is linked to the same authorization, which is deactivated once
				// after the loop.
				AutorizacionDocumentoEstadoDTO autDocEstDTO = new AutorizacionDocumentoEstadoDTO();
				autDocEstDTO.getId().setCodigoCompania(
						documentoEstadoDTO.getId().getCodigoCompania());
				autDocEstDTO.getId().setCodigoDocEstado(
						documentoEstadoDTO.getId().getCodigoDocEstado());
				autDocEstDTO.getId().setCodigoAutorizacion(
						autorizacion.getId().getCodigoAutorizacion());
				autDocEstDTO.setUserId(doc.getUserId());

				registrarAutorizacionDocEstado(autDocEstDTO);

			}
			try {
				Timestamp fechaUsoAutorizacion = new Timestamp(
						ConverterUtil.getCurrentDate().getTime());
				autorizacion.setFechaUsoAutorizacion(fechaUsoAutorizacion);
				// The usage user is read from the authorization's own userId before that field is
				// overwritten with the last document's user, so these two lines must stay in this
				// order.
				autorizacion.setIdUsuarioUsoAutorizacion(autorizacion
						.getUserId());
				autorizacion.setUserId(usuario);
				getAutorizacionesG().desactivarAutorizacion(autorizacion);
			} catch (Exception e) {
				LOG.error("Error en el proceso de autorizacion Error SIF", e);
				throw new FacturacionException(e);

			}
			return facturacionP.actualizarEstadoDocumento(idDocumentos,
					codigoEstado, usuario);

		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}

	@Override
	public Collection<PersonaDTO> obtenerPersonas(PersonaDTO persona)
			throws FacturacionException {
		return facturacionP.obtenerPersonas(persona);

	}

	@Override
	public Collection<LocalizacionDTO> obtenerLocalizaciones(
			LocalizacionDTO localizacion) throws FacturacionException {
		return facturacionP.obtenerLocalizaciones(localizacion);
	}

	@Override
	public int migrarClientes(Integer rango, Integer inicio,
			Integer codigoCompania) throws FacturacionException {
		return getMigracionClientePRC().migrarClientes(rango, inicio,
				codigoCompania);

	}

	@Override
	public int migrarClientesSIC(Integer rango, Integer inicio)
			throws FacturacionException {
		return getMigracionClientePRC().migrarClientesSIC(rango, inicio, FacturacionConstantes.codigoCompania);
	}

	public MigracionClientePRC getMigracionClientePRC() {
		// Without an injected processor, a new one is built around this manager on every call, so
		// nothing carries over between calls.
		if (migracionClientePRC != null) {
			return migracionClientePRC;
		} else {
			return new MigracionClientePRC(this);
		}

	}

	/**
	 * @param migracionClientePRC
	 *            the migracionClientePRC to set
	 */
	public void setMigracionClientePRC(
			MigracionClientePRC migracionClientePRC) {
		this.migracionClientePRC = migracionClientePRC;
	}

	@Override
	public Collection<DocumentoEstadoDTO> obtenerDocumentoEstadoByObject(
			DocumentoEstadoDTO detalle, CriteriaSearch criteriaSearch)
			throws FacturacionException {

		return facturacionP.obtenerDocumentoEstadoByObject(detalle,
				criteriaSearch);

	}

	@Override
	public Object[] obtenerTotalNotas(Long codigoDetalle,
			Collection<Long> codigosDocumento) throws FacturacionException {
		return facturacionP
				.obtenerTotalNotas(codigoDetalle, codigosDocumento);
	}

	@Override
	public void obtenerSaldosDetalleNota(
			Collection<DocumentoRelacionDTO> documentosRelacionados,
			Collection<DetalleDocumentoDTO> detalles)
			throws FacturacionException {
		Collection<DocumentoRelacionDTO> relacionados = documentosRelacionados;

		// Si la Factura tiene notas de crédito la cantidad se restará la
		// cantidad de la nota. Si es 1 el valor se reducirá la suma de notas.

		if (detalles != null && !detalles.isEmpty()) {

			// When no relations are given, the credit notes related to the first detail's document
			// are looked up, which assumes every detail belongs to that document.
			if (relacionados == null) {

				DetalleDocumentoDTO primerDet = detalles.iterator().next();

				DocumentoRelacionDTO docRelacionDTO = new DocumentoRelacionDTO();
				docRelacionDTO.getId().setCodigoCompania(
						primerDet.getId().getCodigoCompania());
				docRelacionDTO.getId().setCodigoOrigen(
						primerDet.getId().getCodigoDocumento());
				docRelacionDTO.setRelacion(new DocumentoDTO());
				docRelacionDTO.getRelacion().setCodigoTipoDocumento(
						FacturacionMessages
								.getString("codigo.tipo.documentosmx.notaCredito"));

				SearchResultDTO<DocumentoRelacionDTO> relacionadosSearch = obtenerDocumentoRelacionByObjectPaged(
						docRelacionDTO, null);
				relacionados = relacionadosSearch.getResults();
			}

			Collection<Long> relaciones = new ArrayList<Long>();
			for (DocumentoRelacionDTO rel : relacionados) {
				relaciones.add(rel.getId().getCodigoRelacion());
			}

			Double usado;
			Double usadoValor;

			for (DetalleDocumentoDTO detalle : detalles) {

				usado = 0.0;
				usadoValor = 0.0;

				// With no related documents, the used quantity and value stay at zero and the
				// details keep their original figures.
				if (relacionados != null && !relacionados.isEmpty()) {

					// The persistence query returns the credited value at index 0 and the credited
					// quantity at index 1, and either may be null.
					Object[] totales = facturacionP.obtenerTotalNotas(detalle
							.getId().getCodigoDetalle(), relaciones);

					usado = (Double) totales[1];
					usadoValor = (Double) totales[0];

				}
				if (usado == null) {
					usado = 0.0;
				}
				if (usadoValor == null) {
					usadoValor = 0.0;
				}

				// For quantities above 1, the available quantity is the total minus what was
				// credited: 5 units with 2 credited leave 3 available, and the total of 5 is kept.
				if (detalle.getCantidad() != null) {
					if (detalle.getCantidad() > 1.0) {
						detalle.setNpCantidadesTotales(detalle.getCantidad());
						detalle.setCantidad(detalle.getCantidad() - usado);
						detalle.setNpCantidadesDisponibles(detalle
								.getCantidad());
					}
				}

				if (detalle.getCantidad() != null) {
					// A quantity of exactly 1 reduces the unit price instead: a unit price of 50
					// with 20 already credited leaves 30 available, and the original price is kept
					// in npValorUnitarioFactura.
					if (detalle.getCantidad().doubleValue() == 1.0) {
						detalle.setNpCantidadesTotales(detalle.getCantidad());

						detalle.setNpValorUnitarioFactura(detalle
								.getValorUnitario());

						detalle.setValorUnitario(detalle.getValorUnitario()
								- usadoValor);
						detalle.setNpValorUnitarioDisponible(detalle
								.getValorUnitario());
					}
				}
			}

		}
	}

	@Override
	public Collection<DocumentoRelacionDTO> obtenerDocumentoRelacionByObject(
			DocumentoRelacionDTO documentoRelacionDTO)
			throws FacturacionException {
		return facturacionP.obtenerDocumentoRelacionByObject(documentoRelacionDTO);
	}

	@Override
	public void actualizarDireccion(DocumentoDTO documentoDTO)
			throws FacturacionException {

		// The document must carry a client. The document is stored only when at least one update
		// flag is true, since && binds tighter than || in the condition.
		ClienteDTO cliente = documentoDTO.getCliente();

		LOG.info("cliente.getNpActualizarPersonaLocalizacion() {}",
				cliente.getNpActualizarPersonaLocalizacion());
		LOG.info("cliente.getNpActualizarEmpresa() {}",
				cliente.getNpActualizarEmpresa());

		if (cliente.getNpActualizarPersonaLocalizacion() != null
				&& cliente.getNpActualizarPersonaLocalizacion()
				|| cliente.getNpActualizarEmpresa() != null
				&& cliente.getNpActualizarEmpresa()) {
			getFacturacionP().actualizarDocumento(documentoDTO);

		}
		// After the document is stored, person, location and company are propagated with the same
		// rules as actualizarCliente.
		if (cliente.getNpActualizarPersonaLocalizacion() != null
				&& cliente.getNpActualizarPersonaLocalizacion()) {
			try {
				if (cliente.getPersona() != null) {
					cliente.getPersona().setNpCoincideDatosRegistroCivil(false);

					tablasReferenciaGestor.actualizaPersona(cliente
							.getPersona());
				} else if (cliente.getLocalizacion() != null) {
					empresasAfiliadasGestor.updateLocalizacion(cliente
							.getLocalizacion());
				}

			} catch (CorporativoException e) {
				LOG.error("Error SIF", e);
				throw new FacturacionException(e);
			}
		}
		if (cliente.getNpActualizarEmpresa() != null
				&& cliente.getNpActualizarEmpresa()) {
			try {
				if (cliente.getLocalizacion().getEmpresa() != null) {
					empresasG.update(cliente.getLocalizacion().getEmpresa());
				}
			} catch (CorporativoException e) {
				LOG.error("Error SIF", e);
				throw new FacturacionException(e);
			}
		}
	}

	@Override
	public Integer obtenerNumeroCierreDia() throws FacturacionException {
		return facturacionP.obtenerNumeroCierreDia();
	}

	public void actualizarCalendarizacion(CalendarizacionDTO calendarizacion)
			throws FacturacionException {
		facturacionP.actualizarCalendarizacion(calendarizacion);
	}

	public void crearCalendarizacion(CalendarizacionDTO calendarizacion)
			throws FacturacionException {
		facturacionP.crearCalendarizacion(calendarizacion);

	}

	@Override
	public void impresionGlobal(DocumentoDTO documento,
			CriteriaSearch criteriaSearch, Impresion datosImpresion)
			throws FacturacionException {

		getImpresionPRC().impresionGlobal(documento, criteriaSearch,
				datosImpresion);
	}

	@Override
	public Collection<DocumentoDTO> generarDocumentosRevisados(
			Collection<DocumentoDTO> documentos, DocumentoDTO documentoFiscal,
			String tipoDocumento, UserDto userDto, Boolean detalles,
			Boolean rechazado, String motivoRechazo)
			throws FacturacionException {
		Collection<DocumentoDTO> documentosRetorno = getPreDocumentoPRC()
				.generarDocumentosRevisados(documentos, documentoFiscal,
						tipoDocumento, userDto, detalles, rechazado,
						motivoRechazo);

		if (motivoRechazo != null) {
			getPreDocumentoPRC().notificarPrefacturaUsuarioRegistro(documentos,
					documentoFiscal, tipoDocumento, userDto, detalles,
					rechazado, motivoRechazo);
		}

		return documentosRetorno;

	}

	@Override
	public void aprobacionGlobalPrefacturas(DocumentoDTO docFiltros,
			DocumentoDTO documentoFiscal, String tipoDocumento,
			Boolean rechazar, UserDto usuario, String motivoRechazo)
			throws FacturacionException {
		getPreDocumentoPRC().aprobacionGlobalPrefacturas(docFiltros,
				documentoFiscal, tipoDocumento, rechazar, usuario,
				motivoRechazo);
	}

	@Override
	public void recuperarEstadoDocumento(DocumentoDTO documento, String userId)
			throws FacturacionException {

		try {
			// A null document is ignored.
			if (documento != null) {
				DocumentoDTO docOrigen = documento;

				// getPorCobrar must be non-null. When it is "0", the self-relation, in which the
				// document is both origin and related document, is removed.
				if (docOrigen.getPorCobrar().equals("0")) {
					DocumentoRelacionDTO documentoRelacionDTO = new DocumentoRelacionDTO();
					documentoRelacionDTO.getId().setCodigoCompania(
							docOrigen.getId().getCodigoCompania());
					documentoRelacionDTO.getId().setCodigoOrigen(
							docOrigen.getId().getCodigoDocumento());
					documentoRelacionDTO.getId().setCodigoRelacion(
							docOrigen.getId().getCodigoDocumento());

					facturacionP.eliminarDocumentoRelacion(documentoRelacionDTO);
				}

				DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
				documentoEstadoDTO.getId().setCodigoCompania(
						docOrigen.getId().getCodigoCompania());
				documentoEstadoDTO.setCodigoDocumento(docOrigen.getId()
						.getCodigoDocumento());
				documentoEstadoDTO
						.setCodigoEstado(Long.valueOf(FacturacionMessages
								.getString("codigo.estado.documento.recuperado")));
				documentoEstadoDTO.setUserId(userId);
				documentoEstadoDTO.setDocumento(docOrigen);

				// The document becomes a pre-invoice in the recovered state and is stored first.
				// The history row is then written with false, so the document is not updated a
				// second time.
				docOrigen
						.setCodigoTipoDocumento(FacturacionMessages
								.getString("codigo.tipo.documentosmx.prefactura"));
				docOrigen.setCodigoEstado(documentoEstadoDTO.getCodigoEstado());
				docOrigen.setUsuarioModificacion(userId);

				facturacionP.actualizarDocumento(docOrigen);

				registrarDocumentoEstado(documentoEstadoDTO, false);
			}
		} catch (Exception e) {
			LOG.error("Error: {}", e.getMessage());
			throw new FacturacionException(e);
		}
	}

	@Override
	public void ejecutarImpresion(final Impresion datosImpresion)
			throws FacturacionException {

		// Only logged; the print run itself is delegated to the transactional service.
		final Long codigoImpresion = Long.valueOf(FacturacionMessages
				.getString("codigo.estado.documento.impreso"));

		try {
			LOG.info("codigoimpresion {}", codigoImpresion);
			LOG.info("codigo nuevo{}", datosImpresion.getNuevoEstado());

			FacturacionFactory.getFacturacionService().transImpresionParcial(
					datosImpresion);

		} catch (Exception e) {
			LOG.error("Error: {}", e.getMessage());
			throw new FacturacionException(
					"No se pudo ejecutar el proceso de impresión", e);
		}

	}

	@Override
	public void impresionParcial(Impresion datosImpresion)
			throws FacturacionException {
		getImpresionPRC().impresionParcial(datosImpresion);

	}

	@Override
	public void restaurarDocumentoEstado(Collection<DocumentoDTO> documentos)
			throws FacturacionException {

		try {
			// For each document, the printed history row matching its print date is removed before
			// that date is cleared, then the previous state is restored. Every failure surfaces
			// with one fixed message.
			Long codigoImpresion = Long
					.valueOf(FacturacionMessages
							.getString("codigo.estado.documento.impreso"));
			for (DocumentoDTO documento : documentos) {

				facturacionP.eliminarDocumentoEstadoByDocumento(documento
						.getId().getCodigoDocumento(), codigoImpresion,
						documento.getFechaImpresion());
				documento.setFechaImpresion(null);
				documento.setCodigoEstado(documento.getNpCodigoEstadoAnterior());

				facturacionP.actualizarDocumento(documento);

			}

		} catch (Exception e) {
			LOG.error("Error: {}", e.getMessage());
			throw new FacturacionException(
					"No se pudo eliminar del historial el documento en envío");
		}

	}

	@Override
	public void generacionGlobalNotas(Collection<DocumentoDTO> documentoCol,
			UserDto usuario) throws FacturacionException {
		getPreDocumentoPRC().generacionGlobalNotas(documentoCol, usuario);

	}

	@Override
	public Integer obtenerNumDocs(DocumentoDTO doc, CriteriaSearch filtros)
			throws FacturacionException {
		return facturacionP.obtenerNumDocs(doc, filtros);
	}

	@Override
	public Integer obtenerNumDocEstado(Collection<DocumentoDTO> docs,
			Long codigoEstado) throws FacturacionException {
		return facturacionP.obtenerNumDocEstado(docs, codigoEstado);
	}

	@Override
	public Integer obtenerNumDocEstado(DocumentoDTO doc,
			CriteriaSearch filtros, Long codigoEstado)
			throws FacturacionException {
		return facturacionP.obtenerNumDocEstado(doc, filtros, codigoEstado);
	}

	@Override
	public void actualizarImpresionDocumento(
			Collection<DocumentoDTO> documentos, String soloAnexos)
			throws FacturacionException {

		// Collects the document codes and sets the print type for all of them in a single bulk
		// update.
		Collection<Long> idDocumentos = new ArrayList<Long>();

		for (DocumentoDTO doc : documentos) {
			idDocumentos.add(doc.getId().getCodigoDocumento());
		}

		facturacionP.actualizarTipoImpresionDocumento(idDocumentos, soloAnexos);

	}

	public DocumentoInfoAdicionalDTO construirDocumentoInfoAdicionalDTO(
			DocumentoDTO documento) throws FacturacionException {
		try {
			// The company is loaded with an empty catalog value attached so its taxpayer class
			// comes back for use below.
			CompaniaDTO compania = new CompaniaDTO();
			compania.getId()
					.setCodigoCompania(documento.getId().getCodigoCompania());
			compania.setClaseContribuyenteDTO(new CatalogoValorDTO());
			compania = tablasReferenciaGestor.findCompania(compania);

			AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
			areaTrabajo.getId().setCodigoAreaTrabajo(
					documento.getCodigoAreaTrabajo());
			areaTrabajo.getId().setCodigoCompania(
					documento.getId().getCodigoCompania());
			// The document's work area must exist; an empty result raises
			// ArrayIndexOutOfBoundsException, which the catch below does not translate.
			areaTrabajo = (AreaTrabajoDTO) tablasReferenciaGestor.findAreaTrabajo(areaTrabajo).toArray()[0];

			AreaTrabajoDTO areaTrabajoMatriz = new AreaTrabajoDTO();
			areaTrabajoMatriz.setEsMatriz(true);
			areaTrabajoMatriz.getId().setCodigoCompania(
					documento.getId().getCodigoCompania());
			Collection<AreaTrabajoDTO> areasCol = tablasReferenciaGestor
					.findAreaTrabajo(areaTrabajoMatriz);

			// A matrix work area is mandatory; when there are several, the first returned supplies
			// the head-office address.
			if (areasCol == null || areasCol.isEmpty()) {
				throw new FacturacionException(
						"No existe un area de trabajo definida como matriz");
			}

			areaTrabajoMatriz = (AreaTrabajoDTO) areasCol.toArray()[0];

			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = new DocumentoInfoAdicionalDTO();
			documentoInfoAdicionalDTO.getId().setCodigoCompania(
					documento.getId().getCodigoCompania());
			documentoInfoAdicionalDTO.getId().setCodigoDocumento(
					documento.getId().getCodigoDocumento());
			documentoInfoAdicionalDTO.setClaseContribuyente(compania
					.getClaseContribuyenteDTO().getNombreCatalogoValor());

			documentoInfoAdicionalDTO.setDireccionMatriz(areaTrabajoMatriz
					.getDireccionAreaTrabajo());
			documentoInfoAdicionalDTO.setDireccionSucursal(areaTrabajo
					.getDireccionAreaTrabajo());
			documentoInfoAdicionalDTO.setNombreComercial(compania
					.getNombreComercialCompania());
			documentoInfoAdicionalDTO.setNumeroRuc(compania.getNumeroRuc());
			documentoInfoAdicionalDTO.setRazonSocial(compania
					.getNombreCompania());
			documentoInfoAdicionalDTO.setResolucionContribuyente(compania
					.getResolucionContribuyenteEspecial());
			// A missing company phone is stored as an empty string.
			String telefono = compania.getTelefonoCompania() != null ? compania
					.getTelefonoCompania() : "";
			documentoInfoAdicionalDTO.setTelefonoMatriz(telefono);
			documentoInfoAdicionalDTO.setUserId(documento.getUserId());
			documentoInfoAdicionalDTO.setUsuarioRegistro(documento.getUserId());
			documentoInfoAdicionalDTO.setFechaRegistro(ConverterUtil
					.getCurrentDate());

			return documentoInfoAdicionalDTO;
		} catch (CorporativoException e) {
			LOG.error("Error: {}", e);
			throw new FacturacionException(
					"No se pudo crear el documento con informacion adicional");
		}

	}

	@Override
	public SearchResultDTO<DocumentoDTO> findDocumentoPagedResults(
			DocumentoDTO documentoDTO) throws FacturacionException {

		return facturacionP.findDocumentoPagedResults(documentoDTO);
	}

	@Override
	public Collection<DocumentoInfoAdicionalDTO> obtenerDocumentoInfoAdicional(
			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException {

		return facturacionP.obtenerDocumentoInfoAdicional(
				documentoInfoAdicionalDTO, criteriaSearch);
	}

	@Override
	public DocumentoXMLFirmadoDTO obtenerUnicoDocumentoXMLFirmado(
			DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO)
			throws DAOException {
		// Goes straight to the generic data manager, so failures surface as DAOException rather
		// than FacturacionException.
		return (DocumentoXMLFirmadoDTO) dataGestor
				.findUnique(documentoXMLFirmadoDTO);
	}

	@Override
	public Collection<DocumentoXMLFirmadoDTO> obtenerCollectionDocumentoXMLFirmadoDTO(
			DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO)
			throws DAOException {
		return dataGestor.findObjects(documentoXMLFirmadoDTO);
	}

	@Override
	public Collection<DocumentoDTO> obtenerDocumentosPorFirmarTodos(
			DocumentoDTO documento, CriteriaSearch criteriaSearch,
			Boolean pendientes) throws FacturacionException {

		return facturacionP.obtenerDocumentosPorFirmarTodos(documento,
				criteriaSearch, pendientes);
	}

	@Override
	public Collection<ProfileDto> getPerfilFuncionario(String idFuncionario,
			String profileId) throws FacturacionException {

		return facturacionP.getPerfilFuncionario(idFuncionario, profileId);
	}

	@Override
	public int actualizarReservaRegistroDocumento(
			Collection<DocumentoDTO> documentos, Integer valorReservaRegistro,
			String usuarioModificacion) throws FacturacionException {
		try {

			// Empty or null input returns 0; otherwise the reservation value is set for all
			// document codes in one bulk update, and the persistence layer's count is returned.
			if (documentos == null || documentos.isEmpty()) {
				return 0;
			}

			Collection<Long> idDocumentos = new ArrayList<Long>();

			for (DocumentoDTO doc : documentos) {
				idDocumentos.add(doc.getId().getCodigoDocumento());
			}

			return facturacionP.actualizarReservaRegistroDocumento(
					idDocumentos, valorReservaRegistro, usuarioModificacion);

		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}

	}
}
