/* Stand-in for the maker's corporate library (corporativo, gestionservicios): company-location entity (same table as the corpv2 location). */
package ec.com.smx.corporativo.gestionservicios.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.LocalizacionID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * Localizacion (matriz o sucursal) de una empresa. Comparte la tabla con la localizacion de
 * corpv2.
 */
@Entity(name = "CorpLocalizacionDTO")
@Table(name = "SSEMPTLOCALIZACION")
public class LocalizacionDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private LocalizacionID id = new LocalizacionID();

	@Column(name = "CODIGOEMPRESA")
	private Long codigoEmpresa;

	private Integer codigoJDE;

	private String descripcionLocalizacion;

	private String direccionLocalizacion;

	private String direccionServicios;

	private String telefonoLocalizacion;

	private String estadoLocalizacion;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
		@JoinColumn(name = "CODIGOEMPRESA", referencedColumnName = "CODIGOEMPRESA", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private EmpresaDTO empresa;

	public LocalizacionID getId() {
		return id;
	}

	public void setId(LocalizacionID id) {
		this.id = id;
	}

	public Long getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(Long codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public Integer getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(Integer codigoJDE) {
		this.codigoJDE = codigoJDE;
	}

	public String getDescripcionLocalizacion() {
		return descripcionLocalizacion;
	}

	public void setDescripcionLocalizacion(String descripcionLocalizacion) {
		this.descripcionLocalizacion = descripcionLocalizacion;
	}

	public String getDireccionLocalizacion() {
		return direccionLocalizacion;
	}

	public void setDireccionLocalizacion(String direccionLocalizacion) {
		this.direccionLocalizacion = direccionLocalizacion;
	}

	public String getDireccionServicios() {
		return direccionServicios;
	}

	public void setDireccionServicios(String direccionServicios) {
		this.direccionServicios = direccionServicios;
	}

	public String getTelefonoLocalizacion() {
		return telefonoLocalizacion;
	}

	public void setTelefonoLocalizacion(String telefonoLocalizacion) {
		this.telefonoLocalizacion = telefonoLocalizacion;
	}

	public String getEstadoLocalizacion() {
		return estadoLocalizacion;
	}

	public void setEstadoLocalizacion(String estadoLocalizacion) {
		this.estadoLocalizacion = estadoLocalizacion;
	}

	public EmpresaDTO getEmpresa() {
		return empresa;
	}

	public void setEmpresa(EmpresaDTO empresa) {
		this.empresa = empresa;
	}
}
