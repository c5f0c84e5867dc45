/* Stand-in for the maker's fiscal-audit library (auditoria): content (XML) of a fiscal audit log entry (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.LogAuditoriaContenidoID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Contenido XML de un registro del log de auditoria.
 */
@Entity(name = "AudLogAuditoriaContenidoDTO")
@Table(name = "AUD_LOGAUDITORIACONTENIDO")
public class LogAuditoriaContenidoDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private LogAuditoriaContenidoID id = new LogAuditoriaContenidoID();

	@Column(name = "XMLDATOS", length = 1048576)
	private byte[] xmlDatos;

	public LogAuditoriaContenidoID getId() {
		return id;
	}

	public void setId(LogAuditoriaContenidoID id) {
		this.id = id;
	}

	public byte[] getXmlDatos() {
		return xmlDatos;
	}

	public void setXmlDatos(byte[] xmlDatos) {
		this.xmlDatos = xmlDatos;
	}
}
