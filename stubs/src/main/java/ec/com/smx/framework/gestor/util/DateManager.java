/* Stand-in for the maker's framework library (framework): date formatting helper. */
package ec.com.smx.framework.gestor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatea fechas.
 */
public class DateManager {

	/**
	 * @param fecha fecha a formatear
	 * @param formato patron de {@link SimpleDateFormat} (por ejemplo "dd/MM/yyyy")
	 * @return la fecha con ese formato, o null si la fecha es nula
	 */
	public String dateTransformFormat(Date fecha, String formato) {
		return fecha == null ? null : new SimpleDateFormat(formato).format(fecha);
	}
}
