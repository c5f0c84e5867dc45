/* Stand-in for the maker's corporate-data library (corpv2): related-contact entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.ContactoPersonaLocalizacionRelacionadoID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * Relacion de un dato de contacto con una persona o con una localizacion (p. ej. el contacto de
 * comisariatos).
 */
@Entity
@Table(name = "SSPCOTCONPERLOCREL")
public class ContactoPersonaLocalizacionRelacionadoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ContactoPersonaLocalizacionRelacionadoID id = new ContactoPersonaLocalizacionRelacionadoID();

	@Column(name = "CODIGOPERSONA")
	private Long codigoPersona;

	@Column(name = "CODIGOLOCALIZACION")
	private Long codigoLocalizacion;

	@Column(name = "SECUENCIALCONTACTO")
	private Long secuencialContacto;

	private String estado;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CODIGOCOMPANIA", referencedColumnName = "CODIGOCOMPANIA", insertable = false, updatable = false),
		@JoinColumn(name = "SECUENCIALCONTACTO", referencedColumnName = "SECUENCIALCONTACTO", insertable = false, updatable = false) })
	@ForeignKey(name = "none")
	private DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO;

	public ContactoPersonaLocalizacionRelacionadoID getId() {
		return id;
	}

	public void setId(ContactoPersonaLocalizacionRelacionadoID id) {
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

	public Long getSecuencialContacto() {
		return secuencialContacto;
	}

	public void setSecuencialContacto(Long secuencialContacto) {
		this.secuencialContacto = secuencialContacto;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public DatoContactoPersonaLocalizacionDTO getDatoContactoPersonaLocalizacionDTO() {
		return datoContactoPersonaLocalizacionDTO;
	}

	public void setDatoContactoPersonaLocalizacionDTO(DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO) {
		this.datoContactoPersonaLocalizacionDTO = datoContactoPersonaLocalizacionDTO;
	}
}
