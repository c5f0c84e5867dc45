/* Stand-in for the maker's fiscal-audit library (auditoria): user assigned to an emission point (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.UsuarioPuntoEmisionID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Usuario asignado a un punto de emision para un sistema de origen.
 */
@Entity
@Table(name = "AUD_USUARIOPUNTOEMISION")
public class UsuarioPuntoEmisionDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private UsuarioPuntoEmisionID id = new UsuarioPuntoEmisionID();

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "SISTEMAORIGEN")
	private String sistemaOrigen;

	/** Punto de emision asignado. */
	@Transient
	private PuntoEmisionDTO puntoEmision;

	public UsuarioPuntoEmisionID getId() {
		return id;
	}

	public void setId(UsuarioPuntoEmisionID id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getSistemaOrigen() {
		return sistemaOrigen;
	}

	public void setSistemaOrigen(String sistemaOrigen) {
		this.sistemaOrigen = sistemaOrigen;
	}

	public PuntoEmisionDTO getPuntoEmision() {
		return puntoEmision;
	}

	public void setPuntoEmision(PuntoEmisionDTO puntoEmision) {
		this.puntoEmision = puntoEmision;
	}
}
