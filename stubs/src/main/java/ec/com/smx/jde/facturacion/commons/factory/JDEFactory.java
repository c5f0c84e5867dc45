/* Stand-in for the maker's ERP library (jde facturacion): access to its service bean. */
package ec.com.smx.jde.facturacion.commons.factory;

import ec.com.smx.jde.facturacion.commons.exception.JDEException;
import ec.com.smx.jde.facturacion.servicio.JDEFacturacionS;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * Da el servicio del ERP (bean "jdeFacturacionS") del contexto Spring que carga el archivo de la libreria. Una
 * instancia declarada en ese archivo registra el contexto al arrancar.
 */
public class JDEFactory implements BeanFactoryPostProcessor {

	/** Id del bean del servicio. */
	public static final String JDE_SERVICE = "jdeFacturacionS";

	private static volatile ConfigurableListableBeanFactory fabrica;

	/**
	 * Registra el contexto que contiene el servicio.
	 */
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		fabrica = beanFactory;
	}

	/**
	 * @return el servicio del ERP
	 * @throws JDEException si el contexto no esta cargado
	 */
	public static JDEFacturacionS getJDEService() throws JDEException {
		if (fabrica == null) {
			throw new JDEException("El contexto de JDE no esta cargado");
		}
		try {
			return (JDEFacturacionS) fabrica.getBean(JDE_SERVICE);
		} catch (Exception e) {
			throw new JDEException("No se pudo obtener el servicio de JDE", e);
		}
	}
}
