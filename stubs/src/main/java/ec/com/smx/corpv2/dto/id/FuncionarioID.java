/* Stand-in for the maker's corporate-data library (corpv2): key of an employee. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del funcionario: compania y codigo de funcionario.
 */
@Embeddable
public class FuncionarioID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOFUNCIONARIO")
	private String codigoFuncionario;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoFuncionario() {
		return codigoFuncionario;
	}

	public void setCodigoFuncionario(String codigoFuncionario) {
		this.codigoFuncionario = codigoFuncionario;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof FuncionarioID)) {
			return false;
		}
		FuncionarioID id = (FuncionarioID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoFuncionario, id.codigoFuncionario);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoFuncionario);
	}
}
