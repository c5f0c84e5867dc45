/*
 * Holds one contact-audit entry: the audit content id, who registered it and when, and the old and
 * new phone and email values. The four phone and email getters turn null into an empty string,
 * while the id, user and date getters may return null.
 */
package ec.com.smx.facturacion.servicio.reportes.vo;

import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaContenidoID;

import java.util.Date;

public class DatosBitacoraContactoVo {
	
	private LogAuditoriaContenidoID idContAud;
	private String usuarioRegistro;
	private Date fechaRegistro;
	
	private String telefonoAnterior;
	private String telefonoNuevo;
	
	private String emailAnterior;
	private String emailNuevo;
	
		
	/**
	 * The id is exposed as getId/setId even though the field is named idContAud.
	 */
	public LogAuditoriaContenidoID getId() {
		return idContAud;
	}
	public void setId(LogAuditoriaContenidoID id) {
		this.idContAud = id;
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
	public void setFechaRegistro(Date fecha) {
		this.fechaRegistro = fecha;
	}
	public String getTelefonoAnterior() {
		// Returning an empty string lets callers print or compare a missing old phone without a
		// null check, while setting null still stores null.
		if(telefonoAnterior==null){
			return "";
		}
		return telefonoAnterior;
	}
	public void setTelefonoAnterior(String telefonoAnterior) {
		this.telefonoAnterior = telefonoAnterior;
	}
	public String getTelefonoNuevo() {
		if(telefonoNuevo==null){
			return "";
		}
		return telefonoNuevo;
	}
	public void setTelefonoNuevo(String telefonoNuevo) {
		this.telefonoNuevo = telefonoNuevo;
	}
	public String getEmailAnterior() {
		if(emailAnterior==null){
			return "";
		}
		return emailAnterior;
	}
	public void setEmailAnterior(String emailAnterior) {
		this.emailAnterior = emailAnterior;
	}
	public String getEmailNuevo() {
		if(emailNuevo==null){
			return "";
		}
		return emailNuevo;
	}
	public void setEmailNuevo(String emailNuevo) {
		this.emailNuevo = emailNuevo;
	}
}
