/* Stand-in for the maker's XSL-FO printing library (common-xml-fo): a page length with its unit (e.g. 210 mm).
 * Only the members the project calls. */
package ec.com.kruger.common.xml.fo;

/**
 * Dimension de pagina XSL-FO: valor y unidad.
 */
public class DimensionPaginaFo {

	private final int valor;
	private final String unidad;

	/**
	 * @param valor valor de la dimension
	 * @param unidad unidad XSL-FO (mm, cm, in, pt)
	 */
	public DimensionPaginaFo(int valor, String unidad) {
		this.valor = valor;
		this.unidad = unidad;
	}

	/**
	 * @return la dimension en notacion XSL-FO, por ejemplo "210mm"
	 */
	@Override
	public String toString() {
		return valor + unidad;
	}
}
