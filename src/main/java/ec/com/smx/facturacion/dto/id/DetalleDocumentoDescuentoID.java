/*
 * Five-part key of company, detail, discount, state and document codes, all boxed Long or Integer,
 * with no JPA annotations. The setters only store their values. configureColIds is the one place
 * that fixes the sequence in which the parts reach AbstractaID.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DetalleDocumentoDescuentoID extends AbstractaID {
	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = -1073330469817138113L;

	private Integer codigoCompania;

	private Long codigoDetalle;

	private Long codigoDescuento;

	private Long codigoEstado;
	
	private Long codigoDocumento;

	public Integer getCodigoCompania() {
		return this.codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoDetalle() {
		return this.codigoDetalle;
	}

	public void setCodigoDetalle(Long codigoDetalle) {
		this.codigoDetalle = codigoDetalle;
	}

	public Long getCodigoDescuento() {
		return this.codigoDescuento;
	}

	public void setCodigoDescuento(Long codigoDescuento) {
		this.codigoDescuento = codigoDescuento;
	}

	public Long getCodigoEstado() {
		return this.codigoEstado;
	}

	public void setCodigoEstado(Long codigoEstado) {
		this.codigoEstado = codigoEstado;
	}

	public Long getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	/**
	 * The order is company, discount, detail, state, document. This differs from the declaration
	 * order, where detail comes before discount. Any code that relies on the superclass sequence
	 * depends on this exact order, and null parts are added just as they are.
	 */
	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(this.codigoCompania);
		super.addElement(this.codigoDescuento);
		super.addElement(this.codigoDetalle);
		super.addElement(this.codigoEstado);
		super.addElement(this.codigoDocumento);
		super.collectionToArray();
	}

}
