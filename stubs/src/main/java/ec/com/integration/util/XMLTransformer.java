/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): DOM <-> objects of the messages. */
package ec.com.integration.util;

import ec.com.integration.exception.IntegrationException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Mapeo entre documentos XML y objetos: el nombre de cada elemento es el nombre de una propiedad (java.beans);
 * las propiedades que son objetos se anidan, y las colecciones o arreglos llevan un elemento hijo por cada
 * item. El mapa de nombres relaciona nombres de elemento con objetos modelo: el de la raiz da la clase del
 * objeto raiz, y un nombre de item (p.ej. "item") la clase de los elementos de una coleccion (si no, se usa el
 * tipo generico de la coleccion). Las fechas van como yyyy-MM-dd HH:mm:ss (se aceptan tambien yyyy-MM-dd y
 * yyyy-MM-dd'T'HH:mm:ss).
 */
public final class XMLTransformer {

	private static final String[] FORMATOS_FECHA = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

	private XMLTransformer() {
	}

	/**
	 * Convierte un objeto en documento XML. Los textos se toman como texto XML: las entidades que ya traen
	 * (p.ej. &amp;amp;) se resuelven, de modo que al serializar quedan escapados una sola vez.
	 * @param nombres nombres de elemento y sus objetos modelo (la raiz es el nombre cuyo objeto es el dado)
	 * @param objeto objeto a convertir
	 * @return el documento
	 * @throws IntegrationException si no se puede leer el objeto
	 */
	public static Document ObjectToXML(Map<String, Object> nombres, Object objeto) throws IntegrationException {
		if (objeto == null) {
			throw new IntegrationException("No hay objeto que convertir", IntegrationException.MQRC_FORMAT_ERROR);
		}
		try {
			Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element raiz = documento.createElement(nombreDe(nombres, objeto, objeto.getClass().getSimpleName()));
			documento.appendChild(raiz);
			Set<Object> ancestros = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			escribir(raiz, objeto, nombres, ancestros);
			return documento;
		} catch (IntegrationException e) {
			throw e;
		} catch (Exception e) {
			throw new IntegrationException("No se pudo convertir el objeto a XML: " + e.getMessage(),
					IntegrationException.MQRC_FORMAT_ERROR, e);
		}
	}

	/**
	 * Construye el objeto descrito por un documento XML.
	 * @param nombres nombres de elemento y sus objetos modelo (o clases); debe contener el de la raiz
	 * @param documento documento
	 * @return un objeto nuevo de la clase del modelo de la raiz
	 * @throws IntegrationException si la raiz no esta en el mapa o un valor no se puede convertir
	 */
	public static Object XMLtoObject(Map<String, Object> nombres, Document documento) throws IntegrationException {
		Element raiz = documento == null ? null : documento.getDocumentElement();
		Object modelo = raiz == null ? null : buscarModelo(nombres, nombre(raiz));
		if (modelo == null) {
			throw new IntegrationException("Elemento raiz no registrado: " + (raiz == null ? null : nombre(raiz)),
					IntegrationException.MQRC_FORMAT_ERROR);
		}
		try {
			Object objeto = clase(modelo).newInstance();
			llenar(objeto, raiz, nombres);
			return objeto;
		} catch (IntegrationException e) {
			throw e;
		} catch (Exception e) {
			throw new IntegrationException("No se pudo convertir el XML a objeto: " + e.getMessage(),
					IntegrationException.MQRC_FORMAT_ERROR, e);
		}
	}

