package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.DAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.util.Impresion;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.estructura.ClienteEST;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import java.util.Collection;
import java.util.List;

public interface FacturacionG {
	
	/**
	 * Registra Documentos y Asienta Secuencias
	 * 
	 * @param documentoDTO
	 * @param autorizacionDTO
	 * @param EstadoApertura
	 * @throws FacturacionException
	 */
	public void registrarDocumento(DocumentoDTO documentoDTO, Collection<AutorizacionDTO> autorizacionDTO, Boolean EstadoApertura) throws FacturacionException;
	
	/**
	 * Registra Autorizacion Documento Estado
	 * 
	 * @param autorizacionDocEstadoDTO
	 * @throws FacturacionException
	 */
	void registrarAutorizacionDocEstado(
			AutorizacionDocumentoEstadoDTO autorizacionDocEstadoDTO)
			throws FacturacionException;
	
	/**
	 * Registra Cliente
	 * 
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void registrarCliente(ClienteDTO clienteDTO) throws FacturacionException;

	/**
	 * Registra Detalle Documento
	 * 
	 * @param detalleDocumentoDTO
	 * @throws FacturacionException
	 */
	public void registrarDetDocumento(DetalleDocumentoDTO detalleDocumentoDTO) throws FacturacionException;
	
	/**
	 * Registra Documento Cliente
	 * 
	 * @param documentoDTO
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void registrarDocumentoCliente(DocumentoDTO documentoDTO, ClienteDTO clienteDTO) throws FacturacionException;
	
	/**
	 * Registra Documentos Interfaz
	 * 
	 * @param documentoInterfazDTO
	 * @throws FacturacionException
	 */
	public void registrarDocumentoInterfaz(DocumentoInterfazDTO documentoInterfazDTO) throws FacturacionException;
	
