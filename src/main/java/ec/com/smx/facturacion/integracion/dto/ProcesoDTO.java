package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;

/**
 * Informacion de control del proceso de integracion (ControlProceso): se recibe con el mensaje
 * y se devuelve, con el resultado, en la respuesta.
 * 
 */
public class ProcesoDTO implements Serializable {

	/**
	 * Codigo de la compania.
	 */
	private Integer codigoCompania;
	
	/**
	 * Codigo del proceso que identifica el mensaje.
	 */
	private String proceso;
	
	/**
	 * Resultado del proceso (PROCESADO / NOPROCESADO).
	 */
	private String resultado;
	
	/**
	 * Codigo del sistema.
	 */
	private String codigoSistema;
	
	/**
	 * Codigo del servicio.
	 */
	private String codigoServicio;
	
	/**
	 * Fecha y hora del proceso.
	 */
	private String fechaHora;
	
	/**
	 * Errores encontrados en el proceso.
	 */
	private String error;
	
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	public String getProceso() {
		return proceso;
	}
	public void setProceso(String proceso) {
		this.proceso = proceso;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public String getCodigoSistema() {
		return codigoSistema;
	}
	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}
	public String getCodigoServicio() {
		return codigoServicio;
	}
	public void setCodigoServicio(String codigoServicio) {
		this.codigoServicio = codigoServicio;
	}
	public String getFechaHora() {
		return fechaHora;
	}
	public void setFechaHora(String fechaHora) {
		this.fechaHora = fechaHora;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
