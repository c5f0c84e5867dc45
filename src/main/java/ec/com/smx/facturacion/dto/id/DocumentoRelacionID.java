/*
 * Three-part key made of company, origin code and relation code, held without JPA annotations.
 * Setters store values as given, and configureColIds registers all three with the parent
 * AbstractaID in the order company, origin, relation.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DocumentoRelacionID extends AbstractaID {

	private static final long serialVersionUID = 7694509529854658251L;
	
	private  Integer codigoCompania;
	private  Long codigoOrigen;
	private  Long codigoRelacion;
	
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}


	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}


	public Long getCodigoOrigen() {
		return codigoOrigen;
	}


	public void setCodigoOrigen(Long codigoOrigen) {
		this.codigoOrigen = codigoOrigen;
	}


	public Long getCodigoRelacion() {
		return codigoRelacion;
	}


	public void setCodigoRelacion(Long codigoRelacion) {
		this.codigoRelacion = codigoRelacion;
	}


	@Override
	public void configureColIds() {
		// The parent only receives what is added here before collectionToArray, so any new key
		// field needs its own addElement call in this sequence.
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoOrigen);
		super.addElement(codigoRelacion);
        super.collectionToArray();		
	}

}
