/*
 * Embeddable JPA key of a document, made of the company code (CODIGOCOMPANIA) and the document
 * code (CODIGODOCUMENTO). configureColIds resets the parent AbstractaID, registers those two
 * values in that order, then converts them to an array.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DocumentoID extends AbstractaID{

	private static final long serialVersionUID = -5776731596719134212L;

	/**
	 * Public no-argument constructor, which JPA needs to create embeddable instances.
	 */
	public DocumentoID() {
		super();
	}
	 
	@Column(name="CODIGOCOMPANIA")
	private Integer codigoCompania;
		
	@Column(name="CODIGODOCUMENTO")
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
