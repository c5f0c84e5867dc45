/*
 * Key of a company code and a parameter code, both Integer and without JPA annotations. The
 * setters store values unchanged, and configureColIds passes the company code, then the parameter
 * code, to the parent AbstractaID between the reset and the array conversion.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class ParametroID extends AbstractaID{

	private static final long serialVersionUID = -3654153398423613743L;

	private  Integer codigoCompania;
	private  Integer codigoParametro;
	
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}


	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}


	public Integer getCodigoParametro() {
		return codigoParametro;
	}


	public void setCodigoParametro(Integer codigoParametro) {
		this.codigoParametro = codigoParametro;
	}


	@Override
	public void configureColIds() {
        super.resetCollection();
        super.addElement(codigoCompania);
        super.addElement(codigoParametro);
        super.collectionToArray();
	}
}
