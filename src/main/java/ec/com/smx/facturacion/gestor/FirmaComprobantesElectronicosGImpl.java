/*
 * Signs electronic billing documents and sends them to the SRI web service through the service
 * that FacturacionFactory returns. firmarComprobantes handles each document on its own: it signs
 * only when needed, then consumes the web service when no SRI response is stored.
 * firmarBachComprobantes hands the whole collection to FacturacionUtil for signing and
 * authorization. It then emails the user an HTML summary, built by transforming XML of the
 * authorized documents with an XSL template.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;

public class FirmaComprobantesElectronicosGImpl implements
		FirmaComprobantesElectronicosG {
	
	private AdministradorG administradorG;
	
	public AdministradorG getAdministradorG() {
		return administradorG;
	}

	public void setAdministradorG(AdministradorG administradorG) {
		this.administradorG = administradorG;
	}

	

	@Override
	public void firmarComprobantes(Collection<DocumentoDTO> listDocumentos,
			UserDto userDto, String url, Boolean mensaje)
			throws FacturacionException {
		
		
		// Each document gets its own try, so a failure on one is logged and the loop moves on to
		// the next; no exception reaches the caller.
		for (DocumentoDTO documentoDTO : listDocumentos) {
			try {
				// Se firma cuando aun no tiene clave de acceso o su estado es no valido
				if(StringUtils.isEmpty(documentoDTO.getClaveAccesoSRI()) || documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido")))){
				// The state is compared only when an access key already exists, because isEmpty
				// short-circuits the ||.
				FacturacionFactory.getComprobantesElectronicosService().transFirmarComprobantes(documentoDTO, userDto, null, url, mensaje);
				}
				// This check is independent of the signing step: any document with no stored SRI
				// response message is sent to the web service, including one signed on an earlier
				// call.
				if(StringUtils.isEmpty(documentoDTO.getNpValorMensajeWSsri())){
				FacturacionFactory.getComprobantesElectronicosService().transConsumoWebServicesSRI(documentoDTO, userDto);
				}
			} catch (Exception e) {
				LogFacturacion.getLog().error("Problemas con almacenamiento", e);
			} 
		}
	}

	@Override
	public void firmarBachComprobantes(Collection<DocumentoDTO> listDocumentos,
			UserDto userDto, String url, Boolean mensaje) throws FacturacionException {
	
		try{
		String[] receptor = null;
		String[] receptorcco = null;
		EventoDTO eventoEmailDTO = null;
		Document docXML = null;
		Document docXSL = null;
		
		// The loop below relies on this call having set the SRI authorization number on each
		// document it authorized.
		FacturacionUtil.firmaYautorizacionComprobantesElectronicos(listDocumentos, userDto, url, mensaje);
		Collection<DocumentoDTO> validos = new ArrayList<DocumentoDTO>();
		// Only documents with a non-empty authorization number go into validos, and so into the
		// emailed XML.
		for (DocumentoDTO documentoDTO : listDocumentos) {
			if(!StringUtils.isEmpty(documentoDTO.getNumeroAutorizacionSRI())){
				validos.add(documentoDTO);
			}
		}
		HashMap<String, String> parametros = new HashMap<String, String>();
		// The message receives both counts; for example, 8 authorized out of 10 passes
		// validos.size() 8 and listDocumentos.size() 10.
		parametros.put("mensajeAdicional", ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.mensaje.mail", validos.size(), listDocumentos.size()));
		String contenidoXSL= TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email.factura.bach"));
		
		// If the user has no email, receptor stays null when enviarEmail is called.
		if(userDto.getUserEmail() != null){
			receptor = new String[]{userDto.getUserEmail()};
		}
		String contenidoXML = FacturacionUtil.convertirFacturasaDocumentosAXml(validos, CorporativoUtil.getCurrentDate());
		eventoEmailDTO=FacturacionUtil.obtenerEventoEmail(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.evento.firma")
				,FacturacionMessages.getString("ec.com.smx.facturacion.idSistema")
				,FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));
		// The XML of the authorized documents is transformed by the XSL template loaded above,
		// with parametros as transform parameters, to produce the HTML body of the mail.
		docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
		docXSL = TransformerUtil.stringToXML(contenidoXSL);
		Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
	  	String contenidoHTML = TransformerUtil.xmlToString(result);
	  	
	  	FacturacionUtil.enviarEmail(receptor, receptorcco,eventoEmailDTO.getAsuntoEvento(),contenidoHTML,eventoEmailDTO,true);
	}catch(Exception e){
		// Any failure, from signing through sending the email, is logged and rethrown as a
		// FacturacionException that wraps the cause.
		LogFacturacion.getLog().error("Problemas con la firma de documentos en bach");
			throw new FacturacionException( "Problemas con la firma de documentos en bach ",e);
		}
	}

}