	/**
	 * Registra Documentos Relacion
	 * 
	 * @param documentoRelacionDTO
	 * @throws FacturacionException
	 */
	public void registrarDocumentoRelacion(DocumentoRelacionDTO documentoRelacionDTO) throws FacturacionException;
	/**
	 * Registra Documento Estado
	 * 
	 * @param documentoEstadoDTO
	 * @param esSoloEstado
	 * @throws FacturacionException
	 */
	public void registrarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO,Boolean esSoloEstado) throws FacturacionException;

	/**
	 * Metodo que retorna los clientes segun la paginacion
	 * 
	 * @param clienteDTO
	 * @param criteria
	 * @return SearchResultDTO
	 * @throws FacturacionException
	 */
	public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(
			ClienteDTO clienteDTO, CriteriaSearch criteria)
			throws FacturacionException;
	
	
	/**
	 * Obtiene detalle de documentos
	 * 
	 * @param detalleDocumentoDTO
	 * @return Collection<DetalleDocumentoDTO>
	 * @throws FacturacionException 
	 */
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(DetalleDocumentoDTO detalleDocumentoDTO) 
	throws FacturacionException;

	/**
	 * Obtiene detalle de documentos segun un criterio
	 * 
	 * @param detalleDocumentoDTO
	 * @param createCriteriaSearch
	 * @return Collection<DetalleDocumentoDTO>
	 * @throws FacturacionException 
	 */
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO detalleDocumentoDTO, CriteriaSearch createCriteriaSearch) 
	throws FacturacionException;


	/**
	 * Obtiene un documento
	 * 
	 * @param documentoDTO
	 * @return DocumentoDTO
	 * @throws FacturacionException 
	 */
	DocumentoDTO obtenerDocumentoUnique(DocumentoDTO documentoDTO) 
	throws FacturacionException;

	/**
	 * Obtiene documentos
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @return Collection<DocumentoDTO>
	 * @throws FacturacionException 
	 */
	public Collection<DocumentoDTO> obtenerDocumentoByObject(
			DocumentoDTO documentoDTO, CriteriaSearch criteria)
	throws FacturacionException;

	/**
	 * Obtiene documentos paginados
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @param extension
	 * @return SearchResultDTO<DocumentoDTO>
	 * @throws FacturacionException 
	 */
	SearchResultDTO<DocumentoDTO> obtenerDocumentoByObjectPaged(
			DocumentoDTO documentoDTO, CriteriaSearch criteria, Boolean extension) 
	throws FacturacionException;

	/**
	 * Obtiene documentos que se deben subir a la interfaz 
	 * 
	 * @param documentoInterfazDTO
	 * @param criteria
	 * @return SearchResultDTO<DocumentoInterfazDTO>
	 * @throws FacturacionException 
	 */
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentoInterfazByObjectPaged(
			DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteria) 
	throws FacturacionException;
	
	/**
	 * Obtiene documentos por rango secuencia de acuerdo al estado que se requiera 
	 * 
	 * @param documentoInterfazDTO
	 * @param criteria
	 * @return SearchResultDTO<DocumentoInterfazDTO>
	 * @throws FacturacionException 
	 */
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentosPorRangoSecuenciaByObjectPaged(
			DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteria)
	throws FacturacionException;


	/**
	 * Obtiene relaciones de documentos paginadas
	 * 
	 * @param documentoRelacionDTO
	 * @param criteria
	 * @return SearchResultDTO<DocumentoRelacionDTO>
	 * @throws FacturacionException 
	 */
	public SearchResultDTO<DocumentoRelacionDTO> obtenerDocumentoRelacionByObjectPaged(
			DocumentoRelacionDTO documentoRelacionDTO, CriteriaSearch criteria) 
	throws FacturacionException;
	
	
	/**
	 * Obtiene documentos para cierre
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @return SearchResultDTO<DocumentoDTO>
	 * @throws FacturacionException 
	 */
	SearchResultDTO<DocumentoDTO> obtenerDocumentosParaCierre(
			DocumentoDTO documentoDTO, CriteriaSearch criteria) 
	throws FacturacionException;


	/**
	 * Actualiza Cliente
	 * 
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void actualizarCliente(ClienteDTO clienteDTO) throws FacturacionException;
	
	/**
	 * Actualizar Documento
	 * 
	 * @param documentoDTO
	 * @throws FacturacionException
	 */
	public void actualizarDocumento(DocumentoDTO documentoDTO) throws FacturacionException;

	/**
	 * Eliminar Cliente
	 * 
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void eliminarCliente(ClienteDTO clienteDTO) throws FacturacionException;
	
	/**
	 * Obtiene los Totales del Documento
	 * 
	 * @param documentoDTO
	 * @return Object[]
	 * @throws FacturacionException
	 */
	public Object[] obtenerTotalesDocumentos(DocumentoDTO documentoDTO) 
	throws FacturacionException;

	
	/**
	 * Elimina el detalle de un documento
	 * 
	 * @param idDocumento
	 * @throws FacturacionException
	 */
	public int eliminarDetDocumentoByDocumento(Long idDocumento) 
	throws FacturacionException;
	
	public void registrarDetDocumento(Collection<DetalleDocumentoDTO> coleccionDetalleDocumentoDTO) 
	throws FacturacionException;
	
	public void cerrarDocumentos(List<DocumentoDTO> listaDocumentosPOS,
			Integer numeroCierre, UserDto userDto) throws FacturacionException;
	
	public void ejecutarCierreDocumentos(List<DocumentoDTO> listaDocumentosPOS, Integer numeroCierre, UserDto userDto) 
	throws FacturacionException;

	public void actualizarDocumentosEnEnvio(List<DocumentoDTO> listaDocumentos) 
	throws FacturacionException;
	
	public void actualizarDocumentosEstadoOriginal(List<DocumentoDTO> listaDocumentos) 
	throws FacturacionException;
	
	public void eliminarDocumento(DocumentoDTO documentoDTO, Boolean extension)
	throws FacturacionException;
	
	public void generarArchivos(List<DocumentoDTO> listaDocumentosRevisados,
			Integer numeroCierre, UserDto userDto) throws FacturacionException;



	/**
	 * Registra Nota de Credito
	 * 
	 * @param documento
	 * @param documentoRelacion
	 * @param autorizacion
	 * @param esSoloEstado
	 * @throws FacturacionException
	 */
	public void registrarNotaCredito(DocumentoDTO documento, DocumentoDTO documentoRelacion, Collection<AutorizacionDTO> autorizacion, boolean esSoloEstado)
	throws FacturacionException;

	/**
	 * Genera Nota de Credito
	 * 
	 * @param documento
	 * @param documentoRelacion
	 * @param autorizacion
	 * @throws FacturacionException
	 */
	public void generarNotaCredito(DocumentoDTO documento, DocumentoDTO documentoRelacion, Collection<AutorizacionDTO> autorizacion)
	throws FacturacionException;
	

	/**
	 * Registra Guia de Remision
	 * 
	 * @param documento
	 * @throws FacturacionException
	 */
	public void registrarGuiaRemision(DocumentoDTO documento)
	throws FacturacionException;
	
	
	/**
	 * Obtiene los Documentos que se van a imprimir
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @param eliminarFacturasVacias 
	 * @return SearchResultDTO<DocumentoDTO>
	 * @throws FacturacionException 
	 */
	SearchResultDTO<DocumentoDTO> obtenerDocumentosPorImpresion(
			DocumentoDTO documentoDTO, CriteriaSearch criteria, Boolean eliminarFacturasVacias)
	throws FacturacionException;
	
	/**
	 * Obtiene los Documentos que se van a firmar
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @param eliminarFacturasVacias 
	 * @return SearchResultDTO<DocumentoDTO>
	 * @throws FacturacionException 
	 */
	SearchResultDTO<DocumentoDTO> obtenerDocumentosPorFirmar(DocumentoDTO documentoDTO, CriteriaSearch criteria, Boolean eliminarFacturasVacias) 
	throws FacturacionException;
	
	
	public int actualizarEstadoDocumentos(
			Collection<DocumentoDTO> coleccionDocumentoDTO, Long idEstadoNuevo)
	throws FacturacionException;
	
	public int actualizarReservaRegistroDocumento(
			Collection<DocumentoDTO> coleccionDocumentoDTO, Integer reserva, String accion)
	throws FacturacionException;
	
	public int actualizarEstadoDocumentos(
			Collection<DocumentoDTO> coleccionDocumentoDTO,
			Long idEstadoNuevo, AutorizacionDTO autorizacion)
	throws FacturacionException;
	
	public void registrarAutorizacionDocumento(
			DocumentoDTO documentoDTO, AutorizacionDTO autorizacionDTO)
	throws FacturacionException;
	

	/**
	 * Genera una nueva autorizacion en el Registro Documentos
	 * 
	 * @param idAutorizacionOrigen
	 * @param autorizacionNueva
	 * @param establecimiento
	 * @param puntoEmision
	 * @param secuencialInicial
	 * @throws FacturacionException
	 */
	AutorizacionDTO generarNuevaAutorizacion(Integer idAutorizacionOrigen, String autorizacionNueva, String establecimiento, String puntoEmision, String secuencialInicial)
	throws FacturacionException;
	
	public void actualizarDocumentoRelacion(
			DocumentoRelacionDTO documentoRelacion) 
	throws FacturacionException;
	
	
	public void registrarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDetalleDocumentoDTO) throws FacturacionException;
	/**
	 * Metodo que obtiene el número de impresiones de cada documento envíado por parámetro.
	 * @param idsDocumentos
	 * @return numero de impresiones de los documentos
	 * @throws FacturacionException
	 */
	Collection<DocumentoImpresionDTO> obtenerNumeroImpresiones(Collection<Long> idsDocumentos) 
	throws FacturacionException;
	
	Collection<PersonaDTO> obtenerPersonas(PersonaDTO personaDTO) throws FacturacionException;

	Collection<LocalizacionDTO> obtenerLocalizaciones(LocalizacionDTO localizacionEST) throws FacturacionException;
	
	public int migrarClientesSIC(Integer idCompania, Integer idSucursal) throws FacturacionException;
	
	public String registrarGrupoFacturas(Collection<ClienteEST> clientes, DocumentoDTO documentoDTO, AutorizacionDTO autorizacionDTO)throws FacturacionException;
	
	public int migrarClientes(Integer idCompania, Integer idSucursal, Integer idFacturaCliente) throws FacturacionException;

	public void registrarAnulacion(DocumentoDTO documentoDTO) throws FacturacionException;
	
	Collection<DocumentoEstadoDTO> obtenerDocumentoEstadoByObject(DocumentoEstadoDTO documentoDTO, CriteriaSearch criteria) throws FacturacionException;
	
	public Object[] obtenerTotalNotas(Long idNota, Collection<Long> idDocumentoRelacion) throws FacturacionException;
	
	void obtenerSaldosDetalleNota(Collection<DocumentoRelacionDTO> documentosRelacionDTO, Collection<DetalleDocumentoDTO> detallesDocumentoDTO) throws FacturacionException;
	
	Collection<DocumentoRelacionDTO> obtenerDocumentoRelacionByObject(DocumentoRelacionDTO documentoRelacionDTO) throws FacturacionException;
	
	public void actualizarDireccion(DocumentoDTO documentoDTO) throws FacturacionException;
	
	public Integer obtenerNumeroCierreDia() throws FacturacionException;
	
	public Collection<DocumentoDTO> generarDocumentosRevisados(
			Collection<DocumentoDTO> coleccionDocumentos,
			DocumentoDTO documentoSesion, String mensajeTipo,UserDto userDto,
			Boolean mensaje, Boolean previewMode, String nombreReporte)
			throws FacturacionException;

	void impresionGlobal(DocumentoDTO documentoDTO, CriteriaSearch criteria, Impresion formatoImpresion)
	throws FacturacionException;
	
	void aprobacionGlobalPrefacturas(DocumentoDTO preDocumentoDTO, DocumentoDTO preDocFiltroDTO, String mensajeTipo, Boolean mensaje, UserDto userDto, String msjNoAprobar)
	throws FacturacionException;

	public void recuperarEstadoDocumento(DocumentoDTO documentoDTO, String msjMigracionExitosa)
	throws FacturacionException;
	
	public void ejecutarImpresion(Impresion impresion)
	throws FacturacionException;
	
	public void restaurarDocumentoEstado(Collection<DocumentoDTO> coleccionDocumentoDTO) throws FacturacionException;

	void impresionParcial(Impresion impresion) throws FacturacionException;
	
	void generacionGlobalNotas(Collection<DocumentoDTO> documentos, UserDto userDto) throws FacturacionException;
	
	public Integer obtenerNumDocs(DocumentoDTO documentoDTO, CriteriaSearch criteria) throws FacturacionException;
	
	public Integer obtenerNumDocEstado(Collection<DocumentoDTO> coleccionDocumentoDTO, Long codigo) throws FacturacionException;
	
	public Integer obtenerNumDocEstado(DocumentoDTO documento, CriteriaSearch criteria, Long codigo) throws FacturacionException;

	void actualizarImpresionDocumento(Collection<DocumentoDTO> coleccionDocumentoDTO,String idUsuario) throws FacturacionException;
	
	public SearchResultDTO<DocumentoDTO> findDocumentoPagedResults(DocumentoDTO documentoDTO) throws FacturacionException;

	Collection<DocumentoInfoAdicionalDTO> obtenerDocumentoInfoAdicional (
			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO, CriteriaSearch criteria)
	throws FacturacionException;
	
	public DocumentoXMLFirmadoDTO obtenerUnicoDocumentoXMLFirmado(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws DAOException;
	
	public Collection<DocumentoXMLFirmadoDTO> obtenerCollectionDocumentoXMLFirmadoDTO(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws DAOException;
	
	/**
	 * Obtiene todos los Documentos que se van a firmar
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @param eliminarFacturasVacias 
	 * @return Collection<DocumentoDTO>
	 * @throws FacturacionException 
	 */
	Collection<DocumentoDTO> obtenerDocumentosPorFirmarTodos(DocumentoDTO documentoDTO, CriteriaSearch criteria, Boolean eliminarFacturasVacias) 
	throws FacturacionException;

	public Collection<ProfileDto> getPerfilFuncionario(String idUsuario,String idSistema)throws FacturacionException; 
}
