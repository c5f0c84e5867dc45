/* Stand-in for the maker's XSL-FO printing library (common-xml-fo): page orientation of a printout. */
package ec.com.kruger.common.xml.fo;

/**
 * Orientacion de la pagina impresa.
 */
public enum OrientacionPaginaFoEnum {
	HORIZONTAL, VERTICAL
}
