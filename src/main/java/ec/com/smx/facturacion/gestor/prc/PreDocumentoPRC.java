/*
 * Processes pre-documents in billing. generacionGlobalNotas issues credit notes, taking company,
 * area and emission data from a related invoice or from the registering user's emission point.
 * aprobacionGlobalPrefacturas searches every pending document matching a filter, hands them to
 * FacturacionG for review, then mails an HTML summary built by running a document XML through an
 * XSL template. generarDocumentosRevisados either clones each pre-document into a new invoice,
 * confirms the origin and links the two by a relation, or updates, annuls or resends each
 * document. The collaborators are set through the setters and are dereferenced without null
 * checks, so they must be set before any public method is called.
 */
package ec.com.smx.facturacion.gestor.prc;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.PersonaID;
import ec.com.smx.corporativo.commons.factory.CorporativoFactory;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.EmpresaID;
import ec.com.smx.corporativo.gestionservicios.dto.id.LocalizacionID;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.gestor.AdministradorG;
import ec.com.smx.facturacion.gestor.DocumentoElectronicoG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.gestor.PreDocumentoG;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import ec.com.smx.sim.common.util.InmobiliariaConstantes;
import ec.com.smx.sim.gestor.integracion.IIntegracionGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;
import org.slf4j.Logger;

/**
 * Permite manejar todo el proceso de los documentos de tipo PRE
 * 
 */
public class PreDocumentoPRC {

	private static final Logger LOG = LogFacturacion.getLog();
	/**
	 * Main gateway for document, detail and relation queries, status changes and note and document
	 * registration.
	 */
	private FacturacionG facturacionG;
	/**
	 * Direct persistence, used to update documents without the gateway's extra handling, and to
	 * read clients, details and calendarizations.
	 */
	private FacturacionP facturacionP;
	/**
	 * Only used to read the parameter holding the carbon-copy recipients of the approval mail.
	 */
	private AdministradorG administradorG;
	/**
	 * Only used to approve documents that have nothing to charge.
	 */
	private PreDocumentoG preDocumentoG;

	/**
	 * Only used by obtenerUsuarioPuntoEmision to find the user's emission points.
	 */
	private ServicioG servicioAditoriaG;

	/**
	 * Receives, in one call after the loop, the resent documents whose origin system is
	 * InmobiliariaConstantes.CODIGO_SISTEMA.
	 */
	private IIntegracionGestor integracionGestor;
	private DocumentoElectronicoG documentoElectronicoG;

	public ServicioG getServicioAditoriaG() {
		return servicioAditoriaG;
	}

