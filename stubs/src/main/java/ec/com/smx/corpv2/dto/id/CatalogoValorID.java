/* Stand-in for the maker's corporate-data library (corpv2): key of a catalogue value. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del valor de catalogo: tipo de catalogo y codigo del valor.
 */
@Embeddable
public class CatalogoValorID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCATALOGOTIPO")
	private Integer codigoCatalogoTipo;

	@Column(name = "CODIGOCATALOGOVALOR")
	private String codigoCatalogoValor;

	public Integer getCodigoCatalogoTipo() {
		return codigoCatalogoTipo;
	}

	public void setCodigoCatalogoTipo(Integer codigoCatalogoTipo) {
		this.codigoCatalogoTipo = codigoCatalogoTipo;
	}

	public String getCodigoCatalogoValor() {
		return codigoCatalogoValor;
	}

	public void setCodigoCatalogoValor(String codigoCatalogoValor) {
		this.codigoCatalogoValor = codigoCatalogoValor;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof CatalogoValorID)) {
			return false;
		}
		CatalogoValorID id = (CatalogoValorID) otro;
		return Objects.equals(codigoCatalogoTipo, id.codigoCatalogoTipo)
				&& Objects.equals(codigoCatalogoValor, id.codigoCatalogoValor);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCatalogoTipo, codigoCatalogoValor);
	}
}
