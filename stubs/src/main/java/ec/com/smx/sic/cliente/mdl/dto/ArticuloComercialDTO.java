/* Stand-in for the maker's merchandise library (SIC): commercial data of an article (entity). */
package ec.com.smx.sic.cliente.mdl.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.sic.cliente.mdl.dto.id.ArticuloID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Datos comerciales de un articulo (misma clave que el articulo).
 */
@Entity
@Table(name = "SIC_ARTICULOCOMERCIAL")
public class ArticuloComercialDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ArticuloID id = new ArticuloID();

	@Column(name = "CODIGOMARCA")
	private Long codigoMarca;

	/** Marca comercial (por codigoMarca). */
	@Transient
	private MarcaArticuloDTO marcaComercialArticulo;

	public ArticuloID getId() {
		return id;
	}

	public void setId(ArticuloID id) {
		this.id = id;
	}

	public Long getCodigoMarca() {
		return codigoMarca;
	}

	public void setCodigoMarca(Long codigoMarca) {
		this.codigoMarca = codigoMarca;
	}

	public MarcaArticuloDTO getMarcaComercialArticulo() {
		return marcaComercialArticulo;
	}

	public void setMarcaComercialArticulo(MarcaArticuloDTO marcaComercialArticulo) {
		this.marcaComercialArticulo = marcaComercialArticulo;
	}
}
