/*
 * Describes one print request: copy context, paper size and orientation, printer name,
 * authorization, printing user, the documents, XML and XSL inputs, and a mail flag. The
 * constructor fills in defaults, so a new instance asks for an A4 VERTICAL ORIGINAL, carries the
 * bundle's printed-state code as nuevoEstado and has enviarMail set to true. Callers then override
 * fields through setters that accept any value without checks.
 */
package ec.com.smx.facturacion.commons.util;

import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Collection;

public class Impresion implements Serializable {

	/**
	 * ORIGINAL is the constructor's default for contextoImpresion; setContextoImpresion accepts
	 * any string, not only these constants.
	 */
	public static final String ORIGINAL = "ORI";
	public static final String COPIA = "COP";
	public static final String SOLO_ANEXOS = "ANEXOS";

	public static final String FORMATO_A4 = "A4";
	public static final String FORMATO_A5 = "A5";

	public static final String ORIENTACION_VERTICAL = "VERTICAL";
	public static final String ORIENTACION_HORIZONTAL = "HORIZONTAL";

	/**
	 * Serializing an instance needs the AutorizacionDTO, UserDto and documents collection it holds
	 * to be serializable too, or ObjectOutputStream throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	public Impresion() {
		this.tipoFormato = FORMATO_A4;
		this.contextoImpresion = ORIGINAL;
		this.orientacionPagina = ORIENTACION_VERTICAL;		
		// Reads codigo.estado.documento.impreso on every construction; a missing key gives !key!,
		// Long.valueOf then throws NumberFormatException, and no instance can be created.
		this.nuevoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impreso"));
	}

	private String contextoImpresion;
	private Long nuevoEstado;
	/**
	 * This field is separate from the SOLO_ANEXOS constant and stays null until set, because the
	 * constructor gives it no default.
	 */
	private String soloAnexos;
	private String nombreImpresora;
	private String orientacionPagina;
	private String tipoFormato;
	private AutorizacionDTO autorizacion;
	private UserDto usuarioImpresion;
	/**
	 * This boxed Boolean starts at true; setEnviarMail(null) is allowed, and unboxing that value
	 * later would throw NullPointerException.
	 */
	private Boolean enviarMail = true;
	private Collection<DocumentoDTO> documentos;
	private String contenidoXML;
	private String rutaXSL;
	private String contextoPath;


	public String getContextoImpresion() {
		return contextoImpresion;
	}

	public void setContextoImpresion(String contextoImpresion) {
		this.contextoImpresion = contextoImpresion;
	}

	public Long getNuevoEstado() {
		return nuevoEstado;
	}

	public void setNuevoEstado(Long nuevoEstado) {
		this.nuevoEstado = nuevoEstado;
	}

	public String getSoloAnexos() {
		return soloAnexos;
	}

	public void setSoloAnexos(String soloAnexos) {
		this.soloAnexos = soloAnexos;
	}

	public String getNombreImpresora() {
		return nombreImpresora;
	}

	public void setNombreImpresora(String nombreImpresora) {
		this.nombreImpresora = nombreImpresora;
	}

	public String getOrientacionPagina() {
		return orientacionPagina;
	}

	public void setOrientacionPagina(String orientacionPagina) {
		this.orientacionPagina = orientacionPagina;
	}

	public String getTipoFormato() {
		return tipoFormato;
	}

	public void setTipoFormato(String tipoFormato) {
		this.tipoFormato = tipoFormato;
	}

	public AutorizacionDTO getAutorizacion() {
		return autorizacion;
	}

	public void setAutorizacion(AutorizacionDTO autorizacion) {
		this.autorizacion = autorizacion;
	}

	public UserDto getUsuarioImpresion() {
		return usuarioImpresion;
	}

	public void setUsuarioImpresion(UserDto usuarioImpresion) {
		this.usuarioImpresion = usuarioImpresion;
	}

	public Collection<DocumentoDTO> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Collection<DocumentoDTO> documentos) {
		this.documentos = documentos;
	}

	public String getContenidoXML() {
		return contenidoXML;
	}

	public void setContenidoXML(String contenidoXML) {
		this.contenidoXML = contenidoXML;
	}

	public String getRutaXSL() {
		return rutaXSL;
	}

	public void setRutaXSL(String rutaXSL) {
		this.rutaXSL = rutaXSL;
	}

	public Boolean getEnviarMail() {
		return enviarMail;
	}
	
	public void setEnviarMail(Boolean enviarMail) {
		this.enviarMail = enviarMail;
	}

	public String getContextoPath() {
		return contextoPath;
	}

	public void setContextoPath(String contextoPath) {
		this.contextoPath = contextoPath;
	}


}
