/*
 * Tests the withholding receipt from registration to sending. retenciones registers the customer,
 * builds a type "07" document with one detail per concept and passes it to the withholding
 * service, then registradas reads back every stored document with that JDE code. The single test
 * checks the stored header and detail count, signs the document and inspects the decompressed
 * signed XML, and sends it through the SRI web-service call. It then confirms that a detail
 * without a concept aborts registration and leaves nothing stored. Each case uses its own JDE
 * code, so a lookup by JDE code only sees that case's rows.
 */
package ec.com.smx.facturacion.retenciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.util.ComprimirDescomprimir;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.servicio.ComprobantesElectronicosTest;
import ec.com.smx.framework.security.dto.UserDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.junit.Test;

/**
 * Comprobante de retencion: registro con los datos del cliente y del punto de emision del usuario, su firma y su envio.
 */
public class ComprobanteRetencionTest {

	/**
	 * Builds one detail holding the concept, the base in valorTotal and the withheld value in
	 * valorTotalIVA. The rate is fixed at 1.
	 */
	static DetalleDocumentoDTO retencion(Long concepto, double base, double valor) {
		DetalleDocumentoDTO det = new DetalleDocumentoDTO();
		det.setCodigoConcepto(concepto);
		det.setValorTotal(base);
		det.setValorTotalIVA(valor);
		det.setPorcentajeIVA(1f);
		return det;
	}

	/**
	 * The customer for this JDE code is registered before the document that refers to it.
	 */
	static Collection<DocumentoDTO> retenciones(int codigoJDE, Long... conceptos) throws Exception {
		ComprobantesElectronicosTest.cliente(codigoJDE, "1710034065");
		DocumentoDTO doc = new DocumentoDTO();
		doc.getId().setCodigoCompania(1);
		doc.setCodigoTipoDocumento("07");
		doc.setCodigoJDE(codigoJDE);
		doc.setUserId("FRM0");
		doc.setNumDocExtRel("001-001-000000123");
		doc.setFechaDocRelacion(new Date());
		doc.setDetalles(new ArrayList<DetalleDocumentoDTO>());
		for (Long concepto : conceptos) {
			// Bases grow with the list size: the first detail gets 100.0*0+100 = 100 and the
			// second 100.0*1+100 = 200, which is the 200.00 base the signed XML is checked for. A
			// null concept is passed through unchanged.
			doc.getDetalles().add(retencion(concepto, 100.0 * doc.getDetalles().size() + 100.0, 1.0));
		}
		// The result of the call is not used. What was persisted is read back by JDE code instead.
		FacturacionFactory.getComprobanteRetencion().transGestionarComprobanteRetencion(doc, Boolean.FALSE);
		return registradas(codigoJDE);
	}

	static Collection<DocumentoDTO> registradas(int codigoJDE) throws Exception {
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.setCodigoJDE(codigoJDE);
		// Returns every company-1 document with this JDE code, so an empty result shows that
		// nothing was stored.
		return FacturacionFactory.getFacturacionService().transObtenerDocumentoByObject(filtro, null);
	}

	@Test
	public void registraYFirmaElComprobanteDeRetencion() throws Exception {
		Collection<DocumentoDTO> docs = retenciones(98501, 1L, 1L);
		// Both details belong to one document, so exactly one row is expected.
		assertEquals(1, docs.size());
		DocumentoDTO guardado = docs.iterator().next();
		assertEquals("07", guardado.getCodigoTipoDocumento());
		assertEquals("CLIENTE 98501", guardado.getNombreCliente());
		assertEquals("1710034065", guardado.getNumDocumentoCliente());
		assertEquals("001", guardado.getCodigoPuntoEmision());
		assertEquals(Long.valueOf(1), guardado.getCodigoEstado());
		DetalleDocumentoDTO filtro = new DetalleDocumentoDTO();
		filtro.getId().setCodigoDocumento(guardado.getId().getCodigoDocumento());
		assertEquals(2, FacturacionFactory.getFacturacionService().transObtenerDetDocumentoByObject(filtro).size());

		UserDto usuario = new UserDto();
		usuario.setUserId("FRM0");
		FacturacionFactory.getComprobantesElectronicosService().transFirmarComprobantes(guardado, usuario, null, null, Boolean.FALSE);
		// The state is checked on the in-memory object passed to the signing call, without
		// re-reading it.
		assertEquals(Long.valueOf(11), guardado.getCodigoEstado());
		DocumentoXMLFirmadoDTO xml = new DocumentoXMLFirmadoDTO();
		xml.getId().setCodigoCompania(1);
		xml.getId().setCodigoDocumento(guardado.getId().getCodigoDocumento());
		// The signed XML is stored compressed, so it is decompressed before the text checks.
		String valor = new ComprimirDescomprimir().descomprimirString(
				FacturacionFactory.getFacturacionService().transFindUniqueDocumentoXMLFirmado(xml).getValorDocumentoXMLFirmado());
		assertTrue(valor.contains("<estado>FIRMADO</estado>"));
		assertTrue(valor.contains("<claveAcceso>" + guardado.getClaveAccesoSRI() + "</claveAcceso><codDoc>07</codDoc>"));
		assertTrue(valor.contains("<baseImponible>200.00</baseImponible>"));
		// The period is month/year of the current date, so signing and checking must fall in the
		// same month.
		assertTrue(valor.contains("<periodoFiscal>" + new SimpleDateFormat("MM/yyyy").format(new Date()) + "</periodoFiscal>"));

		// enviada al SRI (servidor sustituto) queda autorizada
		FacturacionFactory.getComprobantesElectronicosService().transConsumoWebServicesSRI(guardado, usuario);
		// Re-read from storage, because the state after sending is checked as persisted.
		assertEquals(Long.valueOf(12), ComprobantesElectronicosTest.leer(guardado).getCodigoEstado());

		// un detalle sin concepto: se informa y no se registra nada
		try {
			// The second detail has a null concept. The service is expected to throw a
			// RuntimeException whose cause is a FacturacionException.
			retenciones(98502, 1L, null);
			fail("un detalle sin concepto debe informarse");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof FacturacionException);
		}
		// Checked after the catch, so a partially saved document for 98502 would fail the test.
		assertTrue(registradas(98502).isEmpty());
	}
}
