/*
 * Implements the signing service using an injected gestor and static FacturacionUtil helpers. The
 * direct method passes the list to the gestor, which must be set through the setter first. The
 * batch method signs and authorizes the list, keeps the documents that got an SRI authorization
 * number, and turns an XML summary of them into an HTML email. It then reserves the processed
 * records.
 */
package ec.com.smx.facturacion.servicio;

import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.gestor.FirmaComprobantesElectronicosG;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;

public class FirmaComprobantesElectronicosSImpl implements FirmaComprobantesElectronicosS {
		
	/**
	 * Only the direct signing method reads this field, so it must be set before that method is
	 * called.
	 */
	FirmaComprobantesElectronicosG firmaComprobantesElectronicosG;
	
	public FirmaComprobantesElectronicosG getFirmaComprobantesElectronicosG() {
		return firmaComprobantesElectronicosG;
	}

	public void setFirmaComprobantesElectronicosG(
			FirmaComprobantesElectronicosG firmaComprobantesElectronicosG) {
		this.firmaComprobantesElectronicosG = firmaComprobantesElectronicosG;
	}

	/**
	 * Firma la lista de comprobantes a través del gestor de firma.
	 */
	@Override
	public void firmarComprobantesElectronicosSRI(ArrayList<DocumentoDTO> listDocumentos, 
			UserDto userDto, final String contextoPathImg, Boolean indFirma) throws FacturacionException {
		firmaComprobantesElectronicosG.firmarComprobantes(listDocumentos, userDto, contextoPathImg, indFirma);	
	}
	
	/**
	 * Proceso para firmar lista de comprobantes por bach 
	 */
	@Override
	public void firmarBachComprobantesElectronicosSRI(ArrayList<DocumentoDTO> listDocumentos, UserDto userDto, final String contextoPathImg, Boolean indFirma)throws FacturacionException {
		
		// Any exception below, including a FacturacionException, is wrapped in a new
		// FacturacionException, so the reservation at the end runs only if every earlier step
		// succeeds.
		try {
			String[] receptor = null;
			String[] receptorcco = null;
			EventoDTO eventoEmailDTO = null;
			Document docXML = null;
			Document docXSL = null;

			// This runs before the filter so that the filter sees each document as it is after
			// signing and authorization.
			FacturacionUtil.firmaYautorizacionComprobantesElectronicos(listDocumentos, userDto, contextoPathImg, indFirma);
			
			Collection<DocumentoDTO> validos = new ArrayList<DocumentoDTO>();
			for (DocumentoDTO documentoDTO : listDocumentos) {
				// A document counts as valid only if its SRI authorization number is neither null
				// nor empty, e.g. 5 submitted with 3 authorized gives 3 valid.
				if(!StringUtils.isEmpty(documentoDTO.getNumeroAutorizacionSRI())){
					validos.add(documentoDTO);
				}
			}
			
			HashMap<String, String> parametros = new HashMap<String, String>();
			// The message gets the valid count, then the total (3 and 5 above), and reaches the
			// stylesheet as the parameter mensajeAdicional.
			parametros.put("mensajeAdicional",ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.mensaje.mail",validos.size(),listDocumentos.size()));

			String contenidoXSL = TransformerUtil.obtenerPlantillaHTML
					(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email.factura.bach"));

			// If the user has no email, the receiver array stays null and is still passed to the
			// mail call.
			if(userDto.getUserEmail() != null){
				receptor = new String[]{userDto.getUserEmail()};
			}
			
			String contenidoXML = FacturacionUtil.convertirFacturasaDocumentosAXml(validos,CorporativoUtil.getCurrentDate());
			
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.evento.firma"), FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"),
					FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));

			docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
			docXSL = TransformerUtil.stringToXML(contenidoXSL);
			Document result = TransformerUtil.transformar(docXML,docXSL,parametros);
			String contenidoHTML = TransformerUtil.xmlToString(result);
			
			FacturacionUtil.enviarEmail(receptor, receptorcco, eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);
			// The reservation covers the whole submitted list, not only the valid documents.
			FacturacionUtil.reservarRegistroProceso(listDocumentos, null, userDto);
		
		}catch (final Exception e) {
			LogFacturacion.getLog().error("Problemas con la firma de documentos en bach");
			throw new FacturacionException("Problemas con la firma de documentos en bach ", e);
		}
		
	}
	
	
}
