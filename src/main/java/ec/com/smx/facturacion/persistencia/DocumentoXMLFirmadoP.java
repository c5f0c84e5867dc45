/*
 * Declares the one operation for storing a signed XML document, reporting any failure as
 * FacturacionException.
 */
package ec.com.smx.facturacion.persistencia;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;

/**
 * Acceso a datos para Documento XML Firmado.
 *
 */
public interface DocumentoXMLFirmadoP 
{
	public void registrarDocumentoXMLFrimado(DocumentoXMLFirmadoDTO documentoXMLFirmado) throws FacturacionException;    
}
