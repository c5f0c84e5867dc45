/*
 * Tests credit notes against a stored invoice. Each test registers an invoice through the billing
 * service and attaches notes or pre-notes to its first detail with nota. It then checks the stored
 * documents, their fiscal numbers and the relation rows that relaciones returns. The first test
 * covers the invoice balance; the second turns pre-notes into numbered notes, once with an invoice
 * and once without.
 */
package ec.com.smx.facturacion.servicio;

import static ec.com.smx.facturacion.servicio.DocumentosTest.autorizacion;
import static ec.com.smx.facturacion.servicio.DocumentosTest.contar;
import static ec.com.smx.facturacion.servicio.DocumentosTest.factura;
import static ec.com.smx.facturacion.servicio.DocumentosTest.leer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * F9: notas de credito sobre facturas y desde prenotas.
 */
public class NotasCreditoTest {

	/** Nota (o prenota) por el valor sobre el detalle 1 de la factura. */
	static DocumentoDTO nota(String tipo, DocumentoDTO factura, double valor) {
		// factura builds a document for the invoice's client and the given value. Only its first
		// detail is then tied to invoice detail 1, so factura must return at least one detail.
		DocumentoDTO nota = factura(factura.getCodigoCliente(), valor);
		nota.setCodigoTipoDocumento(tipo);
		nota.getDetalles().get(0).setReferenciaFactura(1L);
		return nota;
	}

	/** Documentos relacionados (codigoRelacion) con el documento origen. */
	static List<DocumentoRelacionDTO> relaciones(DocumentoDTO origen) throws Exception {
		// This is a query by example: company 1 plus the origin code select the relation rows. The
		// empty DocumentoDTO set as relation fills the field that callers later read with
		// getRelacion(). Paging is null, and the results are copied into a list so callers can
		// index them, for example get(0) for the first relation.
		DocumentoRelacionDTO plantilla = new DocumentoRelacionDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.getId().setCodigoOrigen(origen.getId().getCodigoDocumento());
		plantilla.setRelacion(new DocumentoDTO());
		return new ArrayList<DocumentoRelacionDTO>(FacturacionFactory.getFacturacionService()
				.transObtenerDocumentoRelacionByObjectPaged(plantilla, null).getResults());
	}

	@Test
	public void registraNotasDentroDelSaldoDeLaFactura() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO factura = factura(4301L, 10.0, 20.0);
		facturacion.transRegistrarDocumento(factura, null);

		DocumentoDTO nota = nota("04", factura, 10.0);
		facturacion.transRegistrarNotaCredito(nota, factura, null);
		// Registration fills in the fiscal number: "001-002-" followed by nine digits, such as
		// 001-002-000000015.
		assertTrue(nota.getNumeroDocumento().matches("001-002-\\d{9}"));
		assertEquals("RM", leer(nota.getId().getCodigoDocumento()).getCodigoTipoDocumentoJDE());
		assertEquals(nota.getNumeroDocumento(), relaciones(factura).get(0).getRelacion().getNumeroDocumento());

		try {
			// The invoice totals 30 and 10 is already credited, and the later assertions show
			// detail 1 itself at zero. A note of 25 must therefore be rejected with the message
			// checked below.
			facturacion.transRegistrarNotaCredito(nota("04", factura, 25.0), factura, null);
			fail();
		} catch (FacturacionException e) {
			assertTrue(e.getMessage().contains("menor a total de notas"));
		}
		// The rejected note left no relation row behind.
		assertEquals(1, relaciones(factura).size());

