/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): company entity. */
package ec.com.smx.corporativo.admparamgeneral.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CompaniaID;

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
 * Compania emisora con su clase de contribuyente (valor de catalogo).
 */
@Entity(name = "CorpCompaniaDTO")
@Table(name = "SSPCOTCOMPANIA")
public class CompaniaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private CompaniaID id = new CompaniaID();

	private String nombreCompania;

	private String nombreComercialCompania;

	private String numeroRuc;

	private String direccionMatriz;

	private String telefonoCompania;

	private String resolucionContribuyenteEspecial;

	@Column(name = "CLASECONTRIBUYENTE")
	private String claseContribuyente;

	@Column(name = "CLASECONTRIBUYENTETIC")
	private Integer claseContribuyenteTIC;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CLASECONTRIBUYENTE", referencedColumnName = "CODIGOCATALOGOVALOR", insertable = false, updatable = false),
		@JoinColumn(name = "CLASECONTRIBUYENTETIC", referencedColumnName = "CODIGOCATALOGOTIPO", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private CatalogoValorDTO claseContribuyenteDTO;

	public CompaniaID getId() {
		return id;
	}

	public void setId(CompaniaID id) {
		this.id = id;
	}

	public String getNombreCompania() {
		return nombreCompania;
	}

	public void setNombreCompania(String nombreCompania) {
		this.nombreCompania = nombreCompania;
	}

	public String getNombreComercialCompania() {
		return nombreComercialCompania;
	}

	public void setNombreComercialCompania(String nombreComercialCompania) {
		this.nombreComercialCompania = nombreComercialCompania;
	}

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
	}

	public String getDireccionMatriz() {
		return direccionMatriz;
	}

	public void setDireccionMatriz(String direccionMatriz) {
		this.direccionMatriz = direccionMatriz;
	}

	public String getTelefonoCompania() {
		return telefonoCompania;
	}

	public void setTelefonoCompania(String telefonoCompania) {
		this.telefonoCompania = telefonoCompania;
	}

	public String getResolucionContribuyenteEspecial() {
		return resolucionContribuyenteEspecial;
	}

	public void setResolucionContribuyenteEspecial(String resolucionContribuyenteEspecial) {
		this.resolucionContribuyenteEspecial = resolucionContribuyenteEspecial;
	}

	public String getClaseContribuyente() {
		return claseContribuyente;
	}

	public void setClaseContribuyente(String claseContribuyente) {
		this.claseContribuyente = claseContribuyente;
	}

	public Integer getClaseContribuyenteTIC() {
		return claseContribuyenteTIC;
	}

	public void setClaseContribuyenteTIC(Integer claseContribuyenteTIC) {
		this.claseContribuyenteTIC = claseContribuyenteTIC;
	}

	public CatalogoValorDTO getClaseContribuyenteDTO() {
		return claseContribuyenteDTO;
	}

	public void setClaseContribuyenteDTO(CatalogoValorDTO claseContribuyenteDTO) {
		this.claseContribuyenteDTO = claseContribuyenteDTO;
	}
}
