/* Stand-in for the maker's corporate-data library (corpv2): contact-type entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.TipoContactoID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tipo de contacto de la compania, agrupado por una clasificacion (p. ej. los contactos de
 * facturacion electronica).
 */
@Entity
@Table(name = "SSPCOTTIPOCONTACTO")
public class TipoContactoDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TipoContactoID id = new TipoContactoID();

	private String nombreTipoContacto;

	private Integer codigoClasificacion;

	private String estado;

	public TipoContactoID getId() {
		return id;
	}

	public void setId(TipoContactoID id) {
		this.id = id;
	}

	public Integer getCodigoClasificacion() {
		return codigoClasificacion;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
