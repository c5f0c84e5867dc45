/* Stand-in for the maker's corporate-data library (corpv2): Spring context paths of corpv2. */
package ec.com.smx.corpv2.common.factory;

/**
 * Rutas de los contextos Spring del sistema corporativo; todas nombran el mismo archivo.
 */
public final class CorporativoFactoryConstantes {

	/** Archivo unico con los beans del sistema corporativo. */
	public static final String CORPORATIVO_CONTEXTPATH = "/ec/com/smx/corpv2/spring/CorporativoBeans.xml";

	public static final String AREAS_TRABAJO_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String COMMON_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String DATOSCONTACTOPERLO_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String DIVISIONES_GEOPOLITICAS_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String EMPRESAS_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String ESTABLECIMIENTO_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String FUNCIONARIOS_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String PERFILES_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;
	public static final String PERSONAS_CONTEXTPATH = CORPORATIVO_CONTEXTPATH;

	private CorporativoFactoryConstantes() {
	}
}
