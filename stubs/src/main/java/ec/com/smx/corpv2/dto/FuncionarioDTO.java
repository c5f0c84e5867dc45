/* Stand-in for the maker's corporate-data library (corpv2): employee entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.FuncionarioID;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * Funcionario (usuario de un sistema) de la compania: su persona, su usuario de seguridad y sus
 * perfiles.
 */
@Entity
@Table(name = "SSPCOTFUNCIONARIO")
public class FuncionarioDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private FuncionarioID id = new FuncionarioID();

	private String estadoFuncionario;

	private String operaMatriz;

	@Column(name = "USUARIOFUNCIONARIO")
	private String usuarioFuncionario;

	@Column(name = "CODIGOPERSONA")
	private Long codigoPersona;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOPERSONA", referencedColumnName = "CODIGOPERSONA", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private PersonaDTO personaDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "USUARIOFUNCIONARIO", referencedColumnName = "USERID", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private UserDto usuarioDTO;

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "funcionarioDTO")
	private List<FuncionarioPerfilDTO> funcionarioPerfiles;

	public FuncionarioID getId() {
		return id;
	}

	public void setId(FuncionarioID id) {
		this.id = id;
	}

	public String getEstadoFuncionario() {
		return estadoFuncionario;
	}

	public void setEstadoFuncionario(String estadoFuncionario) {
		this.estadoFuncionario = estadoFuncionario;
	}

	public void setOperaMatriz(String operaMatriz) {
		this.operaMatriz = operaMatriz;
	}

	public String getUsuarioFuncionario() {
		return usuarioFuncionario;
	}

	public void setUsuarioFuncionario(String usuarioFuncionario) {
		this.usuarioFuncionario = usuarioFuncionario;
	}

	public Long getCodigoPersona() {
		return codigoPersona;
	}

	public void setCodigoPersona(Long codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	public PersonaDTO getPersonaDTO() {
		return personaDTO;
	}

	public void setPersonaDTO(PersonaDTO personaDTO) {
		this.personaDTO = personaDTO;
	}

	public UserDto getUsuarioDTO() {
		return usuarioDTO;
	}

	public void setUsuarioDTO(UserDto usuarioDTO) {
		this.usuarioDTO = usuarioDTO;
	}

	public List<FuncionarioPerfilDTO> getFuncionarioPerfiles() {
		return funcionarioPerfiles;
	}

	public void setFuncionarioPerfiles(List<FuncionarioPerfilDTO> funcionarioPerfiles) {
		this.funcionarioPerfiles = funcionarioPerfiles;
	}
}
