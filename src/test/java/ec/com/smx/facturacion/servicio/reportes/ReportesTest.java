/*
 * Tests report tasks and queries end to end. Helpers register clients, electronic invoices, shelf
 * pre-invoices and audited contact changes. Scheduled tasks are then run by name, and their mail
 * is read back from the work folder's correo files written since a timestamp. Mail checks use
 * substring and regex matches because correosDesde joins the files in no fixed order. Other tests
 * query the reports service for emission points and contact audit history, and the billing service
 * for the monthly shelf report.
 */
package ec.com.smx.facturacion.servicio.reportes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.estructura.ReportePerchaEST;
import ec.com.smx.facturacion.gestor.prc.CierreTest;
import ec.com.smx.facturacion.servicio.FacturacionS;
import ec.com.smx.facturacion.servicio.TareaProgramadaS;
import ec.com.smx.facturacion.servicio.reportes.vo.DatosBitacoraContactoVo;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaGestor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Reportes: perchas mensuales, usuarios del portal y correos enviados (tareas que se envian por correo), puntos de
 * emision electronicos y auditoria de contactos.
 */
public class ReportesTest {

	/**
	 * The path is built from the facturacion.trabajo system property. If that property is unset
	 * the parent is null, and the path is just the relative "correo".
	 */
	private static final File CORREO = new File(System.getProperty("facturacion.trabajo"), "correo");

	/** Registra el cliente de la persona o de una localizacion nueva (con ese codigo) de la empresa 1. */
	private static ClienteDTO cliente(FacturacionS facturacion, Long persona, Long localizacion, int codigoJDE,
			String estadoPortal) throws Exception {
		// A new localization is stored first with the given code (company 1, enterprise 1, active)
		// so the client can refer to it. With a null code the client rests on the person alone.
		if (localizacion != null) {
			LocalizacionDTO nueva = new LocalizacionDTO();
			nueva.getId().setCodigoCompania(1);
			nueva.getId().setCodigoLocalizacion(localizacion);
			nueva.setCodigoEmpresa(1L);
			nueva.setEstadoLocalizacion("ACT");
			FacturacionFactory.getFacturacionDAOService().create(nueva);
		}
		ClienteDTO cliente = new ClienteDTO();
		cliente.getId().setCodigoCompania(1);
		cliente.setCodigoPersona(persona);
		cliente.setCodigoLocalizacion(localizacion);
		cliente.setCodigoJDE(codigoJDE);
		cliente.setEstadoClienteElectronico(estadoPortal);
		cliente.setTipoCuenta("CPC");
		cliente.setTipoCuentaDefecto("CPC");
		cliente.setAplicaIVA("1");
		cliente.setEstado("ACT");
		cliente.setUserId("FRM0");
		cliente.setNpActualizarPersonaLocalizacion(Boolean.FALSE);
		cliente.setNpActualizarEmpresa(Boolean.FALSE);
		// The same ClienteDTO is returned after registration, and callers read its id, for example
		// getCodigoCliente() in electronica.
		facturacion.transRegistrarCliente(cliente);
		return cliente;
	}

	/** Texto de los correos escritos despues de la marca de tiempo. */
	private static String correosDesde(long desde) throws Exception {
		StringBuilder texto = new StringBuilder();
		// listFiles returns null when the folder is missing, and the loop guard then yields an
		// empty string. Directories are skipped, and each matching file is decoded as UTF-8.
		File[] correos = CORREO.listFiles();
		for (int i = 0; correos != null && i < correos.length; i++) {
			// Every file stamped at or after desde counts, so mail from another test in the same
			// window also ends up in the text.
			if (correos[i].isFile() && correos[i].lastModified() >= desde) {
				texto.append(new String(Files.readAllBytes(correos[i].toPath()), StandardCharsets.UTF_8));
			}
		}
		return texto.toString();
	}

