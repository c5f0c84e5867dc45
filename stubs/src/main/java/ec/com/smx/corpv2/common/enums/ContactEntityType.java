/* Stand-in for the maker's corporate-data library (corpv2): owner kinds of a contact. */
package ec.com.smx.corpv2.common.enums;

/**
 * Entidad duena de un contacto: una localizacion (empresa) o una persona.
 */
public enum ContactEntityType {
	LOCATION, PERSON
}
