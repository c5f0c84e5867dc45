/* Stand-in for the maker's merchandise library (SIC): measure data of an article (entity). */
package ec.com.smx.sic.cliente.mdl.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.sic.cliente.mdl.dto.id.ArticuloID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Medida de un articulo (misma clave que el articulo).
 */
@Entity
@Table(name = "SIC_ARTICULOMEDIDA")
public class ArticuloMedidaDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ArticuloID id = new ArticuloID();

	/** Texto de la medida, p.ej. "500 G". */
	@Column(name = "REFERENCIAMEDIDA")
	private String referenciaMedida;

	public ArticuloID getId() {
		return id;
	}

	public void setId(ArticuloID id) {
		this.id = id;
	}

	public String getReferenciaMedida() {
		return referenciaMedida;
	}
}
