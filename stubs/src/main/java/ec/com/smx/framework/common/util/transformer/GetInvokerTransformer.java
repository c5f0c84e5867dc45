/* Stand-in for the maker's framework library (framework): transformer that reads a (nested) property. */
package ec.com.smx.framework.common.util.transformer;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.FunctorException;
import org.apache.commons.collections.Transformer;

/**
 * Transforma un objeto en el valor de una de sus propiedades, que puede ser anidada
 * (por ejemplo "id.codigoDocumento").
 */
public class GetInvokerTransformer implements Transformer {

	private final String propiedad;

	/**
	 * @param propiedad nombre de la propiedad a leer
	 */
	public GetInvokerTransformer(String propiedad) {
		this.propiedad = propiedad;
	}

	@Override
	public Object transform(Object objeto) {
		if (objeto == null) {
			return null;
		}
		try {
			return PropertyUtils.getNestedProperty(objeto, propiedad);
		} catch (Exception e) {
			throw new FunctorException("No se puede leer la propiedad " + propiedad, e);
		}
	}
}
