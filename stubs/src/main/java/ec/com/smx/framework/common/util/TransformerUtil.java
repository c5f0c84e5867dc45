/* Stand-in for the maker's framework library (framework): XML, XSLT and XSD helpers over JDOM and JAXP. */
package ec.com.smx.framework.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * Utilitarios para leer plantillas, convertir texto XML en documentos JDOM, aplicar hojas XSL y
 * validar contra esquemas XSD.
 */
public final class TransformerUtil {

	private TransformerUtil() {
	}

	/**
	 * Lee una plantilla (por ejemplo una hoja XSL). La ruta se busca primero en el sistema de archivos
	 * y luego en el classpath.
	 * @param ruta ruta de la plantilla
	 * @return el contenido de la plantilla
	 * @throws IllegalArgumentException si no se encuentra o no se puede leer
	 */
	public static String obtenerPlantillaHTML(String ruta) {
		try {
			File archivo = new File(ruta);
			if (archivo.isFile()) {
				return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
			}
			URL recurso = buscarRecurso(ruta);
			if (recurso == null) {
				throw new IllegalArgumentException("No existe la plantilla " + ruta);
			}
			InputStream entrada = recurso.openStream();
			try {
				return IOUtils.toString(entrada, StandardCharsets.UTF_8);
			} finally {
				entrada.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("No se puede leer la plantilla " + ruta, e);
		}
	}

	/**
	 * @param xml texto XML
	 * @return el documento JDOM
	 * @throws IllegalArgumentException si el texto no es XML bien formado
	 */
	public static Document stringToXML(String xml) {
		try {
			SAXBuilder constructor = new SAXBuilder(false);
			constructor.setFeature("http://xml.org/sax/features/external-general-entities", false);
			constructor.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return constructor.build(new StringReader(xml));
		} catch (JDOMException e) {
			throw new IllegalArgumentException("XML mal formado: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalArgumentException("No se puede leer el XML: " + e.getMessage(), e);
		}
	}

	/**
	 * Convierte el texto de un documento de datos (por ejemplo el que recibe una hoja XSL) en
	 * documento JDOM; descarta lo que preceda a la declaracion o al primer elemento.
	 * @param xml texto XML
	 * @return el documento JDOM
	 * @throws TransformerException si el texto no es XML bien formado
	 */
	public static Document stringToXMLDocument(String xml) throws TransformerException {
		int inicio = xml.indexOf('<');
		try {
			return stringToXML(inicio > 0 ? xml.substring(inicio) : xml);
		} catch (IllegalArgumentException e) {
			throw new TransformerException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Aplica una hoja XSL a un documento.
	 * @param xml documento de datos
	 * @param xsl hoja de estilos
	 * @return el documento resultante
	 * @throws TransformerException si la transformacion falla
	 */
	public static Document transformar(Document xml, Document xsl) throws TransformerException {
		return transformar(xml, xsl, null);
	}

	/**
	 * Aplica una hoja XSL a un documento pasando parametros a la hoja.
	 * @param xml documento de datos
	 * @param xsl hoja de estilos
	 * @param parametros parametros de la hoja (nombre, valor); puede ser nulo
	 * @return el documento resultante
	 * @throws TransformerException si la transformacion falla
	 */
	public static Document transformar(Document xml, Document xsl, Map<String, String> parametros)
			throws TransformerException {
		XMLOutputter salida = new XMLOutputter(Format.getRawFormat());
		Transformer transformador = TransformerFactory.newInstance()
				.newTransformer(new StreamSource(new StringReader(salida.outputString(xsl))));
		if (parametros != null) {
			for (Map.Entry<String, String> parametro : parametros.entrySet()) {
				transformador.setParameter(parametro.getKey(), parametro.getValue() == null ? "" : parametro.getValue());
			}
		}
		// El resultado se lee como documento: se serializa siempre como XML.
		transformador.setOutputProperty(OutputKeys.METHOD, "xml");
		transformador.setOutputProperty(OutputKeys.VERSION, "1.0");
		StringWriter resultado = new StringWriter();
		transformador.transform(new StreamSource(new StringReader(salida.outputString(xml))), new StreamResult(resultado));
		try {
			return stringToXML(resultado.toString());
		} catch (IllegalArgumentException e) {
			throw new TransformerException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * @param documento documento JDOM
	 * @return el texto del documento, con declaracion UTF-8
	 */
	public static String xmlToString(Document documento) {
		Format formato = Format.getRawFormat();
		formato.setEncoding("UTF-8");
		return new XMLOutputter(formato).outputString(documento);
	}

	/**
	 * Valida un texto XML contra un esquema XSD (ruta de archivo o del classpath).
	 * @param xml texto XML
	 * @param rutaXSD ruta del esquema
	 * @throws TransformerException si el XML no cumple el esquema o el esquema no se puede leer
	 */
	public static void validaDocumentoXML(String xml, String rutaXSD) throws TransformerException {
		try {
			SchemaFactory fabrica = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			File archivo = new File(rutaXSD);
			Schema esquema;
			if (archivo.isFile()) {
				esquema = fabrica.newSchema(archivo);
			} else {
				URL recurso = buscarRecurso(rutaXSD);
				if (recurso == null) {
					throw new TransformerException("No existe el esquema " + rutaXSD);
				}
				esquema = fabrica.newSchema(recurso);
			}
			esquema.newValidator().validate(new StreamSource(new StringReader(xml)));
		} catch (SAXException e) {
			throw new TransformerException(e.getMessage(), e);
		} catch (IOException e) {
			throw new TransformerException(e.getMessage(), e);
		}
	}

	private static URL buscarRecurso(String ruta) {
		String nombre = ruta.startsWith("/") ? ruta.substring(1) : ruta;
		ClassLoader cargador = Thread.currentThread().getContextClassLoader();
		URL recurso = cargador == null ? null : cargador.getResource(nombre);
		return recurso != null ? recurso : TransformerUtil.class.getClassLoader().getResource(nombre);
	}
}
