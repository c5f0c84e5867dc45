/* Stand-in for the maker's corporate-data library (corpv2): person entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.PersonaID;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Persona natural con sus datos personales; el dato de contacto solo acompana a la persona en los
 * registros.
 */
@Entity
@Table(name = "SSPCOTPERSONA")
public class PersonaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private PersonaID id = new PersonaID();

	private String tipoDocumento;

	private String numeroDocumento;

	private String numeroRuc;

	private String primerNombre;

	private String segundoNombre;

	private String primerApellido;

	private String segundoApellido;

	private String nombreCompleto;

	private String generoPersona;

	private Integer generoPersonaTIC;

	private Date fechaNacimiento;

	private String codigoActividad;

	private Integer codigoActividadTIC;

	private String actividadPersona;

	private String estadoCivil;

	private Integer estadoCivilTIC;

	private String origenDato;

	private Integer origenDatoTIC;

	private Integer codigoJDE;

	private Long codigoPersonaConyuge;

	private String direccionDomicilio;

	private String direccionTrabajo;

	private String telefonoDomicilio;

	private String telefonoCelular;

	private String telefonoTrabajo;

	private String emailPersona;

	private String esAfiliadoSupermaxi;

	private String estaIntegradoSistar;

	private String codigoCiudadResidencia;

	private String codigoPaisResidencia;

	@Transient
	private DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO;

	public PersonaID getId() {
		return id;
	}

	public void setId(PersonaID id) {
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

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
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

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	public String getGeneroPersona() {
		return generoPersona;
	}

	public void setGeneroPersona(String generoPersona) {
		this.generoPersona = generoPersona;
	}

	public Integer getGeneroPersonaTIC() {
		return generoPersonaTIC;
	}

	public void setGeneroPersonaTIC(Integer generoPersonaTIC) {
		this.generoPersonaTIC = generoPersonaTIC;
	}

	public Date getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(Date fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getCodigoActividad() {
		return codigoActividad;
	}

	public void setCodigoActividad(String codigoActividad) {
		this.codigoActividad = codigoActividad;
	}

	public Integer getCodigoActividadTIC() {
		return codigoActividadTIC;
	}

	public void setCodigoActividadTIC(Integer codigoActividadTIC) {
		this.codigoActividadTIC = codigoActividadTIC;
	}

	public String getActividadPersona() {
		return actividadPersona;
	}

	public void setActividadPersona(String actividadPersona) {
		this.actividadPersona = actividadPersona;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public Integer getEstadoCivilTIC() {
		return estadoCivilTIC;
	}

	public void setEstadoCivilTIC(Integer estadoCivilTIC) {
		this.estadoCivilTIC = estadoCivilTIC;
	}

	public String getOrigenDato() {
		return origenDato;
	}

	public void setOrigenDato(String origenDato) {
		this.origenDato = origenDato;
	}

	public Integer getOrigenDatoTIC() {
		return origenDatoTIC;
	}

	public void setOrigenDatoTIC(Integer origenDatoTIC) {
		this.origenDatoTIC = origenDatoTIC;
	}

	public Integer getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(Integer codigoJDE) {
		this.codigoJDE = codigoJDE;
	}

	public Long getCodigoPersonaConyuge() {
		return codigoPersonaConyuge;
	}

	public void setCodigoPersonaConyuge(Long codigoPersonaConyuge) {
		this.codigoPersonaConyuge = codigoPersonaConyuge;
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

	public String getEsAfiliadoSupermaxi() {
		return esAfiliadoSupermaxi;
	}

	public void setEsAfiliadoSupermaxi(String esAfiliadoSupermaxi) {
		this.esAfiliadoSupermaxi = esAfiliadoSupermaxi;
	}

	public String getEstaIntegradoSistar() {
		return estaIntegradoSistar;
	}

	public void setEstaIntegradoSistar(String estaIntegradoSistar) {
		this.estaIntegradoSistar = estaIntegradoSistar;
	}

	public String getCodigoCiudadResidencia() {
		return codigoCiudadResidencia;
	}

	public void setCodigoCiudadResidencia(String codigoCiudadResidencia) {
		this.codigoCiudadResidencia = codigoCiudadResidencia;
	}

	public String getCodigoPaisResidencia() {
		return codigoPaisResidencia;
	}

	public void setCodigoPaisResidencia(String codigoPaisResidencia) {
		this.codigoPaisResidencia = codigoPaisResidencia;
	}

	public DatoContactoPersonaLocalizacionDTO getDatoContactoPersonaLocalizacionDTO() {
		return datoContactoPersonaLocalizacionDTO;
	}

	public void setDatoContactoPersonaLocalizacionDTO(DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO) {
		this.datoContactoPersonaLocalizacionDTO = datoContactoPersonaLocalizacionDTO;
	}
}
