/*
 * Embeddable JPA key of a company code and a short name mapped to NOMBRECORTO, where the
 * short-name setter caps its length. configureColIds registers the company before the name,
 * although the fields are declared in the reverse order.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IcaID extends AbstractaID{
	
	private static final long serialVersionUID = 2992665214916043562L;
	@Column(name="NOMBRECORTO")
	private String  nombreCorto;
	@Column(name="CODIGOCOMPANIA")
	private Integer codigoCompania;
		

	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	
	public String getNombreCorto() {
		return nombreCorto;
	}
	public void setNombreCorto(String nombreCorto) {
		this.nombreCorto = nombreCorto;
		// The name is cut to its first 10 characters, so a 12-character "ABCDEFGHIJKL" is stored
		// as "ABCDEFGHIJ". A null name, or one of 10 characters or fewer, is kept unchanged.
		if(this.nombreCorto != null && this.nombreCorto.length() > 10){
			this.nombreCorto = this.nombreCorto.substring(0,10);
		}

	}
	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(nombreCorto);
        super.collectionToArray();		
	}
	
}
