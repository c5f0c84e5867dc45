/*
 * Exercises the read side of the invoicing service against documents the tests register
 * themselves. Each test stores invoices through transRegistrarDocumento, using the factura and
 * cliente builders from DocumentosTest. It then changes states or adds related rows, and checks
 * the counts and values returned by the template-based, paged and criteria-based queries. The
 * criterio helper turns one field comparison into a CriteriaSearch, so totals can be filtered on
 * top of a template. Several expected counts depend on the exact totals built here, so changing
 * one value shifts more than one assertion.
 */
package ec.com.smx.facturacion.servicio;

import static ec.com.smx.facturacion.servicio.DocumentosTest.cliente;
import static ec.com.smx.facturacion.servicio.DocumentosTest.factura;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoImpresionDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.DocumentoInterfazDTO;
import ec.com.smx.facturacion.dto.DocumentoRelacionDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * F5: consultas de documentos por FacturacionS.
 */
public class ConsultaDocumentosTest {

	/**
	 * Wraps a single comparison as a one-parameter CriteriaSearch, passing the value inside a
	 * one-element array.
	 */
	private static CriteriaSearch criterio(String campo, ComparatorTypeEnum comparador, Object valor) {
		CriteriaSearch criterio = new CriteriaSearch();
		criterio.addCriteriaSearchParameter(new CriteriaSearchParameter(campo, comparador, new Object[] { valor }));
		return criterio;
	}

	@Test
	public void consultaDocumentosPorPlantillaEstadosYDetalles() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		// Totals are a=40 (details 10 and 30), b=15 and c=20, all for client 4101; the filters
		// below depend on these numbers.
		DocumentoDTO a = factura(4101L, 10.0, 30.0);
		DocumentoDTO b = factura(4101L, 15.0);
		DocumentoDTO c = factura(4101L, 20.0);
		for (DocumentoDTO doc : new DocumentoDTO[] { a, b, c }) {
			facturacion.transRegistrarDocumento(doc, null);
		}
		// Only a moves to state 2; b and c stay in the state 1 they were registered with.
		facturacion.transActualizarEstadoDocumentos(Arrays.asList(a), 2L);
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.setCodigoCliente(4101L);

		// With state 2 as the only state, just a qualifies, so the paged count is 1 and the
		// returned number is a's.
		plantilla.setNpEstados(Collections.singleton(2L));
		plantilla.setFirstResult(0);
		plantilla.setMaxResults(10);
		SearchResultDTO<DocumentoDTO> impresos = facturacion.transObtenerDocumentoByObjectPaged(plantilla, null, false);
		assertEquals(Integer.valueOf(1), impresos.getCountResults());
		assertEquals(a.getNumeroDocumento(), impresos.getResults().iterator().next().getNumeroDocumento());
		plantilla.setNpEstados(Collections.singleton(2L));
		// The same template with the last argument true is expected to give two rows instead of
		// one.
		assertEquals(2, facturacion.transObtenerDocumentoByObjectPaged(plantilla, null, true).getResults().size());

		plantilla.setMaxResults(2);
		// The count reports all three of the client's documents while the page is cut to two, so
		// count and page size are checked separately.
		SearchResultDTO<DocumentoDTO> pagina = facturacion.findDocumentoPagedResults(plantilla);
		assertEquals(Integer.valueOf(3), pagina.getCountResults());
		assertEquals(2, pagina.getResults().size());
		// Clears paging so the unpaged queries below see every matching row.
		plantilla.setMaxResults(null);
		plantilla.setFirstResult(null);

