/*
 * Tests calendarized pre-invoices: templates are registered with a schedule, listed, updated, run
 * by hand and deleted, and the scheduled task that generates copies from due templates is run
 * directly. prefactura creates a customer and a PF template whose one detail has an annex holding
 * a <MES> placeholder, then registers it with its calendarization. dia gives midnight-truncated
 * dates relative to today. calendarizacion and generados read back the schedule and the
 * origin-to-copy relations, and hayCorreo scans the mail folder. Each test uses its own customer
 * codes, and AprobacionesTest reuses these helpers.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.CalendarizacionDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.ReporteClienteDTO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Prefacturas calendarizadas: registro, consultas, ejecucion manual y la tarea programada que las genera.
 */
public class CalendarizacionTest {

	/**
	 * The company used by every helper here and by AprobacionesTest.
	 */
	static final Integer COMPANIA = 1;

	/** Registra un cliente y una prefactura calendarizada suya con un detalle y un anexo. */
	static DocumentoDTO prefactura(long codigoCliente, String tipoCal, Date fechaProceso, Date fechaFin) throws Exception {
		ClienteDTO cliente = new ClienteDTO();
		cliente.getId().setCodigoCompania(COMPANIA);
		cliente.getId().setCodigoCliente(codigoCliente);
		// The customer code also serves as the JDE code. It is cast to int, so codes above
		// Integer.MAX_VALUE would wrap.
		cliente.setCodigoJDE((int) codigoCliente);
		cliente.setEstado("ACT");
		FacturacionFactory.getFacturacionDAOService().create(cliente);
		DocumentoDTO doc = new DocumentoDTO();
		doc.getId().setCodigoCompania(COMPANIA);
		doc.setCodigoTipoDocumento("PF");
		doc.setCodigoEstado(1L);
		doc.setCodigoCliente(codigoCliente);
		doc.setCodigoJDE((int) codigoCliente);
		doc.setSistemaOrigen("SIF");
		doc.setNombreCliente("CLIENTE " + codigoCliente);
		// The ID number is "17" followed by the customer code, for example "1793101".
		doc.setNumDocumentoCliente("17" + codigoCliente);
		doc.setValorTotal(112.0);
		doc.setSubTotal(100.0);
		doc.setUserId("PRUEBAS");
		DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
		detalle.getId().setCodigoCompania(COMPANIA);
		detalle.setCantidad(1.0);
		detalle.setValorTotal(100.0);
		detalle.setDescripcionConcepto("ARRIENDO");
		AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
		anexo.getId().setCodigoCompania(COMPANIA);
		// The <MES> placeholder is expected to become an upper-case month name in generated
		// copies, checked below as "ARRIENDO DE [A-Z]+".
		anexo.setDescripcionReferencia("Arriendo de <MES>");
		detalle.setAnexos(new ArrayList<AnexoDetalleDocumentoDTO>(Arrays.asList(anexo)));
		doc.setDetalles(new ArrayList<DetalleDocumentoDTO>(Arrays.asList(detalle)));
		CalendarizacionDTO cal = new CalendarizacionDTO();
		cal.setTipoCalendarizacion(tipoCal);
		cal.setEstado("ACT");
		cal.setFechaProceso(fechaProceso);
		// A null end date means the schedule never expires. An end date before the process date,
		// as in dia(-1), makes the next task run deactivate it.
		cal.setFechaFin(fechaFin);
		cal.setDescripcionCalendarizacion("PRUEBA " + codigoCliente);
		cal.setUserId("PRUEBAS");
		FacturacionFactory.getFacturacionService().transRegistrarPrefacturaCalendarizada(doc, cal);
		return doc;
	}

	static Date dia(int desplazamiento) {
		Calendar c = Calendar.getInstance();
		// Truncating to midnight makes these dates comparable with equals to the stored process
		// dates; for example, dia(1) is tomorrow at 00:00.
		c.setTime(CorporativoUtil.trunc(new Date()));
		c.add(Calendar.DATE, desplazamiento);
		return c.getTime();
	}

	static CalendarizacionDTO calendarizacion(Long codigoDocumento) throws Exception {
		CalendarizacionDTO filtro = new CalendarizacionDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.getId().setCodigoDocumento(codigoDocumento);
		// Takes the first result of the paged query and throws if there is none.
		return FacturacionFactory.getFacturacionService().transObtenerCalendarizacionByObjectPaged(filtro, null)
				.getResults().iterator().next();
	}

