/*
 * Integration tests for a file-based queue listener: each message is written into the
 * FACTURACION.ENTRADA folder under the work directory, and its reply is awaited as a file with the
 * same id in a folder named after the output queue. Most tests start the listener in a background
 * thread through the scheduled-task service (levantarListenerSIC), send their messages one at a
 * time, stop it with apagarListenerSIC, and then query the database through the DAO service to
 * check what was stored. One test runs the program as a separate JVM instead, which shares only
 * the queue folders with this one. The listener has to be running before enviar is called, or the
 * wait for the reply runs out.
 */
package ec.com.smx.facturacion.integracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.servicio.ComprobantesElectronicosTest;
import ec.com.smx.facturacion.servicio.DocumentoFiscalTest;
import ec.com.smx.facturacion.servicio.TareaProgramadaS;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * El listener de la cola del SIC: arranque y parada, y cada tipo de mensaje que recibe, con la respuesta que deja en
 * la cola de salida y lo que registra.
 */
public class ListenerTest {

	/**
	 * Resolved once, at class load, from the facturacion.trabajo system property; the listener
	 * thread and the child process in the first test both use this same folder tree.
	 */
	private static final File COLAS = new File(System.getProperty("facturacion.trabajo"), "colas");

	/**
	 * Folder that dejar writes into; every message type enters through it, and only the reply
	 * folder differs by type.
	 */
	private static final File ENTRADA = new File(COLAS, "FACTURACION.ENTRADA");

