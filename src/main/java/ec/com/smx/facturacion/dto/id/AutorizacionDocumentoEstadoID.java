/*
 * Three-part key of company, document-state and authorization codes, built on the AbstractaID
 * imported from the jde package. Only the authorization setter alters its input. configureColIds
 * passes the current values to the superclass in declaration order.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.jde.facturacion.commons.dto.id.AbstractaID;

public class AutorizacionDocumentoEstadoID extends AbstractaID {
	
	/**
	 * Variable de serialización
	 */
	private static final long serialVersionUID = 3234008366643903763L;

	private Integer codigoCompania;
	
	private Long codigoDocEstado;
	
	private String codigoAutorizacion;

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

	public String getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	/**
	 * Cuts the code to 20 characters after storing it. For example, a 23-character code keeps its
	 * first 20 and null stays null.
	 */
	public void setCodigoAutorizacion(String codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
		if(this.codigoAutorizacion!=null && this.codigoAutorizacion.length()>20){
			this.codigoAutorizacion = this.codigoAutorizacion.substring(0, 20);
		}
	}

	public void configureColIds() {
		 super.resetCollection();
		 super.addElement(codigoCompania);
		 super.addElement(codigoDocEstado);
		 super.addElement(codigoAutorizacion);
		 super.collectionToArray();
		
	}

}
