/* Stand-in for the maker's corporate-data library (corpv2): key of a geo-political division. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la division geopolitica (pais, provincia, ciudad, parroquia).
 */
@Embeddable
public class DivisionGeoPoliticaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGODIVGEOPOL")
	private String codigoDivGeoPol;

	public String getCodigoDivGeoPol() {
		return codigoDivGeoPol;
	}

	public void setCodigoDivGeoPol(String codigoDivGeoPol) {
		this.codigoDivGeoPol = codigoDivGeoPol;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof DivisionGeoPoliticaID)) {
			return false;
		}
		DivisionGeoPoliticaID id = (DivisionGeoPoliticaID) otro;
		return Objects.equals(codigoDivGeoPol, id.codigoDivGeoPol);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoDivGeoPol);
	}
}
