/*
 * Turns a partly filled DocumentoDTO into a complete retention document and registers it.
 * gestionarComprobanteRetencion runs three private steps in a fixed order, each mutating the same
 * DTO in place: the header from the client found by company and JDE code, the detail lines and
 * totals from active billing concepts, and the fiscal data from the user's single emission point
 * and its establishment. Only then is the document handed to
 * facturacionG.registrarDocumentoCliente. All lookups go through the shared dataGestor. A
 * FacturacionException is logged and rethrown unchecked, and changes already made to the DTO are
 * not undone.
 */
package ec.com.smx.facturacion.retenciones.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.gestor.ClienteG;
import ec.com.smx.facturacion.gestor.FacturacionG;

import java.util.Collection;
import java.util.Date;

/**
 * 
 * @categoria Clase de Gestor
 *
 */
public class ComprobanteRetencionGImpl implements ComprobanteRetencionG {

	ClienteG clienteG;
	FacturacionG facturacionG;
	/**
	 * Query-by-example lookups for clients, concepts, emission points and establishments all go
	 * through this gestor, so it must be injected before use.
	 */
	private DataGestor dataGestor;
	
	
	public ClienteG getClienteG() {
		return clienteG;
	}

	public void setClienteG(ClienteG clienteG) {
		this.clienteG = clienteG;
	}

