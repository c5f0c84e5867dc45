/* Stand-in for the maker's SRI client library (cliente-sri): submission of a signed voucher to the SRI's reception and
 * authorisation web services. The SRI's servers can't be had here, so this is a plain stand-in server without network:
 * it parses the XML it gets, checks that it is a voucher with a valid XML signature and a well-formed access key that
 * matches, and answers RECIBIDA + AUTORIZADO (authorisation number = access key, date = now), or DEVUELTA with a
 * message. Only the members the project calls. */
package ec.com.kruger.cliente.sri.consumo.ws;

import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.Autorizacion;
import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.RespuestaComprobante;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.GeneracionClaveAcceso;
import ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Comprobante;
import ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Mensaje;
import ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.RespuestaSolicitud;
import ec.com.kruger.firma.digital.excepciones.FirmaDigitalException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Consumo de los servicios web de recepcion y autorizacion de comprobantes del SRI.
 */
public class ConsumoWsSRIUtil {

	/** Estado de la recepcion de un comprobante aceptado. */
	public static final String ESTADO_RECIBIDA = "RECIBIDA";
	/** Estado de la recepcion de un comprobante rechazado. */
	public static final String ESTADO_DEVUELTA = "DEVUELTA";
	/** Estado de la autorizacion de un comprobante autorizado. */
	public static final String ESTADO_AUTORIZADO = "AUTORIZADO";

	private static final List<String> COMPROBANTES = Arrays.asList("factura", "notaCredito", "notaDebito", "guiaRemision", "comprobanteRetencion");

	/**
	 * Envia el comprobante firmado a la recepcion y consulta su autorizacion.
	 *
	 * @param comprobante XML firmado del comprobante
	 * @param claveAcceso clave de acceso del comprobante (49 digitos)
	 * @param urlRecepcion direccion del servicio de recepcion (el servidor sustituto no la usa)
	 * @param urlAutorizacion direccion del servicio de autorizacion (el servidor sustituto no la usa)
	 * @param estadoAutorizacion estado guardado del comprobante (el servidor sustituto no guarda estado y no lo usa)
	 * @return respuestas de recepcion y de autorizacion; con DEVUELTA la autorizacion tiene 0 comprobantes y una lista
	 *         de autorizaciones vacia
	 * @throws FirmaDigitalException si no se puede preparar la lectura del comprobante
	 */
	public static RespuestaWsSRI procesarDocumentosSRI(byte[] comprobante, String claveAcceso, String urlRecepcion, String urlAutorizacion, String estadoAutorizacion) throws FirmaDigitalException {
		Document documento;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			fabrica.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrica.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder lector = fabrica.newDocumentBuilder();
			lector.setErrorHandler(new DefaultHandler());
			try {
				documento = lector.parse(new ByteArrayInputStream(comprobante == null ? new byte[0] : comprobante));
			} catch (Exception e) {
				return devuelta("35", "ARCHIVO NO CUMPLE ESTRUCTURA XML", e.getMessage());
			}
		} catch (ParserConfigurationException e) {
			throw new FirmaDigitalException("No se puede leer el comprobante: " + e.getMessage(), e);
		}

