/* Stand-in for the maker's XSL-FO printing library (common-xml-fo): page size, margins and orientation of a
 * printout. Only the members the project calls. */
package ec.com.kruger.common.xml.fo;

/**
 * Configuracion de la pagina XSL-FO: tamano, margenes, margenes de cabecera y pie, y orientacion.
 */
public class ConfiguracionPaginaFo {

	private DimensionPaginaFo anchoPagina;
	private DimensionPaginaFo altoPagina;
	private DimensionPaginaFo margenIzquierdoPagina;
	private DimensionPaginaFo margenDerechoPagina;
	private DimensionPaginaFo margenSuperiorPagina;
	private DimensionPaginaFo margenInferiorPagina;
	private DimensionPaginaFo margenSuperiorCabeceraPagina;
	private DimensionPaginaFo margenInferiorPiePagina;
	private OrientacionPaginaFoEnum orientacionPagina;

	public DimensionPaginaFo getAnchoPagina() {
		return anchoPagina;
	}

	public void setAnchoPagina(DimensionPaginaFo anchoPagina) {
		this.anchoPagina = anchoPagina;
	}

	public DimensionPaginaFo getAltoPagina() {
		return altoPagina;
	}

	public void setAltoPagina(DimensionPaginaFo altoPagina) {
		this.altoPagina = altoPagina;
	}

	public DimensionPaginaFo getMargenIzquierdoPagina() {
		return margenIzquierdoPagina;
	}

	public void setMargenIzquierdoPagina(DimensionPaginaFo margenIzquierdoPagina) {
		this.margenIzquierdoPagina = margenIzquierdoPagina;
	}

	public DimensionPaginaFo getMargenDerechoPagina() {
		return margenDerechoPagina;
	}

	public void setMargenDerechoPagina(DimensionPaginaFo margenDerechoPagina) {
		this.margenDerechoPagina = margenDerechoPagina;
	}

	public DimensionPaginaFo getMargenSuperiorPagina() {
		return margenSuperiorPagina;
	}

	public void setMargenSuperiorPagina(DimensionPaginaFo margenSuperiorPagina) {
		this.margenSuperiorPagina = margenSuperiorPagina;
	}

	public DimensionPaginaFo getMargenInferiorPagina() {
		return margenInferiorPagina;
	}

	public void setMargenInferiorPagina(DimensionPaginaFo margenInferiorPagina) {
		this.margenInferiorPagina = margenInferiorPagina;
	}

	public DimensionPaginaFo getMargenSuperiorCabeceraPagina() {
		return margenSuperiorCabeceraPagina;
	}

	public void setMargenSuperiorCabeceraPagina(DimensionPaginaFo margenSuperiorCabeceraPagina) {
		this.margenSuperiorCabeceraPagina = margenSuperiorCabeceraPagina;
	}

	public DimensionPaginaFo getMargenInferiorPiePagina() {
		return margenInferiorPiePagina;
	}

	public void setMargenInferiorPiePagina(DimensionPaginaFo margenInferiorPiePagina) {
		this.margenInferiorPiePagina = margenInferiorPiePagina;
	}

	public OrientacionPaginaFoEnum getOrientacionPagina() {
		return orientacionPagina;
	}

	public void setOrientacionPagina(OrientacionPaginaFoEnum orientacionPagina) {
		this.orientacionPagina = orientacionPagina;
	}
}
