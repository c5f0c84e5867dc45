/*
 * Drives electronic receipts end to end. It builds clients and invoices or credit notes in company
 * 1 at emission point 001, then signs and sends them through the signing component or
 * ComprobantesElectronicosS. It checks the stored state, the authorization number, the compressed
 * signed XML, the XAdES signature and the mail files left under CORREO. The documento helper only
 * builds a document, factura also registers it, and leer and xmlGuardado re-read what the service
 * stored. Tests that change the WSSRIEMISION or CADUCIDADFIRMA parameters put them back in a
 * finally block so later calls see the earlier values, and scheduled-task paths run through
 * FacturacionInicio.ejecutarTarea on the task bean.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClaveContingenciaDTO;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Comprobantes electronicos: firma XAdES-BES, envio al SRI (servidor sustituto), autorizacion, correo al cliente,
 * claves de contingencia, XML firmado externo y aviso de caducidad de la firma.
 */
public class ComprobantesElectronicosTest {

	/**
	 * Mail folder under the directory named by the facturacion.trabajo system property; correos
	 * reads it, and attachment paths are expected under its adjuntos subfolder.
	 */
	public static final File CORREO = new File(System.getProperty("facturacion.trabajo"), "correo");

	/** Usuario de los procesos (FRM0, con correo) leido de la base. */
	public static UserDto usuario() throws Exception {
		// Only the user id is set, so findUnique returns the stored FRM0 row with its remaining
		// fields.
		UserDto usuario = new UserDto();
		usuario.setUserId("FRM0");
		return (UserDto) FacturacionFactory.getFacturacionDAOService().findUnique(usuario);
	}

	/** Crea un cliente (persona y cliente de facturacion) con su correo de facturacion electronica. */
	public static ClienteDTO cliente(long codigo, String identificacion) throws Exception {
		// Writes four rows directly, all keyed by the same number: the person, the company-1
		// client, a SIF contact whose mail address is built from the code, and the relation row
		// linking that contact to the person.
		PersonaDTO persona = new PersonaDTO();
		persona.getId().setCodigoPersona(codigo);
		persona.setNumeroDocumento(identificacion);
		persona.setNombreCompleto("CLIENTE " + codigo);
		persona.setDireccionDomicilio("AV. AMAZONAS");
		FacturacionFactory.getFacturacionDAOService().create(persona);
		ClienteDTO cli = new ClienteDTO();
		cli.getId().setCodigoCompania(1);
		cli.getId().setCodigoCliente(codigo);
		cli.setCodigoPersona(codigo);
		// Client, person and JDE codes are all the same number; the int cast holds for the codes
		// used here.
		cli.setCodigoJDE((int) codigo);
		cli.setTipoDocumentoDefecto("CI");
		cli.setTipoCuentaDefecto("CPC");
		cli.setEstado("ACT");
		FacturacionFactory.getFacturacionDAOService().create(cli);
		DatoContactoPersonaLocalizacionDTO dato = new DatoContactoPersonaLocalizacionDTO();
		dato.getId().setCodigoCompania(1);
		dato.getId().setSecuencialContacto(codigo);
		dato.setCodigoPersona(codigo);
		dato.setCodigoTipoContacto("SIF");
		dato.setEmailPrincipal("cliente" + codigo + "@localhost");
		dato.setEstado("ACT");
		FacturacionFactory.getFacturacionDAOService().create(dato);
		ContactoPersonaLocalizacionRelacionadoDTO relacion = new ContactoPersonaLocalizacionRelacionadoDTO();
		relacion.getId().setCodigoCompania(1);
		relacion.getId().setCodigoContactoRelacionado(codigo);
		relacion.setCodigoPersona(codigo);
		relacion.setSecuencialContacto(codigo);
		relacion.setEstado("ACT");
		FacturacionFactory.getFacturacionDAOService().create(relacion);
		return cli;
	}

