/*
 * Tests approval and rejection of pre-invoices (PF) and pre-credit-notes (PNC) through the billing
 * service. predocumento stores a template with one billable detail, usuario makes sure an approver
 * with a mail address exists, and documentoFiscal supplies the emission data for generated
 * invoices. leer and relaciones read back stored state and the origin-to-generated relations. The
 * tests check state codes, document types and relations after each batch, and that a failing batch
 * leaves no partial change. Mail checks and calendarized pre-invoices come from
 * CalendarizacionTest helpers.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.sim.dto.MovimientoIntegracionDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Aprobacion y rechazo de prefacturas y prenotas de credito.
 */
public class AprobacionesTest {

	/**
	 * Shares the company code with CalendarizacionTest, so helpers from both classes query the
	 * same company.
	 */
	private static final Integer COMPANIA = CalendarizacionTest.COMPANIA;

	/** Registra un predocumento (plantilla) creado del tipo y valor dados, con un detalle por cobrar. */
	static DocumentoDTO predocumento(String nombre, String tipo, Double total, String porCobrar) throws Exception {
		// Every template shares JDE code 94000 and the customer ID number, so tests tell them
		// apart by nombreCliente or by the returned document code.
		DocumentoDTO doc = new DocumentoDTO();
		doc.getId().setCodigoCompania(COMPANIA);
		doc.setCodigoTipoDocumento(tipo);
		doc.setCodigoEstado(1L);
		doc.setCodigoJDE(94000);
		doc.setCodigoTipoDocumentoJDE("RI");
		doc.setSistemaOrigen("SIF");
		doc.setNombreCliente(nombre);
		doc.setNumDocumentoCliente("1790000000001");
		doc.setValorTotal(total);
		doc.setSubTotal(total);
		doc.setPorCobrar(porCobrar);
		doc.setUserId("PRUEBAS");
		DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
		detalle.getId().setCodigoCompania(COMPANIA);
		detalle.setCantidad(1.0);
		detalle.setValorUnitario(total);
		detalle.setValorTotal(total);
		detalle.setDescripcionConcepto("SERVICIO");
		// The detail is always billable ("1"), whatever porCobrar the header gets.
		detalle.setPorCobrar("1");
		doc.setDetalles(new ArrayList<DetalleDocumentoDTO>(Arrays.asList(detalle)));
		// After this call, the id of doc holds the generated code that the tests keep for later
		// lookups.
		FacturacionFactory.getFacturacionService().transRegistrarPlantilla(doc);
		return doc;
	}

	static DocumentoDTO leer(Long codigoDocumento) throws Exception {
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.getId().setCodigoDocumento(codigoDocumento);
		// Takes the first match and fails with NoSuchElementException if nothing matches.
		return FacturacionFactory.getFacturacionService().transObtenerDocumentoByObject(filtro, null).iterator().next();
	}

	static List<DocumentoRelacionDTO> relaciones(Long codigoOrigen) throws Exception {
		// Copied into a list so tests can index the relations with get(0).
		return new ArrayList<DocumentoRelacionDTO>(CalendarizacionTest.generados(codigoOrigen));
	}

	/** Usuario con correo, como lo entrega el inicio de sesion. */
	static UserDto usuario() throws Exception {
		// The user row is created through the frameworkv2 DTO, with a mail address, only when the
		// lookup finds none. Repeated calls and other tests therefore reuse the same row.
		ec.com.smx.frameworkv2.security.dto.UserDto nuevo = new ec.com.smx.frameworkv2.security.dto.UserDto();
		nuevo.setUserId("APROBADOR");
		nuevo.setUserEmail("aprobador@localhost");
		if (FacturacionFactory.getFacturacionDAOService().findObjects(nuevo).isEmpty()) {
			FacturacionFactory.getFacturacionDAOService().create(nuevo);
		}
		UserDto usuario = new UserDto();
		usuario.setUserId("APROBADOR");
		// It is then re-read as the security UserDto that the services take.
		return (UserDto) FacturacionFactory.getFacturacionDAOService().findUnique(usuario);
	}

	static DocumentoDTO documentoFiscal() {
		DocumentoDTO fiscal = new DocumentoDTO();
		// Work area 100 is what generated invoices are expected to inherit, as asserted on
		// codigoAreaTrabajo below.
		fiscal.setCodigoAreaTrabajo(100);
		fiscal.setCodigoPuntoEmision("001");
		fiscal.setSystemId("AUDFACINT");
		fiscal.setFechaEmision(new Date());
		fiscal.setNpComprobanteElectronico("1");
		return fiscal;
	}

	@Test
	public void generaFacturasDePrefacturasRevisadas() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO uno = predocumento("REVISADA UNO", "PF", 50.0, "1");
		DocumentoDTO dos = predocumento("REVISADA DOS", "PF", 70.0, "1");
		Long codigoUno = uno.getId().getCodigoDocumento();
		Long codigoDos = dos.getId().getCodigoDocumento();

