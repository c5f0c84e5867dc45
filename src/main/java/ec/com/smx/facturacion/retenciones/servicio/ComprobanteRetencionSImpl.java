/*
 * Implements the service by forwarding each call to a ComprobanteRetencionG held in a field. The
 * field is set only through setComprobanteRetencionG, so the setter must run before
 * transGestionarComprobanteRetencion, or the call fails with a NullPointerException.
 */
package ec.com.smx.facturacion.retenciones.servicio;

import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.retenciones.gestor.ComprobanteRetencionG;

public class ComprobanteRetencionSImpl implements ComprobanteRetencionS{
	ComprobanteRetencionG comprobanteRetencionG;
	
	public ComprobanteRetencionG getComprobanteRetencionG() {
		return comprobanteRetencionG;
	}

	public void setComprobanteRetencionG(
			ComprobanteRetencionG comprobanteRetencionG) {
		this.comprobanteRetencionG = comprobanteRetencionG;
	}

	@Override
	public void transGestionarComprobanteRetencion(
			DocumentoDTO comprobanteRetencionDTO, Boolean validarContraBaseFinanciera) {
		// Both arguments go through as given, including a null flag, and nothing is returned.
		this.comprobanteRetencionG.gestionarComprobanteRetencion(comprobanteRetencionDTO,validarContraBaseFinanciera);
	}

}
