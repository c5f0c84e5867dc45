/* Stand-in for the maker's corporate-data library (corpv2): company-location entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.LocalizacionID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.ForeignKey;

/**
 * Localizacion (matriz o sucursal) de una empresa. La lista de datos de contacto relacionados solo
 * lleva los contactos que se registran junto con la localizacion.
 */
@Entity
@Table(name = "SSEMPTLOCALIZACION")
public class LocalizacionDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private LocalizacionID id = new LocalizacionID();

	@Column(name = "CODIGOEMPRESA")
	private Long codigoEmpresa;

	private Integer codigoJDE;

	private String tipoLocalizacion;

	private String descripcionLocalizacion;

	private String direccionLocalizacion;

	private String direccionServicios;

	private String telefonoLocalizacion;

	private String telefonoOtros;

	private String faxLocalizacion;

	private String emailLocalizacion;

	private String esAfiliadoSupermaxi;

	private String actividadLocalizacion;

	private String estadoLocalizacion;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
		@JoinColumn(name = "CODIGOEMPRESA", referencedColumnName = "CODIGOEMPRESA", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private EmpresaDTO empresaDTO;

	@Transient
	private List<DatoContactoPersonaLocalizacionDTO> listaDatosContactoRelacionados;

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

	public String getTipoLocalizacion() {
		return tipoLocalizacion;
	}

	public void setTipoLocalizacion(String tipoLocalizacion) {
		this.tipoLocalizacion = tipoLocalizacion;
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

	public String getTelefonoOtros() {
		return telefonoOtros;
	}

	public void setTelefonoOtros(String telefonoOtros) {
		this.telefonoOtros = telefonoOtros;
	}

	public String getFaxLocalizacion() {
		return faxLocalizacion;
	}

	public void setFaxLocalizacion(String faxLocalizacion) {
		this.faxLocalizacion = faxLocalizacion;
	}

	public String getEmailLocalizacion() {
		return emailLocalizacion;
	}

	public void setEmailLocalizacion(String emailLocalizacion) {
		this.emailLocalizacion = emailLocalizacion;
	}

	public String getEsAfiliadoSupermaxi() {
		return esAfiliadoSupermaxi;
	}

	public void setEsAfiliadoSupermaxi(String esAfiliadoSupermaxi) {
		this.esAfiliadoSupermaxi = esAfiliadoSupermaxi;
	}

	public void setActividadLocalizacion(String actividadLocalizacion) {
		this.actividadLocalizacion = actividadLocalizacion;
	}

	public String getEstadoLocalizacion() {
		return estadoLocalizacion;
	}

	public void setEstadoLocalizacion(String estadoLocalizacion) {
		this.estadoLocalizacion = estadoLocalizacion;
	}

	public EmpresaDTO getEmpresaDTO() {
		return empresaDTO;
	}

	public void setEmpresaDTO(EmpresaDTO empresaDTO) {
		this.empresaDTO = empresaDTO;
	}

	public List<DatoContactoPersonaLocalizacionDTO> getListaDatosContactoRelacionados() {
		return listaDatosContactoRelacionados;
	}

	public void setListaDatosContactoRelacionados(Collection<DatoContactoPersonaLocalizacionDTO> lista) {
		this.listaDatosContactoRelacionados = lista == null || lista instanceof List
				? (List<DatoContactoPersonaLocalizacionDTO>) lista : new ArrayList<DatoContactoPersonaLocalizacionDTO>(lista);
	}
}
