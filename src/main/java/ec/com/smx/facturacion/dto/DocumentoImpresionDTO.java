/*
 * Carries a document code together with how many times it was printed, as a plain serializable
 * pair with no checks, so either value may be null.
 */
package ec.com.smx.facturacion.dto;

import java.io.Serializable;

public class DocumentoImpresionDTO implements Serializable {
	
	private static final long serialVersionUID = -4148042859760700012L;
	private Long codigoDocumento;
	private Long numeroImpresiones;
	
	public Long getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	public Long getNumeroImpresiones() {
		return numeroImpresiones;
	}
	public void setNumeroImpresiones(Long numeroImpresiones) {
		this.numeroImpresiones = numeroImpresiones;
	}
	
}
