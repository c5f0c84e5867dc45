/*
 * Integration tests for printing documents. They register documents with the closing test helpers,
 * send them to a named printer and read what the service writes under the work folder for that
 * printer and for mail. The first test prints a given list, then checks that one document with an
 * unknown authorization stops the whole batch. The second prints whatever the pending query
 * returns, restores the printed documents to state 1 and prints again from a template given by its
 * path.
 */
package ec.com.smx.facturacion.gestor.prc;

import static ec.com.smx.facturacion.gestor.prc.CierreTest.archivos;
import static ec.com.smx.facturacion.gestor.prc.CierreTest.documento;
import static ec.com.smx.facturacion.gestor.prc.CierreTest.estado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.Impresion;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.servicio.FacturacionS;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * Impresion de documentos: XML de los documentos, plantilla XSL-FO, impresora remota, estados y su restauracion.
 */
public class ImpresionTest {

	/**
	 * Same work folder as the closing tests; each printer writes into a subfolder of impresora
	 * named after it, and mail goes into correo.
	 */
	private static final File TRABAJO = new File(System.getProperty("facturacion.trabajo"));

	private static DocumentoDTO filtro(String cliente) {
		// Area 100 and company 1 match what the invoice helper sets, so the filter finds the
		// client's registered documents.
		DocumentoDTO filtro = new DocumentoDTO();
		filtro.getId().setCodigoCompania(1);
		filtro.setCodigoAreaTrabajo(100);
		filtro.setNumDocumentoCliente(cliente);
		filtro.setUserId("FRM0");
		return filtro;
	}

	private static Impresion impresion(String impresora, Collection<DocumentoDTO> documentos) throws Exception {
		// The document list may be null, as in the global printing, where the service takes the
		// documents from the filter instead.
		Impresion impresion = new Impresion();
		impresion.setNombreImpresora(impresora);
		impresion.setUsuarioImpresion(CierreTest.usuario());
		impresion.setDocumentos(documentos);
		return impresion;
	}

	@Test
	public void imprimeLosDocumentosEnviados() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO a = documento(facturacion, "IMPRESION-A", 840001, "CPC", "100");
		DocumentoDTO b = documento(facturacion, "IMPRESION-A", 840002, "CPP", "100");
		List<DocumentoDTO> documentos = new ArrayList<DocumentoDTO>(facturacion.transObtenerDocumentoByObject(filtro("IMPRESION-A"), null));
		facturacion.ejecutarImpresion(impresion("IMPRESORA-A", documentos));
		String impreso = archivos(new File(TRABAJO, "impresora/IMPRESORA-A"), "");
		assertTrue(impreso.contains("fo:root") && impreso.contains(a.getNumeroDocumento()) && impreso.contains(b.getNumeroDocumento()));
		// The output is XSL-FO with an A4 page width of 210mm and carries each document's number
		// and detail text.
		assertTrue(impreso.contains("ARRIENDO IMPRESION-A") && impreso.contains("page-width=\"210mm\""));
		for (DocumentoDTO doc : facturacion.transObtenerDocumentoByObject(filtro("IMPRESION-A"), null)) {
			assertEquals(Long.valueOf(2L), doc.getCodigoEstado());
			assertNotNull(doc.getFechaImpresion());
		}
		assertTrue(archivos(new File(TRABAJO, "correo"), "").contains("Se imprimieron 2 documentos en la impresora IMPRESORA-A"));

		// un documento cuya autorizacion no existe no se puede imprimir: no se imprime nada ni cambia su estado
		DocumentoDTO c = documento(facturacion, "IMPRESION-B", 840003, "CPC", "100");
		documento(facturacion, "IMPRESION-B", 840004, "CPC", "100");
		documentos = new ArrayList<DocumentoDTO>(facturacion.transObtenerDocumentoByObject(filtro("IMPRESION-B"), null));
		// Only the fetched copy gets the unknown authorization 99. Document c is checked for state
		// 1 either way, since the failing batch leaves every state unchanged.
		documentos.get(0).setCodigoAutorizacion(99);
		String sinAutorizacion = documentos.get(0).getNumeroDocumento();
		try {
			facturacion.ejecutarImpresion(impresion("IMPRESORA-B", documentos));
			fail("autorizacion inexistente");
		} catch (FacturacionException e) {
			assertEquals(Long.valueOf(1L), estado(facturacion, c));
			// An empty string means the printer folder is missing or holds no file.
			assertEquals("", archivos(new File(TRABAJO, "impresora/IMPRESORA-B"), ""));
			assertTrue(archivos(new File(TRABAJO, "correo"), "").contains(sinAutorizacion));
		}
	}

	@Test
	public void imprimeLosPendientesYRestauraLaImpresion() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO a = documento(facturacion, "IMPRESION-C", 850001, "CPC", "100");
		DocumentoDTO b = documento(facturacion, "IMPRESION-C", 850002, "CPC", "100");
		// With true the query returns the documents still pending print, and with false the
		// printed ones, as the counts before and after printing show.
		assertEquals(2, facturacion.transObtenerDocumentosPorImpresion(filtro("IMPRESION-C"), null, true).getResults().size());
		facturacion.transImpresionGlobal(filtro("IMPRESION-C"), null, impresion("IMPRESORA-C", null));
		String impreso = archivos(new File(TRABAJO, "impresora/IMPRESORA-C"), "");
		assertTrue(impreso.contains(a.getNumeroDocumento()) && impreso.contains(b.getNumeroDocumento()));
		assertTrue(facturacion.transObtenerDocumentosPorImpresion(filtro("IMPRESION-C"), null, true).getResults().isEmpty());

		Collection<DocumentoDTO> impresos = facturacion.transObtenerDocumentosPorImpresion(filtro("IMPRESION-C"), null, false).getResults();
		assertEquals(2, impresos.size());
		for (DocumentoDTO doc : impresos) {
			// The previous state 1 on each copy is what the restore puts back, clearing the print
			// date and removing the state-2 history row checked below.
			doc.setNpCodigoEstadoAnterior(1L);
		}
		facturacion.transRestaurarDocumentoEstado(impresos);
		assertEquals(2, facturacion.transObtenerDocumentosPorImpresion(filtro("IMPRESION-C"), null, true).getResults().size());
		DocumentoDTO restaurado = facturacion.transObtenerDocumentoByObject(filtro("IMPRESION-C"), null).iterator().next();
		assertEquals(Long.valueOf(1L), restaurado.getCodigoEstado());
		assertNull(restaurado.getFechaImpresion());
		DocumentoEstadoDTO impresion = new DocumentoEstadoDTO();
		impresion.setCodigoDocumento(a.getId().getCodigoDocumento());
		impresion.setCodigoEstado(2L);
		assertTrue(facturacion.transObtenerDocumentoEstadoByObject(impresion, null).isEmpty());

		// la plantilla dada por su ruta se lee de esa ruta
		Impresion conPlantilla = impresion("IMPRESORA-D", null);
		// The template path comes from the messages file. After the restore the documents are
		// pending again, so this second global print writes them to IMPRESORA-D.
		conPlantilla.setRutaXSL(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.factura"));
		facturacion.transImpresionGlobal(filtro("IMPRESION-C"), null, conPlantilla);
		assertTrue(archivos(new File(TRABAJO, "impresora/IMPRESORA-D"), "").contains(a.getNumeroDocumento()));
	}
}
