/* Stand-in for the maker's DAO framework (kruger utilitario dao): descriptor of a sequence's schema. */
package ec.com.kruger.utilitario.dao.commons.hibernate.sequence;

/**
 * Describe el esquema de base de datos de las secuencias.
 */
public interface SequenceDataBaseDescriptor {

	/**
	 * @return nombre del esquema de las secuencias
	 */
	String getSchemaName();
}
