/* Stand-in for the maker's export generator library (generadorexportacion): id of an export format. */
package ec.com.smx.generadorexportacion.dto.id;

import java.io.Serializable;

/**
 * Identificador de un formato de exportacion: compania, sistema y codigo del formato.
 */
public class FormatoID implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codigoCompania;
	private String codigoSistema;
	private String codigoFormato;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}

	public String getCodigoFormato() {
		return codigoFormato;
	}

	public void setCodigoFormato(String codigoFormato) {
		this.codigoFormato = codigoFormato;
	}
}
