/*
 * Registers and rewrites billing templates (plantillas) and pre-documents, including their details
 * and annexes. It records state history, cancels and approves pre-documents, generates scheduled
 * copies, and builds a two-month comparison report. All writes go through the injected
 * FacturacionP, and sequence values and system parameters come from AdministradorP. Both must be
 * set through the setters before any operation runs. Document writes share one pattern: detach the
 * detail list, persist the header, then insert details and annexes with fresh consecutive numbers.
 * Scheduled generation reuses registrarPlantilla and actualizarPrefacturaCalendarizada, and
 * approvals reuse actualizarPlantilla. Notifications render the affected documents to XML,
 * transform them with the XSL stored on an email event and send the HTML.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionSecuencia;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;
import ec.com.smx.facturacion.dto.id.DocumentoID;
import ec.com.smx.facturacion.estructura.ReportePerchaEST;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.jdom.Document;
import org.slf4j.Logger;

/**
 * Holds no per-call state apart from the two persistence collaborators. Several public operations
 * call one another, so changing one (for example registrarPlantilla) changes scheduled generation
 * and manual generation as well.
 */
public class PreDocumentoGImpl implements PreDocumentoG {
	
	private static final Logger LOG = LogFacturacion.getLog();
	/**
	 * Persistence gateway for documents, details, annexes, state rows, relations and schedules; it
	 * is null until setFacturacionP is called.
	 */
	private FacturacionP facturacionP;
	/**
	 * Supplies the document sequence and named system parameters; it is null until
	 * setAdministradorP is called.
	 */
	private AdministradorP administradorP;
	
	/* (non-Javadoc)
	 * @see ec.com.smx.facturacion.gestor.PreDocumentoG#actualizarPlantilla(ec.com.smx.facturacion.dto.DocumentoDTO)
	 */
	public void actualizarPlantilla(DocumentoDTO plantillaDTO) throws FacturacionException {
		// Rewrites an existing template in place. The document's stored annexes and details are
		// deleted, the header is updated, and the supplied details and annexes are inserted again.
		// Any failure is logged and wrapped in FacturacionException.
		try{
			// The details are copied into a new list first because the document's own collection
			// is cleared before the header update and restored afterwards. A null collection
			// becomes an empty list, so nothing is reinserted and the document ends with no
			// details.
			List<DetalleDocumentoDTO> detalles;
			if (plantillaDTO.getDetalles()==null) {
				detalles=new ArrayList<DetalleDocumentoDTO>();
			}else {
				detalles=new ArrayList<DetalleDocumentoDTO>(plantillaDTO.getDetalles());
			}
			DetalleDocumentoDTO detDocumento;
			List<AnexoDetalleDocumentoDTO> anexos;
			Long index, indexAnexo;
			// Clearing the details keeps the header update from carrying the detail collection;
			// the copied list is put back right after the update.
			plantillaDTO.setDetalles(null);
			// Annexes are deleted before the details they are numbered under, and both deletions
			// match on codigoDocumento alone.
			facturacionP.eliminarAnexosPorDocumento(plantillaDTO.getId().getCodigoDocumento());
			facturacionP.eliminarDetDocumentoByDocumento(plantillaDTO.getId().getCodigoDocumento());
			// Work area, system id and emission point are set to null on every template update,
			// whatever the caller passed.
			plantillaDTO.setCodigoAreaTrabajo(null);
			plantillaDTO.setSystemId(null);
			plantillaDTO.setCodigoPuntoEmision(null);
			facturacionP.actualizarDocumento(plantillaDTO);
			plantillaDTO.setDetalles(detalles);
			if(plantillaDTO.getDetalles() != null && !plantillaDTO.getDetalles().isEmpty()){
				// Details are renumbered from 1 in iteration order, and each detail's annexes
				// restart at 1, overwriting the caller's numbers. For example, details with two
				// and one annexes become detail 1 with annexes 1 and 2, and detail 2 with annex 1.
				index=1L;
				for(Iterator<DetalleDocumentoDTO> it=plantillaDTO.getDetalles().iterator();it.hasNext();){
					detDocumento=it.next();
					detDocumento.getId().setCodigoDocumento(plantillaDTO.getId().getCodigoDocumento());
					detDocumento.setUserId(plantillaDTO.getUserId());
					if (detDocumento.getAnexos()==null) {
						anexos=new ArrayList<AnexoDetalleDocumentoDTO>();
					}else {
						anexos=new ArrayList<AnexoDetalleDocumentoDTO>(detDocumento.getAnexos());
					}
					detDocumento.getId().setCodigoDetalle(index);
					// The detail is inserted without its annexes; the copied annex list is then
					// put back and each annex is inserted on its own under the detail's new
					// number.
					detDocumento.setAnexos(null);
					facturacionP.registrarDetDocumento(detDocumento);
					detDocumento.setAnexos(anexos);
					indexAnexo=1L;
					for(Iterator<AnexoDetalleDocumentoDTO> itt=detDocumento.getAnexos().iterator();itt.hasNext();){
						AnexoDetalleDocumentoDTO anexo=itt.next();
						anexo.getId().setCodigoDetalle(detDocumento.getId().getCodigoDetalle());
						anexo.getId().setCodigoAnexo(indexAnexo);
						anexo.getId().setCodigoDocumento(plantillaDTO.getId().getCodigoDocumento());
						anexo.setUserId(plantillaDTO.getUserId());
						facturacionP.registrarAnexoDetalle(anexo);
						indexAnexo++;
					}
					index++;
				}
			}
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		} // fin catch
	}
	
