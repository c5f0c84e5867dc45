/*
 * Builds a document from the previous month's pre-invoice. It steps the year-month prefix of the
 * request's source-system number back one month and finds the earlier document through
 * validarDocumentoSistemaOrigen. It then fills the given DocumentoDTO with that document's ordered
 * details and copies its totals. Detail retrieval goes through the facturacionG gestor.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import java.util.ArrayList;
import java.util.List;

public class IntegracionGImpl implements IntegracionG {
	
	/** Gestor de la facturacion. **/
	private FacturacionG facturacionG;
	
	
 	/**
 	 * Carga los datos de la pre-factura cobrada en el mes anterior.
	 * @param facturaIDTO {@link GestionarFacturaDTO}
	 * @param documentoDTO {@link DocumentoDTO}
	 * @return {@link DocumentoDTO}
	 * @throws FacturacionException
	 */
	private DocumentoDTO cargarDatosPreFacturaAnterior(GestionarFacturaDTO facturaIDTO, DocumentoDTO documentoDTO) throws FacturacionException{
		try {
			DocumentoDTO documentoDuplicado;
			String numeroReferencia = facturaIDTO.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen();
			// The reference must start with a four-digit year and a two-digit month; for
			// "202403..." the month becomes 2 and the year 2024, while shorter or non-numeric text
			// makes substring or valueOf throw.
			Integer numero = Integer.valueOf(numeroReferencia.substring(4, 6))-1;
			Integer anio = Integer.valueOf(numeroReferencia.substring(0, 4));
			
			// January rolls back to December of the prior year: "202401..." gives month 0, which
			// becomes 12 with the year 2023.
			if(numero.intValue()==0){
				numero+=12;
				anio--;
			}
			// Zero-pads single-digit months so the rebuilt prefix keeps six characters, e.g. 2024
			// + "02" + the original suffix.
			String numeroCad = numero.intValue()<10?"0"+numero:String.valueOf(numero);
			numeroReferencia =anio+numeroCad+numeroReferencia.substring(6);
			// The request's reference is overwritten, so the lookup below uses the earlier month
			// and the caller sees the changed number afterwards.
			facturaIDTO.getDocumentoIDTO().setNumeroDocumentoSistemaOrigen(numeroReferencia);
			
			//Obtengo datos del documento del mes anterior.
			documentoDuplicado = validarDocumentoSistemaOrigen(facturaIDTO,documentoDTO.getCodigoTipoDocumento());
			
			// When no earlier pre-invoice exists, loading stops, and the message carries the
			// rebuilt reference.
			if(documentoDuplicado==null)
				throw new FacturacionException("No se encontro pre-factura del mes anterior: "+ numeroReferencia);
			
			//Obtengo los detalles y anexos del documento del mes anterior.
			DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
			detalle.setConcepto(new ConceptoFacturacionDTO());
			detalle.setArticulo(new ArticuloDTO());
			detalle.getId().setCodigoDocumento(documentoDuplicado.getId().getCodigoDocumento());
			detalle.getId().setCodigoCompania(documentoDuplicado.getId().getCodigoCompania());
			List<AnexoDetalleDocumentoDTO> anexos = new ArrayList<>();
			AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
			
			anexos.add(anexo);
			detalle.setAnexos(anexos);
			
			OrderBy ordenaciones = OrderBy.orderAsc("id.codigoDetalle");
			detalle.setOrderByField(ordenaciones);
			
			// Wraps the returned details in a new ArrayList, which replaces any details
			// documentoDTO already held.
			documentoDTO.setDetalles(new ArrayList<>(facturacionG.obtenerDetDocumentoByObject(detalle)));
						
			//Cargo los datos de la pre-factura encontrada.
			documentoDTO.setMarca(FacturacionMessages.getString("ec.com.smx.facturacion.marca.cobraranterior"));
			
			// The emission date is today rather than the earlier document's date, while every
			// amount below is copied unchanged from that document.
			documentoDTO.setFechaEmision(CorporativoUtil.getCurrentDate());
			documentoDTO.setValorComision(documentoDuplicado.getValorComision());
			documentoDTO.setValorTotal(documentoDuplicado.getValorTotal());
			documentoDTO.setValorDescuento(documentoDuplicado.getValorDescuento());
			documentoDTO.setValorIVA(documentoDuplicado.getValorIVA());
			documentoDTO.setBaseNoObjetoIVA(documentoDuplicado.getBaseNoObjetoIVA());
			documentoDTO.setSubTotal(documentoDuplicado.getSubTotal());
			documentoDTO.setSubTotal0(documentoDuplicado.getSubTotal0());
			documentoDTO.setSubTotalIVA(documentoDuplicado.getSubTotalIVA());
			documentoDTO.setSubTotalDescuento(documentoDuplicado.getSubTotalDescuento());
			
			return documentoDTO;
			
		} catch (FacturacionException e) {
			throw e;
		}
	}
	
}
