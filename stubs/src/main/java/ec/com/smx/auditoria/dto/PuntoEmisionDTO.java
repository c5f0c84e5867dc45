/* Stand-in for the maker's fiscal-audit library (auditoria): emission point of a work area (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.PuntoEmisionID;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Punto de emision de documentos de un area de trabajo.
 */
@Entity
@Table(name = "AUD_PUNTOEMISION")
public class PuntoEmisionDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private PuntoEmisionID id = new PuntoEmisionID();

	@Column(name = "ESTADO")
	private String estado;

	/** Tipo de comprobante que emite el punto (electronico o preimpreso). */
	@Column(name = "COMPROBANTEELECTRONICO")
	private String comprobanteElectronico;

	/** Fecha de emision a usar en lugar de la actual, si existe. */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHAALTERNAEMISION")
	private Date fechaAlternaEmision;

	/** Area de trabajo del punto de emision. */
	@Transient
	private AreaTrabajoDTO areaTrabajo;

	public PuntoEmisionID getId() {
		return id;
	}

	public void setId(PuntoEmisionID id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getComprobanteElectronico() {
		return comprobanteElectronico;
	}

	public void setComprobanteElectronico(String comprobanteElectronico) {
		this.comprobanteElectronico = comprobanteElectronico;
	}

	public Date getFechaAlternaEmision() {
		return fechaAlternaEmision;
	}

	public AreaTrabajoDTO getAreaTrabajo() {
		return areaTrabajo;
	}

	public void setAreaTrabajo(AreaTrabajoDTO areaTrabajo) {
		this.areaTrabajo = areaTrabajo;
	}
}
