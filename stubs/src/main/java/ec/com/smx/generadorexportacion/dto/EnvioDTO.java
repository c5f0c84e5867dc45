/* Stand-in for the maker's export generator library (generadorexportacion): one sending of data in a format. */
package ec.com.smx.generadorexportacion.dto;

import ec.com.smx.generadorexportacion.dto.id.FormatoID;

import java.io.Serializable;
import java.util.Date;

/**
 * Envio de datos en un formato de exportacion. El servicio se crea con new (sin contexto ni base), por lo que
 * los envios en curso se guardan en memoria y no en una tabla.
 */
public class EnvioDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private FormatoID formatoID;
	private String usuario;
	private Date fechaInicio;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public FormatoID getFormatoID() {
		return formatoID;
	}

	public void setFormatoID(FormatoID formatoID) {
		this.formatoID = formatoID;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
}
