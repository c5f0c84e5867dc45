/* Stand-in for the maker's corporate-data library (corpv2): key of a system transaction. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la transaccion de sistema.
 */
@Embeddable
public class TransaccionSistemaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOTRANSACCION")
	private String codigoTransaccion;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoTransaccion() {
		return codigoTransaccion;
	}

	public void setCodigoTransaccion(String codigoTransaccion) {
		this.codigoTransaccion = codigoTransaccion;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof TransaccionSistemaID)) {
			return false;
		}
		TransaccionSistemaID id = (TransaccionSistemaID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoTransaccion, id.codigoTransaccion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoTransaccion);
	}
}
