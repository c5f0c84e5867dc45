/* Stand-in for the maker's corporate-data library (corpv2): employee (system user) for registration. */
package ec.com.smx.corpv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.corpv2.dto.FuncionarioDTO;

/**
 * Funcionario a registrar o actualizar con su usuario, y las opciones del proceso.
 */
public class FuncionarioVO extends BaseVO<FuncionarioDTO> {

	private static final long serialVersionUID = 1L;

	/** Si se guardan los perfiles que trae el funcionario. */
	private boolean guardarPerfiles;
	/** Si se omite asignar perfiles por areas de trabajo (aqui no hay perfiles por area). */
	private boolean oviarPerfilAreasTrabajo;
	/** Si se puede cambiar la clave del usuario. */
	private boolean puedeActualizarPasswordJarimba;
	/** Si se actualizan tambien los datos de la persona del funcionario. */
	private boolean puedeActualizarPersona;

	public FuncionarioVO() {
	}

	public FuncionarioVO(FuncionarioDTO funcionario) {
		super(funcionario);
	}

	public boolean getGuardarPerfiles() {
		return guardarPerfiles;
	}

	public void setGuardarPerfiles(boolean guardarPerfiles) {
		this.guardarPerfiles = guardarPerfiles;
	}

	public void setOviarPerfilAreasTrabajo(boolean oviarPerfilAreasTrabajo) {
		this.oviarPerfilAreasTrabajo = oviarPerfilAreasTrabajo;
	}

	public boolean getPuedeActualizarPasswordJarimba() {
		return puedeActualizarPasswordJarimba;
	}

	public void setPuedeActualizarPasswordJarimba(boolean puedeActualizarPasswordJarimba) {
		this.puedeActualizarPasswordJarimba = puedeActualizarPasswordJarimba;
	}

	public boolean getPuedeActualizarPersona() {
		return puedeActualizarPersona;
	}

	public void setPuedeActualizarPersona(boolean puedeActualizarPersona) {
		this.puedeActualizarPersona = puedeActualizarPersona;
	}
}
