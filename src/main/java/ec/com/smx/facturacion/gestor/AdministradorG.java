/*
 * Declares service operations for billing catalog records: discounts, states, taxes, concepts,
 * parameters, Ica entries, concept prices and concept-to-work-area links, plus client lookups.
 * Most groups offer register, update and delete methods that take a single DTO. Most also offer a
 * paged search that takes a DTO of the same type as the filter and returns a SearchResultDTO. No
 * behavior is defined here; every method is left to an implementing class. Every method except
 * getSequenceValue reports failure through the checked FacturacionException.
 */
package ec.com.smx.facturacion.gestor;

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

import java.util.Collection;

public interface AdministradorG {
	public void registrarDescuento(DescuentoDTO descuento)throws FacturacionException;
	public void actualizarDescuento(DescuentoDTO descuento)throws FacturacionException;
	public void eliminarDescuento(DescuentoDTO descuento)throws FacturacionException;
	public Collection<DescuentoDTO> obtenerDescuentos()throws FacturacionException;
	public SearchResultDTO<DescuentoDTO> obtenerDescuentoByObjectPaged(DescuentoDTO objetoBuscado)throws FacturacionException;
	
	/**
	 * Unlike the other groups, states are queried without paging and come back as a plain
	 * Collection.
	 */
	public void registrarEstado(EstadoDTO estado)throws FacturacionException;
	public void actualizarEstado(EstadoDTO estado)throws FacturacionException;
	public void eliminarEstado(EstadoDTO estado)throws FacturacionException;
	public Collection<EstadoDTO> obtenerEstadoByObject(EstadoDTO objetoBuscado)throws FacturacionException;
	
        /**
         * Clients are only searched here, never registered, updated or deleted; obtenerClientesHQL
         * below offers a second search with explicit page arguments.
         */
        public SearchResultDTO<ClienteDTO> obtenerClienteByObjectPaged(ClienteDTO objetoBuscado)throws FacturacionException;
	
	public void registrarImpuesto(ImpuestoDTO impuesto)throws FacturacionException;
	public void actualizarImpuesto(ImpuestoDTO impuesto)throws FacturacionException;
	public void eliminarImpuesto(ImpuestoDTO impuesto)throws FacturacionException;
	public Collection<ImpuestoDTO> obtenerImpuestos()throws FacturacionException;
	public SearchResultDTO<ImpuestoDTO> obtenerImpuestoByObjectPaged(ImpuestoDTO objetoBuscado)throws FacturacionException;
	
	/**
	 * Returns untyped Object[] rows, so callers must know the column order the implementation
	 * produces.
	 */
	public Collection<Object[]> obtenerFormatoNegocio(ConceptoAreaTrabajoTransaccionDTO concepto)throws FacturacionException;
	
	public void registrarConcepto(ConceptoFacturacionDTO concepto)throws FacturacionException;
	public void actualizarConcepto(ConceptoFacturacionDTO concepto)throws FacturacionException;
	public void eliminarConcepto(ConceptoFacturacionDTO concepto)throws FacturacionException;
	public SearchResultDTO<ConceptoFacturacionDTO> obtenerConceptoByObjectPaged(ConceptoFacturacionDTO objeto)throws FacturacionException;
	
	public void registrarParametro(ParametroDTO parametro)throws FacturacionException;
	public void actualizarParametro(ParametroDTO parametro)throws FacturacionException;
	public void eliminarParametro(ParametroDTO parametro)throws FacturacionException;
	public SearchResultDTO<ParametroDTO> obtenerParametroByObjectPaged(ParametroDTO objeto)throws FacturacionException;
	
	public SearchResultDTO<IcaDTO> obtenerIcaByObjectPaged(IcaDTO objeto)throws FacturacionException;
	public void actualizarIca(IcaDTO ica)throws FacturacionException;
	public void registrarIca(IcaDTO ica)throws FacturacionException;
	public void eliminarIca(IcaDTO ica)throws FacturacionException;
	
	/**
	 * Looks up a single parameter by its name rather than by an example DTO.
	 */
	public ParametroDTO obtenerParametroPorNombre(String nombre)throws FacturacionException;
	public void actualizarDetalleConceptoPrecio(DetalleConceptoPrecioDTO concepto)throws FacturacionException;
	public void eliminarDetalleConceptoPrecio(DetalleConceptoPrecioDTO concepto)throws FacturacionException;
	/**
	 * The only paged search that also takes a CriteriaSearch alongside the filter DTO.
	 */
	public SearchResultDTO<DetalleConceptoPrecioDTO> obtenerDetalleConceptoPrecioByObjectPaged(DetalleConceptoPrecioDTO filtro, CriteriaSearch criteria)throws FacturacionException;
	public void registrarDetalleConceptoPrecio(DetalleConceptoPrecioDTO detalleConceptoPrecio)throws FacturacionException;
	/**
	 * The only method here declared to throw plain Exception instead of FacturacionException, so
	 * callers must catch the broader type. It takes a sequence name and a schema name and returns
	 * the value as a String.
	 */
	public String getSequenceValue(String secuencia, String nombreEsquemaGerente)throws Exception;
	
	/**
	 * Registers a whole collection in one call, while deletion below works on one record at a
	 * time.
	 */
	public void registrarConceptoareaTrabajo(Collection<ConceptoAreaTrabajoTransaccionDTO> lista)throws FacturacionException;
	
	public void eliminarConceptoAreaTrabajo(ConceptoAreaTrabajoTransaccionDTO concepto)throws FacturacionException;
	
	public SearchResultDTO<ConceptoAreaTrabajoTransaccionDTO> obtenerConceptoAreaTrabajoByObjectPaged(ConceptoAreaTrabajoTransaccionDTO concepto)throws FacturacionException;
		
	public void actualizarConceptoAreaTrabajo(Collection<ConceptoAreaTrabajoTransaccionDTO> lista) throws FacturacionException;
	
	/**
	 * Returns a PaginacionEST instead of a SearchResultDTO, with the page number and rows per page
	 * passed explicitly. The meaning of the integer codes and of the Boolean ordering flag is left
	 * to the implementation.
	 */
	public PaginacionEST<ClienteDTO> obtenerClientesHQL(ClienteDTO cliente, Integer pagina, Integer filasPagina, Integer tipoBusqueda, Integer id, Integer criteria, Boolean tipoOrderBy) throws FacturacionException;
	
	

}
