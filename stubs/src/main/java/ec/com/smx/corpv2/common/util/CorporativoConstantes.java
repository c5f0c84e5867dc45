/* Stand-in for the maker's corporate-data library (corpv2): constants of the corporate data. */
package ec.com.smx.corpv2.common.util;

/**
 * Codigos fijos de los datos corporativos (estados, tipos de documento, de contacto, de localizacion).
 */
public final class CorporativoConstantes {

	/** Sistema corporativo como codigo de sistema de los contactos. */
	public static final String CODIGO_SISTEMA_CORPV2 = "CORPV2";

	/** Tipo de contacto de comisariatos (contacto para facturacion y servicios). */
	public static final String CODIGO_TIPO_CONTACTO_COMISARIATOS = "COM";
	/** Tipo de contacto principal. */
	public static final String CODIGO_TIPO_CONTACTO_PRINCIPAL = "PRI";

	/** Compania corporativa (Favorita) a la que pertenecen los contactos migrados. */
	public static final Integer COD_EMPRESA_FAVORITA = Integer.valueOf(1);

	public static final String ESTADO_ACTIVO = "ACT";
	public static final String ESTADO_INACTIVO = "INA";
	public static final String ESTADO_ACTIVO_BOOLEANO = "1";
	public static final String ESTADO_INACTIVO_BOOLEANO = "0";
	/** Registro de migracion con error al procesarlo. */
	public static final String ESTADO_ERROR = "ERR";
	/** Registro de migracion con datos no validos. */
	public static final String ESTADO_NOVALIDO = "NVA";

	public static final String ESTADO_CIVIL_DESCONOCIDO = "DES";
	public static final String GENERO_MASCULINO = "M";
	public static final String GENERO_FEMENINO = "F";
	public static final String GENERO_DESCONOCIDO = "D";

	/** Origen de datos SISTAR. */
	public static final String ORIGEN_DATO_SISTAR = "SIS";

	public static final String TIPOLOCALIZACION_MATRIZ = "MAT";
	public static final String TIPOLOCALIZACION_SUCURSAL = "SUC";

	public static final String TIPO_DIVGEOPOL_CIUDAD = "CIU";
	public static final String TIPO_DIVGEOPOL_PARROQUIA = "PAR";

	public static final String TIPO_DOCUMENTO_CEDULA = "CI";
	public static final String TIPO_DOCUMENTO_EMPRESA_RUC = "RUC";
	public static final String TIPO_DOCUMENTO_PASAPORTE = "PAS";

	private CorporativoConstantes() {
	}
}