	public FacturacionG getFacturacionG() {
		return facturacionG;
	}

	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}


	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}


	/**
	 * Registration comes last because it needs the header, details, totals and fiscal data the
	 * three steps fill in. Only FacturacionException is wrapped, with its cause kept; a
	 * NumberFormatException from parsing a configured value escapes without this log entry.
	 */
	@Override
	public void gestionarComprobanteRetencion(DocumentoDTO documentoDTO, Boolean validarContraBaseFinanciera) {
		try {
			cabeceraComprobanteRetencion(documentoDTO);
			detallesComprobanteRetencion(documentoDTO);
			datosFiscalesComprobanteRetencion(documentoDTO);
			facturacionG.registrarDocumentoCliente(documentoDTO, null);			
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas al gestionar comprobantes retencion "+e);
			throw new RuntimeException("problemas al gestionar comprobantes retencion", e);
		}
	}

	private void cabeceraComprobanteRetencion(DocumentoDTO documentoDTO) throws FacturacionException {
		

		// Both codes come from message keys parsed as numbers; a non-numeric entry raises
		// NumberFormatException here.
		documentoDTO.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.creado")));
		documentoDTO.setSistemaOrigenTIC(Integer.valueOf(FacturacionMessages.getString("codigo.catalogo.sistemasOrigen")));

		// Template for findUnique: company and JDE code are the filter values, sent with empty
		// persona, localization and company objects; the branches below read those relations from
		// the result.
		ClienteDTO clienteDTO= new ClienteDTO();
		clienteDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		clienteDTO.setCodigoJDE(documentoDTO.getCodigoJDE());
		clienteDTO.setPersona(new PersonaDTO());
		clienteDTO.setLocalizacionV2DTO(new LocalizacionDTO());
		clienteDTO.getLocalizacionV2DTO().setEmpresaDTO(new EmpresaDTO());
		clienteDTO= (ClienteDTO)this.dataGestor.findUnique(clienteDTO);
		// A missing client aborts before anything else on the document changes beyond the two
		// codes set above.
		if(clienteDTO == null){
			throw new FacturacionException("No se encontro el cliente para el documento "+documentoDTO.getCodigoJDE());
		}

		// A client with a persona supplies its own name, address, phone and document number;
		// otherwise the company and localization supply razón social, address, phone and RUC. If
		// neither is present, these fields and codigoCliente stay as they were.
		if(clienteDTO.getPersona()!= null){
			documentoDTO.setNombreCliente(clienteDTO.getNombre());
			documentoDTO.setDireccionCliente(clienteDTO.getDireccion());
			documentoDTO.setTelefonoCliente(clienteDTO.getTelefono());
			documentoDTO.setCodigoCliente(clienteDTO.getId().getCodigoCliente());
			documentoDTO.setAplicaIVACliente(clienteDTO.getAplicaIVA());
			documentoDTO.setNumDocumentoCliente(clienteDTO.getNumeroDocumento());
		}else if(clienteDTO.getLocalizacionV2DTO()!=null){
			documentoDTO.setNombreCliente(clienteDTO.getLocalizacionV2DTO().getEmpresaDTO().getRazonSocialEmpresa());
			documentoDTO.setDireccionCliente(clienteDTO.getLocalizacionV2DTO().getDireccionLocalizacion());
			documentoDTO.setTelefonoCliente(clienteDTO.getLocalizacionV2DTO().getTelefonoLocalizacion());
			documentoDTO.setCodigoCliente(clienteDTO.getId().getCodigoCliente());
			documentoDTO.setAplicaIVACliente(clienteDTO.getAplicaIVA());
			documentoDTO.setNumDocumentoCliente(clienteDTO.getLocalizacionV2DTO().getEmpresaDTO().getNumeroRuc());
		}
		// Set after the branch so both IVA flags carry the client's value even when neither
		// persona nor localization is present.
		documentoDTO.setAplicaIVACliente(clienteDTO.getAplicaIVA());
		documentoDTO.setAplicaIVASeleccionado(clienteDTO.getAplicaIVA());

		documentoDTO.setTipoCuenta(clienteDTO.getTipoCuentaDefecto());
		documentoDTO.setInterfazContabilidad("1");
		documentoDTO.setPorCobrar("1");

		documentoDTO.setEstadoOrigen("NOR");
		
		// Example: when the default account type equals the configured CuentaXPagar text,
		// InterfazCPP is "1", InterfazCPC is "0" and nombreIca comes from icaDefectoCPP; any other
		// value gives the reverse, using icaDefectoCPC.
		if (clienteDTO.getTipoCuentaDefecto().equals(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXPagar"))) {
			documentoDTO.setInterfazCPP("1");
			documentoDTO.setInterfazCPC("0");
			documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPP());	
		}else{
			documentoDTO.setInterfazCPP("0");
			documentoDTO.setInterfazCPC("1");
			documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPC());
		}
		

	}


	private void detallesComprobanteRetencion(DocumentoDTO documentoDTO) throws FacturacionException {
		
		// Detail codes start at 1 and rise by secuencial, so three details get codigoDetalle 1, 2
		// and 3 in iteration order, overwriting any incoming ids.
		Long secuencial = 1L;
		Long indiceDetalle = secuencial;
		ConceptoFacturacionDTO conceptoFacturacionDTO = null;
		String codigoTipoDocumentoJDE = null;
		for (DetalleDocumentoDTO detalleDocumentoDTO : documentoDTO.getDetalles()) {

			// Checked per detail, so a null entry found midway leaves the earlier details already
			// rewritten.
			if(detalleDocumentoDTO== null||detalleDocumentoDTO.getCodigoConcepto() == null){
				throw new FacturacionException("No se puede crear el documento fiscal. Existen datos vacios en el detalle");
			}

			// Only the previous concept is cached, and a lookup runs whenever the code differs
			// from the last one. Example: codes A, A, B, A cost three queries, not two.
			if (conceptoFacturacionDTO == null || !conceptoFacturacionDTO.getId().getCodigoConcepto().equals(detalleDocumentoDTO.getCodigoConcepto())){
				conceptoFacturacionDTO = new ConceptoFacturacionDTO();
				conceptoFacturacionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
				conceptoFacturacionDTO.getId().setCodigoConcepto(detalleDocumentoDTO.getCodigoConcepto());
				// Only concepts with estado "ACT" match; an inactive or unknown code ends in the
				// exception below.
				conceptoFacturacionDTO.setEstado("ACT");
				conceptoFacturacionDTO.setImpuesto(new ImpuestoDTO());
				conceptoFacturacionDTO = (ConceptoFacturacionDTO)this.dataGestor.findUnique(conceptoFacturacionDTO);
				if(conceptoFacturacionDTO == null){
					throw new FacturacionException("No existe un concepto activo con codigo "+detalleDocumentoDTO.getCodigoConcepto());
				}
			}

			// Every concept must share the first detail's JDE document type. Example: concepts
			// giving types X, X, Y fail on the third detail.
			if(codigoTipoDocumentoJDE!=null && conceptoFacturacionDTO!=null && !codigoTipoDocumentoJDE.equals(conceptoFacturacionDTO.getCodigoTipoDocumentoJDE()) ){
				throw new FacturacionException("Existen conceptos con diferentes tipos de documentos JDE's");
			}
			
			codigoTipoDocumentoJDE = conceptoFacturacionDTO.getCodigoTipoDocumentoJDE();

			detalleDocumentoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
			detalleDocumentoDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
			detalleDocumentoDTO.getId().setCodigoDetalle(indiceDetalle);
			detalleDocumentoDTO.setEstado("ACT");

			detalleDocumentoDTO.setDescripcionConcepto(conceptoFacturacionDTO.getNombre());
			detalleDocumentoDTO.setObjetoIVA(conceptoFacturacionDTO.getObjetoIVA());
			detalleDocumentoDTO.setUserId(documentoDTO.getUserId());
			detalleDocumentoDTO.setCuentaVenta(conceptoFacturacionDTO.getCuentaVenta());
			detalleDocumentoDTO.setCuentaDevolucion(conceptoFacturacionDTO.getCuentaDevolucion());
			detalleDocumentoDTO.setCuentaDescuento(conceptoFacturacionDTO.getCuentaDescuento());
			detalleDocumentoDTO.setPorCobrar("1");
			detalleDocumentoDTO.setPrecioOriginal(conceptoFacturacionDTO.getPrecio());
			// Unit price, unit price with IVA, quantity 1 and handling unit 1 are the same for
			// every line; the concept's own price is kept only in precioOriginal.
			detalleDocumentoDTO.setValorUnitario(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
			detalleDocumentoDTO.setValorUnitarioIVA(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
			detalleDocumentoDTO.setCantidad(Double.valueOf(1D));
			detalleDocumentoDTO.setUnidadManejoArticulo(Integer.valueOf(1));
			indiceDetalle = indiceDetalle + secuencial;
		}

		// With no details the loop never runs, so the JDE type set here is null while the totals
		// below are still filled.
		documentoDTO.setCodigoTipoDocumentoJDE(codigoTipoDocumentoJDE);
		// Every amount and percentage on the document comes from the same configured key, parsed
		// as Double or Float; a value that does not parse throws NumberFormatException.
		documentoDTO.setSubTotal(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setValorTotal(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setValorDescuento(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setSubTotal0(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setPorcentajeDescuento(Float.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setBaseNoObjetoIVA(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setSubTotalIVA(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setValorComision(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setValorComision(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setPorcentajeComision(Float.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setPorcentajeIVA(Float.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		documentoDTO.setValorIVA(Double.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.retencion.valor")));
		
	}


	private void datosFiscalesComprobanteRetencion(DocumentoDTO documentoDTO) throws FacturacionException {
		// Template for the user's emission-point assignment, filtered by company, user, billing
		// system id, status and the emission point's state and electronic flag.
		UsuarioPuntoEmisionDTO usuarioPEmisionDTO = new UsuarioPuntoEmisionDTO();
		usuarioPEmisionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		usuarioPEmisionDTO.getId().setUsuarioPuntoEmision(documentoDTO.getUserId());
		usuarioPEmisionDTO.getId().setSystemId(FacturacionConstantes.sistemaFacturacion);
		usuarioPEmisionDTO.setEstado("ACT");
		usuarioPEmisionDTO.setPuntoEmision(new PuntoEmisionDTO());
		usuarioPEmisionDTO.getPuntoEmision().setEstado(FacturacionConstantes.puntoEmisionEstadoIncluido);
		usuarioPEmisionDTO.getPuntoEmision().setComprobanteElectronico(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"));

		Collection<UsuarioPuntoEmisionDTO> pEmisionCol = this.dataGestor.findObjects(usuarioPEmisionDTO);

		// Exactly one match is required: a null or empty result and more than one result both
		// abort.
		if(pEmisionCol == null || pEmisionCol.isEmpty()){
			throw new FacturacionException("No hay un punto de emisión válido para el usuario"+documentoDTO.getUserId());
		}

		if(pEmisionCol.size() > 1){
			throw new FacturacionException("Usuario"+documentoDTO.getUserId()+" activo para más de un punto de emisión ");
		}

		usuarioPEmisionDTO =(UsuarioPuntoEmisionDTO)pEmisionCol.toArray()[0];
		documentoDTO.setCodigoPuntoEmision(usuarioPEmisionDTO.getId().getCodigoPuntoEmision());
		documentoDTO.setCodigoAreaTrabajo(usuarioPEmisionDTO.getId().getCodigoAreaTrabajo());
		// systemId must be copied before the establishment query below, which filters on
		// documentoDTO.getSystemId().
		documentoDTO.setSystemId(usuarioPEmisionDTO.getId().getSystemId());
		// The issue date is the JVM's current time when this runs, not a value from the input.
		documentoDTO.setFechaEmision(new Date());

					
		EstablecimientoSRIDTO establecimientoSRIDTO = new EstablecimientoSRIDTO();		
		establecimientoSRIDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		establecimientoSRIDTO.getId().setSystemIdAuditoria(documentoDTO.getSystemId());
		establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
		establecimientoSRIDTO.setSystemIdPropietario(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
		establecimientoSRIDTO.setEsActivo(FacturacionConstantes.activo);
		
		Collection<EstablecimientoSRIDTO> establecimientos= this.dataGestor.findObjects(establecimientoSRIDTO);
		
		// If several establishments match, the first in the collection's iteration order is used.
		if(!establecimientos.isEmpty()){
			EstablecimientoSRIDTO establecimientoSRIEncontrado = establecimientos.iterator().next();
			documentoDTO.setNpCodigoInternoSRI(establecimientoSRIEncontrado.getCodigoInternoSRI());
			// The electronic flag is read from the emission point attached to the record found
			// above, not from the template.
			documentoDTO.setNpComprobanteElectronico(usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico());
		}else{
			throw new FacturacionException("No se pudo obtener el código interno del SRI");
		}
		
	}
}
