/* Stand-in for the maker's framework library (framework): Julian date of a calendar instant. */
package ec.com.smx.framework.common.util;

import java.util.Calendar;

/**
 * Calcula la fecha juliana (dias desde el mediodia del 1 de enero de 4713 a.C.) de un instante.
 */
public class JulianDay {

	private final Calendar fecha;

	/**
	 * @param fecha fecha y hora (civil, del calendario gregoriano)
	 */
	public JulianDay(Calendar fecha) {
		this.fecha = (Calendar) fecha.clone();
	}

	/**
	 * @return la fecha juliana: la parte entera es el numero de dia juliano que empieza al mediodia,
	 *         la fraccion es la parte transcurrida del dia
	 */
	public double getJDN() {
		int anio = fecha.get(Calendar.YEAR);
		int mes = fecha.get(Calendar.MONTH) + 1;
		int dia = fecha.get(Calendar.DAY_OF_MONTH);
		// Algoritmo de Fliegel y Van Flandern para el numero de dia juliano del dia civil.
		int a = (14 - mes) / 12;
		int y = anio + 4800 - a;
		int m = mes + 12 * a - 3;
		long jdn = dia + (153 * m + 2) / 5 + 365L * y + y / 4 - y / 100 + y / 400 - 32045;
		double horas = fecha.get(Calendar.HOUR_OF_DAY) + fecha.get(Calendar.MINUTE) / 60.0
				+ fecha.get(Calendar.SECOND) / 3600.0;
		return jdn + (horas - 12.0) / 24.0;
	}
}
