/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): authorisation entity. */
package ec.com.smx.corporativo.admparamgeneral.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.AutorizacionID;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Autorizacion de una operacion: se crea activa dentro de un grupo-tipo de autorizacion y se
 * desactiva al usarse.
 */
@Entity(name = "CorpAutorizacionDTO")
@Table(name = "SSPCOTAUTORIZACION")
public class AutorizacionDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AutorizacionID id = new AutorizacionID();

	private String estado;

	private Timestamp fechaCreacionAutorizacion;

	private Timestamp fechaUsoAutorizacion;

	private String idUsuarioCreacionAutorizacion;

	private String idUsuarioUsoAutorizacion;

	private String observacionAutorizacion;

	@Column(name = "SECUENCIALGRUPOTIPOAUTORIZACION")
	private Long secuencialGrupoTipoAutorizacion;

	public AutorizacionID getId() {
		return id;
	}

	public void setId(AutorizacionID id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Timestamp getFechaCreacionAutorizacion() {
		return fechaCreacionAutorizacion;
	}

	public void setFechaCreacionAutorizacion(Timestamp fechaCreacionAutorizacion) {
		this.fechaCreacionAutorizacion = fechaCreacionAutorizacion;
	}

	public Timestamp getFechaUsoAutorizacion() {
		return fechaUsoAutorizacion;
	}

	public void setFechaUsoAutorizacion(Timestamp fechaUsoAutorizacion) {
		this.fechaUsoAutorizacion = fechaUsoAutorizacion;
	}

	public String getIdUsuarioCreacionAutorizacion() {
		return idUsuarioCreacionAutorizacion;
	}

	public void setIdUsuarioCreacionAutorizacion(String idUsuarioCreacionAutorizacion) {
		this.idUsuarioCreacionAutorizacion = idUsuarioCreacionAutorizacion;
	}

	public String getIdUsuarioUsoAutorizacion() {
		return idUsuarioUsoAutorizacion;
	}

	public void setIdUsuarioUsoAutorizacion(String idUsuarioUsoAutorizacion) {
		this.idUsuarioUsoAutorizacion = idUsuarioUsoAutorizacion;
	}

	public void setObservacionAutorizacion(String observacionAutorizacion) {
		this.observacionAutorizacion = observacionAutorizacion;
	}

	public Long getSecuencialGrupoTipoAutorizacion() {
		return secuencialGrupoTipoAutorizacion;
	}

	public void setSecuencialGrupoTipoAutorizacion(Long secuencialGrupoTipoAutorizacion) {
		this.secuencialGrupoTipoAutorizacion = secuencialGrupoTipoAutorizacion;
	}
}
