/* Stand-in for the maker's corporate-data library (corpv2): company for registration. */
package ec.com.smx.corpv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.corpv2.dto.EmpresaDTO;

/**
 * Empresa a registrar o actualizar, con los mensajes de error del proceso.
 */
public class EmpresaVO extends BaseVO<EmpresaDTO> {

	private static final long serialVersionUID = 1L;

	public EmpresaVO() {
	}

	public EmpresaVO(EmpresaDTO empresa) {
		super(empresa);
	}
}