		// "01" is the type of the documents to generate. The generated invoices are found again
		// through each pre-invoice's relations.
		Collection<DocumentoDTO> facturas = facturacion.transGenerarDocumentosRevisados(Arrays.asList(uno, dos),
				documentoFiscal(), "01", usuario(), false, false, null);

		assertEquals(2, facturas.size());
		for (Long codigo : new Long[] {codigoUno, codigoDos}) {
			// Each reviewed pre-invoice ends in state 8 and links to exactly one type-01 document
			// in state 1 that has one detail.
			assertEquals(Long.valueOf(8), leer(codigo).getCodigoEstado());
			List<DocumentoRelacionDTO> rel = relaciones(codigo);
			assertEquals(1, rel.size());
			DocumentoDTO factura = leer(rel.get(0).getId().getCodigoRelacion());
			assertEquals("01", factura.getCodigoTipoDocumento());
			assertEquals(Long.valueOf(1), factura.getCodigoEstado());
			assertEquals(Integer.valueOf(100), factura.getCodigoAreaTrabajo());
			DetalleDocumentoDTO det = new DetalleDocumentoDTO();
			det.getId().setCodigoDocumento(factura.getId().getCodigoDocumento());
			assertEquals(1, facturacion.transObtenerDetDocumentoByObject(det).size());
		}

