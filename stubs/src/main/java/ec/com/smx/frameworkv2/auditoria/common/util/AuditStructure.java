/* Stand-in for the maker's framework library, version 2 (frameworkv2): snapshot of an audited object. */
package ec.com.smx.frameworkv2.auditoria.common.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fotografia de un objeto auditable: a que entidad, sistema, opcion de menu y definicion de
 * auditoria corresponde y el valor (como texto) de cada uno de sus campos.
 */
public class AuditStructure implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Integer codigoCompania;
	private final String codigoSistema;
	private final String codigoAcceso;
	private final String definicionId;
	private final String entidad;
	private final Map<String, String> campos = new LinkedHashMap<String, String>();

	/**
	 * @param codigoCompania compania
	 * @param codigoSistema sistema del objeto
	 * @param codigoAcceso opcion de menu desde la que se modifica
	 * @param definicionId definicion de auditoria
	 * @param entidad nombre de la clase auditada
	 */
	public AuditStructure(Integer codigoCompania, String codigoSistema, String codigoAcceso, String definicionId,
			String entidad) {
		this.codigoCompania = codigoCompania;
		this.codigoSistema = codigoSistema;
		this.codigoAcceso = codigoAcceso;
		this.definicionId = definicionId;
		this.entidad = entidad;
	}

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public String getCodigoAcceso() {
		return codigoAcceso;
	}

	public String getDefinicionId() {
		return definicionId;
	}

	public String getEntidad() {
		return entidad;
	}

	/**
	 * @return campos auditados (nombre de la propiedad, valor como texto), en orden
	 */
	public Map<String, String> getCampos() {
		return campos;
	}
}
