package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;

import java.util.Collection;

/**
 * Interfaz para operaciones de facturación
 */
public interface DocumentoFiscalG {

	void crearDocumento(DocumentoDTO documento) throws FacturacionException;

	SearchResultDTO<DocumentoDTO> obtenerDocumentos(Long[] ids, int start, int end, boolean busquedaDetalles)
			throws FacturacionException;

	/**
	 * Retorna un documento con todos sus detalles.
	 *
	 * @param filter
	 * @return
	 */
	DocumentoDTO obtenerDocumentoDetalles(DocumentoDTO filter) throws FacturacionException;

	/**
	 * Confirma la lista de prefacturas enviadas.
	 *
	 * @param prefacturas lista de prefacturas a confirmar.
	 */
	void confirmarPrefacturas(Collection<DocumentoDTO> prefacturas, String userId) throws FacturacionException;

	/**
	 * Anula la lista de prefacturas enviadas.
	 *
	 * @param prefacturas lista de prefacturas a anular.
	 */
	void anularPrefacturas(Collection<DocumentoDTO> prefacturas, String userId) throws FacturacionException;

}
