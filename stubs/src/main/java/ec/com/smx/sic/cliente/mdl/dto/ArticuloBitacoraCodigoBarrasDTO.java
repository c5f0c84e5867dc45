/* Stand-in for the maker's merchandise library (SIC): barcode of an article with its state (entity). */
package ec.com.smx.sic.cliente.mdl.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.sic.cliente.mdl.dto.id.ArticuloBitacoraCodigoBarrasID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Codigo de barras de un articulo; el activo lleva estado SICConstantes.ESTADO_ACTIVO_NUMERICO.
 */
@Entity
@Table(name = "SIC_ARTICULOBITACORACODBARRAS")
public class ArticuloBitacoraCodigoBarrasDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ArticuloBitacoraCodigoBarrasID id = new ArticuloBitacoraCodigoBarrasID();

	@Column(name = "ESTADOARTICULOBITACORA")
	private String estadoArticuloBitacora;

	public ArticuloBitacoraCodigoBarrasID getId() {
		return id;
	}

	public void setId(ArticuloBitacoraCodigoBarrasID id) {
		this.id = id;
	}

	public String getEstadoArticuloBitacora() {
		return estadoArticuloBitacora;
	}

	public void setEstadoArticuloBitacora(String estadoArticuloBitacora) {
		this.estadoArticuloBitacora = estadoArticuloBitacora;
	}
}
