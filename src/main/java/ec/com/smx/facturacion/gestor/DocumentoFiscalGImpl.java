/*
 * Creates fiscal documents with their line details, annexes, state row and additional company
 * data. It also pages documents by code, reloads one document, and changes the type or state of
 * batches of documents. crearDocumento drives the creation path. It fills the header from
 * sequences and the client, validates and prices every detail, and, for facturas and liquidaciones
 * de compra, binds an emission point and assigns numbering. It then persists the header before the
 * details, annexes, additional info and state row. Every helper mutates the same DocumentoDTO in
 * place, so later steps read the ids, work area and numbering that earlier steps set.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.auditoria.gestor.ServicioFiscalG;
import ec.com.smx.corpv2.dto.AreaTrabajoDTO;
import ec.com.smx.corpv2.dto.CatalogoValorDTO;
import ec.com.smx.corpv2.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.util.Util;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * Service whose fields hold only collaborators and the logger, so each call works solely on the
 * DTOs passed in.
 */
public class DocumentoFiscalGImpl implements DocumentoFiscalG{

	
	private static final Logger LOG = LogFacturacion.getLog();
	
	/**
	 * Collaborators are set through the setters at the end and are never created here. dataGestor
	 * does the generic find, create and update work, administradorP and sequenceDataBaseGestor
	 * supply sequence values, servicioFiscalG supplies the fiscal counter and facturacionP runs
	 * the batch updates.
	 */
	private DataGestor dataGestor;
	private AdministradorP administradorP;
	private ServicioFiscalG servicioFiscalG;
	private ISequenceDataBaseGestor sequenceDataBaseGestor;
	private FacturacionP facturacionP;
	private AdministradorG administradorG;
	
	
	@Override
	public void crearDocumento(DocumentoDTO documentoDTO) throws FacturacionException {
		LOG.info("Se procede a validar la informacion del documento fiscal");

		// Header preconditions are company, user, document type, client, origin system and at
		// least one detail. The id object itself is dereferenced, so it must not be null either.
		if (documentoDTO == null || 
				documentoDTO.getId().getCodigoCompania() == null || 
				documentoDTO.getUserId() == null ||
				documentoDTO.getCodigoTipoDocumento() == null ||
				documentoDTO.getCliente() == null ||
				documentoDTO.getSistemaOrigen() == null ||
				documentoDTO.getDetalles() == null || documentoDTO.getDetalles().isEmpty()) {
			throw new FacturacionException(
					"No se puede crear el documento fiscal. Existen datos vacios");
		}

		try {
			// Order matters here: cargarDatosDocumento assigns the document code from a sequence,
			// and cargarDetallesCalculos copies that code into every detail key. Swapping the two
			// calls would give the details a null document code.
			cargarDatosDocumento(documentoDTO);
			cargarDetallesCalculos(documentoDTO);

			// Prefacturas get no fiscal numbering; their number is just the generated code, e.g.
			// code 4521 gives numeroDocumento "4521". Facturas and liquidaciones de compra go
			// through the emission point, authorization and counter lookup instead. Any other type
			// keeps the number it came with.
			if (documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_PREFACTURA)) {
				documentoDTO.setNumeroDocumento(documentoDTO.getId().getCodigoDocumento().toString());
			} else if (documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_LIQUIDACION_COMPRA) || documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_FACTURA)) {
				generarDocumentoFiscal(documentoDTO);			
			}
			// The header is created first because the details, annexes and state row all store its
			// document code.
			dataGestor.create(documentoDTO);

			Collection<DetalleDocumentoDTO> detalles = documentoDTO.getDetalles();
			for (DetalleDocumentoDTO detalleDocumentoDTO : detalles) {
				dataGestor.create(detalleDocumentoDTO);
				if(detalleDocumentoDTO.getAnexos() != null && !detalleDocumentoDTO.getAnexos().isEmpty()){
					// Annex codes restart at 1 for each detail, so two details with two annexes
					// each yield keys (detail 1, annex 1), (1, 2), (2, 1), (2, 2). Each annex is
					// also stamped with its detail's company, document and user, and with the
					// fixed catalog type and value read from the message keys.
					Long i=1L;
					for (AnexoDetalleDocumentoDTO anexoDetalleDocumentoDTO : detalleDocumentoDTO.getAnexos()) {
						anexoDetalleDocumentoDTO.getId().setCodigoCompania(detalleDocumentoDTO.getId().getCodigoCompania());
						anexoDetalleDocumentoDTO.getId().setCodigoDetalle(detalleDocumentoDTO.getId().getCodigoDetalle());
						anexoDetalleDocumentoDTO.getId().setCodigoAnexo(i);
						anexoDetalleDocumentoDTO.getId().setCodigoDocumento(detalleDocumentoDTO.getId().getCodigoDocumento());
						anexoDetalleDocumentoDTO.setUserId(detalleDocumentoDTO.getUserId());
						anexoDetalleDocumentoDTO.setCodigoTipoReferencia(Integer.parseInt(FacturacionMessages.getString("codigo.catalogo.anexos")));
						anexoDetalleDocumentoDTO.setCodigoValorReferencia(FacturacionMessages.getString("codigo.catalogo.anexos.otro"));
						dataGestor.create(anexoDetalleDocumentoDTO);
						i++;
					}
				}
			}
			
			// Additional info is written only for the two fiscal types because it needs the work
			// area code that generarDocumentoFiscal sets.
			if (documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_LIQUIDACION_COMPRA) || documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_FACTURA)) {
				crearDocumentoInfoAdicional(documentoDTO);
			}
			
			// Writes the state history row using the created state code set in
			// cargarDatosDocumento.
			crearDocumentoEstado(documentoDTO);
			
			
			// NpComprobanteElectronico is set only in the electronic branch of
			// generarDocumentoFiscal, which leaves numeroDocumento as "0". Here that number is
			// replaced by the document code and the header is saved a second time.
			if(StringUtils.isNotEmpty(documentoDTO.getNpComprobanteElectronico())){
				LOG.info("codigo de documento: "+documentoDTO.getId().getCodigoDocumento());
				documentoDTO.setNumeroDocumento(String.valueOf(documentoDTO.getId().getCodigoDocumento()));
				dataGestor.update(documentoDTO);				
			}
			
		} catch (Exception e) {
			// Any failure is logged and rethrown wrapped in a new FacturacionException, including
			// the detail validation errors raised by the helpers, so callers see the original
			// message only as the cause.
			LOG.error("Error al crear el documento fiscal: {}", e);
			throw new FacturacionException(e);
		}
	
		
	}

	/**
	 * Stores the document's current state in its own row, keyed by company plus a value from the
	 * SECFACDOCUMENTOESTADO sequence in the schema named by the message key. It must run after the
	 * header exists because it records the header's document code.
	 */
	private void crearDocumentoEstado(DocumentoDTO documentoDTO) {
		DocumentoEstadoDTO documentoEstadoDTO= new DocumentoEstadoDTO();
		documentoEstadoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		documentoEstadoDTO.getId().setCodigoDocEstado(
				sequenceDataBaseGestor.getSequenceValue(
						FacturacionMessages.getString("ec.com.smx.facturacion.commons.esquema.nombre"),
						"SECFACDOCUMENTOESTADO"));
		documentoEstadoDTO.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
		documentoEstadoDTO.setCodigoEstado(documentoDTO.getCodigoEstado());
		documentoEstadoDTO.setUserId(documentoDTO.getUserId());
		dataGestor.create(documentoEstadoDTO);
	}

	/**
	 * Validates each detail, fills it from its billing concept and numbers it. Unless calculations
	 * are switched off, it also prices the detail and accumulates the header totals.
	 * NpRealizaCalculos null or true means compute; false means keep the caller's amounts and only
	 * set the tax percentage on lines with a positive unit value with IVA. All concepts must share
	 * one JDE document type, and commission, discount and brand fields get defaults.
	 */
	private void cargarDetallesCalculos(DocumentoDTO documentoDTO) throws FacturacionException {
		// Tax code read from the message key. A taxed concept whose tax matches it counts toward
		// subTotalIVA; any other taxed concept counts toward subTotal0.
		Long codigoIVA = Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero"));
		Double subTotal = 0D;
		Double baseNoObjetoIVA = 0D;
		Double subTotalIVA = 0D;
		Float porcentajeIVA = 0F;
		Double valorIVA = 0D;		
		Double subTotal0 = 0D;
		Long indiceDetalle = 1L;
		
		//Esto se controla ya que tanto el detalle como el cabecera reciben el tipo JDE.
		//En caso de que un concepto venga con documentos diferentes se debe mostrar un mensaje al usuario.
		
		ConceptoFacturacionDTO conceptoFacturacionDTO = null;
		String codigoTipoDocumentoJDE = null;
		for (DetalleDocumentoDTO detalleDocumentoDTO : documentoDTO.getDetalles()) {
			if(detalleDocumentoDTO == null
					|| detalleDocumentoDTO.getCodigoConcepto() == null
					|| detalleDocumentoDTO.getCodigoCentroCosto() == null
					|| detalleDocumentoDTO.getCantidad() == null 
					|| detalleDocumentoDTO.getValorUnitario() == null){
				throw new FacturacionException(
						"No se puede crear el documento fiscal. Existen datos vacios en el detalle");
			}
			
			// The concept is re-queried only when its code differs from the previous line's, so
			// consecutive lines with the same concept share one lookup. The query asks for an
			// active concept of the document's company.
			if(conceptoFacturacionDTO == null || !conceptoFacturacionDTO.getId().getCodigoConcepto().equals(detalleDocumentoDTO.getCodigoConcepto())){
				conceptoFacturacionDTO = new ConceptoFacturacionDTO();
				conceptoFacturacionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
				conceptoFacturacionDTO.getId().setCodigoConcepto(detalleDocumentoDTO.getCodigoConcepto());
				conceptoFacturacionDTO.setEstado("ACT");
				conceptoFacturacionDTO.setImpuesto(new ImpuestoDTO());
				conceptoFacturacionDTO = (ConceptoFacturacionDTO) dataGestor.findUnique(conceptoFacturacionDTO);
			}

			
			ImpuestoDTO impuestoDTO = new ImpuestoDTO();
			// The tax is looked up, by the same key as codigoIVA, only when calculations are off,
			// to supply the percentage for lines the caller already priced. Otherwise impuestoDTO
			// stays an empty template.
			if(documentoDTO.getNpRealizaCalculos() != null && documentoDTO.getNpRealizaCalculos() == false){
				impuestoDTO.getId().setCodigoImpuesto(Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero")));
				impuestoDTO = (ImpuestoDTO) dataGestor.findUnique(impuestoDTO);
			}
			
			if(conceptoFacturacionDTO == null)
				throw new FacturacionException("No existe un concepto de facturacion activo con codigo " + detalleDocumentoDTO.getCodigoConcepto());
			
			// The first concept fixes the JDE type, and every later concept must match it,
			// otherwise the document is rejected. The comparison starts only once the recorded
			// type is not null.
			if(codigoTipoDocumentoJDE != null && conceptoFacturacionDTO!=null && !codigoTipoDocumentoJDE.equals(conceptoFacturacionDTO.getCodigoTipoDocumentoJDE()))
				throw new FacturacionException("Existen conceptos con diferentes tipos de documentos JDE's");
			
			codigoTipoDocumentoJDE = conceptoFacturacionDTO.getCodigoTipoDocumentoJDE();
			
			detalleDocumentoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
			detalleDocumentoDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
			// Detail codes follow list order starting at 1, because indiceDetalle is incremented
			// after each line.
			detalleDocumentoDTO.getId().setCodigoDetalle(indiceDetalle);
			detalleDocumentoDTO.setEstado("ACT");
			detalleDocumentoDTO.setDescripcionConcepto(conceptoFacturacionDTO.getNombre());
			detalleDocumentoDTO.setObjetoIVA(conceptoFacturacionDTO.getObjetoIVA());
			detalleDocumentoDTO.setUserId(documentoDTO.getUserId());
			detalleDocumentoDTO.setCuentaVenta(conceptoFacturacionDTO.getCuentaVenta());
			detalleDocumentoDTO.setCuentaDevolucion(conceptoFacturacionDTO.getCuentaDevolucion());
			detalleDocumentoDTO.setCuentaDescuento(conceptoFacturacionDTO.getCuentaDescuento());
			detalleDocumentoDTO.setPorCobrar("1");
			
			// When computing, the line total is unit value times quantity, e.g. 10.00 × 3 = 30.00.
			if(documentoDTO.getNpRealizaCalculos()==null || documentoDTO.getNpRealizaCalculos()){
				detalleDocumentoDTO.setValorTotal(detalleDocumentoDTO.getValorUnitario() * detalleDocumentoDTO.getCantidad());
			}
			if(documentoDTO.getNpRealizaCalculos()!=null && documentoDTO.getNpRealizaCalculos()==false){
				if(detalleDocumentoDTO.getValorUnitarioIVA()>0.0)
					detalleDocumentoDTO.setPorcentajeIVA(impuestoDTO.getPorcentaje());
			}
			else if(conceptoFacturacionDTO.getObjetoIVA().equals("1")){
				if(codigoIVA.equals(conceptoFacturacionDTO.getImpuesto().getId().getCodigoImpuesto())){
					detalleDocumentoDTO.setPorcentajeIVA(conceptoFacturacionDTO.getImpuesto().getPorcentaje());
					detalleDocumentoDTO.setValorUnitarioIVA((detalleDocumentoDTO.getValorUnitario()) + ((detalleDocumentoDTO.getValorUnitario()) * (detalleDocumentoDTO.getPorcentajeIVA()/100)));
					detalleDocumentoDTO.setValorTotalIVA(detalleDocumentoDTO.getCantidad() * detalleDocumentoDTO.getValorUnitarioIVA());
					subTotalIVA+=(detalleDocumentoDTO.getValorUnitario() * detalleDocumentoDTO.getCantidad());
					// The header percentage becomes that of the last line taxed with codigoIVA,
					// and stays 0 if there is none.
					porcentajeIVA = conceptoFacturacionDTO.getImpuesto().getPorcentaje();
					
					valorIVA = (valorIVA + detalleDocumentoDTO.getCantidad() * detalleDocumentoDTO.getValorUnitario() * (detalleDocumentoDTO.getPorcentajeIVA()/100));
				}else{
					detalleDocumentoDTO.setPorcentajeIVA(conceptoFacturacionDTO.getImpuesto().getPorcentaje());
					detalleDocumentoDTO.setValorUnitarioIVA((detalleDocumentoDTO.getValorUnitario()) 
							+ (detalleDocumentoDTO.getValorUnitario() * (detalleDocumentoDTO.getPorcentajeIVA()/100)));
					detalleDocumentoDTO.setValorTotalIVA(detalleDocumentoDTO.getCantidad() * detalleDocumentoDTO.getValorUnitarioIVA());
					subTotal0+=(detalleDocumentoDTO.getValorUnitario() * detalleDocumentoDTO.getCantidad());
				}
			}else{
				// Lines whose concept is not objetoIVA "1" add to the non-taxable base and carry a
				// zero total with IVA.
				baseNoObjetoIVA+=(detalleDocumentoDTO.getValorUnitario() * detalleDocumentoDTO.getCantidad());
				detalleDocumentoDTO.setValorTotalIVA(0D);
			}
			// Defaults for fields the caller may omit: original price 1 and handling unit 1.
			if(detalleDocumentoDTO.getPrecioOriginal() == null){
				detalleDocumentoDTO.setPrecioOriginal(1D);
			}
			if(detalleDocumentoDTO.getUnidadManejoArticulo() == null){
				detalleDocumentoDTO.setUnidadManejoArticulo(1);
			}
			
			indiceDetalle ++;
			// subTotal adds every line whatever its tax class. When computing, it therefore equals
			// subTotalIVA + subTotal0 + baseNoObjetoIVA before commission.
			subTotal += (detalleDocumentoDTO.getValorUnitario()*detalleDocumentoDTO.getCantidad());
			
			LOG.info("cantidad =>"+detalleDocumentoDTO.getCantidad());
			LOG.info("valor unitario => "+detalleDocumentoDTO.getValorUnitario());
			LOG.info("porcentaje iva =>"+detalleDocumentoDTO.getPorcentajeIVA());
			LOG.info("valor subtotal => "+subTotal);
			LOG.info("valor valorIVA => "+valorIVA);
		}
		
		
		if(documentoDTO.getPorcentajeComision() == null)
			documentoDTO.setPorcentajeComision(0F);
		
		// Commission is treated as taxable at the active rate from obtenerIVA, e.g. a commission
		// of 5.00 at 12 percent gives 0.60. A null commission becomes 0 and adds no tax.
		Double ivaComision= 0D;
		
		if(documentoDTO.getValorComision() == null){
			documentoDTO.setValorComision(0D);
		} else {
			ivaComision = documentoDTO.getValorComision() * (obtenerIVA().getPorcentaje()/100);
		}
		
		if(documentoDTO.getPorcentajeDescuento() == null)
			documentoDTO.setPorcentajeDescuento(0F);
		
		if(documentoDTO.getValorDescuento() == null) 
			documentoDTO.setValorDescuento(0D);
		
		if(documentoDTO.getMarca() == null) 
			documentoDTO.setMarca("0");
		// Header totals are overwritten only when computing, each rounded to 2 decimals.
		// Continuing the examples, one taxed line of 30.00 plus a 5.00 commission gives subTotal
		// 30.00, subTotalIVA 35.00, valorIVA 3.60 + 0.60 = 4.20 and valorTotal 35.00 + 4.20 =
		// 39.20.
		if(documentoDTO.getNpRealizaCalculos()==null || documentoDTO.getNpRealizaCalculos()){
			documentoDTO.setSubTotal(Util.roundDoubleMath(subTotal, 2));
			documentoDTO.setBaseNoObjetoIVA(Util.roundDoubleMath(baseNoObjetoIVA, 2));
			documentoDTO.setSubTotalIVA(Util.roundDoubleMath(subTotalIVA+documentoDTO.getValorComision(),2));
			documentoDTO.setSubTotal0(Util.roundDoubleMath(subTotal0, 2));
			documentoDTO.setPorcentajeIVA(porcentajeIVA);
			documentoDTO.setValorIVA(Util.roundDoubleMath(valorIVA + ivaComision, 2));
			documentoDTO.setValorTotal(Util.roundDoubleMath(
					(subTotalIVA+baseNoObjetoIVA+subTotal0+
							valorIVA+ivaComision+documentoDTO.getValorComision()),2));
		}
		// The concepts' JDE type is copied to the header in both modes.
		documentoDTO.setCodigoTipoDocumentoJDE(codigoTipoDocumentoJDE);
		
	}

	

	/**
	 * Carga lo campos necesarios para el documento
	 * @param documentoDTO
	 */
	private void cargarDatosDocumento(DocumentoDTO documentoDTO) throws FacturacionException{
		// The document code is set here, before anything else, because details, the state row and
		// the additional info all copy it. The state starts as the created code from the message
		// key.
		documentoDTO.getId().setCodigoDocumento(Long.valueOf(administradorP.getSequenceValue("SECFACDOCUMENTO","1")));
		documentoDTO.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.creado")));
		documentoDTO.setSistemaOrigenTIC(Integer.valueOf(FacturacionMessages.getString("codigo.catalogo.sistemasOrigen")));
		ClienteDTO clienteDTO = documentoDTO.getCliente();		

		// A client with a person record takes priority over one with a location and company. If
		// neither is present, the name, address, phone, JDE code and id number are left as the
		// caller sent them.
		if(clienteDTO != null && clienteDTO.getPersonaV2DTO() != null){
			documentoDTO.setNombreCliente(clienteDTO.getPersonaV2DTO().getNombreCompleto());
			documentoDTO.setDireccionCliente(clienteDTO.getPersonaV2DTO().getDireccionDomicilio());
			documentoDTO.setTelefonoCliente(clienteDTO.getPersonaV2DTO().getTelefonoDomicilio());
			documentoDTO.setCodigoJDE(clienteDTO.getCodigoJDE());
			documentoDTO.setNumDocumentoCliente(clienteDTO.getPersonaV2DTO().getNumeroDocumento());			
		}else if(clienteDTO != null && clienteDTO.getLocalizacionV2DTO() != null && clienteDTO.getLocalizacionV2DTO().getEmpresaDTO() != null){
			documentoDTO.setNombreCliente(clienteDTO.getLocalizacionV2DTO().getEmpresaDTO().getRazonSocialEmpresa());
			documentoDTO.setDireccionCliente(clienteDTO.getLocalizacionV2DTO().getDireccionLocalizacion());
			documentoDTO.setTelefonoCliente(clienteDTO.getLocalizacionV2DTO().getTelefonoLocalizacion());
			documentoDTO.setCodigoJDE(clienteDTO.getCodigoJDE());
			documentoDTO.setNumDocumentoCliente(clienteDTO.getLocalizacionV2DTO().getEmpresaDTO().getNumeroRuc());
		}
		
		// The client's IVA flag fills both the client value and the selected value, so the
		// selection starts equal to the client's setting.
		documentoDTO.setAplicaIVACliente(clienteDTO.getAplicaIVA());
		documentoDTO.setAplicaIVASeleccionado(clienteDTO.getAplicaIVA());
		documentoDTO.setTipoCuenta(clienteDTO.getTipoCuentaDefecto());
		documentoDTO.setInterfazContabilidad("1");
		documentoDTO.setPorCobrar("1");
		documentoDTO.setEstadoOrigen("NOR");
		
		// The account type decides which interface flag is on. The accounts-payable type from the
		// message key enables CPP and uses the client's CPP ICA name; every other type enables CPC
		// with the CPC ICA name.
		if(clienteDTO.getTipoCuentaDefecto().equals(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXPagar"))){
			documentoDTO.setInterfazCPP("1");
			documentoDTO.setInterfazCPC("0");
			documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPP());
		}else{
			documentoDTO.setInterfazCPP("0");
			documentoDTO.setInterfazCPC("1");
			documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPC());
		}			
	}

	/**
	 * Binds the document to the user's single active emission point for
	 * FacturacionConstantes.sistemaFacturacion, then numbers it according to that point's
	 * electronic-receipt setting.
	 */
	private void generarDocumentoFiscal(DocumentoDTO documentoDTO) throws FacturacionException {
		UsuarioPuntoEmisionDTO usuarioPEmisionDTO  = new UsuarioPuntoEmisionDTO();
		usuarioPEmisionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		usuarioPEmisionDTO.getId().setUsuarioPuntoEmision(documentoDTO.getUserId());
		usuarioPEmisionDTO.getId().setSystemId(FacturacionConstantes.sistemaFacturacion);
		usuarioPEmisionDTO.setEstado("ACT");
		usuarioPEmisionDTO.setPuntoEmision(new PuntoEmisionDTO());
		usuarioPEmisionDTO.getPuntoEmision().setEstado(FacturacionConstantes.puntoEmisionEstadoIncluido);
		usuarioPEmisionDTO.setSistemaOrigen(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif"));
		
		// Exactly one match is accepted: none or more than one raises an exception, because the
		// point, work area and system id copied below must be unambiguous.
		Collection<UsuarioPuntoEmisionDTO> pEmisionCol = dataGestor.findObjects(usuarioPEmisionDTO);
		
		if(pEmisionCol != null && !pEmisionCol.isEmpty()){
			if(pEmisionCol.size()>1){
				throw new FacturacionException("Usuario"+documentoDTO.getUserId()+" activo para más de un punto de emisión " );
			}else{
				usuarioPEmisionDTO = (UsuarioPuntoEmisionDTO)pEmisionCol.toArray()[0];
				documentoDTO.setCodigoPuntoEmision(usuarioPEmisionDTO.getId().getCodigoPuntoEmision());
				documentoDTO.setCodigoAreaTrabajo(usuarioPEmisionDTO.getId().getCodigoAreaTrabajo());
				documentoDTO.setSystemId(usuarioPEmisionDTO.getId().getSystemId());
				// The emission date is derived from the point's settings through FacturacionUtil.
				documentoDTO.setFechaEmision(FacturacionUtil.obtenerFechaAlternaEmision(usuarioPEmisionDTO.getPuntoEmision()));
				
				// A non-empty setting that differs from the active-electronic value requires a
				// current authorization, the SRI internal establishment code and a fiscal counter.
				// A null or empty setting matches neither branch, so only the point data above is
				// copied.
				if(usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico()!=null && StringUtils.isNotEmpty(usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico()) 
						&& !usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"))){
						
					AutorizacionDTO autorizacionDTO	 = new AutorizacionDTO();
					
					autorizacionDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					autorizacionDTO.setSystemId(FacturacionConstantes.sistemaFacturacion);
					
					// Authorizations in either of the two current states qualify; when several
					// match, the first one returned is used.
					String estados[] = new String[2];
					estados[0] = FacturacionConstantes.autorizacionVigente;
					estados[1] = FacturacionConstantes.autorizacionVigenteNoReportada;
					
					CriteriaSearch criteriaSearch = new CriteriaSearch();
					criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("estado", ComparatorTypeEnum.IN_COMPARATOR, estados));
					
					autorizacionDTO.setCriteriaSearch(criteriaSearch);

					Collection<AutorizacionDTO> autorizaciones = dataGestor.findObjects(autorizacionDTO);
					
					if(autorizaciones == null || autorizaciones.isEmpty()){
						throw new FacturacionException("No existe una autorizacion vigente");
					}else{
						documentoDTO.setCodigoAutorizacion(autorizaciones.iterator().next().getId().getCodigoAutorizacion());
						
						// The counter key combines work area, company, system, document type and
						// emission point, so each combination numbers independently.
						ContadorFiscalDTO contadorFiscalDTO = new ContadorFiscalDTO();
						contadorFiscalDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
						contadorFiscalDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
						contadorFiscalDTO.getId().setSystemId(documentoDTO.getSystemId());
						contadorFiscalDTO.getId().setCodigoTipoDocumentoSmx(documentoDTO.getCodigoTipoDocumento());
						contadorFiscalDTO.getId().setCodigoPuntoEmision(usuarioPEmisionDTO.getId().getCodigoPuntoEmision());
						contadorFiscalDTO.setPermiteEmision(FacturacionConstantes.activo);
						
						EstablecimientoSRIDTO establecimientoSRIDTO = new EstablecimientoSRIDTO();
						establecimientoSRIDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
						establecimientoSRIDTO.getId().setSystemIdAuditoria(documentoDTO.getSystemId());
						establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
						
						establecimientoSRIDTO.setSystemIdPropietario(FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"));
						establecimientoSRIDTO.setEsActivo(FacturacionConstantes.activo);
													
						// Looks up the active SRI establishment for the document's work area; the
						// first one found supplies the internal code used in the number.
						Collection<EstablecimientoSRIDTO> establecimientos = dataGestor.findObjects(establecimientoSRIDTO);
						
						if(establecimientos.isEmpty()){
							throw new FacturacionException("No se pudo obtener el código interno del SRI");
						}else{
							documentoDTO.setNpCodigoInternoSRI(establecimientos.iterator().next().getCodigoInternoSRI());
							
							// A number the caller already set is kept. Otherwise the next counter
							// value becomes the sequential, and FacturacionUtil builds the full
							// number from the document.
							if(documentoDTO.getNumeroDocumento() == null){
								try {
									// Counter failures are rethrown as FacturacionException with a
									// fixed message that does not carry the original cause.
									contadorFiscalDTO = servicioFiscalG.obtenerValorContadorFiscal(contadorFiscalDTO);
								} catch (AuditoriaException e) {						
									throw new FacturacionException("No se pudo obtener el contador fiscal (Secuencial de la factura)");
								}
								
								documentoDTO.setNpSecuencial(contadorFiscalDTO.getContador());
								documentoDTO.setNumeroDocumento(FacturacionUtil.generarNumeroDocumento(documentoDTO));								
							}								
						}
					}
					
				}else if(usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico()!=null && StringUtils.isNotEmpty(usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico())){
					// The setting equals the active-electronic value here, so the document is
					// flagged electronic and both conditions below hold. The number becomes "0"
					// and the authorization is cleared; crearDocumento later replaces the number
					// with the document code.
					documentoDTO.setNpComprobanteElectronico(usuarioPEmisionDTO.getPuntoEmision().getComprobanteElectronico());
					
					try {
						Long valorSeq= 0L;
						if(StringUtils.isEmpty(documentoDTO.getNumeroDocumento() )|| (!StringUtils.isEmpty(documentoDTO.getNpComprobanteElectronico()) && documentoDTO.getNpComprobanteElectronico().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision")))){
													
							documentoDTO.setNumeroDocumento(String.valueOf(valorSeq));
														
						}
						
						if(!StringUtils.isEmpty(documentoDTO.getNpComprobanteElectronico())&&documentoDTO.getNpComprobanteElectronico().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.activo.punto.emision"))){
							documentoDTO.setCodigoAutorizacion(null);
						}
					} catch (Exception e) {
						LOG.error("problemas generar documento fiscal "+e );
						throw new FacturacionException("No puede generar el secuencial para el documento");
					}
					
				}
			}
		}else{
			throw new FacturacionException("No hay un punto de emisión válido para el usuario"+documentoDTO.getUserId());
		}	
		
	}

	/**
	 * Writes the company and branch data printed on fiscal documents: name, RUC, trade name,
	 * taxpayer class and resolution, the document's work-area address as branch, and the address
	 * of work area 100 as head office.
	 */
	private void crearDocumentoInfoAdicional(DocumentoDTO documento) throws FacturacionException {
		
		CompaniaDTO compania = new CompaniaDTO();
		compania.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		compania.setClaseContribuyenteDTO(new CatalogoValorDTO());
		compania = (CompaniaDTO) dataGestor.findUnique(compania);
		
		AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
		areaTrabajo.getId().setCodigoAreaTrabajo(documento.getCodigoAreaTrabajo());
		areaTrabajo.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		areaTrabajo = (AreaTrabajoDTO) dataGestor.findUnique(areaTrabajo);
		
		AreaTrabajoDTO areaTrabajoMatriz = new AreaTrabajoDTO();
		areaTrabajoMatriz.getId().setCodigoAreaTrabajo(100);
		areaTrabajoMatriz.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		Collection<AreaTrabajoDTO> areasMatriz = dataGestor.findObjects(areaTrabajoMatriz);
		// If the company has no work area 100, nothing is written and an exception is raised.
		areaTrabajoMatriz = !areasMatriz.isEmpty() ? areasMatriz.iterator().next() : null;
		
		if(areaTrabajoMatriz != null){
		
			DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = new DocumentoInfoAdicionalDTO();
			documentoInfoAdicionalDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
			documentoInfoAdicionalDTO.getId().setCodigoDocumento(documento.getId().getCodigoDocumento());
			documentoInfoAdicionalDTO.setClaseContribuyente(compania.getClaseContribuyenteDTO().getNombreCatalogoValor());
			documentoInfoAdicionalDTO.setDireccionMatriz(areaTrabajoMatriz.getDireccionAreaTrabajo());
			documentoInfoAdicionalDTO.setDireccionSucursal(areaTrabajo.getDireccionAreaTrabajo());
			documentoInfoAdicionalDTO.setNombreComercial(compania.getNombreComercialCompania());
			documentoInfoAdicionalDTO.setNumeroRuc(compania.getNumeroRuc());
			documentoInfoAdicionalDTO.setRazonSocial(compania.getNombreCompania());
			documentoInfoAdicionalDTO.setResolucionContribuyente(compania.getResolucionContribuyenteEspecial());
			// A missing company phone is stored as an empty string.
			String telefono = compania.getTelefonoCompania() != null ? compania.getTelefonoCompania() : "";
			documentoInfoAdicionalDTO.setTelefonoMatriz(telefono);
			documentoInfoAdicionalDTO.setUserId(documento.getUserId());
			documentoInfoAdicionalDTO.setUsuarioRegistro(documento.getUserId());
			documentoInfoAdicionalDTO.setFechaRegistro(ConverterUtil.getCurrentDate());
			dataGestor.create(documentoInfoAdicionalDTO);
		}else{
			throw new FacturacionException("No existe un area de trabajo definida como matriz");
		}

		
		
	}

	/**
	 * Returns one page of documents whose codes are in the given array, passing firstResult,
	 * maxResults and countAgain unchanged to the paged search. A null or empty array is rejected
	 * before any query.
	 */
	@Override
	public SearchResultDTO<DocumentoDTO> obtenerDocumentos(Long[] codigosDocumentos, int firstResult, int maxResults, boolean countAgain) throws FacturacionException {		
		if(codigosDocumentos == null || codigosDocumentos.length ==0)
			throw new FacturacionException("Existen datos vacios al obtener los documentos fiscales");
		
		SearchResultDTO<DocumentoDTO> documentosCol;
		DocumentoDTO templateDocumentoDTO;
		
		try {
			templateDocumentoDTO= new DocumentoDTO();
			templateDocumentoDTO.setFirstResult(firstResult);
			templateDocumentoDTO.setMaxResults(maxResults);
			templateDocumentoDTO.setCountAgain(countAgain);
			templateDocumentoDTO.addCriteriaSearchParameter("id.codigoDocumento", ComparatorTypeEnum.IN_COMPARATOR, codigosDocumentos);
			documentosCol = dataGestor.findObjectsPaged(templateDocumentoDTO);
		} catch (Exception e) {
			LOG.error("Error al obtener los documentos fiscales: {}",e);
			throw new FacturacionException("Ocurrio un error al obtener los documentos fiscales {}", e);
		}
		return documentosCol;
	}

	/**
	 * Reloads a document from its template, which must carry a document code and a non-empty
	 * details list. The looked-up instance is returned in place of the argument.
	 */
	@Override
	public DocumentoDTO obtenerDocumentoDetalles(DocumentoDTO docuDTO) throws FacturacionException {
		DocumentoDTO documentoDTO = docuDTO;
		if(documentoDTO.getId().getCodigoDocumento() == null || documentoDTO.getDetalles() == null || documentoDTO.getDetalles().isEmpty())
			throw new FacturacionException("Existen datos vacios al obtener el documento fiscal");
	
		try {
			documentoDTO = (DocumentoDTO) dataGestor.findUnique(documentoDTO);
		} catch (Exception e) {
			LOG.error("Error al obtener el documento fiscal: {}",e);
			throw new FacturacionException("Ocurrio un error al obtener el fiscal {}", e);
		}
		return documentoDTO;
	}

	/**
	 * Collects the codes of the given documents and changes their type in one batch, to the type
	 * read from the message key, recording the user. Duplicate codes are passed through as given.
	 */
	@Override
	public void confirmarPrefacturas(Collection<DocumentoDTO> documentos, String usuario) throws FacturacionException {
		if(documentos==null || documentos.isEmpty())
			throw new FacturacionException("Debe enviar una lista de documentos ");
		
		Collection<Long> idDocumentos = new ArrayList<Long>();
		
		for(DocumentoDTO doc: documentos){
			idDocumentos.add(doc.getId().getCodigoDocumento());
		}
		facturacionP.actualizaTipoDocumento(idDocumentos, FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon"), usuario);		
	}
	
	/**
	 * Collects the codes as confirmarPrefacturas does, but sets the annulled state code from the
	 * message key in one batch update.
	 */
	@Override
	public void anularPrefacturas(Collection<DocumentoDTO> documentos, String usuario) throws FacturacionException {
		if(documentos==null || documentos.isEmpty())
			throw new FacturacionException("Debe enviar una lista de documentos ");
		
		Collection<Long> idDocumentos = new ArrayList<Long>();
		
		for(DocumentoDTO doc: documentos){
			idDocumentos.add(doc.getId().getCodigoDocumento());
		}
		
		facturacionP.actualizarEstadoDocumento(idDocumentos, Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")), usuario);		
	}
	
	/**
	 * Returns the first active tax whose code comes from the same message key as codigoIVA; it
	 * supplies the commission tax rate.
	 */
	private ImpuestoDTO obtenerIVA(){
		
		ImpuestoDTO impuesto = new ImpuestoDTO();
		impuesto.getId().setCodigoImpuesto(Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero")));
		impuesto.setEstado("ACT");
		
		Collection<ImpuestoDTO> impuestoDTOCol = dataGestor.findObjects(impuesto);
		impuesto = impuestoDTOCol.iterator().next();
		
		return impuesto;
		
	}

	/**
	 * Accessors used to wire the collaborators from outside.
	 */
	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public AdministradorP getAdministradorP() {
		return administradorP;
	}

	public void setAdministradorP(AdministradorP administradorP) {
		this.administradorP = administradorP;
	}

	public ServicioFiscalG getServicioFiscalG() {
		return servicioFiscalG;
	}

	public void setServicioFiscalG(ServicioFiscalG servicioFiscalG) {
		this.servicioFiscalG = servicioFiscalG;
	}

	public ISequenceDataBaseGestor getSequenceDataBaseGestor() {
		return sequenceDataBaseGestor;
	}

	public void setSequenceDataBaseGestor(ISequenceDataBaseGestor sequenceDataBaseGestor) {
		this.sequenceDataBaseGestor = sequenceDataBaseGestor;
	}

	public FacturacionP getFacturacionP() {
		return facturacionP;
	}

	public void setFacturacionP(FacturacionP facturacionP) {
		this.facturacionP = facturacionP;
	}

	public AdministradorG getAdministradorG() {
		return administradorG;
	}

	public void setAdministradorG(AdministradorG administradorG) {
		this.administradorG = administradorG;
	}
	

}
