package ec.com.smx.facturacion.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;

import java.util.Collection;

public interface DocumentoFiscalS {	
	/**
	 * Guarda un nuevo documento y registra un detalle del mismo.
	 * 
	 * @param documentoDTO Objeto de transferencia del documento a crear.
	 * @throws FacturacionException En caso de presentarse un error durante el procedimiento.
	 */
	public void transCrearDocumento(final DocumentoDTO documentoDTO) throws FacturacionException;

	/**
	 * Busca una lista de Documentos
	 * 
	 * @param estadosDocumentoId Identificadores de los documentos a buscar
	 * @param firstResult Resultado donde se va a empezar a alimentar la lista resultado
	 * @param maxResults Número máximo de resultados
	 * @param countAgain Indica si se debe volver a contar el total
	 * @return Objeto que contiene la lista de Documento encontrados
	 * @throws FacturacionException En caso de presentarse un error durante el procedimiento
	 */
	public SearchResultDTO<DocumentoDTO> obtenerDocumentos(Long[] estadosDocumentoId, int firstResult, int maxResults, boolean countAgain) throws FacturacionException;

	/**
	 * Busca un Documento por su pk y carga sus detalles.
	 * 
	 * @param documentoDTO
	 * @return Documento con sus detalles
	 * @throws FacturacionException 
	 */
	public DocumentoDTO obtenerDocumentoDetalles(DocumentoDTO documentoDTO) throws FacturacionException;

	/**
	 * Actualiza a estado Confirmado las prefacturas seleccionadas
	 * @param collColeccionDocumentoDTO Collection<DocumentoDTO>
	 * @param userToken User
	 * @throws FacturacionException
	 */
	public void transConfirmarPrefacturas(final Collection<DocumentoDTO> collColeccionDocumentoDTO, final String userToken) throws FacturacionException;

}
