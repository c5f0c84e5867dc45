/* Stand-in for the maker's corporate-data library (corpv2): catalogue types of the corporate data. */
package ec.com.smx.corpv2.common.util;

/**
 * Tipos de catalogo (codigoCatalogoTipo) de los valores que usan las personas y empresas.
 */
public final class TiposCatalogoConstantes {

	public static final Integer TIPO_GENERO_PERSONA = Integer.valueOf(101);
	public static final Integer TIPO_ESTADO_CIVIL = Integer.valueOf(102);
	public static final Integer TIPO_ACTIVIDAD_PERSONA = Integer.valueOf(103);
	public static final Integer TIPO_ORIGEN_DATO = Integer.valueOf(104);

	private TiposCatalogoConstantes() {
	}
}
