/* Stand-in for the maker's corporate-data library (corpv2): employees and their security users. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.smx.corporativo.commons.util.CorporativoSequenceBDD;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.FuncionarioDTO;
import ec.com.smx.corpv2.dto.FuncionarioPerfilDTO;
import ec.com.smx.corpv2.dto.FuncionarioPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.dto.id.FuncionarioID;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IFuncionariosGestor;
import ec.com.smx.corpv2.vo.FuncionarioVO;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;

/**
 * Registra funcionarios con su usuario de seguridad (KSSEGTUSER). Los codigos de funcionario y
 * de usuario nuevos salen de las secuencias SECCORPFUNCIONARIO y SECCORPUSUARIO.
 */
public class FuncionariosGestorImpl extends GestorCorporativo implements IFuncionariosGestor {

	private CorporativoSequenceBDD secuencia;
	private PerfilesGestorImpl perfilesGestor;

	@Override
	public void crearActualizarFuncionario(FuncionarioVO funcionarioVO) throws CorporativoException {
		FuncionarioDTO funcionario = funcionarioVO.getBaseDTO();
		if (funcionario == null || funcionario.getId().getCodigoCompania() == null) {
			throw error(funcionarioVO, "El funcionario y su compania son requeridos.");
		}
		PersonaDTO persona = funcionario.getPersonaDTO();
		if (persona != null && persona.getId().getCodigoPersona() != null) {
			funcionario.setCodigoPersona(persona.getId().getCodigoPersona());
			if (funcionarioVO.getPuedeActualizarPersona()) {
				getDataGestor().dynamicUpdate(persona);
			}
		}
		try {
			FuncionarioDTO existente = buscarExistente(funcionario);
			UserDto usuario = funcionario.getUsuarioDTO();
			if (existente == null) {
				if (funcionario.getId().getCodigoFuncionario() == null) {
					funcionario.getId().setCodigoFuncionario(String.valueOf(secuencia.getSequenceValue("SECCORPFUNCIONARIO")));
				}
				if (funcionario.getEstadoFuncionario() == null) {
					funcionario.setEstadoFuncionario(CorporativoConstantes.ESTADO_ACTIVO);
				}
				crearUsuario(funcionarioVO, funcionario, usuario);
				getDataGestor().create(funcionario);
			} else {
				funcionario.getId().setCodigoFuncionario(existente.getId().getCodigoFuncionario());
				if (existente.getUsuarioFuncionario() != null) {
					funcionario.setUsuarioFuncionario(existente.getUsuarioFuncionario());
					if (usuario != null) {
						usuario.setUserId(existente.getUsuarioFuncionario());
						getDataGestor().dynamicUpdate(usuario);
					}
				} else {
					crearUsuario(funcionarioVO, funcionario, usuario);
				}
				getDataGestor().dynamicUpdate(funcionario);
			}
			if (funcionarioVO.getGuardarPerfiles() && funcionario.getFuncionarioPerfiles() != null
					&& Hibernate.isInitialized(funcionario.getFuncionarioPerfiles())) {
				for (FuncionarioPerfilDTO perfil : funcionario.getFuncionarioPerfiles()) {
					String codigoPerfil = perfil.getId().getCodigoPerfil() != null ? perfil.getId().getCodigoPerfil()
							: perfil.getPerfilDTO() != null ? perfil.getPerfilDTO().getId().getProfileId() : null;
					if (codigoPerfil != null) {
						perfilesGestor.asignarPerfil(funcionario, codigoPerfil);
					}
				}
			}
		} catch (RuntimeException e) {
			throw error(funcionarioVO, "No se pudo registrar el funcionario", e);
		}
	}

