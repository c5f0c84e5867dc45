/* Stand-in for the maker's framework library, version 2 (frameworkv2): content of an audit log entry: the XML with the changed fields (entity). */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaContenidoID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Contenido de un registro del log de auditoria: XML con los campos modificados.
 */
@Entity
@Table(name = "FWK_LOGAUDITORIACONTENIDO")
public class LogAuditoriaContenidoDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private LogAuditoriaContenidoID id = new LogAuditoriaContenidoID();

	/** XML con los valores anterior y nuevo de cada campo. */
	@Column(name = "DATOSXML", length = 1048576)
	private String datosXml;

	public LogAuditoriaContenidoID getId() {
		return id;
	}

	public void setId(LogAuditoriaContenidoID id) {
		this.id = id;
	}

	public String getDatosXml() {
		return datosXml;
	}

	public void setDatosXml(String datosXml) {
		this.datosXml = datosXml;
	}
}
