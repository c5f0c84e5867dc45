/* Stand-in for the maker's corporate-data library (corpv2): key of an employee profile. */
package ec.com.smx.corpv2.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del perfil asignado a un funcionario.
 */
@Embeddable
public class FuncionarioPerfilID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOFUNCIONARIO")
	private String codigoFuncionario;

	@Column(name = "CODIGOPERFIL")
	private String codigoPerfil;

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

	public String getCodigoPerfil() {
		return codigoPerfil;
	}

	public void setCodigoPerfil(String codigoPerfil) {
		this.codigoPerfil = codigoPerfil;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof FuncionarioPerfilID)) {
			return false;
		}
		FuncionarioPerfilID id = (FuncionarioPerfilID) otro;
		return Objects.equals(codigoCompania, id.codigoCompania)
				&& Objects.equals(codigoFuncionario, id.codigoFuncionario)
				&& Objects.equals(codigoPerfil, id.codigoPerfil);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codigoCompania, codigoFuncionario, codigoPerfil);
	}
}
