package ec.com.smx.facturacion.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.DAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.AreaTrabajoID;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CompaniaID;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.util.Impresion;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoAreaTrabajoTransaccionDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DescuentoDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;
import ec.com.smx.facturacion.estructura.ClienteEST;
import ec.com.smx.facturacion.estructura.ReportePerchaEST;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FacturacionS {

	public void cerrarDocumentos(ArrayList<DocumentoDTO> arrayList,Integer prioridad,UserDto userDTO) throws FacturacionException;
	public void ejecutarCierreDocumentos(List<DocumentoDTO> listDocumentos, Integer prioridad,UserDto userDTO ) throws FacturacionException;
	/**
	 * Ejecuta la impresión de un documento.
	 * @param impresion la entidad a imprimir.
	 * @throws FacturacionException si existe un error durante el proceso.
	 */
	public void ejecutarImpresion(Impresion impresion) throws FacturacionException;
	
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentosParaCierre(DocumentoDTO DocumentoDTO, CriteriaSearch search) throws FacturacionException;
	
	public void transActualizarCliente(ClienteDTO ClienteDTO) throws FacturacionException;
	public void transActualizarConcepto(ConceptoFacturacionDTO ConceptoDTO) throws FacturacionException;
	public void transActualizarDescuento(DescuentoDTO DescuentoDTO) throws FacturacionException;
	public void transActualizarDocumento(DocumentoDTO DocumentoDTO) throws FacturacionException;
	public void transActualizarDocumentosEnEnvio(List<DocumentoDTO> listDocumentos) throws FacturacionException;
	public void transActualizarDocumentosEstadoOriginal( List<DocumentoDTO> listDocumentos ) throws FacturacionException;
	public void transActualizarEstado(EstadoDTO EstadoDTO) throws FacturacionException;
	public void transActualizarImpuesto(ImpuestoDTO ImpuestoDTO) throws FacturacionException;
	public void transActualizarParametro(ParametroDTO ParametroDTO) throws FacturacionException;	
	public void transEliminarCliente(ClienteDTO ClienteDTO) throws FacturacionException;
	public void transEliminarConcepto(ConceptoFacturacionDTO ConceptoDTO) throws FacturacionException;
	public void transEliminarDescuento(DescuentoDTO DescuentoDTO) throws FacturacionException;
	public int transEliminarDetDocumentoByDocumento( Long idDocumento ) throws FacturacionException;
	public void transEliminarDocumento(DocumentoDTO DocumentoDTO, Boolean indElimina) throws FacturacionException;
	public void transEliminarEstado(EstadoDTO EstadoDTO) throws FacturacionException;
	public void transEliminarImpuesto(ImpuestoDTO ImpuestoDTO) throws FacturacionException;
	public void transEliminarParametro(ParametroDTO ParametroDTO) throws FacturacionException;
	public void transGenerarArchivos(List<DocumentoDTO> listDocumentos, Integer prioridad, UserDto userDTO) throws FacturacionException;		
	public SearchResultDTO<ClienteDTO> transObtenerClienteByObjectPaged (ClienteDTO ClienteDTO) throws FacturacionException;
	public SearchResultDTO<ClienteDTO> transObtenerClienteByObjectPaged (ClienteDTO ClienteDTO, CriteriaSearch criteria) throws FacturacionException;
	public SearchResultDTO<ConceptoFacturacionDTO> transObtenerConceptoByObjectPaged (ConceptoFacturacionDTO ConceptoDTO) throws FacturacionException;
    public SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO> transObtenerConceptoAreaTrabajoByObjectPaged (ConceptoAreaTrabajoTransaccionDTO ConceptoAreaTrabajoTransaccionDTO) throws FacturacionException;
	public SearchResultDTO<DescuentoDTO> transObtenerDescuentoByObjectPaged (DescuentoDTO DescuentoDTO) throws FacturacionException;
	public Collection<DescuentoDTO> transObtenerDescuentos () throws FacturacionException;
	public Collection<ReporteClienteDTO> transObtenerClientesCalendarizados(DocumentoDTO documentoDTO) throws FacturacionException;	
	public Collection<DetalleDocumentoDTO> transObtenerDetDocumentoByObject(DetalleDocumentoDTO DetalleDocumentoDTO) throws FacturacionException;
	public Collection<DetalleDocumentoDTO> transObtenerDetDocumentoByObject(DetalleDocumentoDTO DetalleDocumentoDTO, CriteriaSearch criteria) throws FacturacionException;
	public Collection<DocumentoDTO> transObtenerDocumentoByObject(DocumentoDTO documentoDTO, CriteriaSearch criteria) throws FacturacionException;
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentoByObjectPaged(DocumentoDTO documentoDTO, CriteriaSearch criteria, Boolean indFechaServicios) throws FacturacionException;
	public SearchResultDTO<DocumentoInterfazDTO> transObtenerDocumentoInterfazByObjectPaged( DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteria ) throws FacturacionException;
	public SearchResultDTO<DocumentoInterfazDTO> transObtenerDocumentosPorRangoSecuenciaByObjectPaged( DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteria ) throws FacturacionException;
	public SearchResultDTO<DocumentoRelacionDTO> transObtenerDocumentoRelacionByObjectPaged(DocumentoRelacionDTO DocDocRelacionPagedDTO, CriteriaSearch criteria) throws FacturacionException;
	public Collection<EstadoDTO> transObtenerEstadoByObject (EstadoDTO Estado) throws FacturacionException;
	public SearchResultDTO<ImpuestoDTO> transObtenerImpuestoByObjectPaged (ImpuestoDTO ImpuestoDTO) throws FacturacionException;
	public Collection<ImpuestoDTO> transObtenerImpuestos () throws FacturacionException;
	public SearchResultDTO<ParametroDTO> transObtenerParametroByObjectPaged (ParametroDTO ParametroDTO) throws FacturacionException;
			
	public Object[] transObtenerTotalesDocumentos(DocumentoDTO documentoCriteria) throws FacturacionException;

	public DocumentoDTO transObtenerDocumentoUnique( DocumentoDTO DocumentoCriteria ) throws FacturacionException;
	
	public void transRegistrarAnulacion(DocumentoDTO documento) throws FacturacionException;
	public void transRegistrarCliente(ClienteDTO ClienteDTO) throws FacturacionException;
	public void transRegistrarConcepto(ConceptoFacturacionDTO ConceptoDTO) throws FacturacionException;
	public void transRegistrarDescuento(DescuentoDTO DescuentoDTO) throws FacturacionException;
	public void transRegistrarDetDocumento(Collection<DetalleDocumentoDTO> DetalleDocumentoDTO) throws FacturacionException;
	public void transRegistrarDocumento (DocumentoDTO DocumentoDTO, Collection<AutorizacionDTO> autorizacionesCollection) throws FacturacionException;
	public void transRegistrarDocumentoCliente (DocumentoDTO DocumentoDTO, ClienteDTO ClienteDTO) throws FacturacionException;
	public void transRegistrarDocumentoEstado( DocumentoEstadoDTO documentoEstadoDTO, boolean indIniciar) throws FacturacionException;
	public void transRegistrarEstado(EstadoDTO EstadoDTO) throws FacturacionException;
	public void transRegistrarImpuesto(ImpuestoDTO ImpuestoDTO) throws FacturacionException;
	public void transRegistrarParametro(ParametroDTO ParametroDTO) throws FacturacionException;
	public SearchResultDTO<IcaDTO> transObtenerIcaByObjectPaged(IcaDTO icaDTO) throws FacturacionException;
	/**
	 * Proceso para registrar grupos de facturas para poder firmarlas en contingente
	 * @param periodo
	 * @param docDTO
	 * @throws FacturacionException
	 */
	public String transRegistrarGrupoFacturas(Collection<ClienteEST> periodo, DocumentoDTO docDTO) throws FacturacionException;
	
	public String transRegistrarGrupoFacturas(Collection<ClienteEST> clientesCurrentPage, DocumentoDTO docDTO, AutorizacionDTO autorizacion) throws FacturacionException;
	
	public void transActualizarIca(IcaDTO icaDTO) throws FacturacionException;
	public void transRegistrarIca(IcaDTO icaDTO) throws FacturacionException;
	public void transEliminarIca(IcaDTO icaDTO) throws FacturacionException;
	public void transRegistrarNotaCredito(DocumentoDTO documento, DocumentoDTO notaCredito, Collection<AutorizacionDTO> autorizacionesCollection) throws FacturacionException;
	public void transRegistrarPlantilla (DocumentoDTO DocumentoDTO) throws FacturacionException;
	public void transGenerarNotaCredito(DocumentoDTO doc, DocumentoDTO notaCredito, Collection<AutorizacionDTO> autorizacionesCollection) throws FacturacionException;
	
	public void transActualizarPlantilla (DocumentoDTO DocumentoDTO) throws FacturacionException;

	public void transRegistrarAutorizacionDocEstado(AutorizacionDocumentoEstadoDTO autorizacionDocumentoEstadoDTO) throws FacturacionException;
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentosPorImpresion ( DocumentoDTO DocumentoDTO , CriteriaSearch criteria, Boolean indFechaServicios ) throws FacturacionException;
	/**
	 * Consulta los documetos por firmar de acuerdo al periodo. 
	 * Los documetos deben estar cerrados y/o firmado vigente y sin impresiones. 
	 * @param DocumentoDTO
	 * @return
	 * @throws FacturacionException
	 */
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentosPorFirmar ( DocumentoDTO DocumentoDTO , CriteriaSearch criteria, Boolean indFechaServicios) throws FacturacionException;
	public int transActualizarEstadoDocumentos(Collection<DocumentoDTO> documentos, Long idEstadoDocumento) throws FacturacionException;	
	public int transActualizarReservaRegistroDocumento( Collection<DocumentoDTO> documentos, Integer indicadorReserva, String usuarioReserva) throws FacturacionException;
	public void transRegistrarAutorizacionDocumento(DocumentoDTO documentoDTO, AutorizacionDTO autorizacionDTO) throws FacturacionException;
	public int transActualizarEstadoDocumentosAutoriza(Collection<DocumentoDTO> documentos, Long idEstadoDocumento, AutorizacionDTO autorizacion) throws FacturacionException;
	@Deprecated
	public Collection<DocumentoImpresionDTO> transObtenerNumeroImpresiones(Collection<Long> ids) throws FacturacionException;
	/**
	 * 
	 * @param idCompania
	 * @param idSucursal
	 * @param idEmpresa
	 * @return 
	 * @throws FacturacionException
	 */
	public int transMigrarClientes(Integer idCompania, Integer idSucursal, Integer idEmpresa) throws FacturacionException;	
	/**
	 * Obtiene porla estructura de búsqueda, la asociación entre documento y estado.
	 * @param documentoEstadoDTO
	 * @param criteria
	 * @return 
	 * @throws FacturacionException
	 */
	public Collection<DocumentoEstadoDTO> transObtenerDocumentoEstadoByObject( DocumentoEstadoDTO documentoEstadoDTO, CriteriaSearch criteria ) throws FacturacionException;	
	/**
	 * Consulta golbal de total de notas de cliente y proveedor. 
	 * @param idNotaCredito
	 * @param numerosFactura
	 * @return
	 * @throws FacturacionException
	 */
	public Object[] transObtenerTotalNotas( Long idNotaCredito, Collection<Long> numerosFactura)throws FacturacionException;	
	public void transObtenerSaldosDetalleNota( Collection<DocumentoRelacionDTO> relacion, Collection<DetalleDocumentoDTO> detalle)throws FacturacionException;	
	public Collection<DocumentoRelacionDTO>transObtenerDocumentoRelacionByObject( DocumentoRelacionDTO documentoDTO)throws FacturacionException;
	public void transActualizarDireccion(DocumentoDTO doc) throws FacturacionException;
	public void transActualizarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleConceptoPrecio) throws FacturacionException;
	public void transEliminarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleConceptoPrecio) throws FacturacionException;
	public SearchResultDTO<DetalleConceptoPrecioDTO> transObtenerDetalleConceptoPrecioByObjectPaged(DetalleConceptoPrecioDTO detalleConceptoPrecio, CriteriaSearch criteria) throws FacturacionException;
	
	public void transRegistrarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleConceptoPrecio) throws FacturacionException;
	/**
	 * Actualiza el listado de documentos a REVISADO, deja disponible el registro para generarlo 
	 * @param documentos
	 * @param filtro
	 * @param idEstado
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<DocumentoDTO> transGenerarDocumentosRevisados(Collection<DocumentoDTO> documentos, DocumentoDTO filtro,
				String idEstado, UserDto userDto, Boolean indImpresion, Boolean indFirma, String rangoFecha) throws FacturacionException;
	
    public SearchResultDTO<CalendarizacionDTO> transObtenerCalendarizacionByObjectPaged(CalendarizacionDTO calendarizacion, CriteriaSearch criteria) throws FacturacionException;
    public void transCrearCalendarizacion(CalendarizacionDTO calendarizacion) throws FacturacionException;
    public void transActualizarCalendarizacion(CalendarizacionDTO calendarizacion) throws FacturacionException;
    public void transEliminarCalendarizacion(CalendarizacionDTO calendarizacion) throws FacturacionException;
    /**
	 * Aprobacion individual de prefacturas calendarizadas sin nota, se realiza la aprobacion individual par ejecutar .jrxml
     * @throws FacturacionException 
	 */
	public void transAprobarDocumentosSinCobro(Collection<DocumentoDTO> listaDocumentos, String tipoReporte,
			Boolean esClaveContingencia) throws FacturacionException;
	
	/**
	 * Método para registrar una prefactura calendarizada.
	 * @param doc la referencia al documenot a generar.
	 * @param cal la referencia para la calendarización de prefactura.
	 * @throws FacturacionException si existie un problema durante el proceso.
	 */
	public void transRegistrarPrefacturaCalendarizada(DocumentoDTO doc, CalendarizacionDTO cal) throws FacturacionException;
	
	/**
	 * Obtiene el reporte mensual de perchas.
	 * @param idCliente el id del cliente.
	 * @param date la fecha para consulta del reporte mensual de pechas.
	 * @return reporte mensual de perchas.
	 * @throws FacturacionException si existe un error en la búsqueda.
	 */
	public Collection<ReportePerchaEST> transObtenerReporteMensualPerchas(String idCliente, Date date, ClienteDTO cliente) throws FacturacionException;
	
	public void transActualizarPrefacturaCalendarizada(DocumentoDTO doc, CalendarizacionDTO cal) throws FacturacionException;
	/**
	 * Impresión global de documentos de tipo PRE-FACRTURAS. 
	 * Se ejecuta la consulta, se filtran por <code>ID_CLIENTE</code>, se imprimen
	 * 
	 * @parm documentoConsulta documento de consulta para búsqueda.
	 * @param searchCriteria criterio con páginas, reultadoa máximo.
	 * @param impresion 
	 * @throws FacturacionException si existe un error en la búsqueda.
	 */
	public void transImpresionGlobal(DocumentoDTO documentoConsulta, CriteriaSearch searchCriteria, Impresion impresion) throws FacturacionException;
	
	
	/**
	 * 
	 * @param doc
	 * @param docAdicional
	 * @throws FacturacionException
	 */
	public void transAprobacionGlobalPrefacturas( DocumentoDTO doc, DocumentoDTO docAdicional, String idEstado,
			Boolean indImpresion, UserDto userDto, String rangoFechas) throws FacturacionException;
	
	/**
	 * Ejecución por cliente de la calendarización de prefactura. Se genera la prefactura
	 * 
	 * @param doc prefactura a generar.
	 * @throws FacturacionException esxiste un problema durante el proceso.
	 */
	public void transEjecutarCalPrefactura (DocumentoDTO doc) throws FacturacionException;
	
	public void transRecuperarEstadoDocumento (DocumentoDTO doc, String documentoEstado) throws FacturacionException;
	
	/**
	 * 
	 * @param listaDocumentos
	 * @throws FacturacionException
	 */
	public void transRestaurarDocumentoEstado(Collection<DocumentoDTO> listaDocumentos) throws FacturacionException;
	
	/**
	 * @param impresion
	 * @throws FacturacionException
	 */
	public void transImpresionParcial(Impresion impresion) throws FacturacionException;
	
	/**
	 * @param calendario
	 * @return
	 * @throws FacturacionException
	 */
	public Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados(CalendarizacionDTO calendario) throws FacturacionException;
	
	/**
	 * Aprobacion masiva de pre-facturas con notas automaticas, 
	 * se registra la reserva y se detiene la ejecucion
	 * @param toReview
	 * @throws FacturacionException
	 */
	public void transAprobacionGlobalPreNotas( DocumentoDTO toReview, Boolean indImpresion, Boolean isContingencia, UserDto userDTO) throws FacturacionException;
	
	
	/**
	 * Se verifica si el documento cuenta con notas de credito automaticas 
	 * para poder generar la nota y cambiar de estado a revisado en caso de contar con ellas
	 * @param listDocumentos
	 * @param indImpresion
	 * @param isContingencia
	 * @param userDTO
	 * @throws FacturacionException
	 */
	public void transGenerarPreNotasRevisadas(Collection<DocumentoDTO> listDocumentos, Boolean indImpresion,Boolean isContingencia, UserDto userDTO) throws FacturacionException;
	
	/**
	 * Generación global de notas predefinidas para un listado de facturas.
	 * @param listaDocumentos el listado de documentos para la creación de las notas.
	 * @param userDTO la referencia del usuario firmado.
	 * @throws FacturacionException
	 */
	public void transGeneracionGlobalNotas(Collection<DocumentoDTO> listaDocumentos, UserDto userDTO) throws FacturacionException;
	
	/**
	 * 
	 * @param documentoConsulta
	 * @param searchCriteria
	 * @return
	 * @throws FacturacionException
	 */
	public Integer transObtenerNumDocs(DocumentoDTO documentoConsulta, CriteriaSearch searchCriteria) throws FacturacionException;
	/**
	 * Obtiene el número de documentos en un estado determinado
	 * @param listaDocumentos
	 * @param idEstadoDocumento
	 * @return
	 * @throws FacturacionException
	 */
	public Integer transObtenerNumDocEstado(Collection<DocumentoDTO> listaDocumentos, Long idEstadoDocumento) throws FacturacionException;
	
	/**
	 * Obtiene el número de documentos en un estado determinado
	 * @param documentoConsulta
	 * @param searchCriteria
	 * @param idEstadoDocumento
	 * @return
	 * @throws FacturacionException
	 */
	public Integer transObtenerNumDocEstado(DocumentoDTO documentoConsulta, CriteriaSearch searchCriteria, Long idEstadoDocumento) throws FacturacionException;
	
	/**<p>
	 * Crea la relacion del documento prefactura y nota de credito por cada item anulado, creando las notas de credito para los valores
	 * anulados</p>
	 * @param listaNotasAnuladas
	 * @param preFactura
	 * @throws FacturacionException
	 */
	public void transAnularPreFacturas(ArrayList<DocumentoDTO> listaNotasAnuladas, DocumentoDTO preFactura, UserDto userDto) throws FacturacionException;
	/**
	 * Obtiene paginado el listado de todos los documentos generados en el sistema.
	 * 
	 * @param documentoDTO consultado.
	 */
	public SearchResultDTO<DocumentoDTO> findDocumentoPagedResults(DocumentoDTO documentoDTO) throws FacturacionException;
	public CompaniaDTO transFindCompaniaById(CompaniaID identificador) throws CorporativoException;
	public AreaTrabajoDTO transFindAreaTrabajoById(AreaTrabajoID identificador) throws CorporativoException;
	public Collection<EstablecimientoSRIDTO> transFindEstablecimientoSRI( EstablecimientoSRIDTO criteria ) throws AuditoriaException;
	public Collection<DocumentoInfoAdicionalDTO> transObtenerDocumentoInfoAdicional(DocumentoInfoAdicionalDTO docInfoAdi)throws FacturacionException;
	public DocumentoXMLFirmadoDTO transFindUniqueDocumentoXMLFirmado( DocumentoXMLFirmadoDTO documentoXMLFirmadoCriteria ) throws DAOException;
	public Collection<DocumentoXMLFirmadoDTO> transFindDocumentoXMLFirmadoDTO( DocumentoXMLFirmadoDTO documentoXMLFirmadoCriteria) throws DAOException;
	
	
	/**
	 * Registra conceptos por área de trabajo.
	 * 
	 */
	public void transCrearConceptoAreaTrabajo (Collection<ConceptoAreaTrabajoTransaccionDTO> collection) throws FacturacionException;
	
	/**
	 * Eliminar conceptos por área de trabajo.
	 * 
	 */
	public void transEliminarConceptoAreaTrabajo (ConceptoAreaTrabajoTransaccionDTO ConceptoAreaTrabajoTransaccionDTO) throws FacturacionException;
	
	/**
	 * Actualizar conceptos por área de trabajo.
	 * 
	 */
	public void transActualizarConceptoAreaTrabajo (Collection<ConceptoAreaTrabajoTransaccionDTO> collection) throws FacturacionException;
	
	public Collection<DocumentoDTO> transObtenerDocumentosPorFirmarTodos(DocumentoDTO doc, CriteriaSearch searchCriteria, Boolean filtroFecha) throws FacturacionException;	
	
	/**
	 * Método para consulta paginada del listado de clientes.
	 * @param cliente el <code>ClienteDTO</code> con los criterios a consultar.
	 * @param recordsPerPage página por resultado.
	 * @param pageNumber número de página para consulta.
	 * @param maxRecordsPaged máximo resultados por página.
	 * @throws FacturacionException si existe un error durante el proceso.
	 */
	public PaginacionEST<ClienteDTO> transObtenerClientesHQL( ClienteDTO cliente, Integer recordsPerPage, Integer pageNumber, Integer maxRecordsPaged, Integer startPage, Integer endPage, Boolean cargaInicial ) throws FacturacionException;
	
	
	public Collection<ProfileDto> findPerfilFuncionario (String userName, String applicationId) throws FacturacionException;
	
}
