/*
 * Turns an incoming billing integration request into validated invoice detail lines.
 * validarDetalleDocumento walks the request's lines in order and looks up each line's billing
 * concept through administradorP, caching concepts and price tables per concept code within one
 * call. Articles from the SIC source system are resolved through dataGestor; for other sources the
 * line's own article code is kept. For the internal SEP source, concepts with multiple pricing get
 * their price recomputed by quantity range through obtenerPrecioPorCantidad, and document totals
 * are then summed. Any rule violation aborts the whole request with a FacturacionException, so no
 * partial detail list is ever returned.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.sic.cliente.common.SICConstantes;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloBitacoraCodigoBarrasDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * Stateless between calls apart from the two collaborators; all caches live inside a single
 * validarDetalleDocumento call.
 */
public class IntegracionGImpl implements IntegracionG{

	
	/**
	 * Generic finder used only for article lookups by barcode when the request comes from the SIC
	 * source.
	 */
	private DataGestor dataGestor;
	
	/**
	 * Persistence facade used to read billing concepts and their per-quantity price tables.
	 */
	private AdministradorP administradorP;
	
	
	/**
	 * Construye los detalles del documento a partir de la solicitud de integracion,
	 * validando concepto, articulo y tipo de documento JDE de cada linea.
	 */
	private Collection<DetalleDocumentoDTO> validarDetalleDocumento(final GestionarFacturaDTO documentoIntegracion, final DocumentoDTO documentoDTO, 
																ClienteDTO cliente, String resultadoProceso) throws FacturacionException{
		Collection<DetalleDocumentoDTO> detalle = null;
		ConceptoFacturacionDTO conceptoFacturacionFiltro = null;
		// Caches concepts by code so repeated codes in one request are queried once; only found
		// concepts are cached, so a missing code is re-queried and then fails.
		Map<Long, ConceptoFacturacionDTO> mapConcepto = new HashMap<Long, ConceptoFacturacionDTO>();
		// One article filter is reused for every line; its company is fixed here and its barcode
		// collection is replaced per line.
		ArticuloDTO articuloFiltro = new ArticuloDTO();		
		articuloFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		final String sistemaSIC = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic");
		try{
			int contDetalle;
			ConceptoFacturacionDTO conceptoFacturacionDTO;
			DetalleDocumentoDTO detalleDocumentoDTO;
			String codigoTipoDocumentoJDE = null;
			// Caches each concept's price ranges, including a null result, so the range query runs
			// once per concept per request.
			Map<Long, Collection<DetalleConceptoPrecioDTO>> detalleConceptoMap = new HashMap<Long, Collection<DetalleConceptoPrecioDTO>>();
			SearchResultDTO<ConceptoFacturacionDTO> resultado;
			// An empty or null detail list is rejected before any lookup is done.
			if(documentoIntegracion.getDocumentoIDTO().getDetalle() == null || documentoIntegracion.getDocumentoIDTO().getDetalle().isEmpty()){
				throw new FacturacionException("Documento sin detalles");
			}else{				
				detalle = new ArrayList<DetalleDocumentoDTO>();
				conceptoFacturacionFiltro = new ConceptoFacturacionDTO();
				// Counter gives each detail a 1-based sequence in input order, e.g. the third line
				// gets codigoDetalle 3; since any failing line throws, numbers have no gaps.
				contDetalle = 0;
				for (DocumentoDetalleIDTO detalleDocumentoIntegracion : documentoIntegracion.getDocumentoIDTO().getDetalle()) {
					contDetalle++;
					detalleDocumentoDTO = new DetalleDocumentoDTO();
					detalleDocumentoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					detalleDocumentoDTO.getId().setCodigoDetalle((long)contDetalle);
					detalleDocumentoDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
					detalleDocumentoDTO.setUserId(documentoDTO.getUserId());
					//Se busca concepto
					conceptoFacturacionDTO = null;
					if(mapConcepto.containsKey(detalleDocumentoIntegracion.getCodigoConcepto())){
						conceptoFacturacionDTO = mapConcepto.get(detalleDocumentoIntegracion.getCodigoConcepto());
					}else{
						// The shared concept filter is fully reset here, so values from the
						// previous line never leak into this query.
						conceptoFacturacionFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
						conceptoFacturacionFiltro.getId().setCodigoConcepto(detalleDocumentoIntegracion.getCodigoConcepto());
						conceptoFacturacionFiltro.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
						conceptoFacturacionFiltro.setImpuesto(new ImpuestoDTO());
						resultado = administradorP.obtenerConceptoByObjectPaged(conceptoFacturacionFiltro);
						// Only the first result is used if the query returns several concepts.
						if(resultado != null && !resultado.getResults().isEmpty()){						
							conceptoFacturacionDTO = resultado.getResults().iterator().next();	
							mapConcepto.put(detalleDocumentoIntegracion.getCodigoConcepto(), conceptoFacturacionDTO);							
						}
					}
					if(conceptoFacturacionDTO != null){
						//Se verifica TipoDocumentoJDE
						if(codigoTipoDocumentoJDE != null && !codigoTipoDocumentoJDE.equals(conceptoFacturacionDTO.getCodigoTipoDocumentoJDE())){
							resultadoProceso = "Hay varios tipos de documento JDE en el detalle";
							throw new FacturacionException(resultadoProceso);
						}
						//Se verifica Objeto IVA
						if(!detalleDocumentoIntegracion.getObjetoIVA().equals(conceptoFacturacionDTO.getObjetoIVA())){
							resultadoProceso = "El campo Objeto IVA enviado es diferente al Objeto IVA del concepto";
							throw new FacturacionException(resultadoProceso);
						}
						codigoTipoDocumentoJDE = conceptoFacturacionDTO.getCodigoTipoDocumentoJDE();
						detalleDocumentoDTO.setCodigoConcepto(conceptoFacturacionDTO.getId().getCodigoConcepto());
						detalleDocumentoDTO.setDescripcionConcepto(conceptoFacturacionDTO.getNombre());
						detalleDocumentoDTO.setConcepto(conceptoFacturacionDTO);
						// The concept name is also written back onto the incoming line, so the
						// caller sees it in the request object.
						detalleDocumentoIntegracion.setDescripcionConcepto(conceptoFacturacionDTO.getNombre());
						//Se consulta artículo
						if(documentoIntegracion.getDocumentoIDTO().getSistemaOrigen().equals(sistemaSIC)){
							final Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<ArticuloBitacoraCodigoBarrasDTO>();
							final ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
							articuloBitacoraCodigoBarrasDTO.setEstadoArticuloBitacora(SICConstantes.getInstancia().ESTADO_ACTIVO_NUMERICO);
							// Parsing through Long drops leading zeros, e.g. "000123" is searched
							// as "123"; a non-numeric code throws and is wrapped as a
							// FacturacionException.
							articuloBitacoraCodigoBarrasDTO.getId().setCodigoBarras(new Long(detalleDocumentoIntegracion.getCodigoArticulo()).toString());
							articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
							articuloFiltro.setArtBitCodBarCol(articuloBitacoraCol);
							@SuppressWarnings("unchecked")
							Collection<ArticuloDTO> articulos = (Collection<ArticuloDTO>) dataGestor.findObjects(articuloFiltro);
							if(articulos == null || articulos.isEmpty()){
								// A SIC article that is not found aborts the request; if several
								// match, the first one is used.
								throw new FacturacionException("Articulo ".concat(detalleDocumentoIntegracion.getCodigoArticulo()).concat(" no hay en esquema SMXSIC"));
							}else{
								ArticuloDTO articuloDTO = articulos.iterator().next();
								detalleDocumentoDTO.setCodigoArticuloInterno(articuloDTO.getId().getCodigoArticulo());
								detalleDocumentoDTO.setDescripcionArticulo(articuloDTO.getDescripcionArticulo());
								detalleDocumentoIntegracion.setDescripcionArticulo(articuloDTO.getDescripcionArticulo());	
							}
						}else{
							// A code made only of zeros, such as "0000", is treated as having no
							// article, so the external code and description stay unset.
							if (!StringUtils.containsOnly(detalleDocumentoIntegracion.getCodigoArticulo(), "0")) {
								detalleDocumentoDTO.setCodigoArticuloExterno(detalleDocumentoIntegracion.getCodigoArticulo());
								detalleDocumentoDTO.setDescripcionArticulo(detalleDocumentoIntegracion.getDescripcionArticulo());
							}
						}
						detalleDocumentoDTO.setUnidadManejoArticulo(detalleDocumentoIntegracion.getUnidadManejoArticulo());
						detalleDocumentoDTO.setObjetoIVA(detalleDocumentoIntegracion.getObjetoIVA());
						// The IVA percentage is copied only when the line is subject to IVA;
						// otherwise it stays unset.
						if(detalleDocumentoDTO.getObjetoIVA().equals(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO)){
							detalleDocumentoDTO.setPorcentajeIVA(detalleDocumentoIntegracion.getPorcentajeIVA().floatValue());
						}
						detalleDocumentoDTO.setCodigoCentroCosto(detalleDocumentoIntegracion.getCodigoCentroCosto());
						detalleDocumentoDTO.setCantidad(detalleDocumentoIntegracion.getCantidad());
						detalleDocumentoDTO.setValorUnitario(detalleDocumentoIntegracion.getValorUnitario());
						detalleDocumentoDTO.setValorUnitarioIVA(detalleDocumentoIntegracion.getValorUnitarioIVA());
						detalleDocumentoDTO.setValorTotal(detalleDocumentoIntegracion.getValorTotal());
						detalleDocumentoDTO.setValorTotalIVA(detalleDocumentoIntegracion.getValorTotalIVA());
						// The original price starts as the sent unit price and is overwritten
						// below if quantity-based pricing applies.
						detalleDocumentoDTO.setPrecioOriginal(detalleDocumentoIntegracion.getValorUnitario());
						detalleDocumentoDTO.setCuentaDescuento(conceptoFacturacionDTO.getCuentaDescuento());
						detalleDocumentoDTO.setCuentaDevolucion(conceptoFacturacionDTO.getCuentaDevolucion());
						detalleDocumentoDTO.setCuentaVenta(conceptoFacturacionDTO.getCuentaVenta());
						detalleDocumentoDTO.setPorCobrar(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);
						// Recalculation applies only when the concept uses multiple pricing and
						// the document comes from the internal SEP source; other lines keep the
						// amounts sent in the request.
						if(FacturacionMessages.getString("ec.com.smx.facturacion.tipoprecio.multiple").equals(conceptoFacturacionDTO.getTipoPrecio()) &&
								FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(documentoDTO.getSistemaOrigen())){
							Collection<DetalleConceptoPrecioDTO> detConceptoPrecioCol = null;
							if(detalleConceptoMap.containsKey(detalleDocumentoDTO.getCodigoConcepto())){
								detConceptoPrecioCol = detalleConceptoMap.get(detalleDocumentoDTO.getCodigoConcepto());
							}else{
								final DetalleConceptoPrecioDTO detalleConcepto = new DetalleConceptoPrecioDTO();
								detalleConcepto.getId().setCodigoConcepto(detalleDocumentoDTO.getCodigoConcepto());
								final SearchResultDTO<DetalleConceptoPrecioDTO> conceptoPrecioDTOCol = administradorP.obtenerDetalleConceptoPrecioByObjectPaged(detalleConcepto, null);
								detalleConceptoMap.put(detalleDocumentoDTO.getCodigoConcepto(), conceptoPrecioDTOCol.getResults());
								detConceptoPrecioCol = conceptoPrecioDTOCol.getResults();
							}	
							// With no price table, the amounts sent in the request are kept
							// unchanged.
							if(detConceptoPrecioCol != null){
								Double precio = obtenerPrecioPorCantidad(detalleDocumentoDTO.getCantidad(), detConceptoPrecioCol);
								// A quantity outside every range falls back to the concept's base
								// price.
								if(precio == null){
									precio = conceptoFacturacionDTO.getPrecio();
								}
								detalleDocumentoDTO.setValorUnitario(precio);
								detalleDocumentoDTO.setPrecioOriginal(precio);
								// The sent totals are discarded and rebuilt from the price: price
								// 10, quantity 3, tax 12 gives total 30, unit with IVA 11.2, total
								// with IVA 33.6. The concept's tax percentage replaces any
								// percentage sent on the line.
								detalleDocumentoDTO.setValorTotal(precio*detalleDocumentoDTO.getCantidad());
								detalleDocumentoDTO.setValorUnitarioIVA(precio + (precio * (conceptoFacturacionDTO.getImpuesto().getPorcentaje()/100)));
								final Double valorTotal = detalleDocumentoDTO.getValorTotal();
								detalleDocumentoDTO.setValorTotalIVA(valorTotal + (valorTotal * (conceptoFacturacionDTO.getImpuesto().getPorcentaje()/100)));
								detalleDocumentoDTO.setPorcentajeIVA(conceptoFacturacionDTO.getImpuesto().getPorcentaje());
								// A non-positive computed total, such as a zero price or quantity,
								// aborts the request.
								if(detalleDocumentoDTO.getValorTotal() == null || detalleDocumentoDTO.getValorTotal() <= 0){
									throw new FacturacionException("No se puede registrar un detalle con valor 0 en SEP");
								}
							}							
						}
						detalle.add(detalleDocumentoDTO);
					}else{						
						throw new FacturacionException("Concepto ".concat(detalleDocumentoIntegracion.getCodigoConcepto().toString()).concat(" erroneo."));
					}
				}
				// Stored only after every line passes, so the document gets the single type shared
				// by all lines.
				documentoDTO.setCodigoTipoDocumentoJDE(codigoTipoDocumentoJDE);
				//Se calcula suma total.
				if(cliente != null  && FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(documentoDTO.getSistemaOrigen())){
					FacturacionUtil.actualizarSuma(detalle, documentoDTO, cliente);
					if(documentoDTO.getValorTotal() == null || documentoDTO.getValorTotal() <= 0){
						throw new FacturacionException("No se puede registrar un documento con valor 0 en SEP");
					}
				}					
			}	
			return detalle;
		}catch(FacturacionException e){			
			throw e;
		}catch(Exception e){			
			throw new FacturacionException(e);
		}finally{
			conceptoFacturacionFiltro = null;
			articuloFiltro = null;
		}
	}

	/**
	 * Devuelve el precio del primer rango que contiene la cantidad, o null si ninguno la contiene.
	 */
	private Double obtenerPrecioPorCantidad(Double cantidad, Collection<DetalleConceptoPrecioDTO> detConceptoPrecioCol){
		Double precio = null;
		for(final DetalleConceptoPrecioDTO detalleConceptoPrecioDTO: detConceptoPrecioCol){
			if(cantidad >= detalleConceptoPrecioDTO.getRangoInicial() && detalleConceptoPrecioDTO.getRangoFinal() >= cantidad){
				precio = detalleConceptoPrecioDTO.getPrecio();
				break;				
			}
		}
		return precio;
	}	
}
