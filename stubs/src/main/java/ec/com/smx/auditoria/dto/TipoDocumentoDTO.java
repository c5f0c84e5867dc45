/* Stand-in for the maker's fiscal-audit library (auditoria): document type (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.TipoDocumentoID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tipo de documento (factura, nota de credito, etc.).
 */
@Entity
@Table(name = "AUD_TIPODOCUMENTO")
public class TipoDocumentoDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TipoDocumentoID id = new TipoDocumentoID();

	@Column(name = "NOMBRETIPODOCUMENTO")
	private String nombreTipoDocumento;

	@Column(name = "ESTADO")
	private String estado;

	public TipoDocumentoID getId() {
		return id;
	}

	public void setId(TipoDocumentoID id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
