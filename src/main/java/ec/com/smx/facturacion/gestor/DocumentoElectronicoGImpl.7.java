/*
 * Submits a signed electronic document to the SRI validation and authorization web services and
 * records the outcome on the given DocumentoDTO. llamadoWsSRI branches on the emission mode. In
 * normal mode it reads the service URLs and proxy settings through administradorG, calls
 * ConsumoWsSRIUtil.procesarDocumentosSRI, and sorts the response into authorized, rejected or
 * returned. In the unavailability mode it only marks the document as in contingency. Results are
 * saved through registrarOactualizarDocXMLElec and registrarEstadoDocumentoDTO, and SRI message
 * codes are looked up in a catalog or added to it.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.Autorizacion;
import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.Mensaje;
import ec.com.kruger.cliente.sri.consumo.ws.ConsumoWsSRIUtil;
import ec.com.kruger.cliente.sri.consumo.ws.RespuestaWsSRI;
import ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Comprobante;
import ec.com.kruger.firma.digital.excepciones.FirmaDigitalException;
import ec.com.kruger.firma.digital.util.ArchivoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.CatalogoMensajeWSSRIDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import javax.xml.bind.JAXBException;

import org.apache.commons.collections.CollectionUtils;
import org.w3c.dom.Document;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {
	/**
	 * Source of every ParametroDTO read by name in normal mode: both service URLs and the proxy
	 * host and port. It must be set before llamadoWsSRI runs in that mode.
	 */
	private AdministradorG administradorG;

	/**
	 * Read only in the contingency branch. Because it is a Boolean that gets unboxed there, a null
	 * value would throw NullPointerException. When true, the document takes a
	 * contingency-integration state.
	 */
	private Boolean estadoIntegracion;

	/**
	 * Mutates documento in place and returns nothing. estadoWS selects the branch. A null
	 * documentoXMLFirmadoDTO means the XML is inserted, otherwise the existing record is updated.
	 * estadoAutorizacion is passed straight to the SRI client. A missing reception answer surfaces
	 * as JAXBException. FirmaDigitalException and IOException are wrapped in FacturacionException
	 * after a message is set on documento.
	 */
	@SuppressWarnings("unchecked")
	private void llamadoWsSRI(DocumentoDTO documento, Document documentFirmado, String estadoWS, DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO, String estadoAutorizacion) throws JAXBException, FacturacionException {
		// The constant is the receiver of equals, so a null estadoWS does not throw. It fails this
		// test and the next one, and the method does nothing.
		if (ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal").equals(estadoWS)) {
			ParametroDTO urlWSValidacion = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.url.ws.validacion"));
			ParametroDTO urlWSAutorizacion = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.url.ws.autorizacion"));

			ParametroDTO servidorProxy = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.proxy.servidor"));
			ParametroDTO puertoProxy = administradorG.obtenerParametroPorNombre(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.proxy.puerto"));
			// These are JVM-wide system properties. They change the HTTPS proxy for every
			// connection in the process, not just this call, and they must be set before the web
			// service is invoked.
			System.setProperty("https.proxyHost", servidorProxy.getValorParametro());
			System.setProperty("https.proxyPort", puertoProxy.getValorParametro());

			LogFacturacion.getLog().info("Llamado a WS del SRI");

			try {
				LogFacturacion.getLog().info("servidor proxy " + servidorProxy.getValorParametro());
				LogFacturacion.getLog().info("puerto proxy " + puertoProxy.getValorParametro());
				LogFacturacion.getLog().info("xml firmado : " + document2String(documentFirmado));
				LogFacturacion.getLog().info("url de ws SRI");
				LogFacturacion.getLog().info("url ws SRI validacion : " + urlWSValidacion.getValorParametro());
				LogFacturacion.getLog().info("url ws SRI autorizaciones : " + urlWSAutorizacion.getValorParametro());

				LogFacturacion.getLog().info("antes de invocar servicio de ws SRI");
				// Sends the signed XML as bytes together with the access key and both URLs. The
				// returned object carries the reception answer (getRespuestaSolicitud) and the
				// authorization answer (getRespuestaComprobante), which the branches below
				// inspect.
				RespuestaWsSRI respuestaWsSRI = ConsumoWsSRIUtil.procesarDocumentosSRI(ArchivoUtil.documentXmlToArrayByte(documentFirmado), documento.getClaveAccesoSRI(), urlWSValidacion.getValorParametro(), urlWSAutorizacion.getValorParametro(), estadoAutorizacion);
				LogFacturacion.getLog().info("lista de autorizaciones " + CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()));
				// The authorized/rejected path is taken only when a reception answer exists, the
				// authorization list is non-empty and the reception state equals the received
				// constant. Every other combination goes to the else branch.
				if (respuestaWsSRI != null && respuestaWsSRI.getRespuestaSolicitud() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaSolicitud().getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.validacion.recibida"))) {
					if (respuestaWsSRI.getRespuestaComprobante() == null) {
						throw new JAXBException("Error procesando respuesta WS SRI  ");

					} else {
						LogFacturacion.getLog().info("size lista autorizacion " + respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().size());
					}

					// A null Document here makes both following branches fail, so nothing is
					// persisted and no mail is sent.
					Document xmlAutorizado = obtenerAutorizacionSRI(respuestaWsSRI.getRespuestaComprobante());

					// Only the first authorization entry (index 0) decides the outcome; any
					// further entries are ignored.
					if (xmlAutorizado != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.autorizacion.autorizada"))) {
						LogFacturacion.getLog().info("INGRESA IF 1");
						if (CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje())) {
							String identificadorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getIdentificador();
							String valorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getMensaje();
							CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
							// Looks up the catalog entry for the SRI identifier. When none exists,
							// a new entry with the identifier, text and user is registered.
							// getId() is read from that same object afterwards, so registration
							// has to leave its id filled in.
							catalogoMensajeWSSRIDTO = obtenerMensajes(identificadorMensaje);
							if (catalogoMensajeWSSRIDTO == null) {
								catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
								catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(identificadorMensaje);
								catalogoMensajeWSSRIDTO.setDescripcionErrorWSSRI(valorMensaje);
								catalogoMensajeWSSRIDTO.setUserId(documento.getUserId());
								registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);
							}
							documento.setCodigomensajews(catalogoMensajeWSSRIDTO.getId().getCodigoMensajeWS());
						}
						// Placa and codigoAutorizacion are cleared before saving, on both the
						// authorized and the rejected path.
						documento.setPlaca(null);
						documento.setCodigoAutorizacion(null);
						documento.setNumeroAutorizacionSRI(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getNumeroAutorizacion());
						LogFacturacion.getLog().info("numero de autorizacion asignada por SRI " + documento.getNumeroAutorizacionSRI());
						// The message is the valid-signature text, the authorization-state label
						// and the SRI state, joined by single spaces.
						documento.setNpValorMensajeWSsri(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.firma.valida") + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.autorizacion") + " " + respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado());
						// The state code is parsed from a message resource, so a non-numeric value
						// there throws NumberFormatException.
						Long codigoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.autorizado"));
						documento.setCodigoEstado(codigoEstado);
						// The XML is saved before the state is registered.
						// registrarOactualizarDocXMLElec swallows its own exceptions, so this call
						// never stops the flow.
						registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						try {
							registrarEstadoDocumentoDTO(documento, estadoWS);
						} catch (FacturacionException e) {
							registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						}

						Collection<DocumentoDTO> listDocumentos = new ArrayList<DocumentoDTO>();
						listDocumentos.add(documento);

						// Prepends an XML declaration and turns escaped brackets back into markup,
						// so that, for example, "&lt;factura&gt;" becomes "<factura>". A mail is
						// sent only on the authorized path.
						enviarMailCLienteFinal(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document2String(xmlAutorizado)).replace("&lt;", "<").replace("&gt;", ">"), listDocumentos);
					} else if (xmlAutorizado != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.autorizacion.rechazada")) || respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.autorizacion.no.autorizada")) || respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.validacion.devuelta"))) {
						LogFacturacion.getLog().info("INGRESA ELS IF 1");
						if (CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion()) && respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje())) {
							String identificadorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getIdentificador();
							String valorMensaje = respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje().get(0).getMensaje();
							CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
							catalogoMensajeWSSRIDTO = obtenerMensajes(identificadorMensaje);
							if (catalogoMensajeWSSRIDTO == null) {
								catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
								catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(identificadorMensaje);
								catalogoMensajeWSSRIDTO.setDescripcionErrorWSSRI(valorMensaje);
								registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);
							}
							documento.setCodigomensajews(catalogoMensajeWSSRIDTO.getId().getCodigoMensajeWS());
							// Here the message uses the catalog's description, not the raw SRI
							// text, followed by the authorization-state label and the SRI state.
							documento.setNpValorMensajeWSsri(catalogoMensajeWSSRIDTO.getDescripcionErrorWSSRI() + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.autorizacion") + " " + respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getEstado());

						}

						Long codigoEstado = null;
						codigoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.rechazado"));

						documento.setPlaca(null);
						documento.setCodigoAutorizacion(null);
						documento.setCodigoEstado(codigoEstado);
						// As on the authorized path, the authorization Document is stored, not the
						// signed original.
						registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						try {
							registrarEstadoDocumentoDTO(documento, estadoWS);
						} catch (FacturacionException e) {
							registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, xmlAutorizado);
						}
						Collection<DocumentoDTO> listDocumentos = new ArrayList<DocumentoDTO>();

						listDocumentos.add(documento);
					}
				} else {
					LogFacturacion.getLog().info("INGRESA ELSE 1");
					// For a returned reception, only a message text is set. Nothing is persisted
					// and the document state stays unchanged.
					if (respuestaWsSRI != null && respuestaWsSRI.getRespuestaSolicitud() != null && respuestaWsSRI.getRespuestaSolicitud().getEstado().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.validacion.devuelta"))) {

						if (respuestaWsSRI.getRespuestaSolicitud().getComprobantes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante())) {
							// only the first comprobante and its first message are used
							Iterator iterator = respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().iterator();
							// Only the first comprobante and its first message are read; the rest
							// are ignored.
							if (iterator.hasNext()) {
								Comprobante comprobante = (Comprobante) iterator.next();
								if (comprobante.getMensajes() != null && CollectionUtils.isNotEmpty(comprobante.getMensajes().getMensaje())) {
									Iterator iteratorMensaje = comprobante.getMensajes().getMensaje().iterator();
									if (iteratorMensaje.hasNext()) {
										ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Mensaje mensaje = (ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.Mensaje) iteratorMensaje.next();

										// The message combines the valid-signature text with the
										// text of the first reception message.
										documento.setNpValorMensajeWSsri(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.firma.valida") + " " + mensaje.getMensaje());
									}
								}
							}
						}
					} else {

						// This handles reception states other than received and returned, plus a
						// received state that came back with no authorization entries.
						if (respuestaWsSRI != null && respuestaWsSRI.getRespuestaSolicitud() != null) {
							if (CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion())) {
								if (respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes() != null && CollectionUtils.isNotEmpty(respuestaWsSRI.getRespuestaComprobante().getAutorizaciones().getAutorizacion().get(0).getMensajes().getMensaje())) {
									// The guard checks the authorization messages, but the
									// identifier and text are taken from the first message of the
									// first reception comprobante. The text is joined to
									// informacionAdicional with no separator.
									String identificadorMensaje = respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje().get(0).getIdentificador();
									String valorMensaje = respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje().get(0).getMensaje() + respuestaWsSRI.getRespuestaSolicitud().getComprobantes().getComprobante().get(0).getMensajes().getMensaje().get(0).getInformacionAdicional();

									CatalogoMensajeWSSRIDTO catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
									catalogoMensajeWSSRIDTO = obtenerMensajes(identificadorMensaje);
									// Rejection and persistence happen only when the code is new
									// to the catalog. A code already in the catalog leaves
									// documento unchanged.
									if (catalogoMensajeWSSRIDTO == null) {
										catalogoMensajeWSSRIDTO = new CatalogoMensajeWSSRIDTO();
										catalogoMensajeWSSRIDTO.setCodigoErrorWSSRI(identificadorMensaje);
										catalogoMensajeWSSRIDTO.setDescripcionErrorWSSRI(valorMensaje);

										registrarCatalogoMensajeWSSRI(catalogoMensajeWSSRIDTO);

										Long codigoEstado = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.rechazado"));
										documento.setPlaca(null);
										documento.setCodigoAutorizacion(null);
										documento.setCodigoEstado(codigoEstado);

										documento.setCodigomensajews(catalogoMensajeWSSRIDTO.getId().getCodigoMensajeWS());
										documento.setNpValorMensajeWSsri(catalogoMensajeWSSRIDTO.getDescripcionErrorWSSRI());
										// On this path the signed document is stored, since there
										// is no authorized XML.
										registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, documentFirmado);
										try {
											registrarEstadoDocumentoDTO(documento, estadoWS);
										} catch (FacturacionException e) {
											registrarOactualizarDocXMLElec(documento, documentoXMLFirmadoDTO, documentFirmado);
										}
									}
								}
							} else {
								// With no authorization entries, only this message is set and
								// nothing is saved.
								documento.setNpValorMensajeWSsri(" WS SRI no responde");
							}
						} else {
							// A missing reception answer is reported as a JAXBException, which
							// callers see like a parsing error.
							throw new JAXBException("Error al procesar respuesta de Solicitud de WS SRI  ");
						}
					}
				}

			} catch (FirmaDigitalException exFirma) {
				// A signature exception is reported to the user as the SRI not responding. The
				// numeric document code is copied into numeroDocumento before the exception is
				// wrapped.
				LogFacturacion.getLog().error("problemas con la firma digital");
				LogFacturacion.getLog().info("No responde ws SRI \n " + exFirma);
				documento.setNpValorMensajeWSsri("No responde ws SRI ");
				documento.setNumeroDocumento(String.valueOf(documento.getId().getCodigoDocumento()));
				throw new FacturacionException("Error al procesar el documento en el SRI. Causa -->" + exFirma);

			} catch (IOException exIO) {
				// An IOException, for example while turning the Document into bytes, gets the same
				// treatment: message set, numeroDocumento filled, then wrapped in
				// FacturacionException.
				LogFacturacion.getLog().error(" problemas en el registro de los documentos XML firmados");
				documento.setNpValorMensajeWSsri(" problemas en el registro de los documentos XML firmados ");
				documento.setNumeroDocumento(String.valueOf(documento.getId().getCodigoDocumento()));
				throw new FacturacionException(exIO);

			}
		} else if (ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion").equals(estadoWS)) {
			// In contingency mode no web service is called, and the message always carries the
			// contingency state.
			LogFacturacion.getLog().info("WS del SRI fuera de linea se usan claves de contingencia");
			documento.setNpValorMensajeWSsri(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.firma.valida") + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.autorizacion") + " " + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.estado.contingencia"));

			if (estadoIntegracion) {
				// The authorization number becomes the first 37 characters of the access key. A
				// key shorter than 37 characters throws StringIndexOutOfBoundsException.
				documento.setNumeroAutorizacionSRI(documento.getClaveAccesoSRI().substring(0, 37));
				documento.setCodigoEstado(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.contingencia.integracion")));
			}
		}
	}

	/**
	 * Inserts a new signed-XML record when there is no existing DTO, otherwise updates the
	 * existing one with the given Document. Every exception is logged and swallowed, so callers
	 * always continue.
	 */
	private void registrarOactualizarDocXMLElec(DocumentoDTO documento, DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO, Document xmlAutorizado) {
		try {
			if (documentoXMLFirmadoDTO == null) {
				registrarDocumentoXMLFirmado(xmlAutorizado, documento);
			} else {
				actualizarDocumentoXMLFirmado(documentoXMLFirmadoDTO, xmlAutorizado);
			}
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas con el registro del xml");

		}
	}

}
