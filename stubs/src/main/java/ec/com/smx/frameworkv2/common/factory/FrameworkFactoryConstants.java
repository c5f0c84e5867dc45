/* Stand-in for the maker's framework library, version 2 (frameworkv2): paths of its Spring context. */
package ec.com.smx.frameworkv2.common.factory;

/**
 * Rutas de los contextos de Spring del framework; todas nombran el unico archivo del reemplazo.
 */
public final class FrameworkFactoryConstants {

	/** Contexto de los beans del framework. */
	private static final String CONTEXTO = "/ec/com/smx/frameworkv2/spring/FrameworkV2Beans.xml";

	/** Contexto de perfiles. */
	public static final String PROFILES_CONTEXTPATH = CONTEXTO;
	/** Contexto de claves de usuarios. */
	public static final String JARIMBA_CONTEXTPATH = CONTEXTO;
	/** Contexto de seguridad. */
	public static final String SECURITY_CONTEXTPATH = CONTEXTO;

	private FrameworkFactoryConstants() {
	}
}
