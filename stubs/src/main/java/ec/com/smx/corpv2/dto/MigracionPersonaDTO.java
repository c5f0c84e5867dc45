/* Stand-in for the maker's corporate-data library (corpv2): person migration row entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.MigracionPersonaID;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Registro (fila de archivo) de la migracion masiva de personas, con su estado y la observacion
 * del resultado. Al crearlo, el usuario de registro es el usuario que ejecuta la migracion (userId).
 */
@Entity
@Table(name = "SSPCOTMIGRACIONPERSONA")
public class MigracionPersonaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private MigracionPersonaID id = new MigracionPersonaID();

	private String tipoDocumento;

	private String numeroDocumento;

	private String primerNombre;

	private String segundoNombre;

	private String primerApellido;

	private String segundoApellido;

	private String generoPersona;

	private String fechaNacimiento;

	private String esAfiliadoSupermaxi;

	private String estadoCivil;

	private String codigoCiudad;

	private String codigoParroquia;

	private String codigoActividad;

	private String actividadPersona;

	private String telefonoDomicilio;

	private String telefonoCelular;

	private String telefonoTrabajo;

	private String emailPersona;

	private String direccionDomicilio;

	private String direccionTrabajo;

	private String empresaTrabajo;

	private String callePrincipalDireccionPrincipal;

	private String numeroDireccionPrincipal;

	private String calleTransversalDireccionPrincipal;

	private String codigoJDE;

	private String tipoDocumentoConyuge;

	private String numeroDocumentoConyuge;

	private String primerNombreConyuge;

	private String segundoNombreConyuge;

	private String primerApellidoConyuge;

	private String segundoApellidoConyuge;

	private String estado;

	@RegisterUserIdField
	private String usuarioRegistro;

	@Column(length = 4000)
	private String observacion;

	@Transient
	private Date npFechaNacimiento;

	public MigracionPersonaID getId() {
		return id;
	}

	public void setId(MigracionPersonaID id) {
		this.id = id;
	}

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

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getEsAfiliadoSupermaxi() {
		return esAfiliadoSupermaxi;
	}

	public void setEsAfiliadoSupermaxi(String esAfiliadoSupermaxi) {
		this.esAfiliadoSupermaxi = esAfiliadoSupermaxi;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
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

	public String getCodigoActividad() {
		return codigoActividad;
	}

	public void setCodigoActividad(String codigoActividad) {
		this.codigoActividad = codigoActividad;
	}

	public String getActividadPersona() {
		return actividadPersona;
	}

	public void setActividadPersona(String actividadPersona) {
		this.actividadPersona = actividadPersona;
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

	public String getCallePrincipalDireccionPrincipal() {
		return callePrincipalDireccionPrincipal;
	}

	public void setCallePrincipalDireccionPrincipal(String callePrincipalDireccionPrincipal) {
		this.callePrincipalDireccionPrincipal = callePrincipalDireccionPrincipal;
	}

	public String getNumeroDireccionPrincipal() {
		return numeroDireccionPrincipal;
	}

	public void setNumeroDireccionPrincipal(String numeroDireccionPrincipal) {
		this.numeroDireccionPrincipal = numeroDireccionPrincipal;
	}

	public String getCalleTransversalDireccionPrincipal() {
		return calleTransversalDireccionPrincipal;
	}

	public void setCalleTransversalDireccionPrincipal(String calleTransversalDireccionPrincipal) {
		this.calleTransversalDireccionPrincipal = calleTransversalDireccionPrincipal;
	}

	public String getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(String codigoJDE) {
		this.codigoJDE = codigoJDE;
	}

	public String getTipoDocumentoConyuge() {
		return tipoDocumentoConyuge;
	}

	public void setTipoDocumentoConyuge(String tipoDocumentoConyuge) {
		this.tipoDocumentoConyuge = tipoDocumentoConyuge;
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

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public Date getNpFechaNacimiento() {
		return npFechaNacimiento;
	}

	public void setNpFechaNacimiento(Date npFechaNacimiento) {
		this.npFechaNacimiento = npFechaNacimiento;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}
}
