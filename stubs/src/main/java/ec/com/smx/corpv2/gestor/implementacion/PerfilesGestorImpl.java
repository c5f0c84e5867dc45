/* Stand-in for the maker's corporate-data library (corpv2): profiles of the employees. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.CatalogoValorDTO;
import ec.com.smx.corpv2.dto.FuncionarioDTO;
import ec.com.smx.corpv2.dto.FuncionarioPerfilDTO;
import ec.com.smx.corpv2.dto.PerfilCaracteristicaDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IPerfilesGestor;

import java.util.Collection;

/**
 * Asigna perfiles a los funcionarios; un perfil se elige por las caracteristicas (valores de
 * catalogo) que tiene.
 */
public class PerfilesGestorImpl extends GestorCorporativo implements IPerfilesGestor {

	@Override
	public void registrarPerfilesPorCaracteristicas(Collection<CatalogoValorDTO> caracteristicas,
			FuncionarioDTO funcionario) throws CorporativoException {
		for (CatalogoValorDTO caracteristica : caracteristicas) {
			PerfilCaracteristicaDTO plantilla = new PerfilCaracteristicaDTO();
			plantilla.getId().setCodigoCaracteristicaTipo(caracteristica.getId().getCodigoCatalogoTipo());
			plantilla.getId().setCodigoCaracteristica(caracteristica.getId().getCodigoCatalogoValor());
			Collection<PerfilCaracteristicaDTO> perfiles = getDataGestor().findObjects(plantilla);
			if (perfiles.isEmpty()) {
				throw new CorporativoException("No existe un perfil con la caracteristica "
						+ caracteristica.getId().getCodigoCatalogoTipo() + "-" + caracteristica.getId().getCodigoCatalogoValor());
			}
			for (PerfilCaracteristicaDTO perfil : perfiles) {
				asignarPerfil(funcionario, perfil.getId().getProfileId());
			}
		}
	}

	/**
	 * Deja activo el perfil del funcionario (lo crea si no lo tiene).
	 * @param funcionario funcionario registrado
	 * @param codigoPerfil perfil
	 */
	public void asignarPerfil(FuncionarioDTO funcionario, String codigoPerfil) {
		FuncionarioPerfilDTO plantilla = new FuncionarioPerfilDTO();
		plantilla.getId().setCodigoCompania(funcionario.getId().getCodigoCompania());
		plantilla.getId().setCodigoFuncionario(funcionario.getId().getCodigoFuncionario());
		plantilla.getId().setCodigoPerfil(codigoPerfil);
		FuncionarioPerfilDTO existente = (FuncionarioPerfilDTO) getDataGestor().findUnique(plantilla);
		if (existente == null) {
			plantilla.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			plantilla.setUserId(funcionario.getUserId());
			getDataGestor().create(plantilla);
		} else if (!CorporativoConstantes.ESTADO_ACTIVO.equals(existente.getEstado())) {
			existente.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			existente.setUserId(funcionario.getUserId());
			getDataGestor().update(existente);
		}
	}
}
