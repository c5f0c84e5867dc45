package ec.com.smx.facturacion.commons.util;

/**
 * Identificacion del comprador (o del transportista) de un comprobante electronico.
 * La llena la validacion de cedula/RUC del gestor de documentos electronicos y se copia
 * en la cabecera del comprobante (tipo y numero de identificacion).
 */
public class InformacionComprobantesElectronicos {

	/** Codigo SRI del tipo de identificacion (cedula, RUC o consumidor final) **/
	private String tipoDocumento;

	/** Numero de identificacion **/
	private String numeroDocumento;

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
}
