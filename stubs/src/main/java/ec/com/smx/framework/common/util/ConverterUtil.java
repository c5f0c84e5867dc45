/* Stand-in for the maker's framework library (framework): date helpers. */
package ec.com.smx.framework.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utilitarios de fechas.
 */
public final class ConverterUtil {

	/** Formato de fecha usado por {@link #parseDateToString(Date)}. */
	public static final String FORMATO_FECHA = "dd/MM/yyyy";

	private ConverterUtil() {
	}

	/**
	 * @return la fecha y hora actual del reloj del sistema
	 */
	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * Suma dias a una fecha.
	 * @param fecha fecha base
	 * @param dias dias a sumar (negativo para restar)
	 * @return nueva fecha
	 */
	public static Date addDate(Date fecha, Integer dias) {
		return sumar(fecha, Calendar.DAY_OF_MONTH, dias);
	}

	/**
	 * Suma anios a una fecha.
	 * @param fecha fecha base
	 * @param anios anios a sumar (negativo para restar)
	 * @return nueva fecha
	 */
	public static Date addYearToDate(Date fecha, Integer anios) {
		return sumar(fecha, Calendar.YEAR, anios);
	}

	/**
	 * @param fecha fecha a convertir
	 * @return la fecha con el formato dd/MM/yyyy, o cadena vacia si es nula
	 */
	public static String parseDateToString(Date fecha) {
		return fecha == null ? "" : new SimpleDateFormat(FORMATO_FECHA).format(fecha);
	}

	private static Date sumar(Date fecha, int campo, Integer cantidad) {
		if (fecha == null) {
			return null;
		}
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		calendario.add(campo, cantidad == null ? 0 : cantidad.intValue());
		return calendario.getTime();
	}
}
