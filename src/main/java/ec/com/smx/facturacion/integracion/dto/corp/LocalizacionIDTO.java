/*
 * Describes one company location as plain serializable text: a code, description and type, city
 * and parish codes, service address, telephone, fax, other phones and e-mail. Each accessor only
 * reads or writes its field, so no value is trimmed, cut to a length or checked for format, unlike
 * the invoice classes that cut text in their setters.
 */
package ec.com.smx.facturacion.integracion.dto.corp;

import java.io.Serializable;

public class LocalizacionIDTO implements Serializable {
	
	/**
	 * The codigoJDE value is stored as given; this class does not check it.
	 */
	private String codigoJDE;
	private String descripcionLocalizacion;
	private String tipoLocalizacion;
	private String codigoCiudad;
	private String codigoParroquia;
	private String direccionServicios;
	/**
	 * Phone, fax and e-mail values are free text, so any format check must happen before they
	 * reach this object.
	 */
	private String telefonoLocalizacion;
	private String faxLocalizacion;
	private String telefonoOtros;
	private String emailLocalizacion;
	
	public String getCodigoJDE() {
		return codigoJDE;
	}
	public void setCodigoJDE(String codigoJDE) {
		this.codigoJDE = codigoJDE;
	}
	public String getDescripcionLocalizacion() {
		return descripcionLocalizacion;
	}
	public void setDescripcionLocalizacion(String descripcionLocalizacion) {
		this.descripcionLocalizacion = descripcionLocalizacion;
	}
	public String getTipoLocalizacion() {
		return tipoLocalizacion;
	}
	public void setTipoLocalizacion(String tipoLocalizacion) {
		this.tipoLocalizacion = tipoLocalizacion;
	}
	public String getCodigoParroquia() {
		return codigoParroquia;
	}
	public void setCodigoParroquia(String codigoParroquia) {
		this.codigoParroquia = codigoParroquia;
	}
	public String getDireccionServicios() {
		return direccionServicios;
	}
	public void setDireccionServicios(String direccionServicios) {
		this.direccionServicios = direccionServicios;
	}
	public String getTelefonoLocalizacion() {
		return telefonoLocalizacion;
	}
	public void setTelefonoLocalizacion(String telefonoLocalizacion) {
		this.telefonoLocalizacion = telefonoLocalizacion;
	}
	public String getFaxLocalizacion() {
		return faxLocalizacion;
	}
	public void setFaxLocalizacion(String faxLocalizacion) {
		this.faxLocalizacion = faxLocalizacion;
	}
	public String getTelefonoOtros() {
		return telefonoOtros;
	}
	public void setTelefonoOtros(String telefonoOtros) {
		this.telefonoOtros = telefonoOtros;
	}
	public String getEmailLocalizacion() {
		return emailLocalizacion;
	}
	public void setEmailLocalizacion(String emailLocalizacion) {
		this.emailLocalizacion = emailLocalizacion;
	}
	/**
	 * The city code accessors come last, but the order of methods has no effect on Java
	 * serialization.
	 */
	public String getCodigoCiudad() {
		return codigoCiudad;
	}
	public void setCodigoCiudad(String codigoCiudad) {
		this.codigoCiudad = codigoCiudad;
	}
	

}
