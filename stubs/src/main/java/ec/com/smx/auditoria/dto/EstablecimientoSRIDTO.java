/* Stand-in for the maker's fiscal-audit library (auditoria): SRI establishment of a work area (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.EstablecimientoSRIID;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Establecimiento registrado en el SRI para un area de trabajo.
 */
@Entity
@Table(name = "AUD_ESTABLECIMIENTOSRI")
public class EstablecimientoSRIDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private EstablecimientoSRIID id = new EstablecimientoSRIID();

	/** Numero de establecimiento (las tres primeras cifras del numero de documento). */
	@Column(name = "CODIGOINTERNOSRI")
	private Integer codigoInternoSRI;

	@Column(name = "ESACTIVO")
	private String esActivo;

	@Column(name = "SYSTEMIDPROPIETARIO")
	private String systemIdPropietario;

	/** Area de trabajo del establecimiento. */
	@Transient
	private AreaTrabajoDTO areaTrabajo;

	public EstablecimientoSRIID getId() {
		return id;
	}

	public void setId(EstablecimientoSRIID id) {
		this.id = id;
	}

	public Integer getCodigoInternoSRI() {
		return codigoInternoSRI;
	}

	public void setCodigoInternoSRI(Integer codigoInternoSRI) {
		this.codigoInternoSRI = codigoInternoSRI;
	}

	public void setEsActivo(String esActivo) {
		this.esActivo = esActivo;
	}

	public void setSystemIdPropietario(String systemIdPropietario) {
		this.systemIdPropietario = systemIdPropietario;
	}

	public AreaTrabajoDTO getAreaTrabajo() {
		return areaTrabajo;
	}

	public void setAreaTrabajo(AreaTrabajoDTO areaTrabajo) {
		this.areaTrabajo = areaTrabajo;
	}
}