	/** Documento (factura o nota de credito) de un cliente nuevo en el punto de emision electronico 001, sin registrar. */
	static DocumentoDTO documento(String tipo, long cliente, String identificacion, double subtotal) throws Exception {
		// Fixed header values place the document in company 1, area 100, point 001, with the
		// electronic flag set and state 1; callers pass type 01 for an invoice and 04 for a credit
		// note.
		DocumentoDTO doc = new DocumentoDTO();
		doc.getId().setCodigoCompania(1);
		doc.setCodigoTipoDocumento(tipo);
		doc.setCodigoTipoDocumentoJDE("RI");
		doc.setTipoCuenta("CPC");
		doc.setSystemId("AUDFACINT");
		doc.setSistemaOrigen("FAC");
		doc.setCodigoAreaTrabajo(100);
		doc.setCodigoPuntoEmision("001");
		doc.setNpComprobanteElectronico("1");
		doc.setCodigoEstado(1L);
		doc.setFechaEmision(new Date());
		doc.setCodigoCliente(cliente);
		// cliente is called here, so each document creates a fresh client, and every call needs a
		// code not used before.
		doc.setCliente(cliente(cliente, identificacion));
		doc.setCodigoJDE((int) cliente);
		doc.setNumDocumentoCliente(identificacion);
		doc.setNombreCliente("CLIENTE " + cliente);
		doc.setDireccionCliente("AV. AMAZONAS");
		doc.setSubTotal(subtotal);
		doc.setSubTotalIVA(subtotal);
		doc.setSubTotal0(0.0);
		doc.setBaseNoObjetoIVA(0.0);
		doc.setValorDescuento(0.0);
		// Tax is 12 percent of the subtotal: for 100.0, IVA is 12.0 and the total about 112.0; the
		// single detail line repeats the same figures.
		doc.setValorIVA(subtotal * 0.12);
		doc.setValorTotal(subtotal * 1.12);
		doc.setUserId("FRM0");
		DetalleDocumentoDTO det = new DetalleDocumentoDTO();
		det.getId().setCodigoCompania(1);
		det.setCantidad(1.0);
		det.setCodigoArticuloExterno("SRV-1");
		det.setDescripcionConcepto("SERVICIO");
		det.setValorUnitario(subtotal);
		det.setValorTotal(subtotal);
		det.setValorTotalIVA(subtotal * 1.12);
		det.setObjetoIVA("1");
		det.setPorcentajeIVA(12f);
		doc.setDetalles(new ArrayList<DetalleDocumentoDTO>(Arrays.asList(det)));
		return doc;
	}

	/** Registra por FacturacionS una factura de un cliente nuevo en el punto de emision electronico. */
	static DocumentoDTO factura(long cliente, String identificacion, double subtotal) throws Exception {
		DocumentoDTO doc = documento("01", cliente, identificacion, subtotal);
		// Registration sets the generated document code on doc, which leer and xmlGuardado use
		// later.
		FacturacionFactory.getFacturacionService().transRegistrarDocumento(doc, null);
		return doc;
	}

	public static DocumentoDTO leer(DocumentoDTO doc) throws Exception {
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.getId().setCodigoDocumento(doc.getId().getCodigoDocumento());
		// next() throws if the document is not found, so a missing row fails the test at once.
		return FacturacionFactory.getFacturacionService().transObtenerDocumentoByObject(filtro, null).iterator().next();
	}

	/** XML guardado del documento (descomprimido), o null. */
	static String xmlGuardado(DocumentoDTO doc) throws Exception {
		DocumentoXMLFirmadoDTO filtro = new DocumentoXMLFirmadoDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.getId().setCodigoDocumento(doc.getId().getCodigoDocumento());
		DocumentoXMLFirmadoDTO xml = FacturacionFactory.getFacturacionService().transFindUniqueDocumentoXMLFirmado(filtro);
		// The stored value is compressed; null is returned when there is no signed XML row, which
		// the check on the rejected invoice relies on.
		return xml == null ? null : new ComprimirDescomprimir().descomprimirString(xml.getValorDocumentoXMLFirmado());
	}

