/* Stand-in for the maker's DAO framework (kruger utilitario dao): ordering of a template search. */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordenamiento de una búsqueda por plantilla: rutas de propiedades (p. ej. "id.codigoDetalle") ascendentes o
 * descendentes.
 */
public class OrderBy implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Ruta de la propiedad y true si es ascendente, en orden de aplicación. */
	private final Map<String, Boolean> campos = new LinkedHashMap<String, Boolean>();

	/**
	 * @param campos String o String[] con las rutas
	 * @return orden ascendente por los campos
	 */
	public static OrderBy orderAsc(Object campos) {
		return new OrderBy().agregar(campos, Boolean.TRUE);
	}

	/**
	 * @param campos String o String[] con las rutas
	 * @return orden descendente por los campos
	 */
	public static OrderBy orderDesc(Object campos) {
		return new OrderBy().agregar(campos, Boolean.FALSE);
	}

	private OrderBy agregar(Object nombres, Boolean ascendente) {
		for (Object nombre : nombres instanceof Object[] ? (Object[]) nombres : new Object[] { nombres }) {
			campos.put(String.valueOf(nombre), ascendente);
		}
		return this;
	}

	/**
	 * @return rutas con true si son ascendentes
	 */
	public Map<String, Boolean> getCampos() {
		return campos;
	}
}