	static Collection<DocumentoRelacionDTO> generados(Long codigoOrigen) throws Exception {
		DocumentoRelacionDTO filtro = new DocumentoRelacionDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.getId().setCodigoOrigen(codigoOrigen);
		return FacturacionFactory.getFacturacionService().transObtenerDocumentoRelacionByObject(filtro);
	}

	/** Si la carpeta de salida tiene un correo del evento que menciona el texto. */
	static boolean hayCorreo(String evento, String texto) throws Exception {
		File[] archivos = new File(System.getProperty("facturacion.trabajo"), "correo").listFiles();
		for (File f : archivos == null ? new File[0] : archivos) {
			String correo = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
			// A mail matches only if it has the exact header line "X-Evento: 1/SIF/" plus the
			// event, ended by CRLF, and also contains the text.
			if (correo.contains("X-Evento: 1/SIF/" + evento + "\r\n") && correo.contains(texto)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void tareaGeneraPrefacturasYCaducaCalendarizaciones() throws Exception {
		// la caducada se lee primero; la tercera tiene su prefactura anulada
		DocumentoDTO caducada = prefactura(93102L, "MEN", dia(0), dia(-1));
		DocumentoDTO diaria = prefactura(93101L, "DIA", dia(0), null);
		DocumentoDTO anulada = prefactura(93103L, "DIA", dia(0), null);
		// The third template itself is moved to state 4 before the task runs.
		FacturacionFactory.getFacturacionService().transActualizarEstadoDocumentos(Arrays.asList(anulada), 4L);

		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		// The task method is run by name through FacturacionInicio, once over all templates.
		FacturacionInicio.ejecutarTarea(tareas, "transProgramarCalendarizacion");

		// la diaria genera una prefactura PFC creada, con su detalle y el mes en el anexo, y pasa a manana
		Collection<DocumentoRelacionDTO> relaciones = generados(diaria.getId().getCodigoDocumento());
		assertEquals(1, relaciones.size());
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.getId().setCodigoDocumento(relaciones.iterator().next().getId().getCodigoRelacion());
		DocumentoDTO nueva = FacturacionFactory.getFacturacionService().transObtenerDocumentoByObject(filtro, null).iterator().next();
		assertEquals("PFC", nueva.getCodigoTipoDocumento());
		assertEquals(Long.valueOf(1), nueva.getCodigoEstado());
		assertEquals(Integer.valueOf(93101), nueva.getCodigoJDE());
		DetalleDocumentoDTO det = new DetalleDocumentoDTO();
		det.getId().setCodigoDocumento(nueva.getId().getCodigoDocumento());
		// The filter carries one empty annex, and the assertion below reads the annexes of the
		// returned details.
		det.setAnexos(new ArrayList<AnexoDetalleDocumentoDTO>(Arrays.asList(new AnexoDetalleDocumentoDTO())));
		List<DetalleDocumentoDTO> detalles = new ArrayList<DetalleDocumentoDTO>(
				FacturacionFactory.getFacturacionService().transObtenerDetDocumentoByObject(det));
		assertEquals(1, detalles.size());
		assertTrue(detalles.get(0).getAnexos().get(0).getDescripcionReferencia().matches("ARRIENDO DE [A-Z]+"));
		CalendarizacionDTO calDiaria = calendarizacion(diaria.getId().getCodigoDocumento());
		// A daily schedule moves forward one day after generating: a process date of today becomes
		// dia(1), and the schedule stays active.
		assertEquals(dia(1), calDiaria.getFechaProceso());
		assertEquals("ACT", calDiaria.getEstado());
		// otro dia (la fecha de proceso vuelve a hoy): genera otra prefactura y la plantilla sigue como se registro
		calDiaria.setFechaProceso(dia(0));
		FacturacionFactory.getFacturacionDAOService().update(calDiaria);
		FacturacionInicio.ejecutarTarea(tareas, "transProgramarCalendarizacion");
		assertEquals(2, generados(diaria.getId().getCodigoDocumento()).size());
		DocumentoDTO plantilla = AprobacionesTest.leer(diaria.getId().getCodigoDocumento());
		assertEquals("PF", plantilla.getCodigoTipoDocumento());
		assertEquals(Long.valueOf(1), plantilla.getCodigoEstado());
		// The template itself is not emitted: its type, its state and its null emission date stay
		// as registered.
		assertEquals(null, plantilla.getFechaEmision());
		det.getId().setCodigoDocumento(plantilla.getId().getCodigoDocumento());
		// The template keeps its single detail after two generations.
		assertEquals(1, FacturacionFactory.getFacturacionService().transObtenerDetDocumentoByObject(det).size());

		// la caducada no genera nada y queda inactiva; la anulada no genera nada y sigue igual
		assertTrue(generados(caducada.getId().getCodigoDocumento()).isEmpty());
		assertEquals("INA", calendarizacion(caducada.getId().getCodigoDocumento()).getEstado());
		assertTrue(generados(anulada.getId().getCodigoDocumento()).isEmpty());
		// The process date of the cancelled template is not moved forward.
		assertEquals(dia(0), calendarizacion(anulada.getId().getCodigoDocumento()).getFechaProceso());

		// correos de generadas (evento FACTCAL) y caducadas (FACTCALF), cada uno con su cliente
		assertTrue(hayCorreo("FACTCAL", "CLIENTE 93101"));
		assertTrue(hayCorreo("FACTCALF", "CLIENTE 93102"));
		// No FACTCAL mail may mention the cancelled template's customer.
		assertFalse(hayCorreo("FACTCAL", "CLIENTE 93103"));
	}

	@Test
	public void registraConsultaEjecutaYEliminaCalendarizaciones() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO uno = prefactura(93201L, "SEM", dia(7), null);
		DocumentoDTO dos = prefactura(93202L, "SEM", dia(7), null);

		// clientes con calendarizaciones (SQL nativo) y calendarizaciones no anuladas de un cliente (HQL)
		DocumentoDTO filtroClientes = new DocumentoDTO();
		// The % wildcard matches both of this test's customers, 93201 and 93202, by name.
		filtroClientes.setNombreCliente("CLIENTE 932%");
		Collection<ReporteClienteDTO> clientes = facturacion.transObtenerClientesCalendarizados(filtroClientes);
		assertEquals(2, clientes.size());
		CalendarizacionDTO filtroCal = new CalendarizacionDTO();
		filtroCal.getId().setCodigoCompania(COMPANIA);
		filtroCal.setDocumento(new DocumentoDTO());
		// The nested document filter sets state 4, customer 93202 and an empty ClienteDTO. One
		// result is expected, with its customer's JDE code filled in.
		filtroCal.getDocumento().setCodigoEstado(4L);
		filtroCal.getDocumento().setCodigoCliente(93202L);
		filtroCal.getDocumento().setCliente(new ClienteDTO());
		Collection<CalendarizacionDTO> cals = facturacion.obtenerDocCalendarizadosNoAnulados(filtroCal);
		assertEquals(1, cals.size());
		assertEquals(Integer.valueOf(93202), cals.iterator().next().getDocumento().getCliente().getCodigoJDE());

		// actualizar la prefactura y su calendarizacion
		CalendarizacionDTO cal = calendarizacion(dos.getId().getCodigoDocumento());
		cal.setTipoCalendarizacion("MEN");
		cal.setUserId("PRUEBAS");
		dos.setValorTotal(224.0);
		// The document and its schedule are updated in one call, and both changes are checked by
		// re-reading.
		facturacion.transActualizarPrefacturaCalendarizada(dos, cal);
		assertEquals("MEN", calendarizacion(dos.getId().getCodigoDocumento()).getTipoCalendarizacion());
		assertEquals(224.0, AprobacionesTest.leer(dos.getId().getCodigoDocumento()).getValorTotal(), 0.001);

		// ejecucion manual: copia la prefactura y la relaciona con la original
		Long original = uno.getId().getCodigoDocumento();
		// Running it by hand replaces the id of uno with the copy's code. The relation from the
		// saved original code must point to that copy, which keeps the customer name.
		facturacion.transEjecutarCalPrefactura(uno);
		assertEquals(uno.getId().getCodigoDocumento(), generados(original).iterator().next().getId().getCodigoRelacion());
		assertEquals("CLIENTE 93201", AprobacionesTest.leer(uno.getId().getCodigoDocumento()).getNombreCliente());

		// cal is the schedule of dos read earlier. After it is deleted, no schedule remains for
		// that document.
		facturacion.transEliminarCalendarizacion(cal);
		CalendarizacionDTO filtro = new CalendarizacionDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.getId().setCodigoDocumento(dos.getId().getCodigoDocumento());
		assertTrue(facturacion.transObtenerCalendarizacionByObjectPaged(filtro, null).getResults().isEmpty());
	}
}
