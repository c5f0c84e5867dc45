/*
 * Carries the person data of a registration message as plain strings. Each getter returns the
 * field as last set, and each setter stores the given reference unchanged, with no parsing,
 * trimming or format check, so null and empty values pass through untouched. Any validation or
 * conversion, such as reading the birth date or checking the gender code, has to happen in the
 * code that fills or reads the object.
 */
package ec.com.smx.facturacion.integracion.dto.corp;

import java.io.Serializable;

/**
 * Datos personales recibidos en el mensaje de registro de persona (GestionarDatosCorp).
 * 
 */
public class DatosPersonalesIDTO implements Serializable {

	/**
	 * Tipo de documento de la persona.
	 */
	private String tipoDocumento;
	
	/**
	 * Numero de documento de la persona.
	 */
	private String numeroDocumento;
	/**
	 * Each part of the person's name is kept as a separate string; nothing here joins them or
	 * checks that any of them is present.
	 */
	private String primerNombre;
	private String segundoNombre;
	private String primerApellido;
	private String segundoApellido;
	
	/**
	 * Genero de la persona (M / F).
	 */
	private String generoPersona;
	
	/**
	 * Fecha de nacimiento, como texto.
	 */
	private String fechaNacimiento;
	/**
	 * Marital status and activity are kept as received. The activity comes both as a code and as a
	 * text, and nothing here keeps the two in agreement.
	 */
	private String estadoCivil;
	private String codigoActividadPersona;
	private String actividadPersona;
	
	/**
	 * Codigo JDE del cliente de facturacion, vacio si no tiene.
	 */
	private String codigoJDE;
	
	/**
	 * Datos de contacto.
	 */
	private String direccionDomicilio;
	/**
	 * The remaining contact fields follow the home address: work data, city and parish codes,
	 * three phone numbers and an email, all unchecked strings.
	 */
	private String direccionTrabajo;
	private String empresaTrabajo;
	private String codigoCiudad;
	private String codigoParroquia;
	private String telefonoDomicilio;
	private String telefonoCelular;
	private String telefonoTrabajo;
	private String emailPersona;
	
	/**
	 * Datos del conyuge.
	 */
	private String numeroDocumentoConyuge;
	/**
	 * The spouse fields mirror the person's own document and name fields. They are independent of
	 * estadoCivil, so they can be filled or left null whatever the marital status.
	 */
	private String primerNombreConyuge;
	private String segundoNombreConyuge;
	private String primerApellidoConyuge;
	private String segundoApellidoConyuge;
	
	/**
	 * Every accessor follows one pattern: get returns the field, and set overwrites it, so a later
	 * set replaces the earlier value and no history is kept.
	 */
	public String getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public String getPrimerNombre() {
		return primerNombre;
	}
	public void setPrimerNombre(String primerNombre) {
		this.primerNombre = primerNombre;
	}
	public String getSegundoNombre() {
		return segundoNombre;
	}
	public void setSegundoNombre(String segundoNombre) {
		this.segundoNombre = segundoNombre;
	}
	public String getPrimerApellido() {
		return primerApellido;
	}
	public void setPrimerApellido(String primerApellido) {
		this.primerApellido = primerApellido;
	}
	public String getSegundoApellido() {
		return segundoApellido;
	}
	public void setSegundoApellido(String segundoApellido) {
		this.segundoApellido = segundoApellido;
	}
	public String getGeneroPersona() {
		return generoPersona;
	}
	public void setGeneroPersona(String generoPersona) {
		this.generoPersona = generoPersona;
	}
	/**
	 * The birth date is returned exactly as received, so a caller that needs a date must parse it
	 * and handle text that does not match the pattern it expects.
	 */
	public String getFechaNacimiento() {
		return fechaNacimiento;
	}
	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}
	public String getEstadoCivil() {
		return estadoCivil;
	}
	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}
	public String getCodigoActividadPersona() {
		return codigoActividadPersona;
	}
	public void setCodigoActividadPersona(String codigoActividadPersona) {
		this.codigoActividadPersona = codigoActividadPersona;
	}
	public String getActividadPersona() {
		return actividadPersona;
	}
	public void setActividadPersona(String actividadPersona) {
		this.actividadPersona = actividadPersona;
	}
	/**
	 * The JDE code is a string, so a numeric code arrives and leaves as text, and any conversion
	 * to a number belongs to the caller.
	 */
	public String getCodigoJDE() {
		return codigoJDE;
	}
	public void setCodigoJDE(String codigoJDE) {
		this.codigoJDE = codigoJDE;
	}
	public String getDireccionDomicilio() {
		return direccionDomicilio;
	}
	public void setDireccionDomicilio(String direccionDomicilio) {
		this.direccionDomicilio = direccionDomicilio;
	}
	public String getDireccionTrabajo() {
		return direccionTrabajo;
	}
	public void setDireccionTrabajo(String direccionTrabajo) {
		this.direccionTrabajo = direccionTrabajo;
	}
	public String getEmpresaTrabajo() {
		return empresaTrabajo;
	}
	public void setEmpresaTrabajo(String empresaTrabajo) {
		this.empresaTrabajo = empresaTrabajo;
	}
	public String getCodigoCiudad() {
		return codigoCiudad;
	}
	public void setCodigoCiudad(String codigoCiudad) {
		this.codigoCiudad = codigoCiudad;
	}
	public String getCodigoParroquia() {
		return codigoParroquia;
	}
	public void setCodigoParroquia(String codigoParroquia) {
		this.codigoParroquia = codigoParroquia;
	}
	public String getTelefonoDomicilio() {
		return telefonoDomicilio;
	}
	public void setTelefonoDomicilio(String telefonoDomicilio) {
		this.telefonoDomicilio = telefonoDomicilio;
	}
	public String getTelefonoCelular() {
		return telefonoCelular;
	}
	public void setTelefonoCelular(String telefonoCelular) {
		this.telefonoCelular = telefonoCelular;
	}
	public String getTelefonoTrabajo() {
		return telefonoTrabajo;
	}
	public void setTelefonoTrabajo(String telefonoTrabajo) {
		this.telefonoTrabajo = telefonoTrabajo;
	}
	public String getEmailPersona() {
		return emailPersona;
	}
	public void setEmailPersona(String emailPersona) {
		this.emailPersona = emailPersona;
	}
	public String getNumeroDocumentoConyuge() {
		return numeroDocumentoConyuge;
	}
	public void setNumeroDocumentoConyuge(String numeroDocumentoConyuge) {
		this.numeroDocumentoConyuge = numeroDocumentoConyuge;
	}
	public String getPrimerNombreConyuge() {
		return primerNombreConyuge;
	}
	public void setPrimerNombreConyuge(String primerNombreConyuge) {
		this.primerNombreConyuge = primerNombreConyuge;
	}
	public String getSegundoNombreConyuge() {
		return segundoNombreConyuge;
	}
	public void setSegundoNombreConyuge(String segundoNombreConyuge) {
		this.segundoNombreConyuge = segundoNombreConyuge;
	}
	public String getPrimerApellidoConyuge() {
		return primerApellidoConyuge;
	}
	public void setPrimerApellidoConyuge(String primerApellidoConyuge) {
		this.primerApellidoConyuge = primerApellidoConyuge;
	}
	public String getSegundoApellidoConyuge() {
		return segundoApellidoConyuge;
	}
	public void setSegundoApellidoConyuge(String segundoApellidoConyuge) {
		this.segundoApellidoConyuge = segundoApellidoConyuge;
	}
}
