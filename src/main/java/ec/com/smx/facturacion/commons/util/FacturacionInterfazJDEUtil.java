/*
 * Converts a list of billing documents into JDE interface records, hands those records to the
 * interface gestor for transfer, marks the documents as sent and mails a summary. A single public
 * method walks the documents in order. For each one it derives shared identifiers (transaction
 * number, batch number, emission-date pieces) and sums detail amounts per cost-centre/account key.
 * Then, by the document's account type, it builds one F09 line per key, plus F04 header lines for
 * CPP documents or F03 lines for CPC documents, each paired with a matching Interfaz object.
 * Across documents it shares only the batch number and a cache of cost centres the JDE service has
 * confirmed; after the loop come the state update, the transfer and the emails, and any failure
 * sends an error email before the exception is rethrown wrapped.
 */
package ec.com.smx.facturacion.commons.util;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.F03DTO;
import ec.com.smx.facturacion.dto.F04DTO;
import ec.com.smx.facturacion.dto.F09DTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.gestor.AdministradorG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.framework.common.util.JulianDay;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.util.Util;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.interfaz.jde.gestor.IInterfazGestor;
import ec.com.smx.interfaz.jde.mdl.vo.InterfazBase;
import ec.com.smx.interfaz.jde.mdl.vo.InterfazCuentaPorCobrar;
import ec.com.smx.interfaz.jde.mdl.vo.InterfazCuentaPorPagar;
import ec.com.smx.jde.facturacion.commons.factory.JDEFactory;
import ec.com.smx.jde.facturacion.dto.CentroCostoDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.jdom.Document;
import org.slf4j.Logger;

/**
 * Keeps no instance fields, so each call to generarArchivosMetodoNuevo works only on its own
 * locals and parameters; callers reach the one shared object through getInstancia().
 */
public class FacturacionInterfazJDEUtil implements Serializable {
	private final static Logger LOG = LogFacturacion.getLog();
	private final static FacturacionInterfazJDEUtil INSTANCIA = new FacturacionInterfazJDEUtil();

	public static FacturacionInterfazJDEUtil getInstancia() {
		return INSTANCIA;
	}


