/* Stand-in for the maker's corporate-data library (corpv2): company migration row entity. */
package ec.com.smx.corpv2.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corpv2.dto.id.MigracionEmpresaID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Registro (fila de archivo) de la migracion masiva de empresas, con su estado y la observacion
 * del resultado.
 */
@Entity
@Table(name = "SSPCOTMIGRACIONEMPRESA")
public class MigracionEmpresaDTO extends SimpleAuditDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private MigracionEmpresaID id = new MigracionEmpresaID();

	private String numeroRuc;

	private String codigoJDE;

	private String direccionPrincipal;

	private String numeroTelefonicoPrincipal;

	private String email1;

	private String email2;

	private String email3;

	private String email4;

	private String email5;

	private String estado;

	@Column(length = 4000)
	private String observacion;

	public MigracionEmpresaID getId() {
		return id;
	}

	public void setId(MigracionEmpresaID id) {
		this.id = id;
	}

	public String getNumeroRuc() {
		return numeroRuc;
	}

	public void setNumeroRuc(String numeroRuc) {
		this.numeroRuc = numeroRuc;
	}

	public String getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(String codigoJDE) {
		this.codigoJDE = codigoJDE;
	}

	public String getDireccionPrincipal() {
		return direccionPrincipal;
	}

	public void setDireccionPrincipal(String direccionPrincipal) {
		this.direccionPrincipal = direccionPrincipal;
	}

	public String getNumeroTelefonicoPrincipal() {
		return numeroTelefonicoPrincipal;
	}

	public void setNumeroTelefonicoPrincipal(String numeroTelefonicoPrincipal) {
		this.numeroTelefonicoPrincipal = numeroTelefonicoPrincipal;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getEmail3() {
		return email3;
	}

	public void setEmail3(String email3) {
		this.email3 = email3;
	}

	public String getEmail4() {
		return email4;
	}

	public void setEmail4(String email4) {
		this.email4 = email4;
	}

	public String getEmail5() {
		return email5;
	}

	public void setEmail5(String email5) {
		this.email5 = email5;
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
}
