/*
 * Single-operation contract: complete and register a retention document described by a
 * DocumentoDTO.
 */
package ec.com.smx.facturacion.retenciones.gestor;

import ec.com.smx.facturacion.dto.DocumentoDTO;

public interface ComprobanteRetencionG {
	void gestionarComprobanteRetencion(DocumentoDTO documentoDTO, Boolean validarContraBaseFinanciera);
}