	/**
	 * Expects every document to carry a non-null numeroDocumento, codigoJDE, fechaEmision,
	 * codigoTipoDocumento and detalles collection, since these are dereferenced without checks.
	 * Any exception thrown before the email phase is logged, triggers the error email and is
	 * rethrown as FacturacionException; exceptions inside the success-email phase are only logged.
	 */
	public void generarArchivosMetodoNuevo(List<DocumentoDTO> documentos, Integer codigoCompania, UserDto usuario, FacturacionG facturacionG,
			AdministradorG administradorG, IInterfazGestor interfazGestor) throws FacturacionException {
		// Declared before the try so the catch block can reuse the receivers, the email event and
		// the XML documents to send the error email.
		Document docXML = null;
		Document docXSL = null;
		EventoDTO eventoEmailDTO = null;
		String[] receptorcpp = null;
		String[] receptorcpc = null;
		// These two message codes choose the sign of the amount lines and, for credit notes,
		// whether the return account replaces the sales account in the grouping key.
		String codigoTipoDocNC = FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito");
		String codigoTipoDocLC = FacturacionMessages.getString("codigo.tipo.documentosmx.liquidacionCompra");
		// One map is passed to every XSL transform; "mensajeAdicional" is set once here, while
		// "mensaje" is overwritten before each email so the CPP, CPC and error emails each carry
		// their own text.
		HashMap<String, String> parametros = new HashMap<>();
		parametros.put("mensajeAdicional", FacturacionMessages.getString("ec.com.smx.facturacion.cierre.exito.documentos"));
		// Documents collected by account type for the two summary emails; the catch block mails
		// whatever was collected before the failure.
		Collection<DocumentoDTO> documentosCPC = new ArrayList<>();
		Collection<DocumentoDTO> documentosCPP = new ArrayList<>();
		Collection<DocumentoDTO> documentosProcesados = new ArrayList<DocumentoDTO>();
		try {
			// One Calendar reused for all documents; it is reset to each document's emission date
			// before any field is read from it.
			Calendar c = Calendar.getInstance();

			// At least two decimals and no grouping separators, so a rounded amount such as 1234.5
			// formats as 1234.50 and never as 1,234.50; replaceChars then turns a locale's decimal
			// comma into a point.
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setGroupingUsed(false);

			// The parameter value is a comma-separated address list; when the parameter is absent
			// the summary goes only to the user running the close.
			ParametroDTO receptordtocpp = administradorG.obtenerParametroPorNombre(FacturacionMessages
					.getString("ec.com.smx.facturacion.cuentadeenvio"));
			if (receptordtocpp != null) {
				receptorcpp = receptordtocpp.getValorParametro().split(",");
			} else {
				receptorcpp = new String[] { usuario.getUserEmail() };
			}
			ParametroDTO receptordtocpc = administradorG.obtenerParametroPorNombre(FacturacionMessages
					.getString("ec.com.smx.facturacion.cuentadeenviocpc"));
			if (receptordtocpc != null) {
				receptorcpc = receptordtocpc.getValorParametro().split(",");
				LOG.info("si tiene mail en parametros: {}", receptorcpc[0]);
			} else {
				receptorcpc = new String[] { usuario.getUserEmail() };
				LOG.info("no encontro mail: {}", receptorcpc[0]);
			}

			// Loaded once before the loop; its subject and plantilla feed both summary emails, and
			// the error path reuses its subject.
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(FacturacionMessages.getString("ec.com.smx.facturacion.evento.cierre"),
					FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), String.valueOf(codigoCompania));
			// The batch number is the stored daily close number plus one, or 0 when none is
			// stored; every document of this call shares it, both inside eDBT and in the
			// DocumentoInterfazDTO saved for each document.
			Integer numeroBatch = facturacionG.obtenerNumeroCierreDia();
			if (numeroBatch == null) {
				numeroBatch = 0;
			} else {
				numeroBatch++;
			}

			Collection<F04DTO> f04CXP = new ArrayList<>();
			Collection<F03DTO> f03CXC = new ArrayList<>();
			Collection<F09DTO> f09CXP = new ArrayList<>();
			Collection<F09DTO> f09CXC = new ArrayList<>();

			// Only these Interfaz collections are handed to interfazGestor after the loop; F09
			// lines stay separate for CPP and CPC so that each is sent with its own header
			// collection.
			Collection<InterfazCuentaPorPagar> interfaF04CXP = new ArrayList<>();
			Collection<InterfazCuentaPorCobrar> interfazF03CXC = new ArrayList<>();
			Collection<InterfazBase> interfazF09CXP = new ArrayList<>();
			Collection<InterfazBase> interfazf09CXC = new ArrayList<>();
			// Cache of cost-centre codes the JDE service has found, shared across documents so a
			// found code is queried at most once per call; codes that are not found or whose query
			// fails are not cached and are queried again for each document that uses them.
			Map<String, String> mapCentrosCosto = new HashMap<String, String>();
			for (DocumentoDTO documentoDTO : documentos) {
				// Comma-prefixed list of cost-centre codes this document uses that the JDE service
				// did not find; it is reset for each document and saved on the document at the end
				// of the loop.
				String novedad = "";
				String codigoTipoDocumento = documentoDTO.getCodigoTipoDocumento();
				LOG.info("cerrando documento: " + documentoDTO.getNumeroDocumento());
				// obtengo datos comunes a todos los registros

				// codigo que indica el tipo de documento en jde
				String tipoDocumento = documentoDTO.getCodigoTipoDocumentoJDE();
				// Newlines would break the flat record layout, so they become spaces on the
				// document itself before any field is copied from it.
				if(documentoDTO.getObservacionAdicional() != null) {
					documentoDTO.setObservacionAdicional(documentoDTO.getObservacionAdicional().replaceAll("\n", " "));
				}
				
				
				// Si el documento no tiene tipo JDE, lo toma del concepto de su primer detalle
				if (tipoDocumento == null) {
					// Asks for at most two details of this document by company and document code,
					// and reads the JDE type from the concept of the first one returned; with no
					// details the type falls back to "CR".
					DetalleDocumentoDTO detalleTemplateDTO = new DetalleDocumentoDTO();
					detalleTemplateDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					detalleTemplateDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
					detalleTemplateDTO.setConcepto(new ConceptoFacturacionDTO());
					detalleTemplateDTO.setMaxResults(2);
					detalleTemplateDTO.setFirstResult(0);
					Collection<DetalleDocumentoDTO> detalleDocDTOCol = facturacionG.obtenerDetDocumentoByObject(detalleTemplateDTO);
					if (detalleDocDTOCol.isEmpty()) {
						tipoDocumento = "CR";
					}else {
						tipoDocumento = detalleDocDTOCol.iterator().next().getConcepto().getCodigoTipoDocumentoJDE();
					}
				}
				// numero de establecimiento
				String codigoEstablecimiento = StringUtils.left(documentoDTO.getNumeroDocumento(), 3);
				// numero de documento sin establecimiento ni punto
				// de emision
				String numeroDocumento = StringUtils.substring(documentoDTO.getNumeroDocumento(), 8);

				// numero de documento sin los tres primeros digitos
				// cuando la longitud configurada es 9
				String numDoc7 = numeroDocumento;
				// With the configured length "9", the first three digits are dropped, so 000123456
				// gives numDoc7 123456; with any other setting numDoc7 keeps the full number.
				if ("9".equals(FacturacionMessages.getString("ec.com.smx.facturacion.longitud"))) {
					numDoc7 = StringUtils.substring(numeroDocumento, 3);
				}

				String ultimoDig = StringUtils.substring(documentoDTO.getNumeroDocumento(), 5, 7);
				// codigo JDE
				String codigoJDE = documentoDTO.getCodigoJDE().toString();
				StringBuffer eDTN = new StringBuffer();
				eDTN.append(StringUtils.leftPad(codigoJDE, 6, '0'));
				eDTN.append(codigoEstablecimiento);
				eDTN.append(numeroDocumento);
				eDTN.append(" ");
				eDTN.append(tipoDocumento);

				// Year, month and day all come from the emission date; a four-digit year ABCD
				// yields emisionYearStr CD and emisionCtryStr AB, and month and day are padded to
				// two digits.
				c.setTime(documentoDTO.getFechaEmision());

				Integer emisionYear = c.get(Calendar.YEAR);
				Integer emisionMonth = c.get(Calendar.MONTH) + 1;
				Integer emisionDay = c.get(Calendar.DAY_OF_MONTH);

				String emisionYearStr = StringUtils.right(emisionYear.toString(), 2);
				String emisionMonthStr = StringUtils.leftPad(emisionMonth.toString(), 2, '0');
				String emisionDayStr = StringUtils.leftPad(emisionDay.toString(), 2, '0');
				String emisionCtryStr = StringUtils.left(emisionYear.toString(), 2);

				// Batch id = fixed prefix from the messages, the two-digit emission year, the last
				// three digits of the integer part of the Julian day number of the current date
				// (not the emission date), and the batch number; for a day number 2460321.0 and
				// batch 4 the tail is 3214.
				StringBuffer eDBT = new StringBuffer();
				eDBT.append(FacturacionMessages.getString("ec.com.smx.facturacion.numerobatch.fijo69"));
				eDBT.append(String.valueOf(c.get(Calendar.YEAR)).substring(2));
				Calendar fecha = Calendar.getInstance();
				// Pins the hour so every run on the same calendar day gives JulianDay the same
				// time of day.
				fecha.set(Calendar.HOUR_OF_DAY, 13);
				JulianDay diaJuliano = new JulianDay(fecha);
				String diaJ = String.valueOf(diaJuliano.getJDN());
				String diaJEntero = String.valueOf(diaJuliano.getJDN()).substring(0, diaJ.indexOf("."));
				eDBT.append(diaJEntero.substring(diaJEntero.length() - 3));
				eDBT.append(numeroBatch);

				// Batch date in DDMMYY order, built from the emission date rather than the run
				// date.
				StringBuffer dICJ = new StringBuffer();
				dICJ.append(emisionDayStr);
				dICJ.append(emisionMonthStr);
				dICJ.append(emisionYearStr);

				StringBuffer vINV = new StringBuffer();
				// Invoice number is numeroDocumento with every hyphen removed, e.g.
				// 001002000123456.
				vINV.append(documentoDTO.getNumeroDocumento().replaceAll("-", ""));

				LOG.info("cerrando documento:1 " + documentoDTO.getNumeroDocumento());
				Collection<DetalleDocumentoDTO> detalles = documentoDTO.getDetalles();
				LOG.info("cerrando documento: det" + detalles.size());
				// Template line carrying every field shared by this document's F09 lines; only
				// clones of it are added to the output, one per cost-centre/account key.
				F09DTO f09dto = new F09DTO();
				InterfazBase interfazF09dto = new InterfazBase();

				f09dto.setVNINDI("'2");
				interfazF09dto.setAlias("'2");
				// PARA ID DE USUARIO
				f09dto.setVNEDUS("JDE");
				interfazF09dto.setIdUsuario("JDE");
				// PARA EL NUMERO DE TRANSACCION
				f09dto.setVNEDTN(eDTN.toString());
				interfazF09dto.setNumeroTransaccion(eDTN.toString());

				// PARA TIPO DE DOCUENTO
				f09dto.setVNEDCT(tipoDocumento);
				interfazF09dto.setTipoDocumento(tipoDocumento);
				// ESTADO DE PROCESO
				f09dto.setVNEDSP("0");
				interfazF09dto.setEstadoProceso("0");
				// PARA ESTADO TRANSACCION
				f09dto.setVNEDTC("A");
				interfazF09dto.setEstadoTransaccion("A");
				// PRA NUMERO DE BATCH
				f09dto.setVNEDBT(eDBT.toString());
				interfazF09dto.setNumeroBatch(eDBT.toString());

				// PARA TIPO DE DOCUMENTO
				f09dto.setVNDCT(tipoDocumento);
				interfazF09dto.setTipoDocumento(tipoDocumento);
				// PARA PERIODO FINANCIERO JULIANO
				f09dto.setVNDGJ("000000");
				interfazF09dto.setFechaPeriodoFinanciero("000000");
				// NUMERO DE BATCH DE TRANSACCION
				f09dto.setVNICU(eDBT.toString());
				interfazF09dto.setNumeroBatchTransaccion(eDBT.toString());
				// FECHA DE BATCH CON FORMATO DDMMAA
				f09dto.setVNDICJ(dICJ.toString());
				interfazF09dto.setFechaBatch(dICJ.toString());

				// PARA COMPAÑIA SIEMPRE VA =1
				f09dto.setVNCO("1");
				interfazF09dto.setCompania("1");

				// PARA TIPO DE CUENTA PLAN SIEMPRE VA =2
				f09dto.setVNAM("2");
				interfazF09dto.setTipoCuentaPlan("2");

				f09dto.setVNCTRY(emisionCtryStr);
				interfazF09dto.setSigloFechaActual(emisionCtryStr);

				f09dto.setVNEXA(documentoDTO.getDescripcion());
				interfazF09dto.setDescripcion(documentoDTO.getDescripcion());
				
				f09dto.setVNR1("00000001");
				interfazF09dto.setValorReferencia("00000001");

				// PARA E NUMERO DE DIRECCION
				f09dto.setVNAN8(codigoJDE);
				interfazF09dto.setCodigoProveedorJDE(codigoJDE);

				// PARA NUMERO DE FACTURA
				f09dto.setVNVINV(vINV.toString());
				interfazF09dto.setNumeroFactura(vINV.toString());

				// PARA CODIGO DE TIPO DE MONEDA SIEMPRE VA =D
				f09dto.setVNCRRM("D");
				interfazF09dto.setTipoMoneda("D");

				// PARA MES DE FACTURA
				f09dto.setVNDGM(emisionMonthStr);
				interfazF09dto.setMesFechaFactura(emisionMonthStr);

				// PARA DIA DE FACTURA
				f09dto.setVNDGD(emisionDayStr);
				interfazF09dto.setDiaFechaFactura(emisionDayStr);

				// PARA AÑO DE FACTURA
				f09dto.setVNDGY(emisionYearStr);
				interfazF09dto.setAnioFechaFactura(emisionYearStr);
				
				f09dto.setVNDGÑ(emisionCtryStr);
				interfazF09dto.setSigloFechaFactura(emisionCtryStr);

				f09dto.setVN186(" '");

				// The observation is cleaned again, trimmed and cut to 30 characters for VNEXR;
				// when it is null those fields stay unset on the template and its clones.
				if (documentoDTO.getObservacionAdicional() != null) {
					String observacion = documentoDTO.getObservacionAdicional().replaceAll("\n", " ").trim();
					if (observacion.length() > 30) {
						observacion = observacion.substring(0, 30);
					}
					f09dto.setVNEXR(observacion.trim());
					interfazF09dto.setDescripcionConcepto(observacion.trim());
				}
				// Sums detail amounts per key "centre.account"; details (C1, 410, 10.0), (C1, 410,
				// 5.0) and (C2, 420, 3.0) give {C1.410=15.0, C2.420=3.0}, and each entry later
				// becomes one F09 line.
				Map<String, Double> mapCentrosCostoCuenta = new HashMap<String, Double>();
				for (DetalleDocumentoDTO detalleDocumentoDTO : detalles) {
					// Details with a null, zero or negative total add nothing and create no key,
					// so a document whose details are all such has an empty map and gets no F09
					// lines.
					if (detalleDocumentoDTO.getValorTotal() == null || detalleDocumentoDTO.getValorTotal() <= 0.0) {
						continue;
					}
					String llave = detalleDocumentoDTO.getCodigoCentroCosto() + "." + detalleDocumentoDTO.getCuentaVenta();
					// For credit notes, a return account that is present and not "0" replaces the
					// sales account in the key, so returns post to their own account.
					if (codigoTipoDocNC.equals(documentoDTO.getCodigoTipoDocumento())
							&& (detalleDocumentoDTO.getCuentaDevolucion() != null && !"0".equals(detalleDocumentoDTO.getCuentaDevolucion()))) {
						llave = detalleDocumentoDTO.getCodigoCentroCosto() + "." + detalleDocumentoDTO.getCuentaDevolucion();
					}
					Double suma = 0.0;
					if (mapCentrosCostoCuenta.containsKey(llave)) {
						suma = mapCentrosCostoCuenta.get(llave);
						suma += detalleDocumentoDTO.getValorTotal();
						mapCentrosCostoCuenta.put(llave, suma);
						LOG.info("ya exite llave {} con valor {}", llave, suma);
					} else {
						mapCentrosCostoCuenta.put(llave, detalleDocumentoDTO.getValorTotal());
						LOG.info("agregando {} con valor {}", llave, detalleDocumentoDTO.getValorTotal());
					}
				}

				LOG.info("cerrando documento: centroc" + mapCentrosCostoCuenta.size());

				Collection<DetalleDocumentoDTO> detallesAplicanIVA = null;
				Collection<DetalleDocumentoDTO> detallesNoAplicanIVA = null;

				// The messages flag chooses the IVA test: with "1" a detail is taxed when
				// objetoIVA is "1" and untaxed when it is "0" or null; otherwise it is taxed when
				// porcentajeIVA is non-null and non-zero and untaxed when it is zero or null.
				if ("1".equals(FacturacionMessages.getString("ec.com.smx.facturacion.param.activarobjetoiva"))) {
					detallesAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object arg0) {
							return "1".equals(((DetalleDocumentoDTO) arg0).getObjetoIVA());
						}

					});

