/*
 * Embeddable JPA key of a state, mapped to CODIGOCOMPANIA and CODIGOESTADO. Getters and setters
 * keep values as given, and configureColIds passes the company code, then the state code, to the
 * parent AbstractaID after resetting it and before the array conversion.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class EstadoID extends AbstractaID{

	private static final long serialVersionUID = -5531189674350571617L;
	
	@Column(name="CODIGOCOMPANIA")
	private Integer codigoCompania;
	@Column(name="CODIGOESTADO")
	private Long codigoEstado;
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	public Long getCodigoEstado() {
		return codigoEstado;
	}
	public void setCodigoEstado(Long codigoEstado) {
		this.codigoEstado = codigoEstado;
	}
	
	@Override
	public void configureColIds() {
        // Fields that were never set are passed on as null, with no check.
        super.resetCollection();
        super.addElement(codigoCompania);
        super.addElement(codigoEstado);
        super.collectionToArray();
		
	}
}