	@Test
	public void enviaElReporteDeUsuariosRegistrados() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		PersonaDTO persona = new PersonaDTO();
		persona.getId().setCodigoPersona(93001L);
		persona.setNombreCompleto("PERSONA DEL PORTAL");
		FacturacionFactory.getFacturacionDAOService().create(persona);
		// el portal actualiza los clientes que registra: el reporte toma los modificados en el periodo
		facturacion.transActualizarCliente(cliente(facturacion, 93001L, null, 930001, "HAB"));
		facturacion.transActualizarCliente(cliente(facturacion, null, 93002L, 930002, "DES"));
		// Moving the mark back one second still catches a file whose timestamp is rounded down to
		// the second. The cost is that slightly earlier mail may also be counted.
		long desde = System.currentTimeMillis() - 1000;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		// The period runs from today to tomorrow: 86400000 ms is one day, and both dates are
		// formatted as yyyy-MM-dd.
		FacturacionInicio.ejecutarTarea(tareas, "generarFacturacionReporteUsuariosRegistrados",
				formato.format(new Date()), formato.format(new Date(System.currentTimeMillis() + 86400000L)));
		String correo = correosDesde(desde);
		assertTrue(correo.contains("To: portal@example.com"));
		// Each client code appears in its own table cell, and the name stored for person 93001
		// appears in the report.
		assertTrue(correo.contains("<td>930001</td>") && correo.contains("PERSONA DEL PORTAL"));
		assertTrue(correo.contains("<td>930002</td>") && correo.contains("<td>PRUEBAS</td>"));
		// Both phrases must appear somewhere in the mail text.
		assertTrue(correo.contains("Información correcta") && correo.contains("Información incorrecta"));
	}

	@Test
	public void enviaElReporteDeCorreosDeComprobantesElectronicos() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		// One client has portal state HAB and an SRI-authorized invoice; the other has no portal
		// state and no authorization.
		ClienteDTO habilitado = cliente(facturacion, null, 94001L, 940001, "HAB");
		ClienteDTO sinPortal = cliente(facturacion, null, 94002L, 940002, null);
		electronica(facturacion, habilitado, "1234567890");
		electronica(facturacion, sinPortal, null);
		long desde = System.currentTimeMillis() - 1000;
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		// The period covers 2031-01-15, the invoice date set in electronica.
		FacturacionInicio.ejecutarTarea(tareas, "generarFacturacionReporteEmails", "2031-01-15", "2031-01-16");
		String correo = correosDesde(desde);
		assertTrue(correo.contains("To: portal@example.com") && correo.contains("<td>2031-01-15</td>") && correo.contains("MATRIZ QUITO"));
		// (?s) lets .* cross line breaks, and the status cell only has to follow the client code
		// somewhere. "<td>Enviado</td>" cannot match inside "<td>No Enviado</td>", so the two
		// statuses stay distinct.
		assertTrue(correo.matches("(?s).*<td>940001</td>.*?<td>Enviado</td>.*"));
		assertTrue(correo.matches("(?s).*<td>940002</td>.*?<td>No Enviado</td>.*"));
	}

	/** Registra una factura electronica del cliente, autorizada por el SRI si se da el numero de autorizacion. */
	private static void electronica(FacturacionS facturacion, ClienteDTO cliente, String autorizacionSRI) throws Exception {
		// The invoice is named after the client's JDE code, issued from point 001 as electronic,
		// and dated 2031-01-15 10:00.
		DocumentoDTO doc = CierreTest.factura("CLIENTE " + cliente.getCodigoJDE(), cliente.getCodigoJDE(), 1);
		doc.setCodigoPuntoEmision("001");
		doc.setNpComprobanteElectronico("1");
		doc.setCodigoCliente(cliente.getId().getCodigoCliente());
		doc.setFechaEmision(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-01-15 10:00"));
		doc.setNumeroAutorizacionSRI(autorizacionSRI);
		// The access key is the authorization number plus "000", so 1234567890 gives
		// 1234567890000. With no authorization both fields stay null.
		doc.setClaveAccesoSRI(autorizacionSRI == null ? null : autorizacionSRI + "000");
		facturacion.transRegistrarDocumento(doc, null);
	}

	@Test
	public void consultaPuntosDeEmisionYAuditoriaDeContactos() throws Exception {
		FacturacionReportesS reportes = FacturacionFactory.getFacturacionReportesService();
		// Exactly one electronic emission point is expected for the argument "1": point 001, in
		// the MATRIZ QUITO work area.
		Collection<PuntoEmisionDTO> puntos = reportes.findObtenerPuntoEmisionElectronico("1");
		assertEquals(1, puntos.size());
		assertEquals("001", puntos.iterator().next().getId().getCodigoPuntoEmision());
		assertEquals("MATRIZ QUITO", puntos.iterator().next().getAreaTrabajo().getNombreAreaTrabajo());

		// dos cambios del contacto principal de la localizacion 95 registrados en la auditoria
		IAuditoriaGestor auditoria = (IAuditoriaGestor) FacturacionFactory.getBean("auditoriaGestor");
		String[][] cambios = { {"a@example.com", "022000001"}, {"b@example.com", "022000001"}, {"c@example.com", "022000002"} };
		// Starting at 1 records two changes from three states: a to b, then b to c. Each call
		// passes the later contact before the earlier one. The first change keeps the phone
		// number; the second changes it.
		for (int i = 1; i < cambios.length; i++) {
			auditoria.registrarLogAuditoria(1, "1,LOC,95", 1, null, contacto(auditoria, cambios[i]), contacto(auditoria, cambios[i - 1]), "FRM0", Boolean.TRUE);
		}
		// The count reports both entries, while the page returned for these arguments holds only
		// one of them.
		SearchResultDTO<LogAuditoriaDTO> historial = reportes.findAuditoriaContactoPrincipal("1,LOC,95", 1, 10, null);
		assertEquals(Long.valueOf(2L), Long.valueOf(historial.getCountResults().longValue()));
		assertEquals(1, historial.getResults().size());
		// The latest change is b to c with new phone 022000002, and the registering user is
		// returned as a full name.
		DatosBitacoraContactoVo ultimo = reportes.findLastAuditoriaContacto(1, "1,LOC,95", Boolean.TRUE);
		assertEquals("b@example.com", ultimo.getEmailAnterior());
		assertEquals("c@example.com", ultimo.getEmailNuevo());
		assertEquals("022000002", ultimo.getTelefonoNuevo());
		assertEquals("USUARIO DE PROCESOS DE FACTURACION", ultimo.getUsuarioRegistro());
		// The log content is fetched by the latest entry's sequence number, and its XML holds the
		// new email.
		LogAuditoriaContenidoDTO contenido = reportes.findContenidoAuditoria(1, ultimo.getId().getSecuencialLogAuditoria());
		assertTrue(contenido.getDatosXml().contains("c@example.com"));
		// A localization with no audit entries returns null rather than an empty result.
		assertNull(reportes.findLastAuditoriaContacto(1, "1,LOC,96", Boolean.TRUE));
	}

	/**
	 * Wraps an email and phone pair in a contact DTO and turns it into an auditable object for
	 * company 1 and system SIF.
	 */
	private static AuditStructure contacto(IAuditoriaGestor auditoria, String[] valores) throws Exception {
		DatoContactoPersonaLocalizacionDTO contacto = new DatoContactoPersonaLocalizacionDTO();
		contacto.setEmailPrincipal(valores[0]);
		contacto.setNumeroTelefonicoPrincipal(valores[1]);
		return auditoria.obtenerObjetoAuditable(1, "SIF", "PORTALFE", "CONTACTO", contacto);
	}

	@Test
	public void armaElReporteMensualDePerchas() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		// This creates two PF documents in state 1 and one PFC in state 8, at 50 per unit. Client
		// 960002 gets 3 (value 150), and client 960001 gets 2 as PF plus 5 as PFC.
		prefactura(facturacion, "PF", 1L, 960002, 3.0);
		prefactura(facturacion, "PF", 1L, 960001, 2.0);
		prefactura(facturacion, "PFC", 8L, 960001, 5.0);
		List<ReportePerchaEST> mes = new ArrayList<ReportePerchaEST>();
		for (ReportePerchaEST registro : facturacion.transObtenerReporteMensualPerchas("PF", new Date(), null)) {
			// Integer division keeps only codes 960000 to 960999 (960001 / 1000 = 960), which
			// filters out rows from other test data.
			if (registro.getActual() != null && registro.getActual().getCodigoJDE() / 1000 == 960) {
				mes.add(registro);
			}
		}
		assertEquals(2, mes.size());
		// 960001 comes first even though 960002 was registered first, and the PFC adds no row of
		// its own this month.
		assertEquals(Integer.valueOf(960001), mes.get(0).getActual().getCodigoJDE());
		assertEquals(Double.valueOf(2.0), mes.get(0).getActual().getCantidad());
		assertEquals(Double.valueOf(150.0), mes.get(1).getActual().getValor());

		// el mes siguiente, del cliente 960001: sin prefacturas propias, con la confirmada de este mes como anterior
		ClienteDTO cliente = new ClienteDTO();
		cliente.setCodigoJDE(960001);
		cliente.setFirstResult(0);
		cliente.setMaxResults(10);
		Calendar siguiente = Calendar.getInstance();
		siguiente.add(Calendar.MONTH, 1);
		// For next month, client 960001 has no PF of its own, so actual is null. The previous
		// month's figure is the PFC quantity of 5, not the PF quantity of 2.
		Collection<ReportePerchaEST> comparado = facturacion.transObtenerReporteMensualPerchas("PF", siguiente.getTime(), cliente);
		assertEquals(1, comparado.size());
		assertNull(comparado.iterator().next().getActual());
		assertEquals(Double.valueOf(5.0), comparado.iterator().next().getAnterior().getCantidad());
	}

	/** Registra una prefactura del servicio de perchas (SEP) por la cantidad dada a 50 cada uno. */
	private static void prefactura(FacturacionS facturacion, String tipo, Long estado, int codigoJDE, double cantidad) throws Exception {
		// CierreTest.factura builds the document for the given quantity. The code then sets the
		// type, the state, origin system SEP and a client code equal to the JDE code, and clears
		// the electronic flag.
		DocumentoDTO doc = CierreTest.factura("PERCHA " + codigoJDE, codigoJDE, cantidad);
		doc.setCodigoTipoDocumento(tipo);
		doc.setNpComprobanteElectronico(null);
		doc.setSistemaOrigen("SEP");
		doc.setCodigoEstado(estado);
		doc.setCodigoCliente(Long.valueOf(codigoJDE));
		facturacion.transRegistrarDocumento(doc, null);
	}
}
