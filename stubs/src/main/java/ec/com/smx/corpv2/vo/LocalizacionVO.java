/* Stand-in for the maker's corporate-data library (corpv2): company location for registration. */
package ec.com.smx.corpv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;

/**
 * Localizacion a registrar o actualizar (con sus contactos relacionados en la lista de la
 * localizacion), con los mensajes de error del proceso.
 */
public class LocalizacionVO extends BaseVO<LocalizacionDTO> {

	private static final long serialVersionUID = 1L;

	/** Si el registro se replica al sistema MAX (no hay tal sistema aqui: solo se conserva). */
	private Boolean integracionMAX;

	public LocalizacionVO() {
	}

	public LocalizacionVO(LocalizacionDTO localizacion) {
		super(localizacion);
	}

	public Boolean getIntegracionMAX() {
		return integracionMAX;
	}

	public void setIntegracionMAX(Boolean integracionMAX) {
		this.integracionMAX = integracionMAX;
	}
}
