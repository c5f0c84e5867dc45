/*
 * Builds and checks the XML for electronic tax vouchers, and wraps authorization results as XML.
 * crearXML takes whichever of the four voucher payloads is set in the
 * TiposComprobantesElectronicos holder and marshals it with JAXB into a DOM Document. It then
 * turns that Document into text with document2String and validates the text against the matching
 * XSD before returning the Document. Authorization responses and contingency documents both become
 * the same Autorizacion JAXB object: the voucher text is bracketed by CDATA markers, the date
 * reads day/month/year hour:minute:second, and xmlAutorizacion marshals the object to a DOM. The
 * remaining methods hand contingency-key and SRI message-catalog storage to the persistence
 * fields, or read the configured SRI emission mode and environment parameters.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.Autorizacion;
import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.RespuestaComprobante;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;
import ec.com.smx.corporativo.admparamgeneral.dto.CatalogoValorDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.TiposComprobantesElectronicos;
import ec.com.smx.facturacion.dto.CatalogoMensajeWSSRIDTO;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.persistencia.CatalogoMensajeWSSRIP;
import ec.com.smx.facturacion.persistencia.ClaveContingenciaP;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.gestor.util.DateManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no per-call state besides its four collaborators, so every method works only from its
 * arguments and what those collaborators return.
 */
