package ec.com.smx.facturacion.commons.hibernate.clases;

import org.hibernate.EmptyInterceptor;

/**
 * Adapta a H2, base de datos que reemplaza al servidor de produccion, la funcion de ventana de DB2
 * rownumber() que usan las consultas SQL nativas; las sentencias escritas no cambian.
 */
public class SentenciasH2Interceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public String onPrepareStatement(String sql) {
		return sql.replaceAll("(?i)\\browNumber\\s*\\(\\s*\\)", "row_number()");
	}
}
