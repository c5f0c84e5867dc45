/*
 * Integration tests for closing billing documents against the running service. Helpers build and
 * register a two-unit invoice, move it to state 2, fetch it through the closing query and switch
 * service parameters. Each test then starts a closing, waits for or checks state 7, and inspects
 * the files written under the work folder for FTP, JDE and mail output. Parameter changes are
 * undone in finally blocks so later tests see the default method, and failure cases set the
 * previous state on the fetched copies and check that the document returns to it.
 */
package ec.com.smx.facturacion.gestor.prc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.servicio.FacturacionS;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Cierre de documentos: registros de interfaz para JDE por los dos metodos (archivos planos por FTP y gestor de
 * interfaz), estados y correo del resultado.
 */
public class CierreTest {

	/**
	 * Root for the files the service writes during the test (ftp, jde and correo subfolders). If
	 * the facturacion.trabajo property is missing, new File(null) throws NullPointerException and
	 * the class fails to load.
	 */
	private static final File TRABAJO = new File(System.getProperty("facturacion.trabajo"));

	/** Factura preimpresa (sin registrar) del cliente: un detalle del concepto 1 en el centro de costo 100 a 50 cada uno. */
	public static DocumentoDTO factura(String cliente, int codigoJDE, double cantidad) {
		// Amounts follow from a unit price of 50 and an IVA of 6 per unit. With cantidad 2 the
		// detail and subtotal are 100, the IVA is 12 and the total is 112, while subTotal0 and the
		// non-taxable base stay at zero, so the whole subtotal is taxed.
		DocumentoDTO doc = new DocumentoDTO();
		doc.getId().setCodigoCompania(1);
		doc.setCodigoTipoDocumento("01");
		doc.setSystemId("AUDFACINT");
		doc.setCodigoAreaTrabajo(100);
		doc.setCodigoPuntoEmision("002");
		doc.setNpComprobanteElectronico("0");
		doc.setCodigoAutorizacion(1);
		doc.setCodigoEstado(1L);
		doc.setNombreCliente(cliente);
		doc.setNumDocumentoCliente(cliente);
		doc.setCodigoJDE(codigoJDE);
		doc.setTipoCuenta("CPC");
		doc.setCodigoTipoDocumentoJDE("RI");
		doc.setFechaEmision(new Date());
		doc.setUserId("FRM0");
		DetalleDocumentoDTO det = new DetalleDocumentoDTO();
		det.getId().setCodigoCompania(1);
		det.setCodigoConcepto(1L);
		det.setCodigoCentroCosto("100");
		det.setCuentaVenta("4101-01");
		det.setObjetoIVA("1");
		det.setCantidad(cantidad);
		det.setValorUnitario(50.0);
		det.setValorTotal(50.0 * cantidad);
		det.setDescripcionConcepto("ARRIENDO " + cliente);
		doc.setDetalles(new ArrayList<DetalleDocumentoDTO>(Collections.singletonList(det)));
		doc.setSubTotal(50.0 * cantidad);
		doc.setSubTotalIVA(50.0 * cantidad);
		doc.setSubTotal0(0.0);
		doc.setBaseNoObjetoIVA(0.0);
		doc.setValorIVA(6.0 * cantidad);
		doc.setValorTotal(56.0 * cantidad);
		return doc;
	}

	/** Registra una factura del cliente por 100 mas IVA con el detalle en el centro de costo dado. */
	static DocumentoDTO documento(FacturacionS facturacion, String cliente, int codigoJDE, String tipoCuenta,
			String centroCosto) throws Exception {
		// The tests read the id and the document number from this same object after registration.
		DocumentoDTO doc = factura(cliente, codigoJDE, 2);
		doc.setTipoCuenta(tipoCuenta);
		doc.getDetalles().get(0).setCodigoCentroCosto(centroCosto);
		facturacion.transRegistrarDocumento(doc, null);
		return doc;
	}

	static UserDto usuario() throws Exception {
		UserDto usuario = new UserDto();
		usuario.setUserId("FRM0");
		// Fetches the stored FRM0 user through a template that holds only its id; the closing and
		// printing calls are given this loaded user.
		return (UserDto) FacturacionFactory.getFacturacionDAOService().findUnique(usuario);
	}

	/** Documentos del cliente listos para el cierre, con sus detalles y conceptos. */
	private static List<DocumentoDTO> paraCierre(FacturacionS facturacion, String cliente) throws Exception {
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.setNumDocumentoCliente(cliente);
		// The template's single detail carries an empty concept so the query also returns details
		// and their concepts. The result is copied into an ArrayList so callers can change the
		// documents or the list.
		DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
		detalle.setConcepto(new ConceptoFacturacionDTO());
		plantilla.setDetalles(new ArrayList<DetalleDocumentoDTO>(Collections.singletonList(detalle)));
		return new ArrayList<DocumentoDTO>(facturacion.transObtenerDocumentosParaCierre(plantilla, null).getResults());
	}

