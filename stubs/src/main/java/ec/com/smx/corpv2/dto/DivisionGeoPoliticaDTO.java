/* Stand-in for the maker's corporate-data library (corpv2): geo-political division entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.DivisionGeoPoliticaID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * Division geopolitica (pais, provincia, ciudad, parroquia) con su division padre y su raiz
 * (pais).
 */
@Entity
@Table(name = "SSPCOTDIVGEOPOL")
public class DivisionGeoPoliticaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private DivisionGeoPoliticaID id = new DivisionGeoPoliticaID();

	private String tipoDivGeoPol;

	private String nombreDivGeoPol;

	@Column(name = "CODIGODIVGEOPOLPADRE")
	private String codigoDivGeoPolPadre;

	@Column(name = "CODIGODIVGEOPOLROOT")
	private String codigoDivGeoPolRoot;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGODIVGEOPOLPADRE", referencedColumnName = "CODIGODIVGEOPOL", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private DivisionGeoPoliticaDTO divisionGeoPoliticaPadreDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGODIVGEOPOLROOT", referencedColumnName = "CODIGODIVGEOPOL", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private DivisionGeoPoliticaDTO divisionGeoPoliticaRaizDTO;

	public DivisionGeoPoliticaID getId() {
		return id;
	}

	public void setId(DivisionGeoPoliticaID id) {
		this.id = id;
	}

	public void setTipoDivGeoPol(String tipoDivGeoPol) {
		this.tipoDivGeoPol = tipoDivGeoPol;
	}

	public String getCodigoDivGeoPolPadre() {
		return codigoDivGeoPolPadre;
	}

	public String getCodigoDivGeoPolRoot() {
		return codigoDivGeoPolRoot;
	}

	public DivisionGeoPoliticaDTO getDivisionGeoPoliticaPadreDTO() {
		return divisionGeoPoliticaPadreDTO;
	}

	public void setDivisionGeoPoliticaPadreDTO(DivisionGeoPoliticaDTO divisionGeoPoliticaPadreDTO) {
		this.divisionGeoPoliticaPadreDTO = divisionGeoPoliticaPadreDTO;
	}

	public DivisionGeoPoliticaDTO getDivisionGeoPoliticaRaizDTO() {
		return divisionGeoPoliticaRaizDTO;
	}

	public void setDivisionGeoPoliticaRaizDTO(DivisionGeoPoliticaDTO divisionGeoPoliticaRaizDTO) {
		this.divisionGeoPoliticaRaizDTO = divisionGeoPoliticaRaizDTO;
	}
}
