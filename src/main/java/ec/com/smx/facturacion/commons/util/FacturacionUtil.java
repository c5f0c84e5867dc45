/*
 * Static helpers for the billing module. They total documents and build document numbers. They
 * hand-build XML strings for report rendering and error summaries, parse authorisation responses
 * into a DatosAutorizacionWSSRI, turn rendered HTML into a stamped PDF, and send mail with PDF and
 * XML attachments. An electronic receipt moves from xmlAObjectAutorizacion, which fills the holder
 * with the Autorizacion and the parsed invoice, credit note or retention, to
 * generarXmlConsultaFactElecSRI, which picks one of three builders by document type. Each builder
 * calls a header helper, an authorisation helper and a details helper in a fixed order: the header
 * opens <comprobantes> and the details helper closes <registro>. The mail path renders the PDF
 * from the holder's HTML, stamps it with numerarMarcar, stores it and the XML through the
 * messaging service and attaches both.
 */
package ec.com.smx.facturacion.commons.util;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.TotalConImpuestos;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto;
import ec.com.kruger.cliente.sri.respuesta.ws.jaxb.Autorizacion;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.id.ImpuestoID;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.common.util.pdf.HtmltoPDF;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.commons.factory.MensajeriaFactory;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;
import ec.com.smx.mensajeria.servicio.MensajeriaS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;
import org.slf4j.Logger;

/**
 * All members are static and the class keeps no per-instance state; every method reads its
 * settings from the message bundles on each call.
 */
public class FacturacionUtil implements Serializable {

	private static final long serialVersionUID = -9080576219999940710L;
	/**
	 * Logger used by most methods; the parsing and batch methods call LogFacturacion.getLog()
	 * again at each log site instead.
	 */
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Envia el email
	 * 
	 * @param para
	 * @param cc
	 * @param asunto
	 * @param contenidoMensaje
	 * @param eventoDTO
	 * @param formatoHTML
	 * @throws MENSAJERIAException
	 */
	public static void enviarEmail(String[] para, String[] cc, String asunto, String contenidoMensaje, EventoDTO eventoDTO, boolean formatoHTML) throws MENSAJERIAException {
		// Builds one MailMensajeEST from bundle settings (host, port, logo path) and the
		// arguments, then hands it to the messaging service. A recipient array is set only when
		// its first entry is non-blank, so a null array or a blank first entry leaves para or cc
		// unset. An empty array throws ArrayIndexOutOfBoundsException at index 0, and the generic
		// catch turns that into a MENSAJERIAException.
		MailMensajeEST mensaje = null;
		try {
			// The service is looked up by bean name on every call; a failing lookup is wrapped
			// like any other error.
			MensajeriaS mensajeriaS = (MensajeriaS) MensajeriaFactory.getBean("mensajeriaTrans");
			// The logo path comes from the billing bundle; new File does not check that the path
			// exists.
			File logo = new File(FacturacionMessages.getString("ec.com.smx.facturacion.ruta.logo.email"));
			mensaje = new MailMensajeEST();
			if (para != null && para[0] != null && !para[0].trim().equals("")) {
				mensaje.setPara(para);
			}
			mensaje.setHost(MensajeriaMessages.getString("mail.serverHost"));
			mensaje.setPuerto(MensajeriaMessages.getString("mail.puerto"));
			mensaje.setAsunto(asunto);
			mensaje.setMensaje(contenidoMensaje);
			if (cc != null && cc[0] != null && !cc[0].trim().equals("")) {
				mensaje.setCc(cc);
			}
			mensaje.setEventoDTO(eventoDTO);
			mensaje.setFormatoHTML(formatoHTML);
			mensaje.setImagenMensaje(logo);
			// The flag is false here and true in enviarEmailArchivosAdjuntos, which sends mail
			// with attachments.
			mensajeriaS.transEnvioMail(mensaje, false);
		} catch (MENSAJERIAException me) {
			LOG.error("Error SIF", me);
			throw me;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new MENSAJERIAException(e);
		}
	}

	/**
	 * Genera el numero documento de un documento de facturacion
	 * 
	 * @param documento
	 * @return
	 */
	public static String generarNumeroDocumento(DocumentoDTO documento) {
		LOG.info("documento.getNpCodigoInternoSRI() " + documento.getNpCodigoInternoSRI());
		LOG.info("documento.getCodigoPuntoEmision() " + documento.getCodigoPuntoEmision());
		LOG.info("documento.getNpSecuencial() " + documento.getNpSecuencial());
		LOG.info("FacturacionMessages.getString(ec.com.smx.facturacion.longitud) " + FacturacionMessages.getString("ec.com.smx.facturacion.longitud"));
		// Width of the sequential part. A missing or non-numeric bundle value makes
		// Integer.parseInt throw NumberFormatException, and nothing here catches it.
		int tamanioSecuencia = Integer.parseInt(FacturacionMessages.getString("ec.com.smx.facturacion.longitud"));
		// Builds internal code, emission point and sequential, each left-padded with zeros and
		// joined by dashes. The emission point goes through Integer.valueOf first, which drops
		// existing leading zeros and rejects non-numeric codes. Example with internal code 1,
		// point "002", sequential 45 and length 9: 001-002-000000045. leftPad never truncates, so
		// a value longer than its width is kept whole.
		return StringUtils.leftPad(String.valueOf(documento.getNpCodigoInternoSRI()), 3, '0') + "-"
				+ StringUtils.leftPad(String.valueOf(Integer.valueOf(documento.getCodigoPuntoEmision())), 3, '0') + "-" + StringUtils.leftPad(String.valueOf(documento.getNpSecuencial()), tamanioSecuencia, '0');
	}

	/**
	 * Obtiene el evento de email.
	 * 
	 * @param codigoEvento
	 * @param idSistema
	 * @param compania
	 * @return
	 * @throws MENSAJERIAException
	 */
	public static EventoDTO obtenerEventoEmail(String codigoEvento, String idSistema, String compania) throws MENSAJERIAException {
		// Looks up a mail event by its composite key (event code, system id, company id) through
		// the messaging service and returns the service's result as is.
		EventoID eventoEmailID = null;
		EventoDTO eventoEmailDTO = null;
		try {
			MensajeriaS mensajeriaS = (MensajeriaS) MensajeriaFactory.getBean("mensajeriaTrans");
			eventoEmailID = new EventoID();
			eventoEmailID.setCodigoEvento(codigoEvento);
			eventoEmailID.setSystemId(idSistema);
			// Integer.valueOf rejects non-numeric company text with NumberFormatException, which
			// the generic catch below wraps in MENSAJERIAException.
			eventoEmailID.setCompanyId(Integer.valueOf(compania));
			eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
			return eventoEmailDTO;
		} catch (MENSAJERIAException me) {
			LOG.error("Error SIF", me);
			throw me;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new MENSAJERIAException(e);
		}
	}

