/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): XSLT of the messages. */
package ec.com.integration.util;

import ec.com.integration.exception.IntegrationException;

import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Aplica plantillas XSL a documentos XML. Las plantillas compiladas se guardan por nombre y origen.
 */
public final class XSLTransformer {

	private static final Map<String, Templates> PLANTILLAS = new ConcurrentHashMap<String, Templates>();

	private XSLTransformer() {
	}

	/**
	 * @param documento documento a transformar
	 * @param plantilla nombre de la plantilla: ruta de archivo (ORIGEN_PLANTILLA_FILE_SYSTEM; si el archivo no existe,
	 *            tambien con ".xsl" y luego en el classpath) o recurso del classpath (ORIGEN_PLANTILLA_CLASSPATH)
	 * @param origen IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM u ORIGEN_PLANTILLA_CLASSPATH
	 * @return el documento resultante
	 * @throws IntegrationException si no se encuentra la plantilla o la transformacion falla
	 */
	public static Document transformDocument(Document documento, String plantilla, String origen)
			throws IntegrationException {
		try {
			DOMResult resultado = new DOMResult();
			obtenerPlantilla(plantilla, origen).newTransformer().transform(new DOMSource(documento), resultado);
			return (Document) resultado.getNode();
		} catch (IntegrationException e) {
			throw e;
		} catch (Exception e) {
			throw new IntegrationException("Error al aplicar la plantilla " + plantilla + ": " + e.getMessage(),
					IntegrationException.MQRC_FORMAT_ERROR, e);
		}
	}

	private static Templates obtenerPlantilla(String plantilla, String origen) throws Exception {
		String clave = origen + ":" + plantilla;
		Templates templates = PLANTILLAS.get(clave);
		if (templates == null) {
			URL url = ubicar(plantilla, origen);
			if (url == null) {
				throw new IntegrationException("No existe la plantilla " + plantilla,
						IntegrationException.MQRC_FORMAT_ERROR);
			}
			templates = TransformerFactory.newInstance().newTemplates(new StreamSource(url.openStream(),
					url.toExternalForm()));
			PLANTILLAS.put(clave, templates);
		}
		return templates;
	}

	private static URL ubicar(String plantilla, String origen) throws Exception {
		if (plantilla == null) {
			return null;
		}
		if (!IntegrationUtil.ORIGEN_PLANTILLA_CLASSPATH.equals(origen)) {
			for (String ruta : new String[] { plantilla, plantilla + ".xsl" }) {
				File archivo = new File(ruta);
				if (archivo.isFile()) {
					return archivo.toURI().toURL();
				}
			}
		}
		String recurso = plantilla.startsWith("/") ? plantilla.substring(1) : plantilla;
		ClassLoader cargador = XSLTransformer.class.getClassLoader();
		URL url = cargador.getResource(recurso);
		return url != null ? url : cargador.getResource(recurso + ".xsl");
	}
}
