/*
 * Covers registration and maintenance of documents through FacturacionS. The tests save invoices
 * with details and read them back, replace and add details, reserve and delete documents, change
 * states with authorizations, and issue one invoice per client in a group. factura and cliente are
 * package-visible builders that ConsultaDocumentosTest also uses. leer, contar and autorizacion
 * help check stored rows. Each test uses its own client code, 4001 to 4004, which keeps per-client
 * counts apart.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.estructura.ClienteEST;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * F4: registro y mantenimiento de documentos por FacturacionS.
 */
public class DocumentosTest {

	/** Factura preimpresa de la compania 1 para el cliente, con un detalle por valor (concepto 1). */
	static DocumentoDTO factura(Long cliente, double... valores) {
		// Builds a non-electronic invoice of company 1 in state 1 on area 100, point 002. Each
		// value becomes a one-unit detail with concept 1 whose unit price and total equal the
		// value, and subtotal and total are their sum; for example, (10.0, 20.5) gives two details
		// and 30.5. With no values the document has no details and totals 0.
		DocumentoDTO doc = new DocumentoDTO();
		doc.getId().setCodigoCompania(1);
		doc.setCodigoTipoDocumento("01");
		doc.setSystemId("AUDFACINT");
		doc.setCodigoAreaTrabajo(100);
		doc.setCodigoPuntoEmision("002");
		doc.setNpComprobanteElectronico("0");
		doc.setCodigoEstado(1L);
		doc.setCodigoCliente(cliente);
		doc.setNombreCliente("CLIENTE " + cliente);
		// A null client leaves the JDE code null instead of unboxing it.
		doc.setCodigoJDE(cliente == null ? null : cliente.intValue());
		doc.setFechaEmision(new java.util.Date());
		doc.setSistemaOrigen("SIF");
		doc.setTipoCuenta("CPC");
		doc.setCodigoTipoDocumentoJDE("RI");
		doc.setUserId("PRUEBAS");
		List<DetalleDocumentoDTO> detalles = new ArrayList<DetalleDocumentoDTO>();
		double total = 0;
		for (double valor : valores) {
			DetalleDocumentoDTO det = new DetalleDocumentoDTO();
			det.getId().setCodigoCompania(1);
			det.setCodigoConcepto(1L);
			det.setCantidad(1.0);
			det.setValorUnitario(valor);
			det.setValorTotal(valor);
			det.setDescripcionConcepto("SERVICIO " + valor);
			detalles.add(det);
			total += valor;
		}
		doc.setDetalles(detalles);
		doc.setSubTotal(total);
		doc.setValorTotal(total);
		return doc;
	}

	/** Cliente guardado directamente (compania 1). */
	static ClienteDTO cliente(long codigo) throws Exception {
		// Stored straight through the DAO, bypassing the service's client registration.
		ClienteDTO cli = new ClienteDTO();
		cli.getId().setCodigoCompania(1);
		cli.getId().setCodigoCliente(codigo);
		cli.setEstado("ACT");
		cli.setTipoCuenta("CPC");
		cli.setUserId("PRUEBAS");
		FacturacionFactory.getFacturacionDAOService().create(cli);
		return cli;
	}

	@Test
	public void registraFacturaConDetallesYLaLee() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		cliente(4001L);
		DocumentoDTO doc = factura(4001L, 10.0, 20.5);
		facturacion.transRegistrarDocumento(doc, null);
		Long codigo = doc.getId().getCodigoDocumento();
		// The service assigns the number, expected as 001-002 followed by nine digits, 002 being
		// the emission point.
		assertTrue(doc.getNumeroDocumento(), doc.getNumeroDocumento().matches("001-002-\\d{9}"));

		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.getId().setCodigoDocumento(codigo);
		// With an empty ClienteDTO on the template, the read is expected to return the client
		// along with the document.
		plantilla.setCliente(new ClienteDTO());
		DocumentoDTO leido = facturacion.transObtenerDocumentoByObject(plantilla, null).iterator().next();
		assertEquals(doc.getNumeroDocumento(), leido.getNumeroDocumento());
		assertEquals(Long.valueOf(4001L), leido.getCliente().getId().getCodigoCliente());
		assertEquals(30.5, leido.getValorTotal(), 0.001);

