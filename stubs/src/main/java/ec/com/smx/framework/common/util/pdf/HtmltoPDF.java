/* Stand-in for the maker's framework library (framework): HTML to PDF conversion, done with iText 2.0.8. */
package ec.com.smx.framework.common.util.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.commons.lang3.StringUtils;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.PdfWriter;

import ec.com.smx.framework.common.util.TransformerUtil;

/**
 * Convierte un documento HTML (XHTML) en PDF. Si se indica una plantilla, es una hoja XSL que se
 * aplica primero al HTML con los parametros recibidos; el resultado se compone con iText.
 */
public class HtmltoPDF {

	/** Parametro con el ancho de pagina (por ejemplo "11in", "21cm", "595pt"). */
	public static final String ANCHO_PAGINA = "page-width";
	/** Parametro con el alto de pagina. */
	public static final String ALTO_PAGINA = "page-height";

	private static final float MARGEN = 36f;

	private final String plantilla;

	/**
	 * @param plantilla ruta (archivo o classpath) de la hoja XSL que prepara el HTML; vacia para
	 *            componer el HTML tal como llega
	 */
	public HtmltoPDF(String plantilla) {
		this.plantilla = plantilla;
	}

	/**
	 * @param html documento HTML bien formado
	 * @param titulo titulo del PDF (metadato); puede ser vacio
	 * @param autor autor del PDF (metadato); puede ser vacio
	 * @param parametros parametros de la hoja XSL y tamanio de pagina (page-width, page-height)
	 * @param opciones propiedades de iText para el HTML (por ejemplo "img_baseurl") si es un Map;
	 *            puede ser nulo
	 * @return el contenido del PDF
	 * @throws TransformerException si la plantilla no se puede aplicar
	 * @throws IOException si el HTML no se puede leer
	 * @throws DocumentException si el PDF no se puede componer
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public byte[] convertir(String html, String titulo, String autor, HashMap<String, String> parametros, Object opciones)
			throws TransformerException, IOException, DocumentException {
		String contenido = html;
		if (StringUtils.isNotBlank(plantilla)) {
			org.jdom.Document xsl = TransformerUtil.stringToXML(TransformerUtil.obtenerPlantillaHTML(plantilla));
			contenido = TransformerUtil.xmlToString(
					TransformerUtil.transformar(TransformerUtil.stringToXMLDocument(html), xsl, parametros));
		}
		Map<String, String> valores = parametros == null ? new HashMap<String, String>() : parametros;
		Rectangle pagina = PageSize.A4;
		Float ancho = medida(valores.get(ANCHO_PAGINA));
		Float alto = medida(valores.get(ALTO_PAGINA));
		if (ancho != null && alto != null) {
			pagina = new Rectangle(ancho.floatValue(), alto.floatValue());
		}
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		Document documento = new Document(pagina, MARGEN, MARGEN, MARGEN, MARGEN);
		PdfWriter.getInstance(documento, salida);
		if (StringUtils.isNotEmpty(titulo)) {
			documento.addTitle(titulo);
		}
		if (StringUtils.isNotEmpty(autor)) {
			documento.addAuthor(autor);
		}
		documento.open();
		HashMap propiedades = opciones instanceof Map ? new HashMap((Map) opciones) : null;
		ArrayList elementos = HTMLWorker.parseToList(new StringReader(contenido), new StyleSheet(), propiedades);
		for (Object elemento : elementos) {
			documento.add((Element) elemento);
		}
		documento.close();
		return salida.toByteArray();
	}

	/**
	 * Convierte una medida CSS (in, cm, mm, pt, px) a puntos.
	 */
	private static Float medida(String valor) {
		if (StringUtils.isBlank(valor)) {
			return null;
		}
		String texto = valor.trim().toLowerCase();
		String[] unidades = { "in", "cm", "mm", "pt", "px" };
		float[] factores = { 72f, 72f / 2.54f, 72f / 25.4f, 1f, 0.75f };
		for (int i = 0; i < unidades.length; i++) {
			if (texto.endsWith(unidades[i])) {
				return Float.valueOf(Float.parseFloat(texto.substring(0, texto.length() - 2).trim()) * factores[i]);
			}
		}
		return Float.valueOf(texto);
	}
}
