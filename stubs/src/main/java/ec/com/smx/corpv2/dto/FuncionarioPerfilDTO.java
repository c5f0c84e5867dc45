/* Stand-in for the maker's corporate-data library (corpv2): employee-profile entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.FuncionarioPerfilID;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * Perfil de seguridad asignado a un funcionario.
 */
@Entity
@Table(name = "SSPCOTFUNPER")
public class FuncionarioPerfilDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private FuncionarioPerfilID id = new FuncionarioPerfilID();

	private String estado;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
		@JoinColumn(name = "CODIGOFUNCIONARIO", referencedColumnName = "CODIGOFUNCIONARIO", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private FuncionarioDTO funcionarioDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOPERFIL", referencedColumnName = "PROFILEID", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private ProfileDto perfilDTO;

	public FuncionarioPerfilID getId() {
		return id;
	}

	public void setId(FuncionarioPerfilID id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public FuncionarioDTO getFuncionarioDTO() {
		return funcionarioDTO;
	}

	public void setFuncionarioDTO(FuncionarioDTO funcionarioDTO) {
		this.funcionarioDTO = funcionarioDTO;
	}

	public ProfileDto getPerfilDTO() {
		return perfilDTO;
	}

	public void setPerfilDTO(ProfileDto perfilDTO) {
		this.perfilDTO = perfilDTO;
	}
}
