/* Stand-in for the maker's messaging library (mensajeria): access to its beans. */
package ec.com.smx.mensajeria.commons.factory;

import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * Da los beans de la mensajeria (p.ej. "mensajeriaTrans") del contexto Spring que carga el archivo de la
 * mensajeria. Una instancia declarada en ese archivo registra el contexto al arrancar (los post-procesadores se
 * crean aunque los beans sean perezosos).
 */
public class MensajeriaFactory implements BeanFactoryPostProcessor {

	private static volatile ConfigurableListableBeanFactory fabrica;

	/**
	 * Registra el contexto que contiene los beans de la mensajeria.
	 */
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		fabrica = beanFactory;
	}

	/**
	 * @param nombre id del bean
	 * @return el bean
	 * @throws MENSAJERIAException si el contexto no esta cargado o no existe el bean
	 */
	public static Object getBean(String nombre) throws MENSAJERIAException {
		if (fabrica == null) {
			throw new MENSAJERIAException("El contexto de la mensajeria no esta cargado");
		}
		try {
			return fabrica.getBean(nombre);
		} catch (Exception e) {
			throw new MENSAJERIAException(e);
		}
	}
}