	/* (non-Javadoc)
	 * @see ec.com.smx.facturacion.gestor.PreDocumentoG#registrarPlantilla(ec.com.smx.facturacion.dto.DocumentoDTO, java.lang.Boolean)
	 */
	public void registrarPlantilla(DocumentoDTO plantillaDTO, Boolean activa) throws FacturacionException {

		try{
			// The template gets a new codigoDocumento from the SECFACDOCUMENTO sequence, replacing
			// any code already set. Scheduled and manual generation rely on this to turn a copy of
			// a template into a new document. numeroDocumento is the same value as text.
			plantillaDTO.getId().setCodigoDocumento(Long.valueOf(administradorP.getSequenceValue("SECFACDOCUMENTO", "1")));
			plantillaDTO.setNumeroDocumento(plantillaDTO.getId().getCodigoDocumento().toString());
			// estadoOrigen is filled with "NOR" only when the caller left it null.
			if (plantillaDTO.getEstadoOrigen()==null) {
				plantillaDTO.setEstadoOrigen("NOR");
			}
			List<DetalleDocumentoDTO> detalles;
			if (plantillaDTO.getDetalles()==null) {
				detalles=new ArrayList<DetalleDocumentoDTO>();
			}else {
				detalles=new ArrayList<DetalleDocumentoDTO>(plantillaDTO.getDetalles());
			}
			DetalleDocumentoDTO detDocumento;
			List<AnexoDetalleDocumentoDTO> anexos;
			Long index, indexAnexo;
			plantillaDTO.setDetalles(null);
			
			// sistemaOrigenTIC is parsed from a message value, so a non-numeric value there fails
			// the registration with a NumberFormatException wrapped in FacturacionException.
			plantillaDTO.setSistemaOrigenTIC(Integer.valueOf(FacturacionMessages.getString("codigo.catalogo.sistemasOrigen")));
			plantillaDTO.setCodigoAreaTrabajo(null);
			plantillaDTO.setSystemId(null);
			plantillaDTO.setCodigoPuntoEmision(null);
			
			facturacionP.registrarDocumento(plantillaDTO);
			plantillaDTO.setDetalles(detalles);
			if(plantillaDTO.getDetalles() != null && !plantillaDTO.getDetalles().isEmpty()){
				// Details and annexes are numbered exactly as in actualizarPlantilla: details from
				// 1, and annexes from 1 within each detail.
				index=1L;
				for(Iterator<DetalleDocumentoDTO> it=plantillaDTO.getDetalles().iterator();it.hasNext();){
					detDocumento=it.next();
					detDocumento.getId().setCodigoDocumento(plantillaDTO.getId().getCodigoDocumento());
					detDocumento.setUserId(plantillaDTO.getUserId());
					if (detDocumento.getAnexos()==null) {
						anexos=new ArrayList<AnexoDetalleDocumentoDTO>();
					}else {
						anexos=new ArrayList<AnexoDetalleDocumentoDTO>(detDocumento.getAnexos());
					}
					detDocumento.getId().setCodigoDetalle(index);
					detDocumento.setAnexos(null);
					facturacionP.registrarDetDocumento(detDocumento);
					detDocumento.setAnexos(anexos);
					indexAnexo=1L;
					String cadena;
					// Month names are indexed by Calendar.MONTH, which runs from 0 to 11, so index
					// 0 is Enero. The calendar holds the current date at registration time.
					String [] meses={"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
					Calendar c=new GregorianCalendar();										
					for(Iterator<AnexoDetalleDocumentoDTO> itt=detDocumento.getAnexos().iterator();itt.hasNext();){
						AnexoDetalleDocumentoDTO anexo=itt.next();
						anexo.getId().setCodigoDetalle(detDocumento.getId().getCodigoDetalle());
						anexo.getId().setCodigoAnexo(indexAnexo);
						anexo.getId().setCodigoDocumento(plantillaDTO.getId().getCodigoDocumento());
						anexo.setUserId(plantillaDTO.getUserId());
						// activa is unboxed and must not be null. When it is true, each annex
						// description must be non-null: its <MES> placeholder and its year
						// placeholder are replaced by the current month name and year. For
						// example, "Servicio <MES>" registered in March becomes "Servicio Marzo".
						if(activa)
						{
							cadena=anexo.getDescripcionReferencia().replaceAll("<MES>", meses[c.get(Calendar.MONTH)]);
							cadena=cadena.replaceAll("<A\u00d1O>", String.valueOf(c.get(Calendar.YEAR)));
							LOG.info("Cadena:.."+cadena);
							anexo.setDescripcionReferencia(cadena);
						}						
						facturacionP.registrarAnexoDetalle(anexo);
						indexAnexo++;
					}
					index++;
				}
			}
			//Registrar en la tabla estado documento
			DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO ();
			documentoEstadoDTO.getId().setCodigoCompania(plantillaDTO.getId().getCodigoCompania());
			documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
			documentoEstadoDTO.setCodigoDocumento(plantillaDTO.getId().getCodigoDocumento());
			documentoEstadoDTO.setCodigoEstado(plantillaDTO.getCodigoEstado());
			documentoEstadoDTO.setUserId(plantillaDTO.getUserId());
			facturacionP.registrarDocumentoEstado(documentoEstadoDTO);
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		} // fin catch
	}
    
	/* (non-Javadoc)
	 * @see ec.com.smx.facturacion.gestor.PreDocumentoG#registrarPrefacturaCalendarizada(ec.com.smx.facturacion.dto.DocumentoDTO, ec.com.smx.facturacion.dto.CalendarizacionDTO)
	 */
	public void registrarPrefacturaCalendarizada(DocumentoDTO plantillaDTO,
			CalendarizacionDTO calendarizacionDTO) throws FacturacionException {

		try{
			// The template is registered first so that its new codigoDocumento exists, and the
			// schedule is then keyed to that code and company. Because activa is false,
			// placeholders stay unreplaced in the stored template and are filled only in generated
			// copies. FacturacionException is rethrown unchanged; other exceptions are wrapped.
			registrarPlantilla(plantillaDTO,false);
			
			
			calendarizacionDTO.getId().setCodigoDocumento(plantillaDTO.getId().getCodigoDocumento());			
			calendarizacionDTO.getId().setCodigoCompania(plantillaDTO.getId().getCodigoCompania());
			facturacionP.crearCalendarizacion(calendarizacionDTO);
		}catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		} // fin catch
	}

