package ec.com.smx.facturacion.persistencia;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoAreaTrabajoTransaccionDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DescuentoDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.dto.SequenceDTO;

import java.util.Collection;

/**
 * El Class AdministradorP.
 * 
 */
public interface AdministradorP {

	/**
	 * Obtener cliente by object paged.
	 *
	 * @param cliente the cliente
	 * @return the SearchResultDTO<clienteDTO>
	 * @throws FacturacionException the facturacion exception
	 */
	public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(ClienteDTO cliente)
			throws FacturacionException;

	/**
	 * Registrar impuesto.
	 *
	 * @param impuesto the impuesto
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarImpuesto(ImpuestoDTO impuesto)
			throws FacturacionException;

	/**
	 * Obtener impuesto by object paged.
	 *
	 * @param impuesto the impuesto
	 * @return the SearchResultDTO<impuestoDTO>
	 * @throws FacturacionException the facturacion exception
	 */
	public SearchResultDTO<ImpuestoDTO> obtenerImpuestoByObjectPaged(ImpuestoDTO impuesto)
			throws FacturacionException;

	/**
	 * Actualizar impuesto.
	 *
	 * @param impuesto the impuesto
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarImpuesto(ImpuestoDTO impuesto)
			throws FacturacionException;
	
	/**
	 * Eliminar impuesto.
	 *
	 * @param impuesto the impuesto
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarImpuesto(ImpuestoDTO impuesto)
			throws FacturacionException;
	
	/**
	 * Obtener impuestos.
	 *
	 * @return the collection
	 * @throws FacturacionException the facturacion exception
	 */
	public Collection<ImpuestoDTO> obtenerImpuestos()
			throws FacturacionException;

	/**
	 * Obtener descuento by object paged.
	 *
	 * @param descuento the descuento
	 * @return the SearchResultDTO<descuentoDTO>
	 * @throws FacturacionException the facturacion exception
	 */
	public SearchResultDTO<DescuentoDTO> obtenerDescuentoByObjectPaged(DescuentoDTO descuento)
			throws FacturacionException;

	/**
	 * Registrar descuento.
	 *
	 * @param descuento the descuento
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarDescuento(DescuentoDTO descuento)
			throws FacturacionException;

	/**
	 * Eliminar descuento.
	 *
	 * @param descuento the descuento
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarDescuento(DescuentoDTO descuento)
			throws FacturacionException;
	
	/**
	 * Actualizar descuento.
	 *
	 * @param descuento the descuento
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarDescuento(DescuentoDTO descuento)
			throws FacturacionException;
	
	/**
	 * Obtener concepto by object paged.
	 *
	 * @param concepto the concepto
	 * @return the SearchResultDTO<conceptoFacturacionDTO>
	 * @throws FacturacionException the facturacion exception
	 */
	public SearchResultDTO<ConceptoFacturacionDTO> obtenerConceptoByObjectPaged(ConceptoFacturacionDTO concepto)
			throws FacturacionException;

	
	/**
	 * Registrar concepto.
	 *
	 * @param concepto the concepto
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarConcepto(ConceptoFacturacionDTO concepto)
	throws FacturacionException;
	
	
	/**
	 * Actualizar concepto.
	 *
	 * @param concepto the concepto
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarConcepto(ConceptoFacturacionDTO concepto)
	throws FacturacionException;
	
	
	/**
	 * Eliminar concepto.
	 *
	 * @param concepto the concepto
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarConcepto(ConceptoFacturacionDTO concepto)
	throws FacturacionException;

	
	
	
	
	/**
	 * Obtener parametro by object paged.
	 *
	 * @param parametro the parametro
	 * @return the SearchResultDTO<parametroDTO>
	 * @throws FacturacionException the facturacion exception
	 */
	public SearchResultDTO<ParametroDTO> obtenerParametroByObjectPaged(ParametroDTO parametro)
			throws FacturacionException;

