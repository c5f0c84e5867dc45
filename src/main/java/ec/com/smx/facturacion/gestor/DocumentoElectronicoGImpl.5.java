/*
 * Builds the SRI electronic voucher objects for a remission guide and for a withholding voucher
 * out of one DocumentoDTO. Each public method first fills the shared tax header through
 * obtenerInfoTributariaDocElec, then the section for its document type, then the recipient or tax
 * lines taken from the DTO details. It adds an additional-info block only when the client address
 * is non-empty. One ValidatorImpl and one CompaniaDTO are created per call and handed to every
 * section. The withholding path then wraps its voucher, turns it into XML and passes that on; the
 * guide path stops once its object is assembled.
 */
package ec.com.smx.facturacion.gestor;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.Destinatario;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.Destinatario.Detalles;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.Detalle;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision.Destinatarios;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.guiaremision.GuiaRemision.InfoGuiaRemision;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion.Impuestos;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.ComprobanteRetencion.InfoCompRetencion;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.retenciones.Impuesto;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.InformacionComprobantesElectronicos;
import ec.com.smx.facturacion.commons.util.TiposComprobantesElectronicos;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.framework.common.validator.ValidatorImpl;
import ec.com.smx.framework.gestor.util.DateManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class DocumentoElectronicoGImpl implements DocumentoElectronicoG {

	/**
	 * Fills the common tax header in place. A null company throws at the end. A null or invalid
	 * RUC logs and throws after the company name and addresses are already set, so the caller's
	 * InfoTributaria may be left partly filled.
	 */
	private void obtenerInfoTributariaDocElec(DocumentoDTO documentoDTO, InfoTributaria infoTributaria,
			ValidatorImpl validatorImpl, CompaniaDTO compania) throws FacturacionException {
		if (compania != null) {
			infoTributaria.setRazonSocial(StringEscapeUtils.escapeXml(compania.getNombreCompania()));
			infoTributaria.setNombreComercial(StringEscapeUtils.escapeXml(compania.getNombreComercialCompania()));
			infoTributaria.setDirMatriz(StringEscapeUtils.escapeXml(compania.getDireccionMatriz()));

			// The null test runs first, so validateRUC is never given a null RUC.
			if (compania.getNumeroRuc() == null || !validatorImpl.validateRUC(compania.getNumeroRuc())) {
				LogFacturacion
						.getLog()
						.error(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.error.ruc.empresa "
										+ compania.getNumeroRuc()));
				throw new FacturacionException(
						ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.error.ruc.empresa "
										+ compania.getNumeroRuc()));

			}
			infoTributaria.setRuc(StringEscapeUtils.escapeXml(compania.getNumeroRuc()));

			// Ambiente and tipo de emisión must be set before the access key is built, because
			// obtenerClaveAcceso reads both back from infoTributaria.
			infoTributaria.setAmbiente(wsSRIAmbiente());

			infoTributaria.setTipoEmision(wsSRIActivoInactivo());

			String claveAcceso = "";

			// The current moment is taken here and used only for the access key. Callers that also
			// need an emission date compute their own.
			GregorianCalendar hoy = new GregorianCalendar();
			Date date = new Date();
			hoy.setTime(date);
			DateManager dateManager = new DateManager();

			// The length comes from configuration. A non-numeric value makes parseInt throw
			// NumberFormatException rather than FacturacionException.
			int tamanioSecuencia = Integer.parseInt(ComprobantesSRIMessages
					.getString("ec.com.kruger.comprobantes.electronicos.sri.longitud.secuencial"));
			// With a configured length of 9, a secuencial of 123 becomes "000000123". leftPad
			// never truncates, so a longer number passes through unchanged.
			String secuencial = StringUtils.leftPad(String.valueOf(documentoDTO.getNpSecuencial()), tamanioSecuencia,
					'0');

			// The same padded secuencial goes into the key and into the header's secuencial field,
			// so the two always agree.
			claveAcceso = obtenerClaveAcceso(documentoDTO, infoTributaria.getRuc(), dateManager, hoy,
					infoTributaria.getTipoEmision(), secuencial, infoTributaria.getAmbiente());

			infoTributaria.setClaveAcceso(claveAcceso);

			// Each branch compares the DTO's internal type code with a configured code and copies
			// the matching SRI code. A null code or any other type throws, so only these four
			// types can get a header.
			if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.factura").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.factura"));

			} else if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.electronicos.sri.tipo.notacredito"));

			} else if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.guiaRemision").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.guiaremision"));

			} else if (documentoDTO.getCodigoTipoDocumento() != null
					&& FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion").equals(
							documentoDTO.getCodigoTipoDocumento())) {

				infoTributaria
						.setCodDoc(ComprobantesSRIMessages
								.getString("ec.com.kruger.comprobantes.electronicos.sri.tipo.comprobanteretencion"));

			} else {
				throw new FacturacionException("Tipo documento no puede ser null");
			}

			// Establishment and emission point are padded to three digits, for example 7 becomes
			// "007".
			infoTributaria.setEstab(StringUtils.leftPad(
					String.valueOf(documentoDTO.getNpCodigoInternoSRI()), 3, '0'));
			infoTributaria.setPtoEmi(StringUtils.leftPad(
					String.valueOf(documentoDTO.getCodigoPuntoEmision()), 3, '0'));
			infoTributaria.setSecuencial(secuencial);

		} else {
			throw new FacturacionException("Los datos de la compania no pueden ser null...");
		}
	}


	/**
	 * The header is built first, so an invalid company, RUC or document type aborts before any
	 * guide section is filled. There is no try/catch here, so runtime exceptions reach the caller
	 * unwrapped.
	 */
	public void firmarGuiaRemisionSRI(DocumentoDTO documentoDTO)
			throws FacturacionException {

		GuiaRemision guiaRemision = new GuiaRemision();
		InfoTributaria infoTributariaGR = new InfoTributaria();
		ValidatorImpl validatorImpl = new ValidatorImpl();
		CompaniaDTO compania = obtenerDatosCompania(documentoDTO);

		obtenerInfoTributariaDocElec(documentoDTO, infoTributariaGR, validatorImpl, compania);

		InfoGuiaRemision infoGuiaRemision = new InfoGuiaRemision();
		obtenerInfoGuiaRemision(documentoDTO, infoGuiaRemision, validatorImpl, compania);

		Destinatarios destinatarios = new Destinatarios();
		obtenerDestinatarios(documentoDTO, destinatarios);

		// When the client address is empty, infoAdicionalGR stays null and the guide carries no
		// additional-info section.
		InfoAdicional infoAdicionalGR = null;
		if (!StringUtils.isEmpty(documentoDTO.getDireccionCliente())) {

			infoAdicionalGR = new InfoAdicional();
			obtenerInfoAdicional(documentoDTO, infoAdicionalGR);

		}

		guiaRemision.setInfoTributaria(infoTributariaGR);
		guiaRemision.setInfoGuiaRemision(infoGuiaRemision);
		guiaRemision.setDestinatarios(destinatarios);
		guiaRemision.setInfoAdicional(infoAdicionalGR);
	
	}

	/**
	 * Only the first element of the additional-info collection is read, so which one is used
	 * depends on that collection's iteration order. With no element, or a null branch address,
	 * dirEstablecimiento becomes "".
	 */
	private void obtenerInfoGuiaRemision(DocumentoDTO documentoDTO,
			InfoGuiaRemision infoGuiaRemision, ValidatorImpl validatorImpl,
			CompaniaDTO compania) throws FacturacionException {

		DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;

		if (documentoDTO.existenDetallesInfoAdicional()) {
			documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO
					.getDocumentoInfoAdicionalDetalle().toArray()[0];
		}

		infoGuiaRemision
				.setDirEstablecimiento(documentoInfoAdicionalDTO == null || documentoInfoAdicionalDTO
						.getDireccionSucursal() == null ? "" : documentoInfoAdicionalDTO
						.getDireccionSucursal());

		infoGuiaRemision.setDirPartida(documentoDTO.getPuntoPartida());

		infoGuiaRemision.setRazonSocialTransportista(documentoDTO
				.getRazonSocialTransportista());
		
		InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();

		// validacionCIRUC fills the holder; the identification type and number set just below are
		// read from it.
		validacionCIRUC(documentoDTO, validatorImpl,
				informacionComprobantesElectronicos);

		infoGuiaRemision
				.setTipoIdentificacionTransportista(informacionComprobantesElectronicos
						.getTipoDocumento());
		infoGuiaRemision
				.setRucTransportista(informacionComprobantesElectronicos
						.getNumeroDocumento());

		infoGuiaRemision.setRise("RISE");
		infoGuiaRemision.setObligadoContabilidad("SI");
		// compania is non-null here, because the header step that runs first throws on a null
		// company.
		infoGuiaRemision.setContribuyenteEspecial(compania
				.getResolucionContribuyenteEspecial());
		infoGuiaRemision.setFechaIniTransporte(documentoDTO
				.getFechaInicioTrasladoS());
		infoGuiaRemision.setFechaFinTransporte(documentoDTO
				.getFechaTerminacionTrasladoS());
		infoGuiaRemision.setPlaca(documentoDTO.getPlaca());
	
	}

	/**
	 * Any exception, including a FacturacionException from a helper, is caught and rewrapped as a
	 * new FacturacionException around it.
	 */
	public void firmarComprobanteRetencion(DocumentoDTO documentoDTO)
			throws FacturacionException {
		try {
			ComprobanteRetencion comprobanteRetencion = new ComprobanteRetencion();

			InfoTributaria infoTributariaComprobanteRet = new InfoTributaria();
			ValidatorImpl validatorImpl = new ValidatorImpl();

			comprobanteRetencion
					.setId(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.id"));
			comprobanteRetencion
					.setVersion(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.version"));

			// Today's date, in the configured SRI format, becomes the voucher's emission date.
			GregorianCalendar hoy = new GregorianCalendar();
			Date date = new Date();
			hoy.setTime(date);
			DateManager dateManager = new DateManager();
			String fecha = dateManager
					.dateTransformFormat(
							hoy.getTime(),
							ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));

			CompaniaDTO compania = obtenerDatosCompania(documentoDTO);

			obtenerInfoTributariaDocElec(documentoDTO, infoTributariaComprobanteRet,
					validatorImpl, compania);

			InfoCompRetencion infoCompRetencion = new InfoCompRetencion();

			// The ambiente is read from the finished header, so this must run after
			// obtenerInfoTributariaDocElec.
			obtenerInfoCompRetencion(documentoDTO, validatorImpl, fecha,
					infoCompRetencion, compania,
					infoTributariaComprobanteRet.getAmbiente());

			Impuestos impuestos = new Impuestos();

			// The list is stored even when empty, so a document without details yields an
			// Impuestos element with no entries.
			List<Impuesto> listImpuesto = obtenerDetallesComprobanteRetencion(documentoDTO);

			impuestos.setImpuesto(listImpuesto);

			InfoAdicional infoAdicional = null;
			if (!StringUtils.isEmpty(documentoDTO.getDireccionCliente())) {

				infoAdicional = new InfoAdicional();
				obtenerInfoAdicional(documentoDTO, infoAdicional);

			}

			comprobanteRetencion.setInfoTributaria(infoTributariaComprobanteRet);
			comprobanteRetencion.setInfoCompRetencion(infoCompRetencion);
			comprobanteRetencion.setImpuestos(impuestos);
			comprobanteRetencion.setInfoAdicional(infoAdicional);

			TiposComprobantesElectronicos comprobantesElectronicos = new TiposComprobantesElectronicos();
			comprobantesElectronicos.setComprobanteRetencion(comprobanteRetencion);

			// The XML is built from the wrapper and passed on with the header's emission type.
			generarComprobantes(crearXML(comprobantesElectronicos), documentoDTO,
					infoTributariaComprobanteRet.getTipoEmision());

		} catch (Exception e) {
			throw new FacturacionException(e);
		}

	}

	/**
	 * Fills the withholding section in place. The branch address is XML-escaped here, and an
	 * absent address becomes "".
	 */
	private void obtenerInfoCompRetencion(DocumentoDTO documentoDTO,
			ValidatorImpl validatorImpl, String fecha,
			InfoCompRetencion infoCompRetencion, CompaniaDTO compania,
			String ambiente) throws FacturacionException {

		DocumentoInfoAdicionalDTO documentoInfoAdicionalDTO = null;

		if (documentoDTO.existenDetallesInfoAdicional()) {
			documentoInfoAdicionalDTO = (DocumentoInfoAdicionalDTO) documentoDTO
					.getDocumentoInfoAdicionalDetalle().toArray()[0];
		}

		infoCompRetencion.setFechaEmision(fecha);

		infoCompRetencion
				.setDirEstablecimiento(documentoInfoAdicionalDTO == null || documentoInfoAdicionalDTO
						.getDireccionSucursal() == null ? ""
						: StringEscapeUtils.escapeXml(documentoInfoAdicionalDTO
								.getDireccionSucursal()));

		infoCompRetencion.setContribuyenteEspecial(compania
				.getResolucionContribuyenteEspecial());

		infoCompRetencion.setObligadoContabilidad("SI");

		// The configured test value is the receiver of equals, so a null ambiente falls to the
		// else branch and the client's name is used.
		if (ComprobantesSRIMessages.getString(
				"ec.com.kruger.comprobantes.electronicos.sri.tipo.ambiente.pruebas").equals(
				ambiente)) {

			// In the test environment, a fixed configured name replaces the real client name as
			// the withheld party.
			infoCompRetencion
					.setRazonSocialSujetoRetenido(ComprobantesSRIMessages
							.getString("ec.com.kruger.comprobantes.electronicos.sri.razon.social.ambiente.pruebas"));

		} else {

			infoCompRetencion.setRazonSocialSujetoRetenido(documentoDTO
					.getNombreCliente());

		}

		InformacionComprobantesElectronicos informacionComprobantesElectronicos = new InformacionComprobantesElectronicos();

		// As in the guide, the identification type and number come from the holder that
		// validacionCIRUC fills.
		validacionCIRUC(documentoDTO, validatorImpl,
				informacionComprobantesElectronicos);

		infoCompRetencion
				.setTipoIdentificacionSujetoRetenido(informacionComprobantesElectronicos
						.getTipoDocumento());
		infoCompRetencion
				.setIdentificacionSujetoRetenido(informacionComprobantesElectronicos
						.getNumeroDocumento());

		infoCompRetencion.setPeriodoFiscal("11/2013");
	
	}

	/**
	 * Builds one Impuesto per document detail, in detail order; no details gives an empty list.
	 * The related document's date is identical for every line but is formatted again on each
	 * iteration.
	 */
	private List<Impuesto> obtenerDetallesComprobanteRetencion(
			DocumentoDTO documentoDTO) {

		List<Impuesto> listImpuesto = new ArrayList<Impuesto>();

		for (DetalleDocumentoDTO detalleDocumento : documentoDTO.getDetalles()) {
			DateManager dateManager = new DateManager();
			String fecha = dateManager
					.dateTransformFormat(
							documentoDTO.getFechaDocRelacion(),
							ComprobantesSRIMessages
									.getString("ec.com.kruger.comprobantes.electronicos.sri.formato.fecha"));

			Impuesto impuesto = new Impuesto();
			impuesto.setCodigo(detalleDocumento.getConcepto().getImpuesto()
					.getCodigoReferenciaSRI());
			impuesto.setCodigoRetencion(detalleDocumento
					.getCodigoReferenciaImpuestoSRI());
			// Every amount goes through a double and is rounded half-up to the configured number
			// of decimals. For example, 1.125 at 2 decimals becomes 1.13.
			BigDecimal baseImponible = new BigDecimal(detalleDocumento
					.getValorTotal().doubleValue());
			baseImponible = baseImponible.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);
			impuesto.setBaseImponible(baseImponible);
			// The percentage passes through a float before scaling. For example, 30f at 2 decimals
			// becomes 30.00.
			BigDecimal porcentaje = new BigDecimal(detalleDocumento
					.getPorcentajeIVA().floatValue());
			porcentaje = porcentaje.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);
			impuesto.setPorcentajeRetener(porcentaje);
			BigDecimal valorRetenido = new BigDecimal(detalleDocumento
					.getValorTotalIVA().doubleValue());
			valorRetenido = valorRetenido.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);
			impuesto.setValorRetenido(valorRetenido);

			// Every line is tied to the same supporting document: the factura code, the DTO's
			// external related number and its related date.
			impuesto.setCodDocSustento(FacturacionMessages.getString("codigo.tipo.documentosmx.factura"));
			impuesto.setNumDocSustento(documentoDTO.getNumDocExtRel());
			impuesto.setFechaEmisionDocSustento(fecha);

			listImpuesto.add(impuesto);
		}

		return listImpuesto;
	}

	/**
	 * Always builds exactly one recipient from the document header. The customs, route and
	 * supporting-document fields are set to empty strings, not left null.
	 */
	private void obtenerDestinatarios(DocumentoDTO documentoDTO,
			Destinatarios destinatarios) throws FacturacionException {

		List<Destinatario> listDestinatario = new ArrayList<Destinatario>();
		Destinatario destinatario = new Destinatario();
		destinatario.setIdentificacionDestinatario(documentoDTO
				.getNumDocumentoDestinatario());
		destinatario.setRazonSocialDestinatario(documentoDTO
				.getRazonSocialDestinatario());
		destinatario.setDirDestinatario(documentoDTO.getPuntoLlegada());
		destinatario.setMotivoTraslado(documentoDTO.getMotivoTraslado());
		destinatario.setDocAduaneroUnico("");
		destinatario.setCodEstabDestino("");
		destinatario.setRuta("");
		destinatario.setCodDocSustento("");
		destinatario.setNumDocSustento("");
		destinatario.setNumAutDocSustento("");
		destinatario.setFechaEmisionDocSustento("");

		Detalles detalles = new Detalles();
		List<Detalle> listDetalle = obtenerDetallesGR(documentoDTO);
		detalles.setDetalle(listDetalle);

		destinatario.setDetalles(detalles);
		listDestinatario.add(destinatario);
		destinatarios.setDestinatario(listDestinatario);

	}

	/**
	 * Chooses each line's code by priority: internal article code, then external code, then
	 * concept code. With an internal code but no loaded article, both code and description stay
	 * null. An external code leaves the description null.
	 */
	private List<Detalle> obtenerDetallesGR(DocumentoDTO documentoDTO) {
		List<Detalle> listDetalle = new ArrayList<Detalle>();

		for (DetalleDocumentoDTO detalleDocumento : documentoDTO.getDetalles()) {
			Detalle detalle = new Detalle();
			String codigoArticulo = null;
			String descripcionArticulo = null;

			if (detalleDocumento.getCodigoArticuloInterno() != null) {
				if(detalleDocumento.getArticulo()!=null){
					// The code comes from the article's active barcode, not from
					// getCodigoArticuloInterno itself.
					codigoArticulo = detalleDocumento.getArticulo().
							getCodigoBarrasActivo().
							getId().
							getCodigoArticulo();
					
					descripcionArticulo = detalleDocumento.getDescripcionArticulo();
				}

			} else if (detalleDocumento.getCodigoArticuloExterno() != null) { 
				codigoArticulo = detalleDocumento.getCodigoArticuloExterno();

			} else { 
				codigoArticulo = String.valueOf(detalleDocumento.getCodigoConcepto());
				descripcionArticulo = detalleDocumento.getDescripcionConcepto();

			}
			
			// The same chosen code fills both the internal and the additional code.
			detalle.setCodigoInterno(codigoArticulo);
			detalle.setCodigoAdicional(codigoArticulo);
			detalle.setDescripcion(descripcionArticulo);
			// The quantity is scaled like the tax amounts; for example, 3 at 2 decimals becomes
			// 3.00.
			BigDecimal valorCantidad = new BigDecimal(detalleDocumento
					.getCantidad().doubleValue());
			valorCantidad = valorCantidad.setScale(ComprobantesSRIMessages
					.getIntegerProperties("ec.com.kruger.comprobantes.electronicos.sri.cuantos.decimales")
					.intValue(), BigDecimal.ROUND_HALF_UP);

			detalle.setCantidad(valorCantidad);
			listDetalle.add(detalle);
		}

		return listDetalle;

	}

}
