/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): text <-> DOM of the messages. */
package ec.com.integration.util;

import ec.com.integration.exception.IntegrationException;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Conversion entre el texto de un mensaje y su documento XML.
 */
public final class MessageTransformer {

	private MessageTransformer() {
	}

	/**
	 * @param contenido texto XML del mensaje
	 * @return el documento
	 * @throws IntegrationException si el texto no es XML bien formado
	 */
	public static Document toXML(String contenido) throws IntegrationException {
		if (contenido == null) {
			throw new IntegrationException("Mensaje vacio", IntegrationException.MQRC_FORMAT_ERROR);
		}
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			return fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(contenido)));
		} catch (Exception e) {
			throw new IntegrationException("El mensaje no es un XML valido: " + e.getMessage(),
					IntegrationException.MQRC_FORMAT_ERROR, e);
		}
	}

	/**
	 * @param documento documento XML
	 * @return un ByteArrayOutputStream con el documento en UTF-8
	 * @throws IntegrationException si no se puede serializar
	 */
	public static OutputStream toOutputStream(Document documento) throws IntegrationException {
		try {
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, IntegrationUtil.FORMATO_MSG_SALIDA_UTF_8);
			transformer.transform(new DOMSource(documento), new StreamResult(salida));
			return salida;
		} catch (Exception e) {
			throw new IntegrationException("No se pudo serializar el mensaje: " + e.getMessage(),
					IntegrationException.MQRC_FORMAT_ERROR, e);
		}
	}
}