	static Long estado(FacturacionS facturacion, DocumentoDTO doc) throws Exception {
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.setId(doc.getId());
		// Looks the document up by id only and takes the first match; if nothing is found, next()
		// throws NoSuchElementException.
		return facturacion.transObtenerDocumentoByObject(plantilla, null).iterator().next().getCodigoEstado();
	}

	/** Espera a que la tarea programada del cierre deje el documento en el estado dado. */
	private static void esperarEstado(FacturacionS facturacion, DocumentoDTO doc, long esperado) throws Exception {
		// Polls at most 100 times with 200 ms pauses, about 20 seconds, because the closing
		// finishes in the background. The final assert reports the actual state if the expected
		// one never arrives.
		for (int i = 0; i < 100 && !Long.valueOf(esperado).equals(estado(facturacion, doc)); i++) {
			Thread.sleep(200);
		}
		assertEquals(Long.valueOf(esperado), estado(facturacion, doc));
	}

	static void parametro(FacturacionS facturacion, String nombre, String valor) throws Exception {
		ParametroDTO plantilla = new ParametroDTO();
		plantilla.setNombreParametro(nombre);
		// Takes the first parameter with that name, so the parameter must already exist; the
		// updated value then steers the next service call.
		ParametroDTO parametro = facturacion.transObtenerParametroByObjectPaged(plantilla).getResults().iterator().next();
		parametro.setValorParametro(valor);
		parametro.setUserId("FRM0");
		facturacion.transActualizarParametro(parametro);
	}

	static String leer(File archivo) throws Exception {
		return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
	}

	/** Texto de los archivos de una carpeta (y sus subcarpetas) cuyo nombre empieza con el prefijo. */
	static String archivos(File carpeta, String prefijo) throws Exception {
		StringBuilder texto = new StringBuilder();
		File[] archivos = carpeta.listFiles();
		// Descends into subfolders and concatenates the matching files in listFiles order. An
		// empty prefix matches every file, and a missing folder yields an empty string, which the
		// printing tests use to assert that nothing was written.
		for (int i = 0; archivos != null && i < archivos.length; i++) {
			texto.append(archivos[i].isDirectory() ? archivos(archivos[i], prefijo)
					: archivos[i].getName().startsWith(prefijo) ? leer(archivos[i]) : "");
		}
		return texto.toString();
	}

	@Test
	public void cierraEnArchivosPlanosEnviadosPorFtp() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO cobrar = documento(facturacion, "CIERRE-A", 810001, "CPC", "100");
		DocumentoDTO pagar = documento(facturacion, "CIERRE-A", 810002, "CPP", "999");
		// Both documents move to state 2, the state the closing query picks up. The payable one
		// uses cost center 999 to produce the unknown cost center notice in the mail.
		facturacion.transActualizarEstadoDocumentos(Arrays.asList(cobrar, pagar), 2L);
		List<DocumentoDTO> documentos = paraCierre(facturacion, "CIERRE-A");
		assertEquals(2, documentos.size());
		assertEquals(1, documentos.get(0).getDetalles().size());

