/*
 * Tests cancelling documents and pre-invoices, and recovering a confirmed pre-invoice, through the
 * services obtained from FacturacionFactory. predocumento stores templates, relacionar links two
 * documents with an active relation row, and correos scans the mail files written under the work
 * directory. factura, leer and contar come from DocumentosTest. Each test uses its own customer
 * code, so queries by customer or by template filter do not pick up rows from the other tests.
 */
package ec.com.smx.facturacion.servicio;

import static ec.com.smx.facturacion.servicio.DocumentosTest.contar;
import static ec.com.smx.facturacion.servicio.DocumentosTest.factura;
import static ec.com.smx.facturacion.servicio.DocumentosTest.leer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.sim.dto.MovimientoIntegracionDTO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * F8: anulacion de documentos y prefacturas, y recuperacion.
 */
public class AnulacionTest {

	/** Predocumento (plantilla) del tipo dado registrado por el usuario FRM0. */
	static DocumentoDTO predocumento(String tipo, Long cliente, double valor) throws Exception {
		// Starts from DocumentosTest.factura and changes only the type and user before storing it
		// as a template. The returned object then carries the generated document code that later
		// lookups use.
		DocumentoDTO pre = factura(cliente, valor);
		pre.setCodigoTipoDocumento(tipo);
		pre.setUserId("FRM0");
		FacturacionFactory.getFacturacionService().transRegistrarPlantilla(pre);
		return pre;
	}

	static void relacionar(DocumentoDTO origen, DocumentoDTO relacion) throws Exception {
		DocumentoRelacionDTO rel = new DocumentoRelacionDTO();
		rel.getId().setCodigoCompania(1);
		rel.getId().setCodigoOrigen(origen.getId().getCodigoDocumento());
		rel.getId().setCodigoRelacion(relacion.getId().getCodigoDocumento());
		// Relations are written directly through the DAO with state "ACT", not through the billing
		// service.
		rel.setEstadoRelacion("ACT");
		FacturacionFactory.getFacturacionDAOService().create(rel);
	}