public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {

	/**
	 * Source of the named parameters read by wsSRIActivoInactivo and wsSRIAmbiente.
	 */
	private AdministradorG administradorG;
	/**
	 * Used only to load company data by company code in obtenerDatosCompania.
	 */
	private TablasReferenciaG tablasReferenciaGestor;

	/**
	 * Every contingency-key read, insert and state update goes through this object.
	 */
	private ClaveContingenciaP claveContingenciaP;
	private CatalogoMensajeWSSRIP catalogoMensajeWSSRIP;

	/**
	 * Returns null when the response is null or reports zero vouchers; otherwise only the first
	 * entry of the authorization list is copied, even when the response holds more than one.
	 */
	private Document obtenerAutorizacionSRI(RespuestaComprobante respuestaComprobante) {
		if (respuestaComprobante != null
				&& Integer.valueOf(respuestaComprobante.getNumeroComprobantes()).intValue() > 0) {
			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion();
			autorizacion.setEstado(respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getEstado());

			GregorianCalendar calendar = respuestaComprobante.getAutorizaciones().getAutorizacion().get(0)
					.getFechaAutorizacion();
			DateManager dateManager = new DateManager();

			// Day, month and year are zero-padded, but hour, minute and second use the
			// single-letter patterns, so hour 9, minute 5, second 7 is written as 9:5:7 rather
			// than 09:05:07.
			String dia = dateManager.dateTransformFormat(calendar.getTime(), "dd");
			String mes = dateManager.dateTransformFormat(calendar.getTime(), "MM");
			String anio = dateManager.dateTransformFormat(calendar.getTime(), "yyyy");
			String hora = dateManager.dateTransformFormat(calendar.getTime(), "H");
			String minuto = dateManager.dateTransformFormat(calendar.getTime(), "m");
			String segundo = dateManager.dateTransformFormat(calendar.getTime(), "s");

			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion fechaAutorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion();
			fechaAutorizacion.setValue(dia + "/" + mes + "/" + anio + " " + hora + ":" + minuto + ":" + segundo);

			autorizacion.setFechaAutorizacion(fechaAutorizacion);

			// An empty or null authorization number leaves the field unset instead of storing an
			// empty value.
			if (!StringUtils
					.isEmpty(respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getNumeroAutorizacion()))
				autorizacion.setNumeroAutorizacion(
						respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getNumeroAutorizacion());

			// The voucher content is stored as a plain string that starts and ends with the CDATA
			// markers.
			autorizacion.setComprobante("<![CDATA["
					+ respuestaComprobante.getAutorizaciones().getAutorizacion().get(0).getComprobante() + "]]>");

			// xmlAutorizacion logs and returns null on JAXB or parser errors, so a non-empty
			// response can still yield null here.
			Document xmlAutorizado = this.xmlAutorizacion(autorizacion);

			return xmlAutorizado;
		} else {
			return null;
		}
	}

	/**
	 * Unlike the response-based variant, the state comes from the caller and no authorization
	 * number is ever set; the date comes from the given calendar, not from any SRI reply.
	 */
	private Document obtenerDocumentoContigenciaSRI(Document documentContingencia, GregorianCalendar calendar,
			String estado) {
		try {

			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion();
			autorizacion.setEstado(estado);

			// document2String yields a single line without an XML declaration, so the CDATA block
			// holds only the voucher element itself.
			autorizacion.setComprobante("<![CDATA[" + document2String(documentContingencia) + "]]>");
			DateManager dateManager = new DateManager();

			String dia = dateManager.dateTransformFormat(calendar.getTime(), "dd");
			String mes = dateManager.dateTransformFormat(calendar.getTime(), "MM");
			String anio = dateManager.dateTransformFormat(calendar.getTime(), "yyyy");
			String hora = dateManager.dateTransformFormat(calendar.getTime(), "H");
			String minuto = dateManager.dateTransformFormat(calendar.getTime(), "m");
			String segundo = dateManager.dateTransformFormat(calendar.getTime(), "s");

			ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion fechaAutorizacion = new ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.FechaAutorizacion();
			fechaAutorizacion.setValue(dia + "/" + mes + "/" + anio + " " + hora + ":" + minuto + ":" + segundo);

			autorizacion.setFechaAutorizacion(fechaAutorizacion);

			Document xmlAutorizado = this.xmlAutorizacion(autorizacion);

			return xmlAutorizado;
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas con la consulta de documentos de contingencia");
		}
		return null;
	}

	/**
	 * Uses an identity Transformer, so the output is the Document's markup unchanged apart from
	 * the removed declaration and line breaks.
	 */
	public String document2String(Document doc) throws FacturacionException {
		String xml = "";
		TransformerFactory tf = TransformerFactory.newInstance();

		try {
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			// Every CR and LF is removed, including any inside text nodes, so "<a>\n  <b/>\n</a>"
			// becomes "<a>  <b/></a>"; indentation spaces remain.
			xml = writer.getBuffer().toString().replaceAll("\n|\r", "");
			return xml;
		} catch (TransformerConfigurationException e) {
			LogFacturacion.getLog().error("problemas con el parse de document a string ");
			throw new FacturacionException(e);
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("problemas con el parse de document a string Transformer");
			throw new FacturacionException(e);
		}

	}

	/**
	 * Checks the payloads in the order factura, nota de crédito, guía de remisión, retención; if
	 * several are set, only the first non-null one is marshaled and validated, and its XSD name
	 * replaces the default.
	 */
	public Document crearXML(TiposComprobantesElectronicos comprobantesElectronicos) throws FacturacionException {

		try {
			JAXBContext jaxbContext = null;
			Factura factura = null;
			NotaCredito notaCredito = null;
			GuiaRemision guiaRemision = null;
			ComprobanteRetencion comprobanteRetencion = null;
			String valorXSD = ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.defecto");

			if (comprobantesElectronicos.getFactura() != null) {
				jaxbContext = JAXBContext.newInstance(Factura.class);
				factura = comprobantesElectronicos.getFactura();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.factura");

			} else if (comprobantesElectronicos.getNotaCredito() != null) {
				jaxbContext = JAXBContext.newInstance(NotaCredito.class);
				notaCredito = comprobantesElectronicos.getNotaCredito();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.notaCredito");

			} else if (comprobantesElectronicos.getGuiaRemision() != null) {
				jaxbContext = JAXBContext.newInstance(GuiaRemision.class);
				guiaRemision = comprobantesElectronicos.getGuiaRemision();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.GuiaRemision");

			} else if (comprobantesElectronicos.getComprobanteRetencion() != null) {
				jaxbContext = JAXBContext.newInstance(ComprobanteRetencion.class);
				comprobanteRetencion = comprobantesElectronicos.getComprobanteRetencion();
				valorXSD = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.xsd.comprobante.retencion");

			}

			LogFacturacion.getLog().info("==================JAXBContext========================================");
			LogFacturacion.getLog().info("jaxbContext:" + jaxbContext);
			LogFacturacion.getLog().info("==================FIN JAXBContext====================================");

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			// The output encoding is read from the messages resource rather than left at the JAXB
			// default.
			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING,
					ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.xml.codificacion"));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// Namespace awareness keeps the namespaces the marshaller writes into the DOM, which
			// the XSD validation relies on.
			dbf.setNamespaceAware(true);
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
				Document doc = db.newDocument();
				if (factura != null) {
					jaxbMarshaller.marshal(factura, doc);
					jaxbMarshaller.marshal(factura, System.out);
				} else if (notaCredito != null) {
					jaxbMarshaller.marshal(notaCredito, doc);
					jaxbMarshaller.marshal(notaCredito, System.out);

				} else if (guiaRemision != null) {
					jaxbMarshaller.marshal(guiaRemision, doc);
					jaxbMarshaller.marshal(guiaRemision, System.out);

				} else if (comprobanteRetencion != null) {
					jaxbMarshaller.marshal(comprobanteRetencion, doc);
					jaxbMarshaller.marshal(comprobanteRetencion, System.out);
				}

				// Drops the xmlns:xs declaration from the root element before validation; when the
				// root has no such attribute the call leaves the element unchanged.
				doc.getDocumentElement().removeAttribute("xmlns:xs");
				// Validation runs on the serialized text; if it fails, a FacturacionException
				// propagates and the Document is never returned.
				this.validarXML(this.document2String(doc), valorXSD);
				return doc;

			} catch (ParserConfigurationException e) {
				LogFacturacion.getLog().error("problemas al realizar el parser en creacion del xml");
				throw new FacturacionException(e);
			}

		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas en jaxb en creacion del xml");
			throw new FacturacionException(e);
		}
	}

	// SERVICIOS SRI

	private String wsSRIActivoInactivo() throws FacturacionException {
		// Returns the normal or the indisposición emission code only when the stored parameter
		// value equals one of them exactly; a missing parameter or any other value gives null.
		ParametroDTO parametroDTO;
		try {
			parametroDTO = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.ws.sri"));

			if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal");

			} else if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion");
			}

		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("Problemas al obtener el valor del paramtro para verificar estado WS SRI");
			throw new FacturacionException("Problemas al obtener el valor del paramtro para verificar estado WS SRI");
		}
		return null;
	}

	private String wsSRIAmbiente() throws FacturacionException {
		// Same pattern as the emission check, for the environment: returns the pruebas or
		// producción code on an exact match, otherwise null.
		ParametroDTO parametroDTO;
		try {
			parametroDTO = administradorG.obtenerParametroPorNombre(
					FacturacionMessages.getString("ec.com.smx.facturacion.parametro.ws.sri.ambiente"));

			if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas");

			} else if (parametroDTO != null && ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion")
					.equals(parametroDTO.getValorParametro())) {

				return ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion");
			}

		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("Problemas al obtener el valor del paramtro para verificar ambiente WS SRI");
			throw new FacturacionException("Problemas al obtener el valor del paramtro para verificar ambiente WS SRI");
		}

		return null;
	}

	/**
	 * Pure delegation; which key is chosen for the company is decided by the persistence layer.
	 */
	public ClaveContingenciaDTO obtenerClaveContingencia(Integer codigoCompania) throws FacturacionException {
		return claveContingenciaP.obtenerClaveContingencia(codigoCompania);
	}

	/**
	 * Pure delegation; the DTO's own state field determines the update.
	 */
	public void actualizarEstadoClaveContingencia(ClaveContingenciaDTO claveContingenciaDTO)
			throws FacturacionException {
		claveContingenciaP.actualizarEstadoClaveContingencia(claveContingenciaDTO);
	}

	/**
	 * The locally built CompaniaDTO serves only to carry the company code into the lookup; the
	 * method returns whatever findCompaniaById gives back, not the local object.
	 */
	private CompaniaDTO obtenerDatosCompania(DocumentoDTO documento) throws FacturacionException {
		try {
			CompaniaDTO compania = new CompaniaDTO();
			compania.getId().setCodigoCompania(documento.getId().getCodigoCompania());

			compania.setClaseContribuyenteDTO(new CatalogoValorDTO());

			compania = tablasReferenciaGestor.findCompaniaById(compania.getId());

			return compania;

		} catch (CorporativoException e) {
			LogFacturacion.getLog().error("problemas en obtener datos de la compania");
			throw new FacturacionException(e);
		}
	}

	/**
	 * The XSD path is the configured location string with valorXSD appended directly, so valorXSD
	 * must be the file name as it appears under that location.
	 */
	public void validarXML(String contenidoXML, String valorXSD) throws FacturacionException {
		try {
			LogFacturacion.getLog().info("xml antes de ser validado con XSD : " + contenidoXML);
			TransformerUtil.validaDocumentoXML(contenidoXML,
					ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.ubicacion.xsd")
							+ valorXSD);
			LogFacturacion.getLog().info("Documento XML OK esta validado con XSD");
		} catch (TransformerException e) {
			LogFacturacion.getLog().error("validacion de xml con xsd SRI no es correcto: ");
			throw new FacturacionException("validacion de xml con xsd SRI no es correcto: " + e);
		}
	}

	/**
	 * Each accepted line becomes its own registration call with the given company, user and the
	 * active state; the file is not checked for duplicate keys.
	 */
	@Override
	public void migrarClavesContingencia(Integer codigoCompania, String archivoImportarOrigen, String userId)
			throws FacturacionException {
		// try-with-resources closes both readers whether the loop ends normally or by an
		// exception.
		try (FileReader fileReader = new FileReader(archivoImportarOrigen);
				BufferedReader bufferedReader = new BufferedReader(fileReader)) {
			String cadena = null;
			int contador = 1;
			// solo se cargan las lineas con claves de 37 caracteres
			while ((cadena = bufferedReader.readLine()) != null) {
				// Length is measured after trimming, so a 37-character key padded with spaces is
				// accepted and stored without the padding, while blank lines and lines of any
				// other length are skipped.
				if (cadena.trim().length() == 37) {
					ClaveContingenciaDTO claveContingenciaDTO = new ClaveContingenciaDTO();
					claveContingenciaDTO.getId().setCodigoCompania(codigoCompania);
					claveContingenciaDTO.setValorClaveContingencia(cadena.trim());
					claveContingenciaDTO.setEstado(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.claves.contingencia.activo"));
					claveContingenciaDTO.setUserId(userId);
					this.registrarEstadoClaveContingencia(claveContingenciaDTO);
					contador++;
				}
			}

		} catch (Exception e) {
			LogFacturacion.getLog()
					.error("Problemas al cargar claves de contingencia a la tabla SFACTCLAVECONTINGENCIA");
			throw new FacturacionException(e);

		}
	}

	/**
	 * Stores one key per call; migrarClavesContingencia calls this for each accepted line.
	 */
	public void registrarEstadoClaveContingencia(ClaveContingenciaDTO claveContingenciaDTO)
			throws FacturacionException {
		claveContingenciaP.registrarClavesContingencia(claveContingenciaDTO);

	}

	/**
	 * Creates a new JAXBContext on every call and never throws: JAXB and parser errors are logged
	 * and reported as a null return, so callers must check for null.
	 */
	public Document xmlAutorizacion(ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion autorizacion) {
		try {
			JAXBContext jaxbContext = JAXBContext
					.newInstance(ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion.class);

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			// Formatted output is requested, but the target is a DOM, so this affects only how the
			// marshaller lays out nodes, not any serialized text here.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			dbf.setNamespaceAware(true);
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
				Document doc = db.newDocument();
				jaxbMarshaller.marshal(autorizacion, doc);

				return doc;

			} catch (ParserConfigurationException e) {
				LogFacturacion.getLog().error("problemas con el xml autorizacion");
				return null;
			}

		} catch (JAXBException e) {
			LogFacturacion.getLog().error("problemas con el xml autorizacion JAXB");
			return null;
		}

	}

	/**
	 * Returns null instead of throwing on any parse, configuration or read error, so malformed
	 * input and an unsupported parser feature both show up as null.
	 */
	public Document stringToDom(String xmlSource) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness matches the builders used in crearXML and xmlAutorizacion, so the
		// parsed Document keeps element namespaces.
		factory.setNamespaceAware(Boolean.TRUE);

		try {
			// no se resuelven entidades ni DTD externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The whole string is parsed in memory; no external DTD or entity is fetched because
			// of the features set above.
			Document resultado = builder.parse(new InputSource(new StringReader(xmlSource)));
			return resultado;
		} catch (ParserConfigurationException e) {
			LogFacturacion.getLog().error("problemas string to dom parser " + e);
		} catch (SAXException e) {
			LogFacturacion.getLog().error("problemas string to dom sax" + e);
		} catch (IOException e) {
			LogFacturacion.getLog().error("problemas string to dom ioexception " + e);
		}

		return null;
	}

	/**
	 * Looks up the catalog entry for an SRI error code; what is returned for an unknown code
	 * depends on the persistence object.
	 */
	public CatalogoMensajeWSSRIDTO obtenerMensajes(String codigoError) throws FacturacionException {
		return catalogoMensajeWSSRIP.obtenerMensajes(codigoError);
	}

	/**
	 * Pure delegation to the catalog persistence object, which stores the entry as given.
	 */
	public void registrarCatalogoMensajeWSSRI(CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO)
			throws FacturacionException {
		catalogoMensajeWSSRIP.registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);

	}

}