	private static void escribir(Element elemento, Object objeto, Map<String, Object> nombres, Set<Object> ancestros)
			throws Exception {
		ancestros.add(objeto);
		Document documento = elemento.getOwnerDocument();
		for (PropertyDescriptor propiedad : Introspector.getBeanInfo(objeto.getClass()).getPropertyDescriptors()) {
			if (propiedad.getReadMethod() == null || "class".equals(propiedad.getName())) {
				continue;
			}
			Object valor;
			try {
				valor = propiedad.getReadMethod().invoke(objeto);
			} catch (InvocationTargetException e) {
				continue;
			}
			if (valor == null || valor instanceof Map || ancestros.contains(valor)) {
				continue;
			}
			Element hijo = documento.createElement(propiedad.getName());
			if (esSimple(valor.getClass())) {
				hijo.setTextContent(texto(valor));
			} else if (valor instanceof Collection || valor.getClass().isArray()) {
				for (Object item : elementos(valor)) {
					if (item != null && !ancestros.contains(item)) {
						Element elementoItem = documento.createElement(nombreDe(nombres, item,
								esSimple(item.getClass()) ? "item" : item.getClass().getSimpleName()));
						if (esSimple(item.getClass())) {
							elementoItem.setTextContent(texto(item));
						} else {
							escribir(elementoItem, item, nombres, ancestros);
						}
						hijo.appendChild(elementoItem);
					}
				}
			} else {
				escribir(hijo, valor, nombres, ancestros);
			}
			elemento.appendChild(hijo);
		}
		ancestros.remove(objeto);
	}

	private static String texto(Object valor) {
		if (valor instanceof Date) {
			return new SimpleDateFormat(FORMATOS_FECHA[0]).format((Date) valor);
		}
		if (valor instanceof BigDecimal) {
			return ((BigDecimal) valor).toPlainString();
		}
		return valor instanceof String ? StringEscapeUtils.unescapeXml((String) valor) : String.valueOf(valor);
	}

	private static Collection<?> elementos(Object valor) {
		if (valor instanceof Collection) {
			return (Collection<?>) valor;
		}
		List<Object> lista = new ArrayList<Object>();
		for (int i = 0; i < Array.getLength(valor); i++) {
			lista.add(Array.get(valor, i));
		}
		return lista;
	}

	/** @return el nombre cuyo modelo es el objeto (o de su misma clase), o el nombre por defecto */
	private static String nombreDe(Map<String, Object> nombres, Object objeto, String porDefecto) {
		if (nombres != null) {
			for (Map.Entry<String, Object> entrada : nombres.entrySet()) {
				if (entrada.getValue() == objeto) {
					return entrada.getKey();
				}
			}
			for (Map.Entry<String, Object> entrada : nombres.entrySet()) {
				if (entrada.getValue() != null && clase(entrada.getValue()) == objeto.getClass()) {
					return entrada.getKey();
				}
			}
		}
		return porDefecto;
	}

	private static void llenar(Object objeto, Element elemento, Map<String, Object> nombres) throws Exception {
		PropertyDescriptor[] propiedades = Introspector.getBeanInfo(objeto.getClass()).getPropertyDescriptors();
		for (Node nodo = elemento.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
			if (!(nodo instanceof Element)) {
				continue;
			}
			Element hijo = (Element) nodo;
			PropertyDescriptor propiedad = buscarPropiedad(propiedades, nombre(hijo));
			if (propiedad == null || propiedad.getWriteMethod() == null) {
				continue;
			}
			Class<?> tipo = propiedad.getPropertyType();
			Object valor = valor(hijo, tipo, propiedad.getWriteMethod().getGenericParameterTypes()[0], nombres,
					propiedad.getName());
			if (valor != null || !tipo.isPrimitive()) {
				propiedad.getWriteMethod().invoke(objeto, valor);
			}
		}
	}

	private static Object valor(Element elemento, Class<?> tipo, Type generico, Map<String, Object> nombres,
			String propiedad) throws Exception {
		if (esSimple(tipo) || tipo == Object.class) {
			return convertir(elemento.getTextContent().trim(), tipo == Object.class ? String.class : tipo, propiedad);
		}
		if (Collection.class.isAssignableFrom(tipo) || tipo.isArray()) {
			Class<?> tipoItem = tipo.isArray() ? tipo.getComponentType() : argumento(generico);
			Collection<Object> items = Set.class.isAssignableFrom(tipo) ? new LinkedHashSet<Object>()
					: new ArrayList<Object>();
			for (Node nodo = elemento.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
				if (nodo instanceof Element) {
					Object modelo = buscarModelo(nombres, nombre((Element) nodo));
					Class<?> clase = modelo != null ? clase(modelo) : tipoItem != null ? tipoItem : String.class;
					items.add(valor((Element) nodo, clase, clase, nombres, propiedad));
				}
			}
			if (tipo.isArray()) {
				Object arreglo = Array.newInstance(tipo.getComponentType(), items.size());
				int i = 0;
				for (Object item : items) {
					Array.set(arreglo, i++, item);
				}
				return arreglo;
			}
			return items;
		}
		Object modelo = buscarModelo(nombres, nombre(elemento));
		Class<?> clase = modelo != null && tipo.isAssignableFrom(clase(modelo)) ? clase(modelo) : tipo;
		if (clase.isInterface() || Modifier.isAbstract(clase.getModifiers()) || Map.class.isAssignableFrom(clase)) {
			return null;
		}
		Object objeto = clase.newInstance();
		llenar(objeto, elemento, nombres);
		return objeto;
	}