	/** @return texto de los correos del area de trabajo que mencionan el texto */
	static String correos(String texto) throws Exception {
		StringBuilder encontrados = new StringBuilder();
		// Mails are read from the correo folder under the facturacion.trabajo system property.
		// listFiles returns null when the folder is missing, and that case is treated as no files.
		File[] archivos = new File(System.getProperty("facturacion.trabajo"), "correo").listFiles();
		for (File archivo : archivos == null ? new File[0] : archivos) {
			// Subdirectories count as empty text, so they never match.
			String correo = archivo.isFile() ? new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8) : "";
			if (correo.contains(texto)) {
				// Every matching mail is appended, so callers search the combined text of all of
				// them.
				encontrados.append(correo);
			}
		}
		return encontrados.toString();
	}

	@Test
	public void anulaFacturasSegunSuHistorial() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO creada = factura(4201L, 10.0);
		DocumentoDTO impresa = factura(4201L, 11.0);
		facturacion.transRegistrarDocumento(creada, null);
		facturacion.transRegistrarDocumento(impresa, null);
		// Only the second invoice is moved to state 2 before cancelling, which is what makes the
		// two end states differ.
		facturacion.transActualizarEstadoDocumentos(Arrays.asList(impresa), 2L);

		facturacion.transRegistrarAnulacion(creada);
		facturacion.transRegistrarAnulacion(impresa);
		// The same cancel call gives different results by history: the invoice left as registered
		// ends in state 4, and the one moved to state 2 ends in 5.
		assertEquals(Long.valueOf(4L), leer(creada.getId().getCodigoDocumento()).getCodigoEstado());
		assertEquals(Long.valueOf(5L), leer(impresa.getId().getCodigoDocumento()).getCodigoEstado());
		DocumentoEstadoDTO estados = new DocumentoEstadoDTO();
		estados.getId().setCodigoCompania(1);
		estados.setCodigoDocumento(impresa.getId().getCodigoDocumento());
		// Three history rows are expected, matching its registration, the move to state 2 and the
		// cancellation.
		assertEquals(3, facturacion.transObtenerDocumentoEstadoByObject(estados, null).size());
	}

	@Test
	public void anulaFacturaDelSimRechazandoSuPrefactura() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO prefactura = predocumento("PFC", 4202L, 40.0);
		DocumentoDTO factura = factura(4202L, 40.0);
		// A SIM origin, together with the relation from a PFC pre-invoice, is the case where
		// cancelling also records a rejection movement for that pre-invoice and sends a mail.
		factura.setSistemaOrigen("SIM");
		facturacion.transRegistrarDocumento(factura, null);
		relacionar(prefactura, factura);

		facturacion.transRegistrarAnulacion(factura);
		assertEquals(Long.valueOf(4L), leer(factura.getId().getCodigoDocumento()).getCodigoEstado());
		MovimientoIntegracionDTO rechazo = new MovimientoIntegracionDTO();
		rechazo.setCodigoReferencia(prefactura.getId().getCodigoDocumento());
		rechazo.setTipoMovimiento(MovimientoIntegracionDTO.TIPO_PREFACTURA_RECHAZADA);
		// The rejection is looked up by the pre-invoice's code, not the invoice's.
		assertEquals(1, contar(rechazo));
		// The mail is found by the invoice number, and its To header must name the mailbox of the
		// template's user.
		assertTrue(correos(factura.getNumeroDocumento()).contains("To: frm0@example.com"));
	}

	@Test
	public void anulaPrefacturasYRecuperaUnDocumento() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO p1 = predocumento("PF", 4203L, 10.0);
		DocumentoDTO p2 = predocumento("PF", 4203L, 20.0);
		DocumentoDTO legal = factura(4203L, 30.0);
		facturacion.transRegistrarDocumento(legal, null);
		UserDto usuario = new UserDto();
		usuario.setUserId("FRM0");
		// Reloaded through the DAO, so the service receives the stored user record rather than a
		// bare ID.
		usuario = (UserDto) FacturacionFactory.getFacturacionDAOService().findUnique(usuario);

		try {
			// A registered invoice mixed into the list must make the whole call fail with a
			// message about a legal document, and p1 must stay in state 1 afterwards.
			facturacion.transAnularPreFacturas(new ArrayList<DocumentoDTO>(Arrays.asList(p1, legal)), null, usuario);
			fail();
		} catch (FacturacionException e) {
			assertTrue(e.getMessage().contains("documento legal"));
		}
		assertEquals(Long.valueOf(1L), leer(p1.getId().getCodigoDocumento()).getCodigoEstado());
		facturacion.transAnularPreFacturas(new ArrayList<DocumentoDTO>(Arrays.asList(p1)), null, usuario);
		assertEquals(Long.valueOf(4L), leer(p1.getId().getCodigoDocumento()).getCodigoEstado());

		// por plantilla: solo las prefacturas del cliente aun no anuladas, con aviso por correo
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.setCodigoCliente(4203L);
		filtro.setCodigoTipoDocumento("PF");
		// With a null list, the filter selects pre-invoices by company, customer and type "PF". p1
		// is already cancelled and is expected to be skipped.
		facturacion.transAnularPreFacturas(null, filtro, usuario);
		assertEquals(Long.valueOf(4L), leer(p2.getId().getCodigoDocumento()).getCodigoEstado());
		DocumentoEstadoDTO estados = new DocumentoEstadoDTO();
		estados.getId().setCodigoCompania(1);
		estados.setCodigoDocumento(p1.getId().getCodigoDocumento());
		// Two history rows for p1 show that the filter pass did not change it again.
		assertEquals(2, facturacion.transObtenerDocumentoEstadoByObject(estados, null).size());
		assertTrue(correos(p2.getNumeroDocumento()).contains("frm0@example.com"));

		// recuperar una prefactura confirmada sin cobro: vuelve a prefactura y pierde su relacion propia
		DocumentoDTO confirmada = predocumento("PFC", 4203L, 50.0);
		// porCobrar "0" and a relation pointing to itself set up the confirmed, non-billable case
		// that recovery handles.
		confirmada.setPorCobrar("0");
		relacionar(confirmada, confirmada);
		facturacion.transRecuperarEstadoDocumento(confirmada, "PRUEBAS");
		DocumentoDTO recuperada = leer(confirmada.getId().getCodigoDocumento());
		assertEquals("PF", recuperada.getCodigoTipoDocumento());
		assertEquals(Long.valueOf(10L), recuperada.getCodigoEstado());
		DocumentoRelacionDTO propia = new DocumentoRelacionDTO();
		propia.getId().setCodigoOrigen(confirmada.getId().getCodigoDocumento());
		// The count is filtered by origin only, so zero means the self-relation was removed.
		assertEquals(0, contar(propia));
	}
}
