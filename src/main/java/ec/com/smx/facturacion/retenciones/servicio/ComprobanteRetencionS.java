/*
 * Service contract with one operation that takes a document and a Boolean validation flag.
 */
package ec.com.smx.facturacion.retenciones.servicio;

import ec.com.smx.facturacion.dto.DocumentoDTO;

public interface ComprobanteRetencionS {

	public void transGestionarComprobanteRetencion(DocumentoDTO comprobanteRetencionDTO,Boolean validarContraBaseFinanciera);

}
