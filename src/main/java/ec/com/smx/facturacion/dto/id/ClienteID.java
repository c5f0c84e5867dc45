package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad Cliente
 * </b>
 */
@Embeddable
public class ClienteID extends AbstractaID {

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = 6508983219614863187L;
	
	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOCLIENTE")
	private Long codigoCliente;
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(Long codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoCliente);
		super.collectionToArray();	
	}

}
