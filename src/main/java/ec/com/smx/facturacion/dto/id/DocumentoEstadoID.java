/*
 * Embeddable JPA key mapped to CODIGOCOMPANIA and CODIGODOCESTADO, holding the same pair of values
 * as DocumentoDescuentoID but with column annotations so an entity can embed it. configureColIds
 * hands the company code, then the state code, to the parent AbstractaID.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DocumentoEstadoID extends AbstractaID{

	private static final long serialVersionUID = 67552475592750903L;
	
	@Column(name="CODIGOCOMPANIA")
	private Integer codigoCompania;
	@Column(name="CODIGODOCESTADO")
	private Long codigoDocEstado;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoDocEstado() {
		return codigoDocEstado;
	}

	public void setCodigoDocEstado(Long codigoDocEstado) {
		this.codigoDocEstado = codigoDocEstado;
	}

	@Override
	public void configureColIds() {
		// Company goes before document state, and each value's position in the parent's array
		// follows this call order.
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoDocEstado);
        super.collectionToArray();
		
	}

	
}