		// valorTotal >= 20 keeps a (40) and c (20) and drops b (15), hence the expected 2.
		CriteriaSearch desde20 = criterio("valorTotal", ComparatorTypeEnum.GREATER_THAN_OR_EQUAL_COMPARATOR, 20.0);
		assertEquals(Integer.valueOf(2), facturacion.transObtenerNumDocs(plantilla, desde20));
		assertEquals(2, facturacion.transObtenerDocumentoByObject(plantilla, desde20).size());
		// All three have a state-1 record from registration, so the count is 3 even though a has
		// since moved to state 2.
		assertEquals(Integer.valueOf(3), facturacion.transObtenerNumDocEstado(Arrays.asList(a, b, c), 1L));
		// Combining the >= 20 filter with state 2 leaves only a.
		assertEquals(Integer.valueOf(1), facturacion.transObtenerNumDocEstado(plantilla, desde20, 2L));
		// Print counts are asked for a and b; the first entry is a with one printing, matching its
		// single move to state 2.
		DocumentoImpresionDTO impresiones = facturacion.transObtenerNumeroImpresiones(
				Arrays.asList(a.getId().getCodigoDocumento(), b.getId().getCodigoDocumento())).iterator().next();
		assertEquals(a.getId().getCodigoDocumento(), impresiones.getCodigoDocumento());
		assertEquals(Long.valueOf(1), impresiones.getNumeroImpresiones());

		// por firmar: pendientes son los no impresos ni autorizados
		plantilla.setMaxResults(10);
		// Paging is restored because the pending-signature queries below are paged.
		plantilla.setFirstResult(0);
		assertEquals(Integer.valueOf(2), facturacion.transObtenerDocumentosPorFirmar(plantilla, null, true).getCountResults());
		assertEquals(1, facturacion.transObtenerDocumentosPorFirmarTodos(plantilla, null, false).size());

		DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
		detalle.getId().setCodigoCompania(1);
		detalle.getId().setCodigoDocumento(a.getId().getCodigoDocumento());
		// a's details are 10 and 30; the >= 20 criterion on the detail query leaves only the 30
		// line.
		assertEquals(Double.valueOf(30.0), facturacion.transObtenerDetDocumentoByObject(detalle,
				criterio("valorTotal", ComparatorTypeEnum.GREATER_THAN_OR_EQUAL_COMPARATOR, 20.0)).iterator().next()
				.getValorTotal());

