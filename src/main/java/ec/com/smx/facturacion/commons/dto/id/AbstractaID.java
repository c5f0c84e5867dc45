package ec.com.smx.facturacion.commons.dto.id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Clase base de los identificadores compuestos de facturacion.
 * Cada subclase indica en configureColIds los campos que forman la clave,
 * con los que se calculan equals y hashCode.
 */
public abstract class AbstractaID implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private transient Collection<Object> colIds;
	private transient Object[] ids;

	/**
	 * Configura los campos que componen la clave, en orden.
	 */
	public abstract void configureColIds();

	/**
	 * Vacia la coleccion de campos de la clave.
	 */
	protected void resetCollection() {
		colIds = new ArrayList<Object>();
	}

	/**
	 * Agrega un campo a la clave.
	 * @param element valor del campo
	 */
	protected void addElement(Object element) {
		colIds.add(element);
	}

	/**
	 * Pasa la coleccion de campos al arreglo de la clave.
	 */
	protected void collectionToArray() {
		ids = colIds.toArray();
	}

	private Object[] obtenerIds() {
		configureColIds();
		return ids;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return Arrays.equals(obtenerIds(), ((AbstractaID) obj).obtenerIds());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(obtenerIds());
	}
}
