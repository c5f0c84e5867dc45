/* Stand-in for the maker's DAO framework (kruger utilitario dao): Spring context paths of the DAO library. */
package ec.com.kruger.utilitario.dao.commons.constants;

/**
 * Rutas de los contextos Spring de la librería de acceso a datos (un solo archivo).
 */
public final class DaoFactoryConstants {

	/** Archivo con transactionManager, dataGestor y dataService. */
	public static final String TRANSACTION_MANAGER_CONTEXTPATH = "/ec/com/kruger/utilitario/dao/spring/DaoBeans.xml";

	/** Secuencias: el mismo archivo (las secuencias no necesitan beans propios). */
	public static final String SEQUENCE_CONTEXTPATH = TRANSACTION_MANAGER_CONTEXTPATH;

	private DaoFactoryConstants() {
	}
}