		DetalleDocumentoDTO plantilla = new DetalleDocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.getId().setCodigoDocumento(factura.getId().getCodigoDocumento());
		List<DetalleDocumentoDTO> detalles = new ArrayList<DetalleDocumentoDTO>(
				facturacion.transObtenerDetDocumentoByObject(plantilla));
		// For each detail this fills the remaining balance into valorUnitario and the invoiced
		// unit value into npValorUnitarioFactura. Detail 1 drops from 10 to 0 after the note of
		// 10; the other detail keeps 20 in both fields.
		facturacion.transObtenerSaldosDetalleNota(null, detalles);
		for (DetalleDocumentoDTO detalle : detalles) {
			boolean conNota = detalle.getId().getCodigoDetalle().equals(1L);
			assertEquals(conNota ? 0.0 : 20.0, detalle.getValorUnitario(), 0.001);
			assertEquals(conNota ? 10.0 : 20.0, detalle.getNpValorUnitarioFactura(), 0.001);
		}
	}

	@Test
	public void generaNotasDesdePrenotas() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO factura = factura(4302L, 30.0, 20.0);
		facturacion.transRegistrarDocumento(factura, null);
		// This pre-note covers the full 30 on detail 1. The invoice's relation then points at the
		// pre-note's own code.
		DocumentoDTO prenota = nota("PNC", factura, 30.0);
		facturacion.transRegistrarNotaCredito(prenota, factura, null);
		assertEquals(prenota.getId().getCodigoDocumento(), relaciones(factura).get(0).getId().getCodigoRelacion());

		// generacion global: la prenota se anula y queda una nota con numero fiscal relacionada a ambas
		DocumentoDTO cargada = leer(prenota.getId().getCodigoDocumento());
		// The pre-note is reloaded from storage, flagged "0" as non-electronic, and generated by
		// user FRM0.
		cargada.setNpComprobanteElectronico("0");
		UserDto usuario = new UserDto();
		usuario.setUserId("FRM0");
		facturacion.transGeneracionGlobalNotas(Arrays.asList(cargada), usuario);
		// After generation the pre-note's state reads 4, and its first relation is a new type 04
		// note for the same 30. The invoice now has two relations: the pre-note and the generated
		// note.
		assertEquals(Long.valueOf(4L), leer(prenota.getId().getCodigoDocumento()).getCodigoEstado());
		DocumentoDTO generada = relaciones(prenota).get(0).getRelacion();
		assertEquals("04", generada.getCodigoTipoDocumento());
		assertEquals(30.0, generada.getValorTotal(), 0.001);
		assertTrue(generada.getNumeroDocumento().matches("001-002-\\d{9}"));
		assertEquals(2, relaciones(factura).size());

		// sin factura: nota con autorizacion corporativa
		DocumentoDTO suelta = nota("PNC", factura, 5.0);
		// The document is stored as a template, so no invoice relation is recorded for it.
		facturacion.transRegistrarPlantilla(suelta);
		suelta = leer(suelta.getId().getCodigoDocumento());
		suelta.setCodigoAreaTrabajo(100);
		suelta.setCodigoPuntoEmision("002");
		suelta.setSystemId("AUDFACINT");
		suelta.setNpComprobanteElectronico("0");
		// Fresh details from factura replace the loaded ones, so they lack the invoice-detail
		// reference that nota set.
		suelta.setDetalles(factura(4302L, 5.0).getDetalles());
		suelta.setUserId("PRUEBAS");
		// Generation rewrites the id of suelta to that of the new note, as the next assertions
		// show. The pre-note's code has to be saved before that happens.
		Long codigoPrenota = suelta.getId().getCodigoDocumento();
		AutorizacionDTO aut = autorizacion();
		facturacion.transGenerarNotaCredito(suelta, null, Collections.singletonList(aut));
		assertEquals("04", leer(suelta.getId().getCodigoDocumento()).getCodigoTipoDocumento());
		assertEquals(Long.valueOf(4L), leer(codigoPrenota).getCodigoEstado());
		// Exactly one state row must exist for the authorization passed in.
		AutorizacionDocumentoEstadoDTO uso = new AutorizacionDocumentoEstadoDTO();
		uso.getId().setCodigoAutorizacion(aut.getId().getCodigoAutorizacion());
		assertEquals(1, contar(uso));
	}
}
