/*
 * Key of a company code and an interface-document code, kept in plain fields with no JPA
 * annotations. configureColIds gives the parent AbstractaID the company code first and the
 * interface code second, between a reset and the array conversion.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DocumentoInterfazID extends AbstractaID{

	private static final long serialVersionUID = 1858659360013403682L;
	private  Integer codigoCompania;
	private  Long codigoDocInterfaz;
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	public Long getCodigoDocInterfaz() {
		return codigoDocInterfaz;
	}
	public void setCodigoDocInterfaz(Long codigoDocInterfaz) {
		this.codigoDocInterfaz = codigoDocInterfaz;
	}
	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoDocInterfaz);
        super.collectionToArray();		
	}
	
}
