/* Stand-in for the maker's merchandise library (SIC): article (entity). */
package ec.com.smx.sic.cliente.mdl.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.sic.cliente.common.SICConstantes;
import ec.com.smx.sic.cliente.mdl.dto.id.ArticuloID;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Articulo del SIC con sus codigos de barras, datos comerciales y medida (relaciones por la clave del articulo).
 */
@Entity
@Table(name = "SIC_ARTICULO")
public class ArticuloDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ArticuloID id = new ArticuloID();

	@Column(name = "DESCRIPCIONARTICULO")
	private String descripcionArticulo;

	/** Codigos de barras del articulo. */
	@Transient
	private Collection<ArticuloBitacoraCodigoBarrasDTO> artBitCodBarCol;

	@Transient
	private ArticuloComercialDTO articuloComercialDTO;

	@Transient
	private ArticuloMedidaDTO articuloMedidaDTO;

	public ArticuloID getId() {
		return id;
	}

	public void setId(ArticuloID id) {
		this.id = id;
	}

	public String getDescripcionArticulo() {
		return descripcionArticulo;
	}

	public void setDescripcionArticulo(String descripcionArticulo) {
		this.descripcionArticulo = descripcionArticulo;
	}

	public void setArtBitCodBarCol(Collection<ArticuloBitacoraCodigoBarrasDTO> artBitCodBarCol) {
		this.artBitCodBarCol = artBitCodBarCol;
	}

	public ArticuloComercialDTO getArticuloComercialDTO() {
		return articuloComercialDTO;
	}

	public void setArticuloComercialDTO(ArticuloComercialDTO articuloComercialDTO) {
		this.articuloComercialDTO = articuloComercialDTO;
	}

	public ArticuloMedidaDTO getArticuloMedidaDTO() {
		return articuloMedidaDTO;
	}

	public void setArticuloMedidaDTO(ArticuloMedidaDTO articuloMedidaDTO) {
		this.articuloMedidaDTO = articuloMedidaDTO;
	}

	/**
	 * @return el codigo de barras activo de los cargados en artBitCodBarCol, o null si no hay
	 */
	public ArticuloBitacoraCodigoBarrasDTO getCodigoBarrasActivo() {
		if (artBitCodBarCol != null) {
			for (ArticuloBitacoraCodigoBarrasDTO codigo : artBitCodBarCol) {
				if (SICConstantes.getInstancia().ESTADO_ACTIVO_NUMERICO.equals(codigo.getEstadoArticuloBitacora())) {
					return codigo;
				}
			}
		}
		return null;
	}
}
