/* Stand-in for the maker's corporate-data library (corpv2): contact-record entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.DatoContactoPersonaLocalizacionID;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.collection.PersistentCollection;

/**
 * Dato de contacto (direccion, telefonos, correo) de una persona o de una localizacion, de un tipo
 * de contacto. Al serializarse (copias) no se lleva la coleccion de contactos relacionados que
 * maneja Hibernate.
 */
@Entity
@Table(name = "SSPCOTDATCONPERLOC")
public class DatoContactoPersonaLocalizacionDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private DatoContactoPersonaLocalizacionID id = new DatoContactoPersonaLocalizacionID();

	@Column(name = "CODIGOPERSONA")
	private Long codigoPersona;

	@Column(name = "CODIGOLOCALIZACION")
	private Long codigoLocalizacion;

	@Column(name = "CODIGOTIPOCONTACTO")
	private String codigoTipoContacto;

	private String codigoSistema;

	private String estado;

	private String direccionPrincipal;

	private String callePrincipalDireccionPrincipal;

	private String numeroDireccionPrincipal;

	private String calleTransversalDireccionPrincipal;

	@Column(name = "CODIGOCIUDADDIRECCIONPRINCIPAL")
	private String codigoCiudadDireccionPrincipal;

	@Column(name = "CODIGOPARROQUIADIRECCIONPRINCIPAL")
	private String codigoParroquiaDireccionPrincipal;

	private String codigoProvinciaDireccionPrincipal;

	@Column(name = "CODIGOCIUDADDIRECCIONTRABAJO")
	private String codigoCiudadDireccionTrabajo;

	@Column(name = "CODIGOPARROQUIADIRECCIONTRABAJO")
	private String codigoParroquiaDireccionTrabajo;

	private String direccionTrabajo;

	private String empresaTrabajo;

	private String emailPrincipal;

	private String numeroTelefonicoPrincipal;

	private String numeroTelefonicoCelular;

	private String numeroTelefonicoTrabajo;

	private String numeroTelefonicoReferencia;

	private String numeroFax;

	private Date fechaInicio;

	@RegisterUserIdField
	private String usuarioRegistro;

	@RegisterDateField
	private Date fechaRegistro;

	@LastModifierUserIdField
	private String usuarioModificacion;

	@LastModificationDateField
	private Date fechaModificacion;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOPERSONA", referencedColumnName = "CODIGOPERSONA", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private PersonaDTO personaDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
		@JoinColumn(name = "CODIGOLOCALIZACION", referencedColumnName = "CODIGOLOCALIZACION", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private LocalizacionDTO localizacionDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
		@JoinColumn(name = "CODIGOTIPOCONTACTO", referencedColumnName = "CODIGOTIPOCONTACTO", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private TipoContactoDTO tipoContactoDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOCIUDADDIRECCIONPRINCIPAL", referencedColumnName = "CODIGODIVGEOPOL", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private DivisionGeoPoliticaDTO ciudadDireccionPrincipalDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOCIUDADDIRECCIONTRABAJO", referencedColumnName = "CODIGODIVGEOPOL", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private DivisionGeoPoliticaDTO ciudadDireccionTrabajoDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOPARROQUIADIRECCIONPRINCIPAL", referencedColumnName = "CODIGODIVGEOPOL", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private DivisionGeoPoliticaDTO sectorPrincipalPersonaDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CODIGOPARROQUIADIRECCIONTRABAJO", referencedColumnName = "CODIGODIVGEOPOL", insertable = false, updatable = false)
	@ForeignKey(name = "none")
	private DivisionGeoPoliticaDTO sectorTrabajoPersonaDTO;

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "datoContactoPersonaLocalizacionDTO")
	private List<ContactoPersonaLocalizacionRelacionadoDTO> contactosRelacionados;

	public DatoContactoPersonaLocalizacionID getId() {
		return id;
	}

	public void setId(DatoContactoPersonaLocalizacionID id) {
		this.id = id;
	}

	public Long getCodigoPersona() {
		return codigoPersona;
	}

	public void setCodigoPersona(Long codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	public Long getCodigoLocalizacion() {
		return codigoLocalizacion;
	}

	public void setCodigoLocalizacion(Long codigoLocalizacion) {
		this.codigoLocalizacion = codigoLocalizacion;
	}

	public String getCodigoTipoContacto() {
		return codigoTipoContacto;
	}

	public void setCodigoTipoContacto(String codigoTipoContacto) {
		this.codigoTipoContacto = codigoTipoContacto;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getDireccionPrincipal() {
		return direccionPrincipal;
	}

	public void setDireccionPrincipal(String direccionPrincipal) {
		this.direccionPrincipal = direccionPrincipal;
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

	public String getCodigoCiudadDireccionPrincipal() {
		return codigoCiudadDireccionPrincipal;
	}

	public void setCodigoCiudadDireccionPrincipal(String codigoCiudadDireccionPrincipal) {
		this.codigoCiudadDireccionPrincipal = codigoCiudadDireccionPrincipal;
	}

	public String getCodigoParroquiaDireccionPrincipal() {
		return codigoParroquiaDireccionPrincipal;
	}

	public void setCodigoParroquiaDireccionPrincipal(String codigoParroquiaDireccionPrincipal) {
		this.codigoParroquiaDireccionPrincipal = codigoParroquiaDireccionPrincipal;
	}

	public String getCodigoProvinciaDireccionPrincipal() {
		return codigoProvinciaDireccionPrincipal;
	}

	public void setCodigoProvinciaDireccionPrincipal(String codigoProvinciaDireccionPrincipal) {
		this.codigoProvinciaDireccionPrincipal = codigoProvinciaDireccionPrincipal;
	}

	public String getCodigoCiudadDireccionTrabajo() {
		return codigoCiudadDireccionTrabajo;
	}

	public void setCodigoCiudadDireccionTrabajo(String codigoCiudadDireccionTrabajo) {
		this.codigoCiudadDireccionTrabajo = codigoCiudadDireccionTrabajo;
	}

	public String getCodigoParroquiaDireccionTrabajo() {
		return codigoParroquiaDireccionTrabajo;
	}

	public void setCodigoParroquiaDireccionTrabajo(String codigoParroquiaDireccionTrabajo) {
		this.codigoParroquiaDireccionTrabajo = codigoParroquiaDireccionTrabajo;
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

	public String getEmailPrincipal() {
		return emailPrincipal;
	}

	public void setEmailPrincipal(String emailPrincipal) {
		this.emailPrincipal = emailPrincipal;
	}

	public String getNumeroTelefonicoPrincipal() {
		return numeroTelefonicoPrincipal;
	}

	public void setNumeroTelefonicoPrincipal(String numeroTelefonicoPrincipal) {
		this.numeroTelefonicoPrincipal = numeroTelefonicoPrincipal;
	}

	public String getNumeroTelefonicoCelular() {
		return numeroTelefonicoCelular;
	}

	public void setNumeroTelefonicoCelular(String numeroTelefonicoCelular) {
		this.numeroTelefonicoCelular = numeroTelefonicoCelular;
	}

	public String getNumeroTelefonicoTrabajo() {
		return numeroTelefonicoTrabajo;
	}

	public void setNumeroTelefonicoTrabajo(String numeroTelefonicoTrabajo) {
		this.numeroTelefonicoTrabajo = numeroTelefonicoTrabajo;
	}

	public String getNumeroTelefonicoReferencia() {
		return numeroTelefonicoReferencia;
	}

	public void setNumeroTelefonicoReferencia(String numeroTelefonicoReferencia) {
		this.numeroTelefonicoReferencia = numeroTelefonicoReferencia;
	}

	public String getNumeroFax() {
		return numeroFax;
	}

	public void setNumeroFax(String numeroFax) {
		this.numeroFax = numeroFax;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}

	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
	}

	public Date getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public PersonaDTO getPersonaDTO() {
		return personaDTO;
	}

	public void setPersonaDTO(PersonaDTO personaDTO) {
		this.personaDTO = personaDTO;
	}

	public LocalizacionDTO getLocalizacionDTO() {
		return localizacionDTO;
	}

	public void setLocalizacionDTO(LocalizacionDTO localizacionDTO) {
		this.localizacionDTO = localizacionDTO;
	}

	public TipoContactoDTO getTipoContactoDTO() {
		return tipoContactoDTO;
	}

	public void setTipoContactoDTO(TipoContactoDTO tipoContactoDTO) {
		this.tipoContactoDTO = tipoContactoDTO;
	}

	public DivisionGeoPoliticaDTO getCiudadDireccionPrincipalDTO() {
		return ciudadDireccionPrincipalDTO;
	}

	public void setCiudadDireccionPrincipalDTO(DivisionGeoPoliticaDTO ciudadDireccionPrincipalDTO) {
		this.ciudadDireccionPrincipalDTO = ciudadDireccionPrincipalDTO;
	}

	public DivisionGeoPoliticaDTO getCiudadDireccionTrabajoDTO() {
		return ciudadDireccionTrabajoDTO;
	}

	public void setCiudadDireccionTrabajoDTO(DivisionGeoPoliticaDTO ciudadDireccionTrabajoDTO) {
		this.ciudadDireccionTrabajoDTO = ciudadDireccionTrabajoDTO;
	}

	public DivisionGeoPoliticaDTO getSectorPrincipalPersonaDTO() {
		return sectorPrincipalPersonaDTO;
	}

	public void setSectorPrincipalPersonaDTO(DivisionGeoPoliticaDTO sectorPrincipalPersonaDTO) {
		this.sectorPrincipalPersonaDTO = sectorPrincipalPersonaDTO;
	}

	public DivisionGeoPoliticaDTO getSectorTrabajoPersonaDTO() {
		return sectorTrabajoPersonaDTO;
	}

	public void setSectorTrabajoPersonaDTO(DivisionGeoPoliticaDTO sectorTrabajoPersonaDTO) {
		this.sectorTrabajoPersonaDTO = sectorTrabajoPersonaDTO;
	}

	public List<ContactoPersonaLocalizacionRelacionadoDTO> getContactosRelacionados() {
		return contactosRelacionados;
	}

	public void setContactosRelacionados(List<ContactoPersonaLocalizacionRelacionadoDTO> contactosRelacionados) {
		this.contactosRelacionados = contactosRelacionados;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Timestamp fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	/**
	 * Una copia serializada no lleva la coleccion de contactos relacionados que Hibernate carga
	 * de forma perezosa: la copia se guarda como un registro nuevo y esa coleccion pertenece
	 * al original.
	 */
	private void writeObject(ObjectOutputStream salida) throws IOException {
		List<ContactoPersonaLocalizacionRelacionadoDTO> relacionados = contactosRelacionados;
		if (relacionados instanceof PersistentCollection) {
			contactosRelacionados = null;
		}
		try {
			salida.defaultWriteObject();
		} finally {
			contactosRelacionados = relacionados;
		}
	}
}
