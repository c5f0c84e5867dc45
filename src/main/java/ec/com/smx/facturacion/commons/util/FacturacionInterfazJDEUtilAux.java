/*
 * Turns a batch of billing documents into fixed-layout interface records and delivers them as flat
 * files. For each document, generarArchivosMetodoAntiguo builds one F09 line per
 * cost-center/account pair. Payable documents also get F04 summary lines and receivable documents
 * get F03 lines, split by whether the details carry IVA. It registers each document in the
 * interface table and marks the batch as sent. It then writes the records into a timestamped
 * backup folder through generarArchivoPlano, appends them to cumulative files, optionally
 * exchanges those files over FTP, and emails a summary per account type. On failure it restores
 * the remote backups, emails an error report and rethrows.
 */
package ec.com.smx.facturacion.commons.util;

import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utils.ftp.FtpManager;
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
import ec.com.smx.generadorexportacion.dto.EnvioDTO;
import ec.com.smx.generadorexportacion.dto.id.FormatoID;
import ec.com.smx.generadorexportacion.exception.GeneradorExportacionException;
import ec.com.smx.generadorexportacion.listener.GeneracionExportacionListener;
import ec.com.smx.generadorexportacion.util.GeneradorExportacionService;
import ec.com.smx.jde.facturacion.commons.factory.JDEFactory;
import ec.com.smx.jde.facturacion.dto.CentroCostoDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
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
 * Reached through getInstancia; it declares no instance fields, so every working collection lives
 * inside a single call of generarArchivosMetodoAntiguo.
 */
@SuppressWarnings("rawtypes")
public class FacturacionInterfazJDEUtilAux implements Serializable{

	/**
	 * Shared class logger; record details, cost-center keys and per-step progress of a run are
	 * written at info level.
	 */
	private static final Logger LOG = LogFacturacion.getLog();

	/**
	 * Instancia de clase FacturacionInterfazJDEUtilAux
	 */
	private static final FacturacionInterfazJDEUtilAux INSTANCIA = new FacturacionInterfazJDEUtilAux();

	/**
	 * Obtiene la instacia estatica de esta clase
	 * 
	 * @return una instancia de FacturacionInterfazJDEUtilAux
	 */
	public static FacturacionInterfazJDEUtilAux getInstancia() {
		// The instance is created eagerly when the class loads, so every caller gets the same
		// object.
		return INSTANCIA;
	}


