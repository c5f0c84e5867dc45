/*
 * Emails authorized electronic receipts to the end customer, and signs and resubmits receipts that
 * were issued with a contingency key. On the email path, enviarMailCLienteFinal gets recipients
 * from the client's contact records or from a fallback parameter. It renders an HTML body and a
 * receipt HTML with XSLT templates, one of them chosen by obtenerXSL, and passes both to
 * FacturacionUtil. On the contingency path, autorizacionComprobantesConClaveContingencia loads
 * pending signed XML through obtenerDatosComprobantes, cuts each one down with
 * documentoParaEnvioWSSRI and valores, signs it again with firmaDocumento and hands it to
 * llamadoWsSRI. The email path logs and swallows every error, while the contingency path wraps
 * every error in a FacturacionException.
 */
package ec.com.smx.facturacion.gestor;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.kruger.firma.digital.excepciones.FirmaDigitalException;
import ec.com.kruger.firma.digital.gestor.XAdESBESSignatureGestor;
import ec.com.kruger.firma.digital.util.XmlUtil;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.corpv2.gestor.IDatosContactoPersonalGestor;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.DatosAutorizacionWSSRI;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.id.ClienteID;
import ec.com.smx.facturacion.dto.id.DocumentoID;
import ec.com.smx.facturacion.dto.id.DocumentoXMLFirmadoID;
import ec.com.smx.framework.common.util.EncryptionUtil;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.mensajeria.dto.EventoDTO;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.ArrayUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {

	/**
	 * Supplies the fallback recipient parameters read by name when the client has no contact
	 * emails.
	 */
	private AdministradorG administradorG;

	/**
	 * Passed unchanged to FacturacionUtil.generarXmlConsultaFactElecSRI when the receipt HTML is
	 * built.
	 */
	private String contextoPathApp;

	/**
	 * Runs every query and insert in this class, both for contact records and for signed XML
	 * documents.
	 */
	private DataGestor dataGestor;

	/**
	 * Signer called by firmaDocumento with base64 XML, a certificate path and a password.
	 */
	private XAdESBESSignatureGestor firmaDocumentos;

	/**
	 * Package-visible state that autorizacionComprobantesConClaveContingencia overwrites on every
	 * call, so it holds the user of the latest run.
	 */
	String userId;

	private IDatosContactoPersonalGestor datoContactoPersonalGestor;

	/**
	 * Cache of contact types for the company, filled on the first email send and then reused while
	 * it stays non-empty.
	 */
	private Collection<TipoContactoDTO> coleccionTipoContactoDTO;

	/**
	 * Metodo que permite enviar el email al cliente final de las facturas electronicas
	 * autorizadas por el S.R.I.
	 * @param valorComprobante - String
	 * @param listDocumentos - Collection<DocumentoDTO>
	 */
	public void enviarMailCLienteFinal(String valorComprobante, Collection<DocumentoDTO> listDocumentos) {
		// Any exception in the block below, including NoSuchElementException from an empty
		// listDocumentos, is caught and only logged, so the caller never learns that the send
		// failed.
		try {
			String[] mailloReceptorCliente = null;
			String[] receptorcc = null;
			EventoDTO eventoEmailDTO = null;
			org.jdom.Document docXML = null;
			org.jdom.Document docXSL = null;
			ParametroDTO parametroMailsDTO = null;

			// The lookup runs again on each call while the cache is empty; if it still returns
			// nothing, iterator().next() further down throws and the send is abandoned.
			if(CollectionUtils.isEmpty(this.coleccionTipoContactoDTO))
				this.coleccionTipoContactoDTO = datoContactoPersonalGestor.findContactTypes(
						FacturacionMessages.getInteger("ec.com.smx.facturacion.codigocompania"),
						new Integer[]{15});

			HashMap<String, String> parametros = new HashMap<String, String>();

			String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email.factura"));

			// Only the first document supplies the source system, client, customer name and
			// document type; the other documents are used only in the XML for the body.
			String sistemaOrigen = listDocumentos.iterator().next().getSistemaOrigen();
			// INI Correos principales del cliente
			ContactoPersonaLocalizacionRelacionadoDTO contactoPersonaLocalizacionRelacionadoDTO = new ContactoPersonaLocalizacionRelacionadoDTO();
			contactoPersonaLocalizacionRelacionadoDTO.setDatoContactoPersonaLocalizacionDTO(new DatoContactoPersonaLocalizacionDTO());
			// The localization code takes priority, and the person code is used only when no
			// localization code is set; if both are null, the search has neither key.
			if(listDocumentos.iterator().next().getCliente().getCodigoLocalizacion() != null)
				contactoPersonaLocalizacionRelacionadoDTO.setCodigoLocalizacion(listDocumentos.iterator().next().getCliente().getCodigoLocalizacion());
			else if(listDocumentos.iterator().next().getCliente().getCodigoPersona() != null)
				contactoPersonaLocalizacionRelacionadoDTO.setCodigoPersona(listDocumentos.iterator().next().getCliente().getCodigoPersona());
			contactoPersonaLocalizacionRelacionadoDTO.setEstado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.contacto"));
			// Only the first cached contact type is used as the filter for the client's emails.
			contactoPersonaLocalizacionRelacionadoDTO.getDatoContactoPersonaLocalizacionDTO().setCodigoTipoContacto(this.coleccionTipoContactoDTO.iterator().next().getId().getCodigoTipoContacto());
			Collection<ContactoPersonaLocalizacionRelacionadoDTO> contactoPersonaLocalizacionRelacionadoDTOResult = dataGestor.findObjects(contactoPersonaLocalizacionRelacionadoDTO);

			// The array is sized to the number of contact rows, so each row contributes exactly
			// one entry, even when its principal email is null.
			mailloReceptorCliente = new String[contactoPersonaLocalizacionRelacionadoDTOResult.size()];
			if(contactoPersonaLocalizacionRelacionadoDTOResult != null && !contactoPersonaLocalizacionRelacionadoDTOResult.isEmpty()){
				mailloReceptorCliente = new String[contactoPersonaLocalizacionRelacionadoDTOResult.size()];
			    int i = 0;
			    for (ContactoPersonaLocalizacionRelacionadoDTO datos : contactoPersonaLocalizacionRelacionadoDTOResult) {
			    	mailloReceptorCliente[i] = datos.getDatoContactoPersonaLocalizacionDTO().getEmailPrincipal();
			    	i ++;
				}
			} else {
				// Sin correos del cliente: se usa el parametro de rebote segun el sistema de origen
				if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(sistemaOrigen) || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno").equals(sistemaOrigen) || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(sistemaOrigen) || FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno").equals(sistemaOrigen)) {
					// The four source-system keys compared above select the services bounce list;
					// every other source system gets the normal list. Each value is split on
					// commas, so "a@x,b@y" yields two recipients.
					parametroMailsDTO = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.mailRebote.servicios"));
					mailloReceptorCliente = parametroMailsDTO.getValorParametro().split(",");
				} else {
					parametroMailsDTO = this.administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.mailRebote.normal"));
					mailloReceptorCliente = parametroMailsDTO.getValorParametro().split(",");
				}
			}
			// FIN Correos principales del cliente

			parametros.put("mensajeAdicional", ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.mensaje.mail.cliente.final",listDocumentos.iterator().next().getNombreCliente()));

			// The first XSLT pass turns the whole document list, stamped with the current date,
			// into the email body, with mensajeAdicional passed as a stylesheet parameter.
			String contenidoXML = FacturacionUtil.convertirFacturasaDocumentosAXml(listDocumentos, CorporativoUtil.getCurrentDate());
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.evento.firma") , FacturacionMessages.getString("ec.com.smx.facturacion.idSistema") , FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

			docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
			docXSL = TransformerUtil.stringToXML(contenidoXSL);
			org.jdom.Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
			String contenidoHTML =  TransformerUtil.xmlToString(result);
			String valorXML = valorComprobante;

			DatosAutorizacionWSSRI datosAutorizacionWSSRI = new DatosAutorizacionWSSRI();
			// Fills datosAutorizacionWSSRI from the raw authorization XML. The flags set just
			// after mark the result as the corporation's receipt and not the SRI's.
			FacturacionUtil.xmlAObjectAutorizacion(valorComprobante, datosAutorizacionWSSRI, listDocumentos.iterator().next().getCodigoTipoDocumento());
			datosAutorizacionWSSRI.setComprobanteCorporacion(Boolean.TRUE);
			datosAutorizacionWSSRI.setComprobanteSRI(Boolean.FALSE);
			String contenidoComprobanteXSL = "";
			// The second XSLT pass renders this XML with the template that obtenerXSL picks for
			// the first document's type, and the resulting HTML is stored as the print image.
			String contenidoComprobanteXML = FacturacionUtil.generarXmlConsultaFactElecSRI(this.contextoPathApp, datosAutorizacionWSSRI, listDocumentos.iterator().next());
			LogFacturacion.getLog().info("ruta : {}" , FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.documentos.comprobantes.sri.pdf"));

			contenidoComprobanteXSL = obtenerXSL(listDocumentos.iterator().next().getCodigoTipoDocumento());

			LogFacturacion.getLog().info(contenidoXML);
			org.jdom.Document docComprobantesXML = TransformerUtil.stringToXML(contenidoComprobanteXML);
			org.jdom.Document docComprobantesXSL = TransformerUtil.stringToXML(contenidoComprobanteXSL);
			org.jdom.Document resultComprobantes = TransformerUtil.transformar(docComprobantesXML, docComprobantesXSL);
			String html = TransformerUtil.xmlToString(resultComprobantes);
			datosAutorizacionWSSRI.setImpresionHTML(html);

			//PARA ENVIAR EL EMAIL
			FacturacionUtil.enviarEmailArchivosAdjuntos(mailloReceptorCliente, receptorcc, eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true, datosAutorizacionWSSRI,valorXML);
		} catch (Exception e) {
			// Only the message is logged, so the stack trace of the failed step is lost.
			LogFacturacion.getLog().error("Error: {}",e.getMessage());
		}
	}

	/**
	 * Metodo que permite obtener determinados parametros a partir de su codigo id
	 * @param colParametros - <ParametroDTO>
	 * @param codigoParametro - Integer[]
	 * @return parametroDTO - ParametroDTO
	 */
	public ParametroDTO getObtenerParametroDTO(Collection<ParametroDTO> colParametros, final Integer[] codigoParametro) {
	    // Matches a parameter when its id code appears anywhere in codigoParametro.
	    Predicate predicate = new Predicate() {
	    	/**
	    	 * Metodo que devuelve la lista de parametros con el filtro aplicado segun los codigos ids
	    	 * de los parametros
	    	 * @param objeto - Object
	    	 * @return boolean
	    	 */
	        public boolean evaluate(Object objeto) {
	        	ParametroDTO item = (ParametroDTO) objeto;
	        	return ArrayUtils.contains(codigoParametro, item.getId().getCodigoParametro());
	        }
	    };

	    // select appends matches to this new list in the iteration order of colParametros, so the
	    // first match in that order is returned; with no match the result is null.
	    Collection<ParametroDTO> listaResultante = new ArrayList<ParametroDTO>();
	    /*applying filtering*/
	    CollectionUtils.select(colParametros, predicate, listaResultante);

	    ParametroDTO parametroDTO = null;
	    if(listaResultante != null && !listaResultante.isEmpty()) {
	    	parametroDTO = (ParametroDTO)CollectionUtils.get(listaResultante, 0);
	    }
	    return parametroDTO;
	}



	/**
	 * Picks the receipt stylesheet by document type: the retention template for the retention
	 * code, and the corporation format for every other code, including null.
	 */
	public String obtenerXSL(String codigoTipoDocumento) {
		String contenidoXSL = "";
		if( FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(codigoTipoDocumento) ) {
			LogFacturacion.getLog().info("ruta : {}" , FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.documentos.comprobantes.sri.retencion.pdf"));
			contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.documentos.comprobantes.sri.retencion.pdf"));
		}else {
			LogFacturacion.getLog().info("ruta : {}" , FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.comprobante.formato.corporacion"));
			contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.comprobante.formato.corporacion"));
		}
		return contenidoXSL;
	}

	/**
	 * Metodo que permite obtener las autorizaciones de los comprobantes que fueron emitidos
	 * con clave de contingencia
	 *
	 * @param codigoCompania - Integer
	 * @param fechaInicial - Date
	 * @param fechaFinalParam - Date
	 * @param userId - String
	 */
	@Override
	public void autorizacionComprobantesConClaveContingencia(Integer codigoCompania, Date fechaInicial, Date fechaFinalParam, String userId) throws FacturacionException {

		// A blank or null userId falls back to the configured registration user, and the chosen
		// value is kept in the field for later steps.
		try {
			if(userId!=null && !userId.equals(""))
				this.userId=userId;
			else
				this.userId=FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro");

			Document recursoXmlFirmado = null;
			String valorComprobante = null;
			Document recursoXmlAFirmar = null;
			// The environment is read once and shared by every document in this run.
			String estadoWS = this.wsSRIAmbiente();

			Collection<DocumentoXMLFirmadoDTO> lstDocumentoXMLFirmadoDTO = new ArrayList<DocumentoXMLFirmadoDTO>();
			lstDocumentoXMLFirmadoDTO.addAll(obtenerDatosComprobantes(codigoCompania, fechaInicial, fechaFinalParam));

			// The list is never null here, so only the empty case throws. That exception is caught
			// just below and wrapped again with the contingency message.
			if ( lstDocumentoXMLFirmadoDTO == null || lstDocumentoXMLFirmadoDTO.isEmpty() ) {
				throw new FacturacionException("No existen Documentos Firmados");
			}

			// Per document: rebuild the XML to send, sign it, read the authorization state from
			// the stored text, and then call the service. The first failure ends the loop, and the
			// documents after it are not processed.
			for (DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO : lstDocumentoXMLFirmadoDTO) {
				recursoXmlAFirmar = this.documentoParaEnvioWSSRI(documentoXMLFirmadoDTO);
				recursoXmlFirmado = this.firmaDocumento(recursoXmlAFirmar);
				// The stored value is decompressed a second time here because
				// documentoParaEnvioWSSRI keeps its decompressed copy to itself.
				valorComprobante = new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado());
				String estadoAutorizacion = this.valorAutorizacion(valorComprobante);
				this.llamadoWsSRI(documentoXMLFirmadoDTO.getDocumento(), recursoXmlFirmado, estadoWS, documentoXMLFirmadoDTO, estadoAutorizacion);
			}
		} catch (Exception e) {
			// Every failure, including the empty-list case, becomes a FacturacionException whose
			// message holds the original exception's text.
			throw new FacturacionException("Existen problemas con las autorizaciones con clave de Contingencia "+e);
		}
	}

	/**
	 * Metodo que permite obtener un documentoXmlConLaClaveDeContingenciaFirmado
	 *
	 * @param documentoXMLFirmadoDTO - DocumentoXMLFirmadoDTO
	 * @return Document
	 */
	private Document documentoParaEnvioWSSRI(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws IOException, TransformerFactoryConfigurationError, TransformerException, UnsupportedEncodingException, ParserConfigurationException, SAXException {

		String valorComprobante = null;
		String tagCierre = null;
		int inicio = 0;
		int fin = 0;
		Document document = null;
		String documentoStringBase64 = null;
		Document recursoXmlFirmado = null;
		// The stored XML is kept compressed and is expanded before the string markers are searched
		// for.
		valorComprobante = new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado());

		// Start of the first cut: the position of the configured authorization marker, or -1 when
		// it is absent.
		inicio = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.autorizacion"));

		// Only invoices and credit notes are handled. For any other type fin stays 0 and tagCierre
		// stays null, and the indexOf(tagCierre) below then throws NullPointerException.
		if( documentoXMLFirmadoDTO.getDocumento().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura")) ){
			fin = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.facturaID"));
			tagCierre = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.factura");

		} else if( documentoXMLFirmadoDTO.getDocumento().getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito")) ){
			fin = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.notaCreditoID"));
			tagCierre = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.notaCredito");
		}

		// First cut: removes the text from the authorization marker up to the type-specific ID
		// marker. With fin at 0 or -1, valores returns the string unchanged.
		valorComprobante = valores(valorComprobante, inicio, fin);

		// Second cut: everything from the closing tag to the end is removed, and the tag alone is
		// appended again after the cut.
		inicio = valorComprobante.indexOf(tagCierre);

		// When the whole string equals the valorComp value, inicio becomes 0, so the cut below
		// removes everything and only tagCierre is left.
		if ( valorComprobante.contentEquals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.valorComp") )) {
			inicio = valorComprobante.indexOf(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.clave.contingencia.valorComp"));
		}

		fin = valorComprobante.length();

		valorComprobante = valores(valorComprobante, inicio, fin) + tagCierre;

		// Parsing the cut text checks that the two cuts left well-formed XML; the base64 round
		// trip then returns a fresh Document built from it.
		document = stringToDom(valorComprobante);

		documentoStringBase64 = XmlUtil.xmlToStringBase64(document);

		recursoXmlFirmado = XmlUtil.stringBase64ToXml(documentoStringBase64);

		return recursoXmlFirmado;
	}

	/**
	 * Metodo que permite obtener los documentos firmados con clave de contingencia
	 * que aun no tienen autorizacion del SRI en el rango de fechas
	 *
	 * @param codigoCompania - Integer
	 * @param fechaInicial - Date
	 * @param fechaFinalParam - Date
	 * @return Collection<DocumentoXMLFirmadoDTO>
	 */
	public Collection<DocumentoXMLFirmadoDTO> obtenerDatosComprobantes(Integer codigoCompania, Date fechaInicial, Date fechaFinalParam) {
		// A null start or end date defaults to the current date, so a call with two nulls covers a
		// single day.
		Date fechaIni = fechaInicial;
		Date fechaFin = fechaFinalParam;

		if ( fechaIni == null ) {
		    fechaIni = CorporativoUtil.getCurrentDate();
		}

		if ( fechaFin == null ) {
		    fechaFin = CorporativoUtil.getCurrentDate();
		}

		Calendar fechaFinal = Calendar.getInstance();
		fechaFinal.setTime(fechaFin);
		// The offsets are added to whatever time fechaFin already holds; for a midnight date, the
		// upper bound becomes 23:59:59.059 on the same day.
		fechaFinal.add(Calendar.HOUR_OF_DAY, 23);
		fechaFinal.add(Calendar.MINUTE, 59);
		fechaFinal.add(Calendar.SECOND, 59);
		fechaFinal.add(Calendar.MILLISECOND, 59);

		// Only the company code is set on the signed-XML id. The empty document and client objects
		// give the nested criteria a documento to be attached to.
		DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
		documentoXMLFirmadoDTO.setId(new DocumentoXMLFirmadoID());
		documentoXMLFirmadoDTO.getId().setCodigoCompania(codigoCompania);

		ClienteDTO clienteDTO = new ClienteDTO();
		clienteDTO.setId(new ClienteID());
		DocumentoDTO documentoDTO = new DocumentoDTO();
		documentoDTO.setId(new DocumentoID());
		documentoDTO.setCliente(clienteDTO);
		documentoXMLFirmadoDTO.setDocumento(documentoDTO);

		CriteriaSearch criteriaSearch = new CriteriaSearch();
		// The search selects documents issued in the inclusive date range that have a contingency
		// key and no SRI authorization number yet.
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("fechaEmision", ComparatorTypeEnum.BETWEEN_INCLUDE_COMPARATOR, new Date[] { fechaIni, fechaFinal.getTime() }));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("codigoClavecontingencia", ComparatorTypeEnum.IS_NOT_NULL));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("numeroAutorizacionSRI", ComparatorTypeEnum.IS_NULL));

		documentoXMLFirmadoDTO.getDocumento().setCriteriaSearch(criteriaSearch);

		Collection<DocumentoXMLFirmadoDTO> lstDocumentoXMLFirmadoDTO = new ArrayList<DocumentoXMLFirmadoDTO>();
		// The result is copied into a new ArrayList, so callers can modify it.
		lstDocumentoXMLFirmadoDTO.addAll(dataGestor.findObjects(documentoXMLFirmadoDTO));

		return lstDocumentoXMLFirmadoDTO;
	}

	/**
	 * Metodo que permite obtene un string con su respectivo valor
	 *
	 * @param valorRecibido - String
	 * @param inicio - int
	 * @param fin - int
	 * @return valor - String
	 */
	private String valores(String valorRecibido, int inicio, int fin){
		String valor = valorRecibido;
		// With fin of 1 or less, covering -1 from a failed indexOf, the string is returned
		// unchanged. Otherwise substring needs 0 <= inicio <= fin <= length, or it throws
		// StringIndexOutOfBoundsException.
		if (fin > 1) {
			String firma = valor.substring(inicio, fin);
			// replace removes every occurrence of the cut text, not only the one at inicio. For
			// example, "aXYbXY" cut at 1..3 becomes "ab".
			valor = valor.replace(firma, "");
		}
		return valor;
	}

	/**
	 * Metodo que permite registrar en la base de datos los documento Xml firmados
	 * de la facturacion
	 *
	 * @param DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO
	 */
	@Override
	public void registrarDocumentoXMLFirmado2(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws FacturacionException {
		// The DTO is stored as given, with no checks; any failure comes from dataGestor.create.
		this.dataGestor.create(documentoXMLFirmadoDTO);
	}

	/**
	 * Metodo que permite firmar el documento de la autorizacion
	 * con la clave de contingencia generado anteriormente
	 *
	 * @param recursoXmlAFirmar - Document
	 * @return Document
	 */
	private Document firmaDocumento(Document recursoXmlAFirmar){
		Document recursoXmlFirmado = null;
		String recursoStringBase64 = null;
		String pathRecursoPkcs12 = null;
		String documentoFirmado = null;

		try {
			/*convertir el documento xml a strig base64*/
			recursoStringBase64 = XmlUtil.xmlToStringBase64(recursoXmlAFirmar);
			// A backslash is prefixed to the configured certificate location before it is passed
			// to the signer.
			pathRecursoPkcs12 = "\\"+ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.ubicacion.certificado.digital");
			// The configured password passes through EncryptionUtil.decifrar twice before it
			// reaches the signer.
			documentoFirmado = firmaDocumentos.firmar(recursoStringBase64, pathRecursoPkcs12, EncryptionUtil.decifrar(EncryptionUtil.decifrar(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.password.certificado.digital"))));
			recursoXmlFirmado = XmlUtil.stringBase64ToXml(documentoFirmado);
		} catch (UnsupportedEncodingException e) {
			// Each failure is logged and swallowed, so the method returns null and the caller
			// passes that null on to llamadoWsSRI.
			LogFacturacion.getLog().error("problemas firma documento unsupported "+e);
		} catch (TransformerFactoryConfigurationError e) {
			LogFacturacion.getLog().error("problemas firma documento transformer factory "+e);
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("problemas firma documento transformer "+e);
		} catch (FirmaDigitalException e) {
			LogFacturacion.getLog().error("problemas firma documento firma digital "+e);
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas firma documento exception "+e);
		}

		return recursoXmlFirmado;
	}
}