	public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
		this.servicioAditoriaG = servicioAditoriaG;
	}

	/**
	 * @return the facturacionG
	 */
	public FacturacionG getFacturacionG() {
		return facturacionG;
	}

	public FacturacionP getFacturacionP() {
		return facturacionP;
	}

	public void setFacturacionP(FacturacionP facturacionP) {
		this.facturacionP = facturacionP;
	}

	/**
	 * @param facturacionG
	 *            the facturacionG to set
	 */
	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}

	/**
	 * @return the administradorG
	 */
	public AdministradorG getAdministradorG() {
		return administradorG;
	}

	/**
	 * @param administradorG
	 *            the administradorG to set
	 */
	public void setAdministradorG(AdministradorG administradorG) {
		this.administradorG = administradorG;
	}

	public DocumentoElectronicoG getDocumentoElectronicoG() {
		return documentoElectronicoG;
	}

	public void setDocumentoElectronicoG(DocumentoElectronicoG documentoElectronicoG) {
		this.documentoElectronicoG = documentoElectronicoG;
	}

	public IIntegracionGestor getIntegracionGestor() {
		return integracionGestor;
	}

	public void setIntegracionGestor(IIntegracionGestor integracionGestor) {
		this.integracionGestor = integracionGestor;
	}

	/**
	 * 
	 * Metodo que genera las notas crédito de manera global.
	 * 
	 * @param documentoCol
	 *            -colección de documentos a aprobar.
	 * @throws FacturacionException
	 */
	public void generacionGlobalNotas(Collection<DocumentoDTO> documentoCol, UserDto usuario)
			throws FacturacionException {
		// Each note is processed in order. The first failure stops the loop, and notes generated
		// earlier in the loop are not reverted by this method.
		try {
			for (DocumentoDTO notaCredito : documentoCol) {
				// This is declared inside the loop, so it is null for every note and the emission
				// point is looked up again for each one.
				UsuarioPuntoEmisionDTO usuarioPuntoEmisionFiltro = null;
				DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
				DocumentoDTO documento = new DocumentoDTO();
				DetalleDocumentoDTO detalles = new DetalleDocumentoDTO();
				AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
				// Filtering by codigoRelacion finds relations in which this note is the derived
				// document; the origin of such a relation is the invoice it credits.
				documentoRelacion.getId().setCodigoRelacion(notaCredito.getId().getCodigoDocumento());
				Collection<DocumentoRelacionDTO> relacionResult = facturacionG
						.obtenerDocumentoRelacionByObject(documentoRelacion);
				notaCredito.setUserId(usuario.getUserId());
				// The note's details are loaded before generation, so generarNotaCredito receives
				// them; the filter carries one empty annex and an empty article.
				List<AnexoDetalleDocumentoDTO> anexos = new ArrayList<AnexoDetalleDocumentoDTO>();
				anexos.add(anexo);
				detalles.setAnexos(anexos);
				detalles.getId().setCodigoDocumento(notaCredito.getId().getCodigoDocumento());
				detalles.setArticulo(new ArticuloDTO());
				notaCredito.setDetalles(new ArrayList<DetalleDocumentoDTO>(
						facturacionG.obtenerDetDocumentoByObject(detalles)));
				// With no relation there is no invoice to copy from, so area, point, system and
				// date all come from the emission point of the user who registered the note.
				if (relacionResult.isEmpty()) {// si la nota de crédito no tiene
												// documento relacionado
					try {
						if (usuarioPuntoEmisionFiltro == null) {
							usuarioPuntoEmisionFiltro = obtenerUsuarioPuntoEmision(notaCredito);
						}

						if (usuarioPuntoEmisionFiltro != null) {
							LOG.info("Punto de emisión obtenido");
							notaCredito.setCodigoAreaTrabajo(
									usuarioPuntoEmisionFiltro.getPuntoEmision().getId().getCodigoAreaTrabajo());
							// A point already set on the note is kept; the emission point's code
							// only fills an empty one.
							if (StringUtils.isEmpty(notaCredito.getCodigoPuntoEmision())) {
								notaCredito.setCodigoPuntoEmision(
										usuarioPuntoEmisionFiltro.getPuntoEmision().getId().getCodigoPuntoEmision());
							}

							notaCredito.setSystemId(usuarioPuntoEmisionFiltro.getPuntoEmision().getId().getSystemId());
							notaCredito.setFechaEmision(
									FacturacionUtil.obtenerFechaAlternaEmision(usuarioPuntoEmisionFiltro.getPuntoEmision()));
							facturacionG.generarNotaCredito(notaCredito, null, null);
						} else {
							// Only AuditoriaException is caught just below, so this exception
							// reaches the outer catch, where it is wrapped again.
							throw new FacturacionException("No hay un punto de emisión válido para el usuario");
						}
					} catch (AuditoriaException e) {
						LOG.error("Error SIF", e);
						throw new FacturacionException(e);
					}
				} else {
					try {
						// Se obtiene el documento fiscal
						documento.getId().setCodigoDocumento(
								relacionResult.iterator().next().getId().getCodigoOrigen());
						documento.setCodigoTipoDocumento(
								FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
						Collection<DocumentoDTO> documentoResult = facturacionG.obtenerDocumentoByObject(documento,
								null);
						documento = documentoResult.iterator().next();
						notaCredito.setCodigoTipoDocumento(
								FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito"));
						// Company, area and system come from the invoice, so the note is issued
						// under the same fiscal setup as the document it credits.
						notaCredito.getId().setCodigoCompania(documento.getId().getCodigoCompania());
						notaCredito.setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
						if (StringUtils.isEmpty(notaCredito.getCodigoPuntoEmision())) {
							notaCredito.setCodigoPuntoEmision(documento.getCodigoPuntoEmision());
						}
						notaCredito.setSystemId(documento.getSystemId());
						if (usuarioPuntoEmisionFiltro == null) {
							usuarioPuntoEmisionFiltro = obtenerUsuarioPuntoEmision(notaCredito);
						}
						// In this branch a missing emission point is not an error; the issue date
						// falls back to the current date.
						if (usuarioPuntoEmisionFiltro != null) {
							notaCredito.setFechaEmision(
									FacturacionUtil.obtenerFechaAlternaEmision(usuarioPuntoEmisionFiltro.getPuntoEmision()));
						} else {
							notaCredito.setFechaEmision(CorporativoUtil.getCurrentDate());
						}
						// The invoice carries the acting user into generarNotaCredito alongside
						// the note.
						documento.setUserId(usuario.getUserId());
						facturacionG.generarNotaCredito(notaCredito, documento, null);
					} catch (Exception e) {
						LOG.error("Error SIF", e);
						throw new FacturacionException(e);
					}
				}
			}

		} catch (FacturacionException e) {
			// Every failure leaves the method as a FacturacionException whose cause is the
			// FacturacionException already raised inside the loop.
			LOG.info("Error SIF Generacion Global Pre-Notas", e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Obtiene el primer punto de emisión activo del usuario que registró la
	 * nota de crédito.
	 * 
	 * @param notaCredito
	 * @return el punto de emisión del usuario o null si no existe
	 * @throws AuditoriaException 
	 */
	private UsuarioPuntoEmisionDTO obtenerUsuarioPuntoEmision(DocumentoDTO notaCredito) throws AuditoriaException {
		// Query-by-example filter: the note's company, the user who registered the note, the
		// billing system id, active assignment state ACT, an emission point in the included state,
		// and the SIF origin system.
		UsuarioPuntoEmisionDTO usuarioPuntoEmisionFiltro =  new UsuarioPuntoEmisionDTO();
		usuarioPuntoEmisionFiltro.getId().setCodigoCompania(notaCredito.getId().getCodigoCompania());
		usuarioPuntoEmisionFiltro.getId().setUsuarioPuntoEmision(notaCredito.getUsuarioRegistro());
		usuarioPuntoEmisionFiltro.getId().setSystemId(FacturacionConstantes.sistemaFacturacion);
		usuarioPuntoEmisionFiltro.setEstado("ACT");
		usuarioPuntoEmisionFiltro.setPuntoEmision(new PuntoEmisionDTO());
		usuarioPuntoEmisionFiltro.getPuntoEmision().setEstado(FacturacionConstantes.puntoEmisionEstadoIncluido);
		usuarioPuntoEmisionFiltro.setSistemaOrigen(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif"));
		SearchResultDTO<UsuarioPuntoEmisionDTO> resultado = servicioAditoriaG.findUsuarioPuntoEmision(usuarioPuntoEmisionFiltro, null);
		// A null result or an empty list gives null. Otherwise the first entry is returned, in
		// whatever order the service returns them.
		if (resultado != null && resultado.getResults() != null && !resultado.getResults().isEmpty()) {
			return resultado.getResults().iterator().next();
		}
		return null;
	}

	/**
	 * Esté método nos permite aprobar una colección de documentos en base al
	 * filtro que se ingresa.
	 * 
	 * @param docFiltros
	 * **/
	public void aprobacionGlobalPrefacturas(DocumentoDTO docFiltros, DocumentoDTO documentoFiscal,
			String tipoDocumento, Boolean rechazar, UserDto usuario, String motivoRechazo)
			throws FacturacionException {

		try {
			String[] receptor = null;
			String[] receptorcco = null;
			EventoDTO eventoEmailDTO = null;
			// Paging is cleared so the search returns every matching document rather than a single
			// page.
			docFiltros.setMaxResults(null);
			docFiltros.setFirstResult(null);
			Document docXML = null;
			Document docXSL = null;

			// Annulled and confirmed codes are excluded below, so documents already confirmed by
			// an earlier approval are not picked up again.
			Collection<Long> estados = new HashSet<Long>();
			estados.add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));
			estados.add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.confirmado")));

			// Buscar los documentos que no estén anulados ni confirmados
			CriteriaSearch criteriaSearch = new CriteriaSearch();
			// The set is wrapped in an Object array as the single value for the NOT_IN comparison
			// on codigoEstado.
			criteriaSearch.addCriteriaSearchParameter(
					new CriteriaSearchParameter("codigoEstado", ComparatorTypeEnum.NOT_IN_COMPARATOR, new Object[] { estados }));
			SearchResultDTO<DocumentoDTO> documentoSearch = facturacionG.obtenerDocumentoByObjectPaged(docFiltros, criteriaSearch, true);
			Collection <DocumentoDTO> documentoCol = documentoSearch.getResults();
			// This delegates to FacturacionG's own generarDocumentosRevisados, with detalles
			// passed as false, not to the method of that name in this class.
			facturacionG.generarDocumentosRevisados(documentoCol, documentoFiscal, tipoDocumento, usuario, false, rechazar,
					motivoRechazo);

			HashMap<String, String> parametros = new HashMap<String, String>();
			// Si es una aprobación envía mensajeAdicional
			if (!rechazar) {
				parametros.put("mensajeAdicional", FacturacionMessages
						.getString("ec.com.smx.facturacion.aprobacion.prefacturas", documentoCol.size()));
			} else {
				parametros.put("mensajeAdicional", FacturacionMessages
						.getString("ec.com.smx.facturacion.rechazo.prefacturas", documentoCol.size()));
			}
			// Si tiene motivo de rechazo lo muestra en el mensaje
			if (motivoRechazo != null && !motivoRechazo.equals("")) {
				parametros.put("mensaje", "MOTIVO RECHAZO: " + motivoRechazo);
			} else {
				parametros.put("mensaje", "");
			}
			String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));

			// The direct recipient stays null when the user has no email.
			if (usuario.getUserEmail() != null) {
				receptor = new String[] { usuario.getUserEmail() };
			}
			// The carbon-copy list comes from a comma-separated parameter. A value with two
			// entries gives two recipients, and split does not trim spaces around them. Without
			// the parameter, the user's own email is used, even if it is null.
			ParametroDTO parametroDTO = administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvioNotif"));
			if(parametroDTO != null){
				receptorcco =  parametroDTO.getValorParametro().split(",");
			}
			else {
				receptorcco = new String[] { usuario.getUserEmail() };
			}

			// Enviar todas esta informacion al mail
			String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentoCol,CorporativoUtil.getCurrentDate());
			// The mail event is resolved from the approval event key, this system's id and the
			// company of the filter.
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.aprobacionG"), FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), String.valueOf(docFiltros.getId().getCodigoCompania()));
			docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
			docXSL = TransformerUtil.stringToXML(contenidoXSL);

			Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
			String contenidoHTML = TransformerUtil.xmlToString(result);

			// The mail is sent only after the documents were processed, so a mail failure still
			// raises FacturacionException even though the status changes already happened.
			FacturacionUtil.enviarEmail(receptor, receptorcco,
					eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);

		} catch (Exception e) {
			// Only the message is logged, not the stack trace; the original exception travels as
			// the cause.
			LOG.error("Error: {}", e.getMessage());
			throw new FacturacionException(e);
		}
	}

	/**
	 * Método que genera documentos (Facturas) en base de una colección de pre
	 * documentos ingresada.
	 * 
	 * @param documentos
	 *            colección de documentos en estado pre-documento.
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DocumentoDTO> generarDocumentosRevisados(Collection<DocumentoDTO> documentos, DocumentoDTO documentoFiscal,
			String tipoDocumento, UserDto userDto, Boolean detalles, Boolean rechazado,
			String motivoRechazo) throws FacturacionException {
		// Only the invoice type code takes this branch. Any other type, not only credit notes,
		// takes the else branch.
		if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(tipoDocumento)) {
			Collection<DocumentoDTO> docReturnDTOCol = new ArrayList<DocumentoDTO>();
			// New invoices start in the created state.
			Long codigoCreado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.creado"));
			for (DocumentoDTO documentoPre : documentos) {
				try {
					documentoPre.setUserId(userDto.getUserId());

					// The origin code is kept before cloning, because the clone's id is cleared
					// and later reassigned by registration.
					Long codigoOrigen = documentoPre.getId().getCodigoDocumento();

					// Query-by-example filter for the pre-document's details, with one empty
					// annex, porCobrar set to "1" and an empty concept.
					DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
					detalle.getId().setCodigoDocumento(documentoPre.getId().getCodigoDocumento());
					AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
					detalle.setAnexos(new ArrayList<AnexoDetalleDocumentoDTO>());
					detalle.getAnexos().add(anexo);
					detalle.setPorCobrar("1");
					detalle.setConcepto(new ConceptoFacturacionDTO());
					// Client data is filled and the pre-document is persisted before cloning, so
					// the new invoice inherits the client name, number and address.
					setDatosCorpDocumento(documentoPre);
					facturacionP.actualizarDocumento(documentoPre);
					// Header fields are then overridden from documentoFiscal, so every invoice in
					// the batch shares its area, point, authorization, system, issue date and
					// electronic voucher flag.
					DocumentoDTO documento = (DocumentoDTO) documentoPre.clone();
					documento.setCodigoAreaTrabajo(documentoFiscal.getCodigoAreaTrabajo());
					documento.setCodigoPuntoEmision(documentoFiscal.getCodigoPuntoEmision());
					documento.setCodigoAutorizacion(documentoFiscal.getCodigoAutorizacion());
					documento.setSystemId(documentoFiscal.getSystemId());
					documento.setSistemaOrigen(documentoPre.getSistemaOrigen());
					documento.setFechaEmision(documentoFiscal.getFechaEmision());
					documento.setCodigoTipoDocumento(tipoDocumento);
					documento.setCodigoEstado(codigoCreado);
					documento.setNpComprobanteElectronico(documentoFiscal.getNpComprobanteElectronico());
					LOG.info("getCodigoAreaTrabajo : " + documento.getCodigoAreaTrabajo());
					LOG.info("getCodigoPuntoEmision : " + documento.getCodigoPuntoEmision());
					LOG.info("getCodigoAutorizacion : " + documento.getCodigoAutorizacion());

					// Clearing the print and modification data and the document code makes
					// registration treat the clone as a new record.
					documento.setFechaImpresion(null);
					documento.setFechaModificacion(null);
					documento.setUsuarioModificacion(null);
					documento.getId().setCodigoDocumento(null);
					// When no destination user is set, the acting user becomes the destination.
					if(documento.getUsuarioDestino() == null) {
						documento.setUsuarioDestino(documento.getUserId());
					}
					// obtener detalles de documento
					documento.setDetalles(
							new ArrayList<DetalleDocumentoDTO>(facturacionP.obtenerDetDocumentoByObject(detalle)));
					// Totals are recomputed from the copied details rather than taken from the
					// pre-document.
					FacturacionUtil.actualizarSuma(documento.getDetalles(), documento, null);
					// Confirmar el pre-documento de origen
					Collection<DocumentoDTO> documentoAnuladoCol = new ArrayList<DocumentoDTO>();
					DocumentoDTO documentoAnulado = new DocumentoDTO();
					documentoAnulado.getId().setCodigoDocumento(codigoOrigen);
					documentoAnulado.getId().setCodigoCompania(documentoPre.getId().getCodigoCompania());
					documentoAnulado.setUserId(documentoPre.getUserId());
					documentoAnuladoCol.add(documentoAnulado);
					facturacionG.actualizarEstadoDocumentos(documentoAnuladoCol,
							Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.confirmado")));

					// The relation built below reads the new document code after this call, so it
					// relies on registration filling that code.
					facturacionG.registrarDocumento(documento, null, Boolean.TRUE);

					docReturnDTOCol.add(documento);

					// An active relation is recorded from the pre-document (origin) to the new
					// invoice (relation).
					DocumentoRelacionDTO documentoRelacionDTO = new DocumentoRelacionDTO();
					documentoRelacionDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
					documentoRelacionDTO.getId().setCodigoOrigen(codigoOrigen);
					documentoRelacionDTO.getId().setCodigoRelacion(documento.getId().getCodigoDocumento());
					documentoRelacionDTO.setUserId(documento.getUserId());
					documentoRelacionDTO.setEstadoRelacion("ACT");
					facturacionG.registrarDocumentoRelacion(documentoRelacionDTO);
				} catch (Exception e) {
					// Any failure writes the error onto the pre-document's npNumeroAutorizacion
					// and throws a generic message. This stops the batch, and invoices created
					// earlier in the loop are not returned.
					LOG.error("Error SIF", e);
					LOG.error("problemas generar documentos revisados " + e);
					documentoPre.setNpNumeroAutorizacion("Error: " + e.getMessage());
					throw new FacturacionException(
							"Uno de los documentos a registrar no tiene los datos (detalles o valores)");
				}
			}
			return docReturnDTOCol;
		} else {// si el tipo de documento es una nota de crédito
			// Collects resent documents that came from the InmobiliariaConstantes.CODIGO_SISTEMA
			// origin, to be forwarded after the loop.
			Collection<DocumentoDTO> documentosRechazados = new ArrayList<DocumentoDTO>();
			for (DocumentoDTO documento : documentos) {
				// In this branch each document's failure is caught, stamped on the document and
				// skipped, so the rest of the batch continues.
				try {
					documento.setCodigoTipoDocumento(tipoDocumento);
					documento.setUserId(userDto.getUserId());
					// Solo se revisa la calendarización de documentos originados en este sistema
					boolean esCalendarizacion = false;
					// Calendarization is checked only for documents originated in this system. The
					// code looks up the relation where the document is the derived one, then a
					// calendarization on its origin; if one is found, the document is annulled and
					// nothing else happens to it.
					if (FacturacionMessages.getString("ec.com.smx.facturacion.idSistema").equals(documento.getSistemaOrigen())) {
						DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
						documentoRelacion.getId().setCodigoCompania(documento.getId().getCodigoCompania());
						documentoRelacion.getId().setCodigoRelacion(documento.getId().getCodigoDocumento());
						SearchResultDTO<DocumentoRelacionDTO> relacionSearch = facturacionG.obtenerDocumentoRelacionByObjectPaged(documentoRelacion, null);
						if (!relacionSearch.getResults().isEmpty()) {
							documentoRelacion = relacionSearch.getResults().iterator().next();
							CalendarizacionDTO calendarizacion = new CalendarizacionDTO();
							calendarizacion.getId().setCodigoCompania(documento.getId().getCodigoCompania());
							calendarizacion.getId().setCodigoDocumento(documentoRelacion.getId().getCodigoOrigen());
							SearchResultDTO<CalendarizacionDTO> calendarizacionSearch = facturacionP.obtenerCalendarizacionByObjectPaged(calendarizacion, null);
							LOG.info("segundo if " + documentoRelacion.getId().getCodigoOrigen());
							if (!calendarizacionSearch.getResults().isEmpty()) {
								Collection<DocumentoDTO> documentoCol = new ArrayList<DocumentoDTO>();
								documentoCol.add(documento);
								facturacionG.actualizarEstadoDocumentos(documentoCol,
										Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));
								LOG.info("tercer if " + documentoRelacion.getId().getCodigoOrigen());
								esCalendarizacion = true;
							}
						}
					}
					// Si no tiene calendarización registrar normal
					if (!esCalendarizacion) {
						//Si esta para aprobar y no tiene valor a cobrar
						if (!rechazado && documento.getPorCobrar() != null
								&& "0".equals(documento.getPorCobrar())) {
							// Approval with porCobrar "0" goes to PreDocumentoG. Any other
							// porCobrar, including null, falls into the else branch.
							LOG.info("aceptando documento: sin cobro {}", rechazado);
							Collection<DocumentoDTO> documentoReenviadoCol = new ArrayList<DocumentoDTO>();
							documento.setUserId(userDto.getUserId());
							documentoReenviadoCol.add(documento);
							preDocumentoG.aprobarDocumentosSinCobro(documentoReenviadoCol, tipoDocumento,
									false);
						} else {
							// This branch covers both rejections and approvals with something to
							// charge.
							LOG.info("rechazando documento: {}", rechazado);
							// A null or non-positive total throws. For example, a total of 0.0
							// becomes "Error: No se puede registrar un documento con total 0" on
							// the document.
							if (documento.getValorTotal() == null || documento.getValorTotal() <= 0) {
								throw new FacturacionException("No se puede registrar un documento con total 0");
							}
							// Details are required only when the caller asks for them through
							// detalles.
							if (detalles && (documento.getDetalles() == null || documento.getDetalles().isEmpty())) {
								throw new FacturacionException("No se puede crear un documento sin detalles");
							}
							// Si el documento está reenviado (rechazado)
							if (rechazado) {
								// The resent state is written to the database through a minimal
								// DTO and also set on the in-memory document, so the update below
								// does not overwrite it with the old state.
								Collection<DocumentoDTO> documentoReenviadoCol = new ArrayList<DocumentoDTO>();
								DocumentoDTO documentoReenviado = new DocumentoDTO();
								documentoReenviado
										.getId()
										.setCodigoDocumento(documento.getId().getCodigoDocumento());
								documentoReenviado.getId().setCodigoCompania(
										documento.getId().getCodigoCompania());
								documentoReenviado.setUserId(documento.getUserId());
								documentoReenviadoCol.add(documentoReenviado);
								LOG.info("reenviando documentos: {} ", documento.getId().getCodigoDocumento());
								facturacionG.actualizarEstadoDocumentos(documentoReenviadoCol,
										Long.valueOf(FacturacionMessages
												.getString("codigo.estado.documento.reenviado")));
								documento
										.setCodigoEstado(Long.valueOf(FacturacionMessages
												.getString("codigo.estado.documento.reenviado")));
								documento.setMotivoRechazo(motivoRechazo);
								if(InmobiliariaConstantes.CODIGO_SISTEMA.equals(documento.getSistemaOrigen())) {
									documentosRechazados.add(documento);
								}
							}
							// With detalles the gateway updates the document; without it, client
							// data is refreshed and the header is persisted directly.
							if (detalles) {
								facturacionG.actualizarDocumento(documento);
							} else {
								setDatosCorpDocumento(documento);
								facturacionP.actualizarDocumento(documento);
							}
						}
					}
				} catch (Exception e) {
					// The error text is kept in npNumeroAutorizacion of the returned document,
					// which lets the caller tell failed documents apart.
					LOG.error("Error: {}", e.getMessage());
					documento.setNpNumeroAutorizacion("Error: " + e.getMessage());
				}
			}
			// Documents from that origin system that were resent are reported in one call, even
			// when other documents in the batch failed.
			if(!documentosRechazados.isEmpty()) {
				integracionGestor.rechazarPrefacturas(documentosRechazados, userDto.getUserId());
			}
		}
		// The input collection is returned for the non-invoice branch, with state, reason or error
		// text changed in place.
		return documentos;
	}

	/**
	 * Envia notificación al usuario que registro la prefactura que a sido
	 * aprobada y enviada al usuario respectivo.
	 * 
	 * @param documentoCol
	 * @param documentoFiscal
	 * @param tipoDocumento
	 * @param userDto
	 * @param detalles
	 * @param rechazado
	 * @param motivoRechazo
	 */
	public void notificarPrefacturaUsuarioRegistro(Collection<DocumentoDTO> documentoCol, DocumentoDTO documentoFiscal,
			String tipoDocumento, UserDto userDto, Boolean detalles, Boolean rechazado, String motivoRechazo) {

		// Builds the same summary mail as aprobacionGlobalPrefacturas without searching or
		// processing anything. The company comes from a message property, and there is no
		// carbon-copy list.
		try {
			String[] receptor = null;
			String[] receptorcco = null;
			EventoDTO eventoEmailDTO = null;
			Document docXML = null;
			Document docXSL = null;

			HashMap<String, String> parametros = new HashMap<String, String>();
			// Si es una aprobación envía mensajeAdicional
			if (!rechazado) {
				parametros.put("mensajeAdicional", FacturacionMessages
						.getString("ec.com.smx.facturacion.aprobacion.prefacturas", documentoCol.size()));
			} else {
				parametros.put("mensajeAdicional", FacturacionMessages
						.getString("ec.com.smx.facturacion.rechazo.prefacturas", documentoCol.size()));
			}
			// Si tiene motivo de rechazo lo muestra en el mensaje
			if (motivoRechazo != null && !motivoRechazo.equals("")) {
				parametros.put("mensaje", "MOTIVO RECHAZO: " + motivoRechazo);
			} else {
				parametros.put("mensaje", "");
			}
			String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));

			if (userDto.getUserEmail() != null) {
				receptor = new String[] { userDto.getUserEmail() };
			}

			// Enviar todas esta informacion al mail
			String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentoCol,CorporativoUtil.getCurrentDate());
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.aprobacionG"), FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));
			docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
			docXSL = TransformerUtil.stringToXML(contenidoXSL);

			Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
			String contenidoHTML = TransformerUtil.xmlToString(result);

			// receptorcco is never assigned here, so null is passed as the carbon-copy list.
			FacturacionUtil.enviarEmail(receptor, receptorcco,
					eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);

		} catch (Exception e) {
			// Failures are only logged, so a notification problem never reaches the caller.
			LOG.error("Error: {}", e.getMessage());
		}
	}

	/**
	 * Este método agrega la información del cliente al documento generado. Se
	 * agregó para que se pueda generar una prefactura sin perderdis el objeto
	 * cliente que se necesita para que se obtengan los obligados emitir por
	 * ejemplo.
	 * 
	 * @param documento
	 * @throws FacturacionException
	 */
	private void setDatosCorpDocumento(DocumentoDTO documento) throws FacturacionException {
		// The client is looked up by the document's client code and company; only the first match
		// is used.
		ClienteDTO clienteDTO = new ClienteDTO();
		clienteDTO.getId().setCodigoCliente(documento.getCodigoCliente());
		clienteDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		try {
			SearchResultDTO<ClienteDTO> result = facturacionP.obtenerClienteByObjectPaged(clienteDTO, null);
			if (result != null && result.getCountResults() > 0) {
				ClienteDTO clienteResultDTO = result.getResults().iterator().next();
				documento.setCliente(clienteResultDTO);
				// A client linked to a person takes that person's data. Otherwise a client with a
				// localization takes the address of the localization and the name and RUC of its
				// company.
				if (documento.getCliente().getCodigoPersona() != null) {
					PersonaID personaID = new PersonaID();
					personaID.setCodigoPersona(documento.getCliente().getCodigoPersona());
					PersonaDTO personaDTO = CorporativoFactory.getParametrosService().findPersonaById(personaID);
					if (personaDTO != null) {
						// The RUC is used when the person has one. When it is null, the document
						// number is used for a client whose default type is CI or unset.
						String numDoc = personaDTO.getNumeroRuc();
						if (numDoc == null) {
							numDoc = personaDTO.getNumeroDocumento();
							if (documento.getCliente().getTipoDocumentoDefecto() != null) {
								if (documento.getCliente().getTipoDocumentoDefecto().trim().equals("CI")) {
									numDoc = personaDTO.getNumeroDocumento();
								} else if (documento.getCliente().getTipoDocumentoDefecto().trim().equals("RUC")) {
									numDoc = personaDTO.getNumeroRuc();
								}
							}
						}
						documento.setNumDocumentoCliente(numDoc);
						// Name and address always come from the person, overwriting any values
						// already on the document.
						documento.setNombreCliente(personaDTO.getNombreCompleto());
						documento.setDireccionCliente(personaDTO.getDireccionDomicilio());
					}
				} else if (documento.getCliente().getCodigoLocalizacion() != null) {
					LocalizacionID localizacionID = new LocalizacionID();
					localizacionID.setCodigoCompania(documento.getId().getCodigoCompania());
					localizacionID.setCodigoLocalizacion(documento.getCliente().getCodigoLocalizacion());
					LocalizacionDTO localizacionDTO = CorporativoFactory.getServiciosService().findLocalizacionByID(localizacionID);
					if (localizacionDTO != null) {
						documento.setDireccionCliente(localizacionDTO.getDireccionLocalizacion());
						EmpresaID empresaID = new EmpresaID();
						empresaID.setCodigoCompania(localizacionDTO.getId().getCodigoCompania());
						empresaID.setCodigoEmpresa(localizacionDTO.getCodigoEmpresa());
						EmpresaDTO empresaDTO = CorporativoFactory.getServiciosService().findEmpresaById(empresaID);
						if (empresaDTO != null) {
							documento.setNombreCliente(empresaDTO.getRazonSocialEmpresa());
							documento.setNumDocumentoCliente(empresaDTO.getNumeroRuc());
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are only logged, so the caller goes on to persist the document without client
			// data.
			LOG.error("problemas con datos corporativo en sif " + e);
		}
	}

	public PreDocumentoG getPreDocumentoG() {
		return preDocumentoG;
	}

	public void setPreDocumentoG(PreDocumentoG preDocumentoG) {
		this.preDocumentoG = preDocumentoG;
	}

}