		Element raiz = documento.getDocumentElement();
		if (raiz.getNamespaceURI() != null || !COMPROBANTES.contains(raiz.getLocalName())) {
			return devuelta("35", "ARCHIVO NO CUMPLE ESTRUCTURA XML", "El elemento raiz " + raiz.getNodeName() + " no es un comprobante electronico");
		}
		NodeList firmas = documento.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
		if (firmas.getLength() == 0) {
			return devuelta("39", "FIRMA INVALIDA", "El comprobante no tiene firma electronica (ds:Signature)");
		}
		String errorFirma = verificarFirma(documento, (Element) firmas.item(0));
		if (errorFirma != null) {
			return devuelta("39", "FIRMA INVALIDA", errorFirma);
		}
		NodeList claves = raiz.getElementsByTagName("claveAcceso");
		String claveComprobante = claves.getLength() == 0 ? null : claves.item(0).getTextContent().trim();
		if (claveComprobante == null || !claveComprobante.equals(claveAcceso)) {
			return devuelta("80", "ERROR EN LA ESTRUCTURA DE LA CLAVE DE ACCESO", "La clave de acceso del comprobante (" + claveComprobante + ") no corresponde a la enviada (" + claveAcceso + ")");
		}
		if (!claveComprobante.matches("\\d{49}") || !GeneracionClaveAcceso.modulo11(claveComprobante.substring(0, 48)).equals(Character.getNumericValue(claveComprobante.charAt(48)))) {
			return devuelta("80", "ERROR EN LA ESTRUCTURA DE LA CLAVE DE ACCESO", "La clave de acceso " + claveComprobante + " no tiene 49 digitos con su digito verificador");
		}

		RespuestaSolicitud recepcion = new RespuestaSolicitud();
		recepcion.setEstado(ESTADO_RECIBIDA);
		Autorizacion autorizacion = new Autorizacion();
		autorizacion.setEstado(ESTADO_AUTORIZADO);
		autorizacion.setNumeroAutorizacion(claveComprobante);
		autorizacion.setFechaAutorizacion(new GregorianCalendar());
		autorizacion.setComprobante(new String(comprobante, StandardCharsets.UTF_8));
		RespuestaComprobante respuestaAutorizacion = new RespuestaComprobante();
		respuestaAutorizacion.setNumeroComprobantes("1");
		respuestaAutorizacion.getAutorizaciones().getAutorizacion().add(autorizacion);
		return new RespuestaWsSRI(recepcion, respuestaAutorizacion);
	}

	/**
	 * Verifica la firma XML con el certificado que trae en KeyInfo.
	 *
	 * @return null si la firma es valida, o la causa del error
	 */
	private static String verificarFirma(Document documento, Element firma) {
		try {
			Init.init();
			registrarIds(documento.getDocumentElement());
			XMLSignature firmaXml = new XMLSignature(firma, "");
			X509Certificate certificado = firmaXml.getKeyInfo() == null ? null : firmaXml.getKeyInfo().getX509Certificate();
			if (certificado == null) {
				return "La firma no contiene el certificado del firmante";
			}
			if (!firmaXml.checkSignatureValue(certificado)) {
				return "La firma no corresponde al contenido del comprobante";
			}
			return null;
		} catch (Exception e) {
			return "La firma no se puede verificar: " + e.getMessage();
		}
	}

	/** Marca los atributos id/Id como identificadores, para resolver las referencias de la firma. */
	private static void registrarIds(Element elemento) {
		if (elemento.hasAttribute("id")) {
			elemento.setIdAttribute("id", true);
		}
		if (elemento.hasAttribute("Id")) {
			elemento.setIdAttribute("Id", true);
		}
		NodeList hijos = elemento.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			if (hijos.item(i) instanceof Element) {
				registrarIds((Element) hijos.item(i));
			}
		}
	}

	private static RespuestaWsSRI devuelta(String identificador, String texto, String informacionAdicional) {
		Mensaje mensaje = new Mensaje();
		mensaje.setIdentificador(identificador);
		mensaje.setMensaje(texto);
		mensaje.setInformacionAdicional(informacionAdicional);
		Comprobante comprobante = new Comprobante();
		comprobante.getMensajes().getMensaje().add(mensaje);
		RespuestaSolicitud recepcion = new RespuestaSolicitud();
		recepcion.setEstado(ESTADO_DEVUELTA);
		recepcion.getComprobantes().getComprobante().add(comprobante);
		RespuestaComprobante respuestaAutorizacion = new RespuestaComprobante();
		respuestaAutorizacion.setNumeroComprobantes("0");
		return new RespuestaWsSRI(recepcion, respuestaAutorizacion);
	}
}
