/* Stand-in for the maker's corporate-data library (corpv2): key of a contact type. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del tipo de contacto: compania y codigo del tipo.
 */
@Embeddable
public class TipoContactoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOTIPOCONTACTO")
	private String codigoTipoContacto;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoTipoContacto() {
		return codigoTipoContacto;
	}

	public void setCodigoTipoContacto(String codigoTipoContacto) {
		this.codigoTipoContacto = codigoTipoContacto;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof TipoContactoID)) {
			return false;
		}
		TipoContactoID id = (TipoContactoID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoTipoContacto, id.codigoTipoContacto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoTipoContacto);
	}
}
