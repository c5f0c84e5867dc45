/* Stand-in for the maker's digital-signature library (firma-digital): converts an XML DOM to a Base64 string and
 * back, the form in which documents travel to and from the signer. Only the members the project calls. */
package ec.com.kruger.firma.digital.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Utilitario de conversion de documentos XML a cadenas Base64.
 */
public class XmlUtil {

	/**
	 * Serializa el documento (UTF-8, sin cambiar su contenido) y lo codifica en Base64.
	 *
	 * @param documento documento XML
	 * @return documento en Base64
	 * @throws TransformerException si el documento no se puede serializar
	 * @throws UnsupportedEncodingException nunca con UTF-8; se declara por contrato
	 */
	public static String xmlToStringBase64(Document documento) throws TransformerException, UnsupportedEncodingException {
		if (documento == null) {
			throw new TransformerException("No existe documento XML");
		}
		return Base64.getEncoder().encodeToString(ArchivoUtil.serializar(documento));
	}

	/**
	 * Decodifica una cadena Base64 y la interpreta como documento XML (con espacios de nombres, sin DTD externas).
	 *
	 * @param documentoBase64 documento XML en Base64
	 * @return documento XML
	 * @throws ParserConfigurationException si no se puede crear el parser
	 * @throws SAXException si el contenido no es XML bien formado
	 * @throws IOException si el valor no esta en Base64
	 */
	public static Document stringBase64ToXml(String documentoBase64) throws ParserConfigurationException, SAXException, IOException {
		byte[] contenido;
		try {
			contenido = Base64.getMimeDecoder().decode(documentoBase64);
		} catch (IllegalArgumentException e) {
			throw new IOException("El documento no esta en Base64: " + e.getMessage(), e);
		}
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		fabrica.setFeature("http://xml.org/sax/features/external-general-entities", false);
		fabrica.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(contenido));
	}
}
