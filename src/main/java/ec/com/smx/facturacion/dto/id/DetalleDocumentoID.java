package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad DetalleDocumento
 * </b>
 */
@Embeddable
public class DetalleDocumentoID extends AbstractaID {

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = -812737812965136246L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;
	
	@Column(name = "CODIGODETALLE")
	private Long codigoDetalle;

	@Column(name = "CODIGODOCUMENTO")
	private Long codigoDocumento;
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public void configureColIds() {
	     super.resetCollection();
	     super.addElement(codigoCompania);
	     super.addElement(codigoDetalle);
	     super.addElement(codigoDocumento);
	     super.collectionToArray();	
	}
	
	/**
	 * 
	 * <b> Obtiene el atributo codigoDetalle</b>
	 * @return the codigoDetalle
	 */
	public Long getCodigoDetalle() {
		return codigoDetalle;
	}

	/**
	 * <b> Guarda el atributo codigoDetalle</b>
	 * @param codigoDetalle the codigoDetalle to set
	 */
	public void setCodigoDetalle(Long codigoDetalle) {
		this.codigoDetalle = codigoDetalle;
	}

	public Long getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	
}