		DocumentoInfoAdicionalDTO info = new DocumentoInfoAdicionalDTO();
		info.getId().setCodigoCompania(1);
		info.getId().setCodigoDocumento(b.getId().getCodigoDocumento());
		// Registration is expected to have stored an additional-info row for b carrying this RUC.
		assertEquals("1790000001001", facturacion.transObtenerDocumentoInfoAdicional(info).iterator().next()
				.getNumeroRuc());
	}

	@Test
	public void consultaRelacionesInterfazRangoYXmlFirmado() throws Exception {
		// dao inserts the interface, relation and signed-XML rows directly, without going through
		// the service.
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DataService dao = FacturacionFactory.getFacturacionDAOService();
		cliente(4102L);
		// Three invoices totalling 10, 11 and 12, numbered 001-009-0000001 to 001-009-0000003 on
		// point 009, with the electronic flag cleared.
		DocumentoDTO[] docs = new DocumentoDTO[3];
		for (int i = 0; i < docs.length; i++) {
			docs[i] = factura(4102L, 10.0 + i);
			docs[i].setNpComprobanteElectronico(null);
			docs[i].setCodigoPuntoEmision("009");
			docs[i].setNumeroDocumento("001-009-000000" + (i + 1));
			facturacion.transRegistrarDocumento(docs[i], null);
			DocumentoInterfazDTO interfaz = new DocumentoInterfazDTO();
			interfaz.getId().setCodigoCompania(1);
			// Interface codes 41020, 41021 and 41022 are derived from the client code and the loop
			// index, giving each row its own key.
			interfaz.getId().setCodigoDocInterfaz(4102L * 10 + i);
			interfaz.setCodigoDocumento(docs[i].getId().getCodigoDocumento());
			interfaz.setEstado("ACT");
			dao.create(interfaz);
		}
		// Links docs[0] as origin to docs[1] as the related document.
		DocumentoRelacionDTO relacion = new DocumentoRelacionDTO();
		relacion.getId().setCodigoCompania(1);
		relacion.getId().setCodigoOrigen(docs[0].getId().getCodigoDocumento());
		relacion.getId().setCodigoRelacion(docs[1].getId().getCodigoDocumento());
		relacion.setEstadoRelacion("ACT");
		dao.create(relacion);

		DocumentoRelacionDTO plantillaRelacion = new DocumentoRelacionDTO();
		plantillaRelacion.getId().setCodigoCompania(1);
		plantillaRelacion.getId().setCodigoOrigen(docs[0].getId().getCodigoDocumento());
		// The template carries an empty related DocumentoDTO and the criterion filters on the
		// related total; docs[1] has 11, which meets >= 11, and its number is read back through
		// getRelacion.
		plantillaRelacion.setRelacion(new DocumentoDTO());
		DocumentoRelacionDTO leida = facturacion.transObtenerDocumentoRelacionByObjectPaged(plantillaRelacion,
				criterio("relacion.valorTotal", ComparatorTypeEnum.GREATER_THAN_OR_EQUAL_COMPARATOR, 11.0))
				.getResults().iterator().next();
		assertEquals("001-009-0000002", leida.getRelacion().getNumeroDocumento());

		DocumentoInterfazDTO plantilla = new DocumentoInterfazDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.setCodigoDocumento(docs[2].getId().getCodigoDocumento());
		assertEquals(1, facturacion.transObtenerDocumentoInterfazByObjectPaged(plantilla, null).getResults().size());

		plantilla = new DocumentoInterfazDTO();
		plantilla.setDocumento(new DocumentoDTO());
		plantilla.getDocumento().setCodigoAreaTrabajo(100);
		// All three invoices share area 100 and type 01, so only the range array tells them apart;
		// the test expects it to select two of them, none numbered below 001-009-0000002.
		plantilla.getDocumento().setNpRangoSecuencial(new String[] { "001", "009", "2", "3" });
		plantilla.getDocumento().setNpTiposDocumento(Arrays.asList("01", "04"));
		plantilla.setFirstResult(0);
		plantilla.setMaxResults(10);
		SearchResultDTO<DocumentoInterfazDTO> rango = facturacion
				.transObtenerDocumentosPorRangoSecuenciaByObjectPaged(plantilla, null);
		assertEquals(Integer.valueOf(2), rango.getCountResults());
		DocumentoDTO enRango = rango.getResults().iterator().next().getDocumento();
		assertTrue(enRango.getNumeroDocumento().compareTo("001-009-0000002") >= 0);
		// The result also carries the document's client, 4102, loaded together with the interface
		// row.
		assertEquals(Long.valueOf(4102L), enRango.getCliente().getId().getCodigoCliente());

		// Signed XML row keyed by company, document and firma 1.
		DocumentoXMLFirmadoDTO xml = new DocumentoXMLFirmadoDTO();
		xml.getId().setCodigoCompania(1);
		xml.getId().setCodigoDocumento(docs[0].getId().getCodigoDocumento());
		xml.getId().setCodigoFirma(1L);
		xml.setValorDocumentoXMLFirmado("<factura id=\"comprobante\"/>");
		dao.create(xml);
		// The search template sets only the document code; the unique lookup and the list lookup
		// are both expected to find the one stored row.
		DocumentoXMLFirmadoDTO busqueda = new DocumentoXMLFirmadoDTO();
		busqueda.getId().setCodigoDocumento(docs[0].getId().getCodigoDocumento());
		assertEquals("<factura id=\"comprobante\"/>", facturacion.transFindUniqueDocumentoXMLFirmado(busqueda)
				.getValorDocumentoXMLFirmado());
		assertEquals(1, facturacion.transFindDocumentoXMLFirmadoDTO(busqueda).size());
	}
}