		// Value 1 selects the flat files sent by FTP. The finally block puts back 0 even when
		// waiting fails, so the other test does not inherit it.
		parametro(facturacion, "ACTIVARTRANSFERENCIAFTP", "1");
		try {
			facturacion.ejecutarCierreDocumentos(documentos, 1, usuario());
			esperarEstado(facturacion, cobrar, 7L);
			esperarEstado(facturacion, pagar, 7L);
		} finally {
			parametro(facturacion, "ACTIVARTRANSFERENCIAFTP", "0");
		}
		assertTrue(paraCierre(facturacion, "CIERRE-A").isEmpty());
		DocumentoDTO historico = new DocumentoDTO();
		historico.getId().setCodigoCompania(1);
		historico.setNumDocumentoCliente("CIERRE-A");
		// With the history flag set, the same query returns the already closed documents, each now
		// counted once in history.
		historico.setNpVerificarHistoricoCierre(Boolean.TRUE);
		List<DocumentoDTO> cerrados = new ArrayList<DocumentoDTO>(facturacion.transObtenerDocumentosParaCierre(historico, null).getResults());
		assertEquals(2, cerrados.size());
		assertEquals(Integer.valueOf(1), cerrados.get(0).getNpContHistorico());
		DocumentoInterfazDTO interfaz = new DocumentoInterfazDTO();
		interfaz.getId().setCodigoCompania(1);
		interfaz.setCodigoDocumento(pagar.getId().getCodigoDocumento());
		assertEquals(1, facturacion.transObtenerDocumentoInterfazByObjectPaged(interfaz, null).getResults().size());
		// F09 y F04 (cuentas por pagar) y F09 y F03 (por cobrar) en el respaldo del cierre y en el servidor FTP
		String porPagar = leer(new File(TRABAJO, "ftp/F04FACZ1E.txt"));
		String porCobrar = leer(new File(TRABAJO, "ftp/F03BFACZ1E.txt"));
		assertTrue(porPagar.contains("810002") && !porPagar.contains("810001"));
		// Cost center 100 and sales account 4101-01 of the receivable detail appear in the file as
		// 100.4101   .01. The backup check compares the document number with its dashes removed.
		assertTrue(porCobrar.contains("810001") && porCobrar.contains("100.4101   .01"));
		assertTrue(archivos(new File(FacturacionMessages.getString("ec.com.smx.facturacion.archivos.cierre.path")), "F04FACZ1E").contains(pagar.getNumeroDocumento().replace("-", "")));
		// el correo de cuentas por pagar trae la novedad del centro de costo que JDE no conoce
		String correos = archivos(new File(TRABAJO, "correo"), "");
		assertTrue(correos.contains("cierre.cpp@example.com"));
		assertTrue(correos.contains("Centros de costo no encontrados en JDE:999"));
	}

	@Test
	public void cierraPorElGestorDeInterfazYRestauraSiFalla() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO cobrar = documento(facturacion, "CIERRE-B", 820001, "CPC", "100");
		DocumentoDTO pagar = documento(facturacion, "CIERRE-B", 820002, "CPP", "100");
		facturacion.transActualizarEstadoDocumentos(Arrays.asList(cobrar, pagar), 2L);
		// Value 2 selects the interface manager. cerrarDocumentos finishes before returning here,
		// so the states are checked directly without polling.
		parametro(facturacion, "INTERFAZJDE", "2");
		try {
			facturacion.cerrarDocumentos(new ArrayList<DocumentoDTO>(paraCierre(facturacion, "CIERRE-B")), 1, usuario());
		} finally {
			parametro(facturacion, "INTERFAZJDE", "1");
		}
		assertEquals(Long.valueOf(7L), estado(facturacion, cobrar));
		assertEquals(Long.valueOf(7L), estado(facturacion, pagar));
		File jde = new File(TRABAJO, "jde");
		String libroMayor = archivos(jde, "F0911Z1_");
		assertTrue(libroMayor.contains("820001") && libroMayor.contains("820002"));
		assertTrue(archivos(jde, "F03B11Z1_").contains("820001"));
		assertTrue(archivos(jde, "F0411Z1_").contains("820002"));

		// un metodo de interfaz que no es numero hace fallar el cierre: el documento vuelve a su estado anterior
		DocumentoDTO otro = documento(facturacion, "CIERRE-C", 830001, "CPC", "100");
		facturacion.transActualizarEstadoDocumentos(Collections.singletonList(otro), 2L);
		List<DocumentoDTO> documentos = paraCierre(facturacion, "CIERRE-C");
		// The previous state set on the fetched copy is the state the document returns to when the
		// closing fails.
		documentos.get(0).setNpCodigoEstadoAnterior(2L);
		parametro(facturacion, "INTERFAZJDE", "NINGUNO");
		try {
			facturacion.ejecutarCierreDocumentos(documentos, 1, usuario());
			esperarEstado(facturacion, otro, 2L);
		} finally {
			parametro(facturacion, "INTERFAZJDE", "1");
		}
		assertEquals(1, paraCierre(facturacion, "CIERRE-C").size());

		// por el gestor de interfaz, un servidor destino que no es numero hace fallar el envio: el documento vuelve
		// a su estado anterior con su observacion completa
		String observacion = "ARRIENDO DEL LOCAL 12 CORRESPONDIENTE A DICIEMBRE";
		// The long additional observation checks that restoring after a failed send keeps the
		// whole text.
		DocumentoDTO sinServidor = factura("CIERRE-D", 840001, 2);
		sinServidor.setObservacionAdicional(observacion);
		facturacion.transRegistrarDocumento(sinServidor, null);
		facturacion.transActualizarEstadoDocumentos(Collections.singletonList(sinServidor), 2L);
		documentos = paraCierre(facturacion, "CIERRE-D");
		documentos.get(0).setNpCodigoEstadoAnterior(2L);
		parametro(facturacion, "INTERFAZJDE", "2");
		parametro(facturacion, "JDESERVIDORDESTINO", "NINGUNO");
		try {
			facturacion.cerrarDocumentos(new ArrayList<DocumentoDTO>(documentos), 1, usuario());
		} finally {
			parametro(facturacion, "INTERFAZJDE", "1");
			// Restores the defaults 1 and 2 so later tests send through the usual interface and
			// destination server.
			parametro(facturacion, "JDESERVIDORDESTINO", "2");
		}
		assertEquals(Long.valueOf(2L), estado(facturacion, sinServidor));
		assertEquals(observacion, paraCierre(facturacion, "CIERRE-D").get(0).getObservacionAdicional());
	}
}
