/* Stand-in for the maker's DAO framework (kruger utilitario dao): base of the audited DTOs. */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.util.Collection;
import java.util.Map;

import org.hibernate.Hibernate;

/**
 * Base de las entidades auditadas: lleva el usuario que opera (userId), que al crear o actualizar se copia en los
 * campos anotados con RegisterUserIdField / LastModifierUserIdField; las fechas van a RegisterDateField /
 * LastModificationDateField.
 */
public class SimpleAuditDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/** Usuario que registra o modifica (no persistente). */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return identificador de la entidad (las subclases lo redefinen)
	 */
	public Object getId() {
		return null;
	}

	/**
	 * @param relacion colección o entidad relacionada
	 * @return true si está cargada y, si es colección o mapa, no está vacía
	 */
	protected boolean isLoaded(Object relacion) {
		if (relacion == null || !Hibernate.isInitialized(relacion)) {
			return false;
		}
		if (relacion instanceof Collection) {
			return !((Collection<?>) relacion).isEmpty();
		}
		return !(relacion instanceof Map) || !((Map<?, ?>) relacion).isEmpty();
	}
}
