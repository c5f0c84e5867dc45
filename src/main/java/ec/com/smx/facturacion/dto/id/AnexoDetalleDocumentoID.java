/*
 * Embeddable composite key with four @Column-mapped fields: company, annex, detail and document
 * codes. configureColIds hands these values to the AbstractaID superclass in a fixed order. It
 * reads them when it is called, so any setter called afterwards is not reflected until
 * configureColIds runs again.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad AnexoDetalleDocumento
 * </b>
 */
@Embeddable
public class AnexoDetalleDocumentoID extends AbstractaID {

    /** Variable de serializacion */
	private static final long serialVersionUID = 3918716632268062155L;

	@Column(name = "CODIGOANEXO")
    private Long codigoAnexo;

    @Column(name = "CODIGOCOMPANIA")
    private Integer codigoCompania;
    
    @Column(name = "CODIGODETALLE")
    private Long codigoDetalle; 
    
    @Column(name = "CODIGODOCUMENTO")
    private Long codigoDocumento;
    
    public AnexoDetalleDocumentoID() {
		super();
	}
    
	public Long getCodigoDetalle() {
		return codigoDetalle;
	}
	public void setCodigoDetalle(Long codigoDetalle) {
		this.codigoDetalle = codigoDetalle;
	}
	public Long getCodigoAnexo() {
		return codigoAnexo;
	}
	public void setCodigoAnexo(Long codigoAnexo) {
		this.codigoAnexo = codigoAnexo;
	}
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	
	 /**
	  * Passes the values in the order company, detail, annex, document, which is not the order the
	  * fields are declared in. The superclass keeps the sequence in which it receives them, so
	  * reordering these calls changes it. Null fields are passed through as they are.
	  */
	 @Override
	    public void configureColIds() {
	        super.resetCollection();
	        super.addElement(codigoCompania);
	        super.addElement(codigoDetalle);
	        super.addElement(codigoAnexo);
	        super.addElement(codigoDocumento);
	        super.collectionToArray();
	    }

	public Long getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
}
