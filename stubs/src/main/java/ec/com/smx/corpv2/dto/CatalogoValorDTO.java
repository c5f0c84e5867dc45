/* Stand-in for the maker's corporate-data library (corpv2): catalogue value entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.CatalogoValorID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Valor de un catalogo corporativo; estado 1 activo, 0 inactivo.
 */
@Entity
@Table(name = "SSPCOTCATALOGOVALOR")
public class CatalogoValorDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private CatalogoValorID id = new CatalogoValorID();

	private String nombreCatalogoValor;

	private String estado;

	public CatalogoValorID getId() {
		return id;
	}

	public void setId(CatalogoValorID id) {
		this.id = id;
	}

	public String getNombreCatalogoValor() {
		return nombreCatalogoValor;
	}

	public void setNombreCatalogoValor(String nombreCatalogoValor) {
		this.nombreCatalogoValor = nombreCatalogoValor;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