	/** El programa sin argumentos escucha hasta que la tarea apagarListenerSIC, desde otro proceso, lo detiene. */
	@Test
	public void programaEscuchaHastaQueOtroProcesoLoApaga() throws Exception {
		// The parent of the work directory holds the child process's database file and its log,
		// outside the queue folders.
		File base = new File(System.getProperty("facturacion.trabajo")).getParentFile();
		// The child uses the same java executable, classpath and work directory as this JVM, so it
		// reads the same ENTRADA folder, but it gets its own H2 file database under
		// db-test/programa.
		ProcessBuilder programa = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dfacturacion.trabajo=" + System.getProperty("facturacion.trabajo"),
				"-Dec.com.smx.facturacion.jdbc.url=jdbc:h2:file:" + new File(base, "db-test/programa").getAbsolutePath(),
				FacturacionInicio.class.getName());
		// Output and errors are merged into programa.log so the child's messages can be read after
		// a failure.
		programa.redirectErrorStream(true).redirectOutput(new File(base, "programa.log"));
		Process proceso = programa.start();
		try {
			// A reply can only appear if the child's listener is already reading the queue; enviar
			// polls for up to 1200 × 100 ms, about two minutes, which also covers the child's
			// start-up.
			String respuesta = enviar("FACTURACION.SALIDA.FACTURA", leer("pruebaConexion.xml"));
			assertTrue(respuesta, respuesta.contains("<Resultado>PRUEBACONEXION: Conexi"));
			assertTrue(proceso.isAlive());
			// The stop task runs in this JVM, so the assertions below pass only if the child
			// notices it through something both processes see.
			tarea("apagarListenerSIC");
			// waitFor returns false when the 60 seconds pass without the child exiting, which
			// fails the assertion.
			assertTrue(proceso.waitFor(60, TimeUnit.SECONDS));
			assertFalse(proceso.isAlive());
		} finally {
			// Kills the child if an assertion failed while it was still running; after a normal
			// exit it has no effect.
			proceso.destroy();
		}
	}

	/**
	 * Prefactura y factura (punto preimpreso): se registran con sus detalles; la factura repetida responde con la
	 * registrada y un cliente que no existe no registra nada. La factura de un punto electronico se firma y autoriza.
	 */
	@Test
	public void registraPrefacturaYFactura() throws Exception {
		String factura = leer("factura.xml");
		DocumentoFiscalTest.usuarioPuntoEmision(1, "VENDEDORSEP", 100, "002", "SEP");
		// Replies line up with the six messages: 0 is a prefactura (FacturaEnLinea 0), 1 a new
		// invoice, 2 the same invoice again, 3 an unknown client code, 4 an invoice for user FRM0,
		// 5 an SEP message from VENDEDORSEP with the unit value removed.
		String[] respuestas = procesar("FACTURACION.SALIDA.FACTURA",
				factura.replace("<FacturaEnLinea>1", "<FacturaEnLinea>0"), factura.replace("PED-0001", "PED-0002"),
				factura.replace("PED-0001", "PED-0002"), factura.replace("PED-0001", "PED-0003").replace("970010", "979999"),
				factura.replace("PED-0001", "PED-0004").replace("FRM1", "FRM0"),
				factura.replace("PED-0001", "SEP-0001").replace("<SistemaOrigen>FAC", "<SistemaOrigen>SEP").replace("FRM1", "VENDEDORSEP")
						.replace("<ValorUnitario>100.00</ValorUnitario>", ""));
		// Indexes 3 and 5 are left out here because they are expected to be rejected.
		for (int i : new int[] {0, 1, 2, 4}) {
			assertTrue(respuestas[i], respuestas[i].contains("<Resultado>PROCESADO</Resultado>"));
		}
		assertTrue(respuestas[3], respuestas[3].contains("<Resultado>NOPROCESADO:El cliente solicitado no existe"));
		// en SEP, donde se recalculan los totales, una linea sin valor unitario no se registra
		assertTrue(respuestas[5], respuestas[5].contains("<Resultado>NOPROCESADO"));

		// The prefactura is stored as type PF in state 1 with both detail lines of the sample
		// message.
		DocumentoDTO prefactura = documento("PED-0001");
		assertEquals("PF", prefactura.getCodigoTipoDocumento());
		assertEquals(Long.valueOf(1), prefactura.getCodigoEstado());
		assertEquals(2, detalles(prefactura));
		DocumentoDTO registrada = documento("PED-0002");
		assertEquals("01", registrada.getCodigoTipoDocumento());
		assertEquals(2, detalles(registrada));
		assertEquals(162.0, registrada.getValorTotal(), 0.001);
		// Messages 1 and 2 must both return the number of the single stored document, so the
		// repeat answers with the existing invoice instead of creating another.
		assertTrue(respuestas[1], respuestas[1].contains("<NumeroDocumento>" + registrada.getNumeroDocumento() + "<"));
		assertTrue(respuestas[2], respuestas[2].contains("<NumeroDocumento>" + registrada.getNumeroDocumento() + "<"));
		// The number must be 001-002- followed by digits only.
		assertTrue(registrada.getNumeroDocumento().matches("001-002-\\d+"));
		DocumentoDTO electronica = documento("PED-0004");
		assertEquals(Long.valueOf(12), electronica.getCodigoEstado());
		// Only the first 10 characters of the 49-character authorization number are compared
		// against the reply.
		assertEquals(49, electronica.getNumeroAutorizacionSRI().length());
		// The prefix is followed by "<", so the reply must carry at least those characters right
		// after the opening tag.
		assertTrue(respuestas[4], respuestas[4].contains("<NumeroAutorizacion>" + electronica.getNumeroAutorizacionSRI().substring(0, 10) + "<"));
		// el comprobante autorizado se envia por correo al cliente
		assertTrue(ComprobantesElectronicosTest.correos().contains("X-Adjunto: " + new File(ComprobantesElectronicosTest.CORREO,
				"adjuntos/" + electronica.getClaveAccesoSRI() + ".pdf").getAbsolutePath()));
		// todos los mensajes del cliente usan su unico cliente de facturacion, con su nombre
		ClienteDTO cliente = new ClienteDTO();
		cliente.setCodigoJDE(970010);
		// Several messages name client 970010, yet exactly one ClienteDTO with that code may
		// exist.
		assertEquals(1, FacturacionFactory.getFacturacionDAOService().findObjects(cliente).size());
		for (DocumentoDTO documento : new DocumentoDTO[] {prefactura, registrada, electronica}) {
			assertEquals("LOPEZ MARIA", documento.getNombreCliente());
		}
		DocumentoDTO plantilla = new DocumentoDTO();
		// One template is reused for both references; setting the reference again replaces the
		// earlier value before each query.
		for (String referencia : new String[] {"PED-0003", "SEP-0001"}) {
			plantilla.setNumeroReferencia(referencia);
			assertTrue(FacturacionFactory.getFacturacionDAOService().findObjects(plantilla).isEmpty());
		}
	}

	/**
	 * Notas de credito: de una factura registrada (queda relacionada con ella) y de un documento externo (con el
	 * cliente del mensaje); la de una factura que no existe no se registra.
	 */
	@Test
	public void registraNotasDeCredito() throws Exception {
		// Registers a fresh invoice first, so the notes below have a real invoice number to point
		// to.
		String factura = procesar("FACTURACION.SALIDA.FACTURA", leer("factura.xml").replace("PED-0001", "PED-NC"))[0];
		// (?s) lets .* cross line breaks; if the reply had no NumeroDocumento tag, replaceAll
		// would leave the whole reply unchanged and the notes would reference that text.
		String numeroFactura = factura.replaceAll("(?s).*<NumeroDocumento>([^<]*)<.*", "$1");
		String nota = leer("notaCredito.xml").replace("001-002-000000001", numeroFactura);
		// The external note swaps the invoice's authorization element for a client code, an issue
		// date and a NumAutDocRelacion element, and the closing tag is renamed to match.
		String externa = nota.replace("DEV-0001", "DEV-0002").replace("<NumeroAutorizacionFactura>1112223334",
				"<CodigoCliente>970010</CodigoCliente><FechaEmiDocRelacion>2024-01-15</FechaEmiDocRelacion><NumAutDocRelacion>99")
				.replace("</NumeroAutorizacionFactura>", "</NumAutDocRelacion>");
		// Three notes in order: one against the stored invoice, one against an external document,
		// and one against an invoice number that was never stored.
		String[] respuestas = procesar("FACTURACION.SALIDA.NOTACREDITO", nota, externa,
				nota.replace("DEV-0001", "DEV-0003").replace(numeroFactura, "001-002-000999999"));
		assertTrue(respuestas[0], respuestas[0].contains("<Resultado>PROCESADO</Resultado>"));
		assertTrue(respuestas[1], respuestas[1].contains("<Resultado>PROCESADO</Resultado>"));
		assertTrue(respuestas[2], respuestas[2].contains("<Resultado>NOPROCESADO:Numero de factura asociada no existente"));

		DocumentoDTO notaFactura = documento("DEV-0001");
		assertEquals("04", notaFactura.getCodigoTipoDocumento());
		assertEquals(1, detalles(notaFactura));
		DocumentoRelacionDTO relacion = new DocumentoRelacionDTO();
		// The relation is found by its codigoRelacion, the note's document code; its origin must
		// be the invoice registered under PED-NC.
		relacion.getId().setCodigoRelacion(notaFactura.getId().getCodigoDocumento());
		relacion = (DocumentoRelacionDTO) FacturacionFactory.getFacturacionDAOService().findUnique(relacion);
		assertEquals(documento("PED-NC").getId().getCodigoDocumento(), relacion.getId().getCodigoOrigen());
		DocumentoDTO notaExterna = documento("DEV-0002");
		assertEquals("04", notaExterna.getCodigoTipoDocumento());
		// The external note keeps the referenced number as text in NumDocExtRel, because no stored
		// document carries it.
		assertEquals(numeroFactura, notaExterna.getNumDocExtRel());
		assertEquals("LOPEZ MARIA", notaExterna.getNombreCliente());
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.setNumeroReferencia("DEV-0003");
		assertTrue(FacturacionFactory.getFacturacionDAOService().findObjects(plantilla).isEmpty());
	}

	/**
	 * Guia de remision: se registra sin valores con sus detalles, se firma y se autoriza; una nota de despacho repetida
	 * no registra nada.
	 */
	@Test
	public void registraGuiaDeRemision() throws Exception {
		String guia = leer("guiaRemision.xml");
		String[] respuestas = procesar("FACTURACION.SALIDA.GUIAREMISION", guia,
				guia.replace("GUI-0001", "GUI-0002").replace("ND-02", "ND-01"));
		assertTrue(respuestas[0], respuestas[0].contains("<Resultado>PROCESADO</Resultado>"));
		// The ampersand in the carrier name must come back escaped as &amp; in the reply XML.
		assertTrue(respuestas[0], respuestas[0].contains("<RazonSocialTransportista>TRANSPORTES &amp; CARGA"));
		assertTrue(respuestas[1], respuestas[1].contains("<Resultado>NOPROCESADO:El numero de nota despacho no se puede repetir"));

		DocumentoDTO registrada = documento("GUI-0001");
		assertEquals("06", registrada.getCodigoTipoDocumento());
		// A remission guide carries no amounts, so its total must be exactly zero.
		assertEquals(0.0, registrada.getValorTotal(), 0.0);
		assertEquals("PBA-1234", registrada.getPlaca());
		assertEquals(2, detalles(registrada));
		assertTrue(respuestas[0], respuestas[0].contains("<NumeroDocumento>" + registrada.getNumeroDocumento() + "<"));
		// firmada y enviada al SRI (servidor sustituto) queda autorizada
		UserDto usuario = ComprobantesElectronicosTest.usuario();
		// Signing and the SRI call are invoked directly here, not through the listener; a state of
		// 12 is expected once both steps finish.
		FacturacionFactory.getComprobantesElectronicosService().transFirmarComprobantes(registrada, usuario, null, null, Boolean.FALSE);
		FacturacionFactory.getComprobantesElectronicosService().transConsumoWebServicesSRI(registrada, usuario);
		assertEquals(Long.valueOf(12), documento("GUI-0001").getCodigoEstado());
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.setNumeroReferencia("GUI-0002");
		assertTrue(FacturacionFactory.getFacturacionDAOService().findObjects(plantilla).isEmpty());
	}

	/**
	 * Anulacion (y la de SISTAR): anula la prefactura registrada por la cola que nombra el mensaje, con su motivo; la
	 * ya anulada responde NOPROCESADO. Un mensaje que no se puede leer no tiene respuesta ni detiene el listener.
	 */
	@Test
	public void anulaPrefacturaYSigueEscuchandoTrasUnMensajeIlegible() throws Exception {
		// This call starts and stops its own listener only to register the PED-ANU prefactura; a
		// second listener is started below for the cancellation messages.
		procesar("FACTURACION.SALIDA.FACTURA", leer("factura.xml").replace("<FacturaEnLinea>1", "<FacturaEnLinea>0")
				.replace("PED-0001", "PED-ANU"));
		String anulacion = leer("anulacion.xml");
		Thread listener = levantar();
		// A non-numeric company code makes the message unreadable; dejar does not wait, since no
		// reply is expected for it.
		String ilegible = dejar(anulacion.replace("<CodigoCompania>1", "<CodigoCompania>X"));
		// Valid messages sent after the unreadable one still get replies, which shows the listener
		// kept running.
		String respuesta = enviar("FACTURACION.SALIDA.ANULACION", anulacion);
		// The SISTAR variant targets the same prefactura that the previous message has just
		// cancelled, so it is expected to be rejected, and its reply must name the SISTAR process.
		String sistar = enviar("FACTURACION.SALIDA.ANULACION", anulacion.replace("ANULACION_DOCUMENTO_IN", "ANULACION_DOCUMENTO_SISTAR_IN"));
		apagar(listener);
		assertTrue(respuesta, respuesta.contains("<Resultado>PROCESADO</Resultado>"));
		assertTrue(respuesta, respuesta.contains("<MotivoAnulacion>ERROR EN EL PEDIDO</MotivoAnulacion>"));
		assertTrue(sistar, sistar.contains("<Proceso>ANULACION_DOCUMENTO_SISTAR_IN</Proceso>"));
		assertTrue(sistar, sistar.contains("<Resultado>NOPROCESADO:El documento a anular no existe"));
		DocumentoDTO prefactura = documento("PED-ANU");
		// State 4 and the reason from the message are expected after cancellation.
		assertEquals(Long.valueOf(4), prefactura.getCodigoEstado());
		assertEquals("ERROR EN EL PEDIDO", prefactura.getMotivoAnulacion());
		// Checked after the listener stops: the unreadable file has been removed from the input
		// folder and no reply with its id was written.
		assertFalse(new File(ENTRADA, ilegible + ".xml").exists());
		assertFalse(new File(new File(COLAS, "FACTURACION.SALIDA.ANULACION"), ilegible + ".xml").exists());
	}

	/** Persona: se registra con sus contactos y su cliente de facturacion; una cedula no valida no registra nada. */
	@Test
	public void registraPersonaConContactosYCliente() throws Exception {
		// The second message differs only in its document number, which the listener must reject
		// as not valid.
		String[] respuestas = procesar("FACTURACION.SALIDA.DATOSCORP", leer("persona.xml"),
				leer("persona.xml").replace("1700000019", "1700000010"));
		assertTrue(respuestas[0], respuestas[0].contains("<Resultado>PROCESADO</Resultado>"));
		assertTrue(respuestas[1], respuestas[1].contains("<Resultado>NOPROCESADO</Resultado>"));
		assertTrue(respuestas[1], respuestas[1].contains("1700000010 no es v"));

		DataService datos = FacturacionFactory.getFacturacionDAOService();
		PersonaDTO persona = new PersonaDTO();
		persona.setNumeroDocumento("1700000019");
		persona = (PersonaDTO) datos.findUnique(persona);
		assertEquals("PEREZ", persona.getPrimerApellido());
		DatoContactoPersonaLocalizacionDTO contacto = new DatoContactoPersonaLocalizacionDTO();
		contacto.setCodigoPersona(persona.getId().getCodigoPersona());
		Collection<DatoContactoPersonaLocalizacionDTO> contactos = datos.findObjects(contacto);
		// Both stored contacts of the person carry the same email from the message.
		assertEquals(2, contactos.size());
		for (DatoContactoPersonaLocalizacionDTO dato : contactos) {
			assertEquals("juan.perez@correo.ec", dato.getEmailPrincipal());
		}
		ClienteDTO cliente = new ClienteDTO();
		cliente.setCodigoJDE(970001);
		// The client with JDE code 970001 must point to the stored person.
		assertEquals(persona.getId().getCodigoPersona(), ((ClienteDTO) datos.findUnique(cliente)).getCodigoPersona());
		persona = new PersonaDTO();
		persona.setNumeroDocumento("1700000010");
		assertTrue(datos.findObjects(persona).isEmpty());
	}

	/** Empresa: se crea con su matriz y luego se le agrega una sucursal, con contactos y clientes de facturacion. */
	@Test
	public void registraEmpresaConLocalizaciones() throws Exception {
		// Three messages: the head office; the same RUC with JDE 970003 and the name SUCURSAL
		// NORTE, which adds a branch; and a different RUC that keeps JDE 970002, which must be
		// rejected.
		String[] respuestas = procesar("FACTURACION.SALIDA.DATOSCORP", leer("empresa.xml"),
				leer("empresa.xml").replace("970002", "970003").replace("MATRIZ QUITO", "SUCURSAL NORTE"),
				leer("empresa.xml").replace("1791000013001", "1791000021001"));
		assertTrue(respuestas[0], respuestas[0].contains("<Resultado>PROCESADO</Resultado>"));
		assertTrue(respuestas[1], respuestas[1].contains("<Resultado>PROCESADO</Resultado>"));
		assertTrue(respuestas[2], respuestas[2].contains("<Resultado>NOPROCESADO</Resultado>"));
		assertTrue(respuestas[2], respuestas[2].contains("no coincide"));

		DataService datos = FacturacionFactory.getFacturacionDAOService();
		EmpresaDTO empresa = new EmpresaDTO();
		empresa.setNumeroRuc("1791000013001");
		empresa = (EmpresaDTO) datos.findUnique(empresa);
		assertEquals("COMERCIAL ANDINA S.A.", empresa.getRazonSocialEmpresa());
		// Checks both locations: 970002 must be MAT and 970003 SUC, each with two contacts and its
		// own client pointing to it.
		for (int jde = 970002; jde <= 970003; jde++) {
			LocalizacionDTO localizacion = new LocalizacionDTO();
			localizacion.setCodigoEmpresa(empresa.getId().getCodigoEmpresa());
			localizacion.setCodigoJDE(jde);
			localizacion = (LocalizacionDTO) datos.findUnique(localizacion);
			assertEquals(jde == 970002 ? "MAT" : "SUC", localizacion.getTipoLocalizacion());
			DatoContactoPersonaLocalizacionDTO contacto = new DatoContactoPersonaLocalizacionDTO();
			contacto.setCodigoLocalizacion(localizacion.getId().getCodigoLocalizacion());
			assertEquals(2, datos.findObjects(contacto).size());
			ClienteDTO cliente = new ClienteDTO();
			cliente.setCodigoJDE(jde);
			assertEquals(localizacion.getId().getCodigoLocalizacion(), ((ClienteDTO) datos.findUnique(cliente)).getCodigoLocalizacion());
		}
		empresa = new EmpresaDTO();
		empresa.setNumeroRuc("1791000021001");
		// The rejected RUC must not have produced a company.
		assertTrue(datos.findObjects(empresa).isEmpty());
	}

	/** @return el unico documento registrado con esa referencia del sistema de origen */
	private static DocumentoDTO documento(String referencia) throws Exception {
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.setNumeroReferencia(referencia);
		// findUnique on a template holding only the reference, so the helper relies on each
		// reference being stored once.
		return (DocumentoDTO) FacturacionFactory.getFacturacionDAOService().findUnique(plantilla);
	}

	/**
	 * Counts the detail rows whose composite key holds the document's company and document code.
	 */
	private static int detalles(DocumentoDTO documento) throws Exception {
		DetalleDocumentoDTO plantilla = new DetalleDocumentoDTO();
		// Both key parts are set because details are keyed by company and document together.
		plantilla.getId().setCodigoCompania(documento.getId().getCodigoCompania());
		plantilla.getId().setCodigoDocumento(documento.getId().getCodigoDocumento());
		return FacturacionFactory.getFacturacionDAOService().findObjects(plantilla).size();
	}

	/** Levanta el listener (tarea levantarListenerSIC) en un hilo, le deja los mensajes, espera sus respuestas y lo apaga. */
	private static String[] procesar(String colaSalida, String... mensajes) throws Exception {
		// The listener thread must be started before any message is sent, since enviar waits for a
		// reply.
		Thread listener = levantar();
		String[] respuestas = new String[mensajes.length];
		for (int i = 0; i < mensajes.length; i++) {
			respuestas[i] = enviar(colaSalida, mensajes[i]);
		}
		// Stopping before returning makes each call self-contained, so the next test or call can
		// start its own listener.
		apagar(listener);
		return respuestas;
	}

	private static Thread levantar() {
		// The task call blocks for as long as the listener runs, so it is run on its own thread.
		Thread listener = new Thread() {
			public void run() {
				try {
					tarea("levantarListenerSIC");
				} catch (Exception e) {
					// This exception ends only this thread; the test notices it through missing
					// replies or through apagar.
					throw new IllegalStateException(e);
				}
			}
		};
		listener.start();
		return listener;
	}

	private static void apagar(Thread listener) throws Exception {
		// The stop task is issued from the calling thread while the listener thread is still
		// blocked in its start task.
		tarea("apagarListenerSIC");
		// Waits at most 30 seconds; the assertion below fails if the listener thread has not ended
		// by then.
		listener.join(30000);
		assertFalse(listener.isAlive());
	}

	/** Deja el mensaje en la cola de escucha; devuelve su id. */
	private static String dejar(String mensaje) throws Exception {
		// The id is both the message file name and the reply file name that enviar waits for.
		String id = "m" + System.nanoTime();
		File temporal = new File(ENTRADA, id + ".tmp");
		// Writing under .tmp and then renaming means the .xml name appears only once the content
		// is complete.
		FileUtils.writeStringToFile(temporal, mensaje, StandardCharsets.UTF_8);
		assertTrue(temporal.renameTo(new File(ENTRADA, id + ".xml")));
		return id;
	}

	/** Deja el mensaje en la cola de escucha y espera la respuesta con su id en la cola de salida. */
	private static String enviar(String colaSalida, String mensaje) throws Exception {
		// The reply folder is named after the queue, and the reply file reuses the message's id.
		File respuesta = new File(new File(COLAS, colaSalida), dejar(mensaje) + ".xml");
		// Polls every 100 ms, up to 1200 times; if no reply appears, reading the missing file
		// below throws and fails the test.
		for (int i = 0; i < 1200 && !respuesta.exists(); i++) {
			Thread.sleep(100);
		}
		return FileUtils.readFileToString(respuesta, StandardCharsets.UTF_8);
	}

	private static String leer(String ejemplo) throws Exception {
		// Sample messages are read from the /mensajes/ folder on the test classpath.
		return IOUtils.toString(ListenerTest.class.getResourceAsStream("/mensajes/" + ejemplo), StandardCharsets.UTF_8);
	}

	private static Object tarea(String... args) throws Exception {
		// Runs a named task through the same entry point the program uses, with the scheduled-task
		// bean taken from the factory.
		return FacturacionInicio.ejecutarTarea(
				(TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE), args);
	}
}
