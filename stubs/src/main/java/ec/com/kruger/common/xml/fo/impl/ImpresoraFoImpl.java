/* Stand-in for the maker's XSL-FO printing library (common-xml-fo): builds the XSL-FO document of a printout with a
 * real XSLT transformation and applies the page configuration to its fo:simple-page-master elements. */
package ec.com.kruger.common.xml.fo.impl;

import ec.com.kruger.common.xml.fo.ConfiguracionPaginaFo;
import ec.com.kruger.common.xml.fo.DimensionPaginaFo;
import ec.com.kruger.common.xml.fo.ImpresoraFo;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMResult;

/**
 * Implementacion de {@link ImpresoraFo} con XSLT (javax.xml.transform).
 */
public class ImpresoraFoImpl implements ImpresoraFo {

	private static final Namespace FO = Namespace.getNamespace("fo", "http://www.w3.org/1999/XSL/Format");

	/**
	 * {@inheritDoc}
	 * <p>
	 * Los parametros de la plantilla incluyen ademas las dimensiones de la configuracion (anchoPagina, altoPagina,
	 * margenIzquierdoPagina, ..., orientacionPagina) como texto XSL-FO, por ejemplo "210mm".
	 */
	@Override
	public Document getDocumentoFo(Document datos, Document plantillaXsl, ConfiguracionPaginaFo configuracionPagina, Map<String, Object> parametros) throws TransformerException {
		Transformer transformador = TransformerFactory.newInstance().newTransformer(aFuente(plantillaXsl));
		if (configuracionPagina != null) {
			agregarParametro(transformador, "anchoPagina", configuracionPagina.getAnchoPagina());
			agregarParametro(transformador, "altoPagina", configuracionPagina.getAltoPagina());
			agregarParametro(transformador, "margenIzquierdoPagina", configuracionPagina.getMargenIzquierdoPagina());
			agregarParametro(transformador, "margenDerechoPagina", configuracionPagina.getMargenDerechoPagina());
			agregarParametro(transformador, "margenSuperiorPagina", configuracionPagina.getMargenSuperiorPagina());
			agregarParametro(transformador, "margenInferiorPagina", configuracionPagina.getMargenInferiorPagina());
			agregarParametro(transformador, "margenSuperiorCabeceraPagina", configuracionPagina.getMargenSuperiorCabeceraPagina());
			agregarParametro(transformador, "margenInferiorPiePagina", configuracionPagina.getMargenInferiorPiePagina());
			agregarParametro(transformador, "orientacionPagina", configuracionPagina.getOrientacionPagina());
		}
		if (parametros != null) {
			for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
				agregarParametro(transformador, parametro.getKey(), parametro.getValue());
			}
		}
		JDOMResult resultado = new JDOMResult();
		transformador.transform(aFuente(datos), resultado);
		Document documentoFo = resultado.getDocument();
		if (documentoFo != null && documentoFo.hasRootElement() && configuracionPagina != null) {
			aplicarConfiguracion(documentoFo, configuracionPagina);
		}
		return documentoFo;
	}

	private StreamSource aFuente(Document documento) {
		return new StreamSource(new StringReader(new XMLOutputter(Format.getRawFormat()).outputString(documento)));
	}

	private void agregarParametro(Transformer transformador, String nombre, Object valor) {
		if (valor != null) {
			transformador.setParameter(nombre, valor.toString());
		}
	}

	/** Fija tamano y margenes en cada fo:simple-page-master, y la extension de cabecera y pie. */
	@SuppressWarnings("unchecked")
	private void aplicarConfiguracion(Document documentoFo, ConfiguracionPaginaFo configuracion) {
		Iterator<Element> paginas = documentoFo.getDescendants(new ElementFilter("simple-page-master", FO));
		while (paginas.hasNext()) {
			Element pagina = paginas.next();
			fijar(pagina, "page-width", configuracion.getAnchoPagina());
			fijar(pagina, "page-height", configuracion.getAltoPagina());
			fijar(pagina, "margin-left", configuracion.getMargenIzquierdoPagina());
			fijar(pagina, "margin-right", configuracion.getMargenDerechoPagina());
			fijar(pagina, "margin-top", configuracion.getMargenSuperiorPagina());
			fijar(pagina, "margin-bottom", configuracion.getMargenInferiorPagina());
			fijar(pagina.getChild("region-before", FO), "extent", configuracion.getMargenSuperiorCabeceraPagina());
			fijar(pagina.getChild("region-after", FO), "extent", configuracion.getMargenInferiorPiePagina());
		}
	}

	private void fijar(Element elemento, String atributo, DimensionPaginaFo dimension) {
		if (elemento != null && dimension != null) {
			elemento.setAttribute(atributo, dimension.toString());
		}
	}
}