	/**
	 * Requires each document to have a non-null JDE code, emission date and detail collection, and
	 * a number long enough for the fixed-position cuts below. Every document is turned into
	 * records and marked as sent before any file is written. Any failure in that part becomes a
	 * FacturacionException, after an attempt to push the remote backups back and to email an error
	 * report. Email failures in the success path are only logged.
	 */
	public void generarArchivosMetodoAntiguo(final List<DocumentoDTO> documentos, final Integer codigoCompania,
			final UserDto usuario, final FacturacionG facturacionG, final AdministradorG administradorG)
			throws FacturacionException {
		Document docXML = null;
		Document docXSL = null;
		EventoDTO eventoEmailDTO = null;
		String[] receptorcpp = null;
		String[] receptorcpc = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		File f04FACZ1 = null;
		File f03FACZ1 = null;
		String pathBck = null;
		// File names and the credit-note and purchase-liquidation type codes come from the message
		// bundle, so changing them there changes both the output names and the sign rules below.
		String f04FileName = FacturacionMessages.getString("ec.com.smx.facturacion.F04FACZ1E");
		String f03FileName = FacturacionMessages.getString("ec.com.smx.facturacion.F03BFACZ1E");
		String codigoTipoDocNC = FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito");
		String codigoTipoDocLC = FacturacionMessages.getString("codigo.tipo.documentosmx.liquidacionCompra");

		FtpManager ftpManager = null;
		// Parameters handed to the XSL transform of every email: "mensajeAdicional" is set once,
		// while "mensaje" is overwritten before each mail.
		HashMap<String, String> parametros = new HashMap<>();

		parametros.put("mensajeAdicional",
				FacturacionMessages.getString("ec.com.smx.facturacion.cierre.exito.documentos"));
		// The CPC and CPP lists feed the two summary emails; documentosProcesados feeds the single
		// state update after the loop.
		Collection<DocumentoDTO> documentosCPC = new ArrayList<>();
		Collection<DocumentoDTO> documentosCPP = new ArrayList<>();
		Collection<DocumentoDTO> documentosProcesados = new ArrayList<>();
		try {
			Calendar c = Calendar.getInstance();
			
			// The format uses the default locale, so the decimal separator may be a comma; every
			// amount is later passed through replaceChars to force a dot. It keeps two decimals
			// and no grouping, e.g. 1234.5 becomes "1234.50".
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setGroupingUsed(false);
			// Taken once, so the backup folder name reflects when the run started, not when the
			// files are written.
			Date fechaProceso = new Date();
			
			// A configured parameter holds a comma-separated recipient list; without it, the
			// payable summary goes to the current user's address only.
			ParametroDTO receptordtocpp = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenvio"));

			if (receptordtocpp != null) {
				receptorcpp = receptordtocpp.getValorParametro().split(",");
			} else {
				receptorcpp = new String[] { usuario.getUserEmail() };
			}

			ParametroDTO receptordtocpc = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.cuentadeenviocpc"));

			if (receptordtocpc != null) {
				receptorcpc = receptordtocpc.getValorParametro().split(",");
				LOG.info("si tiene mail en parametros: {}", receptorcpc[0]);
			} else {
				receptorcpc = new String[] { usuario.getUserEmail() };
				LOG.info("no encontro mail: {}", receptorcpc[0]);
			}

			// This event supplies the subject and, on success, the XSL template of the emails; the
			// error path reuses its subject but loads its XSL from a configured path.
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(
					FacturacionMessages.getString("ec.com.smx.facturacion.evento.cierre"),
					FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"),
					String.valueOf(codigoCompania));

			// Continues the day's closing sequence: a null result starts at 0, otherwise the next
			// number is used, e.g. a last value of 4 gives 5. The same number goes into every
			// batch id and interface record of this call.
			Integer numeroBatch = facturacionG.obtenerNumeroCierreDia();
			if (numeroBatch == null) {
				numeroBatch = 0;
			} else {
				numeroBatch++;
			}
			// F04 and F03 collect the per-document summary lines; the two F09 lists keep payable
			// and receivable detail lines apart, because they end up in different files.
			Collection<F04DTO> f04CXP = new ArrayList<>();
			Collection<F03DTO> f03CXC = new ArrayList<>();

			Collection<F09DTO> f09CXP = new ArrayList<>();
			Collection<F09DTO> f09CXC = new ArrayList<>();
			// Caches cost centers already confirmed to exist, across all documents of the call, so
			// each one found is looked up only once. Centers not found are not cached and are
			// queried again for every document that uses them.
			Map<String, String> mapCentrosCosto = new HashMap<>();
			F09DTO f09dto;
			F04DTO f04dto;
			F03DTO f03dto;
			Collection<DetalleDocumentoDTO> detalles;
			for (DocumentoDTO documentoDTO : documentos) {
				// Accumulates cost centers that were not found, each preceded by a comma, e.g.
				// ",10,20"; the leading comma is removed when the message is built after the
				// record generation.
				String novedad = "";
				String codigoTipoDocumento = documentoDTO.getCodigoTipoDocumento();
				LOG.info("cerrando documento: " + documentoDTO.getNumeroDocumento());
				String tipoDocumento = documentoDTO.getCodigoTipoDocumentoJDE();
				// Newlines are replaced by spaces so the observation cannot break a fixed-layout
				// record across lines.
				if (documentoDTO.getObservacionAdicional() != null) {
					documentoDTO.setObservacionAdicional(documentoDTO.getObservacionAdicional().replaceAll("\n", " "));
				}
				// Without a type on the document, the type comes from the concept of its first
				// detail; at most two details are fetched because only the first is read. A
				// document with no details falls back to "CR".
				if (tipoDocumento == null) {
					DetalleDocumentoDTO detalleTemplateDTO = new DetalleDocumentoDTO();
					detalleTemplateDTO.getId().setCodigoCompania(documentoDTO.getId().getCodigoCompania());
					detalleTemplateDTO.getId().setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
					detalleTemplateDTO.setConcepto(new ConceptoFacturacionDTO());
					detalleTemplateDTO.setMaxResults(2);
					detalleTemplateDTO.setFirstResult(0);
					Collection<DetalleDocumentoDTO> detalleDocDTOCol = facturacionG
							.obtenerDetDocumentoByObject(detalleTemplateDTO);
					if (detalleDocDTOCol.isEmpty()) {
						tipoDocumento = "CR";
					} else {
						tipoDocumento = detalleDocDTOCol.iterator().next().getConcepto().getCodigoTipoDocumentoJDE();
					}
				}

				// The cuts assume a number shaped like "001-002-000000123". The first three
				// characters give the establishment "001", the text from position 8 gives
				// "000000123", and positions 5 to 7 give "02".
				String codigoEstablecimiento = StringUtils.left(documentoDTO.getNumeroDocumento(), 3);
				String numeroDocumento = StringUtils.substring(documentoDTO.getNumeroDocumento(), 8);
				String numDoc7 = numeroDocumento;
				// When the configured length is "9", the first three digits are dropped, so
				// "000000123" becomes "000123" for the F04 order field and the F03 document field.
				if ("9".equals(FacturacionMessages.getString("ec.com.smx.facturacion.longitud"))) {
					numDoc7 = StringUtils.substring(numeroDocumento, 3);
				}
				String ultimoDig = StringUtils.substring(documentoDTO.getNumeroDocumento(), 5, 7);
				String codigoJDE = documentoDTO.getCodigoJDE().toString();

				// Transaction number: JDE code left-padded to six digits, establishment,
				// sequential number, a space and the type. For example, code 42 with the number
				// above and type "CR" gives "000042001000000123 CR".
				StringBuffer eDTN = new StringBuffer();
				eDTN.append(StringUtils.leftPad(codigoJDE, 6, '0'));
				eDTN.append(codigoEstablecimiento);
				eDTN.append(numeroDocumento);
				eDTN.append(" ");
				eDTN.append(tipoDocumento);

				// The calendar c is reused as scratch for every document's emission date and is
				// reset to the process date after the loop.
				c.setTime(documentoDTO.getFechaEmision());
				Integer emisionYear = c.get(Calendar.YEAR);
				Integer emisionMonth = c.get(Calendar.MONTH) + 1;
				Integer emisionDay = c.get(Calendar.DAY_OF_MONTH);

				// The emission year is split into its last two digits (year field) and its first
				// two digits (century field); month and day are zero-padded to two digits.
				String emisionYearStr = StringUtils.right(emisionYear.toString(), 2);
				String emisionMonthStr = StringUtils.leftPad(emisionMonth.toString(), 2, '0');
				String emisionDayStr = StringUtils.leftPad(emisionDay.toString(), 2, '0');
				String emisionCtryStr = StringUtils.left(emisionYear.toString(), 2);

				// Numero de batch: prefijo fijo + anio + ultimos 3 digitos del dia juliano + secuencia del cierre
				StringBuffer eDBT = new StringBuffer();
				eDBT.append(FacturacionMessages.getString("ec.com.smx.facturacion.numerobatch.fijo69"));
				eDBT.append(String.valueOf(c.get(Calendar.YEAR)).substring(2));

				// Unlike the year part, which comes from the emission date, the day number is
				// taken from the current moment, with the hour fixed at 13 so every run computes
				// it at the same time of day.
				Calendar fecha = Calendar.getInstance();
				fecha.set(Calendar.HOUR_OF_DAY, 13);
				JulianDay diaJuliano = new JulianDay(fecha);
				String diaJ = String.valueOf(diaJuliano.getJDN());
				// The integer part is the text before the decimal point, and its last three digits
				// are appended, e.g. "1234567.5" gives "567". The batch number follows unpadded,
				// so batch 5 adds "5" and batch 12 adds "12".
				String diaJEntero = String.valueOf(diaJuliano.getJDN()).substring(0, diaJ.indexOf("."));
				eDBT.append(diaJEntero.substring(diaJEntero.length() - 3));
				eDBT.append(numeroBatch);

				// Emission date as DDMMYY, e.g. day 5 of month 3 gives "0503" followed by the
				// two-digit year.
				StringBuffer dICJ = new StringBuffer();
				dICJ.append(emisionDayStr);
				dICJ.append(emisionMonthStr);
				dICJ.append(emisionYearStr);

				// Invoice reference is the full document number without dashes, e.g.
				// "001002000000123".
				StringBuffer vINV = new StringBuffer();
				vINV.append(documentoDTO.getNumeroDocumento().replaceAll("-", ""));

				LOG.info("cerrando documento:1 " + documentoDTO.getNumeroDocumento());
				detalles = documentoDTO.getDetalles();
				LOG.info("cerrando documento: det" + detalles.size());
				// This F09 record is a template: the cost-center loops below clone it for each
				// line, so fields set here are shared by all lines of the document unless a clone
				// overrides them.
				f09dto = new F09DTO();
				f09dto.setVNINDI("'2");
				f09dto.setVNEDUS("JDE");
				f09dto.setVNEDTN(eDTN.toString());
				f09dto.setVNEDCT(tipoDocumento);
				f09dto.setVNEDSP("0");
				f09dto.setVNEDTC("A");
				f09dto.setVNEDBT(eDBT.toString());
				f09dto.setVNDCT(tipoDocumento);

				f09dto.setVNDGJ("000000");
				f09dto.setVNICU(eDBT.toString());
				f09dto.setVNDICJ(dICJ.toString());
				f09dto.setVNCO("1");
				f09dto.setVNAM("2");
				f09dto.setVNCTRY(emisionCtryStr);

				f09dto.setVNEXA(documentoDTO.getDescripcion());
				f09dto.setVNR1("00000001");
				f09dto.setVNAN8(codigoJDE);
				f09dto.setVNVINV(vINV.toString());
				f09dto.setVNCRRM("D");
				f09dto.setVNDGM(emisionMonthStr);
				f09dto.setVNDGD(emisionDayStr);
				f09dto.setVNDGY(emisionYearStr);
				f09dto.setVNDGÑ(emisionCtryStr);
				f09dto.setVN186(" '");

				// The observation is set only when present and is trimmed; otherwise the field
				// keeps its default.
				if (documentoDTO.getObservacionAdicional() != null) {
					f09dto.setVNEXR(documentoDTO.getObservacionAdicional().trim());
				}
				// Sums detail totals per "costCenter.account" key; null, zero and negative totals
				// are left out. For example, two details in center 10 on account 4-1 worth 5 and 7
				// give "10.4-1" = 12. Each key becomes one F09 line.
				Map<String, Double> mapCentrosCostoCuenta = new HashMap<>();

				for (DetalleDocumentoDTO detalleDocumentoDTO : detalles) {
					if (detalleDocumentoDTO.getValorTotal() != null && !(detalleDocumentoDTO.getValorTotal() <= 0)) {
						String llave = detalleDocumentoDTO.getCodigoCentroCosto() + "."
								+ detalleDocumentoDTO.getCuentaVenta();
						// For credit notes the return account replaces the sales account when it
						// is set and is not "0". The selection predicates below apply the same
						// rule so they find the details behind each key.
						if (codigoTipoDocNC.equals(documentoDTO.getCodigoTipoDocumento())) {
							if (detalleDocumentoDTO.getCuentaDevolucion() != null
									&& !"0".equals(detalleDocumentoDTO.getCuentaDevolucion())) {
								llave = detalleDocumentoDTO.getCodigoCentroCosto() + "."
										+ detalleDocumentoDTO.getCuentaDevolucion();
							}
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
				}
				LOG.info("cerrando documento: centroc" + mapCentrosCostoCuenta.size());
				Collection<DetalleDocumentoDTO> detallesAplicanIVA = null;
				Collection<DetalleDocumentoDTO> detallesNoAplicanIVA = null;
				// The configuration flag chooses the IVA split: by the object-of-IVA marker ("1"
				// versus "0" or null) or by a non-zero versus zero-or-null IVA percentage. A
				// detail whose marker is any other value falls in neither group and is left out of
				// the F04/F03 lines.
				if ("1".equals(FacturacionMessages.getString("ec.com.smx.facturacion.param.activarobjetoiva"))) {
					detallesAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object elemento) {
							return "1".equals(((DetalleDocumentoDTO) elemento).getObjetoIVA());
						}
					});
					LOG.info("cerrando documento: applican iva" + detallesAplicanIVA.size());
					detallesNoAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object elemento) {
							return "0".equals(((DetalleDocumentoDTO) elemento).getObjetoIVA())
									|| ((DetalleDocumentoDTO) elemento).getObjetoIVA() == null;
						}
					});
				} else {
					detallesAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object elemento) {
							final DetalleDocumentoDTO detalle = (DetalleDocumentoDTO) elemento;
							return detalle.getPorcentajeIVA() != null && !Float.valueOf(0).equals(detalle.getPorcentajeIVA());
						}
					});
					LOG.info("cerrando documento: applican iva" + detallesAplicanIVA.size());
					detallesNoAplicanIVA = CollectionUtils.select(detalles, new Predicate() {
						public boolean evaluate(Object elemento) {
							return Float.valueOf(0).equals(((DetalleDocumentoDTO) elemento).getPorcentajeIVA())
									|| ((DetalleDocumentoDTO) elemento).getPorcentajeIVA() == null;
						}
					});
				}

				LOG.info("cerrando documento: no applican iva" + detallesNoAplicanIVA.size());
				// The commission is spread two ways. Each F09 line gets commission divided by the
				// number of keys. Each detail in the IVA groups gets commission divided by the
				// number of details in both groups. For example, 6 over 2 keys adds 3 per F09
				// line, and 6 over 3 details adds 2 per detail.
				Double valorComisionF09 = 0.0;
				Double valorComisionF04F03 = 0.0;
				if (documentoDTO.getValorComision() != null && documentoDTO.getValorComision() != 0) {
					valorComisionF09 = documentoDTO.getValorComision() / mapCentrosCostoCuenta.size();
					LOG.info("centros de costo :{} , {} ", mapCentrosCostoCuenta.size());
					valorComisionF04F03 = documentoDTO.getValorComision()
							/ (detallesNoAplicanIVA.size() + detallesAplicanIVA.size());
					LOG.info("no aplican iva :{} , {} ", detallesNoAplicanIVA.size());
				}

				LOG.info("valor comision :{} , {} ", valorComisionF09, documentoDTO.getValorComision());
				// The discount is spread the same way as the commission but subtracted: e.g. 4
				// over 2 keys removes 2 from each F09 line.
				Double valorDescuentoF09 = 0.0;
				Double valorDescuentoF04F03 = 0.0;
				if (documentoDTO.getValorDescuento() != null && documentoDTO.getValorDescuento() != 0) {
					valorDescuentoF09 = documentoDTO.getValorDescuento() / mapCentrosCostoCuenta.size();
					LOG.info("centros de costo :{} , {} ", mapCentrosCostoCuenta.size());
					valorDescuentoF04F03 = documentoDTO.getValorDescuento()
							/ (detallesNoAplicanIVA.size() + detallesAplicanIVA.size());
					LOG.info("no aplican iva :{} , {} ", detallesNoAplicanIVA.size());
				}
				// Payable documents produce F09 and F04 lines, receivable ones F09 and F03 lines.
				// Documents of any other account type produce no lines, but they are still
				// registered and marked as sent below.
				if ("CPP".equals(documentoDTO.getTipoCuenta())) {
					f09dto.setVNEDTR("V");
					f09dto.setVNDOC("00000000");
					f09dto.setVNICUT("V");
					// Payable lines are negative except for credit notes and purchase
					// liquidations, which are positive.
					String signo = "-";
					if (documentoDTO.getCodigoTipoDocumento().equals(codigoTipoDocNC)
							|| documentoDTO.getCodigoTipoDocumento().equals(codigoTipoDocLC)) {
						signo = "+";
					}
					// Line numbers restart at 1 for each document. The counter is reset to 0 after
					// the F09 lines so the F04 lines also number from 1.
					Integer numeroLinea = 0;
					Set<String> centroCostoCuentasLlaves = mapCentrosCostoCuenta.keySet();
					for (String codigoCentroCostoCuenta : centroCostoCuentasLlaves) {
						LOG.info("centros de costo {}", centroCostoCuentasLlaves);
						// The key is split at its first dot: "10.4-1" gives center "10" and
						// account "4-1".
						String codigoCentroCosto = new Scanner(codigoCentroCostoCuenta).useDelimiter("\\.").next();
						String cuenta = codigoCentroCostoCuenta.substring(codigoCentroCosto.length() + 1);
						LOG.info("cuenta {}, centro de costo {}", cuenta, codigoCentroCosto);
						// --> VERIFICAR EXISTENCIA DE CENTRO DE COSTOS
						if (!mapCentrosCosto.containsKey(codigoCentroCosto)) {
							// A lookup that returns nothing adds the center to the novedad text. A
							// lookup that throws is only logged, so that center is neither
							// reported nor cached.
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

						// Finds the details behind the current key with the same account rule used
						// to build it. This selection does not filter by amount, so the first
						// match supplies the concept, layers and description of the line.
						Collection<DetalleDocumentoDTO> detallesCentroCosto = CollectionUtils.select(detalles,
								new Predicate() {
									public boolean evaluate(final Object elemento) {
										DetalleDocumentoDTO detalle = (DetalleDocumentoDTO) elemento;
										String cuentaComparacion = detalle.getCuentaVenta();
										if (codigoTipoDocNC.equals(codigoTipoDocumento)) {
											if (detalle.getCuentaDevolucion() != null
													&& !"0".equals(detalle.getCuentaDevolucion())) {
												cuentaComparacion = detalle.getCuentaDevolucion();
											}

										}
										return detalle.getCodigoCentroCosto().equals(codigoCentroCosto)
												&& cuentaComparacion.equals(cuenta);
									}
								});
						numeroLinea++;
						// Each line is a clone of the template, so per-line fields set here do not
						// leak into the next line.
						F09DTO f09dtoPorCentro = (F09DTO) f09dto.clone();
						f09dtoPorCentro.setVNEDLN(numeroLinea.toString());
						final DetalleDocumentoDTO detalle = detallesCentroCosto.iterator().next();
						// Each dash in the account becomes three spaces and a dot, so center 10
						// with account "4-1" gives "10.4   .1" followed by five spaces.
						String numeroCuenta = cuenta.replace("-", "   .");

						ConceptoFacturacionDTO conceptoFacturacionDTO = detalle.getConcepto();
						if (conceptoFacturacionDTO.getLayerVenta() != null
								&& !conceptoFacturacionDTO.getLayerVenta().equals("")) {
							f09dtoPorCentro.setVNSBL(conceptoFacturacionDTO.getLayerVenta());
						}
						if (conceptoFacturacionDTO.getSubLayerVenta() != null
								&& !conceptoFacturacionDTO.getSubLayerVenta().equals("")) {
							f09dtoPorCentro.setVNSBLT(conceptoFacturacionDTO.getSubLayerVenta());
						}
						LOG.info("cerrando documento: DET 2" + detalle.getId().getCodigoDetalle());
						f09dtoPorCentro.setVNANI(codigoCentroCosto + "." + numeroCuenta + "     ");
						// The concept description is used unless the detail has an internal or
						// external article code, in which case the article description is used;
						// either is cut to 30 characters.
						String descripcion = detalle.getDescripcionConcepto();
						if (detalle.getCodigoArticuloInterno() != null || detalle.getCodigoArticuloExterno() != null) {
							descripcion = detalle.getDescripcionArticulo();
						}
						if (descripcion != null && descripcion.length() > 30) {
							descripcion = descripcion.substring(0, 30);
						}
						LOG.info("cerrando documento: DESCRIPCION" + descripcion);
						f09dtoPorCentro.setVNEXA(descripcion);
						f09dtoPorCentro.setVNMCU(codigoCentroCosto);

						// Amount of the line: the key's sum plus the commission share minus the
						// discount share, rounded to two decimals. For example, 12 + 3 - 0 = 15 is
						// formatted "15.00", padded to fourteen characters "00000000015.00" and
						// prefixed with the sign.
						Double total = mapCentrosCostoCuenta.get(codigoCentroCostoCuenta);

						LOG.info("cerrando documento: centrocos CPP" + detallesCentroCosto.size());

						total = total + valorComisionF09;
						total = total - valorDescuentoF09;

						total = Util.roundDoubleMath(total, 2);
						f09dtoPorCentro.setVNAA(signo + StringUtils.leftPad(
								StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
						f09dtoPorCentro.setVNSFX(numeroLinea.toString());
						// Purchase liquidations put the concept description (up to 30 characters)
						// in VNEXR and the document description back in VNEXA.
						if (documentoDTO.getCodigoTipoDocumento()
								.equals(FacturacionConstantes.CODIGO_TIPODOC_LIQUIDACION_COMPRA)) {
							if (detalle.getDescripcionConcepto() != null
									&& detalle.getDescripcionConcepto().length() > 30) {
								f09dtoPorCentro.setVNEXR(detalle.getDescripcionConcepto().substring(0, 30));
							} else {
								f09dtoPorCentro.setVNEXR(detalle.getDescripcionConcepto());
							}
							f09dtoPorCentro.setVNEXA(documentoDTO.getDescripcion());
						}
						f09CXP.add(f09dtoPorCentro);
						LOG.info("AÑADIENDO A COLES F09");
					}
					// F04 template with a zero statement amount, cloned below into at most one IVA
					// line ("S") and one non-IVA line ("N").
					f04dto = new F04DTO();
					f04dto.setVLINDI("'1");
					f04dto.setVLEDUS("JDE");
					f04dto.setVLEDTN(eDTN.toString());
					f04dto.setVLEDCT(tipoDocumento);
					f04dto.setVLEDSP("0");
					f04dto.setVLEDTC("A");
					f04dto.setVLEDTR("V");
					f04dto.setVLEDBT(eDBT.toString());
					f04dto.setVLDCT(tipoDocumento);
					f04dto.setVLAN8(codigoJDE);
					f04dto.setVLCTRY(emisionCtryStr);
					f04dto.setVLCO("1");
					f04dto.setVLICU(eDBT.toString());
					f04dto.setVLICUT("V");
					f04dto.setVLDICJ(dICJ.toString());
					f04dto.setVLSTAM(signo + "00000000000.00");
					f04dto.setVLCRRM("D");
					f04dto.setVLGLC(documentoDTO.getNombreIca());
					f04dto.setVLAM("2");
					f04dto.setVLMCU("100");
					f04dto.setVLPTC("H");
					f04dto.setVLVINV(vINV.toString());
					f04dto.setVLPO(numDoc7);
					f04dto.setVLPDCT("OP");
					f04dto.setVLDIM(emisionMonthStr);
					f04dto.setVLDID(emisionDayStr);
					f04dto.setVLDIY(emisionYearStr);
					f04dto.setVLDIÑ(emisionCtryStr);
					f04dto.setVLDGM(emisionMonthStr);
					f04dto.setVLDGD(emisionDayStr);
					f04dto.setVLDGY(emisionYearStr);
					f04dto.setVLDGÑ(emisionCtryStr);
					f04dto.setVL176(" '");
					numeroLinea = 0;
					// For documents other than purchase liquidations, each group's amount is its
					// detail totals, each plus its commission share and minus its discount share,
					// including zero-value details. For example, details of 10 and 20 with a
					// commission share of 2 give 34.00.
					if (!documentoDTO.getCodigoTipoDocumento()
							.equals(FacturacionConstantes.CODIGO_TIPODOC_LIQUIDACION_COMPRA)) {
						if (!detallesAplicanIVA.isEmpty()) {
							numeroLinea++;
							final F04DTO f04dtoIVA = (F04DTO) f04dto.clone();
							f04dtoIVA.setVLEDLN(numeroLinea.toString());
							f04dtoIVA.setVLSFX(numeroLinea.toString());

							f04dtoIVA.setVLURC1("S");

							Double total = Double.valueOf(0);
							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total = total - valorDescuentoF04F03;
							}
							total = Util.roundDoubleMath(total, 2);
							f04dtoIVA.setVLATXA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoIVA);
						}
						if (!detallesNoAplicanIVA.isEmpty()) {
							numeroLinea++;
							final F04DTO f04dtoNoIVA = (F04DTO) f04dto.clone();
							f04dtoNoIVA.setVLEDLN(numeroLinea.toString());
							f04dtoNoIVA.setVLSFX(numeroLinea.toString());

							f04dtoNoIVA.setVLURC1("N");

							Double total = Double.valueOf(0);
							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesNoAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total = total - valorDescuentoF04F03;
							}
							LOG.info("AÑADIENDO A TOTALE: {}", total);

							total = Util.roundDoubleMath(total, 2);
							f04dtoNoIVA.setVLATXA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoNoIVA);
							LOG.info("AÑADIENDO A COLEC F04");
						}
					} else {
						// Purchase liquidations take their F04 amounts from the document's IVA
						// subtotal and its non-IVA base instead of summing details; a line is
						// emitted only when that value is above zero.
						if (documentoDTO.getSubTotalIVA() > 0) {
							numeroLinea++;
							final F04DTO f04dtoIVA = (F04DTO) f04dto.clone();
							f04dtoIVA.setVLEDLN(numeroLinea.toString());
							f04dtoIVA.setVLSFX(numeroLinea.toString());

							f04dtoIVA.setVLURC1("S");

							Double total = Util.roundDoubleMath(documentoDTO.getSubTotalIVA(), 2);
							f04dtoIVA.setVLATXA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoIVA);
						}
						if (documentoDTO.getBaseNoObjetoIVA() > 0) {
							numeroLinea++;
							final F04DTO f04dtoNoIVA = (F04DTO) f04dto.clone();
							f04dtoNoIVA.setVLEDLN(numeroLinea.toString());
							f04dtoNoIVA.setVLSFX(numeroLinea.toString());

							f04dtoNoIVA.setVLURC1("N");

							Double total = Util.roundDoubleMath(documentoDTO.getBaseNoObjetoIVA(), 2);
							f04dtoNoIVA.setVLATXA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f04CXP.add(f04dtoNoIVA);
							LOG.info("AÑADIENDO A COLEC F04");
						}
					}
					documentosCPP.add(documentoDTO);
				} else {
					// Receivable documents are queued for the CPC summary email before their lines
					// are built; payable ones are queued after.
					if ("CPC".equals(documentoDTO.getTipoCuenta())) {
						documentosCPC.add(documentoDTO);
						f09dto.setVNEDER("B");
						f09dto.setVNEDTR("I");
						f09dto.setVNDOC(numDoc7);
						f09dto.setVNICUT("IB");
						// Receivable F09 lines are negative except for credit notes; purchase
						// liquidations keep the negative sign here.
						String signo = "-";
						if (documentoDTO.getCodigoTipoDocumento().equals(codigoTipoDocNC)) {
							signo = "+";
						}
						Integer numeroLinea = 0;
						Set<String> centroCostoCuentasLlaves = mapCentrosCostoCuenta.keySet();
						for (String codigoCentroCostoCuenta : centroCostoCuentasLlaves) {
							String codigoCentroCosto = new Scanner(codigoCentroCostoCuenta).useDelimiter("\\.").next();
							String cuenta = codigoCentroCostoCuenta.substring(codigoCentroCosto.length() + 1);
							// --> VERIFICAR EXXISTENCIA DE CENTRO DE COSTOS
							if (!mapCentrosCosto.containsKey(codigoCentroCosto)) {
								// Same cost-center check as in the payable branch, sharing the
								// cache and the novedad text.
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

							// Same key-to-detail selection as in the payable branch; the first
							// match supplies concept layers and description.
							Collection<DetalleDocumentoDTO> detallesCentroCosto = CollectionUtils.select(detalles,
									new Predicate() {
										public boolean evaluate(final Object elemento) {
											DetalleDocumentoDTO detalle = (DetalleDocumentoDTO) elemento;
											String cuentaComparacion = detalle.getCuentaVenta();
											if (codigoTipoDocNC.equals(codigoTipoDocumento)) {
												if (detalle.getCuentaDevolucion() != null
														&& !"0".equals(detalle.getCuentaDevolucion())) {
													cuentaComparacion = detalle.getCuentaDevolucion();
												}
											}
											return detalle.getCodigoCentroCosto().equals(codigoCentroCosto)
													&& cuentaComparacion.equals(cuenta);
										}
									});
							numeroLinea++;
							final F09DTO f09dtoPorCentro = (F09DTO) f09dto.clone();
							f09dtoPorCentro.setVNEDLN(numeroLinea.toString());
							final DetalleDocumentoDTO detalle = detallesCentroCosto.iterator().next();

							ConceptoFacturacionDTO conceptoFacturacionDTO = detalle.getConcepto();
							if (conceptoFacturacionDTO.getLayerVenta() != null
									&& !conceptoFacturacionDTO.getLayerVenta().equals("")) {
								f09dtoPorCentro.setVNSBL(conceptoFacturacionDTO.getLayerVenta());
							}
							if (conceptoFacturacionDTO.getSubLayerVenta() != null
									&& !conceptoFacturacionDTO.getSubLayerVenta().equals("")) {
								f09dtoPorCentro.setVNSBLT(conceptoFacturacionDTO.getSubLayerVenta());
							}
							String numeroCuenta = cuenta.replace("-", "   .");
							f09dtoPorCentro.setVNANI(codigoCentroCosto + "." + numeroCuenta + "     ");
							String descripcion = detalle.getDescripcionConcepto();
							if (detalle.getCodigoArticuloInterno() != null
									|| detalle.getCodigoArticuloExterno() != null) {
								descripcion = detalle.getDescripcionArticulo();
							}
							if (descripcion != null && descripcion.length() > 30) {
								descripcion = descripcion.substring(0, 30);
							}
							f09dtoPorCentro.setVNEXA(descripcion);
							f09dtoPorCentro.setVNMCU(codigoCentroCosto);

							// Same amount rule as the payable F09 lines: key sum plus commission
							// share minus discount share, rounded, padded and signed.
							Double total = mapCentrosCostoCuenta.get(codigoCentroCostoCuenta);

							total = total + valorComisionF09;
							total = total - valorDescuentoF09;

							total = Util.roundDoubleMath(total, 2);
							f09dtoPorCentro.setVNAA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f09dtoPorCentro.setVNSFX(numeroLinea.toString());

							f09CXC.add(f09dtoPorCentro);
						}

						// F03 template; unlike F04, its document field joins the two-digit
						// point-of-issue part with the trimmed number, e.g. "02" + "000123".
						f03dto = new F03DTO();
						f03dto.setVJINDI("'1");
						f03dto.setVJEDUS("JDE");
						f03dto.setVJEDTN(eDTN.toString());
						f03dto.setVJEDCT(tipoDocumento);
						f03dto.setVJEDSP("0");
						f03dto.setVJEDTC("A");
						f03dto.setVJEDTR("I");
						f03dto.setVJEDBT(eDBT.toString());
						f03dto.setVJDOC(ultimoDig + numDoc7);
						f03dto.setVJDCT(tipoDocumento);
						f03dto.setVJAN8(codigoJDE);
						f03dto.setVJDGJ("000000");
						f03dto.setVJICUT("IB");
						f03dto.setVJICU(eDBT.toString());
						f03dto.setVJDICJ(dICJ.toString());
						f03dto.setVJCO("1");
						f03dto.setVJGLC(documentoDTO.getNombreIca());
						f03dto.setVJCRRM("D");
						f03dto.setVJAM("2");
						f03dto.setVJMCU("100");
						f03dto.setVJPTC("H");
						f03dto.setVJVINV(vINV.toString());
						f03dto.setVJDIM(emisionMonthStr);
						f03dto.setVJDID(emisionDayStr);
						f03dto.setVJDIY(emisionYearStr);
						f03dto.setVJDIÑ(emisionCtryStr);
						f03dto.setVJDDM(emisionMonthStr);
						f03dto.setVJDDD(emisionDayStr);
						f03dto.setVJDDY(emisionYearStr);
						f03dto.setVJDDÑ(emisionCtryStr);
						f03dto.setVJERDJ(" '");
						numeroLinea = 0;
						// Las lineas F03 llevan el signo contrario al de las lineas F09
						signo = "-".equals(signo) ? "+" : "-";
						// F03 group amounts use the same per-detail sum, commission and discount
						// rule as F04, but with the flipped sign.
						if (!detallesAplicanIVA.isEmpty()) {
							numeroLinea++;
							final F03DTO f03dtoIVA = (F03DTO) f03dto.clone();
							f03dtoIVA.setVJEDLN(numeroLinea.toString());
							f03dtoIVA.setVJSFX(numeroLinea.toString());

							f03dtoIVA.setVJURC1("S");

							Double total = Double.valueOf(0);
							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total = total - valorDescuentoF04F03;
							}
							total = Util.roundDoubleMath(total, 2);
							f03dtoIVA.setVJATXA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f03CXC.add(f03dtoIVA);
						}
						if (!detallesNoAplicanIVA.isEmpty()) {
							numeroLinea++;
							final F03DTO f03dtoNoIVA = (F03DTO) f03dto.clone();
							f03dtoNoIVA.setVJEDLN(numeroLinea.toString());
							f03dtoNoIVA.setVJSFX(numeroLinea.toString());

							f03dtoNoIVA.setVJURC1("N");

							Double total = Double.valueOf(0);
							for (DetalleDocumentoDTO detalleDocumentoDTO : detallesNoAplicanIVA) {
								total += detalleDocumentoDTO.getValorTotal();
								total += valorComisionF04F03;
								total = total - valorDescuentoF04F03;
							}
							total = Util.roundDoubleMath(total, 2);
							f03dtoNoIVA.setVJATXA(signo + StringUtils.leftPad(
									StringUtils.replaceChars(numberFormat.format(total), ',', '.'), 14, '0'));
							f03CXC.add(f03dtoNoIVA);
						}
					}
				}
				// Every document of the batch is registered with status "ACT" and this call's
				// batch number, whatever its account type.
				DocumentoInterfazDTO documentoInterfazDTO = new DocumentoInterfazDTO();
				documentoInterfazDTO.getId().setCodigoCompania(codigoCompania);
				documentoInterfazDTO.setCodigoDocumento(documentoDTO.getId().getCodigoDocumento());
				documentoInterfazDTO.setEstado("ACT");
				documentoInterfazDTO.setUserId(usuario.getUserId());
				documentoInterfazDTO.setNumeroBatch(numeroBatch);
				facturacionG.registrarDocumentoInterfaz(documentoInterfazDTO);
				LOG.info("novedad: {}", novedad);
				// Unknown cost centers are reported through the authorization-number field. For
				// example, novedad ",10,20" becomes the configured message followed by "10,20"; an
				// empty novedad clears the field.
				documentoDTO.setNpNumeroAutorizacion("".equals(novedad) ? ""
						: FacturacionMessages.getString("ec.com.smx.facturacion.cierre.novedad") + novedad.substring(1));
				documentoDTO.setUserId(usuario.getUserId());
				documentosProcesados.add(documentoDTO);
			}
			// All documents are marked as sent in one call after the loop; this happens before any
			// file is written or transferred.
			facturacionG.actualizarEstadoDocumentos(documentosProcesados,
					Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.enviado")));
			c.setTime(fechaProceso);
			Integer nowYear = c.get(Calendar.YEAR);
			Integer nowMonth = c.get(Calendar.MONTH) + 1;
			Integer nowDay = c.get(Calendar.DAY_OF_MONTH);
			Integer nowHours = c.get(Calendar.HOUR_OF_DAY);
			Integer nowMinutes = c.get(Calendar.MINUTE);
			Integer nowSeconds = c.get(Calendar.SECOND);
			String path = FacturacionMessages.getString("ec.com.smx.facturacion.archivos.cierre.path");
			// Backup folder is the base path plus yyyyMMdd_HHmmss of the process start and a
			// separator, so each run writes into its own folder.
			pathBck = path + nowYear.toString() + StringUtils.leftPad(nowMonth.toString(), 2, '0')
					+ StringUtils.leftPad(nowDay.toString(), 2, '0') + "_"
					+ StringUtils.leftPad(nowHours.toString(), 2, '0') + StringUtils.leftPad(nowMinutes.toString(), 2, '0')
					+ StringUtils.leftPad(nowSeconds.toString(), 2, '0') + File.separator;
			File file = new File(pathBck);
			// The F09 lines go straight into the final-named file and the F04/F03 lines into a
			// temporary file, which is then appended to it. Each final file therefore holds the
			// detail lines first and the summary lines after them.
			File origCXP = new File(pathBck + f04FileName);
			File tempCXP = new File(pathBck + "F04FACZ1_F04.txt");
			File origCXC = new File(pathBck + f03FileName);
			File tempCXC = new File(pathBck + "F03BFACZ1_F03.txt");
			// mkdirs returns false when the folder already exists or cannot be created, and then
			// no backup files are written for this run.
			if (file.mkdirs()) {
				LOG.info("creando carpeta respaldos");
				String idSistema = FacturacionMessages.getString("ec.com.smx.facturacion.idSistema");
				// generarArchivoPlano rejects empty collections, so each write is guarded by an
				// isEmpty check.
				if (!f09CXP.isEmpty()) {
					LOG.info("creando carpeta respaldos 1");
					generarArchivoPlano(codigoCompania,
							FacturacionMessages.getString("ec.com.smx.facturacion.formatoArchivo.F09"), f09CXP,
							origCXP.getPath(), idSistema, usuario.getUserId());
					LOG.info("creando carpeta respaldos des 1");
				}
				if (!f04CXP.isEmpty()) {
					LOG.info("creando carpeta respaldos 2");
					generarArchivoPlano(codigoCompania,
							FacturacionMessages.getString("ec.com.smx.facturacion.formatoArchivo.F04"), f04CXP,
							tempCXP.getPath(), idSistema, usuario.getUserId());
					LOG.info("creando carpeta respaldos des 2");
				}
				// The concatenation happens only when both files exist; the temporary file is
				// deleted after its lines are copied.
				if (origCXP.exists() && tempCXP.exists()) {
					LOG.info("creando carpeta respaldos 3");
					br = new BufferedReader(new FileReader(tempCXP));
					bw = new BufferedWriter(new FileWriter(origCXP, true));
					String line = null;
					while ((line = br.readLine()) != null) {
						bw.write(line + System.getProperty("line.separator"));
					}
					br.close();
					bw.close();
					tempCXP.delete();
					LOG.info("creando carpeta respaldos des 3");
				}

				if (!f09CXC.isEmpty()) {
					LOG.info("creando carpeta respaldos 4");
					generarArchivoPlano(codigoCompania,
							FacturacionMessages.getString("ec.com.smx.facturacion.formatoArchivo.F09"), f09CXC,
							origCXC.getPath(), idSistema, usuario.getUserId());
					LOG.info("creando carpeta respaldos des 4");
				}
				if (!f03CXC.isEmpty()) {
					LOG.info("creando carpeta respaldos 5");
					generarArchivoPlano(codigoCompania,
							FacturacionMessages.getString("ec.com.smx.facturacion.formatoArchivo.F03"), f03CXC,
							tempCXC.getPath(), idSistema, usuario.getUserId());
					LOG.info("creando carpeta respaldos des 5");
				}
				if (origCXC.exists() && tempCXC.exists()) {
					br = new BufferedReader(new FileReader(tempCXC));
					bw = new BufferedWriter(new FileWriter(origCXC, true));
					String line = null;
					while ((line = br.readLine()) != null) {
						bw.write(line + System.getProperty("line.separator"));
					}
					br.close();
					bw.close();
					tempCXC.delete();
					LOG.info("creando carpeta respaldos des 6");
				}
			}
			ParametroDTO ipServidor = null;
			ParametroDTO usuarioFTP = null;
			ParametroDTO password = null;
			ParametroDTO puerto = null;
			LOG.info("consultado parametros");
			ParametroDTO parametroFTP = administradorG
					.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.activar.transferenciaFTP"));
			// FTP steps run only when the activation parameter's value is exactly "1"; the server,
			// user, password and port all come from parameters.
			if (parametroFTP != null && "1".equals(parametroFTP.getValorParametro())) {
				ipServidor = administradorG
						.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.servidor"));
				usuarioFTP = administradorG
						.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.usuario"));
				password = administradorG
						.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.password"));
				puerto = administradorG
						.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.puerto"));
				LOG.info("parametros listos");
				ftpManager = new FtpManager(ipServidor.getValorParametro(), Integer.valueOf(puerto.getValorParametro()), 0,
						usuarioFTP.getValorParametro(), password.getValorParametro(), FTPTransferType.BINARY);
				LOG.info("parametros conectando");
				ftpManager.connect();
				LOG.info("parametros listos conectado");
				// Fetches the current remote files before the upload. A missing remote file raises
				// FTPException, which is logged at debug level so the run goes on with local data
				// only.
				try {
					ftpManager.getFile(path, f04FileName, "", f04FileName, "/");
					ftpManager.getFile(pathBck, "F04FACZ1E_rem_bck.txt", "", "", "/");
				} catch (FTPException e) {
					LOG.debug("No se pudo obtener el archivo remoto " + f04FileName);
				}

				try {
					ftpManager.getFile(path, f03FileName, "", f03FileName, "/");
					ftpManager.getFile(pathBck, "F03BFACZ1E_rem_bck.txt", "", "", "/");
				} catch (FTPException e) {
					LOG.debug("No se pudo obtener el archivo remoto " + f03FileName);
				}

			}


			// The backup contents are appended to the cumulative file in the base path, after
			// anything already there, such as a copy fetched in the previous step. The file is
			// created first if absent.
			f04FACZ1 = new File(path + f04FileName);
			if (origCXP.exists()) {
				LOG.info("parametros origCXP listos conectado");
				if (!f04FACZ1.exists()) {
					f04FACZ1.createNewFile();
				}
				br = new BufferedReader(new FileReader(origCXP));
				bw = new BufferedWriter(new FileWriter(f04FACZ1, true));
				String line = null;
				while ((line = br.readLine()) != null) {
					bw.write(line + System.getProperty("line.separator"));
				}
				br.close();
				bw.close();
			}
			f03FACZ1 = new File(path + f03FileName);
			if (origCXC.exists()) {
				LOG.info("parametros origCXC listos conectado");
				if (!f03FACZ1.exists()) {
					f03FACZ1.createNewFile();
				}
				br = new BufferedReader(new FileReader(origCXC));
				bw = new BufferedWriter(new FileWriter(f03FACZ1, true));
				String line = null;
				while ((line = br.readLine()) != null) {
					bw.write(line + System.getProperty("line.separator"));
				}
				br.close();
				bw.close();
			}
			// Uploads the cumulative files; a failed upload is only logged and does not fail the
			// method.
			if (parametroFTP != null && "1".equals(parametroFTP.getValorParametro())) {
				LOG.info("enviando archios");
				if (f04FACZ1.exists()) {
					try {
						ftpManager.sendFile(path, f04FileName, "", f04FileName, "/");
					} catch (Exception e) {
						LOG.error("Error enviar: {}, {}", f04FileName, e);
					}
				}
				if (f03FACZ1.exists()) {
					try {
						ftpManager.sendFile(path, f03FileName, "", f03FileName, "/");
					} catch (Exception e) {
						LOG.error("Error enviar: {}, {}", f03FileName, e);
					}
				}
				// Nulled after closing so the finally block does not close the connection a second
				// time.
				ftpManager.close();
				ftpManager = null;
			}

			// Email errors here are caught and logged, so the documents stay marked as sent even
			// if no summary is delivered.
			try {
				LOG.info("documentosCPP  {}", documentosCPP.size());
				if (!documentosCPP.isEmpty()) {
					// "mensaje" is replaced before each mail, so the CPC email does not carry the
					// CPP text.
					parametros.put("mensaje",
							FacturacionMessages.getString("ec.com.smx.facturacion.cierre.exito.cerrarDocumentos",
									FacturacionMessages
											.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXPagar"),
									usuario.getUserCompleteName()));
					String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPP,
							CorporativoUtil.getCurrentDate());
					String contenidoXSL = new String(eventoEmailDTO.getPlantillaEvento());
					docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
					docXSL = TransformerUtil.stringToXML(contenidoXSL);
					final Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
					final String contenidoHTML = TransformerUtil.xmlToString(result);
					LOG.info("enviando mail a cpp: {}, {}", receptorcpp[0], usuario.getUserEmail());
					FacturacionUtil.enviarEmail(receptorcpp, new String[] { usuario.getUserEmail() },
							eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);
				}
				LOG.info("documentosCPC  {}", documentosCPC.size());
				if (!documentosCPC.isEmpty()) {
					parametros.put("mensaje",
							FacturacionMessages.getString("ec.com.smx.facturacion.cierre.exito.cerrarDocumentos",
									FacturacionMessages
									.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXCobrar"),
									usuario.getUserCompleteName()));
					String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPC,
							CorporativoUtil.getCurrentDate());
					String contenidoXSL = new String(eventoEmailDTO.getPlantillaEvento());
					docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
					docXSL = TransformerUtil.stringToXML(contenidoXSL);
					final Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
					final String contenidoHTML = TransformerUtil.xmlToString(result);
					LOG.info("enviando mail a cpc: {}, {}", receptorcpc[0], usuario.getUserEmail());
					FacturacionUtil.enviarEmail(receptorcpc, new String[] { usuario.getUserEmail() },
							eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);
				}
			} catch (Exception e) {
				LOG.error("Error: ", e);
			}
		} catch (Exception e) {
			// Error path: when the backup folder name was already built, any remote backup copies
			// found there are sent back to the server. Then an error email with the exception
			// message goes to each group that has documents, and the original exception is
			// rethrown wrapped.
			LOG.error("Error: ", e);
			try {
				if (pathBck != null) {
					File f04REMBCK = new File(pathBck + "F04FACZ1E_rem_bck.txt");
					File f03REMBCK = new File(pathBck + "F03BFACZ1E_rem_bck.txt");
	
					/*
					 * Si el archivo remoto respaldo f04FACZ1E_rem_bck existe,
					 * es un indicativo de que se creo en esta ejecucion, por lo
					 * tanto se envia de vuelta para que sea regeneardo
					 */
					if (f04REMBCK.exists()) {
						ftpManager.sendFile(pathBck, "F04FACZ1E_rem_bck.txt", "", "", "/");
					}
					if (f03REMBCK.exists()) {
						ftpManager.sendFile(pathBck, "F03BFACZ1E_rem_bck.txt", "", "", "/");
					}
				}
				parametros.put("mensaje", e.getMessage());
				try {
					if (!documentosCPP.isEmpty()) {
						String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPP,
								CorporativoUtil.getCurrentDate());
						// The error mail takes its XSL from a configured path instead of the event
						// template used on success.
						String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(
								FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
						docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
						docXSL = TransformerUtil.stringToXML(contenidoXSL);
						final Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
						final String contenidoHTML = TransformerUtil.xmlToString(result);

						FacturacionUtil.enviarEmail(receptorcpp, new String[] { usuario.getUserEmail() },
								eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);
					}
					if (!documentosCPC.isEmpty()) {
						String contenidoXML = FacturacionUtil.convertirListaDocumentosAXml(documentosCPC,
								CorporativoUtil.getCurrentDate());
						String contenidoXSL = TransformerUtil.obtenerPlantillaHTML(
								FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
						docXML = TransformerUtil.stringToXMLDocument(contenidoXML);
						docXSL = TransformerUtil.stringToXML(contenidoXSL);
						final Document result = TransformerUtil.transformar(docXML, docXSL, parametros);
						final String contenidoHTML = TransformerUtil.xmlToString(result);
						FacturacionUtil.enviarEmail(receptorcpc, new String[] { usuario.getUserEmail() },
								eventoEmailDTO.getAsuntoEvento(), contenidoHTML, eventoEmailDTO, true);
					}
				} catch (Exception ex) {
					LOG.error("Error: ", ex);
				}
			} catch (Exception ex) {
				LOG.error("Error: ", ex);
			}
			// Rethrown after the recovery attempts, so callers see the original cause whatever
			// happened during recovery.
			throw new FacturacionException(e);
		} finally {
			// Runs on success and failure alike: closes any open FTP connection and streams, and
			// deletes the cumulative files in the base path. After the call, only the timestamped
			// backup folder keeps the records locally.
			if (ftpManager != null) {
				try {
					ftpManager.close();
				} catch (Exception ex) {
					LOG.error("Error: ", ex);
				}
			}
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception ex) {
				LOG.error("Error: ", ex);
			}
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (Exception ex) {
				LOG.error("Error: ", ex);
			}
			if (f03FACZ1 != null && f03FACZ1.exists()) {
				f03FACZ1.delete();
			}
			if (f04FACZ1 != null && f04FACZ1.exists()) {
				f04FACZ1.delete();
			}
		}
	}
	
	/**
	 * Escribe los datos en un archivo plano usando el formato de exportacion indicado.
	 */
	private <T> void generarArchivoPlano(Integer codigoCompania, String codigoFormato, Collection<T> datosProcesoCol,
			String pathFile, String sistema, String usuarioId) throws FacturacionException {

		// A null or empty collection is an error, not a no-op, so callers must check before
		// calling.
		if (datosProcesoCol == null || datosProcesoCol.size() == 0){
			throw new FacturacionException("No existen datos a escribir en el archivo \"" + pathFile + "\"");
		}
		LOG.info("exportando el archivo {}", pathFile);
		// A new export service is created per call; the format is identified by company, system
		// and format code, which together select the record layout for the objects passed in.
		final GeneradorExportacionService exportacionService = new GeneradorExportacionService();
		final FormatoID formatoID = new FormatoID();
		formatoID.setCodigoCompania(codigoCompania);
		formatoID.setCodigoSistema(sistema);
		formatoID.setCodigoFormato(codigoFormato);
		// The listener's callbacks have empty bodies; progress and errors reach the caller only
		// through exceptions from the service calls.
		GeneracionExportacionListener listener = new GeneracionExportacionListener(){

			public void recibirNotificacionInclusionObjeto(EnvioDTO envio, Object objeto, Date fecha)
					throws GeneradorExportacionException {
			}

			public void recibirNotificacionFinalizacionExitosaEnvio(EnvioDTO envio, Collection objetos, Date fecha) throws GeneradorExportacionException {
			}

			public void recibirNotificacionErrorEnvio(EnvioDTO envio, Collection objetos, Object objeto, Throwable error, Date fecha) throws GeneradorExportacionException {
			}
		};

		exportacionService.addListener(listener);
		try {
			LOG.info("exportando el archivo {} 1", pathFile);
		    // The send is initialized for the user first and its id is then used to write every
		    // object of the collection into the target file.
		    EnvioDTO envio = exportacionService.inicializarEnvio(formatoID, usuarioId);
			if ("1".equals("1")) {
				exportacionService.transRealizarEnvioDatos(datosProcesoCol, envio.getId(), new File(pathFile), usuarioId);
				LOG.info("exportando el archivo {} 3", pathFile);
			}
		} catch (Exception ex) {
			LOG.error("Error: ", ex);
			LOG.info("exportando el archivo {} , {}", pathFile, ex.getMessage());
			// Any export failure is logged and rethrown as FacturacionException, which in the
			// caller reaches the error path that restores the remote backups.
			throw new FacturacionException(ex);
		}
	}
}
