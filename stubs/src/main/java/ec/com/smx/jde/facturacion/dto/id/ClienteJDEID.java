/* Stand-in for the maker's ERP library (jde facturacion): id of an ERP client. */
package ec.com.smx.jde.facturacion.dto.id;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un cliente del ERP: su codigo JDE (numero del libro de direcciones).
 */
@Embeddable
public class ClienteJDEID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOJDE")
	private Integer codigoJDE;

	public Integer getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(Integer codigoJDE) {
		this.codigoJDE = codigoJDE;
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
