/* Stand-in for the maker's ERP library (jde facturacion): base of the composite ids. */
package ec.com.smx.jde.facturacion.commons.dto.id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Base de los identificadores compuestos. Cada subclase indica en configureColIds, en orden, los campos que
 * forman la clave (resetCollection, addElement por campo, collectionToArray); con ellos se calculan equals y
 * hashCode.
 */
public abstract class AbstractaID implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient Collection<Object> colIds;
	private transient Object[] ids;

	/**
	 * Configura los campos que componen la clave.
	 */
	public abstract void configureColIds();

	/**
	 * Vacia la coleccion de campos de la clave.
	 */
	protected void resetCollection() {
		colIds = new ArrayList<Object>();
	}

	/**
	 * @param elemento valor de un campo de la clave
	 */
	protected void addElement(Object elemento) {
		if (colIds == null) {
			resetCollection();
		}
		colIds.add(elemento);
	}

	/**
	 * Pasa la coleccion de campos al arreglo de la clave.
	 */
	protected void collectionToArray() {
		ids = colIds == null ? new Object[0] : colIds.toArray();
	}

	private Object[] obtenerIds() {
		configureColIds();
		return ids;
	}

	@Override
	public boolean equals(Object otro) {
		if (this == otro) {
			return true;
		}
		if (otro == null || otro.getClass() != getClass()) {
			return false;
		}
		return Arrays.equals(obtenerIds(), ((AbstractaID) otro).obtenerIds());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(obtenerIds());
	}
}
