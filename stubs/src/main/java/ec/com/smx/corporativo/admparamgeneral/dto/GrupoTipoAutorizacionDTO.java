/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): authorisation group/type entity. */
package ec.com.smx.corporativo.admparamgeneral.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.GrupoTipoAutorizacionID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Combinacion de grupo y tipo de autorizacion a la que pertenece cada autorizacion.
 */
@Entity(name = "CorpGrupoTipoAutorizacionDTO")
@Table(name = "SSPCOTGRUPOTIPOAUTORIZACION")
public class GrupoTipoAutorizacionDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private GrupoTipoAutorizacionID id = new GrupoTipoAutorizacionID();

	private String codigoGrupoAutorizacion;

	private String codigoTipoAutorizacion;

	private String estado;

	public GrupoTipoAutorizacionID getId() {
		return id;
	}

	public void setId(GrupoTipoAutorizacionID id) {
		this.id = id;
	}

	public void setCodigoGrupoAutorizacion(String codigoGrupoAutorizacion) {
		this.codigoGrupoAutorizacion = codigoGrupoAutorizacion;
	}

	public void setCodigoTipoAutorizacion(String codigoTipoAutorizacion) {
		this.codigoTipoAutorizacion = codigoTipoAutorizacion;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
