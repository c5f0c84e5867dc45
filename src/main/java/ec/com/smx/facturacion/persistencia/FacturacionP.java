package ec.com.smx.facturacion.persistencia;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.DocumentoImpuestoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import java.util.Collection;
import java.util.Date;

/**
 * Interface de la capa de persistencia de Facturacion
 * 
 */
public interface FacturacionP {
	
	/**
	 * 
	 * Metodo para actualizar un cliente. En caso de no existir el cliente, se
	 * lo registra
	 * 
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void actualizarCliente(ClienteDTO clienteDTO)
			throws FacturacionException;

	/**
	 * 
	 * Metodo que permite actualizar un documento administrado por SIF
	 * 
	 * @param documentoDTO
	 * @throws FacturacionException
	 */
	public void actualizarDocumento(DocumentoDTO documentoDTO)
			throws FacturacionException;

	/**
	 * Metodo que permite actualizar la informacion en referencia a los
	 * documentos administrados por SIF
	 * 
	 * @param documentosDTO
	 * @throws FacturacionException
	 */
	public void actualizarDocumentos(Collection<DocumentoDTO> documentosDTO)
			throws FacturacionException;

	/**
	 * Metodo que elimina un anexo detalle
	 * 
	 * @param anexoDTO
	 * @throws FacturacionException
	 */
	public void eliminarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDTO)
			throws FacturacionException;
			
			
	/**
	 * Metodo que elimina un cliente
	 * 
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void eliminarCliente(ClienteDTO clienteDTO)
			throws FacturacionException;

	/**
	 * Metodo que elimina el detalle por documento
	 * 
	 * @param codigoDocumento
	 * @throws FacturacionException
	 */
	public int eliminarDetDocumentoByDocumento(Long codigoDocumento)
			throws FacturacionException;

	/**
	 * Metodo que anula el estado de un documento por los datos de codigo,
	 * secuencial y fecha
	 * 
	 * @param codigoDocumento
	 * @param secEstado
	 * @param fechaHasta
	 * @return
	 * @throws FacturacionException
	 */
	public int eliminarDocumentoEstadoByDocumento(Long codigoDocumento,
			Long secEstado, Date fechaHasta) throws FacturacionException;

	/**
	 * Metodo que elimina un documento
	 * 
	 * @param documentoDTO
	 * @throws FacturacionException
	 */
	public void eliminarDocumento(DocumentoDTO documentoDTO)
			throws FacturacionException;

	/**
	 * 
	 * Metodo que obtiene un anexo detalle
	 * 
	 * @param anexoDTO
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<AnexoDetalleDocumentoDTO> obtenerAnexoDetDocumentoByObject(
			AnexoDetalleDocumentoDTO anexoDTO) throws FacturacionException;

	/**
	 * Metodo que obtiene lista de clientes paginadas
	 * 
	 * @param dto
	 * @param criteriaSearch
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(
			ClienteDTO dto, CriteriaSearch criteriaSearch)
			throws FacturacionException;

	/**
	 * Metodo que obtiene el detalle por documento
	 * 
	 * @param dto
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO dto) throws FacturacionException;

	/**
	 * 
	 * Metodo que obtiene detalle de documento previamente filtrado
	 * 
	 * @param dto
	 * @param criteriaSearch
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DetalleDocumentoDTO> obtenerDetDocumentoByObject(
			DetalleDocumentoDTO dto, CriteriaSearch criteriaSearch)
			throws FacturacionException;

	/**
	 * Metodo que obtiene un documento por id
	 * 
	 * @param dto
	 * @return
	 * @throws FacturacionException
	 */
	public DocumentoDTO obtenerDocumentoUnique(DocumentoDTO dto)
			throws FacturacionException;
	/**
	 * Metodo que obtiene documentos filtrados
	 * 
	 * @param documentoDTO
	 * @param criteriaSearch
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DocumentoDTO> obtenerDocumentoByObject(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch)
			throws FacturacionException;

	/**
	 * 
	 * Metodo que obtiene documentos paginados
	 * 
	 * @param dto
	 * @param criteria
	 * @param showOnlyOneRecord
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoDTO> obtenerDocumentoByObjectPaged(
			DocumentoDTO dto, CriteriaSearch criteria,
			Boolean showOnlyOneRecord) throws FacturacionException;

	/**
	 * 
	 * Metodo que obtiene documentos de interfaz de forma paginada
	 * 
	 * @param dto
	 * @param criteria
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentoInterfazByObjectPaged(
			DocumentoInterfazDTO dto, CriteriaSearch criteria)
			throws FacturacionException;

	/**
	 * 
	 * Metodo que obtiene documentos por rango de secuencia de forma paginada
	 * 
	 * @param dto
	 * @param criteria
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoInterfazDTO> obtenerDocumentosPorRangoSecuenciaByObjectPaged(
			DocumentoInterfazDTO dto, CriteriaSearch criteria)
			throws FacturacionException;

	/** Metodo que obtiene paginados los documentos relacionados 
	 * @param dto
	 * @param criteria
	 * @return
	 * @throws FacturacionException 
	 */
	public SearchResultDTO<DocumentoRelacionDTO> obtenerDocumentoRelacionByObjectPaged(
			DocumentoRelacionDTO dto, CriteriaSearch criteria) throws FacturacionException;

	/** Metodo que obtiene paginado el historial estados de documento
	 * @param documentoEstadoDTO
	 * @param criteriaSearch
	 * @throws FacturacionException 
	 */
	public SearchResultDTO<DocumentoEstadoDTO> obtenerDocumentoEstadoByObjectPaged(
			DocumentoEstadoDTO documentoEstadoDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException;

	/**
	 * Metodo que obtiene los documentos como guias, facturas y notas de venta
	 * 
	 * @param documentoDTO
	 * @param criteria
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosParaCierre(
			DocumentoDTO documentoDTO, CriteriaSearch criteria)
			throws FacturacionException;

	/**
	 * 
	 * Metodo que obtiene la cantidad de documentos encontrados dentro del cierre
	 * 
	 * @param documentoDTO
	 * @return
	 * @throws FacturacionException
	 */
	public Integer obtenerCantidadCierresPorDocumento(DocumentoDTO documentoDTO)
			throws FacturacionException;
	
	/**
	 *  Metodo que obtiene la sumatoria de todos los eventos por documento
	 * @param documento
	 * @return
	 * @throws FacturacionException
	 * **/
	public Object[] obtenerTotalesDocumentos(DocumentoDTO documento) throws FacturacionException;

	/**
	 * 
	 * Metodo que registra anexos
	 * 
	 * @param anexoDTO
	 * @throws FacturacionException
	 */
	public void registrarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDTO)
			throws FacturacionException;

         /**
	 * 
	 * Metodo que actualiza un anexo
	 * 
	 * @param anexoDTO
	 * @throws FacturacionException
	 */
	public void actualizarAnexoDetalle(AnexoDetalleDocumentoDTO anexoDTO)
			throws FacturacionException;	
			
	/**
	 * Metodo que registra un cliente
	 * 
	 * @param clienteDTO
	 * @throws FacturacionException
	 */
	public void registrarCliente(ClienteDTO clienteDTO)
			throws FacturacionException;

	/**
	 * Metodo que registra el detalle por documento
	 * 
	 * @param detalleDTO
	 * @throws FacturacionException
	 */
	public void registrarDetDocumento(
			Collection<DetalleDocumentoDTO> detalleDTO) throws FacturacionException;

	/**
	 * Metodo que registra el detalle por documento
	 * 
	 * @param detalleDTO
	 * @throws FacturacionException
	 */
	public void registrarDetDocumento(DetalleDocumentoDTO detalleDTO) throws FacturacionException;
	
	/**
	 * Metodo que actualiza el detalle por documento
	 * 
	 * @param detalleDTO
	 * @throws FacturacionException
	 */
	public void actualizarDetDocumento(DetalleDocumentoDTO detalleDTO) throws FacturacionException;
	
	/**
	 * Metodo que registra el documento en si
	 * 
	 * @param documentoDTO
	 * @throws FacturacionException
	 */
	public void registrarDocumento(DocumentoDTO documentoDTO)
			throws FacturacionException;

	/**
	 * Metodo que registrar informacion respecto a un documento
	 * 
	 * @param dto
	 * @throws FacturacionException
	 */
	public void registrarDocumentoEstado(DocumentoEstadoDTO dto)
			throws FacturacionException;
	
	/** 
	 * @param documentoEstadoDTO
	 * @throws FacturacionException
	 */
	public void eliminarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO) throws FacturacionException;
	
	
	/**
	 * Registra el impuesto asociado a un documento
	 * 
	 * @param docImpuestoDTO
	 * @throws FacturacionException
	 */
	public void registrarDocumentoImpuesto(DocumentoImpuestoDTO docImpuestoDTO)
			throws FacturacionException;

	/**
	 * Metodo para registrar un documento de interfaz
	 * 
	 * @param dto
	 * @throws FacturacionException
	 */
	public void registrarDocumentoInterfaz(DocumentoInterfazDTO dto)
			throws FacturacionException;

	/**
	 * Metodo que registrar un documento
	 * 
	 * @param dto
	 * @throws FacturacionException
	 */
	public void registrarDocumentoRelacion(DocumentoRelacionDTO dto)
			throws FacturacionException;

	/**
	 * 
	 * Metodo que actualiza la informacion relacionada al documento
	 * 
	 * @param dto
	 * @throws FacturacionException
	 */
	public void actualizarDocumentoRelacion(DocumentoRelacionDTO dto)
			throws FacturacionException;

	/**
	 * Metodo que elimina el documento y la ralcion con otro documento
	 * 
	 * @param dto
	 * @throws FacturacionException
	 */
	public void eliminarDocumentoRelacion(DocumentoRelacionDTO dto)
			throws FacturacionException;
	
	/**
	 * Metodo que obtiene la autorizacion documento estado
	 * 
	 * @param criteria
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<AutorizacionDocumentoEstadoDTO> obtenerAutorizacionDocEstado(
			AutorizacionDocumentoEstadoDTO criteria)
			throws FacturacionException;
	
	/**
	 * Metodo que registra la autorizacion documento estado
	 * 
	 * @param criteria
	 * @throws FacturacionException
	 */
	public void registrarAutorizacionDocEstado(
			AutorizacionDocumentoEstadoDTO criteria)
			throws FacturacionException;
	
	/**
	 * Metodo que obtiene todos los documentos para imprimir
	 * 
	 * @param dto
	 * @param criteria
	 * @param showOnlyOneRecord
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorImpresion(
			DocumentoDTO dto, CriteriaSearch criteria,
			Boolean showOnlyOneRecord) throws FacturacionException;

	/**
	 * Metodo que obtiene todos los documentos para firma
	 * 
	 * @param dto
	 * @param criteria
	 * @param showOnlyOneRecord
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoDTO> obtenerDocumentosPorFirmar(
			DocumentoDTO dto, CriteriaSearch criteria,
			Boolean showOnlyOneRecord) throws FacturacionException;
	
	
	
	/**
	 * 
	 * metodo para actualizar en masa el estado del documento
	 * 
	 * @param listaDocumentos
	 * @param codigoEstadoNuevo
	 * @param mensaje
	 * @return
	 * @throws FacturacionException 
	 */
	public int actualizarEstadoDocumento(
			Collection<Long> listaDocumentos, Long codigoEstadoNuevo, String mensaje) 
			throws FacturacionException;
	
	/**
	 * 
	 * metodo que actualiza en masa la reserva para la impresion o envio a firmar
	 * 
	 * @param listaDocumentos
	 * @param nuevovalor
	 * @param mensaje
	 * @return
	 * @throws FacturacionException 
	 */
	public int actualizarReservaRegistroDocumento(
			Collection<Long> listaDocumentos, Integer nuevovalor, String mensaje) 
			throws FacturacionException;
	
	/**
	 * 
	 * metodo que elimina todos los anexos de un determinado documento
	 * 
	 * @param codigoDocumento
	 * @throws FacturacionException 
	 */
	public void eliminarAnexosPorDocumento(Long codigoDocumento)
			throws FacturacionException;
	
	
	/**
	 * Obtiene el numero de impresiones de una lista de documentos
	 * @param listaDocumentos
	 * @return
	 */
	public Collection<DocumentoImpresionDTO> obtenerNumeroImpresiones(Collection<Long> listaDocumentos)throws FacturacionException;

	/**
	 * Metodo que retorna las personas
	 * 
	 * @param personaDTO
	 * @return
	 * @throws FacturacionException 
	 */
	public Collection<PersonaDTO> obtenerPersonas(PersonaDTO personaDTO)throws FacturacionException;	
	
	/**
	 * Metodo que retorna las localizaciones
	 * 
	 * @param localizacionDTO
	 * @return
	 * @throws FacturacionException 
	 */
	public Collection<LocalizacionDTO> obtenerLocalizaciones(LocalizacionDTO localizacionDTO)
		throws FacturacionException;	
	
	/**
	 * Metodo que que obtiene los detalles de parametros para administrar SIC
	 * 
	 * @param criteria
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<LocalizacionDTO> obtenerLocalizacionesSIC(
			LocalizacionDTO criteria)
			throws FacturacionException;
	
	/** Metodo generico para obtener los estados de los documentos
	 * @param documentoEstadoDTO
	 * @param criteriaSearch
	 * @throws FacturacionException 
	 */
	public Collection<DocumentoEstadoDTO> obtenerDocumentoEstadoByObject(
			DocumentoEstadoDTO documentoEstadoDTO,
			CriteriaSearch criteriaSearch) throws FacturacionException;

	/** Metodo que obtiene el total de las nota de credito para firmar o firmadas
	 * @param estadoDocumento
	 * @param idDocumento
	 * @return
	 * @throws FacturacionException 
	 */
	public Object[] obtenerTotalNotas(Long estadoDocumento,	Collection<Long> idDocumento) throws FacturacionException;
	
	public Collection<DocumentoRelacionDTO> obtenerDocumentoRelacionByObject(
			DocumentoRelacionDTO documentoRelacionDTO) throws FacturacionException;
	
	/** Metodo que obtiene el numero de cierre de dia mas reciente 
	 * @return
	 * @throws FacturacionException 
	 */
	public Integer obtenerNumeroCierreDia() throws FacturacionException;
	
	
	/** Metodo que registra la calendarizacion de un documento
	 * @param calendarizacionDTO
	 */
	public void crearCalendarizacion(CalendarizacionDTO calendarizacionDTO) throws FacturacionException;
	
	
	/** Metodo para obtener la calendarizacion de un documentos con sus estados
	 * @param calendarizacion
	 * @param criteria
	 * @return
	 */
	public SearchResultDTO<CalendarizacionDTO> obtenerCalendarizacionByObjectPaged (CalendarizacionDTO calendarizacion, CriteriaSearch criteria) throws FacturacionException;
	
	/** Metodo que actualiza el estado de un documento, el frame de su calendarizacion 
	 * @param calendarizacionDTO
	 */
	public void actualizarCalendarizacion(CalendarizacionDTO calendarizacionDTO) throws FacturacionException;
	
	/** Metodo que elimina la calendarizacion de un documento
	 * @param calendarizacionDTO
	 */
	public void eliminarCalendarizacion(CalendarizacionDTO calendarizacionDTO) throws FacturacionException;
	
	/** 
	 * 
	 * @param documento
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<ReporteClienteDTO> obtenerClientesCalendarizacion(DocumentoDTO documento) throws FacturacionException;
	
	/** Metodo que optiene un reporte de pedidos, facturas, guias de remision en perchas 
	 * @param tipoDocumento
	 * @param fecha
	 * @param cliente
	 * @return
	 */
	public SearchResultDTO<ReporteClienteDTO> obtenerReportePerchas (String tipoDocumento, Date fecha, ClienteDTO cliente) throws FacturacionException; 
	
	/** Metodo que va a optener los documentos calendarizados de un cliente con estado diferente al anulado
	 * @param calendarizacion
	 * @return
	 */
	public Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados (CalendarizacionDTO calendarizacion) throws FacturacionException;
	
	public Integer obtenerNumDocs(DocumentoDTO documento,CriteriaSearch criterias) throws FacturacionException;
	
	/**
	 * Metodo para obtener el numero de documentos de acuerdo al perfil
	 * @param documentos
	 * @param codigoCausaEjecucion
	 * @return
	 */
	public Integer obtenerNumDocEstado(Collection<DocumentoDTO>	 documentos,Long codigoCausaEjecucion) throws FacturacionException;
	
	/** 
	 * @param documento
	 * @param criteria
	 * @param tipoAutorizacionTrans
	 * @throws FacturacionException 
	 */
	public Integer obtenerNumDocEstado(DocumentoDTO documento, 
			CriteriaSearch criteria,Long tipoAutorizacionTrans) 
					throws FacturacionException;
	
	/** Metodo que actualiza el formato de impresion de un docuemento
	 * @param idDocumento
	 * @param tipoImpresion
	 */
	public void actualizarTipoImpresionDocumento(Collection<Long> idDocumento,String tipoImpresion) throws FacturacionException;
	
	/** Metodo que sirve para crear objetos de tipo documento info adicional
	 * @param documentoInfoAdicionalDTO
	 */
	public void crearDocumentoInfoAdicional(DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO) throws FacturacionException;
	
	/** Metodo que sirve para obtener informacion adicional del documentos de la tabla de parametros
	 * @param documentoInfoAdicionalDTO
	 * @param criteria
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DocumentoInfoAdicionalDTO> obtenerDocumentoInfoAdicional(
			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO,CriteriaSearch criteria) throws FacturacionException;
	
	/** Metodo para obtener los documentos sin autorizacion 
	 * @param documento
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoDTO> findDocumentoPagedResults(DocumentoDTO documento) throws FacturacionException;
	
	/** Metodo que actualiza el tipo de documento de una guia o varias guias 
	 * @param idDocumento
	 * @param tipoDocumentoAnterior
	 * @param tipoDocumentoNuevo
	 * @return
	 */
	public int actualizaTipoDocumento(Collection<Long> idDocumento,String tipoDocumentoAnterior,String tipoDocumentoNuevo) throws FacturacionException;
	
	 /** 
	 * @param documentoDTO
	 * @param criteriaSearch
	 * @param showOnlyOneRecord
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DocumentoDTO> obtenerDocumentosPorFirmarTodos(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch,
			Boolean showOnlyOneRecord) throws FacturacionException;

	public Collection<ProfileDto> getPerfilFuncionario(String usuario, String aplicacion) throws FacturacionException;
}
