/* Stand-in for the maker's digital-signature library (firma-digital): turns a signed XML DOM into the bytes sent to
 * the SRI. Only the members the project calls. */
package ec.com.kruger.firma.digital.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Utilitario de archivos XML.
 */
public class ArchivoUtil {

	/**
	 * Devuelve los bytes (UTF-8, con declaracion XML) del documento, sin reformatearlo: un documento firmado sigue
	 * siendo valido.
	 *
	 * @param documento documento XML
	 * @return contenido del documento
	 * @throws IOException si el documento es null o no se puede serializar
	 */
	public static byte[] documentXmlToArrayByte(Document documento) throws IOException {
		if (documento == null) {
			throw new IOException("No existe documento XML");
		}
		try {
			return serializar(documento);
		} catch (TransformerException e) {
			throw new IOException("No se pudo serializar el documento XML: " + e.getMessage(), e);
		}
	}

	static byte[] serializar(Document documento) throws TransformerException {
		Transformer transformador = TransformerFactory.newInstance().newTransformer();
		transformador.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformador.setOutputProperty(OutputKeys.INDENT, "no");
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		transformador.transform(new DOMSource(documento), new StreamResult(salida));
		return salida.toByteArray();
	}
}
