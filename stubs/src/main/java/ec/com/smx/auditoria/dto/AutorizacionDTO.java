/* Stand-in for the maker's fiscal-audit library (auditoria): SRI authorisation of pre-printed documents (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.AutorizacionID;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Autorizacion del SRI para emitir documentos preimpresos de un sistema.
 * Estados: VIG vigente, VGN vigente no reportada, REG registrada.
 */
@Entity(name = "AudAutorizacionDTO")
@Table(name = "AUD_AUTORIZACION")
public class AutorizacionDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AutorizacionID id = new AutorizacionID();

	/** Sistema de auditoria al que pertenece la autorizacion. */
	@Column(name = "SYSTEMID")
	private String systemId;

	@Column(name = "NUMEROAUTORIZACION")
	private String numeroAutorizacion;

	@Column(name = "ESTADO")
	private String estado;

	/** Inicio de vigencia. */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHADESDE")
	private Date fechaDesde;

	/** Fin de vigencia. */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHACADUCIDAD")
	private Date fechaCaducidad;

	public AutorizacionID getId() {
		return id;
	}

	public void setId(AutorizacionID id) {
		this.id = id;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getNumeroAutorizacion() {
		return numeroAutorizacion;
	}

	public void setNumeroAutorizacion(String numeroAutorizacion) {
		this.numeroAutorizacion = numeroAutorizacion;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public Date getFechaCaducidad() {
		return fechaCaducidad;
	}

	public void setFechaCaducidad(Date fechaCaducidad) {
		this.fechaCaducidad = fechaCaducidad;
	}

	/**
	 * @return fecha de inicio de vigencia con formato dd/MM/yyyy, o vacio
	 */
	public String getFechaDesdeS() {
		return formatear(fechaDesde);
	}

	/**
	 * @return fecha de caducidad con formato dd/MM/yyyy, o vacio
	 */
	public String getFechaCaducidadS() {
		return formatear(fechaCaducidad);
	}

	private static String formatear(Date fecha) {
		return fecha == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(fecha);
	}
}
