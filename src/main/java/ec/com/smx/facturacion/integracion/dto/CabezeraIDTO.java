package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Objeto que encapsula la información de un PROCESO de carga RECEPCIÓN
 * secuencial. (Generalmente es una cabecera-valor)
 * 
 */
@Deprecated
public class CabezeraIDTO<X> implements Serializable {
	/**
	 * Información de control de proceso de importación (Cabecera)
	 */
	private ProcesoDTO controlProceso;
	
	/**
	 * Detalle de la Clase DTO Documento y que cabe destacar, vienen anexas todas las colecciones 
	 * correspondientes al cabezal.
	 */
	private Collection<X> detalle;
	
	
	public ProcesoDTO getControlProceso() {
		return controlProceso;
	}
	public void setControlProceso(ProcesoDTO controlProceso) {
		this.controlProceso = controlProceso;
	}
	public Collection<X> getDetalle() {
		return detalle;
	}
	public void setDetalle(Collection<X> detalle) {
		this.detalle = detalle;
	}		
}
