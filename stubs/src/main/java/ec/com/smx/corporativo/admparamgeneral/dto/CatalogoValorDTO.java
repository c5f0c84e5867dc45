/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): catalogue value entity. */
package ec.com.smx.corporativo.admparamgeneral.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CatalogoValorID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Valor de un catalogo corporativo.
 */
@Entity(name = "CorpCatalogoValorDTO")
@Table(name = "SSPCOTCATALOGOVALOR")
public class CatalogoValorDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private CatalogoValorID id = new CatalogoValorID();

	private String nombreCatalogoValor;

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
}