	/**
	 * Asigna el rango de fecha
	 * 
	 * @param fechaInicialS
	 * @param fechaFinalS
	 * @return
	 * @throws Exception
	 */
	public static RangeValue<Date> asignarRangoFecha(String fechaInicialS, String fechaFinalS) throws Exception {
		// Returns null when both strings are blank, so callers get null rather than an empty range
		// when there is no date filter.
		RangeValue<Date> rango = null;
		if (StringUtils.isNotBlank(fechaInicialS) || StringUtils.isNotBlank(fechaFinalS)) {
			Date fechaInicial = null;
			Date fechaFinal = null;
			// Both ends are parsed with the same date-time pattern from the bundle; text that does
			// not match raises ParseException, declared through throws Exception. Creating the
			// formatter per call keeps calls on different threads independent, since
			// SimpleDateFormat is not thread-safe.
			DateFormat formatter = new SimpleDateFormat(FacturacionMessages.getString("formatos.fecha.hora"));
			if (StringUtils.isNotBlank(fechaInicialS)) {
				fechaInicial = formatter.parse(fechaInicialS);
			}
			if (StringUtils.isNotBlank(fechaFinalS)) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(formatter.parse(fechaFinalS));
				// A final value at exactly 00:00 (seconds are not checked) moves one day ahead so
				// the range covers that whole day: an end given as some day at 00:00 becomes the
				// next day at 00:00. Any other time is kept as typed.
				if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
					calendar.add(Calendar.DATE, 1);
				}
				fechaFinal = calendar.getTime();
			}
			// Either bound is null when only one string was given, which gives an open-ended
			// range.
			rango = new RangeValue<Date>(fechaInicial, fechaFinal);
		}
		return rango;
	}

	/**
	 * Actualiza los valores sumados.
	 * 
	 * @param documentoDTO
	 */
	public static void actualizarSumaTotales(DocumentoDTO documentoDTO) throws FacturacionException {
		// Recomputes VAT and total from the subtotals already on the document, not from its
		// details. Null commission and discount count as 0, but getSubTotal0 and getSubTotalIVA
		// must be non-null or unboxing throws NullPointerException.
		Double iva = 0.0;
		Double comision = documentoDTO.getValorComision() != null ? documentoDTO.getValorComision() : 0;
		Double descuento = documentoDTO.getValorDescuento() != null ? documentoDTO.getValorDescuento() : 0;
		ImpuestoDTO impuestoDTO = new ImpuestoDTO();
		impuestoDTO.setId(new ImpuestoID());
		// The tax row is found by the code configured for the non-zero rate, and the first result
		// is taken. An empty result throws NoSuchElementException, which is not wrapped in
		// FacturacionException.
		impuestoDTO.getId().setCodigoImpuesto(Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero")));
		SearchResultDTO<ImpuestoDTO> impuestoSearch = FacturacionFactory.getFacturacionService().transObtenerImpuestoByObjectPaged(impuestoDTO);
		impuestoDTO = impuestoSearch.getResults().iterator().next();
		// Example with a 12 percent rate, subTotalIVA 100, subTotal0 50, commission 5 and discount
		// 10: iva = 12 * 100 / 100 = 12, and total = 50 + 100 + 5 - 10 + 12 = 157. Double
		// arithmetic is used and nothing is rounded here.
		iva = (impuestoDTO.getPorcentaje() * documentoDTO.getSubTotalIVA()) / 100;
		Double totalGeneral = documentoDTO.getSubTotal0() + documentoDTO.getSubTotalIVA() + comision - descuento + iva;
		documentoDTO.setValorIVA(iva);
		documentoDTO.setValorTotal(totalGeneral);
	}

	/**
	 * Actualiza los valores sumados.
	 * 
	 * @param detDocumentoDTOCol
	 * @param documentoDTO
	 * @param cliente
	 */
	public static void actualizarSuma(Collection<DetalleDocumentoDTO> detDocumentoDTOCol, DocumentoDTO documentoDTO, ClienteDTO cliente) throws FacturacionException {
		// Accumulators for the three tax bases, the VAT amount and the discount. The discount is
		// not changed anywhere in this method, so the document's discount is written back as 0.
		Double totalObjetoNoIVA = 0d;
		Double totalIVA = 0d;
		Double total0 = 0d;
		Double totalGeneral = 0d;
		Double iva = 0d;
		Double descuento = 0d;
		// Code of the non-zero VAT tax; a line pays VAT only when the client and the line's
		// concept both resolve to this same code.
		Long codigoIVA = Long.valueOf(FacturacionMessages.getString("codigo.impuesto.diferente.acero"));
		LOG.info("codigoIVA codigoIVA: ", codigoIVA);
		for (DetalleDocumentoDTO detalleDoc : detDocumentoDTOCol) {
			try {
				// Only lines marked "1" in porCobrar are counted. Any other value, null included,
				// skips the line untouched and keeps its amount out of every total.
				if ("1".equals(detalleDoc.getPorCobrar())) {
					ConceptoFacturacionDTO concepto = detalleDoc.getConcepto();
					// Normalises the quantity in place so the multiplication below never unboxes
					// null.
					detalleDoc.setCantidad(detalleDoc.getCantidad() != null ? detalleDoc.getCantidad().doubleValue() : 0);
					// A missing handling unit is stored as 1 so it leaves the product unchanged.
					if (detalleDoc.getUnidadManejoArticulo() == null) {
						detalleDoc.setUnidadManejoArticulo(1);
					}
					// The line total is recomputed only when there is no additional quantity;
					// otherwise the stored valorTotal is used as is. Example: unit price 2.5,
					// quantity 4 and handling unit 6 give 2.5 * 4 * 6 = 60. The product is taken
					// in BigDecimal but stored back as a double.
					if (detalleDoc.getCantidadAdicional() == null) {
						BigDecimal valorArticulo = BigDecimal.valueOf(detalleDoc.getValorUnitario().doubleValue()).multiply(BigDecimal.valueOf(detalleDoc.getCantidad().doubleValue()).
								multiply(BigDecimal.valueOf(detalleDoc.getUnidadManejoArticulo().intValue())));
						detalleDoc.setValorTotal(valorArticulo.doubleValue());

					}
					// Any value other than "1" counts as not subject to VAT, and the flag is
					// written back as a strict "1" or "0".
					boolean objetoIva = ("1".equals(detalleDoc.getObjetoIVA())) ? true : false;
					Long codigoImpuestoCliente = codigoIVA;
					// Without a client, the client is treated as applying VAT. With a client, any
					// aplicaIVA other than "1" turns the client code into 0, so the VAT check
					// fails unless the configured code is also 0.
					if (cliente != null) {
						codigoImpuestoCliente = ("1".equals(cliente.getAplicaIVA())) ? codigoIVA.longValue() : 0;
					}
					detalleDoc.setObjetoIVA(objetoIva ? "1" : "0");
					// A line goes to exactly one base: not subject to VAT; VAT-bearing (subject,
					// with client and concept both on codigoIVA); or zero rate (subject but
					// failing a code check). A null concept throws here only when the first two
					// checks pass, because && stops at the first false operand.
					boolean aplicaIVA = objetoIva && codigoIVA.equals(codigoImpuestoCliente) && codigoIVA.equals(concepto.getCodigoImpuesto());
					if (!objetoIva) {
						LOG.info("tarifa total:!objetoIva ");
						totalObjetoNoIVA += detalleDoc.getValorTotal();
					} else {
						// VALIDACIÓN PARA SABER SI APLICA IVA O NO
						if (aplicaIVA) {
							LOG.info("tarifa total:!objetoIva 2");
							totalIVA += detalleDoc.getValorTotal();
							// VAT uses each line's own percentage, not the configured tax row: a
							// line of 50 at 12 percent adds 50 to totalIVA and 6 to iva.
							iva += (detalleDoc.getValorTotal()) * (detalleDoc.getPorcentajeIVA() / 100);
						} else {
							total0 += detalleDoc.getValorTotal();
							LOG.info("tarifa total:!objetoIva 3");
						}
					}
					LOG.info("tarifa 0: " + total0);
					LOG.info("sin imp: " + totalObjetoNoIVA);
					LOG.info("tarifa 12: " + totalIVA);
					// Stores the line amount including VAT; for the same example, 50 * 12 / 100 +
					// 50 = 56. Lines outside the VAT base keep their plain total.
					detalleDoc.setValorTotalIVA((aplicaIVA ? detalleDoc.getValorTotal() * detalleDoc.getPorcentajeIVA() / 100 + detalleDoc.getValorTotal() : detalleDoc.getValorTotal()));
				} else {
					continue;
				}
			} catch (Exception e) {
				LOG.error("Error SIF", e);
				throw new FacturacionException(e);
			}
		}
		// subTotal is the sum of the three bases. The total adds commission (null as 0) and VAT
		// and subtracts the discount of 0. Example: bases 50 (zero rate), 100 (VAT) and 20 (not
		// subject), with VAT 12 and commission 5, give subTotal 170 and total 187.
		documentoDTO.setSubTotal(totalIVA + total0 + totalObjetoNoIVA);
		documentoDTO.setSubTotal0(total0);
		documentoDTO.setSubTotalIVA(totalIVA);
		documentoDTO.setValorDescuento(descuento);
		documentoDTO.setBaseNoObjetoIVA(totalObjetoNoIVA);
		documentoDTO.setValorIVA(iva);
		Double valorComision = documentoDTO.getValorComision() != null ? documentoDTO.getValorComision() : 0;
		totalGeneral = total0 + valorComision + iva + totalIVA + totalObjetoNoIVA - descuento;
		documentoDTO.setValorTotal(totalGeneral);
	}

	/**
	 * Convierte a xml la lista de documentos
	 * @param documentoCol
	 * @param fecha
	 * @return
	 * @throws Exception
	 */
	public static String convertirListaDocumentosAXml(Collection<DocumentoDTO> documentoCol, Date fecha) throws Exception {
		// Builds an <errores> report with the date in year-month-day form and one <registro> per
		// document. A null date or a null collection throws before any record is written, and
		// neither is caught.
		String contenidoXml  = "<errores><fecha>" + CorporativoUtil.getYMDDateFormat().format(fecha) + "</fecha>";
		for(DocumentoDTO documentoDTO : documentoCol){
			// Remembers where this record starts so a failing record can be cut out again.
			int inicio = contenidoXml.length();
			try {
				contenidoXml += "<registro>";
				// A null codigoJDE or valorTotal throws NullPointerException on toString and sends
				// the record to the catch. Text fields go through escapeXml, which returns null
				// for null, so concatenation writes the word null.
				contenidoXml += "<codigoJDE>" + documentoDTO.getCodigoJDE().toString() + "</codigoJDE>";
				contenidoXml += "<idCliente>" + StringEscapeUtils.escapeXml(documentoDTO.getNumDocumentoCliente()) + "</idCliente>";
				contenidoXml += "<nombreCliente>" + StringEscapeUtils.escapeXml(documentoDTO.getNombreCliente()) + "</nombreCliente>";
				// The type title is looked up with no context, so no copy suffix is added; an
				// unknown type prints the invoice title.
				contenidoXml += "<tipoDocumento>" + StringEscapeUtils.escapeXml(getNombreDocumento(documentoDTO.getCodigoTipoDocumento(), null)) + "</tipoDocumento>";
				contenidoXml += "<fechaEmision>" + documentoDTO.getFechaEmisionS() + "</fechaEmision>";
				contenidoXml += "<numeroDocumento>" + StringEscapeUtils.escapeXml(documentoDTO.getNumeroDocumento()) + "</numeroDocumento>";
				contenidoXml += "<valorTotal>" + documentoDTO.getValorTotal().toString() + "</valorTotal>";
				// The authorisation number becomes the novedad value when present; otherwise a
				// dash is written.
				if(documentoDTO.getNpNumeroAutorizacion() != null){
					contenidoXml += "<novedad>" + documentoDTO.getNpNumeroAutorizacion() + "</novedad>";
				}else{
					contenidoXml += "<novedad>-</novedad>";
				}
				contenidoXml += "</registro>";
			} catch (Exception e) {
				LOG.error("Error SIF", e);
				contenidoXml = contenidoXml.substring(0, inicio);
			}
		}
		// The root is closed after the loop, so an empty collection still yields a report holding
		// only the date.
		contenidoXml += "</errores>";
		return contenidoXml;
	}
	
	/**
	 * Convierte a xml la lista de documentos
	 * @param documentoCol
	 * @param fecha
	 * @return
	 * @throws Exception
	 */
	public static String convertirFacturasaDocumentosAXml(Collection<DocumentoDTO> documentoCol, Date fecha) throws Exception {
		// Same report layout as convertirListaDocumentosAXml, but with an <autorizacion> element
		// from getNumeroAutorizacionSRI and no <novedad>. A missing authorisation number is
		// written as the text null; the record is not dropped for it.
		String contenidoXml  = "<errores><fecha>" + CorporativoUtil.getYMDDateFormat().format(fecha) + "</fecha>";
		for(DocumentoDTO documentoDTO : documentoCol){
			int inicio = contenidoXml.length();
			try {
				contenidoXml += "<registro>";
				contenidoXml += "<codigoJDE>" + documentoDTO.getCodigoJDE().toString() + "</codigoJDE>";
				contenidoXml += "<idCliente>" + StringEscapeUtils.escapeXml(documentoDTO.getNumDocumentoCliente()) + "</idCliente>";
				contenidoXml += "<nombreCliente>" + StringEscapeUtils.escapeXml(documentoDTO.getNombreCliente()) + "</nombreCliente>";
				contenidoXml += "<tipoDocumento>" + StringEscapeUtils.escapeXml(getNombreDocumento(documentoDTO.getCodigoTipoDocumento(), null)) + "</tipoDocumento>";
				contenidoXml += "<fechaEmision>" + documentoDTO.getFechaEmisionS() + "</fechaEmision>";
				contenidoXml += "<numeroDocumento>" + StringEscapeUtils.escapeXml(documentoDTO.getNumeroDocumento()) + "</numeroDocumento>";
				contenidoXml += "<autorizacion>" + documentoDTO.getNumeroAutorizacionSRI() + "</autorizacion>";
				contenidoXml += "<valorTotal>" + documentoDTO.getValorTotal().toString() + "</valorTotal>";
				contenidoXml += "</registro>";
			} catch (Exception e) {
				LOG.error("Error SIF", e);
				// Drops the partial record on failure, as the other report does.
				contenidoXml = contenidoXml.substring(0, inicio);
			}
		}
		contenidoXml += "</errores>";
		return contenidoXml;
	}

	/**
	 * Obtiene el nombre del documento
	 * @param codigoTipoDocumento
	 * @param contextoDocumento
	 * @return
	 */
	public static String getNombreDocumento(String codigoTipoDocumento, String contextoDocumento) {
		// Defaults to the invoice title, so a null or unknown code yields that title rather than
		// an error. Each bundle code calls equals with the argument, so a null code does not
		// throw. Both pre-invoice codes map to one title and both pre-credit-note codes map to
		// another.
		String titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.factura");
		if (FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.notaCredito");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.guia");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.prefactura");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.prefacturacon").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.prefactura");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.preNotaCon").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.prenotaCredito");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.preNotaCredito").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.prenotaCredito");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.liquidacionCompra").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.liqcompra");
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(codigoTipoDocumento)) {
			titulo = FacturacionMessages.getString("fact.titulo.tipoDoc.comproRetencion");
		}
		// Obtiene el título para la copia
		if (contextoDocumento != null && "COP".equals(contextoDocumento)) {
			titulo = titulo + FacturacionMessages.getString("fact.titulo.tipoDoc.copia");
		}
		return titulo;
	}
	
	/**
	 * Obtiene el nombre del tipo de impuesto
	 * @param codigoTipoImpuesto
	 * @return
	 */
	public static String getNombreImpuesto(String codigoTipoImpuesto){
		// Maps the three tax codes configured in the bundle to their titles. An unknown or null
		// code returns an empty string, which the retention details print as an empty element.
		String titulo = "";
		if (FacturacionMessages.getString("codigo.tipo.impuesto.renta").equals(codigoTipoImpuesto)) {
			titulo = FacturacionMessages.getString("fact.tuitulo.tipoImpuesto.renta");
		} else if (FacturacionMessages.getString("codigo.tipo.impuesto.iva").equals(codigoTipoImpuesto)) {
			titulo = FacturacionMessages.getString("fact.tuitulo.tipoImpuesto.iva");
		} else if (FacturacionMessages.getString("codigo.tipo.impuesto.isd").equals(codigoTipoImpuesto)) {
			titulo = FacturacionMessages.getString("fact.tuitulo.tipoImpuesto.isdra");
		}
		return titulo;
	}

	/**
	 * Obtiene la fecha alterna de emisión
	 * @param puntoEmision
	 * @return
	 */
	public static Date obtenerFechaAlternaEmision(PuntoEmisionDTO puntoEmision){
		// Returns the emission point's alternate date when one is set, otherwise the current date
		// from CorporativoUtil; a null emission point throws NullPointerException.
		return (puntoEmision.getFechaAlternaEmision() != null) ? puntoEmision.getFechaAlternaEmision() : CorporativoUtil.getCurrentDate();
	}
	
	/**
	 * Direcciona el objeto datos autorizacion para que lo convierta en xml
	 * @param datosAutorizacionWSSRI
	 * @param contextoPath
	 * @param documentoDTO
	 * @return
	 */
	public static String valoresComprobanteElectronicoSRI(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contextoPath, DocumentoDTO documentoDTO) {
		// Builds the invoice part of the journal XML from the parsed Factura, plus client data
		// that only the DocumentoDTO holds (address, phone, description, observation, codigoJDE).
		// The header opens <comprobantes>, the authorisation block and additional fields go inside
		// <registro>, and detallesComprobanteElectronicoSRI closes <registro> before this method
		// closes <registros> and <comprobantes>. A holder without a Factura throws
		// NullPointerException on the first access.
		String contenidoXML = "";
		contenidoXML = cabeceraComrpobantesElectronicosSRI(datosAutorizacionWSSRI, contenidoXML);
		contenidoXML += "<registros> \n";
		contenidoXML += "<registro> \n";
		contenidoXML += "<contenido>\n";
		// The <contenido> value joins establishment, emission point and sequential from the tax
		// info with dashes, for example 001-002-000000045.
		contenidoXML += StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoTributaria().getEstab() + "-"
				+ datosAutorizacionWSSRI.getFactura().getInfoTributaria().getPtoEmi() + "-" + datosAutorizacionWSSRI.getFactura().getInfoTributaria().getSecuencial());
		contenidoXML += "</contenido>\n";
		contenidoXML += "<nomCliente>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoFactura().getRazonSocialComprador())
				+ "</nomCliente> \n";
		contenidoXML += "<dirCliente>"
				+ StringEscapeUtils.escapeXml(documentoDTO.getDireccionCliente()) + "</dirCliente> \n";
		contenidoXML += "<numDocCliente>" + StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoFactura().getIdentificacionComprador())
				+ "</numDocCliente> \n";
		contenidoXML += "<tipoDoc>" + StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc())
				+ "</tipoDoc> \n";
		contenidoXML += "<descripcionGeneralDocumento>" + StringEscapeUtils.escapeXml(documentoDTO.getDescripcion()) + "</descripcionGeneralDocumento> \n";
		// A null observation is written as an empty element rather than the word null.
		String observacionAdicional = (documentoDTO.getObservacionAdicional() != null) ? documentoDTO.getObservacionAdicional() : "";
		contenidoXML += "<observaciones>" + StringEscapeUtils.escapeXml(observacionAdicional) + "</observaciones>";
		// Picks the printed document name by the document code; a code matching none of the three
		// leaves out <nombreDocumento> entirely.
		if (datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc() != null
				&& ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura").equals(
						datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc())) {
			contenidoXML += "<nombreDocumento>"
					+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.factura")) + "</nombreDocumento> \n";
		} else if (datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc() != null
				&& ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito").equals(
						datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc())) {
			contenidoXML += "<nombreDocumento>"
					+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.nota.credito")) + "</nombreDocumento> \n";
		} else if (datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc() != null
				&& ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision").equals(
						datosAutorizacionWSSRI.getFactura().getInfoTributaria().getCodDoc())) {
			contenidoXML += "<nombreDocumento>"
					+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.guia.remision")) + "</nombreDocumento> \n";
		}
		contenidoXML += "<telefono>"
				+ StringEscapeUtils.escapeXml(documentoDTO.getTelefonoCliente()) + "</telefono> \n";
		contenidoXML += "<codigoJDE>" + documentoDTO.getCodigoJDE() + "</codigoJDE> \n";
		// Emission date, subtotal and discount are printed as the parsed invoice holds them,
		// without escaping or reformatting.
		contenidoXML += "<femi>" + datosAutorizacionWSSRI.getFactura().getInfoFactura().getFechaEmision() + "</femi> \n";
		contenidoXML += "<subTotal>" + datosAutorizacionWSSRI.getFactura().getInfoFactura().getTotalSinImpuestos() + "</subTotal> \n";
		contenidoXML += "<descuento>" + datosAutorizacionWSSRI.getFactura().getInfoFactura().getTotalDescuento() + "</descuento> \n";
		// The bases start at zero with the configured number of decimals; rounding mode 4 is
		// BigDecimal.ROUND_HALF_UP. With 2 decimals, a base that no tax entry sets prints as 0.00.
		BigDecimal subTotal0 = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		BigDecimal subTotal12 = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		BigDecimal totalIVA = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		BigDecimal subtotalNoObjetoIVA = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		// Each tax total is classified by its percentage code. When two entries share a code, the
		// later one replaces the earlier one instead of being added, and entries with any other
		// code are ignored.
		for (Factura.InfoFactura.TotalConImpuestos.TotalImpuesto totalImpuesto : datosAutorizacionWSSRI.getFactura().getInfoFactura().getTotalConImpuestos().getTotalImpuesto()) {
			if (totalImpuesto.getCodigoPorcentaje().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"))) {
				subTotal0 = totalImpuesto.getBaseImponible();
			} else if (totalImpuesto.getCodigoPorcentaje().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.noobjetoimpuesto"))) {
				subtotalNoObjetoIVA = totalImpuesto.getBaseImponible();
			} else if (totalImpuesto.getCodigoPorcentaje().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"))) {
				subTotal12 = totalImpuesto.getBaseImponible();
				totalIVA = totalImpuesto.getValor();
			}
		}
		// The printed zero-rate figure includes the base not subject to VAT: 30 at zero rate plus
		// 20 not subject prints as 50 in <tar0>.
		subTotal0 = subTotal0.add(subtotalNoObjetoIVA);
		contenidoXML += "<tar0>" + subTotal0 + "</tar0> \n";
		contenidoXML += "<tarIVA>" + subTotal12 + "</tarIVA> \n";
				// The commission flag is always written as true for invoices.
				contenidoXML += "<valComEmpty>true</valComEmpty> \n";
		// The VAT value is written with a space on each side inside its element, unlike the
		// neighbouring elements.
		contenidoXML += "<iva> " + totalIVA + " </iva> \n";
		contenidoXML += "<total>" + datosAutorizacionWSSRI.getFactura().getInfoFactura().getImporteTotal() + "</total> \n";
		// The authorisation block follows the totals and precedes the additional fields; it reads
		// the Autorizacion, which must already be set on the holder.
		String valAutorizacion = autorizacionComprobanteElectronicoSRI(datosAutorizacionWSSRI, contextoPath);
		contenidoXML += valAutorizacion;
		// Each additional field becomes its own <informacionAdiconal> block; name and value are
		// not escaped, and each starts with a newline inside its element.
		if (datosAutorizacionWSSRI.getFactura() != null && datosAutorizacionWSSRI.getFactura().getInfoAdicional() != null
				&& CollectionUtils.isNotEmpty(datosAutorizacionWSSRI.getFactura().getInfoAdicional().getCampoAdicional())) {
			for (InfoAdicional.CampoAdicional campoAdicional : datosAutorizacionWSSRI.getFactura().getInfoAdicional().getCampoAdicional()) {
				contenidoXML += "<informacionAdiconal>\n";
				contenidoXML += "<nombreCampo>\n" + campoAdicional.getNombre() + "</nombreCampo>";
				contenidoXML += "<valorCampo>\n" + campoAdicional.getValue() + "</valorCampo>";
				contenidoXML += "</informacionAdiconal>\n";
			}
		}
		// The details helper also writes the closing </registro>, so anything that belongs to the
		// record must be appended before this call.
		String valDetalles = detallesComprobanteElectronicoSRI(datosAutorizacionWSSRI);
		contenidoXML += valDetalles;
		contenidoXML += "</registros> \n";
		contenidoXML += "</comprobantes> \n";
		LOG.info("result contenidoXML: " + contenidoXML);
		return contenidoXML;
	}

	/**
	 * Obtiene la cabecera de la factura electronica.
	 * @param datosAutorizacionWSSRI
	 * @param contenido
	 * @return
	 */
	private static String cabeceraComrpobantesElectronicosSRI(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contenido) {
		// Appends the opening <comprobantes> and the complete <cabecera> to the text passed in.
		// The company phone is always written as an empty element.
		String contenidoXML = contenido;
		contenidoXML += "<comprobantes> \n";
		contenidoXML += "<cabecera> \n";
		contenidoXML += "<razonSocial>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoTributaria().getRazonSocial()) + "</razonSocial> \n";
		contenidoXML += "<nomComercial>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoTributaria().getNombreComercial()) + "</nomComercial> \n";
		contenidoXML += "<dirMatriz>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoTributaria().getDirMatriz()) + "</dirMatriz> \n";
		String telefono = "";
		contenidoXML += "<telefonoCom>"
				+ StringEscapeUtils.escapeXml(telefono) + "</telefonoCom> \n";
		contenidoXML += "<cont>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getFactura().getInfoFactura().getContribuyenteEspecial()) + "</cont> \n";
		contenidoXML += "<sucursal>" + datosAutorizacionWSSRI.getFactura().getInfoFactura().getDirEstablecimiento() + "</sucursal> \n";
		contenidoXML += "<ruc>" + datosAutorizacionWSSRI.getFactura().getInfoTributaria().getRuc() + "</ruc> \n";
		contenidoXML += "</cabecera> \n";
		return contenidoXML;
	}

	/**
	 * Direcciona para la autorizacion del comprobante
	 * @param datosAutorizacionWSSRI
	 * @param contextoPath
	 * @return
	 */
	private static String autorizacionComprobanteElectronicoSRI(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contextoPath) {
		// Translates the environment and emission-type codes into words from the bundle. An
		// unknown code leaves the element empty, and a Factura with a null ambiente or tipoEmision
		// throws NullPointerException on equals.
		String contenidoXML = "";
		String ambiente = "";
		String emision = "";
		if (datosAutorizacionWSSRI.getFactura() != null
				&& datosAutorizacionWSSRI.getFactura().getInfoTributaria().getAmbiente()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas"))) {
			ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.pruebas");
		} else if (datosAutorizacionWSSRI.getFactura() != null
				&& datosAutorizacionWSSRI.getFactura().getInfoTributaria().getAmbiente()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion"))) {
			ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.produccion");
		}
		if (datosAutorizacionWSSRI.getFactura() != null
				&& datosAutorizacionWSSRI.getFactura().getInfoTributaria().getTipoEmision()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal"))) {
			emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.normal");
		} else if (datosAutorizacionWSSRI.getFactura() != null
				&& datosAutorizacionWSSRI.getFactura().getInfoTributaria().getTipoEmision()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion"))) {
			emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.indisposicion");
		}
		String numeroAutorizacionSRI = "";
		// When the response carries no authorisation number, or one that prints as empty, the
		// response state goes into <aut> instead, so the rendered document shows the state in
		// place of a number.
		if (datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion() == null
				|| StringUtils.isEmpty(String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))) {
			numeroAutorizacionSRI = datosAutorizacionWSSRI.getAutorizacion().getEstado();
		} else {
			if (datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion() != null
					&& !StringUtils.isEmpty(String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))) {
				numeroAutorizacionSRI = String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion());
			}
		}
		contenidoXML += "<aut>" + numeroAutorizacionSRI + "</aut> \n";
		contenidoXML += "<ambiente>" + ambiente + "</ambiente> \n";
		contenidoXML += "<emision>" + emision + "</emision> \n";
		// The authorisation date, access key and context path are printed as received, without
		// formatting or escaping.
		contenidoXML += "<fechaAutorizacion>" + datosAutorizacionWSSRI.getAutorizacion().getFechaAutorizacion().getValue() + "</fechaAutorizacion> \n";
		contenidoXML += "<claveAcceso>" + datosAutorizacionWSSRI.getFactura().getInfoTributaria().getClaveAcceso() + "</claveAcceso> \n";
		contenidoXML += "<contextPath>" + contextoPath + "</contextPath> \n";
		// The printed VAT percentage is the rate of the first tax total only; an invoice with no
		// tax totals throws IndexOutOfBoundsException here.
		contenidoXML += "<porIVA>" + datosAutorizacionWSSRI.getFactura().getInfoFactura().getTotalConImpuestos().getTotalImpuesto().get(0).getTarifa() + "</porIVA> \n";
		return contenidoXML;
	}

	/**
	 *  Obtiene los detalles
	 * @param datosAutorizacionWSSRI
	 * @return
	 */
	private static String detallesComprobanteElectronicoSRI(DatosAutorizacionWSSRI datosAutorizacionWSSRI) {
		// Writes one <detalle> per invoice line with page-break markers, then the subtotal
		// page-break flag, <tieneUM> and the closing </registro>. Both limits are derived from the
		// configured item count.
		String contenidoXML = "";
		Integer contador = 1;
		String existeDetallesAdicionales = "NO";
		// Example with a configured count of 20: residuoDetalles starts at 10 and numDetalles
		// becomes 13. When getComprobanteSRI is true, residuoDetalles is recomputed as 13 / 2 = 6.
		// When getComprobanteCorporacion is true, 4 is added to whichever value stands, for
		// example 10 + 4 = 14.
		Integer numDetalles = ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.numero.item.detalles");
		Integer residuoDetalles = numDetalles / 2;
		numDetalles = numDetalles - 7;
		if (datosAutorizacionWSSRI.getComprobanteSRI()) {
			residuoDetalles = numDetalles / 2;
		}
		if (datosAutorizacionWSSRI.getComprobanteCorporacion()) {
			residuoDetalles = residuoDetalles + 4;
		}
		for (Factura.Detalles.Detalle detalleDocumento : datosAutorizacionWSSRI.getFactura().getDetalles().getDetalle()) {
			contenidoXML += "<detalle> \n";
			contenidoXML += "<codigo>" + detalleDocumento.getCodigoPrincipal() + "</codigo>" + "\n";
			if (contador.equals(numDetalles)) {
				contenidoXML += "<saltoPagina>" + StringEscapeUtils.escapeXml("SI") + "</saltoPagina>" + "\n";
				contador = 1;
			} else {
				contenidoXML += "<saltoPagina>" + StringEscapeUtils.escapeXml("NO") + "</saltoPagina>" + "\n";
			}
			// Lines whose first tax carries the configured standard rate get a plus sign.
			// BigDecimal.equals also compares scale, so 12 and 12.00 do not match. A line without
			// taxes throws IndexOutOfBoundsException at get(0).
			BigDecimal porcentajeIva = detalleDocumento.getImpuestos().getImpuesto().get(0).getTarifa();
			String asterisco = "";
			if (porcentajeIva != null && porcentajeIva.equals(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")))) {
				asterisco = "+";
			}
			contenidoXML += "<asterisco>" + asterisco + "</asterisco>";
			contenidoXML += "<codigoCon>";
			String codigo = StringEscapeUtils.escapeXml(String.valueOf(detalleDocumento.getCodigoPrincipal()));
			contenidoXML += codigo;
			contenidoXML += "</codigoCon>\n";
			String descripcion = detalleDocumento.getDescripcion();
			contenidoXML += "<descripcion>" + StringEscapeUtils.escapeXml(descripcion) + "</descripcion>" + "\n";
			// The handling unit and the <imp> text are written as fixed values (1 and empty);
			// price, line total and quantity come straight from the parsed line.
			Integer unidadManejo = 1;
			contenidoXML += "<unidadManejo>" + unidadManejo + "</unidadManejo>" + "\n";
			String impuestoS = "";
			contenidoXML += "<imp>" + impuestoS + "</imp>" + "\n";
			contenidoXML += "<precio>" + detalleDocumento.getPrecioUnitario() + "</precio>" + "\n";
			contenidoXML += "<precioTotal>" + detalleDocumento.getPrecioTotalSinImpuesto() + "</precioTotal>" + "\n";
			contenidoXML += "<cantidad>" + detalleDocumento.getCantidad() + "</cantidad>" + "\n";
			// existeDetallesAdicionales is set again on every line, so each <detalle> carries its
			// own SI or NO. Each additional detail gets its own <detallesAdicionales> wrapper, and
			// its name and value are not escaped.
			if (detalleDocumento.getDetallesAdicionales() != null) {
				existeDetallesAdicionales = "SI";
				contenidoXML += "<existeDetallesAdicionales>" + existeDetallesAdicionales + "</existeDetallesAdicionales>" + "\n";
				for (Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional detAdicional : detalleDocumento.getDetallesAdicionales().getDetAdicional()) {
					contenidoXML += "<detallesAdicionales>\n";
					contenidoXML += "<detAdicional>\n";
					contenidoXML += "<nombreDetalle>" + detAdicional.getNombre() + "</nombreDetalle>" + "\n";
					contenidoXML += "<valorDetalle>" + detAdicional.getValor() + "</valorDetalle>" + "\n";
					contenidoXML += "</detAdicional>\n";
					contenidoXML += "</detallesAdicionales>\n";
				}
			} else {
				existeDetallesAdicionales = "NO";
				contenidoXML += "<existeDetallesAdicionales>" + existeDetallesAdicionales + "</existeDetallesAdicionales>" + "\n";
			}
			contenidoXML += "</detalle> \n";
			contador++;
		}
		// compareTo != 1 means the counter is at most residuoDetalles. Subtotals stay on the page
		// (NO) when the counter left after the last line is within that limit and, for corporate
		// receipts, below 9; otherwise SI asks for a break before the subtotals. Example with
		// residuoDetalles 6: five lines leave the counter at 6 and give NO, while six lines leave
		// it at 7 and give SI.
		if (contador.compareTo(residuoDetalles) != 1 && !(datosAutorizacionWSSRI.getComprobanteCorporacion() && contador.intValue() >= 9)) {
			contenidoXML += "<saltoPaginaSubtotales>" + StringEscapeUtils.escapeXml("NO") + "</saltoPaginaSubtotales> \n";
		} else {
			contenidoXML += "<saltoPaginaSubtotales>" + StringEscapeUtils.escapeXml("SI") + "</saltoPaginaSubtotales> \n";
		}
		contenidoXML += "<tieneUM>false</tieneUM> \n";
		contenidoXML += "</registro> \n";
		return contenidoXML;
	}

	/**
	 * Direcciona el objeto datos autorizacion para que lo convierta en xml
	 * @param datosAutorizacionWSSRI
	 * @param contextoPath
	 * @param documentoDTO
	 * @return
	 */
	public static String valoresComprobanteElectronicoSRINC(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contextoPath, DocumentoDTO documentoDTO) {
		// Builds the credit-note part of the journal from the NotaCredito, in the same order and
		// with the same closing rules as the invoice builder. The differences: observations split
		// into several elements, a fixed discount of 0.00, only zero-rate and standard-rate bases,
		// the modification value as total, and the emission date after the totals.
		String contenidoXML = "";
		contenidoXML = cabeceraComrpobantesElectronicosSRINC(datosAutorizacionWSSRI, contenidoXML);
		contenidoXML += "<registros> \n";
		contenidoXML += "<registro> \n";
		contenidoXML += "<contenido>\n";
		contenidoXML += StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getEstab() + "-"
				+ datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getPtoEmi() + "-" + datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getSecuencial());
		contenidoXML += "</contenido>\n";
		contenidoXML += "<nomCliente>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getRazonSocialComprador())
				+ "</nomCliente> \n";
		contenidoXML += "<dirCliente>"
				+ StringEscapeUtils.escapeXml(documentoDTO.getDireccionCliente()) + "</dirCliente> \n";
		contenidoXML += "<numDocCliente>" + StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getIdentificacionComprador())
				+ "</numDocCliente> \n";
		contenidoXML += "<tipoDoc>" + StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc())
				+ "</tipoDoc> \n";
		String observacionAdicional = (documentoDTO.getObservacionAdicional() != null) ? documentoDTO.getObservacionAdicional() : "";
		// Splits the observation on semicolons and writes one <observacionesA> per piece, with an
		// inner <observaciones> only for non-empty pieces. Java's split drops trailing empty
		// pieces: "a;;b" gives three wrappers with the middle one empty, "a;" gives one, and an
		// empty observation gives one empty wrapper.
		String[] lineas = observacionAdicional.split(";");
		for (int index = 0; index < lineas.length; index++) {
			contenidoXML += "<observacionesA>";
			if (lineas[index] != null && lineas[index].length() > 0) {
				contenidoXML += "<observaciones>" + StringEscapeUtils.escapeXml(lineas[index]) + "</observaciones>";
			}
			contenidoXML += "</observacionesA>";
		}
		// Same document-name choice as for invoices, read from the credit note's code.
		if (datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc() != null
				&& ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura").equals(
						datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc())) {
			contenidoXML += "<nombreDocumento>"
					+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.factura")) + "</nombreDocumento> \n";
		} else if (datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc() != null
				&& ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito").equals(
						datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc())) {
			contenidoXML += "<nombreDocumento>"
					+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.nota.credito")) + "</nombreDocumento> \n";
		} else if (datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc() != null
				&& ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision").equals(
						datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getCodDoc())) {
			contenidoXML += "<nombreDocumento>"
					+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.guia.remision")) + "</nombreDocumento> \n";
		}
		contenidoXML += "<telefono>"
				+ StringEscapeUtils.escapeXml(documentoDTO.getTelefonoCliente()) + "</telefono> \n";
		contenidoXML += "<codigoJDE>" + documentoDTO.getCodigoJDE() + "</codigoJDE> \n";
		contenidoXML += "<subTotal>" + datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getTotalSinImpuestos() + "</subTotal> \n";
		contenidoXML += "<descuento>0.00</descuento> \n";
		BigDecimal subTotal0 = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		BigDecimal subTotal12 = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		BigDecimal totalIVA = BigDecimal.ZERO.setScale(ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales"), 4);
		// Two separate ifs, not else-if, so each entry is checked against both codes and the last
		// match of each code wins. The base not subject to VAT is not read, so <tar0> shows only
		// the zero-rate base.
		for (TotalConImpuestos.TotalImpuesto totalImpuesto : datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getTotalConImpuestos().getTotalImpuesto()) {
			if (totalImpuesto.getCodigoPorcentaje().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"))) {
				subTotal0 = totalImpuesto.getBaseImponible();
			}
			if (totalImpuesto.getCodigoPorcentaje().equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"))) {
				subTotal12 = totalImpuesto.getBaseImponible();
				totalIVA = totalImpuesto.getValor();
			}
		}
		contenidoXML += "<tar0>" + subTotal0 + "</tar0> \n";
		contenidoXML += "<tarIVA>" + subTotal12 + "</tarIVA> \n";
		contenidoXML += "<iva>" + totalIVA + "</iva> \n";
		// The printed total is the credit note's modification value.
		contenidoXML += "<total>" + datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getValorModificacion() + "</total> \n";
		contenidoXML += "<femi>" + datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getFechaEmision() + "</femi> \n";
		contenidoXML += "<valComEmpty>true</valComEmpty> \n";
		String valAutorizacion = autorizacionComprobanteElectronicoSRINC(datosAutorizacionWSSRI, contextoPath);
		contenidoXML += valAutorizacion;
		if (datosAutorizacionWSSRI.getNotaCredito() != null && datosAutorizacionWSSRI.getNotaCredito().getInfoAdicional() != null
				&& CollectionUtils.isNotEmpty(datosAutorizacionWSSRI.getNotaCredito().getInfoAdicional().getCampoAdicional())) {
			for (ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional.CampoAdicional campoAdicional : datosAutorizacionWSSRI.getNotaCredito().getInfoAdicional()
					.getCampoAdicional()) {
				contenidoXML += "<informacionAdiconal>\n";
				contenidoXML += "<nombreCampo>\n" + campoAdicional.getNombre() + "</nombreCampo>";
				contenidoXML += "<valorCampo>\n" + campoAdicional.getValue() + "</valorCampo>";
				contenidoXML += "</informacionAdiconal>\n";
			}
		}
		String valDetalles = detallesComprobanteElectronicoSRINC(datosAutorizacionWSSRI);
		contenidoXML += valDetalles;
		contenidoXML += "</registros> \n";
		contenidoXML += "</comprobantes> \n";
		LOG.info("result contenidoXML: " + contenidoXML);
		return contenidoXML;
	}

	/**
	 * Obtiene la cabecera de la nota de credito electronica.
	 * @param datosAutorizacionWSSRI
	 * @param contenido
	 * @return
	 */
	private static String cabeceraComrpobantesElectronicosSRINC(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contenido) {
		// Same header layout as the invoice header, filled from the credit note.
		String contenidoXML = contenido;
		contenidoXML += "<comprobantes> \n";
		contenidoXML += "<cabecera> \n";
		contenidoXML += "<razonSocial>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getRazonSocial()) + "</razonSocial> \n";
		contenidoXML += "<nomComercial>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getNombreComercial()) + "</nomComercial> \n";
		contenidoXML += "<dirMatriz>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getDirMatriz()) + "</dirMatriz> \n";
		String telefono = "";
		contenidoXML += "<telefonoCom>"
				+ StringEscapeUtils.escapeXml(telefono) + "</telefonoCom> \n";
		contenidoXML += "<cont>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getContribuyenteEspecial()) + "</cont> \n";
		contenidoXML += "<sucursal>" + datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getDirEstablecimiento() + "</sucursal> \n";
		contenidoXML += "<ruc>" + datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getRuc() + "</ruc> \n";
		contenidoXML += "</cabecera> \n";
		return contenidoXML;
	}

	/**
	 * Direcciona para la autorizacion del comprobante
	 * @param datosAutorizacionWSSRI
	 * @param contextoPath
	 * @return
	 */
	private static String autorizacionComprobanteElectronicoSRINC(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contextoPath) {
		String contenidoXML = "";
		String ambiente = "";
		String emision = "";
		// Same environment, emission and authorisation-number rules as
		// autorizacionComprobanteElectronicoSRI, read from the credit note.
		if (datosAutorizacionWSSRI.getNotaCredito() != null
				&& datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getAmbiente()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas"))) {
			ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.pruebas");
		} else if (datosAutorizacionWSSRI.getNotaCredito() != null
				&& datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getAmbiente()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion"))) {
			ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.produccion");
		}
		if (datosAutorizacionWSSRI.getNotaCredito() != null
				&& datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getTipoEmision()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal"))) {
			emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.normal");
		} else if (datosAutorizacionWSSRI.getNotaCredito() != null
				&& datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getTipoEmision()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion"))) {
			emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.indisposicion");
		}
		String numeroAutorizacionSRI = "";
		if (datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion() == null
				|| StringUtils.isEmpty(String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))) {
			numeroAutorizacionSRI = datosAutorizacionWSSRI.getAutorizacion().getEstado();
		} else {
			if (datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion() != null
					&& !StringUtils.isEmpty(String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))) {
				numeroAutorizacionSRI = String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion());
			}
		}
		contenidoXML += "<aut>" + numeroAutorizacionSRI + "</aut> \n";
		contenidoXML += "<ambiente>" + ambiente + "</ambiente> \n";
		contenidoXML += "<emision>" + emision + "</emision> \n";
		contenidoXML += "<fechaAutorizacion>" + datosAutorizacionWSSRI.getAutorizacion().getFechaAutorizacion().getValue() + "</fechaAutorizacion> \n";
		contenidoXML += "<claveAcceso>" + datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getClaveAcceso() + "</claveAcceso> \n";
		contenidoXML += "<contextPath>" + contextoPath + "</contextPath> \n";
		// The printed percentage comes from comparing the first tax total's percentage code with
		// the bundle's zero-rate value. A mismatch prints the standard rate and a match prints the
		// zero rate; the tax total's own rate is not read.
		if (!ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero").equals(
				datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getTotalConImpuestos().getTotalImpuesto().get(0).getCodigoPorcentaje())) {
			contenidoXML += "<porIVA>" + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce") + "</porIVA> \n";
		} else {
			contenidoXML += "<porIVA>" + ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero") + "</porIVA> \n";
		}
		return contenidoXML;
	}

	/**
	 * 
	 * Obtiene los detalles
	 * @param datosAutorizacionWSSRI
	 * @return
	 */
	private static String detallesComprobanteElectronicoSRINC(DatosAutorizacionWSSRI datosAutorizacionWSSRI) {
		// Same page-break counting as the invoice details, but line codes come from codigoInterno,
		// and the corporate subtotal rule switches at a counter of 7 instead of 9.
		String contenidoXML = "";
		Integer contador = 1;
		String existeDetallesAdicionales = "NO";
		Integer numDetalles = ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.numero.item.detalles");
		Integer residuoDetalles = numDetalles / 2;
		numDetalles = numDetalles - 7;
		if (datosAutorizacionWSSRI.getComprobanteSRI()) {
			residuoDetalles = numDetalles / 2;
		}
		if (datosAutorizacionWSSRI.getComprobanteCorporacion()) {
			residuoDetalles = residuoDetalles + 4;
		}
		for (ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110.NotaCredito.Detalles.Detalle detalleDocumento : datosAutorizacionWSSRI.getNotaCredito().getDetalles().getDetalle()) {
			contenidoXML += "<detalle> \n";
			contenidoXML += "<codigo>" + detalleDocumento.getCodigoInterno() + "</codigo>" + "\n";
			if (contador.equals(numDetalles)) {
				contenidoXML += "<saltoPagina>" + StringEscapeUtils.escapeXml("SI") + "</saltoPagina>" + "\n";
				contador = 1;
			} else {
				contenidoXML += "<saltoPagina>" + StringEscapeUtils.escapeXml("NO") + "</saltoPagina>" + "\n";
			}
			BigDecimal porcentajeIva = detalleDocumento.getImpuestos().getImpuesto().get(0).getTarifa();
			String asterisco = "";
			if (porcentajeIva != null && porcentajeIva.equals(new BigDecimal(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.doce")))) {
				asterisco = "+";
			}
			contenidoXML += "<asterisco>" + asterisco + "</asterisco>";
			contenidoXML += "<codigoCon>";
			String codigo = StringEscapeUtils.escapeXml(String.valueOf(detalleDocumento.getCodigoInterno()));
			contenidoXML += codigo;
			contenidoXML += "</codigoCon>\n";
			String descripcion = detalleDocumento.getDescripcion();
			contenidoXML += "<descripcion>" + StringEscapeUtils.escapeXml(descripcion) + "</descripcion>" + "\n";
			Integer unidadManejo = 1;
			contenidoXML += "<unidadManejo>" + unidadManejo + "</unidadManejo>" + "\n";
			String impuestoS = "";
			contenidoXML += "<imp>" + impuestoS + "</imp>" + "\n";
			contenidoXML += "<precio>" + detalleDocumento.getPrecioUnitario() + "</precio>" + "\n";
			contenidoXML += "<precioTotal>" + detalleDocumento.getPrecioTotalSinImpuesto() + "</precioTotal>" + "\n";
			contenidoXML += "<cantidad>" + detalleDocumento.getCantidad() + "</cantidad>" + "\n";
			if (detalleDocumento.getDetallesAdicionales() != null) {
				existeDetallesAdicionales = "SI";
				contenidoXML += "<existeDetallesAdicionales>" + existeDetallesAdicionales + "</existeDetallesAdicionales>" + "\n";
				// Credit notes also print <numCol>, the number of additional details on the line.
				contenidoXML += "<numCol>" + detalleDocumento.getDetallesAdicionales().getDetAdicional().size() + "</numCol>";
				for (NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional detAdicional : detalleDocumento.getDetallesAdicionales().getDetAdicional()) {
					contenidoXML += "<detallesAdicionales>\n";
					contenidoXML += "<detAdicional>\n";
					contenidoXML += "<nombreDetalle>" + detAdicional.getNombre() + "</nombreDetalle>" + "\n";
					contenidoXML += "<valorDetalle>" + detAdicional.getValor() + "</valorDetalle>" + "\n";
					contenidoXML += "</detAdicional>\n";
					contenidoXML += "</detallesAdicionales>\n";
				}
			} else {
				existeDetallesAdicionales = "NO";
				contenidoXML += "<existeDetallesAdicionales>" + existeDetallesAdicionales + "</existeDetallesAdicionales>" + "\n";
			}
			contenidoXML += "</detalle> \n";
			contador++;
		}
		// Example with residuoDetalles 14 on a corporate receipt: six lines leave the counter at
		// 7. The corporate limit forces SI at that point, even though 7 is below 14.
		if (contador.compareTo(residuoDetalles) != 1 && !(datosAutorizacionWSSRI.getComprobanteCorporacion() && contador.intValue() >= 7)) {
			contenidoXML += "<saltoPaginaSubtotales>" + StringEscapeUtils.escapeXml("NO") + "</saltoPaginaSubtotales> \n";
		} else {
			contenidoXML += "<saltoPaginaSubtotales>" + StringEscapeUtils.escapeXml("SI") + "</saltoPaginaSubtotales> \n";
		}
		contenidoXML += "<tieneUM>false</tieneUM> \n";
		// After the subtotal flag, the record carries the modified document's number, its emission
		// date and the reason, and then closes </registro>.
		contenidoXML += "<numDocModificado>"
				+ datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getNumDocModificado() + "</numDocModificado> \n";
		contenidoXML += "<fechaDocModificado>"
				+ datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getFechaEmisionDocSustento() + "</fechaDocModificado> \n";
		contenidoXML += "<motivoDocModificado>"
				+ datosAutorizacionWSSRI.getNotaCredito().getInfoNotaCredito().getMotivo() + "</motivoDocModificado> \n";
		contenidoXML += "</registro> \n";
		return contenidoXML;
	}

	/**
	 * Direcciona el objeto de comprobante de retencion para convertirlo en xml
	 * @param datosAutorizacionWSSRI
	 * @param contextoPath
	 * @param documentoDTO
	 * @return
	 */
	public static String valoresComprobanteElectronicoSRICompRet(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contextoPath, DocumentoDTO documentoDTO) {
		// Builds the retention part of the journal. It has no tax totals: <descuento> is blank,
		// there is no <tar0>, <tarIVA> or <total>, and <porIVA> is empty in the authorisation
		// block. The document name is always the retention title from the bundle.
		String contenidoXML = "";
		contenidoXML = cabeceraComrpobantesElectronicosSRICompRet(datosAutorizacionWSSRI, contenidoXML);
		contenidoXML += "<registros> \n";
		contenidoXML += "<registro> \n";
		contenidoXML += "<contenido>\n";
		contenidoXML += StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getEstab() + "-"
				+ datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getPtoEmi() + "-"
				+ datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getSecuencial());
		contenidoXML += "</contenido>\n";
		contenidoXML += "<nomCliente>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoCompRetencion().getRazonSocialSujetoRetenido()) + "</nomCliente> \n";
		contenidoXML += "<dirCliente>" + StringEscapeUtils.escapeXml(documentoDTO.getDireccionCliente()) + "</dirCliente> \n";
		contenidoXML += "<numDocCliente>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoCompRetencion().getIdentificacionSujetoRetenido()) + "</numDocCliente> \n";
		contenidoXML += "<tipoDoc>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getCodDoc()) + "</tipoDoc> \n";
		contenidoXML += "<descripcionGeneralDocumento>" + StringEscapeUtils.escapeXml(documentoDTO.getDescripcion()) + "</descripcionGeneralDocumento> \n";
		String observacionAdicional = (documentoDTO.getObservacionAdicional() != null) ? documentoDTO.getObservacionAdicional() : "";
		contenidoXML += "<observaciones>" + StringEscapeUtils.escapeXml(observacionAdicional) + "</observaciones>";
		contenidoXML += "<nombreDocumento>"
				+ StringEscapeUtils.escapeXml(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.comprobante.retencion")) + "</nombreDocumento> \n";
		contenidoXML += "<telefono>" + StringEscapeUtils.escapeXml(documentoDTO.getTelefonoCliente()) + "</telefono> \n";
		contenidoXML += "<codigoJDE>" + documentoDTO.getCodigoJDE() + "</codigoJDE> \n";
		contenidoXML += "<descuento> </descuento> \n";
		contenidoXML += "<femi>" + datosAutorizacionWSSRI.getComprobanteRetencion().getInfoCompRetencion().getFechaEmision() + "</femi> \n";
		contenidoXML += "<valComEmpty>true</valComEmpty> \n";
		String valAutorizacion = autorizacionComprobanteElectronicoSRICompRet(datosAutorizacionWSSRI, contextoPath);
		contenidoXML += valAutorizacion;
		if (datosAutorizacionWSSRI.getComprobanteRetencion() != null && datosAutorizacionWSSRI.getComprobanteRetencion().getInfoAdicional() != null
				&& CollectionUtils.isNotEmpty(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoAdicional().getCampoAdicional())) {
			for (InfoAdicional.CampoAdicional campoAdicional : datosAutorizacionWSSRI.getComprobanteRetencion().getInfoAdicional().getCampoAdicional()) {
				contenidoXML += "<informacionAdiconal>\n";
				contenidoXML += "<nombreCampo>\n" + campoAdicional.getNombre() + "</nombreCampo>";
				contenidoXML += "<valorCampo>\n" + campoAdicional.getValue() + "</valorCampo>";
				contenidoXML += "</informacionAdiconal>\n";
			}
		}
		String valDetalles = detallesComprobanteElectronicoSRICompRet(datosAutorizacionWSSRI);
		contenidoXML += valDetalles;
		contenidoXML += "</registros> \n";
		contenidoXML += "</comprobantes> \n";
		LOG.info("result contenidoXML: " + contenidoXML);
		return contenidoXML;
	}

	/**
	 *  Obtiene la cabecera del comprobante electronico.
	 * @param datosAutorizacionWSSRI
	 * @param contenido
	 * @return
	 */
	private static String cabeceraComrpobantesElectronicosSRICompRet(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contenido) {
		// Same header layout as the invoice header, filled from the retention and its info block.
		String contenidoXML = contenido;
		contenidoXML += "<comprobantes> \n";
		contenidoXML += "<cabecera> \n";
		contenidoXML += "<razonSocial>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getRazonSocial()) + "</razonSocial> \n";
		contenidoXML += "<nomComercial>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getNombreComercial()) + "</nomComercial> \n";
		contenidoXML += "<dirMatriz>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getDirMatriz()) + "</dirMatriz> \n";
		String telefono = "";
		contenidoXML += "<telefonoCom>"
				+ StringEscapeUtils.escapeXml(telefono) + "</telefonoCom> \n";
		contenidoXML += "<cont>"
				+ StringEscapeUtils.escapeXml(datosAutorizacionWSSRI.getComprobanteRetencion().getInfoCompRetencion().getContribuyenteEspecial()) + "</cont> \n";
		contenidoXML += "<sucursal>" + datosAutorizacionWSSRI.getComprobanteRetencion().getInfoCompRetencion().getDirEstablecimiento() + "</sucursal> \n";
		contenidoXML += "<ruc>" + datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getRuc() + "</ruc> \n";
		contenidoXML += "</cabecera> \n";
		return contenidoXML;
	}

	/**
	 * Direccional para la autorizacion
	 * @param datosAutorizacionWSSRI
	 * @param contextoPath
	 * @return
	 */
	private static String autorizacionComprobanteElectronicoSRICompRet(DatosAutorizacionWSSRI datosAutorizacionWSSRI, String contextoPath) {
		// Same environment, emission and authorisation-number rules as the invoice version, read
		// from the retention.
		String contenidoXML = "";
		String ambiente = "";
		String emision = "";
		if (datosAutorizacionWSSRI.getComprobanteRetencion() != null
				&& datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getAmbiente()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas"))) {
			ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.pruebas");
		} else if (datosAutorizacionWSSRI.getComprobanteRetencion() != null
				&& datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getAmbiente()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.produccion"))) {
			ambiente = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.ambiente.produccion");
		}
		if (datosAutorizacionWSSRI.getComprobanteRetencion() != null
				&& datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getTipoEmision()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.normal"))) {
			emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.normal");
		} else if (datosAutorizacionWSSRI.getComprobanteRetencion() != null
				&& datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getTipoEmision()
						.equals(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.emision.indisposicion"))) {
			emision = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.palabra.emision.indisposicion");
		}
		String numeroAutorizacionSRI = "";
		if (datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion() == null
				|| StringUtils.isEmpty(String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))) {
			numeroAutorizacionSRI = datosAutorizacionWSSRI.getAutorizacion().getEstado();
		} else {
			if (datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion() != null
					&& !StringUtils.isEmpty(String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion()))) {
				numeroAutorizacionSRI = String.valueOf(datosAutorizacionWSSRI.getAutorizacion().getNumeroAutorizacion());
			}
		}
		contenidoXML += "<aut>" + numeroAutorizacionSRI + "</aut> \n";
		contenidoXML += "<ambiente>" + ambiente + "</ambiente> \n";
		contenidoXML += "<emision>" + emision + "</emision> \n";
		contenidoXML += "<fechaAutorizacion>" + datosAutorizacionWSSRI.getAutorizacion().getFechaAutorizacion().getValue() + "</fechaAutorizacion> \n";
		contenidoXML += "<claveAcceso>" + datosAutorizacionWSSRI.getComprobanteRetencion().getInfoTributaria().getClaveAcceso() + "</claveAcceso> \n";
		contenidoXML += "<contextPath>" + contextoPath + "</contextPath> \n";
		contenidoXML += "<porIVA></porIVA> \n";
		return contenidoXML;
	}

	/**
	 * Obtiene los detalles.
	 * @param datosAutorizacionWSSRI
	 * @return
	 */
	private static String detallesComprobanteElectronicoSRICompRet(DatosAutorizacionWSSRI datosAutorizacionWSSRI) {
		// Writes one <detalle> per retained tax. Each holds the supporting document's title (from
		// getNombreDocumento, so an unknown code prints the invoice title), its number and date,
		// the fiscal period, the base, the tax name, the percentage and the retained value.
		String contenidoXML = "";
		Integer contador = 1;
		// The limits differ from the other receipts: the item count drops by 3 only when
		// getComprobanteSRI is true, and corporate receipts add 7. Example with a count of 20: the
		// SRI flag gives numDetalles 17 and residuoDetalles 8, and a corporate receipt without
		// that flag uses 10 + 7 = 17.
		Integer numDetalles = ComprobantesSRIMessages.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.numero.item.detalles");
		Integer residuoDetalles = numDetalles / 2;
		if (datosAutorizacionWSSRI.getComprobanteSRI()) {
			numDetalles = numDetalles - 3;
			residuoDetalles = numDetalles / 2;
		}
		if (datosAutorizacionWSSRI.getComprobanteCorporacion()) {
			residuoDetalles = residuoDetalles + 7;
		}
		for (Impuesto impuesto : datosAutorizacionWSSRI.getComprobanteRetencion().getImpuestos().getImpuesto()) {
			contenidoXML += "<detalle> \n";
			contenidoXML += "<nombreComprobante>" + StringEscapeUtils.escapeXml(getNombreDocumento(impuesto.getCodDocSustento(), null)) + "</nombreComprobante> \n";
			contenidoXML += "<numeroDocSustento>" + impuesto.getNumDocSustento() + "</numeroDocSustento> \n";
			contenidoXML += "<fechaEmisionDocSustento>" + impuesto.getFechaEmisionDocSustento() + "</fechaEmisionDocSustento> \n";
			contenidoXML += "<ejercicioFiscal>" + datosAutorizacionWSSRI.getComprobanteRetencion().getInfoCompRetencion().getPeriodoFiscal() + "</ejercicioFiscal> \n";
			contenidoXML += "<baseImponibleRet>" + impuesto.getBaseImponible() + "</baseImponibleRet> \n";
			contenidoXML += "<nombreImpuesto>" + StringEscapeUtils.escapeXml(getNombreImpuesto(impuesto.getCodigo())) + "</nombreImpuesto> \n";
			contenidoXML += "<porcentajeRet>" + impuesto.getPorcentajeRetener() + "</porcentajeRet> \n";
			// The retained value is written in the element named precioUnitario.
			contenidoXML += "<precioUnitario>" + impuesto.getValorRetenido() + "</precioUnitario> \n";
			// Page breaks follow the same counter rule as the other receipts, but here the marker
			// comes after the line's data.
			if (contador.equals(numDetalles)) {
				contenidoXML += "<saltoPagina>" + StringEscapeUtils.escapeXml("SI") + "</saltoPagina>" + "\n";
				contador = 1;
			} else {
				contenidoXML += "<saltoPagina>" + StringEscapeUtils.escapeXml("NO") + "</saltoPagina>" + "\n";
			}
			contenidoXML += "</detalle> \n";
			contador++;
		}
		// Only the counter decides here: SI when the counter after the last tax exceeds
		// residuoDetalles, with no separate corporate cutoff.
		if (contador.compareTo(residuoDetalles) == 1) {
			contenidoXML += "<saltoPaginaSubtotales>" + StringEscapeUtils.escapeXml("SI") + "</saltoPaginaSubtotales> \n";
		} else {
			contenidoXML += "<saltoPaginaSubtotales>" + StringEscapeUtils.escapeXml("NO") + "</saltoPaginaSubtotales> \n";
		}
		contenidoXML += "<tieneUM>false</tieneUM> \n";
		contenidoXML += "</registro> \n";
		return contenidoXML;
	}

	/**
	 * Direcciona por el tipo de comprobante para generar el xml
	 * @param contextoPathImg
	 * @param datosAutorizacionWSSRI
	 * @param documentoDTO
	 * @return
	 */
	public static String generarXmlConsultaFactElecSRI(String contextoPathImg, DatosAutorizacionWSSRI datosAutorizacionWSSRI, DocumentoDTO documentoDTO) {
		// Wraps the receipt chosen by the DocumentoDTO's type code (invoice, credit note or
		// retention) in a <journal> root; any other type yields the root alone with one newline.
		// The holder must already carry that receipt type and its Autorizacion, as filled by
		// xmlAObjectAutorizacion.
		String contenidoXML = "";
		contenidoXML += "<journal> \n";
		if (FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(documentoDTO.getCodigoTipoDocumento())) {
			contenidoXML += valoresComprobanteElectronicoSRI(datosAutorizacionWSSRI, contextoPathImg, documentoDTO);
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(documentoDTO.getCodigoTipoDocumento())) {
			contenidoXML += valoresComprobanteElectronicoSRINC(datosAutorizacionWSSRI, contextoPathImg, documentoDTO);
		} else if (FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(documentoDTO.getCodigoTipoDocumento())) {
			contenidoXML += valoresComprobanteElectronicoSRICompRet(datosAutorizacionWSSRI, contextoPathImg, documentoDTO);
		}
		contenidoXML += "</journal>";
		LOG.info("result contenidoXML: " + contenidoXML);
		return contenidoXML;
	}
	
	/**
	 * Genera el email con archivos adjuntos.
	 * @param para
	 * @param cc
	 * @param asunto
	 * @param contenidoMensaje
	 * @param eventoDTO
	 * @param formatoHTML
	 * @param datosAutorizacionWSSRI
	 * @param xml
	 * @throws MENSAJERIAException
	 */
	public static void enviarEmailArchivosAdjuntos(String[] para, String[] cc, String asunto, String contenidoMensaje, EventoDTO eventoDTO, 
			boolean formatoHTML, DatosAutorizacionWSSRI datosAutorizacionWSSRI, String xml) throws MENSAJERIAException {
		// Same message setup and error handling as enviarEmail, plus a PDF and an XML attachment
		// named after the receipt's access key.
		MailMensajeEST mensaje = null;
		try {
			MensajeriaS mensajeriaS = (MensajeriaS) MensajeriaFactory.getBean("mensajeriaTrans");
			File logo = new File(FacturacionMessages.getString("ec.com.smx.facturacion.ruta.logo.email"));
			mensaje = new MailMensajeEST();
			if (para != null && para[0] != null && !para[0].trim().equals("")) {
				mensaje.setPara(para);
			}
			mensaje.setHost(MensajeriaMessages.getString("mail.serverHost"));
			mensaje.setPuerto(MensajeriaMessages.getString("mail.puerto"));
			mensaje.setAsunto(asunto);
			mensaje.setMensaje(contenidoMensaje);
			if (cc != null && cc[0] != null && !cc[0].trim().equals("")) {
				mensaje.setCc(cc);
			}
			// The attachment base name defaults to the bundle value and is replaced by the
			// invoice's access key or, when there is no invoice, the credit note's. A retention
			// keeps the default name.
			String claveAcceso = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.archivo");
			if(datosAutorizacionWSSRI.getFactura() != null){
				claveAcceso = datosAutorizacionWSSRI.getFactura().getInfoTributaria().getClaveAcceso();
			}else if(datosAutorizacionWSSRI.getNotaCredito() != null){
				claveAcceso = datosAutorizacionWSSRI.getNotaCredito().getInfoTributaria().getClaveAcceso();
			}
			// The PDF is rendered and stamped before the attachments are stored.
			// IllegalStateException from either step is wrapped in MENSAJERIAException by the
			// generic catch.
			generarArchivosAdjuntos(claveAcceso, mensaje, generarArchivoPDF(datosAutorizacionWSSRI), mensajeriaS, xml);
			mensaje.setEventoDTO(eventoDTO);
			mensaje.setFormatoHTML(formatoHTML);
			mensaje.setImagenMensaje(logo);
			// The message reaches the service with attachments, event, format and logo already
			// set.
			mensajeriaS.transEnvioMail(mensaje, true);
		} catch (MENSAJERIAException me) {
			LOG.error("Error SIF", me);
			throw me;
		} catch (Exception e) {
			LOG.error("Error SIF", e);
			throw new MENSAJERIAException(e);
		}
	}
	
	/**
	 * Genera el archivo PDF.
	 * @param datosAutorizacionWSSRI
	 * @return
	 */
	public static byte[] generarArchivoPDF(DatosAutorizacionWSSRI datosAutorizacionWSSRI) {
		try {
			// Renders the holder's HTML through the configured template into a landscape PDF of 11
			// by 8 inches, then numbers and watermarks every page.
			LOG.info("ruta : {}", FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.documento"));
			HtmltoPDF htmltoPDF = new HtmltoPDF(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.documento"));
			HashMap<String,String> parametros = new HashMap<String, String>();
			parametros.put("page-width", "11in");
			parametros.put("page-height", "8in");
			// Barcode width depends on the receipt flags. The corporate flag wins over the SRI
			// flag, and a receipt with neither flag gets no width parameter.
			if(datosAutorizacionWSSRI.getComprobanteCorporacion()){
				parametros.put("widthCodigoBarras", "73%");
			}else if(datosAutorizacionWSSRI.getComprobanteSRI()){
				parametros.put("widthCodigoBarras", "93%");
			}
			// The UTF-8 XML declaration is removed before conversion; only that exact text
			// matches, so a declaration with other spacing or quotes stays in.
			byte[] contenido = htmltoPDF.convertir(datosAutorizacionWSSRI.getImpresionHTML().replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", ""), "", "", parametros, null);
			// Page numbers and the watermark are both always applied here.
			contenido = FacturacionUtil.numerarMarcar(contenido, true, true);
			return contenido;
		} catch (Exception e) {
			LOG.error("Error: descargar un archivo", e);
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Genera los archivos adjuntos (pdf y xml) del email.
	 * @param fileName
	 * @param mailMensajeEST
	 * @param bytes
	 * @param mensajeriaS
	 * @param xml
	 */
	public static void generarArchivosAdjuntos(String fileName, MailMensajeEST mailMensajeEST, byte[] bytes, MensajeriaS mensajeriaS, String xml) {
		try{
			// Stores the PDF and the XML through the messaging service as fileName.pdf and
			// fileName.xml, then sets the two returned values on the message as its attachments,
			// PDF first.
			String copiaArchivo = "";
			String[] archivos = new String[2];
			InputStream archivoIS	=	new ByteArrayInputStream(bytes);
			// The PDF is stored first, so it may already be stored when the XML step fails later.
			copiaArchivo = mensajeriaS.transObtenerRutaArchivoAdjunto(fileName + ".pdf", archivoIS, "1");
			archivos[0] = copiaArchivo;
			// Convierto el xml String a xml document.
			Document docXML = TransformerUtil.stringToXML(xml);
			// Obtiene nuevamente el xml como String
			String html = TransformerUtil.xmlToString(docXML);
			// Cambia la declaracion de encoding a ISO-8859-1
			html = html.replaceFirst("^(<\\?xml[^>]*?)UTF-8", "$1ISO-8859-1");
			// Genera los archivos adjuntos
			String copiaArchivo2 = "";
			// The declaration rewrite above changes only the first UTF-8 inside a declaration at
			// the very start. The bytes are then encoded as ISO-8859-1 to match it, and characters
			// outside that charset become '?'. Malformed input XML fails in the parse step before
			// this.
			InputStream archivoIS2	=	new ByteArrayInputStream(html.getBytes(StandardCharsets.ISO_8859_1));
			copiaArchivo2 = mensajeriaS.transObtenerRutaArchivoAdjunto(fileName + ".xml", archivoIS2, "1");
			archivos[1] = copiaArchivo2;
			mailMensajeEST.setArchivosAdjuntos(archivos);
		} catch (Exception e) {
				LOG.error("Error: generar archivo adjunto", e);
				throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Numerar marcar.
	 * @param pdf
	 * @param numerarPaginas
	 * @param marcaDeAgua
	 * @return
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static byte[] numerarMarcar(byte[] pdf, boolean numerarPaginas, boolean marcaDeAgua) throws IOException, DocumentException {
        // Reads the PDF and writes a stamped copy into an in-memory stream.
        PdfReader reader = new PdfReader(pdf);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PdfStamper stamp = new PdfStamper(reader, byteArrayOutputStream);
        // Helvetica-Oblique with Cp1252 is used for the footer; Cp1252 covers the accented letters
        // in the fixed texts.
        BaseFont bf = BaseFont.createFont("Helvetica-Oblique", "Cp1252", true);
        int i = 0;
        int numPaginas = reader.getNumberOfPages();
        // Only the first page's size, rotation included, is used to centre the watermark, so pages
        // of another size get it at the same absolute position.
        Rectangle rec = reader.getPageSizeWithRotation(1);
        // marca de agua
        String imagenMarcaAgua = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.eelectronicos.sri.ubicacion.marca.agua"); 
        Image img = null;
        if (marcaDeAgua) {
        	if (StringUtils.isEmpty(imagenMarcaAgua)) {
        		imagenMarcaAgua = "";
        	}
            // The watermark image is loaded once from the configured location and centred on the
            // page. On a 792 by 576 point page (11 by 8 inches) with a 200 by 100 image, the
            // corner lands at 296, 238.
            img = Image.getInstance(imagenMarcaAgua);            
            img.setAbsolutePosition((rec.width() / 2) - (img.width() / 2), (rec.height() / 2) - (img.height() / 2));
        }
        // i++ < numPaginas runs the body with i = 1 through numPaginas, which are the 1-based page
        // numbers iText uses.
        while (i++ < numPaginas) {
            if (marcaDeAgua) {
                // Under-content is drawn beneath the page's own content, so the watermark stays
                // behind the text.
                PdfContentByte under = stamp.getUnderContent(i); //Colocar la marca de agua.
                under.addImage(img);
            }
            if (numerarPaginas) {
                // Over-content is drawn on top. The footer is four separate text blocks in size 7
                // at fixed point coordinates from the bottom-left corner, with the page counter at
                // the right, for example Página 2 de 5.
                PdfContentByte over = stamp.getOverContent(i);
                over.beginText();
                over.setFontAndSize(bf, 7);
                over.setTextMatrix(680, 30); //Posición de la palabra página.
                over.showText("P\u00e1gina " + i + " de " + numPaginas);
                over.endText();
                over.beginText();
                over.setFontAndSize(bf, 7);
                over.setTextMatrix(50, 50); //Posición del nombre de la empresa.
                over.showText("Comercial Ejemplo S.A.");
                over.endText();                
                over.beginText();
                over.setFontAndSize(bf, 7);
                over.setTextMatrix(50, 40); //Posición de la dirección.
                over.showText("Calle Ficticia 123");
                over.endText();                
                over.beginText();
                over.setFontAndSize(bf, 7);
                over.setTextMatrix(50, 30); //Posición de los teléfonos.
                over.showText("Tel\u00e9fonos (593) 000-00000");
                over.endText();
            }
        }
        // Closing the stamper writes the finished PDF into the byte stream; reading the stream
        // before this gives an incomplete document.
        stamp.close(); //Cierra el PdfStamper y guarda los cambios
        return byteArrayOutputStream.toByteArray();
    }

	/**
	 * Crea un lector XML sin soporte de DTD ni de entidades externas.
	 * @param valor
	 * @return
	 * @throws XMLStreamException
	 */
	private static XMLStreamReader crearLectorXml(String valor) throws XMLStreamException {
		// Every unmarshal in this class reads through this StAX reader. DTD support and external
		// entities are turned off, so DTD declarations and external entity references in the input
		// are not processed.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory.createXMLStreamReader(new StringReader(valor));
	}
	
	/**
	 * 
	 * metodo para convertir un xml en un objeto de respuesta del sri.
	 * @param valor
	 * @param datosAutorizacionWSSRI
	 * @param tipoDocumento
	 */
	public static void xmlAObjectAutorizacion(String valor, DatosAutorizacionWSSRI datosAutorizacionWSSRI, String tipoDocumento){
		// Parses the response into an Autorizacion and stores it on the holder before parsing the
		// inner receipt, whose XML is carried as text in getComprobante. The receipt type is
		// chosen by the billing type code; other codes leave the receipt fields untouched.
		try {
			JAXBContext context = JAXBContext.newInstance(Autorizacion.class);
			Unmarshaller unmarshaller =  context.createUnmarshaller();
			Autorizacion autorizacion = (Autorizacion)unmarshaller.unmarshal(crearLectorXml(valor));
			datosAutorizacionWSSRI.setAutorizacion(autorizacion);
			if (tipoDocumento.equals(FacturacionMessages
					.getString("codigo.tipo.documentosmx.factura"))) {
				xmlAObject(autorizacion.getComprobante(), datosAutorizacionWSSRI);
			}else if (tipoDocumento.equals(FacturacionMessages
					.getString("codigo.tipo.documentosmx.notaCredito"))) {
				xmlAObjectNC(autorizacion.getComprobante(), datosAutorizacionWSSRI);
			}else if (tipoDocumento.equals(FacturacionMessages
					.getString("codigo.tipo.documentosmx.comprobanteRetencion"))) {
				xmlAObjectComRet(autorizacion.getComprobante(), datosAutorizacionWSSRI);
			}
		} catch (JAXBException | XMLStreamException e) {
			LogFacturacion.getLog().error("problemas objeto de autorizacion " + e);
		}
	}
	
	/**
	 * 
	 * metodo para convertir un xml en un objeto.
	 * @param valor
	 * @param datosAutorizacionWSSRI
	 */
	public static void xmlAObject(String valor, DatosAutorizacionWSSRI datosAutorizacionWSSRI){
		// Unmarshals invoice XML into Factura; on failure only a log line is written and the
		// holder's invoice keeps its previous value.
		try {
			JAXBContext context = JAXBContext.newInstance(Factura.class);
			Unmarshaller unmarshaller =  context.createUnmarshaller();
			Factura factura = (Factura)unmarshaller.unmarshal(crearLectorXml(valor));
			datosAutorizacionWSSRI.setFactura(factura);
		} catch (JAXBException | XMLStreamException e) {	
			LogFacturacion.getLog().error("problemas con el xml object" + e);
		}
	}
	
	
	/**
	 * 
	 * metodo para convertir un xml en un objeto de nota de credito.
	 * @param valor
	 * @param datosAutorizacionWSSRI
	 */
	public static void xmlAObjectNC(String valor, DatosAutorizacionWSSRI datosAutorizacionWSSRI){
		// Unmarshals credit-note XML into NotaCredito; on failure only a log line is written and
		// the holder's credit note keeps its previous value.
		try {
			JAXBContext context = JAXBContext.newInstance(NotaCredito.class);
			Unmarshaller unmarshaller =  context.createUnmarshaller();
			NotaCredito notaCredito = (NotaCredito)unmarshaller.unmarshal(crearLectorXml(valor));
			datosAutorizacionWSSRI.setNotaCredito(notaCredito);
		} catch (JAXBException | XMLStreamException e) {	
			LogFacturacion.getLog().error("problemas con el xml object nota credito " + e);
		}
	}
	
	/**
	 * 
	 * metodo para convertir un xml en un objeto de comprobante de retencion.
	 * @param valor
	 * @param datosAutorizacionWSSRI
	 */
	public static void xmlAObjectComRet(String valor, DatosAutorizacionWSSRI datosAutorizacionWSSRI){
		// Unmarshals retention XML into ComprobanteRetencion; on failure only a log line is
		// written and the holder's retention keeps its previous value.
		try {
			JAXBContext context = JAXBContext.newInstance(ComprobanteRetencion.class);
			Unmarshaller unmarshaller =  context.createUnmarshaller();
			ComprobanteRetencion comprobanteRetencion = (ComprobanteRetencion)unmarshaller.unmarshal(crearLectorXml(valor));
			datosAutorizacionWSSRI.setComprobanteRetencion(comprobanteRetencion);
		} catch (JAXBException | XMLStreamException e) {	
			LogFacturacion.getLog().error("problemas con el xml object retenciones " + e);
		}
	}
	
	/**
	 * direccional para el manejo de las facturas electronicas del sri.
	 * @param listDocumentos
	 * @param userDto
	 * @param contextoPathImg
	 * @param integracion 
	 */
	public static void firmaYautorizacionComprobantesElectronicos (Collection<DocumentoDTO> listDocumentos, UserDto userDto, String contextoPathImg, Boolean integracion){
		// For each document, signs it when needed, then calls the authorisation web service when
		// no response message is stored yet. A failure on one document is logged and the loop
		// moves on to the next.
		for (DocumentoDTO documentoDTO : listDocumentos) {
			try {
				// && binds tighter than ||, so signing happens when the access key is empty, or
				// the state is the not-valid state, or the state is neither authorised nor signed.
				// An authorised or signed document with an access key is not signed again. A null
				// state on a document with an access key throws inside the try and skips that
				// document.
				if(StringUtils.isEmpty(documentoDTO.getClaveAccesoSRI()) || documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.no.valido"))) || 
						!documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.autorizado"))) && 
							!documentoDTO.getCodigoEstado().equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado")))){
					FacturacionFactory.getComprobantesElectronicosService().transFirmarComprobantes(documentoDTO, userDto, null, contextoPathImg, integracion);
				}
				// Runs whenever no response message is stored, whether or not the document was
				// signed in this pass.
				if(StringUtils.isEmpty(documentoDTO.getNpValorMensajeWSsri())){
					FacturacionFactory.getComprobantesElectronicosService().transConsumoWebServicesSRI(documentoDTO, userDto);
				}
			} catch (Exception e) {
				LogFacturacion.getLog().error("Problemas con almacenamiento " + e);
			} 											
		}
		// After the loop, the processing reservation is updated with a null value for the whole
		// list, including documents whose processing failed.
		FacturacionUtil.reservarRegistroProceso(listDocumentos, null, userDto);
	}
	
	
	/**
	 * Este metodo se utiliza para actualizar la reserva del registro de proceso de auto-sri facturacion
	 * @param listDocumentos
	 * @param valorReservaRegistro
	 * @param userDto
	 */
	public static void reservarRegistroProceso(Collection<DocumentoDTO> listDocumentos, Integer valorReservaRegistro, UserDto userDto){
		// Reserva el registro de procesamiento
		try {
			// A null or empty list does nothing; otherwise the reservation value, which may be
			// null, and the user's id are passed on. Only FacturacionException is caught and
			// logged, so a null userDto with a non-empty list throws NullPointerException to the
			// caller.
			if (CollectionUtils.isNotEmpty(listDocumentos)) {
				FacturacionFactory.getFacturacionService().transActualizarReservaRegistroDocumento(listDocumentos, valorReservaRegistro, userDto.getUserId());
			}
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("Problemas al resevar registro de proceso aut-sri facturacion exception "
					+ e);
		}
	}
}
