/*
 * Two-part key of company and document codes, with no JPA annotations in this class.
 * configureColIds resets the superclass collection, adds the company code and then the document
 * code, and converts the collection. It has to be called again after either setter changes a
 * value.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

/**
 * Permite mapear los campos ID para la entidad Calendarizacion
 * 
 */
public class CalendarizacionID extends AbstractaID {

	/** Variable de serializacion */
    private static final long serialVersionUID = 1L;

  
    private Integer codigoCompania;
    private Long codigoDocumento;
    
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	public Long getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	
	@Override
	public void configureColIds() {
		 super.resetCollection();
		 super.addElement(codigoCompania);
		 super.addElement(codigoDocumento);
	     super.collectionToArray();
		
	}
    
}
