package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DetalleConceptoPrecioID extends AbstractaID{

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = -507444768654774662L;

	private Integer codigoCompania;
	
	private Long codigoConcepto;
	
	private Long codigoDetallePrecio;

	/**
	 * 
	 * Método para clonar contenido de DetalleConceptoPrecioID<br/>
	 *
	 * @return copia del identificador
	 */
	@Override
	public DetalleConceptoPrecioID clone() {
		DetalleConceptoPrecioID clon = new  DetalleConceptoPrecioID();
		clon.codigoCompania=codigoCompania;
		clon.codigoConcepto=codigoConcepto;
		clon.codigoDetallePrecio=codigoDetallePrecio;
		return clon;
	}
	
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
	 * <b> Obtiene el atributo codigoConcepto </b>
	 * @return the codigoConcepto
	 */
	public Long getCodigoConcepto() {
		return codigoConcepto;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoConcepto </b>
	 * @param codigoConcepto the codigoConcepto to set
	 */
	public void setCodigoConcepto(Long codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}

	/**
	 * 
	 * <b> Obtiene el atributo codigoDetallePrecio </b>
	 * @return the codigoDetallePrecio
	 */
	public Long getCodigoDetallePrecio() {
		return codigoDetallePrecio;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoDetallePrecio </b>
	 * @param codigoDetallePrecio the codigoDetallePrecio to set
	 */
	public void setCodigoDetallePrecio(Long codigoDetallePrecio) {
		this.codigoDetallePrecio = codigoDetallePrecio;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
        super.addElement(getCodigoCompania());
        super.addElement(getCodigoConcepto());
        super.addElement(getCodigoDetallePrecio());
        super.collectionToArray();
		
	}
	

}
