/*
 * Declares two operations that take the same list of documents, user, image context path and
 * signing flag: one signs the documents, the other handles them as a batch.
 */
package ec.com.smx.facturacion.servicio;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.ArrayList;

public interface FirmaComprobantesElectronicosS {

	public void firmarComprobantesElectronicosSRI(ArrayList<DocumentoDTO> listDocumentos, UserDto userDto, final String contextoPathImg, Boolean indFirma) throws FacturacionException;
	public void firmarBachComprobantesElectronicosSRI(ArrayList<DocumentoDTO> listDocumentos, UserDto userDto, final String contextoPathImg, Boolean indFirma) throws FacturacionException;
}
