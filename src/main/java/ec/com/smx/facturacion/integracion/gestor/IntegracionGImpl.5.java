/*
 * Resolves and validates the client of an incoming integration document, then copies that client's
 * data, account type, ICA name and address onto a DocumentoDTO that the caller passes in and
 * receives back changed. It also looks up whether a document with the same company, type, origin
 * system and reference number is already stored. A third step loads a stored document's detail
 * rows and maps them into response detail objects. Public origin-system names are turned into
 * internal ones by matching pairs of message keys. All of this relies on the three collaborator
 * fields being set before any method runs.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.auditoria.dto.AutorizacionDTO;
import ec.com.smx.auditoria.dto.AutorizacionDetalleDTO;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.gestor.ClienteG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.dto.GestionarFacturaDTO;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloBitacoraCodigoBarrasDTO;
import ec.com.smx.sic.cliente.mdl.dto.ArticuloDTO;
import java.util.ArrayList;
import java.util.Collection;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * Holds no per-call state: every method works only through its arguments and the shared
 * collaborators.
 */
public class IntegracionGImpl implements IntegracionG{
	
	/**
	 * Used to query stored documents and their detail rows.
	 */
	private FacturacionG facturacionG;
	/**
	 * Used to look up the client, either by JDE code or by document number and type.
	 */
	private ClienteG clienteG;
	/**
	 * Used only to check that a CYCA or STAR ICA name exists for the client's company.
	 */
	private AdministradorP administradorP;

	
	private static final Logger LOG               = LogFacturacion.getLog();
	
	
	
