package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;


public class DetalleImpuestoID extends AbstractaID{

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = 7728033825692819866L;
	
	private Integer codigoCompania;
	
	private Long codigoDetalleImpuesto;
	
	private Long codigoImpuesto;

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
	 * <b> Obtiene el atributo codigoDetalleImpuesto </b>
	 * @return the codigoDetalleImpuesto
	 */
	public Long getCodigoDetalleImpuesto() {
		return codigoDetalleImpuesto;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoDetalleImpuesto </b>
	 * @param codigoDetalleImpuesto the codigoDetalleImpuesto to set
	 */
	public void setCodigoDetalleImpuesto(Long codigoDetalleImpuesto) {
		this.codigoDetalleImpuesto = codigoDetalleImpuesto;
	}

	/**
	 * 
	 * <b> Obtiene el atributo codigoImpuesto </b>
	 * @return the codigoImpuesto
	 */
	public Long getCodigoImpuesto() {
		return codigoImpuesto;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoImpuesto </b>
	 * @param codigoImpuesto the codigoImpuesto to set
	 */
	public void setCodigoImpuesto(Long codigoImpuesto) {
		this.codigoImpuesto = codigoImpuesto;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
        super.addElement(getCodigoCompania());
        super.addElement(getCodigoDetalleImpuesto());
        super.addElement(getCodigoImpuesto());
        super.collectionToArray();		
	}

}
