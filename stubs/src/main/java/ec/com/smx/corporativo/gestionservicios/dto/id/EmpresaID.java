/* Stand-in for the maker's corporate library (corporativo, gestionservicios): key of a company client. */
package ec.com.smx.corporativo.gestionservicios.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la empresa: compania y codigo de empresa.
 */
@Embeddable
public class EmpresaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOEMPRESA")
	private Long codigoEmpresa;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(Long codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof EmpresaID)) {
			return false;
		}
		EmpresaID id = (EmpresaID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoEmpresa, id.codigoEmpresa);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoEmpresa);
	}
}