	/**
	 * Looks up the client, rejects a missing or inactive one, and fills documentoDTO with the
	 * client's fields. It then chooses the account type and ICA name, and picks the address
	 * depending on the origin system. When the origin is sistar, documentoDTO's
	 * codigoTipoDocumento must already be set, because it is compared afterwards.
	 */
	private ClienteDTO validarCliente(DocumentoDTO documentoDTO, GestionarFacturaDTO gestionarFacturaDTO) throws FacturacionException{
        IcaDTO icaFiltro = null;
        ClienteDTO clienteDTO = null;
        try{
			// A non-zero client code wins: the search uses it with type "CJDE" and always passes
			// TRUE as the last flag.
			if(gestionarFacturaDTO.getDocumentoIDTO().getCodigoCliente() != 0){
				clienteDTO = clienteG.buscarCliente(gestionarFacturaDTO.getDocumentoIDTO().getCodigoCliente().toString(), "CJDE",
						gestionarFacturaDTO.getControlProceso().getCodigoCompania(), gestionarFacturaDTO.getDocumentoIDTO().getUsuarioRegistro(), gestionarFacturaDTO.getDocumentoIDTO().getNombreICA(), Boolean.TRUE);
			}else{
				// Without a JDE code, a document number of "0" counts as absent, and type "3" is
				// refused before any search runs.
				if(gestionarFacturaDTO.getDocumentoIDTO().getNumeroDocumentoCliente().equals("0"))
					throw new FacturacionException("Especifique el cod JDE o el documento cliente");
					
				//Un RUC solo puede buscarse con cod JDE
				if(gestionarFacturaDTO.getDocumentoIDTO().getTipoDocumentoCliente().equals("3"))
					throw new FacturacionException("Debe especificar el cod JDE para un RUC");
				
				// Type "2" maps to "PAS", and any other type that reached this point maps to "CI".
				// In the search below, the last flag is FALSE only when the origin equals the cyca
				// message value.
				String tipoDocumentoCliente = "CI"; //1 - cedula
				if(gestionarFacturaDTO.getDocumentoIDTO().getTipoDocumentoCliente().equals("2"))
					tipoDocumentoCliente = "PAS"; //Pasaporte
				//Se busca el cliente por numero y tipo de documento
				clienteDTO = clienteG.buscarCliente(gestionarFacturaDTO.getDocumentoIDTO().getNumeroDocumentoCliente(), 
						tipoDocumentoCliente,
						gestionarFacturaDTO.getControlProceso().getCodigoCompania(), 
						gestionarFacturaDTO.getDocumentoIDTO().getUsuarioRegistro(), 
						gestionarFacturaDTO.getDocumentoIDTO().getNombreICA(),
						gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen().equals(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca"))?Boolean.FALSE:Boolean.TRUE);
			}
			//Se valida que el cliente exista
			if(clienteDTO == null)
				throw new FacturacionException("No se pudo obtener los datos del cliente");
			
			//Si no esta habilitado no se permite que facture
			if(CorporativoConstantes.ESTADO_INACTIVO_BOOLEANO.equals(clienteDTO.getEstado()))
				throw new FacturacionException("El cliente no esta habilitado para facturar.");
			
			//Codigo Cliente
			documentoDTO.setCodigoCliente(clienteDTO.getId().getCodigoCliente());
			//Numero Documento Cliente
			documentoDTO.setNumDocumentoCliente(clienteDTO.getNumeroDocumento());
			//Nombre Cliente
			documentoDTO.setNombreCliente(clienteDTO.getNombre());
			//Direccion Cliente
			documentoDTO.setDireccionCliente(clienteDTO.getDireccion());
			//Telefono Cliente
			documentoDTO.setTelefonoCliente(clienteDTO.getTelefono());
			//Codigo JDE
			documentoDTO.setCodigoJDE(clienteDTO.getCodigoJDE());
			//IVA Cliente
			documentoDTO.setAplicaIVACliente(clienteDTO.getAplicaIVA());
			// The client's flag and the selected flag both start from the client's aplicaIVA
			// value.
			documentoDTO.setAplicaIVASeleccionado(clienteDTO.getAplicaIVA());

			//ICA Cliente
			if(!"SIC".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA()) && !"IMP".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA())){
				//SI ES DOCUMENTO DE PAGO LA TRANSACCION CONTABLE SERA UN CPP
				documentoDTO.setTipoCuenta("CPC");
				// The account type defaults to CPC and becomes CPP only when interfazCuentasXPagar
				// equals the active boolean constant.
				if(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO.equals(gestionarFacturaDTO.getDocumentoIDTO().getInterfazCuentasXPagar())){
					documentoDTO.setTipoCuenta("CPP");
				}
				
				//EN CASO DE SER CYCA O STAR SE VALIDA QUE EL ICA EXISTA
				if("CYCA".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA())
					|| "STAR".equals(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA())){
					// The filter matches the client's company and uses the given ICA name as its
					// short name.
					icaFiltro = new IcaDTO();
					icaFiltro.getId().setCodigoCompania(clienteDTO.getId().getCodigoCompania());
					icaFiltro.getId().setNombreCorto(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA());
					// Only whether the page is empty matters here, and an empty page rejects the
					// document.
					SearchResultDTO<IcaDTO> resultado = this.administradorP.obtenerIcaByObjectPaged(icaFiltro);
					if(resultado.getResults().isEmpty()){
						throw new FacturacionException("No es valido el nombre de ica suministrado");
					}
					//El nombre del ica se mantiene si es CYCA o STAR
					documentoDTO.setNombreIca(gestionarFacturaDTO.getDocumentoIDTO().getNombreICA());
				}else
					if(documentoDTO.getTipoCuenta().equals("CPC")){
							// For ICA names other than SIC, IMP, CYCA and STAR, the client's
							// default ICA for the chosen account type is used. The fallback is
							// "VARD" for CPC and "NAC" for CPP.
							documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPC()!=null?clienteDTO.getIcaDefectoCPC() :"VARD");
					}else{
							// Reached when the account type is CPP, as set by the
							// interfazCuentasXPagar check.
							documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPP()!=null?clienteDTO.getIcaDefectoCPP() :"NAC");
					}
				
			}else{
				// For SIC and IMP, the account type comes only from the client's default, and
				// interfazCuentasXPagar is ignored.
				if(StringUtils.isEmpty(clienteDTO.getTipoCuentaDefecto())){
					throw new FacturacionException("El cliente no tiene TIPO CUENTA)");
				}
				// Set before the ICA choice, so documentoDTO's account type and ICA name always
				// agree.
				documentoDTO.setTipoCuenta(clienteDTO.getTipoCuentaDefecto());
				// Any default other than "CPC" takes the CPP branch and its "NAC" fallback.
				if("CPC".equals(clienteDTO.getTipoCuentaDefecto()))
					documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPC()!=null?clienteDTO.getIcaDefectoCPC() :"VARD");
				else //Para CPP
					documentoDTO.setNombreIca(clienteDTO.getIcaDefectoCPP()!=null?clienteDTO.getIcaDefectoCPP() :"NAC");
			}
			//Fin Cliente
			
			if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen())
					|| (FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen()) && !documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura")))){//Si viene de CYCA o de sistar sin ser factura se usa la direccion de servicios del cliente
				// Order matters: the persona's service address is applied first, and the
				// localizacion's service address overwrites it when both exist.
				if( clienteDTO.getPersona()!=null && clienteDTO.getPersona().getDireccionServicios() != null)
					documentoDTO.setDireccionCliente(clienteDTO.getPersona().getDireccionServicios());
				// If neither service address exists, the address copied from the client above is
				// kept.
				if(clienteDTO.getLocalizacion() != null && clienteDTO.getLocalizacion().getDireccionServicios() != null)
					documentoDTO.setDireccionCliente(clienteDTO.getLocalizacion().getDireccionServicios());
			}else{//Se lo formatea de otra manera (para el caso de sistar que si viene con la factura)
				// Example: an incoming address of "Calle A|222" gives address "Calle A" and phone
				// "222". A plain "Calle A" changes only the address. Both overwrite the client
				// values copied earlier.
				if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(gestionarFacturaDTO.getDocumentoIDTO().getSistemaOrigen())
						&& documentoDTO.getCodigoTipoDocumento().equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))){ //Si viene de sistar en documento factura la direccion llega como 'direccion|telefono'
					// The incoming address must be non-null here, because split is called on it
					// directly.
					String dirTel[] = gestionarFacturaDTO.getDocumentoIDTO().getDireccionCliente().split("\\|");
					// For the input "|", split drops the trailing empty strings and returns length
					// 0, so nothing is overwritten.
					if(dirTel.length > 0)
						documentoDTO.setDireccionCliente(dirTel[0]);
					// Uses only the first two pieces, so any text after a second pipe is ignored.
					if(dirTel.length > 1)//Por si llega direccion sin telefono
						documentoDTO.setTelefonoCliente(dirTel[1]);
				}
			}
			
		}catch(FacturacionException e){
			// Rethrown unchanged so its message survives; any other exception is wrapped at the
			// next catch.
			throw e;
        }catch(Exception e){
            throw new FacturacionException(e);
        }finally{
            // Clears only the local reference, with no effect on the returned client or on
            // documentoDTO.
            icaFiltro       = null;
        }
        
        
        // documentoDTO has been changed in place; the client is returned so the caller can use
        // fields that were not copied.
        return clienteDTO;
    }
	
	
	
	
	/**
	 * Returns the first stored document that matches the company, the document type, the internal
	 * origin and the origin's document number, or null when none matches.
	 */
	private DocumentoDTO validarDocumentoSistemaOrigen(GestionarFacturaDTO documentoIntegracion,String tipoDocumento) throws FacturacionException{
        DocumentoDTO  documentoFiltro   = null;
        try{
        	// An unknown or null origin maps to null, so the filter is built with a null origin.
        	String sistemaOrigen	= obtenerSistemaOrigen(documentoIntegracion.getDocumentoIDTO().getSistemaOrigen());
			documentoFiltro     						= new DocumentoDTO();
			documentoFiltro.getId().setCodigoCompania(documentoIntegracion.getControlProceso().getCodigoCompania());
			documentoFiltro.setCodigoTipoDocumento(tipoDocumento);
			documentoFiltro.setSistemaOrigen(sistemaOrigen);
			documentoFiltro.setNumeroReferencia(documentoIntegracion.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen());
			// Empty authorization objects are always attached to the filter, and an empty client
			// is added only for factura and prefactura types.
			documentoFiltro.setAutorizacionDetalle(new AutorizacionDetalleDTO());
			documentoFiltro.getAutorizacionDetalle().setAutorizacion( new AutorizacionDTO());
			
			if(tipoDocumento.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura")) || tipoDocumento.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura"))){
				documentoFiltro.setCliente(new ClienteDTO());
			}
			
			//Armar el filtro de las facturas anuladas
			documentoFiltro.setNpEstados(new ArrayList<>());
			// The annulled-state code is parsed with Long.valueOf. A non-numeric message value
			// throws, and that exception is wrapped at the generic catch.
			documentoFiltro.getNpEstados().add(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado")));	
			
	
			//Si es sep y prefactura se filtran como de tipo "prefactura", "factura" o "prefacturacon"
			if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno").equals(sistemaOrigen)){
				// For SEP prefacturas, the single type is cleared and replaced by a list of three
				// types. An existing factura or prefacturacon with the same reference therefore
				// also counts as a match.
				if(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura").equals(tipoDocumento)){
					documentoFiltro.setCodigoTipoDocumento(null);
					documentoFiltro.setNpTiposDocumento(new ArrayList<>());
					documentoFiltro.getNpTiposDocumento().add(FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura"));
					documentoFiltro.getNpTiposDocumento().add(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
					documentoFiltro.getNpTiposDocumento().add(FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon"));
				}
			}
			
			// Only the results collection of the paged response is read.
			SearchResultDTO<DocumentoDTO> documentoSearch = facturacionG.obtenerDocumentoByObjectPaged(documentoFiltro,null, Boolean.TRUE);
			Collection<DocumentoDTO> documentos = documentoSearch.getResults();
			// Null, not an exception, signals that no such document exists.
			if (documentos.isEmpty()){
				return null;
			}
			LOG.info("Documento "+documentoIntegracion.getDocumentoIDTO().getNumeroDocumentoSistemaOrigen()+" existente para el sistema "+ documentoIntegracion.getDocumentoIDTO().getSistemaOrigen());
			// When several documents match, the first in the returned collection's order is
			// chosen.
			return documentos.iterator().next();
		}catch (FacturacionException e) {
			// Logged with its stack trace, then rethrown unchanged.
			LOG.error("Error SIF", e);
			throw e;	
		}catch (Exception e) {
			// Logged, then wrapped so callers see only FacturacionException.
			LOG.error("Error SIF", e);
			throw new FacturacionException(e);
		}finally{
			documentoFiltro       = null;
		}
	}
	
	
	
	/**
	 * Compares the given name against each public origin message value in turn and returns the
	 * paired internal value for the first match. Because equals is called on the message value, a
	 * null argument fails every comparison.
	 */
	private String obtenerSistemaOrigen(String sistemaOrigen){
		String sistemaOrigenF = null;
		if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sic.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.cyca.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sistar.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.facturacion").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.facturacion.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.importacion").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.importacion.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sif.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.sep.interno");
		else if(FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.arri").equals(sistemaOrigen))
			sistemaOrigenF = FacturacionMessages.getString("ec.com.smx.facturacion.sistemaOrigen.arri.interno");
		
		// Null when no origin matched.
		return sistemaOrigenF;
	}
	
	
	
	/**
	 * Loads every detail row of the given document by company and document code, then maps each
	 * row into a response detail object. Null text fields become "0" and null numbers become 0, so
	 * the response carries no nulls for those fields.
	 */
	private Collection<DocumentoDetalleIDTO> construirDetallesRespuesta(DocumentoDTO documentoDTO) throws FacturacionException{
		
		// The filter carries only the two key values taken from documentoDTO's id.
		DetalleDocumentoDTO detalleFiltro         = new DetalleDocumentoDTO();
		detalleFiltro.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
		detalleFiltro.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
		
		
		// An article template holding a one-element collection with an empty barcode log entry is
		// attached to the filter before the query.
		ArticuloDTO articuloDTO = new ArticuloDTO();
		Collection<ArticuloBitacoraCodigoBarrasDTO> articuloBitacoraCol = new ArrayList<>();
		ArticuloBitacoraCodigoBarrasDTO articuloBitacoraCodigoBarrasDTO = new ArticuloBitacoraCodigoBarrasDTO();
		articuloBitacoraCol.add(articuloBitacoraCodigoBarrasDTO);
		articuloDTO.setArtBitCodBarCol(articuloBitacoraCol);
		detalleFiltro.setArticulo(articuloDTO);

		//Obtengo todos los detalles del documento
		Collection<DetalleDocumentoDTO> detalleDocumentoCol = facturacionG.obtenerDetDocumentoByObject(detalleFiltro);
		// Stays empty, and is returned empty, when the document has no detail rows.
		Collection<DocumentoDetalleIDTO>  detalles 	        = new ArrayList<>();
        // Starts at "0". It is reassigned only when a row has an internal article code with its
        // article loaded, or an external article code.
        String codigoArticulo="0";
		
		// The output keeps the order of the returned detail collection.
		for(DetalleDocumentoDTO detalleDocumentoDTO : detalleDocumentoCol){
			
			// A new response object is built per row, so no row's values are shared with another.
			DocumentoDetalleIDTO documentoDetalleIDTO = new DocumentoDetalleIDTO();
			documentoDetalleIDTO.setCodigoConcepto(detalleDocumentoDTO.getCodigoConcepto());
			documentoDetalleIDTO.setDescripcionConcepto(detalleDocumentoDTO.getDescripcionConcepto());

            //Con articulo interno se usa su codigo de barras activo, si no el codigo de articulo externo
            if(detalleDocumentoDTO.getCodigoArticuloInterno() != null && detalleDocumentoDTO.getArticulo() !=null)
                codigoArticulo = detalleDocumentoDTO.getArticulo().getCodigoBarrasActivo().getId().getCodigoBarras();
            else if(detalleDocumentoDTO.getCodigoArticuloExterno()!=null)
                        codigoArticulo= detalleDocumentoDTO.getCodigoArticuloExterno();
            documentoDetalleIDTO.setCodigoArticulo(codigoArticulo);

			// A null description, cost centre or unidad becomes "0", and a null
			// unidadManejoArticulo becomes 0.
			documentoDetalleIDTO.setDescripcionArticulo(detalleDocumentoDTO.getDescripcionArticulo()!=null?detalleDocumentoDTO.getDescripcionArticulo():"0");//Descripcion Articulo
			documentoDetalleIDTO.setCodigoCentroCosto(detalleDocumentoDTO.getCodigoCentroCosto()!=null?detalleDocumentoDTO.getCodigoCentroCosto():"0");//Codigo Centro Costos
			documentoDetalleIDTO.setNumeroNotaDespacho(detalleDocumentoDTO.getNumeroNotaDespacho());
			documentoDetalleIDTO.setCantidad(detalleDocumentoDTO.getCantidad());
			documentoDetalleIDTO.setUnidadManejoArticulo(detalleDocumentoDTO.getUnidadManejoArticulo()!=null?detalleDocumentoDTO.getUnidadManejoArticulo().intValue():0);
			// A null objetoIVA is replaced by the inactive-state message value.
			documentoDetalleIDTO.setObjetoIVA((detalleDocumentoDTO.getObjetoIVA()==null) ? FacturacionMessages.getString("ec.com.smx.facturacion.estado.inactivo") : detalleDocumentoDTO.getObjetoIVA());
			// A null percentage becomes 0.0, and any other value passes through floatValue before
			// widening, for example 12 becomes 12.0.
			documentoDetalleIDTO.setPorcentajeIVA(detalleDocumentoDTO.getPorcentajeIVA() == null?0d:(double) detalleDocumentoDTO.getPorcentajeIVA().floatValue());

			// The amounts are copied as stored; nothing is recomputed from the quantity or the IVA
			// percentage.
			documentoDetalleIDTO.setValorUnitario(detalleDocumentoDTO.getValorUnitario());
			documentoDetalleIDTO.setValorUnitarioIVA(detalleDocumentoDTO.getValorUnitarioIVA());
			documentoDetalleIDTO.setValorTotal(detalleDocumentoDTO.getValorTotal());
			documentoDetalleIDTO.setValorTotalIVA(detalleDocumentoDTO.getValorTotalIVA());
			documentoDetalleIDTO.setUnidad(detalleDocumentoDTO.getUnidad()!=null?detalleDocumentoDTO.getUnidad():"0");
			
			// Each row adds exactly one response detail, so the output size equals the number of
			// stored rows.
			detalles.add(documentoDetalleIDTO);
		}
		
		//Garbage collect
		detalleFiltro       = null;
		
		// The returned collection is newly built on each call and is not stored in any field.
		return detalles;
	}
	
	


}
