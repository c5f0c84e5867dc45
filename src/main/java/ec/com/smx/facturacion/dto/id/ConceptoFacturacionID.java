package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad ConceptoFacturacion
 * </b>
 */
@Embeddable
public class ConceptoFacturacionID extends AbstractaID {

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = 6839806313126360317L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;
	
	@Column(name = "CODIGOCONCEPTO")
	private Long codigoConcepto;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoConcepto() {
		return codigoConcepto;
	}

	public void setCodigoConcepto(Long codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoConcepto);
		super.collectionToArray();	
	}
	
	
}
