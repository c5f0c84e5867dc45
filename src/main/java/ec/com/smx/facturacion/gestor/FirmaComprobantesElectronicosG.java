/*
 * Declares the two entry points that sign a collection of billing documents for a user against a
 * given url: one goes document by document, the other works as one batch.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

public interface FirmaComprobantesElectronicosG {
	
	public void firmarComprobantes(Collection<DocumentoDTO> listDocumentos, UserDto userDto, String url, Boolean mensaje) throws FacturacionException;
	
	public void firmarBachComprobantes(Collection<DocumentoDTO> listDocumentos, UserDto userDto, String url, Boolean mensaje) throws FacturacionException;

}
