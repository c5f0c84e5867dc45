/* Stand-in for the maker's corporate library (corporativo): date and query-parameter helpers. */
package ec.com.smx.corporativo.commons.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.type.Type;

/**
 * Utilitarios de fechas y de arreglos de parametros de consultas.
 */
public final class CorporativoUtil {

	/** Formato de fecha anio-mes-dia. */
	public static final String FORMATO_YMD = "yyyy-MM-dd";

	private CorporativoUtil() {
	}

	/** Fecha y hora actual. */
	public static Date getCurrentDate() {
		return new Date();
	}

	/** Fecha actual sin hora. */
	public static Date getCurrentTruncDate() {
		return trunc(new Date());
	}

	/**
	 * Quita la hora de una fecha.
	 * @param fecha fecha (Date)
	 * @return la fecha a las 00:00:00.000, o null
	 */
	public static Date trunc(Object fecha) {
		if (fecha == null) {
			return null;
		}
		Calendar calendario = Calendar.getInstance();
		calendario.setTime((Date) fecha);
		calendario.set(Calendar.HOUR_OF_DAY, 0);
		calendario.set(Calendar.MINUTE, 0);
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);
		return calendario.getTime();
	}

	/** Nuevo formateador yyyy-MM-dd (uno por llamada, no es seguro entre hilos). */
	public static SimpleDateFormat getYMDDateFormat() {
		return new SimpleDateFormat(FORMATO_YMD);
	}

	/** La fecha como texto yyyy-MM-dd, o null. */
	public static String parseDateToString(Date fecha) {
		return fecha != null ? getYMDDateFormat().format(fecha) : null;
	}

	/**
	 * Separa los valores no nulos de un arreglo de parametros.
	 * @return mapa con "objetos" (Object[] sin nulos) e "indices" (Collection de Integer con las
	 *         posiciones de los nulos retirados)
	 */
	public static HashMap<String, Object> removeObjectNull(Object[] parametros) {
		List<Object> objetos = new ArrayList<Object>();
		List<Integer> indices = new ArrayList<Integer>();
		if (parametros != null) {
			for (int i = 0; i < parametros.length; i++) {
				if (parametros[i] == null) {
					indices.add(Integer.valueOf(i));
				} else {
					objetos.add(parametros[i]);
				}
			}
		}
		HashMap<String, Object> resultado = new HashMap<String, Object>();
		resultado.put("objetos", objetos.toArray());
		resultado.put("indices", indices);
		return resultado;
	}

	/**
	 * Retira de un arreglo los elementos de las posiciones dadas.
	 * @param tipos arreglo original
	 * @param indices posiciones (Integer) a retirar
	 * @return arreglo con los elementos restantes
	 */
	public static Object[] removeObjectsByIndex(Type[] tipos, Collection<?> indices) {
		List<Object> restantes = new ArrayList<Object>();
		if (tipos != null) {
			for (int i = 0; i < tipos.length; i++) {
				if (indices == null || !indices.contains(Integer.valueOf(i))) {
					restantes.add(tipos[i]);
				}
			}
		}
		return restantes.toArray();
	}

	/** Convierte un arreglo de objetos en arreglo de tipos de Hibernate. */
	public static Type[] arrayObjectToArrayHibernateType(Object[] objetos) {
		Type[] tipos = new Type[objetos != null ? objetos.length : 0];
		for (int i = 0; i < tipos.length; i++) {
			tipos[i] = (Type) objetos[i];
		}
		return tipos;
	}

	/** Convierte un arreglo de objetos en arreglo de enteros. */
	public static Integer[] arrayObjectToArrayInteger(Object[] objetos) {
		Integer[] enteros = new Integer[objetos != null ? objetos.length : 0];
		for (int i = 0; i < enteros.length; i++) {
			enteros[i] = objetos[i] == null ? null : Integer.valueOf(objetos[i].toString());
		}
		return enteros;
	}
}
