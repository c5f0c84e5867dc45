/*
 * Serializable key of a company code and a system code. Unlike the other keys it does not extend
 * AbstractaID and has no configureColIds; its only logic is the length cap in setCodigoSistema.
 */
package ec.com.smx.facturacion.dto.id;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SistemaOrigenFacturaID implements Serializable {

	private Integer codigoCompania;

	private String codigoSistema;

	public SistemaOrigenFacturaID() {
	}

	public Integer getCodigoCompania() {
		return this.codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	
	public String getCodigoSistema() {
		return codigoSistema;
	}
	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
		// The code is cut to its first 15 characters, so a 20-character code keeps only its first
		// 15, while null stays null.
		if(this.codigoSistema != null && this.codigoSistema.length() > 15){
			this.codigoSistema = this.codigoSistema.substring(0,15);
		}
	}
}
