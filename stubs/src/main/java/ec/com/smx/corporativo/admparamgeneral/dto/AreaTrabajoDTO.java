/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): work area entity. */
package ec.com.smx.corporativo.admparamgeneral.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.AreaTrabajoID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Area de trabajo (local, oficina) de la compania; una de ellas es la matriz.
 */
@Entity(name = "CorpAreaTrabajoDTO")
@Table(name = "SSPCOTAREATRABAJO")
public class AreaTrabajoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AreaTrabajoID id = new AreaTrabajoID();

	private String nombreAreaTrabajo;

	private String direccionAreaTrabajo;

	private Boolean esMatriz;

	private String estadoAreaTrabajo;

	@Column(name = "CODIGOCIUDAD")
	private String codigoCiudad;

	@Column(name = "CODIGOESTABLECIMIENTO")
	private String codigoEstablecimiento;

	public AreaTrabajoID getId() {
		return id;
	}

	public void setId(AreaTrabajoID id) {
		this.id = id;
	}

	public String getNombreAreaTrabajo() {
		return nombreAreaTrabajo;
	}

	public void setNombreAreaTrabajo(String nombreAreaTrabajo) {
		this.nombreAreaTrabajo = nombreAreaTrabajo;
	}

	public String getDireccionAreaTrabajo() {
		return direccionAreaTrabajo;
	}

	public void setDireccionAreaTrabajo(String direccionAreaTrabajo) {
		this.direccionAreaTrabajo = direccionAreaTrabajo;
	}

	public Boolean getEsMatriz() {
		return esMatriz;
	}

	public void setEsMatriz(Boolean esMatriz) {
		this.esMatriz = esMatriz;
	}

	public String getEstadoAreaTrabajo() {
		return estadoAreaTrabajo;
	}

	public void setEstadoAreaTrabajo(String estadoAreaTrabajo) {
		this.estadoAreaTrabajo = estadoAreaTrabajo;
	}

	public String getCodigoCiudad() {
		return codigoCiudad;
	}

	public void setCodigoCiudad(String codigoCiudad) {
		this.codigoCiudad = codigoCiudad;
	}
}
