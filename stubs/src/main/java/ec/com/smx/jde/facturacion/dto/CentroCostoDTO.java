/* Stand-in for the maker's ERP library (jde facturacion): cost centre of the ERP (entity). */
package ec.com.smx.jde.facturacion.dto;

import ec.com.smx.jde.facturacion.dto.id.CentroCostoID;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Centro de costo (unidad de negocio) del ERP.
 */
@Entity
@Table(name = "JDE_CENTROCOSTO")
public class CentroCostoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private CentroCostoID id = new CentroCostoID();

	public CentroCostoID getId() {
		return id;
	}

	public void setId(CentroCostoID id) {
		this.id = id;
	}
}
