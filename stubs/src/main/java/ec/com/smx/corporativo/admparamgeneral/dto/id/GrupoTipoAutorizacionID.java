/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): key of an authorisation group/type. */
package ec.com.smx.corporativo.admparamgeneral.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del grupo-tipo de autorizacion.
 */
@Embeddable
public class GrupoTipoAutorizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SECUENCIALGRUPOTIPOAUTORIZACION")
	private Long secuencialGrupoTipoAutorizacion;

	public Long getSecuencialGrupoTipoAutorizacion() {
		return secuencialGrupoTipoAutorizacion;
	}

	public void setSecuencialGrupoTipoAutorizacion(Long secuencialGrupoTipoAutorizacion) {
		this.secuencialGrupoTipoAutorizacion = secuencialGrupoTipoAutorizacion;
	}

	@Override
	public boolean equals(Object otro) {
		if (!(otro instanceof GrupoTipoAutorizacionID)) {
			return false;
		}
		GrupoTipoAutorizacionID id = (GrupoTipoAutorizacionID) otro;
		return Objects.equals(secuencialGrupoTipoAutorizacion, id.secuencialGrupoTipoAutorizacion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(secuencialGrupoTipoAutorizacion);
	}
}
