/*
 * Embeddable JPA key of a tax, mapped to CODIGOCOMPANIA and CODIGOIMPUESTO, with plain getters and
 * setters. configureColIds registers both values with the parent AbstractaID.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ImpuestoID extends AbstractaID 
{
	private static final long serialVersionUID = 3486661944287125739L;

	@Column(name="CODIGOCOMPANIA")
	private Integer codigoCompania;
	@Column(name="CODIGOIMPUESTO")
	private Long codigoImpuesto;
	
	public Integer getCodigoCompania()
	{
		return this.codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) 
	{
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoImpuesto() {
		return codigoImpuesto;
	}

	public void setCodigoImpuesto(Long codigoImpuesto) {
		this.codigoImpuesto = codigoImpuesto;
	}

	@Override
	public void configureColIds() 
	{
		// Here the tax code is added before the company code, the reverse of the other keys in
		// this package, so the company code is the second value the parent receives.
		super.resetCollection();
		super.addElement(codigoImpuesto);
		super.addElement(codigoCompania);
        super.collectionToArray();		
	}

}
