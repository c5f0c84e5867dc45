package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DescuentoID extends AbstractaID{

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = 7599035234010447827L;
	
	private Integer codigoCompania;
	
	private Long codigoDescuento;

	/**
	 * 
	 * <b> Obtiene el atributo codigoCompania </b>
	 * @return the codigoCompania
	 */
	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoCompania </b>
	 * @param codigoCompania the codigoCompania to set
	 */
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	/**
	 * 
	 * <b> Obtiene el atributo codigoDescuento </b>
	 * @return the codigoDescuento
	 */
	public Long getCodigoDescuento() {
		return codigoDescuento;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoDescuento </b>
	 * @param codigoDescuento the codigoDescuento to set
	 */
	public void setCodigoDescuento(Long codigoDescuento) {
		this.codigoDescuento = codigoDescuento;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
        super.addElement(getCodigoDescuento());
        super.addElement(getCodigoCompania());       
        super.collectionToArray();
		
	}
	

}