	/**
	 * Registrar parametro.
	 *
	 * @param parametro the parametro
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarParametro(ParametroDTO parametro)
	throws FacturacionException;


	/**
	 * Actualizar parametro.
	 *
	 * @param parametro the parametro
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarParametro(ParametroDTO parametro)
			throws FacturacionException;

	/**
	 * Eliminar parametro.
	 *
	 * @param parametro the parametro
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarParametro(ParametroDTO parametro)
			throws FacturacionException;

	
	
	/**
	 * Obtener formato negocio.
	 *
	 * @param conceptoAreaTrabajo the concepto area trabajo
	 * @return the collection
	 * @throws FacturacionException the facturacion exception
	 */
	public Collection<Object[]> obtenerFormatoNegocio(
			ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajo)
	throws FacturacionException;	
	
	/**
	 * Obtener estado by object.
	 *
	 * @param estado the estado
	 * @return the collection
	 * @throws FacturacionException the facturacion exception
	 */
	public Collection<EstadoDTO> obtenerEstadoByObject(EstadoDTO estado)
	throws FacturacionException;	
	
	
	/**
	 * Registrar estado.
	 *
	 * @param estado the estado
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarEstado(EstadoDTO estado)
			throws FacturacionException;
	
	/**
	 * Actualizar estado.
	 *
	 * @param estado the estado
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarEstado(EstadoDTO estado)
			throws FacturacionException;
	
	/**
	 * Eliminar estado.
	 *
	 * @param estado the estado
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarEstado(EstadoDTO estado)
			throws FacturacionException;
	
	/**
	 * Obtener ica by object paged.
	 *
	 * @param ica the ica
	 * @return the searchResultDTO
	 * @throws FacturacionException the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<IcaDTO> obtenerIcaByObjectPaged(IcaDTO ica)
			throws FacturacionException;
	
	/**
	 * Actualizar ica.
	 *
	 * @param ica the ica
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarIca(IcaDTO ica)
			throws FacturacionException;
	
	/**
	 * Obtener descuentos.
	 *
	 * @return the collection
	 * @throws FacturacionException the facturacion exception
	 */
	public Collection<DescuentoDTO> obtenerDescuentos()
			throws FacturacionException;
	
	/**
	 * Registrar ica.
	 *
	 * @param ica the ica
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarIca(IcaDTO ica)
			throws FacturacionException;

	/**
	 * Eliminar ica.
	 *
	 * @param ica the ica
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarIca(IcaDTO ica)
			throws FacturacionException;
	
	/**
	 * Gets the sequence value.
	 *
	 * @param nombreSecuencia the nombre de secuencia
	 * @param criterio the criterio
	 * @return the sequence value
	 * @throws FacturacionException the facturacion exception
	 */
	public String getSequenceValue(String nombreSecuencia, String criterio) 
	throws FacturacionException;
	
	/**
	 * Creates the sequence.
	 *
	 * @param sequenceDTO the sequence
	 * @throws FacturacionException the facturacion exception
	 */
	public void createSequence(SequenceDTO sequenceDTO) 
	throws FacturacionException;
	
	/**
	 * Gets the sequence.
	 *
	 * @param strCodigo the str codigo
	 * @return the sequence
	 * @throws FacturacionException the facturacion exception
	 */
	public SequenceDTO getSequence(String strCodigo) 
	throws FacturacionException;
	
	/**
	 * Gets the sequences.
	 *
	 * @return the sequences
	 * @throws FacturacionException the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public Collection getSequences() 
	throws FacturacionException;
	
	/**
	 * Update sequence.
	 *
	 * @param sequenceDTO the sequence
	 * @throws FacturacionException the facturacion exception
	 */
	public void updateSequence(SequenceDTO sequenceDTO) 
	throws FacturacionException;
	