		// una prefactura sin valor detiene la generacion y no deja nada a medias
		DocumentoDTO buena = predocumento("REVISADA TRES", "PF", 30.0, "1");
		Long codigoBuena = buena.getId().getCodigoDocumento();
		try {
			// The zero-total template comes after a valid one. The catch block therefore proves
			// the valid one was rolled back: it is still in state 1 and has no relations.
			facturacion.transGenerarDocumentosRevisados(Arrays.asList(buena, predocumento("REVISADA CERO", "PF", 0.0,
					"1")), documentoFiscal(), "01", usuario(), false, false, null);
			fail();
		} catch (FacturacionException e) {
			assertEquals(Long.valueOf(1), leer(codigoBuena).getCodigoEstado());
			assertTrue(relaciones(codigoBuena).isEmpty());
		}
	}

	@Test
	public void apruebaGlobalmentePrefacturas() throws Exception {
		DocumentoDTO uno = predocumento("GLOBAL APROBADA", "PF", 20.0, "1");
		DocumentoDTO dos = predocumento("GLOBAL APROBADA", "PF", 30.0, "1");
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.setNombreCliente("GLOBAL APROBADA");
		filtro.setCodigoTipoDocumento("PF");

		// Global approval selects templates through the filter (company, name, type) instead of a
		// list.
		FacturacionFactory.getFacturacionService().transAprobacionGlobalPrefacturas(filtro, documentoFiscal(), "01",
				false, usuario(), null);

		// sin codigo de cliente la aprobacion toma el nombre del primer cliente registrado: se leen por codigo
		for (DocumentoDTO pre : new DocumentoDTO[] {uno, dos}) {
			assertEquals(Long.valueOf(8), leer(pre.getId().getCodigoDocumento()).getCodigoEstado());
			List<DocumentoRelacionDTO> rel = relaciones(pre.getId().getCodigoDocumento());
			assertEquals(1, rel.size());
			assertEquals("01", leer(rel.get(0).getId().getCodigoRelacion()).getCodigoTipoDocumento());
		}
		// The FACTAPR summary mail must report both approvals.
		assertTrue(CalendarizacionTest.hayCorreo("FACTAPR", "Se aprobaron 2 documentos."));
	}

	@Test
	public void rechazaPrefacturasYAnulaLasCalendarizadas() throws Exception {
		DocumentoDTO normal = predocumento("RECHAZADA", "PF", 40.0, "1");
		DocumentoDTO sinValor = predocumento("RECHAZADA CERO", "PF", 0.0, "1");
		DocumentoDTO delSim = predocumento("RECHAZADA SIM", "PF", 45.0, "1");
		delSim.setSistemaOrigen("SIM");
		// Running the calendarized template leaves the copy's code in the id of plantilla, so
		// calendarizada is the generated copy and not the template.
		DocumentoDTO plantilla = CalendarizacionTest.prefactura(94301L, "MEN", CalendarizacionTest.dia(30), null);
		FacturacionFactory.getFacturacionService().transEjecutarCalPrefactura(plantilla);
		DocumentoDTO calendarizada = leer(plantilla.getId().getCodigoDocumento());

		// Called with no fiscal data, the flag set to true and the reason "VALOR ERRADO" over a
		// mixed batch: a normal, a zero-total, a SIM and a calendarized pre-invoice.
		FacturacionFactory.getFacturacionService().transGenerarDocumentosRevisados(
				Arrays.asList(normal, sinValor, delSim, calendarizada), null, "PF", usuario(), false, true, "VALOR ERRADO");

		DocumentoDTO rechazada = leer(normal.getId().getCodigoDocumento());
		assertEquals(Long.valueOf(9), rechazada.getCodigoEstado());
		assertEquals("VALOR ERRADO", rechazada.getMotivoRechazo());
		// The calendarized copy ends in state 4, not in the state 9 of the rejected one.
		assertEquals(Long.valueOf(4), leer(calendarizada.getId().getCodigoDocumento()).getCodigoEstado());
		// The zero-total document is not rejected. The error text is written into
		// npNumeroAutorizacion of the in-memory object, its stored state stays 1, and the rest of
		// the batch still goes through.
		assertEquals("Error: No se puede registrar un documento con total 0", sinValor.getNpNumeroAutorizacion());
		assertEquals(Long.valueOf(1), leer(sinValor.getId().getCodigoDocumento()).getCodigoEstado());
		assertTrue(CalendarizacionTest.hayCorreo("FACTAPR", "MOTIVO RECHAZO: VALOR ERRADO"));
		// el rechazo de la prefactura del SIM se le devuelve
		MovimientoIntegracionDTO aviso = new MovimientoIntegracionDTO();
		aviso.setCodigoReferencia(delSim.getId().getCodigoDocumento());
		// findUnique by reference code requires exactly one integration movement for the SIM
		// pre-invoice, and it must carry the reason.
		aviso = (MovimientoIntegracionDTO) FacturacionFactory.getFacturacionDAOService().findUnique(aviso);
		assertEquals("VALOR ERRADO", aviso.getMotivo());
		assertEquals(Long.valueOf(9), leer(delSim.getId().getCodigoDocumento()).getCodigoEstado());
	}

	@Test
	public void apruebaPrefacturasSinCobro() throws Exception {
		DocumentoDTO uno = predocumento("SIN COBRO", "PF", 10.0, "0");
		DocumentoDTO dos = predocumento("SIN COBRO", "PF", 15.0, "0");
		UserDto usuario = usuario();
		// The approving user is set on each document, because this service call takes no user
		// argument.
		uno.setUserId(usuario.getUserId());
		dos.setUserId(usuario.getUserId());

		// Documents with porCobrar "0" are expected to change in place to type PFC and state 8.
		FacturacionFactory.getFacturacionService().transAprobarDocumentosSinCobro(Arrays.asList(uno, dos), "PFC", false);

		for (DocumentoDTO doc : new DocumentoDTO[] {uno, dos}) {
			DocumentoDTO leido = leer(doc.getId().getCodigoDocumento());
			assertEquals("PFC", leido.getCodigoTipoDocumento());
			assertEquals(Long.valueOf(8), leido.getCodigoEstado());
			List<DocumentoRelacionDTO> rel = relaciones(doc.getId().getCodigoDocumento());
			assertEquals(1, rel.size());
			// The single relation points back to the document's own code.
			assertEquals(doc.getId().getCodigoDocumento(), rel.get(0).getId().getCodigoRelacion());
		}
	}

	@Test
	public void apruebaYRechazaPrenotas() throws Exception {
		DocumentoDTO uno = predocumento("PRENOTA APROBADA", "PNC", 5.0, "1");
		DocumentoDTO dos = predocumento("PRENOTA APROBADA", "PNC", 6.0, "1");
		// With these flags the notes are approved: they become type PNCC in state 8, and the
		// approver's ID is recorded as usuarioModificacion.
		FacturacionFactory.getFacturacionService().transGenerarPreNotasRevisadas(Arrays.asList(uno, dos), true, false,
				usuario());
		for (DocumentoDTO doc : new DocumentoDTO[] {uno, dos}) {
			DocumentoDTO leido = leer(doc.getId().getCodigoDocumento());
			assertEquals("PNCC", leido.getCodigoTipoDocumento());
			assertEquals(Long.valueOf(8), leido.getCodigoEstado());
			assertEquals("APROBADOR", leido.getUsuarioModificacion());
		}

		predocumento("PRENOTA RECHAZADA", "PNC", 7.0, "1");
		predocumento("PRENOTA RECHAZADA", "PNC", 8.0, "1");
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(COMPANIA);
		filtro.setNombreCliente("PRENOTA RECHAZADA");
		// With both flags false, the global call leaves both notes as type PNC in state 9. The
		// name filter finds exactly these two.
		FacturacionFactory.getFacturacionService().transAprobacionGlobalPreNotas(filtro, false, false, usuario());
		Collection<DocumentoDTO> rechazadas = FacturacionFactory.getFacturacionService().transObtenerDocumentoByObject(filtro, null);
		assertEquals(2, rechazadas.size());
		for (DocumentoDTO leido : rechazadas) {
			assertEquals("PNC", leido.getCodigoTipoDocumento());
			assertEquals(Long.valueOf(9), leido.getCodigoEstado());
		}
		// The FACTAPR mail must mention the rejected customer name.
		assertTrue(CalendarizacionTest.hayCorreo("FACTAPR", "PRENOTA RECHAZADA"));
	}
}
