/*
 * Declares the electronic-document operations: signing invoices and receipts, moving and
 * authorizing contingency keys over a date range, storing signed XML, calling the SRI web services
 * and checking signature validity. Every operation reports failure through FacturacionException.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Date;

public interface DocumentoElectronicoG {
	void firmarListaFacturaSRI(Collection<DocumentoDTO> listaDocumentoDTO, UserDto usuario) throws FacturacionException;
	/**
	 * The date range is passed as strings here, while the authorization with contingency keys
	 * takes Date values.
	 */
	void migrarClavesContingencia(Integer codigoCompania, String fechaInicial, String fechaFinal) throws FacturacionException;
	void firmarComprobantes(DocumentoDTO docDTO, UserDto usuario, Collection<TipoContactoDTO> tiposContacto, String tipoComprobante, Boolean porContingencia) throws FacturacionException;
	void autorizacionComprobantesConClaveContingencia(Integer codigoCompania, Date fechaInicial, Date fechaFinal, String tipoDocumento) throws FacturacionException;
	void registrarDocumentoXMLFirmado2(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws FacturacionException;
	void consumoWebServicesSRI(DocumentoDTO documentoDTO, UserDto sessionObject) throws FacturacionException;
	void validaVigenciaFirma() throws FacturacionException;
}
