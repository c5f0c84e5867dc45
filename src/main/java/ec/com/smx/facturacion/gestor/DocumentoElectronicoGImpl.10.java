/*
 * Sends a stored electronic voucher to the SRI web service and warns by email when the signing
 * certificate nears expiry. For sending, the signed XML row is loaded by company and document
 * code. Its compressed content is unpacked to read the prior authorization state, and a fresh
 * document is built, signed and handed to the web-service call with that state and the service
 * status. For the expiry warning, a date parameter is compared with today, a small XML record of
 * remaining days is built, and it is rendered through an XSL template into the mail body. Both
 * flows read their settings through administradorG and dataGestor, which must be set before use.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.dto.EventoDTO;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {
	
	/** Variable privada para gestionar todo lo relacionado en base de datos. **/
	private DataGestor dataGestor;

	/** User Id **/
	String userId;

	/** Gestor estado de Facturacion. **/

	private AdministradorG administradorG;

	/** Estado Integracion. **/
	private Boolean estadoIntegracion;

	/**
	 *  Este metodo permite consumir el Web Service del SRI para enviar datos correspondientes a comprobantes del SRI, y
	 *  este previamente debe ser firmado.
	 *  
	 *  @param documento
	 */
	@Override
	public void consumoWebServicesSRI(final DocumentoDTO documento, final UserDto userDto) throws FacturacionException{

		// The listed checked exceptions are logged and swallowed, so the caller sees a normal
		// return even when the send did not happen.
		try {
			DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = obterInfoDocumentoXMLFirmado(documento);

			if(null != documentoXMLFirmadoDTO) {
				// The user is stamped on the document before it is attached to the signed-XML
				// holder, so everything downstream sees the same user id.
				documento.setUserId(userDto.getUserId());
				documentoXMLFirmadoDTO.setDocumento(documento);

				// The stored value is compressed; it is unpacked and parsed as an authorization to
				// get its state, which is null if parsing fails and is passed on as is.
				final String estadoAutorizado = valorAutorizacion(new ComprimirDescomprimir().descomprimirString(documentoXMLFirmadoDTO.getValorDocumentoXMLFirmado()));
				final String estadoWS = wsSRIActivoInactivo();
				// The outgoing document is rebuilt from the stored data and signed again before
				// the call, rather than reusing the stored signed bytes.
				final Document recursoXmlAFirmar = documentoParaEnvioWSSRI(documentoXMLFirmadoDTO);
				final Document recursoFirmado = firmaDocumento(recursoXmlAFirmar);

				llamadoWsSRI(documento, recursoFirmado, estadoWS, documentoXMLFirmadoDTO, estadoAutorizado);

			} else {
				// A null lookup result means no signed XML was stored for this document; this is
				// logged and nothing is sent.
				LogFacturacion.getLog().error("no existe informacion con el codigo documento ==>> " + documento.getId().getCodigoDocumento() + " <<== en la tabla documento xml firmado");

			}
		} catch (UnsupportedEncodingException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri unsupported " + e);
		} catch (IOException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri ioexception " + e);
		} catch (TransformerFactoryConfigurationError e) {
			LogFacturacion.getLog().error("problemas consumo ws sri tranformer factory " + e);
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri transformer " + e);
		} catch (ParserConfigurationException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri parser " + e);
		} catch (SAXException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri sax " + e);
		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas consumo ws sri jaxb " + e);
		}
		
	}

	/**
	 *  Obtiene informacion registrada en la base de datos, a partir del documento.
	 *  
	 */
	private DocumentoXMLFirmadoDTO obterInfoDocumentoXMLFirmado(final DocumentoDTO documento) {
		
		// Builds an example object whose id carries only company and document code, the key
		// findUnique searches by.
		DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
 
		documentoXMLFirmadoDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		documentoXMLFirmadoDTO.getId().setCodigoDocumento(documento.getId().getCodigoDocumento());
 

		// The caller treats a null result as "no row".
		documentoXMLFirmadoDTO = (DocumentoXMLFirmadoDTO) dataGestor.findUnique(documentoXMLFirmadoDTO);

		return documentoXMLFirmadoDTO;
	}

	/**
	 *  Obtiene el estado de la autorizacion del XML.
	 * @param valor	XML de la autorizacion del documento.
	 * @return	String	Estado de la autorizacion.
	 */
	private String valorAutorizacion(final String valor){
		ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacionMarshaller;

		try {
			// A new JAXB context is built on every call; the string must be an authorization
			// element or unmarshalling fails.
			JAXBContext context = JAXBContext.newInstance(ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			autorizacionMarshaller = (ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion) unmarshaller.unmarshal(new StringReader(valor));

			return autorizacionMarshaller.getEstado();
		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas valor autorizacion " + e);
			// Null signals an unreadable authorization rather than an exception.
			return null;
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getEstadoIntegracion() {
		return estadoIntegracion;
	}

	public void setEstadoIntegracion(Boolean estadoIntegracion) {
		this.estadoIntegracion = estadoIntegracion;
	}

	/**
	 *  Este metodo sirve para envio de notificacion sobre la caducidad de la firma.
	 *  
	 *  Se envia cuando faltan 90 dias o menos para el vencimiento de la firma.
	 * @throws FacturacionException 
	 */
	@Override
	public void validaVigenciaFirma() throws FacturacionException {

		Calendar calActual = Calendar.getInstance();
		Calendar calCertificado = Calendar.getInstance();
		// The parameter must be in day-month-year form; for example "15-03-2030" parses to
		// midnight at the start of that day.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

		String contenidoXml = "";

		// Obtengo param de la base
		ParametroDTO paramFechaVigenciaFirma = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.caducidad.firma"));

		try {
			// Parsing errors are caught below and only logged, so no mail is sent.
			Date fechaCertificado = format.parse(paramFechaVigenciaFirma.getValorParametro());

			calActual.setTime(new Date());
			calCertificado.setTime(fechaCertificado);

			Long miliSegundosActual = calActual.getTimeInMillis();
			Long miliSegundosCertificado  = calCertificado.getTimeInMillis();
			Long diferencia = miliSegundosCertificado - miliSegundosActual; 
			// Integer division truncates toward zero: an expiry 14.6 days away gives 14. A date
			// already passed gives zero or a negative count, which still falls in the first band.
			Long diferenciaDias = diferencia / (24 * 60 * 60 * 1000);

			// The bands are checked from narrowest to widest, so each day count matches exactly
			// one branch; more than 90 days sends nothing. All three branches do the same work and
			// differ only in the log message.
			if(diferenciaDias <= 30){
				contenidoXml = obtenerPlantillaXML(diferenciaDias);
				envioMailNotificacionCaducidadFirma(contenidoXml);
				LogFacturacion.getLog().info("a treinta dias antes de la caducidad ");
			} else {
				if(diferenciaDias <= 60){
					contenidoXml = obtenerPlantillaXML(diferenciaDias);
					envioMailNotificacionCaducidadFirma(contenidoXml);
					LogFacturacion.getLog().info("a sesenta dias antes de la caducidad ");
				}else {
					if(diferenciaDias <= 90){
						contenidoXml = obtenerPlantillaXML(diferenciaDias);
						envioMailNotificacionCaducidadFirma(contenidoXml);
						LogFacturacion.getLog().info("a noventa dias antes de la caducidad ");
					}
				}

			}

		} catch (MENSAJERIAException e) {
			LogFacturacion.getLog().error("problemas al recuperar el evento para enviar mail de notificacion de caducidad de firma");
		} catch (ParseException e) {
			LogFacturacion.getLog().error("problemas al realizar el parse de fecha string a date ");
		}
	}

	/**
	 *  Este metodo a partir de la diferencia de dias (Diferencia entre el dia actual y la fecha de caducida de firma), obtendra 
	 *  la plantilla xml con el numero de 
	 *  dias restante para enviar el mail notificando al usuario.
	 * @param diferenciaDias	Numero de dias restantes.
	 * @return String	xml con el numero de dias restazntes.
	 */
	private String obtenerPlantillaXML(Long diferenciaDias) {

		// For 45 days the result is "<registro><numDias>45</numDias></registro>", the input the
		// mail template transforms.
		String contenidoXml = "";

		contenidoXml = contenidoXml.concat("<registro>");
		contenidoXml = contenidoXml.concat("<numDias>");
		// A Long prints only digits and an optional minus sign, so escaping leaves the value
		// unchanged.
		contenidoXml = contenidoXml.concat(StringEscapeUtils.escapeXml(String.valueOf(diferenciaDias)));
		contenidoXml = contenidoXml.concat("</numDias>");
		contenidoXml = contenidoXml.concat("</registro>");

		return contenidoXml;
	}

	/**
	 *  Este metodo sirve para enviar mail de notificacion, cuando se esta por caducar la firma digital.
	 * @throws FacturacionException 

	 */
	private void envioMailNotificacionCaducidadFirma(final String contenidoXML) throws FacturacionException, MENSAJERIAException {

		// The XSL template text is loaded by a message key and parsed together with the data
		// record before the transform.
		String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.mail.recuperacion.password")); 
		org.jdom.Document docComprobantesXML = TransformerUtil.stringToXML(contenidoXML);
		org.jdom.Document docComprobantesXSL = TransformerUtil.stringToXML(contenidoXSL);
		try{
			org.jdom.Document result = TransformerUtil.transformar(docComprobantesXML, docComprobantesXSL);

			String contenidoHTML = TransformerUtil.xmlToString(result);

			// Recupero el evento Email.
			EventoDTO eventoEmailDTO = FacturacionUtil.obtenerEventoEmail("FACTUSER", FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

			// Destinatarios de la notificacion; si no hay parametro se usan los de rebote.
			ParametroDTO receptordtocpp = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.mail.notificaccion"));

			String[] receptorcpp;

			if(null != receptordtocpp){
				// Recipients are a comma-separated parameter value; entries are not trimmed, so
				// spaces after commas stay in the addresses.
				receptorcpp = receptordtocpp.getValorParametro().split(",");	
			} else {
				receptordtocpp = null;

				// Falls back to the bounce-mail parameter when the notification parameter is
				// absent.
				receptordtocpp = administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.mailRebote.normal"));
				receptorcpp = receptordtocpp.getValorParametro().split(",");	

			}

			// The subject is fixed; the last argument is true and the second null, as the mail
			// helper expects for this notice.
			FacturacionUtil.enviarEmail(receptorcpp, null, "Notificación de caducidad de firma", contenidoHTML, eventoEmailDTO, true);

		} catch (TransformerException e) {
			// Only transform failures are caught here; a failure to obtain the event propagates to
			// validaVigenciaFirma, which logs it.
			LogFacturacion.getLog().error("problemas con el envio de notificacion de caducidad de firma");
		}


	}
}
