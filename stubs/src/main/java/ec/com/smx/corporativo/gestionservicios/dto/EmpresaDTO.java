/* Stand-in for the maker's corporate library (corporativo, gestionservicios): company-client entity (same table as the corpv2 company). */
package ec.com.smx.corporativo.gestionservicios.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.EmpresaID;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Empresa cliente. Comparte la tabla con la empresa de corpv2.
 */
@Entity(name = "CorpEmpresaDTO")
@Table(name = "SSEMPTEMPRESA")
public class EmpresaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private EmpresaID id = new EmpresaID();

	private String numeroRuc;

	private String razonSocialEmpresa;

	public EmpresaID getId() {
		return id;
	}

	public void setId(EmpresaID id) {
		this.id = id;
	}

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
	}

	public String getRazonSocialEmpresa() {
		return razonSocialEmpresa;
	}

	public void setRazonSocialEmpresa(String razonSocialEmpresa) {
		this.razonSocialEmpresa = razonSocialEmpresa;
	}
}
