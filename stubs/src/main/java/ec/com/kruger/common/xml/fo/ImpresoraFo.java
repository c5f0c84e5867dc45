/* Stand-in for the maker's XSL-FO printing library (common-xml-fo): builds the XSL-FO document of a printout. Only
 * the members the project calls. */
package ec.com.kruger.common.xml.fo;

import java.util.Map;

import javax.xml.transform.TransformerException;

import org.jdom.Document;

/**
 * Generacion del documento XSL-FO a imprimir.
 */
public interface ImpresoraFo {

	/**
	 * Transforma los datos con la plantilla XSL-FO y aplica la configuracion de pagina.
	 *
	 * @param datos documento XML con los datos a imprimir
	 * @param plantillaXsl plantilla XSL que produce XSL-FO
	 * @param configuracionPagina tamano y margenes de la pagina
	 * @param parametros parametros de la plantilla
	 * @return documento XSL-FO
	 * @throws TransformerException si la transformacion falla
	 */
	Document getDocumentoFo(Document datos, Document plantillaXsl, ConfiguracionPaginaFo configuracionPagina, Map<String, Object> parametros) throws TransformerException;
}
