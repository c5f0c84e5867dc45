/* Stand-in for the maker's DAO framework (kruger utilitario dao): Spring context whose beans default to lazy-init. */
package ec.com.kruger.utilitario.dao.commons.spring.context;

import org.springframework.beans.factory.xml.BeanDefinitionParserDelegate;
import org.springframework.beans.factory.xml.DefaultBeanDefinitionDocumentReader;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlReaderContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Contexto Spring de archivos XML del classpath en el que los beans son lazy-init salvo que el archivo
 * (default-lazy-init escrito) o el bean (lazy-init) digan otra cosa.
 */
public class LazyClassPathXmlApplicationContext extends ClassPathXmlApplicationContext {

	public LazyClassPathXmlApplicationContext(String[] configLocations) {
		super(configLocations);
	}

	@Override
	protected void initBeanDefinitionReader(XmlBeanDefinitionReader reader) {
		super.initBeanDefinitionReader(reader);
		reader.setDocumentReaderClass(LectorPerezoso.class);
	}

	/**
	 * Lector que pone default-lazy-init="true" en los elementos beans que no lo definen.
	 */
	public static class LectorPerezoso extends DefaultBeanDefinitionDocumentReader {

		@Override
		protected BeanDefinitionParserDelegate createDelegate(XmlReaderContext contexto, Element raiz,
				BeanDefinitionParserDelegate padre) {
			Attr atributo = raiz.getAttributeNode(BeanDefinitionParserDelegate.DEFAULT_LAZY_INIT_ATTRIBUTE);
			if (padre == null && (atributo == null || !atributo.getSpecified()
					|| BeanDefinitionParserDelegate.DEFAULT_VALUE.equals(atributo.getValue()))) {
				raiz.setAttribute(BeanDefinitionParserDelegate.DEFAULT_LAZY_INIT_ATTRIBUTE, "true");
			}
			return super.createDelegate(contexto, raiz, padre);
		}
	}
}