					LOG.info("cerrando documento: applican iva" + detallesAplicanIVA.size());
					// Unlike the key map, both selections keep zero-value details, and a detail
					// whose objetoIVA is neither "0", "1" nor null lands in neither group, so the
					// group sizes need not add up to the number of details.
					detallesNoAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object arg0) {
							return "0".equals(((DetalleDocumentoDTO) arg0).getObjetoIVA())
									|| ((DetalleDocumentoDTO) arg0).getObjetoIVA() == null;
						}
					});

				} else {
					detallesAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object arg0) {
							DetalleDocumentoDTO detalle = ((DetalleDocumentoDTO) arg0);
							return detalle.getPorcentajeIVA() != null && !Float.valueOf(0.0f).equals(detalle.getPorcentajeIVA());
						}

					});

					LOG.info("cerrando documento: applican iva" + detallesAplicanIVA.size());
					detallesNoAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object arg0) {
							return Float.valueOf(0.0f).equals(((DetalleDocumentoDTO) arg0).getPorcentajeIVA())
									|| ((DetalleDocumentoDTO) arg0).getPorcentajeIVA() == null;
						}
					});

				}

				// The commission is split two ways: evenly across the F09 keys, and per detail
				// across both IVA groups; a commission of 6.0 with 2 keys and 3 grouped details
				// gives 3.0 per F09 line and 2.0 per detail.
				Double valorComisionF09 = 0.0;
				Double valorComisionF04F03 = 0.0;
				if (documentoDTO.getValorComision() != null && documentoDTO.getValorComision() != 0.0) {
					valorComisionF09 = documentoDTO.getValorComision() / mapCentrosCostoCuenta.size();
					LOG.info("centros de costo :{} , {} ", mapCentrosCostoCuenta.size());

					valorComisionF04F03 = documentoDTO.getValorComision() / (detallesNoAplicanIVA.size() + detallesAplicanIVA.size());
					LOG.info("no aplican iva :{} , {} ", detallesNoAplicanIVA.size());
				}

				LOG.info("valor comision :{} , {} ", valorComisionF09, documentoDTO.getValorComision());

				// valor de descuento en el documento
				Double valorDescuentoF09 = 0.0;
				// Discount is split exactly like the commission and later subtracted where the
				// commission is added.
				Double valorDescuentoF04F03 = 0.0;
				if (documentoDTO.getValorDescuento() != null && documentoDTO.getValorDescuento() != 0.0) {
					valorDescuentoF09 = documentoDTO.getValorDescuento() / mapCentrosCostoCuenta.size();
					LOG.info("centros de costo :{} , {} ", mapCentrosCostoCuenta.size());

					valorDescuentoF04F03 = documentoDTO.getValorDescuento() / (detallesNoAplicanIVA.size() + detallesAplicanIVA.size());
					LOG.info("no aplican iva :{} , {} ", detallesNoAplicanIVA.size());
				}

				// CPP documents produce F09 lines plus F04 lines; CPC documents produce F09 lines
				// plus F03 lines; documents of any other account type produce no lines but are
				// still registered and marked as sent below.
				if ("CPP".equals(documentoDTO.getTipoCuenta())) {
					f09dto.setVNEDTR("V");
					interfazF09dto.setTipoCuenta("V");
					f09dto.setVNDOC("00000000");
					interfazF09dto.setNumeroDocumentoOriginal("00000000");
					f09dto.setVNICUT("V");
					interfazF09dto.setTipoBatch("V");

					// F09 amounts carry "-" for CPP documents, except credit notes and purchase
					// liquidations, which carry "+"; the F04 lines reuse the same sign.
					String signo = "-";
					if (documentoDTO.getCodigoTipoDocumento().equals(codigoTipoDocNC) ||
							documentoDTO.getCodigoTipoDocumento().equals(codigoTipoDocLC)) {
						signo = "+";
					}

					// Line numbers start at 1 and follow the HashMap key-set order, so which key
					// gets which number is not tied to the order of the details.
					Integer numeroLinea = 0;
					// una linea F09 por cada par centro de costo / cuenta
					Set<String> centroCostoCuentasLlaves = mapCentrosCostoCuenta.keySet();
					for (String codigoCentroCostoCuenta : centroCostoCuentasLlaves) {
						LOG.info("centros de costo {}",centroCostoCuentasLlaves);
						// Splits the key at its first dot: the part before is the cost centre and
						// the rest, dots included, is the account, so C1.4101.01 gives centre C1
						// and account 4101.01.
						final String codigoCentroCosto = new Scanner(codigoCentroCostoCuenta).useDelimiter("\\.").next();
						final String cuenta = codigoCentroCostoCuenta.substring(codigoCentroCosto.length() + 1);
						LOG.info("cuenta {}, centro de costo {}", cuenta, codigoCentroCosto);
						// A centre not yet cached is looked up in JDE; an empty result only
						// records it in novedad, and the line is still written with that centre.
						if (!mapCentrosCosto.containsKey(codigoCentroCosto)) {
							CentroCostoDTO centroCostoDTO = new CentroCostoDTO();
							centroCostoDTO.getId().setCodigoCentroCosto(codigoCentroCosto);
							try {
								SearchResultDTO<CentroCostoDTO> centroCostoDTOResult = JDEFactory.getJDEService()
										.transObtenerCentroCostoByObject(centroCostoDTO);
								if (centroCostoDTOResult.getResults().isEmpty()) {
									novedad += "," + codigoCentroCosto;
								} else {
									mapCentrosCosto.put(codigoCentroCosto, codigoCentroCosto);
								}
							} catch (Exception e) {
								LOG.error("Error: generar archivos", e);
							}
						}
						// Re-selects every detail whose centre and account (with the same
						// credit-note return-account rule) match this key, including zero-value
						// details; the key came from one of them, so the selection is never empty.
						Collection<DetalleDocumentoDTO> detallesCentroCosto = CollectionUtils.select(detalles, new Predicate() {

							public boolean evaluate(Object arg0) {
								DetalleDocumentoDTO detalle = ((DetalleDocumentoDTO) arg0);
								String cuentaComparacion = detalle.getCuentaVenta();
								if (codigoTipoDocNC.equals(codigoTipoDocumento) && detalle.getCuentaDevolucion() != null
										&& !"0".equals(detalle.getCuentaDevolucion())) {
									cuentaComparacion = detalle.getCuentaDevolucion();
								}
								return detalle.getCodigoCentroCosto().equals(codigoCentroCosto) && cuentaComparacion.equals(cuenta);
							}
						});

						// Each line starts as a clone of the template, and only the clone receives
						// line-specific fields.
						numeroLinea++;
						F09DTO f09dtoPorCentro = (F09DTO) f09dto.clone();
						InterfazBase interfazF09dtoPorCentro = (InterfazBase) interfazF09dto.clone();
						f09dtoPorCentro.setVNEDLN(numeroLinea.toString());
						interfazF09dtoPorCentro.setNumeroLinea(numeroLinea.toString());
						// The first matching detail alone supplies the concept layers and the
						// description for the whole key, even when several details were summed
						// into it.
						DetalleDocumentoDTO detalle = detallesCentroCosto.iterator().next();
						// PARA NUMERO DE CUENTA
						String numeroCuenta = cuenta.replace("-", "   .");

						// AQUI OBTENGO EL CONCEPTO Y SUS CODIGO DE LAYER Y
						// SUBLAYER PARA GUARDAR EN LOS CAMPOS VNSBL Y VNSBLT
						ConceptoFacturacionDTO conceptoFacturacionDTO = detalle.getConcepto();
						// Layer and sub-layer are copied only when non-empty; otherwise the fields
						// keep whatever the template holds.
						if (conceptoFacturacionDTO.getLayerVenta() != null && !conceptoFacturacionDTO.getLayerVenta().equals("")) {
							f09dtoPorCentro.setVNSBL(conceptoFacturacionDTO.getLayerVenta());
							interfazF09dtoPorCentro.setCuentaAuxiliar(conceptoFacturacionDTO.getLayerVenta());
						}
						if (conceptoFacturacionDTO.getSubLayerVenta() != null && !conceptoFacturacionDTO.getSubLayerVenta().equals("")) {
							f09dtoPorCentro.setVNSBLT(conceptoFacturacionDTO.getSubLayerVenta());
							interfazF09dtoPorCentro.setAuxiliarLibroDirecciones(conceptoFacturacionDTO.getSubLayerVenta());
						}

						LOG.info("cerrando documento: DET 2" + detalle.getId().getCodigoDetalle());
						// Hyphens in the account become three spaces and a point, then five
						// trailing spaces are added; centre C1 with account 4101-01 gives C1.4101
						// .01 followed by five spaces.
						f09dtoPorCentro.setVNANI(codigoCentroCosto + "." + numeroCuenta + "     ");
						interfazF09dtoPorCentro.setNumeroCuenta(codigoCentroCosto + "." + numeroCuenta + "     ");
						String descripcion = detalle.getDescripcionConcepto();
						// Article lines (internal or external article code present) use the
						// article description; concept lines use the concept description; either
						// is cut to 30 characters.
						if (detalle.getCodigoArticuloInterno() != null || detalle.getCodigoArticuloExterno() != null) {
							descripcion = detalle.getDescripcionArticulo();
						}

						if (descripcion != null && descripcion.length() > 30) {
							descripcion = descripcion.substring(0, 30);
						}

						LOG.info("cerrando documento: DESCRIPCION" + descripcion);
						// PARA DESCRIPCION DE LA CUENTA
						f09dtoPorCentro.setVNEXA(descripcion);
						interfazF09dtoPorCentro.setDescripcion(descripcion);

						// PARA INGRESO DEL CENTRO DE COSTO
						f09dtoPorCentro.setVNMCU(codigoCentroCosto);
						interfazF09dtoPorCentro.setUnidadNegocio(codigoCentroCosto);

						// Amount = key sum + commission share − discount share, rounded to two
						// decimals, then formatted, padded to 14 and signed: 15.0 + 3.0 − 1.0
						// gives -00000000017.00 for an invoice.
						Double total = mapCentrosCostoCuenta.get(codigoCentroCostoCuenta);
						LOG.info("cerrando documento: centrocos CPP" + detallesCentroCosto.size());
						total += valorComisionF09;
						total -= valorDescuentoF09;
						total = Util.roundDoubleMath(total, 2);

						// PARA TOTAL DE LA FACTURA
						f09dtoPorCentro.setVNAA(signo
								+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
						interfazF09dtoPorCentro.setValorFactura(signo
								+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));

						// PARA SECUENCIA DE CUENTAS
						f09dtoPorCentro.setVNSFX(numeroLinea.toString());
						interfazF09dtoPorCentro.setLineaPago(numeroLinea.toString());

						// For purchase liquidations VNEXR takes the detail's concept description
						// (cut to 30) and VNEXA the document description, overriding the values
						// set above.
						if (documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_LIQUIDACION_COMPRA)) {
							if (detalle.getDescripcionConcepto() != null && detalle.getDescripcionConcepto().length() > 30) {
								f09dtoPorCentro.setVNEXR(detalle.getDescripcionConcepto().substring(0, 30));
								interfazF09dtoPorCentro.setDescripcionConcepto(detalle.getDescripcionConcepto().substring(0, 30));
							} else {
								f09dtoPorCentro.setVNEXR(detalle.getDescripcionConcepto());
								interfazF09dtoPorCentro.setDescripcionConcepto(detalle.getDescripcionConcepto());
							}
							f09dtoPorCentro.setVNEXA(documentoDTO.getDescripcion());
							interfazF09dtoPorCentro.setDescripcion(documentoDTO.getDescripcion());
						}
						// F09 lines of CPP documents go to the CPP collection, which is sent
						// together with the F04 lines.
						f09CXP.add(f09dtoPorCentro);
						interfazF09CXP.add(interfazF09dtoPorCentro);
						LOG.info("AÑADIENDO A COLES F09");
					}

					// F04 template shared by this document's F04 lines; only clones carrying a
					// line number and a taxable amount are added.
					F04DTO f04dto = new F04DTO();
					InterfazCuentaPorPagar interfazF04dto = new InterfazCuentaPorPagar();
					f04dto.setVLINDI("'1");
					interfazF04dto.setAlias("'1");
					// PARA ID DE USUARIO
					f04dto.setVLEDUS("JDE");
					interfazF04dto.setIdUsuario("JDE");
					// PARA EL NUMERO DE TRANSACCION
					f04dto.setVLEDTN(eDTN.toString());
					interfazF04dto.setNumeroTransaccion(eDTN.toString());
					// PARA TIPO DE DOCUENTO
					f04dto.setVLEDCT(tipoDocumento);
					interfazF04dto.setTipoDocumento(tipoDocumento);
					// ESTADO DE PROCESO
					f04dto.setVLEDSP("0");
					interfazF04dto.setEstadoProceso("0");
					// PARA ESTADO TRANSACCION
					f04dto.setVLEDTC("A");
					interfazF04dto.setEstadoTransaccion("A");
					// TIPO DE CUENTA
					f04dto.setVLEDTR("V");
					interfazF04dto.setTipoCuenta("V");
					// PRA NUMERO DE BATCH
					f04dto.setVLEDBT(eDBT.toString());
					interfazF04dto.setNumeroBatch(eDBT.toString());
					// PARA TIPO DE DOCUMENTO
					f04dto.setVLDCT(tipoDocumento);
					interfazF04dto.setTipoDocumento(tipoDocumento);
					// PARA E NUMERO DE DIRECCION
					f04dto.setVLAN8(codigoJDE);
					interfazF04dto.setCodigoProveedorJDE(codigoJDE);
					// PARA AÑO DE FACTURA CON FORMATO CENTURY CTRY
					f04dto.setVLCTRY(emisionCtryStr);
					interfazF04dto.setSigloFechaActual(emisionCtryStr);
					// PARA COMPAÑIA
					f04dto.setVLCO("1");
					interfazF04dto.setCompania("1");
					// NUMERO DE BATCH DE TRANSACCION
					f04dto.setVLICU(eDBT.toString());
					interfazF04dto.setNumeroBatchTransaccion(eDBT.toString());
					// TIPO DE BATCH
					f04dto.setVLICUT("V");
					interfazF04dto.setTipoBatch("V");
					// FECHA DE BATCH CON FORMATO DDMMAA
					f04dto.setVLDICJ(dICJ.toString());
					interfazF04dto.setFechaBatch(dICJ.toString());

					// PARA TOTAL DE LA FACTURA
					f04dto.setVLSTAM(signo + "00000000000.00");
					// The header amount is always zero with only the sign set; the amounts travel
					// in VLATXA on each line.
					interfazF04dto.setImportePagable(signo + "00000000000.00");

					// PARA INDICADORES DE tipo de moneda
					f04dto.setVLCRRM("D");
					interfazF04dto.setTipoMoneda("D");

					// The ICA name is copied as is; a null value is passed through unchanged.
					f04dto.setVLGLC(documentoDTO.getNombreIca());
					interfazF04dto.setIca(documentoDTO.getNombreIca());

					// PARA TIPO DE CUENTA DE PLAN
					f04dto.setVLAM("2");
					interfazF04dto.setTipoCuentaPlan("2");

					// PARA CENTRO DE COSTO
					f04dto.setVLMCU("100");
					interfazF04dto.setUnidadNegocio("100");

					// PTC
					f04dto.setVLPTC("H");
					interfazF04dto.setPlazoPago("H");

					// PARA NUMERO DE FACTURA
					f04dto.setVLVINV(vINV.toString());
					interfazF04dto.setNumeroFactura(vINV.toString());

					// NUMERO DE LA ORDEN DE COMPRA
					f04dto.setVLPO(numDoc7);
					// The shortened document number (numDoc7) fills the purchase-order field, with
					// "OP" as its type.
					interfazF04dto.setOrdenCompra(numDoc7);
					// CODIGO TIPO DE DOCUMENTO
					f04dto.setVLPDCT("OP");
					interfazF04dto.setTipoOrdenCompra("OP");

					// PARA MES DE FACTURA
					f04dto.setVLDIM(emisionMonthStr);
					interfazF04dto.setMesFechaNotaIngreso(emisionMonthStr);

					// PARA DIA DE FACTURA
					f04dto.setVLDID(emisionDayStr);
					interfazF04dto.setDiaFechaNotaIngreso(emisionDayStr);

					// PARA AÑO DE FACTURA
					f04dto.setVLDIY(emisionYearStr);
					interfazF04dto.setAnioFechaNotaIngreso(emisionYearStr);
					
					// PARA SIGLO DE FACTURA
					f04dto.setVLDIÑ(emisionCtryStr);
					interfazF04dto.setSigloFechaNotaIngreso(emisionCtryStr);
					
					// PARA MES DE FACTURA
					f04dto.setVLDGM(emisionMonthStr);
					interfazF04dto.setMesFechaFactura(emisionMonthStr);

					// PARA DIA DE FACTURA
					f04dto.setVLDGD(emisionDayStr);
					interfazF04dto.setDiaFechaFactura(emisionDayStr);

					// PARA AÑO DE FACTURA
					f04dto.setVLDGY(emisionYearStr);
					interfazF04dto.setAnioFechaFactura(emisionYearStr);
					
					// PARA SIGLO DE FACTURA
					f04dto.setVLDGÑ(emisionCtryStr);
					interfazF04dto.setSigloFechaFactura(emisionCtryStr);

					f04dto.setVL176(" '");
					// F04 numbering restarts at 1 independently of the F09 lines, giving at most
					// two lines: one for taxed and one for untaxed amounts.
					numeroLinea = 0;
					// Documents other than purchase liquidations build F04 amounts from the IVA
					// groups of the details.
					if (!documentoDTO.getCodigoTipoDocumento().equals(FacturacionConstantes.CODIGO_TIPODOC_LIQUIDACION_COMPRA)) {
						if (!detallesAplicanIVA.isEmpty()) {
							numeroLinea++;
							F04DTO f04dtoIVA = (F04DTO) f04dto.clone();
							InterfazCuentaPorPagar interfazF04dtoIVA = (InterfazCuentaPorPagar) interfazF04dto.clone();
							f04dtoIVA.setVLEDLN(numeroLinea.toString());
							interfazF04dtoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoIVA.setVLSFX(numeroLinea.toString());
							interfazF04dtoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoIVA.setVLURC1("S");
							interfazF04dtoIVA.setCodigoUsuario("S");
							// The commission share is added and the discount share subtracted once
							// per detail in the group, so a group of 2 details with values 10.0
							// and 5.0 and shares 2.0 and 1.0 totals 17.0.
							Double total = 0d;

							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total -= valorDescuentoF04F03;
							}

							total = Util.roundDoubleMath(total, 2);
							// PARA TOTAL DE IMPORTE IMPONIBLE DEL
							// RENGLON
							f04dtoIVA.setVLATXA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF04dtoIVA.setValorImporteImponible(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoIVA);
							interfaF04CXP.add(interfazF04dtoIVA);
						}

						// Same rule for the untaxed group, marked "N"; this line is number 2 only
						// when a taxed line was written first.
						if (!detallesNoAplicanIVA.isEmpty()) {
							numeroLinea++;
							F04DTO f04dtoNoIVA = (F04DTO) f04dto.clone();
							InterfazCuentaPorPagar interfazF04dtoNoIVA = (InterfazCuentaPorPagar) interfazF04dto.clone();
							f04dtoNoIVA.setVLEDLN(numeroLinea.toString());
							interfazF04dtoNoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoNoIVA.setVLSFX(numeroLinea.toString());
							interfazF04dtoNoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoNoIVA.setVLURC1("N");
							interfazF04dtoNoIVA.setCodigoUsuario("N");

							Double total = 0d;
							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesNoAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total -= valorDescuentoF04F03;
							}
							LOG.info("AÑADIENDO A TOTALE: {}", total);
							total = Util.roundDoubleMath(total, 2);
							// PARA TOTAL DE IMPORTE IMPONIBLE DEL
							// RENGLON
							f04dtoNoIVA.setVLATXA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF04dtoNoIVA.setValorImporteImponible(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));

							f04CXP.add(f04dtoNoIVA);
							interfaF04CXP.add(interfazF04dtoNoIVA);
							LOG.info("AÑADIENDO A COLEC F04");
						}
					} else {

						// BASE + IVA
						if (documentoDTO.getSubTotalIVA() > 0) {
							// Purchase liquidations skip the details and use the document's taxed
							// subtotal and non-taxable base directly, without commission or
							// discount; each is written only when greater than zero.
							numeroLinea++;
							F04DTO f04dtoIVA = (F04DTO) f04dto.clone();
							InterfazCuentaPorPagar interfazF04dtoIVA = (InterfazCuentaPorPagar) interfazF04dto.clone();
							f04dtoIVA.setVLEDLN(numeroLinea.toString());
							interfazF04dtoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoIVA.setVLSFX(numeroLinea.toString());
							interfazF04dtoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoIVA.setVLURC1("S");
							interfazF04dtoIVA.setCodigoUsuario("S");
							Double total = Util.roundDoubleMath(documentoDTO.getSubTotalIVA(), 2);
							// PARA TOTAL DE IMPORTE IMPONIBLE DEL
							// RENGLON
							f04dtoIVA.setVLATXA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF04dtoIVA.setValorImporteImponible(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoIVA);
							interfaF04CXP.add(interfazF04dtoIVA);
						}
						// BASE 0//
						if (documentoDTO.getBaseNoObjetoIVA() > 0) {
							// Untaxed purchase-liquidation line, numbered after the taxed line
							// when one was written.
							numeroLinea++;
							F04DTO f04dtoNoIVA = (F04DTO) f04dto.clone();
							InterfazCuentaPorPagar interfazF04dtoNoIVA = (InterfazCuentaPorPagar) interfazF04dto.clone();
							f04dtoNoIVA.setVLEDLN(numeroLinea.toString());
							interfazF04dtoNoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoNoIVA.setVLSFX(numeroLinea.toString());
							interfazF04dtoNoIVA.setNumeroLinea(numeroLinea.toString());
							f04dtoNoIVA.setVLURC1("N");
							interfazF04dtoNoIVA.setCodigoUsuario("N");
							Double total = Util.roundDoubleMath(documentoDTO.getBaseNoObjetoIVA(), 2);
							// PARA TOTAL DE IMPORTE IMPONIBLE DEL
							// RENGLON
							f04dtoNoIVA.setVLATXA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF04dtoNoIVA.setValorImporteImponible(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoNoIVA);
							interfaF04CXP.add(interfazF04dtoNoIVA);
							LOG.info("AÑADIENDO A COLEC F04");
						}
					}
					// The document joins the CPP email list only after all its lines are built, so
					// a failure while building them leaves it out of both emails.
					documentosCPP.add(documentoDTO);
				} else {
					if ("CPC".equals(documentoDTO.getTipoCuenta())) {
						// Unlike CPP, the document joins the CPC email list before its lines are
						// built, so the error email can include a document that failed part way.
						documentosCPC.add(documentoDTO);
						f09dto.setVNEDER("B");
						interfazF09dto.setIndicadorTransaccion("B");

						f09dto.setVNEDTR("I");
						interfazF09dto.setTipoCuenta("I");

						// CPC records carry the shortened document number where CPP records carry
						// the fixed 00000000.
						f09dto.setVNDOC(numDoc7);
						interfazF09dto.setNumeroDocumentoOriginal(numDoc7);

						f09dto.setVNICUT("IB");
						interfazF09dto.setTipoBatch("IB");

						// For CPC only credit notes flip the F09 sign to "+"; purchase
						// liquidations keep "-".
						String signo = "-";
						if (documentoDTO.getCodigoTipoDocumento().equals(codigoTipoDocNC)) {
							signo = "+";
						}

						Integer numeroLinea = 0;
						Set<String> centroCostoCuentasLlaves = mapCentrosCostoCuenta.keySet();
						// Same per-key line building as the CPP loop, without the
						// purchase-liquidation override of the descriptions.
						for (String codigoCentroCostoCuenta : centroCostoCuentasLlaves) {
							final String codigoCentroCosto = new Scanner(codigoCentroCostoCuenta).useDelimiter("\\.").next();
							final String cuenta = codigoCentroCostoCuenta.substring(codigoCentroCosto.length() + 1);
							if (!mapCentrosCosto.containsKey(codigoCentroCosto)) {
								CentroCostoDTO centroCostoDTO = new CentroCostoDTO();
								centroCostoDTO.getId().setCodigoCentroCosto(codigoCentroCosto);
								try {
									SearchResultDTO<CentroCostoDTO> centroCostoDTOResult = JDEFactory.getJDEService()
											.transObtenerCentroCostoByObject(centroCostoDTO);
									if (centroCostoDTOResult.getResults().isEmpty()) {
										novedad += "," + codigoCentroCosto;
									} else {
										mapCentrosCosto.put(codigoCentroCosto, codigoCentroCosto);
									}

								} catch (Exception e) {
									LOG.error("Error: recorre centro de costos", e);
								}
							}

							Collection<DetalleDocumentoDTO> detallesCentroCosto = CollectionUtils.select(detalles, new Predicate() {

								public boolean evaluate(Object arg0) {
									DetalleDocumentoDTO detalle = ((DetalleDocumentoDTO) arg0);
									String cuentaComparacion = detalle.getCuentaVenta();
									if (codigoTipoDocNC.equals(codigoTipoDocumento) && detalle.getCuentaDevolucion() != null
											&& !"0".equals(detalle.getCuentaDevolucion())) {
										cuentaComparacion = detalle.getCuentaDevolucion();
									}
									return detalle.getCodigoCentroCosto().equals(codigoCentroCosto) && cuentaComparacion.equals(cuenta);
								}
							});
							numeroLinea++;
							F09DTO f09dtoPorCentro = (F09DTO) f09dto.clone();
							InterfazBase interfazF09dtoPorCentro = (InterfazBase) interfazF09dto.clone();
							f09dtoPorCentro.setVNEDLN(numeroLinea.toString());
							interfazF09dtoPorCentro.setNumeroLinea(numeroLinea.toString());
							DetalleDocumentoDTO detalle = detallesCentroCosto.iterator().next();

							// AQUI OBTENGO EL CONCEPTO Y SUS CODIGO DE LAYER Y
							// SUBLAYER PARA GUARDAR EN LOS CAMPOS VNSBL Y VNSBLT
							ConceptoFacturacionDTO conceptoFacturacionDTO = detalle.getConcepto();
							if (conceptoFacturacionDTO.getLayerVenta() != null && !conceptoFacturacionDTO.getLayerVenta().equals("")) {
								f09dtoPorCentro.setVNSBL(conceptoFacturacionDTO.getLayerVenta());
								interfazF09dtoPorCentro.setCuentaAuxiliar(conceptoFacturacionDTO.getLayerVenta());
							}
							if (conceptoFacturacionDTO.getSubLayerVenta() != null && !conceptoFacturacionDTO.getSubLayerVenta().equals("")) {
								f09dtoPorCentro.setVNSBLT(conceptoFacturacionDTO.getSubLayerVenta());
								interfazF09dtoPorCentro.setAuxiliarLibroDirecciones(conceptoFacturacionDTO.getSubLayerVenta());
							}

							// PARA NUMERO DE CUENTA
							String numeroCuenta = cuenta.replace("-", "   .");
							f09dtoPorCentro.setVNANI(codigoCentroCosto + "." + numeroCuenta + "     ");
							interfazF09dtoPorCentro.setNumeroCuenta(codigoCentroCosto + "." + numeroCuenta + "     ");

							String descripcion = detalle.getDescripcionConcepto();
							if (detalle.getCodigoArticuloInterno() != null || detalle.getCodigoArticuloExterno() != null) {
								descripcion = detalle.getDescripcionArticulo();
							}

							if (descripcion != null && descripcion.length() > 30) {
								descripcion = descripcion.substring(0, 30);
							}
							// PARA DESCRIPCION DE LA CUENTA
							f09dtoPorCentro.setVNEXA(descripcion);
							interfazF09dtoPorCentro.setDescripcion(descripcion);

							// PARA INGRESO DEL CENTRO DE COSTO
							f09dtoPorCentro.setVNMCU(codigoCentroCosto);
							interfazF09dtoPorCentro.setUnidadNegocio(codigoCentroCosto);

							// Per-key total with commission and discount shares, rounded to two
							// decimals and formatted as on the CPP side.
							Double total = mapCentrosCostoCuenta.get(codigoCentroCostoCuenta);

							total += valorComisionF09;
							total -= valorDescuentoF09;
							total = Util.roundDoubleMath(total, 2);
							// PARA TOTAL DE LA FACTURA
							f09dtoPorCentro.setVNAA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF09dtoPorCentro.setValorFactura(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));

							// PARA SECUENCIA DE CUENTAS
							f09dtoPorCentro.setVNSFX(numeroLinea.toString());
							interfazF09dtoPorCentro.setLineaPago(numeroLinea.toString());

							// F09 lines of CPC documents go to their own collection so they are
							// sent with the F03 lines, not with F04.
							f09CXC.add(f09dtoPorCentro);
							interfazf09CXC.add(interfazF09dtoPorCentro);
						}
						// F03 template shared by this document's F03 lines; it mirrors the F04
						// template but uses the CPC account type and batch type.
						F03DTO f03dto = new F03DTO();
						InterfazCuentaPorCobrar interfazF03dto = new InterfazCuentaPorCobrar();

						f03dto.setVJINDI("'1");
						interfazF03dto.setAlias("'1");
						// PARA ID DE USUARIO
						f03dto.setVJEDUS("JDE");
						interfazF03dto.setIdUsuario("JDE");
						// PARA EL NUMERO DE TRANSACCION
						f03dto.setVJEDTN(eDTN.toString());
						interfazF03dto.setNumeroTransaccion(eDTN.toString());
						// PARA TIPO DE DOCUENTO
						f03dto.setVJEDCT(tipoDocumento);
						interfazF03dto.setTipoDocumento(tipoDocumento);
						// ESTADO DE PROCESO
						f03dto.setVJEDSP("0");
						interfazF03dto.setEstadoProceso("0");
						// PARA ESTADO TRANSACCION
						f03dto.setVJEDTC("A");
						interfazF03dto.setEstadoTransaccion("A");
						// TIPO DE CUENTA
						f03dto.setVJEDTR("I");
						interfazF03dto.setTipoCuenta("I");
						// PRA NUMERO DE BATCH
						f03dto.setVJEDBT(eDBT.toString());
						interfazF03dto.setNumeroBatch(eDBT.toString());

						// INGRESO DE DOCUMENTO ESTE ES EL ULTIMO DIGITO IMPORTANTES DE LA FACT

						f03dto.setVJDOC(ultimoDig + numDoc7);
						// Original document = emission-point digits followed by numDoc7; "02" and
						// "123456" give 02123456.
						interfazF03dto.setNumeroDocumentoOriginal(ultimoDig + numDoc7);

						// PARA TIPO DE DOCUMENTO
						f03dto.setVJDCT(tipoDocumento);
						interfazF03dto.setTipoDocumento(tipoDocumento);
						// PARA E NUMERO DE DIRECCION
						f03dto.setVJAN8(codigoJDE);
						interfazF03dto.setCodigoProveedorJDE(codigoJDE);
						// PARA PERIDO FINANCIERO JULIANO:{GJ} 6 carc
						f03dto.setVJDGJ("000000");
						interfazF03dto.setFechaPeriodoFinanciero("000000");
						// TIPO DE BATCH VA IB
						f03dto.setVJICUT("IB");
						interfazF03dto.setTipoBatch("IB");
						// PARA NUMERO DE BATCH DE TRANSACCION
						f03dto.setVJICU(eDBT.toString());
						interfazF03dto.setNumeroBatchTransaccion(eDBT.toString());
						// FECHA DE BATCH CON FORMATO DDMMAA
						f03dto.setVJDICJ(dICJ.toString());
						interfazF03dto.setFechaBatch(dICJ.toString());
						// PARA COMPAÑIA SRIEMPRE VA 1
						f03dto.setVJCO("1");
						interfazF03dto.setCompania("1");

						f03dto.setVJGLC(documentoDTO.getNombreIca());
						interfazF03dto.setIca(documentoDTO.getNombreIca());
						// PARA INDICADOR DE TIPO DE MONEDA
						f03dto.setVJCRRM("D");
						interfazF03dto.setTipoMoneda("D");
						// PARA TIOP DE CUENTA PLAN: SIEMPRE VA 2
						f03dto.setVJAM("2");
						interfazF03dto.setTipoCuentaPlan("2");
						// PARA CENTO DE COSTO: SIEMPRE VA 100
						f03dto.setVJMCU("100");
						interfazF03dto.setUnidadNegocio("100");
						// PARA PTC: SIEMPRE VA H
						f03dto.setVJPTC("H");
						interfazF03dto.setPlazoPago("H");

						// PARA NUMERO DE FACTURA
						f03dto.setVJVINV(vINV.toString());
						interfazF03dto.setNumeroFactura(vINV.toString());

						// PARA MES DE FACTURA
						f03dto.setVJDIM(emisionMonthStr);
						interfazF03dto.setMesFechaNotaIngreso(emisionMonthStr);

						// PARA DIA DE FACTURA
						f03dto.setVJDID(emisionDayStr);
						interfazF03dto.setDiaFechaNotaIngreso(emisionDayStr);

						// PARA AÑO DE FACTURA
						f03dto.setVJDIY(emisionYearStr);
						interfazF03dto.setAnioFechaNotaIngreso(emisionYearStr);
						
						// PARA SIGLO DE FACTURA
						f03dto.setVJDIÑ(emisionCtryStr);
						interfazF03dto.setSigloFechaNotaIngreso(emisionCtryStr);
						
						// PARA MES DE FACTURA
						f03dto.setVJDDM(emisionMonthStr);
						interfazF03dto.setMesFechaFactura(emisionMonthStr);

						// PARA DIA DE FACTURA
						f03dto.setVJDDD(emisionDayStr);
						interfazF03dto.setDiaFechaFactura(emisionDayStr);

						// PARA AÑO DE FACTURA
						f03dto.setVJDDY(emisionYearStr);
						interfazF03dto.setAnioFechaFactura(emisionYearStr);
						
						// PARA SIGLO DE FACTURA
						f03dto.setVJDDÑ(emisionCtryStr);
						interfazF03dto.setSigloFechaFactura(emisionCtryStr);

						// PARA MOSTRAR CODIGO DE BARRAS
						f03dto.setVJERDJ(" '");

						// F03 numbering restarts at 1, separate from the F09 lines of the same
						// document.
						numeroLinea = 0;
						// las lineas F03 llevan el signo contrario a las F09
						if ("-".equals(signo)) {
							// An invoice therefore gets "-" on its F09 lines and "+" on its F03
							// lines, and a credit note the reverse.
							signo = "+";
						} else {
							signo = "-";
						}
						// Taxed F03 line marked "S"; its amount adds the per-detail commission
						// share and subtracts the discount share for each detail, as the F04 lines
						// do.
						if (!detallesAplicanIVA.isEmpty()) {
							numeroLinea++;
							F03DTO f03dtoIVA = (F03DTO) f03dto.clone();
							InterfazCuentaPorCobrar interfazF03dtoIVA = (InterfazCuentaPorCobrar) interfazF03dto.clone();
							f03dtoIVA.setVJEDLN(numeroLinea.toString());
							interfazF03dtoIVA.setNumeroLinea(numeroLinea.toString());
							f03dtoIVA.setVJSFX(numeroLinea.toString());
							interfazF03dtoIVA.setNumeroLinea(numeroLinea.toString());
							f03dtoIVA.setVJURC1("S");
							interfazF03dtoIVA.setCodigoUsuario("S");
							Double total = 0d;

							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total -= valorDescuentoF04F03;
							}
							total = Util.roundDoubleMath(total, 2);
							// PARA TOTAL DE IMPORTE IMPONIBLE DEL RENGLON
							f03dtoIVA.setVJATXA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF03dtoIVA.setValorImporte(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f03CXC.add(f03dtoIVA);
							interfazF03CXC.add(interfazF03dtoIVA);

						}

						// Untaxed F03 line marked "N"; purchase liquidations get no special
						// handling on the CPC side.
						if (!detallesNoAplicanIVA.isEmpty()) {
							numeroLinea++;
							F03DTO f03dtoNoIVA = (F03DTO) f03dto.clone();
							InterfazCuentaPorCobrar interfazF03dtoNoIVA = (InterfazCuentaPorCobrar) interfazF03dto.clone();
							f03dtoNoIVA.setVJEDLN(numeroLinea.toString());
							interfazF03dtoNoIVA.setNumeroLinea(numeroLinea.toString());
							f03dtoNoIVA.setVJSFX(numeroLinea.toString());
							interfazF03dtoNoIVA.setNumeroLinea(numeroLinea.toString());
							f03dtoNoIVA.setVJURC1("N");
							interfazF03dtoNoIVA.setCodigoUsuario("N");

							Double total = 0d;
							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesNoAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total -= valorDescuentoF04F03;
							}
							total = Util.roundDoubleMath(total, 2);
							f03dtoNoIVA.setVJATXA(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							interfazF03dtoNoIVA.setValorImporte(signo
									+ StringUtils.leftPad(StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));

							f03CXC.add(f03dtoNoIVA);
							interfazF03CXC.add(interfazF03dtoNoIVA);
						}
					}
				}
				// Every document is registered with this call's batch number, whatever its account
				// type and even when it produced no lines.
				DocumentoInterfazDTO documentoInterfazDTO = new DocumentoInterfazDTO();
				documentoInterfazDTO.getId().setCodigoCompania(codigoCompania);
				documentoInterfazDTO.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
				documentoInterfazDTO.setEstado("ACT");
				documentoInterfazDTO.setUserId(usuario.getUserId());
				documentoInterfazDTO.setNumeroBatch(numeroBatch);

				facturacionG.registrarDocumentoInterfaz(documentoInterfazDTO);

				LOG.info("novedad: {}", novedad);
				// A novedad of ",C7,C9" becomes the configured novelty message followed by C7,C9;
				// with no missing centres the field is set to an empty string.
				documentoDTO.setNpNumeroAutorizacion((("").equals(novedad) ? ""
						: FacturacionMessages.getString("ec.com.smx.facturacion.cierre.novedad") + novedad.substring(1)));
				documentoDTO.setUserId(usuario.getUserId());
				documentosProcesados.add(documentoDTO);
			}
			// Documents are marked as sent in one call after the loop and before the records are
			// handed to the interface gestor, so a transfer failure happens after the state
			// change.
			facturacionG.actualizarEstadoDocumentos(documentosProcesados,
					Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.enviado")));

			// Both parameters must exist and hold numeric values, since their values are parsed
			// with Long.valueOf when a pair of collections is sent.
			ParametroDTO servidorFTPOrigen = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.interfaz.jde.servidor.origen"));
			ParametroDTO servidorFTPDestino = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.interfaz.jde.servidor.destino"));

			// se forma la clase para el proceso de los archivos

			if (!interfazF09CXP.isEmpty() && !interfaF04CXP.isEmpty()) {
				// Each pair is sent only when both of its collections are non-empty, so a group
				// with F09 lines but no header lines, or the reverse, is not sent.
				interfazGestor.procesoCierreDocumentos(interfazF09CXP, interfaF04CXP, Long.valueOf(servidorFTPDestino.getValorParametro()),
						Long.valueOf(servidorFTPOrigen.getValorParametro()));
			}

			if (!interfazf09CXC.isEmpty() && !interfazF03CXC.isEmpty()) {
				interfazGestor.procesoCierreDocumentos(interfazf09CXC, interfazF03CXC, Long.valueOf(servidorFTPDestino.getValorParametro()),
						Long.valueOf(servidorFTPOrigen.getValorParametro()));
			}
			// Email failures here are logged and swallowed, so the method still returns normally
			// after the documents were registered and sent.
			try {
				LOG.info("documentosCPP  {}", documentosCPP.size());
				if (!documentosCPP.isEmpty()) {
					// The "mensaje" text names the account type and the user; the CPC block below
					// overwrites it before its own transform.
					parametros.put(
							"mensaje",
							FacturacionMessages.getString("ec.com.smx.facturacion.cierre.exito.cerrarDocumentos", FacturacionMessages
									.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXPagar"), usuario.getUserCompleteName()));
					// Builds an XML list of the documents, renders it to HTML with the event's
					// plantilla and mails it to the receivers, with the user's own address passed
					// as the second address list.
					String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPP, CorporativoUtil.getCurrentDate());
					String contenidoXSL = new String(eventoEmailDTO.getPlantillaEvento());
					docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
					docXSL = TransformerUtil.stringToXML(contenidoXSL);
					Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
					String contenidoHTML = TransformerUtil.xmlToString(result);
					LOG.info("enviando mail a cpp: {}, {}", receptorcpp[0], usuario.getUserEmail());
					FacturacionUtil.enviarEmail(receptorcpp, new String[] { usuario.getUserEmail() }, eventoEmailDTO.getAsuntoEvento(),
							contenidoHTML, eventoEmailDTO, true);
				}

				LOG.info("documentosCPC  {}", documentosCPC.size());
				if (!documentosCPC.isEmpty()) {
					parametros.put(
							"mensaje",
							FacturacionMessages.getString("ec.com.smx.facturacion.cierre.exito.cerrarDocumentos", FacturacionMessages
									.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXCobrar"), usuario.getUserCompleteName()));
					String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPC, CorporativoUtil.getCurrentDate());
					String contenidoXSL = new String(eventoEmailDTO.getPlantillaEvento());
					docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
					docXSL = TransformerUtil.stringToXML(contenidoXSL);
					Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
					String contenidoHTML = TransformerUtil.xmlToString(result);
					LOG.info("enviando mail a cpc: {}, {}", receptorcpc[0], usuario.getUserEmail());
					FacturacionUtil.enviarEmail(receptorcpc, new String[] { usuario.getUserEmail() }, eventoEmailDTO.getAsuntoEvento(),
							contenidoHTML, eventoEmailDTO, true);
				}
			} catch (Exception e) {
				LOG.error("Error: ", e);
			}

		} catch (Exception e) {
			// The failure path rebuilds the emails from whatever documents were collected before
			// the error, with the exception message as "mensaje".
			LOG.error("Error: ", e);
			try {
				parametros.put("mensaje", e.getMessage());
				try {
					if (!documentosCPP.isEmpty()) {

						String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPP, CorporativoUtil.getCurrentDate());
						// Unlike the success path, the error emails take their XSL from the
						// configured template path instead of the event's plantilla.
						String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages
								.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
						docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
						docXSL = TransformerUtil.stringToXML(contenidoXSL);
						Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
						String contenidoHTML = TransformerUtil.xmlToString(result);

						FacturacionUtil.enviarEmail(receptorcpp, new String[] { usuario.getUserEmail() }, eventoEmailDTO.getAsuntoEvento(),
								contenidoHTML, eventoEmailDTO, true);
					}

					if (!documentosCPC.isEmpty()) {
						String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPC, CorporativoUtil.getCurrentDate());
						String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages
								.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
						docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
						docXSL = TransformerUtil.stringToXML(contenidoXSL);
						Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
						String contenidoHTML = TransformerUtil.xmlToString(result);
						FacturacionUtil.enviarEmail(receptorcpc, new String[] { usuario.getUserEmail() }, eventoEmailDTO.getAsuntoEvento(),
								contenidoHTML, eventoEmailDTO, true);
					}

				} catch (Exception ex) {
					// Errors while sending the failure emails are only logged so they cannot hide
					// the original exception thrown below.
					LOG.error("Error: ", ex);
				}
			} catch (Exception ex) {
				LOG.error("Error: ", ex);
			}
			// The original exception is always rethrown wrapped, after the error emails were
			// attempted.
			throw new FacturacionException(e);
		}

	}
}
