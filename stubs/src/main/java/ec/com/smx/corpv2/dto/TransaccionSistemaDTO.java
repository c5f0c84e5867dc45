/* Stand-in for the maker's corporate-data library (corpv2): system-transaction entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.TransaccionSistemaID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Transaccion de un sistema a la que se asocian conceptos de facturacion.
 */
@Entity
@Table(name = "SSPCOTTRANSACCIONSISTEMA")
public class TransaccionSistemaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TransaccionSistemaID id = new TransaccionSistemaID();

	private String nombreTransaccion;

	public TransaccionSistemaID getId() {
		return id;
	}

	public void setId(TransaccionSistemaID id) {
		this.id = id;
	}
}