		DetalleDocumentoDTO det = new DetalleDocumentoDTO();
		det.getId().setCodigoCompania(1);
		det.getId().setCodigoDocumento(codigo);
		assertEquals(2, facturacion.transObtenerDetDocumentoByObject(det).size());
		DocumentoEstadoDTO estado = new DocumentoEstadoDTO();
		estado.getId().setCodigoCompania(1);
		estado.setCodigoDocumento(codigo);
		// Registration writes one state-history row in the initial state 1.
		Collection<DocumentoEstadoDTO> estados = facturacion.transObtenerDocumentoEstadoByObject(estado, null);
		assertEquals(1, estados.size());
		assertEquals(Long.valueOf(1L), estados.iterator().next().getCodigoEstado());

		// sin detalles: se rechaza y no se guarda nada
		DocumentoDTO vacio = factura(4001L);
		// No details but a nonzero total; registration must refuse it with a message containing
		// "sin detalles".
		vacio.setValorTotal(5.0);
		try {
			facturacion.transRegistrarDocumento(vacio, null);
			fail();
		} catch (FacturacionException e) {
			assertTrue(e.getMessage().contains("sin detalles"));
		}
		DocumentoDTO delCliente = new DocumentoDTO();
		delCliente.getId().setCodigoCompania(1);
		delCliente.setCodigoCliente(4001L);
		// Still one document for client 4001, so the rejected one left no row.
		assertEquals(1, facturacion.transObtenerDocumentoByObject(delCliente, null).size());
	}

	/** Lee el documento (compania 1) por su codigo. */
	static DocumentoDTO leer(Long codigo) throws Exception {
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.getId().setCodigoDocumento(codigo);
		// Returns null when no row matches, as after the deletion in
		// actualizaReservaYEliminaDocumentos.
		return FacturacionFactory.getFacturacionService().transObtenerDocumentoUnique(plantilla);
	}

	static int contar(Object plantilla) throws Exception {
		// Counts the rows matching any DTO template, through the DAO.
		return FacturacionFactory.getFacturacionDAOService().findObjects(plantilla).size();
	}

	static AutorizacionDTO autorizacion() throws Exception {
		AutorizacionDTO aut = new AutorizacionDTO();
		aut.getId().setCodigoCompania(1);
		// The code is B followed by up to eight digits taken from System.nanoTime, so successive
		// calls normally get different codes.
		aut.getId().setCodigoAutorizacion("B" + System.nanoTime() % 100000000L);
		aut.setEstado("ACT");
		aut.setSecuencialGrupoTipoAutorizacion(1L);
		aut.setUserId("PRUEBAS");
		FacturacionFactory.getFacturacionDAOService().create(aut);
		return aut;
	}

	@Test
	public void actualizaReservaYEliminaDocumentos() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		// a totals 30 in two details, b totals 5.
		DocumentoDTO a = factura(4002L, 10.0, 20.0);
		DocumentoDTO b = factura(4002L, 5.0);
		facturacion.transRegistrarDocumento(a, null);
		facturacion.transRegistrarDocumento(b, null);
		Long codigoA = a.getId().getCodigoDocumento();
		DetalleDocumentoDTO detallesA = new DetalleDocumentoDTO();
		detallesA.getId().setCodigoCompania(1);
		detallesA.getId().setCodigoDocumento(codigoA);

		DocumentoDTO nuevo = factura(4002L, 7.0);
		// Replaces a's details with one 7.0 line; the update must remove the two old lines,
		// leaving one.
		a.setDetalles(nuevo.getDetalles());
		a.setValorTotal(7.0);
		facturacion.transActualizarDocumento(a);
		assertEquals(7.0, leer(codigoA).getValorTotal(), 0.001);
		assertEquals(1, facturacion.transObtenerDetDocumentoByObject(detallesA).size());

		// Returns the number of deleted details, here the single 7.0 line.
		assertEquals(1, facturacion.transEliminarDetDocumentoByDocumento(codigoA));
		List<DetalleDocumentoDTO> otros = factura(4002L, 3.0, 4.0).getDetalles();
		for (DetalleDocumentoDTO det : otros) {
			// The new lines point at a's code; the document total is left as it was.
			det.getId().setCodigoDocumento(codigoA);
		}
		facturacion.transRegistrarDetDocumento(otros);
		assertEquals(2, facturacion.transObtenerDetDocumentoByObject(detallesA).size());

		// Both documents are updated, and reservation value 1 is read back as placa "1".
		assertEquals(2, facturacion.transActualizarReservaRegistroDocumento(Arrays.asList(a, b), 1, "PRUEBAS"));
		assertEquals("1", leer(codigoA).getPlaca());

		// Deleting b with TRUE also removes its state history, while a's details stay.
		facturacion.transEliminarDocumento(b, Boolean.TRUE);
		assertEquals(null, leer(b.getId().getCodigoDocumento()));
		DocumentoEstadoDTO estadosB = new DocumentoEstadoDTO();
		estadosB.getId().setCodigoCompania(1);
		estadosB.setCodigoDocumento(b.getId().getCodigoDocumento());
		assertEquals(0, facturacion.transObtenerDocumentoEstadoByObject(estadosB, null).size());
		assertEquals(2, facturacion.transObtenerDetDocumentoByObject(detallesA).size());
	}

	@Test
	public void cambiaEstadosConAutorizaciones() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO a = factura(4003L, 10.0);
		DocumentoDTO b = factura(4003L, 12.0);
		facturacion.transRegistrarDocumento(a, null);
		facturacion.transRegistrarDocumento(b, null);

		AutorizacionDTO aut1 = autorizacion();
		// aut1 covers both changes to state 3, giving two authorization-state links, and the
		// authorization turns INA.
		assertEquals(2, facturacion.transActualizarEstadoDocumentosAutoriza(Arrays.asList(a, b), 3L, aut1));
		assertEquals(Long.valueOf(3L), leer(b.getId().getCodigoDocumento()).getCodigoEstado());
		AutorizacionDocumentoEstadoDTO usos = new AutorizacionDocumentoEstadoDTO();
		usos.getId().setCodigoAutorizacion(aut1.getId().getCodigoAutorizacion());
		assertEquals(2, contar(usos));
		assertEquals("INA", ((AutorizacionDTO) FacturacionFactory.getFacturacionDAOService().findUnique(aut1)).getEstado());

		// impreso: estado y fecha de impresion
		assertEquals(2, facturacion.transActualizarEstadoDocumentos(Arrays.asList(a, b), 2L));
		assertTrue(leer(a.getId().getCodigoDocumento()).getFechaImpresion() != null);

		AutorizacionDTO aut2 = autorizacion();
		// The document's current state is set to 2 before aut2 is linked, which yields a single
		// link.
		a.setCodigoEstado(2L);
		facturacion.transRegistrarAutorizacionDocumento(a, aut2);
		usos.getId().setCodigoAutorizacion(aut2.getId().getCodigoAutorizacion());
		assertEquals(1, contar(usos));

		DocumentoEstadoDTO estado = new DocumentoEstadoDTO();
		estado.getId().setCodigoCompania(1);
		estado.setCodigoDocumento(a.getId().getCodigoDocumento());
		estado.setCodigoEstado(4L);
		estado.setDocumento(a);
		estado.setUserId("PRUEBAS");
		// With true, the new state 4 becomes the document's current state, as the read below
		// shows.
		facturacion.transRegistrarDocumentoEstado(estado, true);
		assertEquals(Long.valueOf(4L), leer(a.getId().getCodigoDocumento()).getCodigoEstado());
		AutorizacionDTO aut3 = autorizacion();
		AutorizacionDocumentoEstadoDTO uso = new AutorizacionDocumentoEstadoDTO();
		uso.getId().setCodigoCompania(1);
		// Links aut3 to the state-history row just created, using its generated codigoDocEstado.
		uso.getId().setCodigoDocEstado(estado.getId().getCodigoDocEstado());
		uso.getId().setCodigoAutorizacion(aut3.getId().getCodigoAutorizacion());
		uso.setUserId("PRUEBAS");
		facturacion.transRegistrarAutorizacionDocEstado(uso);
		DocumentoEstadoDTO estadosA = new DocumentoEstadoDTO();
		estadosA.getId().setCodigoCompania(1);
		estadosA.setCodigoDocumento(a.getId().getCodigoDocumento());
		// a's history holds four rows: 1 from registration, then 3, 2 and 4.
		assertEquals(4, facturacion.transObtenerDocumentoEstadoByObject(estadosA, null).size());
		usos.getId().setCodigoAutorizacion(aut3.getId().getCodigoAutorizacion());
		assertEquals(1, contar(usos));
	}

	@Test
	public void registraGrupoDeFacturasUnaPorCliente() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		Collection<ClienteEST> clientes = new ArrayList<ClienteEST>();
		ClienteDTO nuevo = new ClienteDTO();
		nuevo.getId().setCodigoCompania(1);
		nuevo.setEstado("ACT");
		nuevo.setUserId("PRUEBAS");
		// npRegistrar "1" marks this client, which has no code yet, to be registered during the
		// group registration; afterwards nuevo carries its assigned code.
		nuevo.setNpRegistrar("1");
		nuevo.setNpActualizarPersonaLocalizacion(false);
		nuevo.setNpActualizarEmpresa(false);
		for (ClienteDTO cli : new ClienteDTO[] { cliente(4004L), nuevo }) {
			ClienteEST est = new ClienteEST();
			est.setCliente(cli);
			est.setCantidad(2.0);
			// Two units each: price 4 for client 4004 gives 8 and price 5 for the new client gives
			// 10, both without IVA.
			est.setPrecio(cli == nuevo ? 5.0 : 4.0);
			est.setSubTotal(2 * est.getPrecio());
			est.setSubTotal0(est.getSubTotal());
			est.setTotalObjetoNoIVA(0.0);
			est.setValorTotal(est.getSubTotal());
			est.setTipoCuenta("CPC");
			clientes.add(est);
		}
		// Template invoice without a client; its one detail's concept is not subject to IVA.
		DocumentoDTO doc = factura(null, 1.0);
		ConceptoFacturacionDTO concepto = new ConceptoFacturacionDTO();
		concepto.getId().setCodigoCompania(1);
		concepto.getId().setCodigoConcepto(1L);
		concepto.setObjetoIVA("0");
		doc.getDetalles().get(0).setConcepto(concepto);
		// Returns the issued numbers joined by commas, one per client.
		String numeros = facturacion.transRegistrarGrupoFacturas(clientes, doc, autorizacion());
		assertEquals(2, numeros.split(",").length);

		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.setCodigoCliente(4004L);
		assertEquals(8.0, facturacion.transObtenerDocumentoByObject(plantilla, null).iterator().next().getValorTotal(), 0.001);
		// el cliente nuevo se registra y su factura lo lleva
		plantilla.setCodigoCliente(nuevo.getId().getCodigoCliente());
		plantilla.setCliente(new ClienteDTO());
		DocumentoDTO segunda = facturacion.transObtenerDocumentoByObject(plantilla, null).iterator().next();
		assertEquals(10.0, segunda.getValorTotal(), 0.001);
		// The second number belongs to the new client, the second entry in the collection.
		assertEquals(numeros.split(",")[1], segunda.getNumeroDocumento());
		assertEquals("ACT", segunda.getCliente().getEstado());
	}
}
