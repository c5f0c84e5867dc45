/* Stand-in for the maker's corporate-data library (corpv2): company-client entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.EmpresaID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Empresa cliente (identificada por su RUC) con sus localizaciones.
 */
@Entity
@Table(name = "SSEMPTEMPRESA")
public class EmpresaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private EmpresaID id = new EmpresaID();

	private String numeroRuc;

	private String razonSocialEmpresa;

	private String nombreComercialEmpresa;

	private String nombreCortoEmpresa;

	private String actividadEmpresa;

	private String estadoEmpresa;

	private String observacionesEmpresa;

	private String origenDato;

	private Integer origenDatoTIC;

	private String valorTipoDocumento;

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "empresaDTO")
	private List<LocalizacionDTO> localizaciones;

	public EmpresaID getId() {
		return id;
	}

	public void setId(EmpresaID id) {
		this.id = id;
	}

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
	}

	public String getRazonSocialEmpresa() {
		return razonSocialEmpresa;
	}

	public void setRazonSocialEmpresa(String razonSocialEmpresa) {
		this.razonSocialEmpresa = razonSocialEmpresa;
	}

	public String getNombreComercialEmpresa() {
		return nombreComercialEmpresa;
	}

	public void setNombreComercialEmpresa(String nombreComercialEmpresa) {
		this.nombreComercialEmpresa = nombreComercialEmpresa;
	}

	public String getNombreCortoEmpresa() {
		return nombreCortoEmpresa;
	}

	public void setNombreCortoEmpresa(String nombreCortoEmpresa) {
		this.nombreCortoEmpresa = nombreCortoEmpresa;
	}

	public String getActividadEmpresa() {
		return actividadEmpresa;
	}

	public void setActividadEmpresa(String actividadEmpresa) {
		this.actividadEmpresa = actividadEmpresa;
	}

	public String getEstadoEmpresa() {
		return estadoEmpresa;
	}

	public void setEstadoEmpresa(String estadoEmpresa) {
		this.estadoEmpresa = estadoEmpresa;
	}

	public String getObservacionesEmpresa() {
		return observacionesEmpresa;
	}

	public void setObservacionesEmpresa(String observacionesEmpresa) {
		this.observacionesEmpresa = observacionesEmpresa;
	}

	public String getOrigenDato() {
		return origenDato;
	}

	public void setOrigenDato(String origenDato) {
		this.origenDato = origenDato;
	}

	public Integer getOrigenDatoTIC() {
		return origenDatoTIC;
	}

	public void setOrigenDatoTIC(Integer origenDatoTIC) {
		this.origenDatoTIC = origenDatoTIC;
	}

	public String getValorTipoDocumento() {
		return valorTipoDocumento;
	}

	public void setValorTipoDocumento(String valorTipoDocumento) {
		this.valorTipoDocumento = valorTipoDocumento;
	}

	public List<LocalizacionDTO> getLocalizaciones() {
		return localizaciones;
	}

	public void setLocalizaciones(Collection<LocalizacionDTO> localizaciones) {
		this.localizaciones = localizaciones == null || localizaciones instanceof List
				? (List<LocalizacionDTO>) localizaciones : new ArrayList<LocalizacionDTO>(localizaciones);
	}
}
