/*
 * Implements the fiscal-document service as a thin layer over DocumentoFiscalG. Each of the four
 * operations forwards its arguments unchanged and returns the delegate's result directly. The
 * delegate field is set only by setDocumentoFiscalG, which must run before any operation is used.
 */
package ec.com.smx.facturacion.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.gestor.DocumentoFiscalG;

import java.util.Collection;

public class DocumentoFiscalSImpl implements DocumentoFiscalS{
	
	DocumentoFiscalG documentoFiscalG;
	
	@Override
	public void transCrearDocumento(DocumentoDTO documentoDTO)
			throws FacturacionException {
		
		this.documentoFiscalG.crearDocumento(documentoDTO);
		
	}

	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentos(
			Long[] estadosDocumentoId, int firstResult, int maxResults,
			boolean countAgain) throws FacturacionException {
		// firstResult, maxResults and countAgain reach the delegate without range checks, so
		// paging limits are enforced there, if anywhere.
		return this.documentoFiscalG.obtenerDocumentos(estadosDocumentoId, firstResult, maxResults, countAgain);
	}

	@Override
	public DocumentoDTO obtenerDocumentoDetalles(DocumentoDTO documentoDTO)
			throws FacturacionException {
		return this.documentoFiscalG.obtenerDocumentoDetalles(documentoDTO);
	}

	@Override
	public void transConfirmarPrefacturas(
			Collection<DocumentoDTO> collColeccionDocumentoDTO, String userToken)
			throws FacturacionException {
		// The collection and userToken are passed through unchecked, so an empty or null
		// collection is left to the delegate.
		this.documentoFiscalG.confirmarPrefacturas(collColeccionDocumentoDTO, userToken);
		
	}
	
	public DocumentoFiscalG getDocumentoFiscalG() {
		return documentoFiscalG;
	}

	public void setDocumentoFiscalG(DocumentoFiscalG documentoFiscalG) {
		this.documentoFiscalG = documentoFiscalG;
	}

}
