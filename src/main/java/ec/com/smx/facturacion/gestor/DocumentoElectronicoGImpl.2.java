/*
 * Signs a batch of billing documents as SRI electronic receipts and records a new state row for
 * each one. For every document the code reloads its details, resolves the SRI establishment code,
 * then either checks a supplied document number or takes the next fiscal counter value. It then
 * sends the document to the invoice, credit note or remission guide builder according to its type.
 * The invoice path shown fills the tax info, invoice totals, detail lines and optional extra
 * fields, serialises them with crearXML and passes the XML to generarComprobantes. Both
 * collaborator fields are used without null checks, so they must be assigned before any call.
 */
package ec.com.smx.facturacion.gestor;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110.Factura;
import ec.com.smx.auditoria.commons.exception.AuditoriaException;
import ec.com.smx.auditoria.dto.ContadorFiscalDTO;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionSecuencia;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.commons.util.InformacionComprobantesElectronicos;
import ec.com.smx.facturacion.commons.util.TiposComprobantesElectronicos;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.util.DateManager;
import ec.com.smx.framework.security.dto.UserDto;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {

	/**
	 * Persistence access used to reload document details, look up related documents and insert
	 * state rows.
	 */
	private FacturacionP facturacionP;
	/**
	 * Audit service that supplies SRI establishments and fiscal counters, either checking that one
	 * exists or drawing its next value.
	 */
	private ServicioG servicioAditoriaG;

	/**
	 * Documents are handled one at a time in the collection's order. Because the try wraps the
	 * whole loop, the first exception of any kind is logged and ends the batch. Documents handled
	 * before it keep their inserted state rows, and the method never throws, so callers cannot
	 * tell from the call whether every document was signed.
	 */
	@Override
	public void firmarListaFacturaSRI(Collection<DocumentoDTO> listDocumentos, UserDto userDto) {
		try {
			for (DocumentoDTO documentoDTO : listDocumentos) {
				ContadorFiscalDTO contadorFiscalDTO = null;
				// The user id is stamped first because it is copied into the state row at the end.
				documentoDTO.setUserId(userDto.getUserId());

				DetalleDocumentoDTO detalleDocumento = new DetalleDocumentoDTO();
				// Details are always reloaded from persistence by document code and replace
				// whatever list the DTO carried.
				detalleDocumento.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
				documentoDTO.setDetalles(
						new ArrayList<DetalleDocumentoDTO>(facturacionP.obtenerDetDocumentoByObject(detalleDocumento)));
				EstablecimientoSRIDTO establecimientoSRIDTO = null;

				// The establishment lookup runs only when the code is not already set, keyed by
				// company, system and work area.
				if (documentoDTO.getNpCodigoInternoSRI() == null) {
					establecimientoSRIDTO = new EstablecimientoSRIDTO();
					establecimientoSRIDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					establecimientoSRIDTO.getId().setSystemIdAuditoria(documentoDTO.getSystemId());
					establecimientoSRIDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
					Collection<EstablecimientoSRIDTO> establecimientos = servicioAditoriaG
							.findEstablecimientoSRI(establecimientoSRIDTO, null);
					// With no match the document fails. With several matches only the first one
					// returned is used.
					if (establecimientos.isEmpty()) {
						throw new FacturacionException("No se pudo obtener el codigo interno del SRI");
					}
					documentoDTO.setNpCodigoInternoSRI(establecimientos.iterator().next().getCodigoInternoSRI());
				}
				// Documents not yet in the signed state need a sequential number. Those already
				// signed reuse the one embedded in their number.
				if (!documentoDTO.getCodigoEstado()
						.equals(Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado")))) {
					contadorFiscalDTO = new ContadorFiscalDTO();
					contadorFiscalDTO.getId().setCodigoAreaTrabajo(documentoDTO.getCodigoAreaTrabajo());
					contadorFiscalDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					contadorFiscalDTO.getId().setSystemId(documentoDTO.getSystemId());
					contadorFiscalDTO.getId().setCodigoTipoDocumentoSmx(documentoDTO.getCodigoTipoDocumento());
					contadorFiscalDTO.getId().setCodigoPuntoEmision(documentoDTO.getCodigoPuntoEmision());
					contadorFiscalDTO.setPermiteEmision(FacturacionConstantes.activo);
					// A document whose origin state is not "NOR" and which already has a number
					// keeps that number, but only after it passes the checks below. Otherwise a
					// new number is drawn from the counter.
					if (!documentoDTO.getEstadoOrigen().equals("NOR") && documentoDTO.getNumeroDocumento() != null) {
						// Valida formato del num documento
						if (!documentoDTO.getNumeroDocumento().matches(FacturacionConstantes.EXP_REG_NUM_DOC)) {
							throw new FacturacionException("El Num documento tiene una formato incorrecto");
						}
						// Valida codigo de establecimiento
						if (Integer.valueOf(documentoDTO.getNumeroDocumento().substring(0,
								3)).intValue() != documentoDTO.getNpCodigoInternoSRI().intValue()) {
							// The first three characters must equal the establishment code
							// numerically. For a number such as "001-002-000000123", "001" gives
							// 1, which must match getNpCodigoInternoSRI.
							throw new FacturacionException("Error en codigo establecimiento SRI para usuario");
						}
						// Valida codigo del punto de emision
						if (Integer.valueOf(documentoDTO.getNumeroDocumento().substring(4,
								7)).intValue() != Integer.valueOf(documentoDTO.getCodigoPuntoEmision()).intValue()) {
							// Characters 4 to 6 must equal the emission point as a number, so
							// "002" must match a punto de emision of "2" or "002".
							throw new FacturacionException("Error en codigo del punto de emision para usuario");
						}
						// This checks only that an active counter exists for the key. No counter
						// value is consumed on this path and npSecuencial is not set.
						if (servicioAditoriaG.findContadorFiscal(contadorFiscalDTO, null).isEmpty()) {
							throw new FacturacionException("No existe un contador fiscal valido");
						}
					} else {
						try {
							// The audit failure is replaced by a FacturacionException with a fixed
							// message, so the original cause is not carried along.
							contadorFiscalDTO = servicioAditoriaG.obtenerValorContadorFiscal(contadorFiscalDTO);
						} catch (AuditoriaException e) {
							throw new FacturacionException("No se pudo obtener el contador fiscal (Secuencial de la factura)");
						}
						// The counter value becomes the sequential, and the document number is
						// then generated from the DTO, which now holds that sequential.
						documentoDTO.setNpSecuencial(contadorFiscalDTO.getContador());
						documentoDTO.setNumeroDocumento(FacturacionUtil.generarNumeroDocumento(documentoDTO));
					}
				} else {
					// The sequential is everything after the eighth character, so
					// "001-002-000000123" gives "000000123", which is 123.
					documentoDTO.setNpSecuencial(Long.valueOf(documentoDTO.getNumeroDocumento().substring(8)));
				}

				// The type code is compared with configured codes. A type matching none of the
				// three is not signed but still gets a state row.
				if (documentoDTO.getCodigoTipoDocumento()
						.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"))) {
					firmarFacturaSRI(documentoDTO);
				} else if (documentoDTO.getCodigoTipoDocumento()
						.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito"))) {
					DocumentoRelacionDTO documentoRelacion = new DocumentoRelacionDTO();
					DocumentoDTO factura = new DocumentoDTO();
					documentoRelacion.getId().setCodigoRelacion(documentoDTO.getId().getCodigoDocumento());
					Collection<DocumentoRelacionDTO> relacionResult = facturacionP
							.obtenerDocumentoRelacionByObject(documentoRelacion);
					// The credit note's relation row is looked up by its own code, and its origin
					// code names the invoice. If no relation exists, next() throws and the batch
					// ends.
					factura.getId().setCodigoDocumento((relacionResult.iterator()).next().getId().getCodigoOrigen());
					factura.setCodigoTipoDocumento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
					Collection<DocumentoDTO> documentoResult = facturacionP.obtenerDocumentoByObject(factura, null);
					// When the origin invoice is not stored, a factura object is built that
					// carries only the type, the credit note's external related number and the
					// related date.
					if (CollectionUtils.isEmpty(documentoResult)) {
						factura.setCodigoTipoDocumento(
								FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
						factura.setNumeroDocumento(documentoDTO.getNumDocExtRel());
						factura.setFechaEmision(documentoDTO.getFechaDocRelacion());
					} else {
						factura = (documentoResult.iterator()).next();
					}
					firmarNotaCreditoSRI(documentoDTO, factura);
				} else if (documentoDTO.getCodigoTipoDocumento()
						.equals(FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision"))) {
					firmarGuiaRemisionSRI(documentoDTO);
				}

				DocumentoEstadoDTO documentoEstadoDTO = new DocumentoEstadoDTO();
				documentoEstadoDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
				// Codigo Estado Documento - sequence
				LogFacturacion.getLog().info("llamando a secuencia");
				// A fresh sequence value is taken for every document, so each run inserts a new
				// state row rather than updating an old one.
				documentoEstadoDTO.getId().setCodigoDocEstado(FacturacionSecuencia.getDocumentoEstadoSequence());
				LogFacturacion.getLog().info("llamando a secuencia 1");
				documentoEstadoDTO.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
				// The state recorded is the document's codigoEstado as it stands after the
				// type-specific call returns.
				documentoEstadoDTO.setCodigoEstado(documentoDTO.getCodigoEstado());
				documentoEstadoDTO.setUserId(documentoDTO.getUserId());
				getFacturacionP().registrarDocumentoEstado(documentoEstadoDTO);
			}
		} catch (Exception e) {
			LogFacturacion.getLog().error("Error a firma lista de documentos ", e);
		}
	}

	/**
	 * Every failure, checked or not, is wrapped in FacturacionException, so callers deal with a
	 * single exception type.
	 */
	public void firmarFacturaSRI(DocumentoDTO documentoDTO) throws FacturacionException {
		try {
			Factura factura = new Factura();
			InfoTributaria infoTributariaFactura = new InfoTributaria();
			ValidatorImpl validatorImpl = new ValidatorImpl();

			factura.setId(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.id"));
			factura.setVersion(ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.version"));

			// Today's date is formatted with the configured pattern. It is used only as a fallback
			// when the document gives no emission date.
			GregorianCalendar hoy = new GregorianCalendar();
			Date date = new Date();
			hoy.setTime(date);
			DateManager dateManager = new DateManager();
			String fecha = dateManager.dateTransformFormat(hoy.getTime(),
					ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));		

			// Datos de la empresa
			CompaniaDTO compania = obtenerDatosCompania(documentoDTO);
			// This must run before obtenerInfoFactura, because that call reads the ambiente that
			// this one fills into infoTributariaFactura.
			obtenerInfoTributariaDocElec(documentoDTO, infoTributariaFactura, validatorImpl, compania);

			// InfoFactura
			Factura.InfoFactura infoFactura = new Factura.InfoFactura();
			obtenerInfoFactura(documentoDTO, validatorImpl, fecha, infoFactura, compania,
					infoTributariaFactura.getAmbiente());

			// Detalles Factura
			Factura.Detalles detalles = new Factura.Detalles();
			// Detail lines come from the DTO's details, which firmarListaFacturaSRI reloaded from
			// persistence before this call.
			List<Factura.Detalles.Detalle> listDetalle = obtenerDetallesComprobanteFactura(documentoDTO);
			detalles.setDetalle(listDetalle);

			// Parte de infoAdicional
			InfoAdicional infoAdicional = null;
			// The extra-info block is built only when an address is present. Without one,
			// infoAdicional stays null, and even a valid phone number is left out.
			if (!StringUtils.isEmpty(documentoDTO.getDireccionCliente())) {
				infoAdicional = new InfoAdicional();
				obtenerInfoAdicional(documentoDTO, infoAdicional);
			}

			factura.setInfoTributaria(infoTributariaFactura);
			factura.setInfoFactura(infoFactura);
			factura.setDetalles(detalles);
			factura.setInfoAdicional(infoAdicional);

			TiposComprobantesElectronicos comprobantesElectronicos = new TiposComprobantesElectronicos();
			comprobantesElectronicos.setFactura(factura);
			// The emission type from the tax info goes along with the XML so that
			// generarComprobantes receives both.
			this.generarComprobantes(crearXML(comprobantesElectronicos), documentoDTO,
					infoTributariaFactura.getTipoEmision());
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

	/**
	 * Builds the extra fields in a fixed order: the address always comes first, then the phone
	 * when it qualifies. Both values are trimmed and then XML-escaped.
	 */
	private void obtenerInfoAdicional(DocumentoDTO documentoDTO, InfoAdicional infoAdicional) {
		List<InfoAdicional.CampoAdicional> listCampoAdicional = new ArrayList<InfoAdicional.CampoAdicional>();
		InfoAdicional.CampoAdicional campoAdicional = new InfoAdicional.CampoAdicional();
		campoAdicional.setNombre(ComprobantesSRIMessages
				.getString("ec.com.kruger.comprobantes.electronicos.sri.informacion.adicional.direccion"));
		// An address made only of spaces passes the caller's isEmpty check and ends up as an empty
		// value here.
		campoAdicional.setValue(StringEscapeUtils.escapeXml(documentoDTO.getDireccionCliente().trim()));
		listCampoAdicional.add(campoAdicional);
		// The phone is added only when it has no hyphen and is longer than six characters.
		// "2345678" is kept, while "234-5678" and "234567" are dropped.
		if (!StringUtils.isEmpty(documentoDTO.getTelefonoCliente()) && !documentoDTO.getTelefonoCliente().contains("-")
				&& documentoDTO.getTelefonoCliente().length() > 6) {
			campoAdicional = new InfoAdicional.CampoAdicional();
			campoAdicional.setNombre(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.informacion.adicional.telefono"));
			campoAdicional.setValue(StringEscapeUtils.escapeXml(documentoDTO.getTelefonoCliente().trim()));
			listCampoAdicional.add(campoAdicional);
		}
		infoAdicional.setCampoAdicional(listCampoAdicional);
	}

	/**
	 * Fills the invoice header: emission date, branch address, the company's special-taxpayer
	 * resolution, the buyer's name and ID, and the tax totals. Every amount is scaled to the
	 * number of decimals configured under cuantos.decimales.
	 */
	private void obtenerInfoFactura(DocumentoDTO documentoDTO, ValidatorImpl validatorImpl, String fecha,
			Factura.InfoFactura infoFactura, CompaniaDTO compania, String ambiente) throws FacturacionException {
		DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;
		// Only the first element of the extra-info detail collection is used. Its address supplies
		// dirEstablecimiento, and an empty string is used when it is absent.
		if (documentoDTO.existenDetallesInfoAdicional()) {
			documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO.getDocumentoInfoAdicionalDetalle()
					.toArray()[0];
		}

		String fechaEmision = obtenerFechaEmision(documentoDTO);

		// A missing or empty document date falls back to the formatted current date passed in as
		// fecha.
		if (StringUtils.isEmpty(fechaEmision)) {
			fechaEmision = fecha;
		}				
		infoFactura.setFechaEmision(fechaEmision);
		// Aqui debe ir la direccion de la empresa
		infoFactura.setDirEstablecimiento((documentoInfoAdicionalDTO == null
				|| documentoInfoAdicionalDTO.getDireccionSucursal() == null) ? ""
				: StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO.getDireccionSucursal()));
		// Aqui debe ir la resolucion de Contribuyentes Especiales segun el contribuyente
		infoFactura.setContribuyenteEspecial(
				StringEscapeUtils.escapeXml(compania.getResolucionContribuyenteEspecial()));
		// The accounting-obligation flag is always "SI", whatever the document or company holds.
		infoFactura.setObligadoContabilidad("SI");

		// Aqui debe ir la razon social del cliente
		if (ComprobantesSRIMessages
				.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas")
				.equals(ambiente)) {
			// When ambiente equals the configured test value, the buyer's real name is replaced
			// with the configured test business name.
			infoFactura.setRazonSocialComprador(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.razon.social.ambiente.pruebas"));
		} else {
			infoFactura.setRazonSocialComprador(documentoDTO.getNombreCliente());
		}

		InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();
		// validacionCIRUC fills the helper with the ID type and number, and both are read back
		// right after this call.
		validacionCIRUC(documentoDTO, validatorImpl, informacionComprobantesElectronicos);
		infoFactura.setTipoIdentificacionComprador(informacionComprobantesElectronicos.getTipoDocumento());
		infoFactura.setIdentificacionComprador(
				StringEscapeUtils.escapeXml(informacionComprobantesElectronicos.getNumeroDocumento()));
		BigDecimal valorSinImpuestos = new BigDecimal(documentoDTO.getSubTotal0().doubleValue());
		valorSinImpuestos = valorSinImpuestos
				.setScale(ComprobantesSRIMessages
						.getIntegerProperties(
								"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(), BigDecimal.ROUND_HALF_UP);

		// Amounts go from Double to BigDecimal and are rounded HALF_UP. With two configured
		// decimals, 10.127 becomes 10.13.
		BigDecimal valorDescuento = new BigDecimal(documentoDTO.getValorDescuento().doubleValue());
		valorDescuento = valorDescuento.setScale(
				ComprobantesSRIMessages
						.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(),
				BigDecimal.ROUND_HALF_UP);
		infoFactura.setTotalDescuento(valorDescuento);
		// Total con impuestos
		Factura.InfoFactura.TotalConImpuestos totalConImpuestos = new Factura.InfoFactura.TotalConImpuestos();

		// Up to three tax entries are added, in this order: taxed, zero-rated and not subject to
		// IVA. If all three source amounts equal the configured zero value, the list stays empty.
		List<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto> listTotalImpuesto = new ArrayList<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto>();
		// This subtotal later becomes totalSinImpuestos.
		BigDecimal valorBaseImponible = new BigDecimal(documentoDTO.getSubTotal().doubleValue());
		valorBaseImponible = valorBaseImponible
				.setScale(ComprobantesSRIMessages
						.getIntegerProperties(
								"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(), BigDecimal.ROUND_HALF_UP);
		BigDecimal valorTotal = new BigDecimal(documentoDTO.getValorTotal().doubleValue());
		valorTotal = valorTotal
				.setScale(ComprobantesSRIMessages
						.getIntegerProperties(
								"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
						.intValue(), BigDecimal.ROUND_HALF_UP);
		// The first entry uses this instance. Later entries create their own, so no list element
		// is shared.
		Factura.InfoFactura.TotalConImpuestos.TotalImpuesto totalImpuesto = new Factura.InfoFactura.TotalConImpuestos.TotalImpuesto();
		// A taxed entry is added when ValorIVA differs from the value read under
		// valor.porcentaje.iva.cero. Its base is SubTotalIVA, its value is ValorIVA, and its rate
		// code is read under porcentaje.iva.doce.
		if (!documentoDTO.getValorIVA()
				.equals(new Double(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero")))) {
			totalImpuesto.setCodigo(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
			totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.doce"));
			BigDecimal valorBaseImponibleIVA = new BigDecimal(documentoDTO.getSubTotalIVA().doubleValue());
			valorBaseImponibleIVA = valorBaseImponibleIVA.setScale(
					ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(),
					BigDecimal.ROUND_HALF_UP);
			BigDecimal valorIVA = new BigDecimal(documentoDTO.getValorIVA().doubleValue());
			valorIVA = valorIVA
					.setScale(ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(), BigDecimal.ROUND_HALF_UP);
			totalImpuesto.setBaseImponible(valorBaseImponibleIVA);
			totalImpuesto.setValor(valorIVA);
			listTotalImpuesto.add(totalImpuesto);
		}
		// The zero-rated entry takes SubTotal0 as its base, and its value is always zero at the
		// configured scale.
		if (!documentoDTO.getSubTotal0()
				.equals(new Double(Double.valueOf(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero"))
						.doubleValue()))) {
			totalImpuesto = new Factura.InfoFactura.TotalConImpuestos.TotalImpuesto();
			totalImpuesto.setCodigo(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
			totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.cero"));
			BigDecimal valorBaseImponibleCero = new BigDecimal(documentoDTO.getSubTotal0().doubleValue());
			valorBaseImponibleCero = valorBaseImponibleCero.setScale(
					ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(),
					BigDecimal.ROUND_HALF_UP);
			totalImpuesto.setBaseImponible(valorBaseImponibleCero);
			totalImpuesto.setValor(
					BigDecimal.ZERO.setScale(ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(), BigDecimal.ROUND_HALF_UP));
			listTotalImpuesto.add(totalImpuesto);
		}

		// The entry for amounts not subject to IVA is built the same way from BaseNoObjetoIVA,
		// with its own rate code.
		if (!documentoDTO.getBaseNoObjetoIVA()
				.equals(new Double(Double.valueOf(ComprobantesSRIMessages
						.getString("ec.com.kruger.comprobantes.electronicos.sri.valor.porcentaje.iva.cero"))
						.doubleValue()))) {
			totalImpuesto = new Factura.InfoFactura.TotalConImpuestos.TotalImpuesto();
			totalImpuesto.setCodigo(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.impuesto.iva"));
			totalImpuesto.setCodigoPorcentaje(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.porcentaje.iva.noobjetoimpuesto"));
			BigDecimal valorBaseImponibleCero = new BigDecimal(documentoDTO.getBaseNoObjetoIVA().doubleValue());
			valorBaseImponibleCero = valorBaseImponibleCero.setScale(
					ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(),
					BigDecimal.ROUND_HALF_UP);
			totalImpuesto.setBaseImponible(valorBaseImponibleCero);
			totalImpuesto.setValor(
					BigDecimal.ZERO.setScale(ComprobantesSRIMessages
							.getIntegerProperties(
									"ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
							.intValue(), BigDecimal.ROUND_HALF_UP));
			listTotalImpuesto.add(totalImpuesto);
		}

		totalConImpuestos.setTotalImpuesto(listTotalImpuesto);
		infoFactura.setTotalConImpuestos(totalConImpuestos);
		// The tip is always zero, and the total and untaxed total come from ValorTotal and
		// SubTotal respectively.
		infoFactura.setPropina(BigDecimal.ZERO);
		infoFactura.setImporteTotal(valorTotal);
		infoFactura.setTotalSinImpuestos(valorBaseImponible);
		infoFactura.setMoneda(
				ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.sri.moneda.dolar"));
	}

}