	/**
	 * El funcionario con el codigo dado o, sin codigo, el funcionario de la persona en la compania.
	 */
	private FuncionarioDTO buscarExistente(FuncionarioDTO funcionario) {
		FuncionarioDTO plantilla = new FuncionarioDTO();
		plantilla.getId().setCodigoCompania(funcionario.getId().getCodigoCompania());
		if (funcionario.getId().getCodigoFuncionario() != null) {
			plantilla.getId().setCodigoFuncionario(funcionario.getId().getCodigoFuncionario());
		} else if (funcionario.getCodigoPersona() != null) {
			plantilla.setCodigoPersona(funcionario.getCodigoPersona());
		} else {
			return null;
		}
		return (FuncionarioDTO) getDataGestor().findUnique(plantilla);
	}

	/**
	 * Crea el usuario del funcionario si trae nombre de usuario; el nombre no debe estar usado.
	 */
	private void crearUsuario(FuncionarioVO funcionarioVO, FuncionarioDTO funcionario, UserDto usuario) {
		if (usuario == null || StringUtils.isEmpty(usuario.getUserName())) {
			return;
		}
		UserDto plantilla = new UserDto();
		plantilla.setUserName(usuario.getUserName());
		if (getDataGestor().findUnique(plantilla) != null) {
			throw error(funcionarioVO, "Ya existe el usuario " + usuario.getUserName() + ".");
		}
		if (usuario.getUserId() == null) {
			usuario.setUserId(String.valueOf(secuencia.getSequenceValue("SECCORPUSUARIO")));
		}
		if (usuario.getUserStatus() == null) {
			usuario.setUserStatus(FrameworkMessages.getString("framework.user.status.enabled"));
		}
		getDataGestor().create(usuario);
		funcionario.setUsuarioFuncionario(usuario.getUserId());
	}

	@Override
	public void registrarFuncionarioPersonaLocalizacion(FuncionarioID id, Long codigoPersona, Long codigoLocalizacion,
			String usuarioRegistro) throws CorporativoException {
		if (id == null || id.getCodigoFuncionario() == null || (codigoPersona == null && codigoLocalizacion == null)) {
			throw new CorporativoException("El funcionario y la persona o localizacion que representa son requeridos.");
		}
		FuncionarioPersonaLocalizacionDTO plantilla = new FuncionarioPersonaLocalizacionDTO();
		plantilla.getId().setCodigoCompania(id.getCodigoCompania());
		plantilla.setCodigoFuncionario(id.getCodigoFuncionario());
		plantilla.setCodigoPersona(codigoPersona);
		plantilla.setCodigoLocalizacion(codigoLocalizacion);
		Collection<FuncionarioPersonaLocalizacionDTO> relaciones = getDataGestor().findObjects(plantilla);
		if (relaciones.isEmpty()) {
			plantilla.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			plantilla.setUserId(usuarioRegistro);
			getDataGestor().create(plantilla);
		}
		for (FuncionarioPersonaLocalizacionDTO relacion : relaciones) {
			if (!CorporativoConstantes.ESTADO_ACTIVO.equals(relacion.getEstado())) {
				relacion.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
				relacion.setUserId(usuarioRegistro);
				getDataGestor().update(relacion);
			}
		}
	}

	@Override
	public void actualizarUsuario(FuncionarioVO funcionarioVO) throws CorporativoException {
		UserDto usuario = funcionarioVO.getBaseDTO() != null ? funcionarioVO.getBaseDTO().getUsuarioDTO() : null;
		if (usuario == null || usuario.getUserId() == null) {
			throw error(funcionarioVO, "El usuario a actualizar es requerido.");
		}
		if (!funcionarioVO.getPuedeActualizarPasswordJarimba()) {
			usuario.setUserRawPassword(null);
			usuario.setUserPasswordEncrypted(null);
		}
		try {
			getDataGestor().dynamicUpdate(usuario);
		} catch (RuntimeException e) {
			throw error(funcionarioVO, "No se pudo actualizar el usuario " + usuario.getUserId(), e);
		}
	}

	public void setSecuencia(CorporativoSequenceBDD secuencia) {
		this.secuencia = secuencia;
	}

	public void setPerfilesGestor(PerfilesGestorImpl perfilesGestor) {
		this.perfilesGestor = perfilesGestor;
	}
}
