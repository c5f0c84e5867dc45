/* Stand-in for the maker's ERP library (jde facturacion): id of an ERP cost centre. */
package ec.com.smx.jde.facturacion.dto.id;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un centro de costo (unidad de negocio) del ERP.
 */
@Embeddable
public class CentroCostoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCENTROCOSTO")
	private String codigoCentroCosto;

	public String getCodigoCentroCosto() {
		return codigoCentroCosto;
	}

	public void setCodigoCentroCosto(String codigoCentroCosto) {
		this.codigoCentroCosto = codigoCentroCosto;
	}

	@Override
	public boolean equals(Object otro) {
		return EqualsBuilder.reflectionEquals(this, otro);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