	private static Object convertir(String texto, Class<?> tipo, String propiedad) throws IntegrationException {
		if (tipo == String.class) {
			return texto;
		}
		if (texto.isEmpty()) {
			return null;
		}
		try {
			if (tipo == Integer.class || tipo == int.class) {
				return Integer.valueOf(texto);
			} else if (tipo == Long.class || tipo == long.class) {
				return Long.valueOf(texto);
			} else if (tipo == Double.class || tipo == double.class) {
				return Double.valueOf(texto);
			} else if (tipo == Float.class || tipo == float.class) {
				return Float.valueOf(texto);
			} else if (tipo == Short.class || tipo == short.class) {
				return Short.valueOf(texto);
			} else if (tipo == Byte.class || tipo == byte.class) {
				return Byte.valueOf(texto);
			} else if (tipo == BigDecimal.class) {
				return new BigDecimal(texto);
			} else if (tipo == BigInteger.class) {
				return new BigInteger(texto);
			} else if (tipo == Boolean.class || tipo == boolean.class) {
				return Boolean.valueOf("1".equals(texto) || Boolean.parseBoolean(texto));
			} else if (tipo == Character.class || tipo == char.class) {
				return Character.valueOf(texto.charAt(0));
			} else if (Date.class.isAssignableFrom(tipo)) {
				return fecha(texto);
			} else if (tipo.isEnum()) {
				return enumeracion(tipo, texto);
			}
			return texto;
		} catch (IllegalArgumentException e) {
			throw new IntegrationException("Valor no valido para " + propiedad + ": " + texto,
					IntegrationException.MQRC_FORMAT_ERROR, e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object enumeracion(Class<?> tipo, String texto) {
		return Enum.valueOf((Class) tipo, texto);
	}

	private static Date fecha(String texto) {
		for (String formato : FORMATOS_FECHA) {
			SimpleDateFormat formateador = new SimpleDateFormat(formato);
			formateador.setLenient(false);
			try {
				return formateador.parse(texto);
			} catch (ParseException e) {
				continue;
			}
		}
		throw new IllegalArgumentException("Fecha no valida: " + texto);
	}

	private static PropertyDescriptor buscarPropiedad(PropertyDescriptor[] propiedades, String nombre) {
		for (PropertyDescriptor propiedad : propiedades) {
			if (propiedad.getName().equals(nombre)) {
				return propiedad;
			}
		}
		for (PropertyDescriptor propiedad : propiedades) {
			if (propiedad.getName().equalsIgnoreCase(nombre)) {
				return propiedad;
			}
		}
		return null;
	}

	private static Object buscarModelo(Map<String, Object> nombres, String nombre) {
		return nombres == null || nombre == null ? null : nombres.get(nombre);
	}

	private static Class<?> argumento(Type generico) {
		if (generico instanceof ParameterizedType) {
			Type argumento = ((ParameterizedType) generico).getActualTypeArguments()[0];
			return argumento instanceof Class ? (Class<?>) argumento : null;
		}
		return null;
	}

	private static String nombre(Element elemento) {
		return elemento.getLocalName() != null ? elemento.getLocalName() : elemento.getNodeName();
	}

	private static Class<?> clase(Object modelo) {
		return modelo instanceof Class ? (Class<?>) modelo : modelo.getClass();
	}

	private static boolean esSimple(Class<?> tipo) {
		return tipo.isPrimitive() || tipo == String.class || Number.class.isAssignableFrom(tipo)
				|| tipo == Boolean.class || tipo == Character.class || Date.class.isAssignableFrom(tipo)
				|| tipo.isEnum();
	}
}
