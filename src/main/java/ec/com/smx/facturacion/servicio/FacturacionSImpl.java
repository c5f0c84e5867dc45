package ec.com.smx.facturacion.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.DAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.id.AreaTrabajoID;
import ec.com.smx.corporativo.admparamgeneral.dto.id.CompaniaID;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.util.FacturacionSecuencia;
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
import ec.com.smx.facturacion.gestor.AdministradorG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.gestor.PreDocumentoG;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class FacturacionSImpl implements FacturacionS
{
	private AdministradorG administradorG;
	private FacturacionG facturacionG;
	private PreDocumentoG preDocumentoG;
	
	
	
	private TablasReferenciaG tablasReferenciaGestor;
	
	
	private ServicioG servicioAditoriaG;

	
	

	public TablasReferenciaG getTablasReferenciaGestor() {
		return tablasReferenciaGestor;
	}

	public void setTablasReferenciaGestor(
			TablasReferenciaG tablasReferenciaGestor) {
		this.tablasReferenciaGestor = tablasReferenciaGestor;
	}

	public ServicioG getServicioAditoriaG() {
		return servicioAditoriaG;
	}

	public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
		this.servicioAditoriaG = servicioAditoriaG;
	}

	/**
	 * Cierre de documentos emitidos (FAC-Emtidas).
	 * @param codigoCompania Código de compañía.
	 * @param documentos La lista de documentos a cerrar.
	 * @throws FacturacionException 
	 */
	@Override
	public synchronized void cerrarDocumentos(ArrayList<DocumentoDTO> documentos, Integer codigoCompania, UserDto usuario) throws FacturacionException
	{
		facturacionG.cerrarDocumentos(documentos,codigoCompania,usuario);
	}
	
	
	@Override
	public synchronized void ejecutarCierreDocumentos(List<DocumentoDTO> documentos, Integer codigoCompania, UserDto usuario) throws FacturacionException
	{
		facturacionG.ejecutarCierreDocumentos(documentos,codigoCompania,usuario);
	}
	
	/**
	 * Obtiene el listado de documentos emitidos para hacer el cierre.
	 * @param documento Attributos de búsqueda según lo requiera.
	 * @param criteriaSearch Param para la paginación.
	 * @return Listado de documentos.
	 * @throws FacturacionException 
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentosParaCierre(DocumentoDTO documento, CriteriaSearch criteriaSearch) throws FacturacionException 
	{
		return facturacionG.obtenerDocumentosParaCierre(documento,criteriaSearch);
	}

	
	
	/********************************************************/
	/********************* SETTERS/GETTERS ******************/
	/********************************************************/
	public AdministradorG getAdministradorG() 
	{ 
		return administradorG; 
	}
	public FacturacionG getFacturacionG ()
	{ 
		return facturacionG; 
	}
	public void setAdministradorG (AdministradorG administradorG) 
	{ 
		this.administradorG = administradorG; 
	}
	public void setFacturacionG (FacturacionG facturacionG) 
	{ 
		this.facturacionG = facturacionG; 
	}

	//CLIENTE
	/**
	 * Actualiza el cliente que es recibido por parámetro.
	 * @param cliente corresponde al cliente a actualizar.
	 */
	@Override
	public void transActualizarCliente(ClienteDTO cliente)throws FacturacionException {
		facturacionG.actualizarCliente (cliente);
	}
	
	//CONCEPTO
	/**
	 * Actualiza el concepto que es recibido por parámetro.
	 * @param conceptoFacturacionDTO corresponde al concepto a actualizar.
	 */
	@Override
	public void transActualizarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO)throws FacturacionException {
		administradorG.actualizarConcepto (conceptoFacturacionDTO);
	}
	
	//DESCUENTO
	/**
	 * Actualiza el descuento que es recibido por parámetro.
	 * @param descuentoDTO corresponde al descuento a actualizar.
	 */
	@Override
	public void transActualizarDescuento(DescuentoDTO descuentoDTO)throws FacturacionException {
		administradorG.actualizarDescuento (descuentoDTO);
	}
	
	//DOCUMENTO
	/**
	 * Actualiza el documento que es recibido como parámetro.
	 * @param documento corresponde al documento a actualizar.
	 */
	@Override
	public void transActualizarDocumento(DocumentoDTO documento) throws FacturacionException {
		facturacionG.actualizarDocumento (documento);
	}
	/**
	 * Actualiza la lista de documentos en envío.
	 * @param documentos Lista de documentos a actualizar.
	 * @throws FacturacionException Si suscede algún error en el método.
	 */
	@Override
	public void transActualizarDocumentosEnEnvio(List<DocumentoDTO> documentos) throws FacturacionException {
		facturacionG.actualizarDocumentosEnEnvio (documentos);
	}
	@Override
	public void transActualizarDocumentosEstadoOriginal(List<DocumentoDTO> documentos) throws FacturacionException {
		facturacionG.actualizarDocumentosEstadoOriginal (documentos);
	}
	
	//ESTADO
	/**
	 * Actualiza el estado que es recibido por parámetro.
	 * @param estado corresponde al estado a actualizar.
	 */
	@Override
	public void transActualizarEstado(EstadoDTO estado)throws FacturacionException {
		administradorG.actualizarEstado (estado);
	}
	
	//IMPUESTO
	/**
	 * Actualiza el impuesto que es recibido por parámetro.
	 * @param impuestoDTO corresponde al impuesto a actualizar.
	 */
	@Override
	public void transActualizarImpuesto(ImpuestoDTO impuestoDTO)throws FacturacionException {
		administradorG.actualizarImpuesto (impuestoDTO);
	}
	
	//PARAMETRO
	/**
	 * Actualiza el parametro que es recibido por parámetro.
	 * @param parametroDTO corresponde al parametro a actualizar.
	 */
	@Override
	public void transActualizarParametro(ParametroDTO parametroDTO)throws FacturacionException {
		administradorG.actualizarParametro (parametroDTO);
	}
	
	//CLIENTE
	/**
	 * Elimina el cliente que es recibido por parámetro.
	 * @param cliente.
	 */
	@Override
	public void transEliminarCliente(ClienteDTO cliente)throws FacturacionException {
		facturacionG.eliminarCliente (cliente);
	}
	
	//CONCEPTO
	/**
	 * Elimina el concepto y el id que es recibido por parámetro.
	 * @param conceptoFacturacionDTO corresponde al concepto a eliminar.
	 */
	@Override
	public void transEliminarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO)throws FacturacionException {
		administradorG.eliminarConcepto (conceptoFacturacionDTO);
	}
	
	//DESCUENTO
	/**
	 * Elimina el descuento que es recibido por parámetro.
	 * @param descuentoDTO corresponde al descuento a eliminar
	 */
	@Override
	public void transEliminarDescuento(DescuentoDTO descuentoDTO)throws FacturacionException {
		administradorG.eliminarDescuento (descuentoDTO);
	}
	
	//DETALLE DEL DOCUMENTO
	/**
	 * Elimina el detalle del documento que coincide con el código del documento que es recibido como parámetro.
	 * @param codigoDocumento corresponde al código del detalle de documento a eliminar.
	 * @return un valor entero.
	 */
	@Override
	public int transEliminarDetDocumentoByDocumento(Long codigoDocumento) throws FacturacionException  {
		return  facturacionG.eliminarDetDocumentoByDocumento (codigoDocumento);
	}
	
	//DOCUMENTO
	/**
	 * Elimina el documento que es recibido como parámetro.
	 * @param documento corresponde al documento a eliminar.
	 * @param eliminarDet corresponde al parámetro para eliminar el detalle del documento.
	 */
	@Override
	public void transEliminarDocumento(DocumentoDTO documento, Boolean eliminarDet)throws FacturacionException {
		facturacionG.eliminarDocumento (documento, eliminarDet);
	}
	
	//ESTADO
	/**
	 * Elimina el estado que es recibido por parámetro.
	 * @param estado corresponde al estado a eliminar.
	 */
	@Override
	public void transEliminarEstado(EstadoDTO estado)throws FacturacionException {
		administradorG.eliminarEstado (estado);
	}
	
	//IMPUESTO
	/**
	 * Elimina el impuesto que es recibido por parámetro.
	 * @param impuestoDTO corresponde al impuesto a eliminar.
	 */
	@Override
	public void transEliminarImpuesto(ImpuestoDTO impuestoDTO)throws FacturacionException {
		administradorG.eliminarImpuesto (impuestoDTO);
	}
	
	//PARAMETRO
	/**
	 * Elimina el parámetro que es recibido por parámetro.
	 * @param parametroDTO corresponde al parámetro a eliminar.
	 */
	@Override
	public void transEliminarParametro(ParametroDTO parametroDTO)throws FacturacionException {
		administradorG.eliminarParametro (parametroDTO);
	}
	
	//DOCUMENTO - ARCHIVOS
	/**
	 * Genera los archivos de los documentos recibidos.
	 * @param documentos corresponde a los documentos para generar los archivos.
	 * @param codigoCompania corresponde al parámetro códido de compañia.
	 * @param usuario para obtener los documentos.
	 * @throws FacturacionException
	 */
	@Override
	public void transGenerarArchivos(List<DocumentoDTO> documentos, Integer codigoCompania, UserDto usuario) throws FacturacionException  {
		facturacionG.generarArchivos (documentos, codigoCompania, usuario );
	}
	
	
	
	//CLIENTE
	/**
	 * Obtiene el cliente con el id que es recibido como parámetro.
	 * @param cliente corresponde al cliente a obtener.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<ClienteDTO> transObtenerClienteByObjectPaged(ClienteDTO cliente) throws FacturacionException {
		return  administradorG.obtenerClienteByObjectPaged (cliente);
	}
	/**
	 * Obtiene el cliente con el id que es recibido como parámetro y el criterio de búsqueda.
	 * @param cliente corresponde al cliente a obtener.
	 * @param criteria corresponde al criterio de búsqueda.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<ClienteDTO> transObtenerClienteByObjectPaged(ClienteDTO cliente, CriteriaSearch criteria) throws FacturacionException {
		return facturacionG.obtenerClienteByObjectPaged (cliente, criteria);
	}
	
	//CONCEPTO
	/**
	 * Obtiene el concepto con el id que es recibido como parámetro.
	 * @param conceptoFacturacionDTO corresponde al concepto a obtener.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<ConceptoFacturacionDTO> transObtenerConceptoByObjectPaged(ConceptoFacturacionDTO conceptoFacturacionDTO) throws FacturacionException {
		return  administradorG.obtenerConceptoByObjectPaged (conceptoFacturacionDTO);
	}
	
	//DESCUENTO
	/**
	 * Obtiene el descuento con el id que es recibido como parámetro.
	 * @param descuentoDTO corresponde al descuento a obtener.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<DescuentoDTO> transObtenerDescuentoByObjectPaged(DescuentoDTO descuentoDTO) throws FacturacionException {
		return  administradorG.obtenerDescuentoByObjectPaged (descuentoDTO);
	}
	/**
	 * Obtiene una lista de descuentos.
	 * @return un objeto de tipo Collection<DescuentoDTO>
	 * @throws FacturacionException
	 */
	@Override
	public Collection<DescuentoDTO> transObtenerDescuentos() throws FacturacionException {
		return administradorG.obtenerDescuentos ();
	}
	
	/**
	 * Obtiene los clientes con documentos calendarizados.
	 */
	@Override
	public Collection<ReporteClienteDTO> transObtenerClientesCalendarizados(DocumentoDTO documentoDTO) throws FacturacionException {
		return preDocumentoG.obtenerClientesCalendarizados (documentoDTO);
	}
	
	//DETALLE DEL DOCUMENTO
	/**
	 * Obtiene los detalles de documento según el detalle que es recibido por parámetro.
	 * @param detalle corresponde al parámetro detalle.
	 * @return un objeto de tipo Collection<DetalleDocumentoDTO>
	 * @throws FacturacionException
	 */
	@Override
	public Collection<DetalleDocumentoDTO> transObtenerDetDocumentoByObject(DetalleDocumentoDTO detalle)throws FacturacionException{
		return facturacionG.obtenerDetDocumentoByObject (detalle);
	}
	/**
	 * Obtiene una lista de detalles de documentos según el detalle y criterio de búsqueda que es recibido por parámetros.
	 * @param detalle corresponde al parámetro detalle.
	 * @param criteriaSearch corresponde al parámetro criterioBúsqueda.
	 * @return un objeto de tipo Collection<DetalleDocumentoDTO>
	 * @throws FacturacionException
	 */
	@Override
	public Collection<DetalleDocumentoDTO> transObtenerDetDocumentoByObject(DetalleDocumentoDTO detalle, CriteriaSearch criteriaSearch)throws FacturacionException{
		return facturacionG.obtenerDetDocumentoByObject (detalle, criteriaSearch);
	}
	
	//DOCUMENTO
	/**
	 * Obtiene un documento según el documento y criterio de búsqueda que es recibido por parámetros.
	 * @param documento corresponde al parámetro documento.
	 * @param criteriaSearch corresponde al parámetro criterioBúsqueda.
	 * @return un objeto de tipo Collection<DocumentoDTO>
	 * @throws FacturacionException
	 */
	@Override
	public Collection<DocumentoDTO> transObtenerDocumentoByObject(DocumentoDTO documento, CriteriaSearch criteriaSearch)throws FacturacionException{
		return facturacionG.obtenerDocumentoByObject (documento, criteriaSearch);
	}
	/**
	 * Obtiene un documento según el documento y criterio de búsqueda que es recibido por parámetros.
	 * @param documento corresponde al parámetro documento.
	 * @param criteriaSearch corresponde al parámetro criterioBúsqueda.
	 * @param excluir indicador de exclusión para la búsqueda.
	 * @return un objeto de tipo SearchResultDTO
	 * @throws FacturacionException
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentoByObjectPaged(DocumentoDTO documento, CriteriaSearch criteriaSearch, Boolean excluir)throws FacturacionException	{
		return facturacionG.obtenerDocumentoByObjectPaged (documento, criteriaSearch, excluir);
	}
	/**
	 * Obtiene la interfaz de un documento según el documento y criterio de búsqueda que es recibido por parámetros.
	 * @param documentoInterfazDTO corresponde al parámetro documentoInterfazDTO.
	 * @param criteriaSearch corresponde al parámetro criterioBúsqueda.
	 * @return un objeto de tipo SearchResultDTO
	 * @throws FacturacionException
	 */
	@Override
	public SearchResultDTO<DocumentoInterfazDTO> transObtenerDocumentoInterfazByObjectPaged(DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteriaSearch) throws FacturacionException
	{
		return facturacionG.obtenerDocumentoInterfazByObjectPaged (documentoInterfazDTO, criteriaSearch);
	}
	/**
	 * Obtiene la interfaz del documento según la documentoInterfaz y el criterio de búsqueda que es recibido como parámetro.
	 * @param documentoInterfazDTO corresponde al documento interfaz.
	 * @param criteriaSearch parámetro para obtener el tipo de dato.
	 * @return un objeto de tipo SearchResultDTO.
	 * @throws FacturacionException siempre que falle la invocación al gestor.
	 */
	@Override
	public SearchResultDTO<DocumentoInterfazDTO> transObtenerDocumentosPorRangoSecuenciaByObjectPaged(DocumentoInterfazDTO documentoInterfazDTO, CriteriaSearch criteriaSearch) throws FacturacionException
	{
		return facturacionG.obtenerDocumentosPorRangoSecuenciaByObjectPaged (documentoInterfazDTO, criteriaSearch);
	}
	@Override
	public SearchResultDTO<DocumentoRelacionDTO> transObtenerDocumentoRelacionByObjectPaged(DocumentoRelacionDTO documentoRelacionDTO, CriteriaSearch criteriaSearch) throws FacturacionException 
	{ 
		return getFacturacionG().obtenerDocumentoRelacionByObjectPaged (documentoRelacionDTO, criteriaSearch);
	}
	@Override
	public Collection<EstadoDTO> transObtenerEstadoByObject(EstadoDTO estado) throws FacturacionException {
		return administradorG.obtenerEstadoByObject (estado);
	}
	
	@Override
	public SearchResultDTO<IcaDTO> transObtenerIcaByObjectPaged(IcaDTO icaDTO) throws FacturacionException 
	{
		return getAdministradorG().obtenerIcaByObjectPaged(icaDTO);
	}
	
	/**
	 * Obtiene el impuesto con el id que es recibido como parámetro.
	 * @param impuestoDTO corresponde al impuesto a obtener.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<ImpuestoDTO> transObtenerImpuestoByObjectPaged(ImpuestoDTO impuestoDTO)throws FacturacionException {
		return  administradorG.obtenerImpuestoByObjectPaged (impuestoDTO);
	}
	
	@Override
	public Collection<ImpuestoDTO> transObtenerImpuestos() throws FacturacionException {
		return administradorG.obtenerImpuestos ();
	}
	
	//PARAMETRO
	/**
	 * Obtiene el parámetro con el id que es recibido como parámetro.
	 * @param parametroDTO corresponde al parámetro a obtener.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<ParametroDTO> transObtenerParametroByObjectPaged(ParametroDTO parametroDTO)throws FacturacionException {
		return  administradorG.obtenerParametroByObjectPaged (parametroDTO);
	}
	
	
	@Override
	public Object[] transObtenerTotalesDocumentos(DocumentoDTO documentoCriteria) throws FacturacionException {
		return getFacturacionG().obtenerTotalesDocumentos(documentoCriteria);
	}

	/**
	 * Registra en la base la anulación de un documento ya emitido.
	 * @param documento El documento a anular.
	 * @throws FacturacionException 
	 */
	@Override
	public synchronized void transRegistrarAnulacion(DocumentoDTO documento) throws FacturacionException {
		facturacionG.registrarAnulacion(documento);
	}
	//CLIENTE
	/**
	 * Registra el cliente que es recibido por parámetros.
	 * @param cliente corresponde al parámetro cliente a insertar.
	 */
	@Override
	public void transRegistrarCliente(ClienteDTO cliente)throws FacturacionException {
		facturacionG.registrarCliente (cliente);
	}
	
	//CONCEPTO
	/**
	 * Registra el concepto que es recibido por parámetros.
	 * @param conceptoFacturacionDTO corresponde al parámetro concepto a insertar.
	 */
	@Override
	public void transRegistrarConcepto(ConceptoFacturacionDTO conceptoFacturacionDTO) throws FacturacionException {
		administradorG.registrarConcepto (conceptoFacturacionDTO);
	}
	
	//DESCUENTO
	/**
	 * Registra el descuento que es recibido por parámetro.
	 * @param descuentoDTO corresponde al parámetro del descuento a insertar.
	 */
	@Override
	public void transRegistrarDescuento(DescuentoDTO descuentoDTO) throws FacturacionException {
		administradorG.registrarDescuento (descuentoDTO);
	}
	
	//DETALLE DOCUMENTO
	/**
	 * Registra el detalle del documento que es recibido por parámetro.
	 * @param detallesDocumentoCol corresponde al parametro a insertar.
	 */
	@Override
	public void transRegistrarDetDocumento(Collection<DetalleDocumentoDTO> detallesDocumentoCol ) throws FacturacionException {
		facturacionG.registrarDetDocumento (detallesDocumentoCol);
	}
	
	//DOCUMENTO
	/**
	 * Registra el documento y la autorización con el documento que son recibidos como parámetros.
	 * @param documento corresponde al parámetro documento.
	 * @param autorizacionCol corresponde al objeto autorizacion col.
	 * @throws FacturacionException
	 */
	@Override
	public synchronized void transRegistrarDocumento(DocumentoDTO documento, Collection<AutorizacionDTO> autorizacionCol) throws FacturacionException {
		facturacionG.registrarDocumento (documento, autorizacionCol, Boolean.TRUE);
	}
	
	@Override
	public synchronized void transRegistrarDocumentoCliente(DocumentoDTO documento, ClienteDTO cliente) throws FacturacionException {
		facturacionG.registrarDocumentoCliente (documento, cliente);
	}
	
	@Override
	public void transRegistrarDocumentoEstado(DocumentoEstadoDTO documentoEstadoDTO, boolean actualizarDoc )	throws FacturacionException {
		getFacturacionG().registrarDocumentoEstado(documentoEstadoDTO, actualizarDoc );
	}
	/**
	 * Registra el estado que es recibido por parámetro
	 * @param estado corresponde al estado a insertar.
	 */
	@Override
	public void transRegistrarEstado(EstadoDTO estado)throws FacturacionException {
		administradorG.registrarEstado (estado);
	}
	
	//IMPUESTO
	/**
	 * Registra el impuesto que es recibido por parámetro
	 * @param impuestoDTO corresponde al impuesto a insertar.
	 */
	@Override
	public void transRegistrarImpuesto(ImpuestoDTO impuestoDTO)throws FacturacionException {
		administradorG.registrarImpuesto (impuestoDTO);
	}
	
	//PARAMETRO
	/**
	 * Registra el parámetro que es recibido por parámetro
	 * @param parametroDTO corresponde al parámetro a insertar.
	 */
	@Override
	public void transRegistrarParametro(ParametroDTO parametroDTO) throws FacturacionException {
		administradorG.registrarParametro (parametroDTO);
	}

	@Override
	public synchronized String transRegistrarGrupoFacturas(Collection<ClienteEST> clientes, DocumentoDTO filtros) throws FacturacionException {
		return facturacionG.registrarGrupoFacturas (clientes, filtros, null);
	}
	
	
	//ICA
	/**
	 * Actualiza el ICA dado por parámetro
	 * @param icaDTO
	 * @throws FacturacionException 
	 */
	@Override
	public void transActualizarIca(IcaDTO icaDTO) throws FacturacionException 
	{
		administradorG.actualizarIca(icaDTO);
	}
	
	/**
	 * Elimina el ICA dado por parámetro
	 * @param icaDTO
	 * @throws FacturacionException 
	 */
	@Override
	public void transEliminarIca(IcaDTO icaDTO) throws FacturacionException 
	{	
		administradorG.eliminarIca(icaDTO);
	}
	
	/**
	 * Registra el ICA dado por parámetro
	 * @param icaDTO
	 * @throws FacturacionException 
	 */
	@Override
	public void transRegistrarIca(IcaDTO icaDTO) throws FacturacionException 
	{
		administradorG.registrarIca(icaDTO);
	}
	
	@Override
	public synchronized void transRegistrarNotaCredito(DocumentoDTO notaCredito, DocumentoDTO factura, Collection<AutorizacionDTO> autorizacionCol) throws FacturacionException 
	{
		facturacionG.registrarNotaCredito(notaCredito, factura, autorizacionCol, false);
	}
	
	
	@Override
	public DocumentoDTO transObtenerDocumentoUnique(DocumentoDTO document) throws FacturacionException 
	{
		return facturacionG.obtenerDocumentoUnique(document);
	}
	@Override
	public void transGenerarNotaCredito(DocumentoDTO notaCredito,DocumentoDTO facturaRel, Collection<AutorizacionDTO> autorizacionCol) 	throws FacturacionException
	{
		facturacionG.generarNotaCredito(notaCredito,facturaRel,autorizacionCol);
	}

	//PLANTILLA
	/**
	 * Registra la plantilla que es recibida como parámetro
	 * @param plantillaDTO corresponde a la plantilla a registrar.
	 * @throws FacturacionException corresponde a una excepción.
	 */	
	@Override
	public void transRegistrarPlantilla(DocumentoDTO plantillaDTO) throws FacturacionException {
		preDocumentoG.registrarPlantilla (plantillaDTO, Boolean.FALSE);
	}

	/* (non-Javadoc)
	 * @see ec.com.smx.facturacion.servicio.FacturacionS#transActualizarPlantilla
	 * (ec.com.smx.facturacion.dto.DocumentoDTO)
	 */
	@Override
	public void transActualizarPlantilla(DocumentoDTO plantillaDTO) throws FacturacionException
	{
		preDocumentoG.actualizarPlantilla (plantillaDTO);
	}


	@Override
	public void transRegistrarAutorizacionDocEstado(AutorizacionDocumentoEstadoDTO autDocEstado) throws FacturacionException {
		facturacionG.registrarAutorizacionDocEstado(autDocEstado);
	}
	/**
	 * Metodo utilizado para obtener la lista de documentos para ser enviados a imprimir.
	 * @param documentoDTO El objeto de búsqueda.
	 * @param criteriaSearch
	 * @param pendientes Indicador, para saber si se decea obtener solo los documentos pendientes de impresión.
	 * @return La lista de documentos resultantes.
	 * @throws FacturacionException Si se suscita algún error en la operación.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentosPorImpresion(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch, Boolean pendientes) throws FacturacionException {
		return facturacionG.obtenerDocumentosPorImpresion (documentoDTO, criteriaSearch, pendientes);
	}
	@Override
	public SearchResultDTO<DocumentoDTO> transObtenerDocumentosPorFirmar(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch, Boolean pendientes) throws FacturacionException {
		return facturacionG.obtenerDocumentosPorFirmar (documentoDTO, criteriaSearch, pendientes);
	}
	
	/**
	 * Actualiza los estados de una lista de documentos por un estado específico.
	 * @param documentoDTOCol Los documentos de negocio que se actualizarán.
	 * @param codigoEstado El código del estado.
	 * @return El número de documentos actualizados.
	 * @throws FacturacionException Si se suscita algún error en la operación.
	 */
	@Override
	public int transActualizarEstadoDocumentos(Collection<DocumentoDTO> documentoDTOCol, Long codigoEstado) throws FacturacionException {
		return facturacionG.actualizarEstadoDocumentos (documentoDTOCol, codigoEstado);
	}
	@Override
	public void transRegistrarAutorizacionDocumento(DocumentoDTO documentoDTO, AutorizacionDTO autorizacionDTO) throws FacturacionException {
		facturacionG.registrarAutorizacionDocumento(documentoDTO, autorizacionDTO);
	}
	@Override
	public String transRegistrarGrupoFacturas(Collection<ClienteEST> clientes, DocumentoDTO filtros, AutorizacionDTO autorizacionDTO) throws FacturacionException {
		return facturacionG.registrarGrupoFacturas (clientes, filtros, autorizacionDTO);
	}
	/**
	 * Actualiza los estados de una lista de documentos por un estado específico.
	 * @param documentoDTOCol Los documentos de negocio que se actualizarán.
	 * @param codigoEstado El código del estado.
	 * @return El número de documentos actualizados.
	 * @throws FacturacionException Si se suscita algún error en la operación.
	 */
	@Override
	public int transActualizarEstadoDocumentosAutoriza(Collection<DocumentoDTO> documentoDTOCol, Long codigoEstado, AutorizacionDTO autorizacionDTO) throws FacturacionException {
		return facturacionG.actualizarEstadoDocumentos (documentoDTOCol, codigoEstado, autorizacionDTO);
	}
	@Override
	public Collection<DocumentoImpresionDTO> transObtenerNumeroImpresiones(Collection<Long> documentos) throws FacturacionException {
		return facturacionG.obtenerNumeroImpresiones (documentos);
	}
	/**
	 * Migra todos los clientes con lo datos a insertar en la DB.
	 * @return El número de clientes insertados en la DB.
	 * @throws FacturacionException Si se suscita algún error en la operación.
	 */
	@Override
	public int transMigrarClientes(Integer rango,Integer inicio, Integer codigoCompania) throws FacturacionException
	{
		return facturacionG.migrarClientes(rango, inicio, codigoCompania);
	}
	@Override
	public Collection<DocumentoEstadoDTO> transObtenerDocumentoEstadoByObject(DocumentoEstadoDTO detalle, CriteriaSearch criteriaSearch)throws FacturacionException {
		return facturacionG.obtenerDocumentoEstadoByObject (detalle, criteriaSearch);
	}
	/* (non-Javadoc)
	 * @see 
	 * ec.com.smx.facturacion.servicio.FacturacionS#transObtenerDocumentoRelacionByObject
	 * (ec.com.smx.facturacion.dto.DocumentoRelacionDTO)
	 */
	@Override
	public Collection<DocumentoRelacionDTO> transObtenerDocumentoRelacionByObject(DocumentoRelacionDTO documentoRelacionDTO) throws FacturacionException 
	{ 
		return facturacionG.obtenerDocumentoRelacionByObject (documentoRelacionDTO);
	}
	/**
	 * Método para obtener el void/total de las notas relacionadas a un detalle del documento.
	 * @param codigoDetalleNotas El código del detalle.
	 * @param codigoDocNotasRel Lista de cód de doc de notas relacionadas.
	 * @throws FacturacionException Si se suscita algún error en esta operación.
	 */
	@Override
	public Object[] transObtenerTotalNotas(Long codigoDetalleNotas,	Collection<Long> codigoDocNotasRel) throws FacturacionException	{
		return facturacionG.obtenerTotalNotas (codigoDetalleNotas, codigoDocNotasRel);
	}
	/**
	 * Método para obtener el void/total de las notas relacionadas a un detalle del documento.
	 * @param documentoRelacionados Las relaciones a los documentos de notas.
	 * @param detallesDocumento Los detalles conteniendo el objeto saldoDocumento a actualizar.
	 * @throws FacturacionException Si se suscita algún error en esta operación.
	 */
	@Override
	public void transObtenerSaldosDetalleNota(Collection<DocumentoRelacionDTO> documentoRelacionados, Collection<DetalleDocumentoDTO> detallesDocumento) throws FacturacionException {
		facturacionG.obtenerSaldosDetalleNota (documentoRelacionados, detallesDocumento);
	}
	/**
	 * Actualiza la información de la dirección de un cliente.
	 * @param documentoDTO El documento que contiene el cliente respecto al cual se va realizar la actualización.
	 * @throws FacturacionException Si se suscita algún error en esta operación.
	 */
	@Override
	public void transActualizarDireccion(DocumentoDTO documentoDTO)	throws FacturacionException {
		facturacionG.actualizarDireccion (documentoDTO);
	}
	
	/******************* PRECIOS ***********************/
	//PRECIOS
	/**
	 * Actualiza el detalleConceptoPrecioDTO dado por parámetro
	 * @param detalleDTO
	 * @throws FacturacionException 
	 */
	@Override
	public void transActualizarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleDTO) throws FacturacionException {
		administradorG.actualizarDetalleConceptoPrecio (detalleDTO);
	}
	
	/**
	 * Elimina el detalleConceptoPrecioDTO dado por parámetro
	 * @param detalleDTO
	 * @throws FacturacionException 
	 */
	@Override
	public void transEliminarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleDTO) throws FacturacionException {
		administradorG.eliminarDetalleConceptoPrecio (detalleDTO);
	}
	
	/**
	 * Obtiene el detalleConceptoPrecioDTO con el id que es recibido como parámetro.
	 * @param detalleDTO corresponde al detalle a obtener.
	 * @return un objeto de tipo SearchResultDTO.
	 */
	@Override
	public SearchResultDTO<DetalleConceptoPrecioDTO> transObtenerDetalleConceptoPrecioByObjectPaged(DetalleConceptoPrecioDTO detalleDTO, CriteriaSearch criteria) throws FacturacionException {
		return administradorG.obtenerDetalleConceptoPrecioByObjectPaged (detalleDTO, criteria);
	}

	/**
	 * Registra el detalleConceptoPrecioDTO dado por parámetro
	 * @param detalleDTO
	 * @throws FacturacionException 
	 */
	@Override
	public void transRegistrarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleDTO) throws FacturacionException {
		administradorG.registrarDetalleConceptoPrecio (detalleDTO);
	}
	/**
	 * Método que invoca al método homólgo de la clase FacturacionG.
	 * 
	 * @throws FacturacionException
	 */
	@Override
	public Collection<DocumentoDTO> transGenerarDocumentosRevisados(Collection<DocumentoDTO> documentos, DocumentoDTO filtros, 
			String tipoDocumento, UserDto user, Boolean conDetalles, Boolean rechazados, String motivoRechazo) throws FacturacionException {
		return facturacionG.generarDocumentosRevisados(documentos, filtros, tipoDocumento, user, conDetalles, rechazados, motivoRechazo);
	}

	public Long transSecuenceValue(String nombreSec) throws FacturacionException {
		return FacturacionSecuencia.getDocumentoEstadoSequence();
	}

	/** Métodos para integración de documentos con calendarización automática y manual */
	@Override
	public void transActualizarCalendarizacion(CalendarizacionDTO calendarizacion) throws FacturacionException {
		preDocumentoG.actualizarCalendarizacion(calendarizacion);
	}
	@Override
	public void transCrearCalendarizacion(CalendarizacionDTO calendarizacion) throws FacturacionException {
		preDocumentoG.crearCalendarizacion(calendarizacion);
	}
	@Override
	public void transEliminarCalendarizacion(CalendarizacionDTO calendarizacion) throws FacturacionException {
		preDocumentoG.eliminarCalendarizacion(calendarizacion);
	}
	@Override
	public SearchResultDTO<CalendarizacionDTO> transObtenerCalendarizacionByObjectPaged(CalendarizacionDTO calendarizacion, CriteriaSearch criteriaSearch) throws FacturacionException {
		return preDocumentoG.obtenerCalendarizacionByObjectPaged(calendarizacion, criteriaSearch);
	}
	/**
	 * Aprueba los documentos sin cobro.
	 */
	@Override
	public void transAprobarDocumentosSinCobro(Collection<DocumentoDTO> documentoCol, String tipoDocumento,Boolean conDetalles) throws FacturacionException {
		preDocumentoG.aprobarDocumentosSinCobro(documentoCol,tipoDocumento,conDetalles);
	}
	/**
	 * Método que invoca al método homólgo de la clase PreDocumentoG.
	 * 
	 * @throws FacturacionException
	 */
	@Override
	public void transRegistrarPrefacturaCalendarizada(DocumentoDTO documentoDTO, CalendarizacionDTO calendarizacionDTO) throws FacturacionException {
		preDocumentoG.registrarPrefacturaCalendarizada (documentoDTO,calendarizacionDTO);
	}
	/**
	 * Actualiza la prefactura calendarizada.
	 */
	@Override
	public void transActualizarPrefacturaCalendarizada(DocumentoDTO documentoDTO,CalendarizacionDTO calendarizacionDTO) 	throws FacturacionException {
		preDocumentoG.actualizarPrefacturaCalendarizada (documentoDTO,calendarizacionDTO);
	}
	/* Métodos para la validación mensual de la cantidad de perchas */
	@Override
	public Collection<ReportePerchaEST> transObtenerReporteMensualPerchas(String tipoRef, 
			Date fechaInicio, ClienteDTO cliente) throws FacturacionException {
		return preDocumentoG.obtenerReporteMensualPerchas(tipoRef, fechaInicio, cliente);
	}
	/**
	 * Imprime el documendos según los parámetros de impresión que reciba, si esque están disponibles.
	 * 
	 * @param documentoDTO El documento de negocio a imprimir, incluye criterios.
	 * @param criteriaSearch El objeto que soporta la paginación.
	 * @param datosImpresion Los datos para la impresión.
	 * @throws FacturacionException 
	 */
	@Override
	public synchronized void transImpresionGlobal(DocumentoDTO documentoDTO, CriteriaSearch criteriaSearch,	Impresion datosImpresion) throws FacturacionException {
		facturacionG.impresionGlobal (documentoDTO, criteriaSearch, datosImpresion);
	}
	public Collection<Object[]> findObtenerFormatoNegocio(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO) throws FacturacionException 
	{
		return administradorG.obtenerFormatoNegocio(conceptoAreaTrabajoTransaccionDTO);
	}
	@Override
	public void transAprobacionGlobalPrefacturas(DocumentoDTO documentoDTO, DocumentoDTO documentoDTOFiltro, String tipoDocumento, Boolean rechazar, UserDto user, String motivoRechazo) throws FacturacionException 
	{
		facturacionG.aprobacionGlobalPrefacturas(documentoDTO,documentoDTOFiltro,tipoDocumento,rechazar, user, motivoRechazo);
	}
	@Override
	public void transEjecutarCalPrefactura(DocumentoDTO documentoDTO) 	throws FacturacionException
	{
		preDocumentoG.ejecutarCalPrefactura(documentoDTO);
	}
	@Override
	public void transRecuperarEstadoDocumento(DocumentoDTO documento, String userId) throws FacturacionException 
	{
		facturacionG.recuperarEstadoDocumento(documento,userId);
	}
	/**
	 * Método para ejecutar la impresión, obteniendo los documentos listo para imprimir.
	 * 
	 * @param datosImpresion Clase utilitaria donde se centralizan todos los datos para la impresión.
	 * @throws FacturacionException Si se suscita algún error en el proceso de impresión.
	 */
	@Override
	public void ejecutarImpresion(Impresion datosImpresion)	throws FacturacionException {
		facturacionG.ejecutarImpresion (datosImpresion);
	}
	@Override
	public void transRestaurarDocumentoEstado(	Collection<DocumentoDTO> documentoDTOCol) throws FacturacionException {
		facturacionG.restaurarDocumentoEstado (documentoDTOCol);
		
	}
	/**
	 * Imprime el documendo según los parámetros de impresión que reciba.
	 * 
	 * @param datosImpresion La clase utilitaria con todos los datos de impresión.
	 * @throws FacturacionException Si se suscita algún error en la impresión.
	 */
	@Override
	public void transImpresionParcial(Impresion datosImpresion)	throws FacturacionException {
		facturacionG.impresionParcial (datosImpresion);		
	}
	@Override
	public Collection<CalendarizacionDTO> obtenerDocCalendarizadosNoAnulados(CalendarizacionDTO calendarizacion) throws FacturacionException
	{
		return preDocumentoG.obtenerDocCalendarizadosNoAnulados(calendarizacion);
	}	
	@Override
	public void transGenerarPreNotasRevisadas(	Collection<DocumentoDTO> documentoCol, Boolean aprobar, Boolean conDetalles, UserDto user) throws FacturacionException {
		preDocumentoG.generarPreNotasRevisadas(documentoCol, aprobar, conDetalles, user);
	}
	@Override
	public void transAprobacionGlobalPreNotas(DocumentoDTO documentoDTOFiltro, Boolean aprobar, Boolean conDetalle, UserDto user) throws FacturacionException 
	{
		preDocumentoG.aprobacionGlobalPreNotas(documentoDTOFiltro, aprobar, conDetalle, user);
	}
	@Override
	public void transGeneracionGlobalNotas(Collection<DocumentoDTO> documentoCol, UserDto user) throws FacturacionException {
		facturacionG.generacionGlobalNotas (documentoCol, user);
	}
	@Override
	public Integer transObtenerNumDocs(DocumentoDTO documento, CriteriaSearch criteria) throws FacturacionException {
		return facturacionG.obtenerNumDocs (documento, criteria);
	}
	@Override
	public Integer transObtenerNumDocEstado(Collection<DocumentoDTO> documentoCol, Long codigoEstado) throws FacturacionException {
		return facturacionG.obtenerNumDocEstado(documentoCol, codigoEstado);
	}
	@Override
	public Integer transObtenerNumDocEstado(DocumentoDTO documento, CriteriaSearch criteria, Long codigoEstado) throws FacturacionException {
		return facturacionG.obtenerNumDocEstado(documento, criteria, codigoEstado);
	}
	@Override
	public void transAnularPreFacturas(ArrayList<DocumentoDTO> documentoCol, DocumentoDTO filtros, UserDto user) throws FacturacionException {
		preDocumentoG.anularPreFacturas(documentoCol, filtros, user);
	}
	public PreDocumentoG getPreDocumentoG() {
		return preDocumentoG;
	}
	public void setPreDocumentoG(PreDocumentoG preDocumentoG) {
		this.preDocumentoG = preDocumentoG;
	}
	@Override
	public SearchResultDTO<DocumentoDTO> findDocumentoPagedResults(DocumentoDTO documentoDTO) throws FacturacionException {
		return facturacionG.findDocumentoPagedResults (documentoDTO);
	}
	
	@Override
	public SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO> transObtenerConceptoAreaTrabajoByObjectPaged(	ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoDTO) throws FacturacionException 
	{
		return administradorG.obtenerConceptoAreaTrabajoByObjectPaged(conceptoAreaTrabajoDTO);
	}

	@Override
	public void transCrearConceptoAreaTrabajo(Collection<ConceptoAreaTrabajoTransaccionDTO> conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
		administradorG.registrarConceptoareaTrabajo (conceptoAreaTrabajoTransaccionDTO);

	}

	@Override
	public void transEliminarConceptoAreaTrabajo(ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajoTransaccionDTO)throws FacturacionException {
		administradorG.eliminarConceptoAreaTrabajo(conceptoAreaTrabajoTransaccionDTO);

	}

	@Override
	public void transActualizarConceptoAreaTrabajo(Collection<ConceptoAreaTrabajoTransaccionDTO> conceptoAreaTrabajoTransaccionDTO) throws FacturacionException {
		administradorG.actualizarConceptoAreaTrabajo (conceptoAreaTrabajoTransaccionDTO);
		
	}

	@Override
	public CompaniaDTO transFindCompaniaById(CompaniaID idCompania) throws CorporativoException 
	{
		return tablasReferenciaGestor.findCompaniaById(idCompania);
	}
	
	@Override
	public AreaTrabajoDTO transFindAreaTrabajoById(AreaTrabajoID idArea) throws CorporativoException 
	{
		return tablasReferenciaGestor.findAreaTrabajoById(idArea);
	}

	@Override
	public Collection<EstablecimientoSRIDTO> transFindEstablecimientoSRI(EstablecimientoSRIDTO establecimientoSRIDTO)throws AuditoriaException 
	{
		return servicioAditoriaG.findEstablecimientoSRI(establecimientoSRIDTO, null);
	}
	@Override
	public Collection<DocumentoInfoAdicionalDTO> transObtenerDocumentoInfoAdicional(DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO) throws FacturacionException 
	{
		return facturacionG.obtenerDocumentoInfoAdicional(documentoInfoAdicionalDTO,null);
	}
	@Override
	public DocumentoXMLFirmadoDTO transFindUniqueDocumentoXMLFirmado(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws DAOException {
		
		return facturacionG.obtenerUnicoDocumentoXMLFirmado(documentoXMLFirmadoDTO);
	}

	@Override
	public Collection<DocumentoXMLFirmadoDTO> transFindDocumentoXMLFirmadoDTO(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO)	throws DAOException {
		return facturacionG.obtenerCollectionDocumentoXMLFirmadoDTO(documentoXMLFirmadoDTO);
	}

	@Override
	public Collection<DocumentoDTO> transObtenerDocumentosPorFirmarTodos(DocumentoDTO documento, CriteriaSearch criteriaSearch, Boolean pendientes) throws FacturacionException {
		return facturacionG.obtenerDocumentosPorFirmarTodos(documento,criteriaSearch,pendientes);
	}
	
	/**
	 * Obtiene los clientes desde base de dato con HQL
	 */

	@Override
	public PaginacionEST<ClienteDTO> transObtenerClientesHQL(ClienteDTO clienteDTO, Integer criterioBusqueda, Integer paginacionRangos, Integer paginacionI, Integer paginacionF, Integer orden, Boolean tipoOrden) throws FacturacionException
	{
		return administradorG.obtenerClientesHQL(clienteDTO,criterioBusqueda,paginacionRangos,paginacionI,paginacionF,orden,tipoOrden);
	}

	@Override
	public Collection<ProfileDto> findPerfilFuncionario(String idFuncionario, String profileId) throws FacturacionException 
	{
		return facturacionG.getPerfilFuncionario(idFuncionario, profileId);
	}

	@Override
	public int transActualizarReservaRegistroDocumento(Collection<DocumentoDTO> documentoDTOCol, 
			Integer valorReservaRegistro, String usuarioModificacion) throws FacturacionException {
		return facturacionG.actualizarReservaRegistroDocumento(documentoDTOCol, valorReservaRegistro, usuarioModificacion);
	}

}
