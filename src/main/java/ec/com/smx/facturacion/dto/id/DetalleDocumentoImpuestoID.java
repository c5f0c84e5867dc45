package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DetalleDocumentoImpuestoID extends AbstractaID{

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = 7907711550639668507L;
	
	private Integer codigoCompania;
	
	private Long codigoImpuesto;
	
	private Long codigoEstado;
	
	private Long codigoDetalle;
	
	private Long codigoDocumento;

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

	/**
	 * 
	 * <b> Obtiene el atributo codigoEstado </b>
	 * @return the codigoEstado
	 */
	public Long getCodigoEstado() {
		return codigoEstado;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoEstado </b>
	 * @param codigoEstado the codigoEstado to set
	 */
	public void setCodigoEstado(Long codigoEstado) {
		this.codigoEstado = codigoEstado;
	}

	/**
	 * 
	 * <b> Obtiene el atributo codigoDocumento </b>
	 * @return the codigoDocumento
	 */
	public Long getCodigoDocumento() {
		return codigoDocumento;
	}

	/**
	 * 
	 * <b> Guarda el atributo codigoDocumento </b>
	 * @param codigoDocumento the codigoDocumento to set
	 */
	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
        super.addElement(getCodigoCompania());
        super.addElement(getCodigoImpuesto());
        super.addElement(getCodigoDetalle());
        super.addElement(getCodigoEstado());
        super.addElement(getCodigoDocumento());
        super.collectionToArray();
		
	}

	/**
	 * 
	 * <b> Obtiene el attributo codigoDetalle</b>
	 * @return the codigoDetalle
	 */
	public Long getCodigoDetalle() {
		return codigoDetalle;
	}

	/**
	 * 
	 * <b> Guarda el attributo codigoDetalle</b>
	 * @param codigoDetalle the codigoDetalle to set
	 */
	public void setCodigoDetalle(Long codigoDetalle) {
		this.codigoDetalle = codigoDetalle;
	}
	

}
