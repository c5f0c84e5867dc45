/*
 * Builds the SRI access key, checks the buyer's identification and records the result of signing
 * electronic billing documents. generarComprobantes is the public entry point: it serializes the
 * signed XML, compares its amounts with the document within a tolerance read from parameters, and
 * then hands off to registroEstadoYxmlDocumento. That method sets the new state, lets
 * registrarEstadoDocumentoDTO save the document and append a state-history row, and then stores
 * the XML. The private key and identification helpers fill the document or an
 * InformacionComprobantesElectronicos. The userId field is the fallback author whenever the
 * document carries no user id.
 */
package ec.com.smx.facturacion.gestor;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.GeneracionClaveAcceso;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionSecuencia;
import ec.com.smx.facturacion.commons.util.InformacionComprobantesElectronicos;
import ec.com.smx.facturacion.commons.util.TransformarUtil;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.util.DateManager;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * Clase generada para aplicacion de facturacion de electronica
 * 
 */
public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {
	
	/**
	 * Supplies configuration parameters; here it is only used to read the IVA calculation
	 * tolerance.
	 */
	private AdministradorG administradorG;
	/**
	 * Saves document updates and state-history rows.
	 */
	private FacturacionP facturacionP;
	/**
	 * Creates and updates the stored compressed XML records.
	 */
	private DataGestor dataGestor;
	
	/**
	 * Fallback user for XML records and state rows when the document has no user id;
	 * registrarDocumentoXMLFirmado also writes it back onto the document.
	 */
	String userId;
	
	/**
	 * Read in generarComprobantes: when true, a document with amount differences is not moved to
	 * the not-valid state. It is unboxed there, so it must be non-null before that call.
	 */
	private Boolean estadoIntegracion;
	
	
	/**
	 * Metodo para generar la clave de contigencia y variable
	 * @param numeroRUC
	 * @param dateManager
	 * @param hoy
	 * @param estadoWS
	 */
	private String obtenerClaveAcceso(DocumentoDTO documentoDTO, String numeroRUC, DateManager dateManager, GregorianCalendar hoy, String estadoWS, String secuencial, String ambiente) throws FacturacionException {
		
		// A new key is built only when the document has none and is either not yet in the signed
		// state or has a document number of at most 8 characters. Otherwise the stored key is
		// returned unchanged, and that key may itself be empty. The key is ddMMyyyy of hoy, then
		// the SRI type, then either RUC, environment, series, sequential and numeric code (normal
		// emission) or one contingency key value, then estadoWS, then a modulo-11 check digit. The
		// result is also written to the document.
		String claveAcceso = null;		
		String tipoDocumento = null;

		if (StringUtils.isEmpty(documentoDTO.getClaveAccesoSRI()) && 
				(!documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado"))) ||
						documentoDTO.getNumeroDocumento().length() <= 8)) {
			
			// Maps the internal document type code to the SRI type code; an unknown type throws
			// before any date or contingency work is done.
			if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.guiaRemision").equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.notaDebito")
					.equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.notadebito");
			} else if (FacturacionMessages.getString(
					"codigo.tipo.documentosmx.comprobanteRetencion")
					.equals(documentoDTO.getCodigoTipoDocumento())) {
				tipoDocumento = ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.comprobanteretencion");
			}else{
				throw new FacturacionException("Tipo documento no puede ser null");
			}	
			
						
			ClaveContingenciaDTO claveContingenciaDTO = null;
			
			// Also stops when a mapped message key resolves to an empty value.
			if (StringUtils.isEmpty(tipoDocumento))
				throw new FacturacionException("Tipo de documento no puede ser null");

			String dia = dateManager.dateTransformFormat(hoy.getTime(), "dd");
			String mes = dateManager.dateTransformFormat(hoy.getTime(), "MM");
			String anio = dateManager.dateTransformFormat(hoy.getTime(),
					"yyyy");
			String mileSegundo = dateManager.dateTransformFormat(
					hoy.getTime(), "S");
			// The date part uses day, month and four-digit year taken from hoy, not from the
			// document's emission date.
			claveAcceso = dia + mes + anio;
			claveAcceso += tipoDocumento;

			if (ComprobantesSRIMessages.getString(
					"ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal").equals(
					estadoWS)) {

				// The series is the SRI establishment code and the emission point, each
				// left-padded to three digits, so 1 and "2" give "001002". Integer.valueOf drops
				// leading zeros of the emission point before re-padding and throws
				// NumberFormatException on non-numeric text. leftPad never truncates, so longer
				// values make the key longer.
				String serie = StringUtils.leftPad(
						String.valueOf(documentoDTO.getNpCodigoInternoSRI()),
						3,
						'0')
						+ StringUtils.leftPad(String.valueOf(Integer
								.valueOf(documentoDTO.getCodigoPuntoEmision())),
								3,
								'0');

				int tamanioCodigoNumerico = Integer
						.parseInt(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.longitud.codigo.numerico"));
				// codigo númerico
				String codigoNumerico = StringUtils.leftPad(dia + mes,
						tamanioCodigoNumerico, '0')
						+ StringUtils.leftPad(mileSegundo, tamanioCodigoNumerico,
								'0');

				claveAcceso += numeroRUC;
				claveAcceso += ambiente;
				claveAcceso += serie + secuencial + codigoNumerico;

			} else {
				// Contingency emission replaces the RUC-to-numeric-code section with one stored
				// contingency key of the company; if none is available, the process stops.
				claveContingenciaDTO = obtenerClaveContingencia(documentoDTO.getId().getCodigoCompania());
				if (claveContingenciaDTO != null) {
					claveAcceso += claveContingenciaDTO.getValorClaveContingencia();					
				} else {
					throw new FacturacionException("No existen claves de contingencia con estado 1");
				}
			}
			claveAcceso += estadoWS;
			
			LogFacturacion.getLog().info("clave de acceso " + claveAcceso);
			LogFacturacion.getLog().info("longitud clave acceso " + claveAcceso.length());
			// The check digit is computed over everything built so far, including estadoWS, so
			// estadoWS must be appended first. A null digit is logged and raised as an error, and
			// the document keeps no key.
			Integer verificador = GeneracionClaveAcceso
					.modulo11(claveAcceso);
			if (verificador != null) {
				claveAcceso += verificador;

				documentoDTO.setClaveAccesoSRI(claveAcceso);

				LogFacturacion.getLog().info("Clave de acceso generada " + claveAcceso);
				LogFacturacion.getLog().info("Longitud clave de acceso generada " + claveAcceso.length());
				
				// The consumed contingency key is marked inactive, saved and linked to the
				// document only after the full key is built, so an earlier failure leaves it
				// active. Both variables refer to the same DTO, so the state and user id set here
				// are on the object that is updated.
				if(claveContingenciaDTO != null){
					ClaveContingenciaDTO claveContingenciaDTOAct = new ClaveContingenciaDTO();
					claveContingenciaDTOAct = claveContingenciaDTO;
					claveContingenciaDTOAct.setEstado(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.claves.contingencia.inactivo"));
					claveContingenciaDTO.setUserId(documentoDTO.getUserId());
					actualizarEstadoClaveContingencia(claveContingenciaDTOAct);
					documentoDTO.setCodigoClavecontingencia(claveContingenciaDTOAct.getId().getCodigoClaveContingencia());
				}
				
			} else {
				LogFacturacion.getLog().error(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.error.claveacceso"));
				throw new FacturacionException(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.error.claveacceso"));	
			}
			
		} else {	
			// Keeping the stored key means re-processing a document reuses its original key.
			claveAcceso = documentoDTO.getClaveAccesoSRI();
		}
		return claveAcceso;
	}
	
	/**
	 * Criterio: El ruc se valida cuando el numero de documento del cliente
	 * (o el del transportista) tiene mas de 10 digitos.
	 * 
	 * La cedula se valida cuando el numero de documento del cliente (o el del
	 * transportista) tiene 10 digitos.
	 * 
	 * Sin numero de documento del cliente se toma como consumidor final.
	 * **/
	private void validacionCIRUC(DocumentoDTO documentoDTO,
			ValidatorImpl validatorImpl,
			InformacionComprobantesElectronicos infoComprobantesElectronicos)
			throws FacturacionException {
		// No client number gives final consumer with a fixed number. Both numbers at most 10
		// characters with either one exactly 10 gives a cédula check of the client number. Either
		// one longer than 10 gives a RUC check. When both are shorter than 10, nothing is set on
		// infoComprobantesElectronicos.
		if (documentoDTO.getNumDocumentoCliente() != null) {
			if (documentoDTO.getNumDocumentoCliente().length() <= 10
					&& (documentoDTO.getNumDocumentoTransportista() == null || 
							documentoDTO.getNumDocumentoTransportista().length() <= 10)) {
				if (documentoDTO.getNumDocumentoCliente().length() == 10
						|| (documentoDTO.getNumDocumentoTransportista() != null && 
								documentoDTO.getNumDocumentoTransportista().length() == 10)) {
					infoComprobantesElectronicos
							.setTipoDocumento(ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.cliente.venta.cedula"));
					if (!validatorImpl.validateCedula(documentoDTO
							.getNumDocumentoCliente())) {
						LogFacturacion.getLog().error(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
						throw new FacturacionException(
								ComprobantesSRIMessages
										.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
					}
					infoComprobantesElectronicos
							.setNumeroDocumento(documentoDTO
									.getNumDocumentoCliente());
				}

			} else {
				infoComprobantesElectronicos
						.setTipoDocumento(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.cliente.venta.ruc"));

				// The RUC check always uses the client number, even when only the carrier number
				// is longer than 10 characters.
				if (!validatorImpl.validateRUC(documentoDTO
						.getNumDocumentoCliente())) {
					LogFacturacion.getLog().error(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
					throw new FacturacionException(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.error.identificacion.cliente"));
				}

				infoComprobantesElectronicos
						.setNumeroDocumento(documentoDTO
								.getNumDocumentoCliente());
			}
		} else {

			infoComprobantesElectronicos
					.setTipoDocumento(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.cliente.venta.consumidorfinal"));
			// The final consumer gets this fixed identification without any validation.
			infoComprobantesElectronicos.setNumeroDocumento("9999999999999");
		}
	}
	
	
	
	public void generarComprobantes(Document recursoXmlFirmar, DocumentoDTO documentoDTO, String estadoWS) throws FacturacionException{
		
		try{
			
			// Any exception in the process, checked or runtime, is logged and rethrown wrapped as
			// a FacturacionException.
			String valoresXML = document2String(recursoXmlFirmar);
			Double valorToleracia = Double.valueOf(Double.valueOf(0.0));
			
			// The tolerance is 0 when the parameter is missing.
			valorToleracia = obtenerValorTolerancia();
			
			//se extraen los valores del proceso de creado
			Boolean error = TransformarUtil.calculoDiferencias(valoresXML, documentoDTO, valorToleracia);
			
			// Clears any earlier SRI message, so a run without differences leaves none.
			documentoDTO.setNpValorMensajeWSsri(null);
			if(!error){
				//Firmado
				registroEstadoYxmlDocumento(recursoXmlFirmar, documentoDTO, estadoWS, Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado")));
			} else {
				LogFacturacion.getLog().info("Problema de diferencias:" + FacturacionMessages.getString("ec.com.smx.facturacion.error.calculo.diferencias"));
				documentoDTO.setNpValorMensajeWSsri(FacturacionMessages.getString("ec.com.smx.facturacion.error.calculo.diferencias"));
				// With a difference, the document goes to the not-valid state only outside
				// integration mode and only if it is not already not-valid. This stops repeated
				// runs from adding duplicate state rows; otherwise only the message is set.
				if(!estadoIntegracion && !documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido")))){				
					registroEstadoYxmlDocumento(recursoXmlFirmar, documentoDTO, estadoWS, Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido")));	
				}			
			}
			
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas con la generacion de comprobantes electronicos");
			throw new FacturacionException(e);
		}
		
	}
	
	private Double obtenerValorTolerancia() throws FacturacionException{
		// Parses the parameter value as a double; non-numeric text throws NumberFormatException.
		Double valorToleracia = Double.valueOf(0);
		ParametroDTO parametroDTO = this.administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.toleracia.calculo.iva"));
		if(parametroDTO != null){
			valorToleracia = Double.valueOf(parametroDTO.getValorParametro());
		}
		return valorToleracia;
	}
	
	
	private void registroEstadoYxmlDocumento(Document recursoXmlFirmar, DocumentoDTO documentoDTO, String estadoWS, Long codigoEstado) throws FacturacionException, IOException{
		
		// The existing XML record info is read before the state changes. The calendar captures the
		// emission date before registrarEstadoDocumentoDTO can overwrite it from the access key,
		// so the calendar passed for the stored XML carries the earlier date.
		DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = obterInfoDocumentoXMLFirmado(documentoDTO);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(documentoDTO.getFechaEmision());
		
		// The state must be on the DTO before registrarEstadoDocumentoDTO, which saves it and
		// copies it into the history row.
		documentoDTO.setCodigoEstado(codigoEstado);			
		registrarEstadoDocumentoDTO(documentoDTO, estadoWS);	
		
		registrarOactualizarDocXMLElec(documentoDTO, documentoXMLFirmadoDTO, obtenerDocumentoContigenciaSRI(recursoXmlFirmar, calendar, 
				ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.creado.firmado")));
		
	}
	
	/**
	 * Metodo para regisrar el documento xml firmado
	 * @param document
	 * @param documentoDTO
	 * @throws IOException
	 */
	
	private void registrarDocumentoXMLFirmado(Document document, DocumentoDTO documentoDTO) throws IOException{
		try {
			
			DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO = new DocumentoXMLFirmadoDTO();
			
			// The XML record is keyed by the same company and document codes as its document.
			documentoXMLFirmadoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
			documentoXMLFirmadoDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
			
			// Prepends a UTF-8 XML declaration and turns escaped &lt; and &gt; back into angle
			// brackets before compressing, so embedded markup is stored unescaped.
			documentoXMLFirmadoDTO.setValorDocumentoXMLFirmado(new ComprimirDescomprimir().comprimirString(
					("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document2String(document))
						.replace("&lt;", "<").replace("&gt;", ">")));
			
			if(documentoDTO.getUserId() != null){
				documentoXMLFirmadoDTO.setUserId(documentoDTO.getUserId());
			} else {
				// A missing user id falls back to the field and is also written onto the document
				// itself.
				documentoDTO.setUserId(userId);
				documentoXMLFirmadoDTO.setUserId(documentoDTO.getUserId());
			}
			
			// A FacturacionException from creation is only logged, so the caller sees success; an
			// IOException from serialization or compression propagates.
			this.dataGestor.create(documentoXMLFirmadoDTO);
		} catch (FacturacionException ex) {
			LogFacturacion.getLog().info("valores");
		}
	}
	
	private void actualizarDocumentoXMLFirmado(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO, Document document){
		try{

			documentoXMLFirmadoDTO.setValorDocumentoXMLFirmado(new ComprimirDescomprimir().comprimirString(
					("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document2String(document))
					.replace("&lt;", "<").replace("&gt;", ">")));
					
			// Takes the user from the linked document when present, otherwise from the fallback
			// field.
			if(documentoXMLFirmadoDTO.getDocumento() != null && documentoXMLFirmadoDTO.getDocumento().getUserId() !=null){
				documentoXMLFirmadoDTO.setUserId((documentoXMLFirmadoDTO.getDocumento()).getUserId());
			} else{
				documentoXMLFirmadoDTO.setUserId(userId);
			}
			
			// Failures here are logged and never rethrown, so the caller continues as if the
			// update succeeded.
			this.dataGestor.update(documentoXMLFirmadoDTO);
			
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas con la actualizacion de documento xml firmado");
		} catch (IOException e) {
			LogFacturacion.getLog().error("problemas con la actualizacion de documento xml firmado IO exception");
		}
	}
	
	/**
	 * Obtiene la fecha de emision de los primeros 8 digitos (ddMMyyyy) de la clave de acceso.
	 * @param documentoDTO
	 */
	private Date validacionFechaEmisionComprobantes(DocumentoDTO documentoDTO){
		// Without a key the method returns null, which the caller replaces with the current date.
		if(documentoDTO.getClaveAccesoSRI() != null){
			String fechaEmision = documentoDTO.getClaveAccesoSRI().substring(0, 8);
			Calendar fechaDocumento = Calendar.getInstance();
			// Characters 4-7 are the year, 2-3 the month and 0-1 the day. The month is reduced by
			// one because Calendar months start at zero, so "03" sets index 2. Time-of-day fields
			// keep the current clock value from Calendar.getInstance. A key shorter than 8
			// characters, or with non-numeric digits, throws.
			fechaDocumento.set(Integer.parseInt(fechaEmision.substring(4, 8)), Integer.parseInt(fechaEmision.substring(2, 4))-1, Integer.parseInt(fechaEmision.substring(0, 2)));
			
			return fechaDocumento.getTime();
		}
		
		return null;
	}
	
	private void registrarEstadoDocumentoDTO(DocumentoDTO documento, String estadoWS) throws FacturacionException{
		
		try{
			
			// Only normal emission re-derives the emission date from the key; contingency emission
			// keeps the document's existing date.
			if(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal").equals(estadoWS)){
				Date fechaEmision = validacionFechaEmisionComprobantes(documento);
				
				if(fechaEmision == null){
					documento.setFechaEmision(CorporativoUtil.getCurrentDate());
				} else {
					documento.setFechaEmision(fechaEmision);
				}
				
			}
			
			// The plate is cleared on every state change before the document is saved.
			documento.setPlaca(null);
			
			facturacionP.actualizarDocumento(documento);

			DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
			documentoEstadoDTO.getId().setCodigoCompania(documento.getId().getCodigoCompania());
			LogFacturacion.getLog().info("llamando a secuencia");
			// Each history row gets a new sequence number, so every call adds a row instead of
			// replacing one.
			documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
			LogFacturacion.getLog().info("llamando a secuencia 1");
			documentoEstadoDTO.setCodigoDocumento(documento.getId().getCodigoDocumento());
			documentoEstadoDTO.setCodigoEstado(documento.getCodigoEstado());
			
			if(documento.getUserId() != null){
				documentoEstadoDTO.setUserId(documento.getUserId());
			} else{
				documentoEstadoDTO.setUserId(userId);
			}
			
			// Persistence errors from either step are wrapped and rethrown; other runtime errors
			// pass through unwrapped.
			this.getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
			
		} catch(FacturacionException e) {
			LogFacturacion.getLog().error("problemas al registrar el estado del documento");
			throw new FacturacionException(e);
		} 
		
	}
	
}
