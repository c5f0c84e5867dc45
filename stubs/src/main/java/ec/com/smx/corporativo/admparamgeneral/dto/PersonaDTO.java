/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): person entity (same table as the corpv2 person). */
package ec.com.smx.corporativo.admparamgeneral.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.PersonaID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Persona natural. Comparte la tabla con la persona de corpv2; el estado de la persona solo lo
 * mapea esta version y toma ACT por omision.
 */
@Entity(name = "CorpPersonaDTO")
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

	private String direccionDomicilio;

	private String direccionServicios;

	private String telefonoDomicilio;

	@Column(name = "ESTADOPERSONA", columnDefinition = "VARCHAR(3) DEFAULT 'ACT'")
	private String estadoPersona;

	@Transient
	private Boolean npCoincideDatosRegistroCivil;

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

	public String getDireccionDomicilio() {
		return direccionDomicilio;
	}

	public void setDireccionDomicilio(String direccionDomicilio) {
		this.direccionDomicilio = direccionDomicilio;
	}

	public String getDireccionServicios() {
		return direccionServicios;
	}

	public void setDireccionServicios(String direccionServicios) {
		this.direccionServicios = direccionServicios;
	}

	public String getTelefonoDomicilio() {
		return telefonoDomicilio;
	}

	public void setTelefonoDomicilio(String telefonoDomicilio) {
		this.telefonoDomicilio = telefonoDomicilio;
	}

	public void setEstadoPersona(String estadoPersona) {
		this.estadoPersona = estadoPersona;
	}

	public void setNpCoincideDatosRegistroCivil(boolean npCoincideDatosRegistroCivil) {
		this.npCoincideDatosRegistroCivil = Boolean.valueOf(npCoincideDatosRegistroCivil);
	}
}
