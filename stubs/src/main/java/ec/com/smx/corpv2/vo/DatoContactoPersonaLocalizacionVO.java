/* Stand-in for the maker's corporate-data library (corpv2): contact record with its previous version. */
package ec.com.smx.corpv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;

/**
 * Dato de contacto con su version anterior (para la auditoria de cambios) y el usuario que lo
 * modifica.
 */
public class DatoContactoPersonaLocalizacionVO extends BaseVO<DatoContactoPersonaLocalizacionDTO> {

	private static final long serialVersionUID = 1L;

	private DatoContactoPersonaLocalizacionDTO baseDTOAnterior;
	private String userId;

	public DatoContactoPersonaLocalizacionVO() {
	}

	public DatoContactoPersonaLocalizacionVO(DatoContactoPersonaLocalizacionDTO datoContacto) {
		super(datoContacto);
	}

	public DatoContactoPersonaLocalizacionDTO getBaseDTOAnterior() {
		return baseDTOAnterior;
	}

	public void setBaseDTOAnterior(DatoContactoPersonaLocalizacionDTO baseDTOAnterior) {
		this.baseDTOAnterior = baseDTOAnterior;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
