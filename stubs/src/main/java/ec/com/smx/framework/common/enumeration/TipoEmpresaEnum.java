/* Stand-in for the maker's framework library (framework): kinds of taxpayer a RUC number belongs to. */
package ec.com.smx.framework.common.enumeration;

/**
 * Tipo de contribuyente al que corresponde un numero de RUC, segun su tercer digito.
 */
public enum TipoEmpresaEnum {
	/** Persona natural (tercer digito 0 a 5). */
	NATURAL,
	/** Sociedad privada (tercer digito 9). */
	PRIVADA,
	/** Institucion publica (tercer digito 6). */
	PUBLICA,
	/** Entidad extranjera o internacional (tercer digito 8). */
	INTERNACIONAL,
	/** RUC ficticio: todos sus digitos iguales, como el del consumidor final 9999999999999. */
	FICTICIA,
	/** Numero que no es un RUC valido. */
	NOVALIDA
}