	/**
	 * Drop sequence.
	 *
	 * @param sequenceDTO the sequence
	 * @throws FacturacionException the facturacion exception
	 */
	public void dropSequence(SequenceDTO sequenceDTO) 
	throws FacturacionException;

	
	/**
	 * Obtener detalle concepto precio.
	 *
	 * @param detalleConceptoPrecio the detalle concepto precio
	 * @param criterio the criterio
	 * @return the SearchResultDTO<detalleConceptoPrecioDTO>
	 * @throws FacturacionException the facturacion exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<DetalleConceptoPrecioDTO> obtenerDetalleConceptoPrecioByObjectPaged(
			DetalleConceptoPrecioDTO detalleConceptoPrecio,CriteriaSearch criterio)
	throws FacturacionException;
	
	
	/**
	 * Registrar detalle concepto precio.
	 *
	 * @param detalleConcepto the detalle concepto
	 * @throws FacturacionException the facturacion exception
	 */
	public void registrarDetalleConceptoPrecio(
			DetalleConceptoPrecioDTO detalleConcepto)
			throws FacturacionException;
	
	/**
	 * Actualizar detalle concepto precio.
	 *
	 * @param detalleConcepto the detalle concepto
	 * @throws FacturacionException the facturacion exception
	 */
	public void actualizarDetalleConceptoPrecio(
			DetalleConceptoPrecioDTO detalleConcepto)
			throws FacturacionException;
	
	/**
	 * Eliminar detalle concepto precio.
	 *
	 * @param detalleConcepto the detalle concepto
	 * @throws FacturacionException the facturacion exception
	 */
	public void eliminarDetalleConceptoPrecio(
			DetalleConceptoPrecioDTO detalleConcepto)
			throws FacturacionException;
	
	/**
	 * Obtener precio rango para cantidad.
	 * 
	 * @param idConcepto
	 *            the id concepto
	 * @param cantidad
	 *            the cantidad
	 * @return the detalleConceptoPrecioDTO
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public DetalleConceptoPrecioDTO obtenerPrecioRangoParaCantidad(
			Long idConcepto, Double cantidad) throws FacturacionException;
	
	/**
	 * Registrar concepto area trabajo.
	 * 
	 * @param conceptoAreaTrabajo
	 *            the concepto area trabajo
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public void registrarConceptoAreaTrabajo(
			ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajo)
			throws FacturacionException;
	
	/**
	 * Eliminar concepto area trabajo.
	 * 
	 * @param conceptoAreaTrabajo
	 *            the concepto area trabajo
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public void eliminarConceptoAreaTrabajo(
			ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajo)
			throws FacturacionException;
	
	/**
	 * Obtener concepto area trabajo by object paged.
	 * 
	 * @param conceptoAreaTrabajo
	 *            plantilla de busqueda
	 * @return the SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO>
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO> obtenerConceptoAreaTrabajoByObjectPaged(
			ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajo)
			throws FacturacionException;
	
	/**
	 * Actualizar concepto area trabajo.
	 * 
	 * @param conceptoAreaTrabajo
	 *            the concepto area trabajo
	 * @throws FacturacionException
	 *             the facturacion exception
	 */
	public void actualizarConceptoAreaTrabajo(
			ConceptoAreaTrabajoTransaccionDTO conceptoAreaTrabajo)
			throws FacturacionException;

	/**
	 * Busca clientesHQL, retorna una PaginacionEST
	 * 
	 * @param cliente
	 *            objeto con informacion de filtro
	 * @param pagina
	 *            pagina actual de grilla
	 * @param tamanioPagina
	 *            tamanio actual de paginacion
	 * @return PaginacionEST con informacion de registros de cliente, se obtiene
	 *         el total de registros que cumple el filtro y solo se retorna los
	 *         registros de la pagina actual con el tamanio respectivo
	 * @throws FacturacionException
	 */
	PaginacionEST<ClienteDTO> obtenerClientesHQL(ClienteDTO cliente,
			Integer pagina, Integer tamanioPagina, Integer idSucursal,
			Integer idArea, Integer idTipo, Boolean incluirInactivos)
			throws FacturacionException;
	
	
}
