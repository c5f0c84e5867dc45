/*
 * Pairs two ReporteClienteDTO values, a current one and a previous one, in a serializable holder.
 * Both fields are public, so callers can reach them directly as well as through the accessors.
 */
package ec.com.smx.facturacion.estructura;

import ec.com.smx.facturacion.dto.ReporteClienteDTO;

import java.io.Serializable;

public class ReportePerchaEST implements Serializable{

	private static final long serialVersionUID = -7207245799248162217L;
	public ReporteClienteDTO actual;
	public ReporteClienteDTO anterior;
	
	public ReporteClienteDTO getActual() {
		return actual;
	}
	public void setActual(ReporteClienteDTO actual) {
		this.actual = actual;
	}
	public ReporteClienteDTO getAnterior() {
		return anterior;
	}
	public void setAnterior(ReporteClienteDTO anterior) {
		this.anterior = anterior;
	}
	
}