	/** Verifica la firma XAdES-BES del comprobante guardado en la autorizacion con el certificado de pruebas. */
	static boolean firmaValida(String autorizacion) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		// The authorization envelope carries the signed receipt as the text of its first
		// comprobante element, so that text is parsed a second time as its own document.
		String comprobante = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(autorizacion.getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagName("comprobante").item(0).getTextContent();
		Document xml = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(comprobante.getBytes(StandardCharsets.UTF_8)));
		// The parser does not treat id or Id attributes as XML IDs on its own; marking the root id
		// and the SignedProperties Id lets the signature's same-document references resolve.
		xml.getDocumentElement().setIdAttribute("id", true);
		Element propiedades = (Element) xml.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "SignedProperties").item(0);
		propiedades.setIdAttribute("Id", true);
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		// The test certificate's PKCS12 store is loaded from the classpath.
		almacen.load(ComprobantesElectronicosTest.class.getResourceAsStream("/ec/com/kruger/firma/digital/certificado/firmaPruebas.p12"), "ClaveFirma2025".toCharArray());
		// Init.init sets up the Apache XML Security library before an XMLSignature can be built.
		Init.init();
		Element firma = (Element) xml.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
		// Returns whether the signature verifies with the certificate stored under the alias
		// firmapruebas.
		return new XMLSignature(firma, "").checkSignatureValue((X509Certificate) almacen.getCertificate("firmapruebas"));
	}

	/** Texto de los correos escritos por el sustituto de mensajeria. */
	public static String correos() throws Exception {
		StringBuilder texto = new StringBuilder();
		// Concatenates every regular file in the mail folder, while subfolders such as adjuntos
		// add nothing; file order is not defined, so callers search the text with contains or
		// matches.
		for (File f : CORREO.listFiles()) {
			texto.append(f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "");
		}
		return texto.toString();
	}

	/**
	 * Looks up the parameter by name alone, with no company in the template, takes the first match
	 * and saves the new value as user FRM0.
	 */
	static void parametro(String nombre, String valor) throws Exception {
		ParametroDTO filtro = new ParametroDTO();
		filtro.setNombreParametro(nombre);
		ParametroDTO parametro = FacturacionFactory.getFacturacionService().transObtenerParametroByObjectPaged(filtro).getResults().iterator().next();
		parametro.setValorParametro(valor);
		parametro.setUserId("FRM0");
		FacturacionFactory.getFacturacionService().transActualizarParametro(parametro);
	}

	/**
	 * Signs three invoices in one list call. The two valid ones end in state 12, with the
	 * authorization number equal to the access key on both the in-memory DTO and the stored row.
	 */
	@Test
	public void firmaEnviaAutorizaYEnviaCorreoPorLista() throws Exception {
		DocumentoDTO uno = factura(98101L, "1710034065", 100.0);
		DocumentoDTO dos = factura(98102L, "1790016919001", 50.0);
		DocumentoDTO malo = factura(98103L, "1710034066", 10.0); // cedula con digito verificador errado

		FacturacionFactory.getFirmaComprobantes().firmarComprobantesElectronicosSRI(
				new ArrayList<DocumentoDTO>(Arrays.asList(uno, dos, malo)), usuario(), null, Boolean.FALSE);

		for (DocumentoDTO doc : Arrays.asList(uno, dos)) {
			assertEquals(Long.valueOf(12), doc.getCodigoEstado());
			assertEquals(doc.getClaveAccesoSRI(), doc.getNumeroAutorizacionSRI());
			DocumentoDTO guardado = leer(doc);
			assertEquals(Long.valueOf(12), guardado.getCodigoEstado());
			assertEquals(doc.getClaveAccesoSRI(), guardado.getNumeroAutorizacionSRI());
			// The stored number is 001, 001, then nine digits.
			assertTrue(guardado.getNumeroDocumento().matches("001-001-\\d{9}"));
			String xml = xmlGuardado(doc);
			assertTrue(xml.contains("<estado>AUTORIZADO</estado>"));
			assertTrue(firmaValida(xml));
			// Each client gets its own mail, whose headers name event 1/SIF/FACTFIR, the mail
			// server and a PDF attachment named after the access key.
			assertTrue(correos().contains("To: cliente" + doc.getCodigoCliente() + "@localhost\r\nSubject: Comprobante electronico\r\n"
					+ "X-Evento: 1/SIF/FACTFIR\r\nX-Servidor: localhost:25\r\n"
					+ "X-Adjunto: " + new File(CORREO, "adjuntos/" + doc.getClaveAccesoSRI() + ".pdf").getAbsolutePath()));
		}
		// la cedula errada no se firma ni se envia
		assertNull(malo.getNumeroAutorizacionSRI());
		// The rejected invoice keeps state 1 in the database and has no stored XML.
		assertEquals(Long.valueOf(1), leer(malo).getCodigoEstado());
		assertNull(xmlGuardado(malo));
	}

	/**
	 * Authorizes an invoice on its own first and records its XML and its count of state rows, then
	 * runs a batch holding the re-read invoice and a credit note against it.
	 */
	@Test
	public void loteFirmaLaNotaDeCreditoSinReenviarLaFacturaAutorizada() throws Exception {
		UserDto usuario = usuario();
		DocumentoDTO factura = factura(98301L, "1710034065", 100.0);
		ComprobantesElectronicosS servicio = FacturacionFactory.getComprobantesElectronicosService();
		servicio.transFirmarComprobantes(factura, usuario, null, null, Boolean.FALSE);
		servicio.transConsumoWebServicesSRI(factura, usuario);
		assertEquals(Long.valueOf(12), leer(factura).getCodigoEstado());
		String xmlFactura = xmlGuardado(factura);
		DocumentoEstadoDTO filtro = new DocumentoEstadoDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.setCodigoDocumento(factura.getId().getCodigoDocumento());
		// Number of state history rows before the batch; comparing it afterwards shows the invoice
		// gained no new states.
		int estados = FacturacionFactory.getFacturacionService().transObtenerDocumentoEstadoByObject(filtro, null).size();

		DocumentoDTO nota = documento("04", 98302L, "1710034065", 50.0);
		// The credit note is registered against the invoice, so its signed XML must name type 01
		// and the invoice number as the modified document.
		FacturacionFactory.getFacturacionService().transRegistrarNotaCredito(nota, factura, null);
		// The invoice is re-read so the batch sees its stored state.
		FacturacionFactory.getFirmaComprobantes().firmarBachComprobantesElectronicosSRI(
				new ArrayList<DocumentoDTO>(Arrays.asList(leer(factura), nota)), usuario, null, Boolean.FALSE);

		assertEquals(Long.valueOf(12), leer(nota).getCodigoEstado());
		String xmlNota = xmlGuardado(nota);
		assertTrue(xmlNota.contains("<codDocModificado>01</codDocModificado><numDocModificado>" + leer(factura).getNumeroDocumento()));
		assertTrue(firmaValida(xmlNota));
		// la factura ya autorizada no se vuelve a firmar: su XML y sus estados quedan como estaban
		assertTrue(xmlFactura.equals(xmlGuardado(factura)));
		assertEquals(estados, FacturacionFactory.getFacturacionService().transObtenerDocumentoEstadoByObject(filtro, null).size());
		// The (?s) flag lets the dot span line breaks between the recipient header and the summary
		// text.
		assertTrue(correos().matches("(?s).*To: frm0@example.com\r\n.*Se firmaron 2 de 2 comprobantes.*"));
	}

	/**
	 * Loads contingency keys from a text file, signs an invoice while the emission parameter is
	 * set to 2, and authorizes it later through the scheduled task.
	 */
	@Test
	public void clavesDeContingenciaCarganYAutorizanDespues() throws Exception {
		File claves = new File(System.getProperty("facturacion.trabajo"), "claves-contingencia.txt");
		claves.getParentFile().mkdirs();
		// Two 37-character keys, the second padded with spaces, and one short line; only the two
		// long lines end up loaded as active.
		Files.write(claves.toPath(), Arrays.asList("1234567890123456789012345678901234567", " 9876543210987654321098765432109876543 ", "12345"));
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		FacturacionInicio.ejecutarTarea(tareas, "transMigrarClavesContingenciaSRI", "1", claves.getPath(), "FRM0");
		ClaveContingenciaDTO filtro = new ClaveContingenciaDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.setEstado("A");
		assertEquals(2, FacturacionFactory.getFacturacionDAOService().findObjects(filtro).size()); // la linea corta no se carga

		// SRI no disponible: la factura se firma con la primera clave de contingencia, que queda inactiva
		DocumentoDTO doc = factura(98201L, "1710034065", 80.0);
		// The parameter goes back to 1 in finally even if signing throws, so later signing runs
		// with the usual setting.
		parametro("WSSRIEMISION", "2");
		try {
			FacturacionFactory.getFirmaComprobantes().firmarComprobantesElectronicosSRI(
					new ArrayList<DocumentoDTO>(Arrays.asList(doc)), usuario(), null, Boolean.FALSE);
		} finally {
			parametro("WSSRIEMISION", "1");
		}
		// Characters 10 to 46 of the access key hold the first loaded key, which is 37 characters
		// long.
		assertEquals("1234567890123456789012345678901234567", doc.getClaveAccesoSRI().substring(10, 47));
		// The contingency-signed document sits in state 11 with no authorization number.
		assertEquals(Long.valueOf(11), leer(doc).getCodigoEstado());
		assertNull(leer(doc).getNumeroAutorizacionSRI());
		filtro.getId().setCodigoClaveContingencia(leer(doc).getCodigoClavecontingencia());
		filtro.setEstado("I");
		assertEquals(1, FacturacionFactory.getFacturacionDAOService().findObjects(filtro).size());

		// de vuelta el SRI, la tarea firma y envia los comprobantes del dia emitidos con clave de contingencia
		String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Today's date is passed as both dates so the task picks up the document issued above.
		FacturacionInicio.ejecutarTarea(tareas, "transAutorizacionComprobantesConClaveContingencia", "1", hoy, hoy, "FRM0");
		DocumentoDTO guardado = leer(doc);
		// Afterwards the stored document is in state 12, with an authorization number equal to its
		// access key, a valid signature and a mail to its client.
		assertEquals(Long.valueOf(12), guardado.getCodigoEstado());
		assertEquals(doc.getClaveAccesoSRI(), guardado.getNumeroAutorizacionSRI());
		assertTrue(firmaValida(xmlGuardado(doc)));
		assertTrue(correos().contains("To: cliente98201@localhost"));
	}

	/**
	 * Stores a signed XML supplied from outside through transRegistrarDocumentoXMLFirmadoDirecto;
	 * it goes in compressed, comes back identical after decompression, and the service sets a
	 * generated signature code on the passed DTO.
	 */
	@Test
	public void guardaXmlFirmadoExterno() throws Exception {
		DocumentoDTO doc = factura(98401L, "1710034065", 20.0);
		String xml = "<autorizacion><estado>AUTORIZADO</estado><comprobante>firmado fuera</comprobante></autorizacion>";
		DocumentoXMLFirmadoDTO firmado = new DocumentoXMLFirmadoDTO();
		firmado.getId().setCodigoCompania(1);
		firmado.getId().setCodigoDocumento(doc.getId().getCodigoDocumento());
		firmado.setValorDocumentoXMLFirmado(new ComprimirDescomprimir().comprimirString(xml));
		firmado.setUserId("FRM0");
		FacturacionFactory.getComprobantesElectronicosService().transRegistrarDocumentoXMLFirmadoDirecto(firmado);
		assertEquals(xml, xmlGuardado(doc));
		assertNotNull(firmado.getId().getCodigoFirma());
	}

	/**
	 * Sets the certificate expiry 46 days ahead in dd-MM-yyyy form and runs the check, then moves
	 * it to 106 days ahead and runs it again; finally restores a far-off expiry.
	 */
	@Test
	public void avisaLaCaducidadDeLaFirmaDentroDeNoventaDias() throws Exception {
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		Calendar caducidad = Calendar.getInstance();
		caducidad.add(Calendar.DATE, 46);
		parametro("CADUCIDADFIRMA", new SimpleDateFormat("dd-MM-yyyy").format(caducidad.getTime()));
		try {
			FacturacionInicio.ejecutarTarea(tareas, "validaVigenciaFirma");
			caducidad.add(Calendar.DATE, 60);
			parametro("CADUCIDADFIRMA", new SimpleDateFormat("dd-MM-yyyy").format(caducidad.getTime()));
			FacturacionInicio.ejecutarTarea(tareas, "validaVigenciaFirma"); // a mas de 90 dias no avisa
		} finally {
			parametro("CADUCIDADFIRMA", "31-12-2099");
		}
		String texto = correos();
		assertTrue(texto.contains("To: firma@example.com\r\nSubject: Notificaci\u00f3n de caducidad de firma"));
		// The notice says 45 days for an expiry set 46 calendar days ahead.
		assertTrue(texto.contains("caduca en 45 d\u00edas"));
		// Equal first and last positions mean exactly one notice was mailed, so the 106-day run
		// sent nothing.
		assertEquals(texto.indexOf("To: firma@example.com"), texto.lastIndexOf("To: firma@example.com"));
	}
}
