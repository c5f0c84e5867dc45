/* Stand-in for the maker's ERP library (jde facturacion): client of the ERP (entity). */
package ec.com.smx.jde.facturacion.dto;

import ec.com.smx.jde.facturacion.dto.id.ClienteJDEID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Cliente del ERP (base financiera).
 */
@Entity
@Table(name = "JDE_CLIENTE")
public class ClienteJDEDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ClienteJDEID id = new ClienteJDEID();

	/** Cedula o RUC del cliente. */
	@Column(name = "NUMERODOCUMENTO")
	private String numeroDocumento;

	/** Tipo de cuenta por defecto (por cobrar o por pagar). */
	@Column(name = "TIPOCUENTADEFECTO")
	private String tipoCuentaDefecto;

	public ClienteJDEID getId() {
		return id;
	}

	public void setId(ClienteJDEID id) {
		this.id = id;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTipoCuentaDefecto() {
		return tipoCuentaDefecto;
	}

	public void setTipoCuentaDefecto(String tipoCuentaDefecto) {
		this.tipoCuentaDefecto = tipoCuentaDefecto;
	}
}