	public void anularPreFacturas(
			Collection<DocumentoDTO> lstDocumentos,
			DocumentoDTO documentoDTO,
			UserDto usuario
			) throws FacturacionException {
		// Documents come either from lstDocumentos or from the filter document; when the filter is
		// not null it takes precedence and the explicit list is ignored. If both are missing or
		// empty, FacturacionException is raised before anything changes.
		Collection<DocumentoDTO> documentos=lstDocumentos;
		Long codigoAnulado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado"));
		if(CollectionUtils.isEmpty(documentos) && documentoDTO==null){
			throw new FacturacionException ("No ha enviado una plantilla con pre documentos a anular ");			
		}
		if(documentoDTO != null){
			// With a filter, paging is cleared so every matching document is loaded, excluding
			// those already in the cancelled or confirmed state.
			Collection<Long> estados = new HashSet<Long>();
			estados.add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));
			estados.add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.confirmado")));
			CriteriaSearch criteriaSearch = new CriteriaSearch();			
			criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("codigoEstado", 
					ComparatorTypeEnum.NOT_IN_COMPARATOR,
					new Object[]{estados}));			
			documentoDTO.setMaxResults(null);
			documentoDTO.setFirstResult(null);
	    	SearchResultDTO<DocumentoDTO> documentoSearch = facturacionP.obtenerDocumentoByObjectPaged(documentoDTO,criteriaSearch, true);
	    	documentos = documentoSearch.getResults();
		}
		for(DocumentoDTO documento :documentos){

			// A document of the invoice or credit-note type stops the loop with
			// FacturacionException. Documents handled earlier in the loop already have their
			// cancellation state row, and the bulk state update below is not reached.
			if(FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documento.getCodigoTipoDocumento()) 
					|| FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(documento.getCodigoTipoDocumento())
				){
				throw new FacturacionException ("Para anular un documento legal se debe verificar el historial del documento");
			}
			DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO ();
			documentoEstadoDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
			documentoEstadoDTO.setCodigoDocumento(documento.getId().getCodigoDocumento());
			documentoEstadoDTO.setCodigoEstado(codigoAnulado);
			documentoEstadoDTO.setUserId(usuario.getUserId());
			documentoEstadoDTO.setDocumento(documento);
			// cambiarDocumento is false, so only the history row is written here; the documents'
			// own state is changed for all ids at once after the loop.
			this.registrarDocumentoEstado(documentoEstadoDTO, false);
		}
		
		// GetInvokerTransformer reads id.codigoDocumento from each document, building the id list
		// for one bulk update to the cancelled state. usuario must be non-null here and above.
		Collection<Long> idDocumentos = CollectionUtils.collect(documentos, new GetInvokerTransformer("id.codigoDocumento"));
		LOG.info("ACTUALIZANDO de {} documentos", idDocumentos.size());
		getFacturacionP().actualizarEstadoDocumento(idDocumentos, codigoAnulado, usuario.getUserId());
		// The email notification is sent only for filter-based cancellations.
		if(documentoDTO != null){
			try {
				HashMap<String, String> parametros = new HashMap<String, String>();
				String [] receptor = null;
				String [] receptorcco = null;
				EventoDTO eventoEmailDTO = null;
	            Document docXML = null;
	            Document docXSL = null;
				parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.anulacion.anularPre"));
				parametros.put("mensaje", "");
				// The main recipient is the user's email when one is set. The copy list is the
				// comma-separated value of the notification parameter, falling back to the user's
				// email when that parameter cannot be read.
				if(usuario.getUserEmail() != null){
					receptor = new String[]{usuario.getUserEmail()};
				}
				// obtencion de la cuenta de envio de replica
				ParametroDTO parametroDTO = this.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvioNotif"));
				if (parametroDTO != null) {
					receptorcco = parametroDTO.getValorParametro().split(",");
				}else{
					receptorcco = new String[]{usuario.getUserEmail()};
				}
				
				LOG.info("mail de {} documentos", documentos.size());
				// The cancelled documents are rendered to XML and transformed with the XSL
				// template of the email event, looked up by event key, system id and the filter's
				// company. The resulting HTML is sent.
				String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentos, CorporativoUtil.getCurrentDate());

				eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.anulacionG")
		        		, FacturacionMessages.getString("ec.com.smx.facturacion.idSistema")
		        		, String.valueOf(documentoDTO.getId().getCodigoCompania()));


				docXML = TransformerUtil.stringToXMLDocument(contenidoXML);

				LOG.info("nuevo formato de envio de mails");
				docXSL = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
				
				Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
				
				String contenidoHTML = TransformerUtil.xmlToString(result);
				
				LOG.info("eventoEmailDTO.getAsuntoEvento() {}", eventoEmailDTO.getAsuntoEvento());
				LOG.info("receptorcco {}", receptorcco[0]);
				LOG.info("receptor {}", receptor != null ? receptor[0] : null);

				FacturacionUtil.enviarEmail(receptor, receptorcco, 
						eventoEmailDTO.getAsuntoEvento(), 
						contenidoHTML,
						eventoEmailDTO,true);
			} catch (Exception e) {
				// An email failure surfaces as FacturacionException even though the states were
				// already written above.
				LOG.error("Error: {}",e);
				throw new FacturacionException ("No se pudo enviar el mail de los documentos cerrados");
			}
		}
	}
	
    public void registrarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO, Boolean cambiarDocumento)
    throws FacturacionException {
		// Writes one state history row under a fresh key. When cambiarDocumento is true, it also
		// copies the state and user onto the attached document and updates that single document's
		// state in storage. In that case getDocumento must be non-null, and cambiarDocumento
		// itself must never be null because it is unboxed.
		documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
		getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
		if(cambiarDocumento){
			documentoEstadoDTO.getDocumento().setCodigoEstado(documentoEstadoDTO.getCodigoEstado());
			documentoEstadoDTO.getDocumento().setUserId(documentoEstadoDTO.getUserId());
			Collection<Long> idDocumento = new ArrayList<Long>();
			idDocumento.add(documentoEstadoDTO.getCodigoDocumento());
			getFacturacionP().actualizarEstadoDocumento(idDocumento, documentoEstadoDTO.getCodigoEstado(), documentoEstadoDTO.getUserId());
		}
	}
    
    /**
     * <p>Crea una calendarizacion.</p>
     *
     * @see ec.com.smx.facturacion.gestor.PreDocumentoG#crearCalendarizacion(ec.com.smx.facturacion.dto.CalendarizacionDTO)
     */
	public void crearCalendarizacion (CalendarizacionDTO calendarizacion)
    throws FacturacionException {
    	// The three schedule operations pass straight through to the persistence layer.
    	facturacionP.crearCalendarizacion(calendarizacion);
    }
    
    public void eliminarCalendarizacion (CalendarizacionDTO calendarizacion)
    throws FacturacionException {
    	facturacionP.eliminarCalendarizacion(calendarizacion);
    }    
    public void actualizarCalendarizacion (CalendarizacionDTO calendarizacion)
    throws FacturacionException {
    	facturacionP.actualizarCalendarizacion(calendarizacion);
    }        
    
    
	public void aprobarDocumentosSinCobro (Collection<DocumentoDTO> documentos
										, String tipoDocumento
										, Boolean detalles)
    throws FacturacionException {
    	// For each document, sets the given type and records a relation whose origin and related
    	// code are both the document's own code. It then rewrites header, details and annexes
    	// (detalles true) or updates only the header. After the loop every document is moved to
    	// the confirmed state through actualizarEstadoDocumentos. An empty collection changes
    	// nothing.
    	for(Iterator<DocumentoDTO> it=documentos.iterator();it.hasNext();){
    		DocumentoDTO documento = it.next();
    		documento.setCodigoTipoDocumento(tipoDocumento);
    		DocumentoRelacionDTO docRelacion = new DocumentoRelacionDTO();
    		docRelacion.setUserId(documento.getUserId());
    		docRelacion.getId().setCodigoOrigen(documento.getId().getCodigoDocumento());
    		docRelacion.getId().setCodigoRelacion(documento.getId().getCodigoDocumento());
    		docRelacion.getId().setCodigoCompania(documento.getId().getCodigoCompania());
    		facturacionP.registrarDocumentoRelacion(docRelacion);
    		if(detalles){
        		actualizarPlantilla(documento);
    			
    		}else{
    			facturacionP.actualizarDocumento(documento);
    		}
    	}
    	actualizarEstadoDocumentos(documentos, Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.confirmado")));
    }

	/**
	 * Actualiza una prefactura calendarizada.
	 * @param plantillaDTO plantilla de prefactura a actualizar
	 * @param calendarizacionDTO objeto que contiene la calendarizacion de la prefactura
	 * @throws FacturacionException si se presenta algun error 
	 */	
	public void actualizarPrefacturaCalendarizada(DocumentoDTO plantillaDTO,
			CalendarizacionDTO calendarizacionDTO) throws FacturacionException {

		try{
			// A null template skips the document rewrite and updates only the schedule;
			// programarCalendarizacion uses this to save a schedule's new process date or state.
			if(plantillaDTO != null)
				actualizarPlantilla(plantillaDTO);
			
			actualizarCalendarizacion(calendarizacionDTO);
		}catch (FacturacionException e) {
			LOG.error("Error SIF", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		} // fin catch
	}
    /**
     * <p>Actualiza estado de documentos.</p>
     *
     * @param documentos
     * @param codigoEstado
     * @return int
     * @throws FacturacionException
     */
    public int actualizarEstadoDocumentos(Collection<DocumentoDTO> documentos, Long codigoEstado)
    throws FacturacionException{
    	  try{
    		  // Returns 0 without touching storage for null or empty input; otherwise it returns
    		  // whatever the bulk state update reports.
    		  if(documentos == null || documentos.isEmpty())
    			 return 0;
              Collection<Long> idDocumentos = new ArrayList<Long>();
              String usuario=null;
	          for(Iterator<DocumentoDTO> it=documentos.iterator();it.hasNext();){
	              DocumentoDTO doc=it.next();
	              DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO ();
	              documentoEstadoDTO.getId().setCodigoCompania(doc.getId().getCodigoCompania());
	              documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
	              documentoEstadoDTO.setUserId(doc.getUserId());
                  // A document whose state row fails is logged and left out of the id list, so the
                  // bulk update skips it while the rest continue.
                  try{
	                  documentoEstadoDTO.setCodigoEstado(codigoEstado);
	                  // usuario ends up as the user of the last document that reached this line,
	                  // even if that document's state row then failed, and that single id is
	                  // recorded on the bulk update for all ids.
	                  usuario=doc.getUserId();
	                  documentoEstadoDTO.setCodigoDocumento(doc.getId().getCodigoDocumento());
	                  getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
	                  idDocumentos.add(doc.getId().getCodigoDocumento());
                  }catch(Exception e){
                	  LOG.error("Error SIF", e);
                  }                              
	          }
              return facturacionP.actualizarEstadoDocumento(idDocumentos, codigoEstado, usuario);  
    	  }catch(FacturacionException e){
    		  LOG.error("Error SIF", e);
    		  throw new FacturacionException(e);
    	  }
    }
    

    /**
     * Genera las prefacturas de las calendarizaciones activas y notifica por correo
     * las generadas y las caducadas.
     *
     * @throws FacturacionException si se presenta algun error 
     * @see ec.com.smx.facturacion.gestor.PreDocumentoG#programarCalendarizacion
     */
	public void programarCalendarizacion() throws FacturacionException {
		try{
			LOG.info("inicio programarCalendarizacion");
			String [] receptor = null;
			EventoDTO eventoEmailDTO = null;
            Document docXML = null;
            Document docXSL = null;
            String cuentaOrigen;
            Integer codigoCompania=1;
            HashMap<String, String> parametros = new HashMap<String, String>();
            parametros.put("mensaje","");            
            
            cuentaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.cuentaOrigenNotificacion");
			CalendarizacionDTO calendarizacionDTO = new CalendarizacionDTO();
			
			// The search matches schedules whose fechaProceso is today's truncated date and whose
			// estado is "ACT", with the criteria excluding templates in the cancelled state.
			calendarizacionDTO.setFechaProceso(CorporativoUtil.trunc(CorporativoUtil.getCurrentTruncDate()));
			LOG.info("fecha proceso: {}", calendarizacionDTO.getFechaProceso());
			calendarizacionDTO.setDocumento(new DocumentoDTO());
			calendarizacionDTO.setEstado("ACT");
			
			Collection<Long> estado = new HashSet<Long>();
			estado.add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));
			CriteriaSearch criteriaSearch = new CriteriaSearch();			
			criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("documento.codigoEstado", 
					ComparatorTypeEnum.NOT_IN_COMPARATOR,
					new Object[]{estado}));
			
	    	SearchResultDTO<CalendarizacionDTO> calendarizacionSearch = facturacionP.obtenerCalendarizacionByObjectPaged(calendarizacionDTO, criteriaSearch);
	    	Collection<CalendarizacionDTO> calendarizacion = calendarizacionSearch.getResults();
	    	DocumentoDTO documentoDTO = new DocumentoDTO();
	    	String contenidoXML;
	    	Calendar fechaHoy = Calendar.getInstance();
	    	fechaHoy.setTime(CorporativoUtil.trunc(fechaHoy.getTime()));
	    	LOG.info("fecha HOY: {}", fechaHoy.getTime());
	    	Collection<DocumentoDTO> documentos = new ArrayList<DocumentoDTO>();
			Collection<DocumentoDTO> documentosCaducados = new ArrayList<DocumentoDTO>();
	    	// Each schedule is handled in its own try block, so a failure is logged and the next
	    	// schedule still runs. codigoCompania keeps the last schedule's company and selects
	    	// the email events sent below.
	    	for(CalendarizacionDTO cal : calendarizacion){
	    		codigoCompania=cal.getId().getCodigoCompania();
	    		boolean sinFechaFin = false;
	    		// An open-ended schedule gets a provisional end date two years from now for the
	    		// comparisons only. It is set back to null before saving, so it cannot enter the
	    		// expiry branch below.
	    		if(cal.getFechaFin() == null){
	    			// sin fecha de fin se toma provisionalmente dos anios desde hoy
	    			sinFechaFin = true;
		    		Calendar fechaFin = Calendar.getInstance();
		    		fechaFin.add(Calendar.YEAR,2);
		    		cal.setFechaFin(fechaFin.getTime());	    			
	    		}
		    	try{
			    	Calendar fechaFin = Calendar.getInstance();
			    	fechaFin.setTime(cal.getFechaFin());
			    	LOG.info("fecha FIN: {}", fechaFin.getTime());
			    	Calendar fechaProceso = Calendar.getInstance();
			    	fechaProceso.setTime(cal.getFechaProceso());
			    	// The original fechaProceso is kept so it can be restored if advancing it
			    	// would pass the end date.
			    	Date fechaProcesoRespaldo = cal.getFechaProceso();
					parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.generacion.prefacturas"));
	    			
			    	// A copy is generated when today is not after fechaFin.
			    	if(cal.getFechaFin()==null || (fechaHoy.before(fechaFin) || fechaHoy.equals(fechaFin))){
			    		Long codigoAnt = null;
			    		// copia de la plantilla (con su propio id): la plantilla queda como se registro
			    		documentoDTO = (DocumentoDTO) cal.getDocumento().clone();
			    		documentoDTO.setId(new DocumentoID());
			    		documentoDTO.getId().setCodigoDocumento(cal.getId().getCodigoDocumento());
				    	documentoDTO.setNpNumeroAutorizacion("");
						documentoDTO.setFechaEmision(CorporativoUtil.getCurrentDate());
						documentoDTO.getId().setCodigoCompania(cal.getId().getCodigoCompania());
						documentoDTO.setPorCobrar("1");
						documentoDTO.setUserId(FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
						
						// ---------------------------- DOCUMENTO_DET
						
						DetalleDocumentoDTO detalleDocumentoDTO = new DetalleDocumentoDTO();
						detalleDocumentoDTO.getId().setCodigoDocumento(cal.getId().getCodigoDocumento());
						List<AnexoDetalleDocumentoDTO> anexos = new ArrayList<AnexoDetalleDocumentoDTO>();
						AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
						anexos.add(anexo);
						detalleDocumentoDTO.setAnexos(anexos);
						
						Collection<DetalleDocumentoDTO> detDocumentoCol = facturacionP.obtenerDetDocumentoByObject(detalleDocumentoDTO);
						// obtencion de documento_det
						documentoDTO.setDetalles(new ArrayList(detDocumentoCol));
						
						// ---------------------------- DOCUMENTO_DET
						documentoDTO.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon"));
						documentoDTO.setFechaModificacion(null);
						documentoDTO.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.creado")));
						cal.setUserId(FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
						// fechaProceso advances from its truncated value by one week, one month or
						// one day, according to tipoCalendarizacion. A null or unmatched type
						// leaves it unchanged.
						Calendar fechaActual = Calendar.getInstance();
				        if (cal.getTipoCalendarizacion()!=null && cal.getTipoCalendarizacion().equals(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCal.semanal"))){
				        	fechaActual.setTime(CorporativoUtil.trunc(cal.getFechaProceso()));
				        	fechaActual.add(Calendar.WEEK_OF_MONTH, 1);
				        	cal.setFechaProceso(fechaActual.getTime());
				        }else if (cal.getTipoCalendarizacion()!=null && FacturacionMessages.getString("ec.com.smx.facturacion.tipoCal.mensual").equals(cal.getTipoCalendarizacion())){
				        	fechaActual.setTime(CorporativoUtil.trunc(cal.getFechaProceso()));
				        	fechaActual.add(Calendar.MONTH, 1);
				        	cal.setFechaProceso(fechaActual.getTime());
				        }else if (cal.getTipoCalendarizacion()!=null && cal.getTipoCalendarizacion().equals(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCal.diaria"))){
				        	fechaActual.setTime(CorporativoUtil.trunc(cal.getFechaProceso()));
				        	fechaActual.add(Calendar.DATE, 1);
				        	cal.setFechaProceso(fechaActual.getTime());
				        }

						cal.setDescripcionCalendarizacion(cal.getDescripcionCalendarizacion());
						cal.setTipoCalendarizacion(cal.getTipoCalendarizacion());
			    		codigoAnt = documentoDTO.getId().getCodigoDocumento();
						
						// Worked case: a monthly schedule that ends ten days after today moves
						// fechaProceso one month ahead, which is after fechaFin. Its estado
						// therefore becomes INA and fechaProceso returns to today's value, but the
						// copy for today is still generated. When today equals the end date, the
						// same happens for any type.
						fechaProceso.setTime(cal.getFechaProceso());
						if(cal.getFechaFin() != null && (fechaHoy.equals(fechaFin) || fechaProceso.after(fechaFin))){  
							cal.setEstado("INA");
							cal.setFechaProceso(fechaProcesoRespaldo);
						}						
						
						if(sinFechaFin)
							cal.setFechaFin(null);
						
						//Grabando prefactura calendarizada.
					    this.registrarPlantilla(documentoDTO, Boolean.TRUE);

						// The relation links the template code (origin) to the generated copy's
						// code, with the current time as its registration timestamp.
						DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
						documentoRelacion.getId().setCodigoOrigen(codigoAnt);
						documentoRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
						documentoRelacion.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
						documentoRelacion.setUserId(documentoDTO.getUserId());
						documentoRelacion.setFechaRegistro(new Timestamp(System.currentTimeMillis()));	
						facturacionP.registrarDocumentoRelacion(documentoRelacion);
					    // Only the schedule is saved here, with its advanced fechaProceso or INA
					    // state; the template document itself is not rewritten.
					    this.actualizarPrefacturaCalendarizada(null, cal);
					    documentos.add(documentoDTO);
			    	}
			    	// At this point fechaProceso is the advanced date if a copy was generated,
			    	// otherwise the stored one. Expired templates are collected for the expiry
			    	// email, but only those with a codigoJDE also have their schedule set to INA
			    	// here.
			    	if(cal.getFechaFin() != null && (fechaHoy.equals(fechaFin) || fechaProceso.after(fechaFin))){
			    		documentoDTO = cal.getDocumento();
			    		if(documentoDTO.getCodigoJDE() != null){
			    			cal.setEstado("INA");
							cal.setUserId(FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro"));
							if(sinFechaFin)
								cal.setFechaFin(null);
    					    this.actualizarPrefacturaCalendarizada(null, cal);
			    		}
						// The template in memory is marked with its end date as text so that the
						// expiry notification can show it.
						documentoDTO.setNpNumeroAutorizacion("Caducado: "+ConverterUtil.parseDateToString(cal.getFechaFin()));

						documentosCaducados.add(documentoDTO);
			    	}
		    	}catch(Exception e){
		    		LOG.info("Error SIF no se ejecuto la pre-factura {}", cal.getId().getCodigoDocumento());
		    		LOG.error("Error SIF no se ejecuto la pre-factura ", e);
		    	}
	    	}

		
			//enviando email.
			cuentaOrigen = FacturacionMessages.getString("ec.com.smx.facturacion.cuentaOrigenNotificacion");
			// Recipients come from the comma-separated prefacturas parameter, and the same list is
			// used as both recipients and copy. If the parameter cannot be read, the method
			// returns after generation without sending any email.
			ParametroDTO receptordto= this.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentaprefacturas"));
			if(receptordto == null){
				LOG.error("No se encontro el parametro de cuentas de prefacturas, no se envia la notificacion");
				return;
			}
			receptor = receptordto.getValorParametro().split(",");
			
			// One email lists the generated copies and a second lists the expired templates, each
			// rendered with its own event's XSL. The second email reuses parametros with
			// mensajeAdicional replaced.
			if(!CollectionUtils.isEmpty(documentos)){
				contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentos, CorporativoUtil.getCurrentDate());
	
				eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.calendariza")
						,FacturacionMessages.getString("ec.com.smx.facturacion.idSistema")
						,String.valueOf(codigoCompania));		
	
				docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
				LOG.info("Nueva forma de envi de mail 1: {} ", String.valueOf(eventoEmailDTO.getPlantillaEvento()).toString());
				docXSL = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
				
				Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
				
				String contenidoHTML = TransformerUtil.xmlToString(result);
	
				FacturacionUtil.enviarEmail(receptor, receptor, eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO,true);
			}
			if(!CollectionUtils.isEmpty(documentosCaducados)){
				LOG.info("Nueva forma de envi de mail 1");
				parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.vigencia.prefacturas"));
				contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCaducados, CorporativoUtil.getCurrentDate());
				eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.calendarizafinal")
						,FacturacionMessages.getString("ec.com.smx.facturacion.idSistema")
						,String.valueOf(codigoCompania));								
				
				docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
				docXSL = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
				
				Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
				
				String contenidoHTML = TransformerUtil.xmlToString(result);
				
				FacturacionUtil.enviarEmail(receptor, receptor, eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO,true);
			}
		}catch(Exception e){
			// Failures outside the per-schedule blocks, including building or sending the emails,
			// are wrapped in FacturacionException.
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}
	}

	public void ejecutarCalPrefactura (DocumentoDTO documento) throws FacturacionException {
		Long codigoAnt = null;   
		// Generates one copy of the given template on demand. It loads the template's details by
		// its current code, registers the template object with a new code and filled placeholders,
		// and links the old code to the new one. The argument itself receives the new id, so after
		// the call it describes the copy. Only FacturacionException is caught and rethrown.
		try{
			LOG.info("Codigo Tipo Documento: "+documento.getCodigoTipoDocumento());
			codigoAnt = documento.getId().getCodigoDocumento();
			documento.getId().setCodigoCompania(documento.getId().getCodigoCompania());
			documento.setPorCobrar("1");
			documento.setFechaEmision(ConverterUtil.getCurrentDate());
			
			// ---------------------------- DOCUMENTO_DET
			
			DetalleDocumentoDTO detalleDocumentoDTO = new DetalleDocumentoDTO();
			detalleDocumentoDTO.getId().setCodigoDocumento(documento.getId().getCodigoDocumento());
			List<AnexoDetalleDocumentoDTO> anexos = new ArrayList<AnexoDetalleDocumentoDTO>();
			AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
			anexos.add(anexo);
			detalleDocumentoDTO.setAnexos(anexos);
			// The same one-annex probe used in scheduled generation selects the template's stored
			// details.
			Collection<DetalleDocumentoDTO> detDocumentoCol = facturacionP.obtenerDetDocumentoByObject(detalleDocumentoDTO);
			// obtencion de documento_det
			documento.setDetalles(new ArrayList(detDocumentoCol));
			
			// ---------------------------- DOCUMENTO_DET
			
			this.registrarPlantilla(documento, Boolean.TRUE);

			
			DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
			documentoRelacion.getId().setCodigoOrigen(codigoAnt);
			documentoRelacion.getId().setCodigoRelacion(documento.getId().getCodigoDocumento());
			documentoRelacion.getId().setCodigoCompania(documento.getId().getCodigoCompania());
			documentoRelacion.setUserId(documento.getUserId());
			facturacionP.registrarDocumentoRelacion(documentoRelacion);			
			
			LOG.info("Codigo Documento Ant:: "+codigoAnt+"\t Codigo Documento Act: "+documento.getId().getCodigoDocumento());			
		}catch(FacturacionException e){
			LOG.error("Error: {}",e.getMessage());
			throw e;
		}		

	}
	
	public void aprobacionGlobalPreNotas (DocumentoDTO docFiltros,Boolean aprobar,Boolean detalles, UserDto usuario) throws FacturacionException {
		// Loads every document matching the filter, with paging cleared and no extra criteria,
		// then approves or rejects them through generarPreNotasRevisadas. The same collection is
		// emailed with an approval or rejection message. aprobar and detalles are unboxed and must
		// be non-null. Any failure, including one in the email, is wrapped in
		// FacturacionException.
		try{
			String [] receptor = null;
			String [] receptorcco = null;
			EventoDTO eventoEmailDTO = null;
            docFiltros.setMaxResults(null);
            docFiltros.setFirstResult(null);
            Document docXML = null;
            Document docXSL = null;
			SearchResultDTO<DocumentoDTO> documentoSearch = facturacionP.obtenerDocumentoByObjectPaged(docFiltros, null, true);
			Collection<DocumentoDTO> documentoCol = documentoSearch.getResults();
			generarPreNotasRevisadas(documentoCol,aprobar, detalles, usuario);
			HashMap<String, String> parametros = new HashMap<String, String>();
			if(aprobar){
				parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.aprobacion.prefacturas"));
				parametros.put("mensaje", "");
			}else{
				parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.rechazo.prefacturas"));
				parametros.put("mensaje", "");
			}
			// Recipient and copy list are chosen as in anularPreFacturas: the user's email, and
			// the notification parameter split on commas, or the user's email when the parameter
			// is missing.
			if(usuario.getUserEmail() != null){
				receptor = new String[]{usuario.getUserEmail()};
			}
			// obtencion de la cuenta de envio de replica
			ParametroDTO parametroDTO = this.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvioNotif"));
			if (parametroDTO != null) {
				receptorcco = parametroDTO.getValorParametro().split(",");
			}else{
				receptorcco = new String[]{usuario.getUserEmail()};
			}
			
			String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentoCol, CorporativoUtil.getCurrentDate());
						
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.aprobacionG")
	        		, FacturacionMessages.getString("ec.com.smx.facturacion.idSistema")
	        		, String.valueOf(docFiltros.getId().getCodigoCompania()));	
						
			docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
			
			docXSL = TransformerUtil.stringToXML(new String(eventoEmailDTO.getPlantillaEvento()));
			
			Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
			
			String contenidoHTML = TransformerUtil.xmlToString(result);

			FacturacionUtil.enviarEmail(receptor, receptorcco, 
					eventoEmailDTO.getAsuntoEvento(), 
					contenidoHTML,
					eventoEmailDTO,true);		
		}catch(Exception e){
			 LOG.error("Error: {}",e.getMessage());
			 throw new FacturacionException(e);
		}
	}
	
	
	
	public void generarPreNotasRevisadas (
			Collection<DocumentoDTO> documentoCol,
			Boolean aprobar,
			Boolean detalles, UserDto usuario) throws FacturacionException{	
			Collection<DetalleDocumentoDTO> detDocumentoCol;
			DetalleDocumentoDTO detalle;					
			// Each document takes the user's id. On approval it also takes the preNotaCon type and
			// the confirmed state; on rejection, the preNotaCredito type and the reenviado state.
			// Failures are handled per document: the loop continues, and the message is kept in
			// npNumeroAutorizacion as "Error: " followed by the exception text.
			for(DocumentoDTO documento :documentoCol){
				try{
					documento.setUserId(usuario.getUserId());
					if(aprobar){
						documento.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.preNotaCon"));
						documento.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.confirmado")));						
					}else{
						documento.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.preNotaCredito"));
						documento.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.reenviado")));
					}
					
					// With detalles, actualizarPlantilla deletes and reinserts details and
					// annexes. Without detalles, the document gets a single empty detail before a
					// header-only update.
					if(detalles){//cuando la aprobacion es individual
						actualizarPlantilla(documento);
					}else{
						detDocumentoCol=new ArrayList<DetalleDocumentoDTO>();
						detalle=new DetalleDocumentoDTO();
						detDocumentoCol.add(detalle);
						documento.setDetalles(new ArrayList(detDocumentoCol));
						facturacionP.actualizarDocumento(documento);
					}
				}catch(Exception e){
					LOG.error("Error GenerarNotasRevisadas: {}",e.getMessage());
					documento.setNpNumeroAutorizacion("Error: " + e.getMessage());
				}	
			}
	}
	
	public Collection<ReporteClienteDTO> obtenerClientesCalendarizados(DocumentoDTO documento) throws FacturacionException {
		// The next three methods are read-only and pass their arguments straight to FacturacionP.
		return facturacionP.obtenerClientesCalendarizacion(documento);
	}
    public SearchResultDTO<CalendarizacionDTO> obtenerCalendarizacionByObjectPaged (CalendarizacionDTO calendarizacion, CriteriaSearch criteriaSearch)
    throws FacturacionException {
    	return facturacionP.obtenerCalendarizacionByObjectPaged(calendarizacion,criteriaSearch);
    }  
    
	public Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados(CalendarizacionDTO calendarizacion) throws FacturacionException {
		return facturacionP.obtenerDocCalendarizadosNoAnulados(calendarizacion);
	}    
	
	    		public Collection<ReportePerchaEST> obtenerReporteMensualPerchas(String tipoDocumento, Date fecha, ClienteDTO cliente)throws FacturacionException{
    			// Builds report rows that pair the given month with the previous month by
    			// codigoJDE. The given month is queried with tipoDocumento, while the previous
    			// month is queried with the prefacturacon type.
    			Collection<ReportePerchaEST> resultado = new ArrayList<ReportePerchaEST>();
    			SearchResultDTO<ReporteClienteDTO> mesActualSearch = facturacionP.obtenerReportePerchas(tipoDocumento,fecha,cliente);
    			Collection<ReporteClienteDTO> mesActual=mesActualSearch.getResults();
    			LOG.info("actuales: "+mesActualSearch.getResults().size());
    			 Calendar fechaAnterior = Calendar.getInstance();
    			 fechaAnterior.setTime(fecha);
    			 fechaAnterior.add(Calendar.MONTH, -1);
    			 SearchResultDTO<ReporteClienteDTO> mesAnteriorSearch = facturacionP.obtenerReportePerchas(FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon"), fechaAnterior.getTime(), cliente);
    			 Collection<ReporteClienteDTO> mesAnterior=mesAnteriorSearch.getResults();
    			 LOG.info("anteriores: "+mesAnteriorSearch.getResults().size());
    			 Iterator<ReporteClienteDTO> iteradorReporteMesActual = mesActual.iterator();
    			 Iterator<ReporteClienteDTO> iteradorReporteMesAnterior = mesAnterior.iterator();
    			 // When both months have rows, they are merged like two sorted lists, which pairs
    			 // rows correctly only when both are ordered ascending by codigoJDE. When only one
    			 // month has rows, each row becomes a one-sided record, and when both are empty
    			 // the result is empty.
    			 if(iteradorReporteMesActual.hasNext() && iteradorReporteMesAnterior.hasNext()){
    				 // A false flag means that side's element was not consumed in the last round
    				 // and is kept for the next comparison instead of reading a new one.
    				 boolean banderaActual=true, banderaAnterior=true;
    				
    				 ReporteClienteDTO actual = null;
    				 ReporteClienteDTO anterior = null;

    				while(iteradorReporteMesActual.hasNext() || iteradorReporteMesAnterior.hasNext() || !banderaActual || !banderaAnterior){
    					if(banderaActual)
    						actual = null;
    					if(banderaAnterior)
    						anterior = null;
    					if(iteradorReporteMesActual.hasNext() && banderaActual){
   							actual = iteradorReporteMesActual.next();
    					}
    					if(iteradorReporteMesAnterior.hasNext() && banderaAnterior){
    						anterior = iteradorReporteMesAnterior.next();
    					}
    					
    					if(!banderaActual)
    						banderaActual = true;
    					if(!banderaAnterior)
    						banderaAnterior = true;
    					
    					// Worked trace: current codes 1,3 and previous codes 2,3. Round one
    					// compares 1 with 2, emits current 1 and keeps 2. Round two compares 3
    					// with 2, emits previous 2 and keeps 3. Round three compares 3 with 3 and
    					// emits both in one record.
    					if(actual != null && anterior != null){
        					int codigoActual = actual.getCodigoJDE();
        					int codigoAnterior = anterior.getCodigoJDE();
        					
        					
	    					if (codigoActual > codigoAnterior) {
	    						ReportePerchaEST registro = new ReportePerchaEST();
	    						registro.setAnterior(anterior);
	    						resultado.add(registro);
	    						banderaActual = false;
	    					}else if (codigoActual < codigoAnterior) {
	    						ReportePerchaEST registro = new ReportePerchaEST();
	    						registro.setActual(actual);
	    						resultado.add(registro);
	    						banderaAnterior = false;
							}else if(codigoActual == codigoAnterior){
    							ReportePerchaEST registro = new ReportePerchaEST();
    							registro.setAnterior(anterior);
    							registro.setActual(actual);
    							resultado.add(registro);								
							}
    					}
    					// Once one side is exhausted, its variable stays null and every remaining
    					// row of the other side is emitted alone.
    					if(actual == null){
							ReportePerchaEST registro = new ReportePerchaEST();
							registro.setAnterior(anterior);
							resultado.add(registro);
    					}
    					if(anterior == null){
							ReportePerchaEST registro = new ReportePerchaEST();
							registro.setActual(actual);
							resultado.add(registro);
    					}
    				}
    				
				}else if(iteradorReporteMesActual.hasNext() && !iteradorReporteMesAnterior.hasNext()){
					while(iteradorReporteMesActual.hasNext()){
						ReporteClienteDTO actual = iteradorReporteMesActual.next();
						ReportePerchaEST registro = new ReportePerchaEST();
						registro.setActual(actual);
						resultado.add(registro);
					}
				}else if(!iteradorReporteMesActual.hasNext() && iteradorReporteMesAnterior.hasNext()){
					while(iteradorReporteMesAnterior.hasNext()){
						ReporteClienteDTO anterior = iteradorReporteMesAnterior.next();
						ReportePerchaEST registro = new ReportePerchaEST();
						registro.setAnterior(anterior);
						resultado.add(registro);
					}									
				}			
    			return resultado;
    		}
	
	
	/**
	 * 
	 * <p>Obtiene un parametro del sistema.</p>
	 * @param nombreParametro Nombre del parametro a obtener.
	 * @return ParametroDTO con la informacion del parametro, o null si no se pudo obtener.
	 * @throws FacturacionException
	 */
	public ParametroDTO obtenerParametroPorNombre(String nombreParametro) throws FacturacionException {		
		// Returns the first parameter found by name. Any exception, including the
		// NoSuchElementException raised when nothing matches, is logged and turned into null,
		// which the callers above treat as a missing parameter.
		try{			
			ParametroDTO parametroDTO = new ParametroDTO();			
			parametroDTO.setNombreParametro(nombreParametro);			
			SearchResultDTO<ParametroDTO> parametros=administradorP.obtenerParametroByObjectPaged(parametroDTO);
			return parametros.getResults().iterator().next();
		}catch (Exception e) {
			LOG.error("Error SIF", e);
			return null;
		} // fin catch						
	}	
	
	
	/**
	 * Accessors used for dependency injection; the methods above read facturacionP both directly
	 * and through this getter.
	 */
	public FacturacionP getFacturacionP() {
		return facturacionP;
	}
	
	public void setFacturacionP(FacturacionP facturacionP) {
		this.facturacionP = facturacionP;
	}
	
	public AdministradorP getAdministradorP() {
		return administradorP;
	}
	
	public void setAdministradorP(AdministradorP administradorP) {
		this.administradorP = administradorP;
	}
}
