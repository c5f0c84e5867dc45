/*
 * Exercises the billing service's catalogue maintenance for company 920: taxes, billing concepts
 * with their price ranges and work-area links, discounts, ICA entries, states and parameters, plus
 * lookups of a company, a work area and an SRI establishment. Each test builds DTOs and calls
 * FacturacionS, obtained from FacturacionFactory, to register, update and delete. It then checks
 * the result by querying with a template DTO that carries only the company code, so the expected
 * counts assume company 920 holds no other such rows. Rows the service does not maintain are
 * written directly through the DataService from getFacturacionDAOService.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.smx.auditoria.dto.EstablecimientoSRIDTO;
import ec.com.smx.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ConceptoAreaTrabajoTransaccionDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DescuentoDTO;
import ec.com.smx.facturacion.dto.DetalleConceptoPrecioDTO;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

/**
 * Catalogos de facturacion y datos de referencia (F3).
 */
public class CatalogosTest {

	/**
	 * Company code on every row these tests create, so the company-only templates below see just
	 * this file's data; the client tests use 910 and 911 instead.
	 */
	private static final int COMPANIA = 920;

	/**
	 * Runs one chain in which each step uses codes generated by the one before: the tax code goes
	 * into the concepts, and the surviving concept's code goes into the price ranges and the
	 * work-area links.
	 */
	@Test
	public void mantieneImpuestosConceptosYRangos() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		ImpuestoDTO iva = new ImpuestoDTO();
		iva.getId().setCodigoCompania(COMPANIA);
		iva.setNombre("IVA920");
		iva.setPorcentaje(12F);
		iva.setEstado("ACT");
		iva.setUserId("PRUEBAS");
		facturacion.transRegistrarImpuesto(iva);
		ImpuestoDTO plantillaImpuesto = new ImpuestoDTO();
		plantillaImpuesto.getId().setCodigoCompania(COMPANIA);
		// The template sets only the company, so the paged query returns every tax of company 920;
		// exactly one is expected right after the first registration.
		assertEquals(1, facturacion.transObtenerImpuestoByObjectPaged(plantillaImpuesto).getResults().size());
		// el cambio de tarifa queda en el log de auditoria con el valor anterior y el nuevo
		iva.setPorcentaje(15F);
		facturacion.transActualizarImpuesto(iva);
		// The rate is read back by querying again rather than from the local DTO, which was
		// already changed to 15 before the update call.
		assertEquals(Float.valueOf(15F), facturacion.transObtenerImpuestoByObjectPaged(plantillaImpuesto).getResults().iterator().next().getPorcentaje());
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		LogAuditoriaDTO plantillaLog = new LogAuditoriaDTO();
		// The audit log is found by its content id, which is the tax name set above; the first log
		// returned is taken as the one for this update.
		plantillaLog.setIdContenido("IVA920");
		LogAuditoriaDTO log = datos.findObjects(plantillaLog).iterator().next();
		LogAuditoriaContenidoDTO plantillaContenido = new LogAuditoriaContenidoDTO();
		plantillaContenido.getId().setSecuencialLogAuditoria(log.getId().getSecuencialLogAuditoria());
		// Content rows are keyed by the log's sequence number, and the stored XML bytes are turned
		// into text with the platform default charset before matching.
		String xml = new String(datos.findObjects(plantillaContenido).iterator().next().getXmlDatos());
		// Passing xml as the assertion message prints the whole audit text when the old/new
		// fragment is missing.
		assertTrue(xml, xml.contains("<valorAnterior>12.0</valorAnterior><valorNuevo>15.0</valorNuevo>"));

		ConceptoFacturacionDTO[] conceptos = new ConceptoFacturacionDTO[2];
		for (int i = 0; i < 2; i++) {
			conceptos[i] = new ConceptoFacturacionDTO();
			conceptos[i].getId().setCodigoCompania(COMPANIA);
			conceptos[i].setNombre("CONCEPTO " + i);
			conceptos[i].setEstado("ACT");
			conceptos[i].setObjetoIVA("1");
			// Both concepts point at the tax registered above through its generated code, so the
			// tax must exist first.
			conceptos[i].setCodigoImpuesto(iva.getId().getCodigoImpuesto());
			conceptos[i].setUserId("PRUEBAS");
			facturacion.transRegistrarConcepto(conceptos[i]);
		}
		conceptos[1].setNombre("ARRIENDO");
		facturacion.transActualizarConcepto(conceptos[1]);
		// Renaming index 1 and deleting index 0 leaves one concept, which is why the query below
		// expects a single row named ARRIENDO.
		facturacion.transEliminarConcepto(conceptos[0]);
		ConceptoFacturacionDTO plantillaConcepto = new ConceptoFacturacionDTO();
		plantillaConcepto.getId().setCodigoCompania(COMPANIA);
		Collection<ConceptoFacturacionDTO> quedan = facturacion.transObtenerConceptoByObjectPaged(plantillaConcepto).getResults();
		assertEquals(1, quedan.size());
		assertEquals("ARRIENDO", quedan.iterator().next().getNombre());

		Long codigoConcepto = conceptos[1].getId().getCodigoConcepto();
		DetalleConceptoPrecioDTO[] rangos = new DetalleConceptoPrecioDTO[2];
		for (int i = 0; i < 2; i++) {
			rangos[i] = new DetalleConceptoPrecioDTO();
			rangos[i].getId().setCodigoCompania(COMPANIA);
			rangos[i].getId().setCodigoConcepto(codigoConcepto);
			// For i = 0 the range is 0 to 99 at price 10; for i = 1 it is 100 to 199 at price 9,
			// which is then changed to 8.
			rangos[i].setRangoInicial(i * 100D);
			rangos[i].setRangoFinal(i * 100D + 99);
			rangos[i].setPrecio(10D - i);
			rangos[i].setEstado("ACT");
			rangos[i].setUserId("PRUEBAS");
			facturacion.transRegistrarDetalleConceptoPrecio(rangos[i]);
		}
		rangos[1].setPrecio(8D);
		facturacion.transActualizarDetalleConceptoPrecio(rangos[1]);
		DetalleConceptoPrecioDTO plantillaRango = new DetalleConceptoPrecioDTO();
		// This template filters by concept only, not by company.
		plantillaRango.getId().setCodigoConcepto(codigoConcepto);
		CriteriaSearch desde100 = new CriteriaSearch();
		// An IN comparison on rangoInicial with the single value 100 selects the second range
		// alone.
		desde100.addCriteriaSearchParameter(new CriteriaSearchParameter("rangoInicial", ComparatorTypeEnum.IN_COMPARATOR, new Object[] {100D}));
		Collection<DetalleConceptoPrecioDTO> rango = facturacion.transObtenerDetalleConceptoPrecioByObjectPaged(plantillaRango, desde100).getResults();
		assertEquals(1, rango.size());
		assertEquals(Double.valueOf(8D), rango.iterator().next().getPrecio());
		facturacion.transEliminarDetalleConceptoPrecio(rangos[0]);
		// With the first range deleted and a null criteria object, the concept-wide query returns
		// just the 100 to 199 range.
		assertEquals(1, facturacion.transObtenerDetalleConceptoPrecioByObjectPaged(plantillaRango, null).getResults().size());

		ConceptoAreaTrabajoTransaccionDTO[] porArea = new ConceptoAreaTrabajoTransaccionDTO[2];
		for (int i = 0; i < 2; i++) {
			porArea[i] = new ConceptoAreaTrabajoTransaccionDTO();
			porArea[i].getId().setCodigoCompania(COMPANIA);
			porArea[i].setCodigoConcepto(codigoConcepto);
			// Work-area codes 10 and 11; both links are created in a single call from the list.
			porArea[i].setCodigoAreaTrabajo(10 + i);
			porArea[i].setEstado("ACT");
			porArea[i].setUserId("PRUEBAS");
		}
		facturacion.transCrearConceptoAreaTrabajo(Arrays.asList(porArea));
		porArea[1].setEstado("INA");
		facturacion.transActualizarConceptoAreaTrabajo(Arrays.asList(porArea[1]));
		ConceptoAreaTrabajoTransaccionDTO plantillaArea = new ConceptoAreaTrabajoTransaccionDTO();
		plantillaArea.getId().setCodigoCompania(COMPANIA);
		plantillaArea.setEstado("ACT");
		// Only the second link was set to INA, so the one active link is area 10.
		assertEquals(Integer.valueOf(10), facturacion.transObtenerConceptoAreaTrabajoByObjectPaged(plantillaArea).getResults().iterator().next().getCodigoAreaTrabajo());
		facturacion.transEliminarConceptoAreaTrabajo(porArea[0]);
		// Clearing the state widens the filter to every link of the company; after area 10 is
		// deleted, only the inactive area 11 link remains.
		plantillaArea.setEstado(null);
		assertEquals(1, facturacion.transObtenerConceptoAreaTrabajoByObjectPaged(plantillaArea).getResults().size());
	}

	/**
	 * Runs the same register, update, read-back, delete and empty-check cycle for discounts, ICA
	 * entries, states and parameters; each deletion is confirmed by a zero count on a company-only
	 * template.
	 */
	@Test
	public void mantieneDescuentosIcaEstadosYParametros() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DescuentoDTO descuento = new DescuentoDTO();
		descuento.getId().setCodigoCompania(COMPANIA);
		descuento.setNombre("TERCERA EDAD");
		descuento.setPorcentaje(50F);
		descuento.setEstado("ACT");
		descuento.setUserId("PRUEBAS");
		facturacion.transRegistrarDescuento(descuento);
		// The discount goes from 50 to 40 before any read, so the query checks the stored update.
		descuento.setPorcentaje(40F);
		facturacion.transActualizarDescuento(descuento);
		DescuentoDTO plantillaDescuento = new DescuentoDTO();
		plantillaDescuento.getId().setCodigoCompania(COMPANIA);
		assertEquals(Float.valueOf(40F), facturacion.transObtenerDescuentoByObjectPaged(plantillaDescuento).getResults().iterator().next().getPorcentaje());
		facturacion.transEliminarDescuento(descuento);
		assertEquals(0, facturacion.transObtenerDescuentoByObjectPaged(plantillaDescuento).getResults().size());

		IcaDTO ica = new IcaDTO();
		ica.getId().setCodigoCompania(COMPANIA);
		// The ICA key carries the short name set here alongside the company.
		ica.getId().setNombreCorto("ICA920");
		ica.setDescripcion("ICA DE PRUEBA");
		ica.setEstado("ACT");
		ica.setUserId("PRUEBAS");
		facturacion.transRegistrarIca(ica);
		ica.setTipoCuenta("CPP");
		facturacion.transActualizarIca(ica);
		IcaDTO plantillaIca = new IcaDTO();
		plantillaIca.getId().setCodigoCompania(COMPANIA);
		assertEquals("CPP", facturacion.transObtenerIcaByObjectPaged(plantillaIca).getResults().iterator().next().getTipoCuenta());
		facturacion.transEliminarIca(ica);
		assertEquals(0, facturacion.transObtenerIcaByObjectPaged(plantillaIca).getResults().size());

		EstadoDTO estado = new EstadoDTO();
		estado.getId().setCodigoCompania(COMPANIA);
		estado.setNombre("EN REVISION");
		estado.setEstado("ACT");
		estado.setUserId("PRUEBAS");
		facturacion.transRegistrarEstado(estado);
		estado.setNombre("REVISADO");
		facturacion.transActualizarEstado(estado);
		EstadoDTO plantillaEstado = new EstadoDTO();
		plantillaEstado.getId().setCodigoCompania(COMPANIA);
		// States are read with a non-paged method that returns the collection itself, hence there
		// is no getResults call.
		assertEquals("REVISADO", facturacion.transObtenerEstadoByObject(plantillaEstado).iterator().next().getNombre());
		facturacion.transEliminarEstado(estado);
		assertEquals(0, facturacion.transObtenerEstadoByObject(plantillaEstado).size());

		ParametroDTO parametro = new ParametroDTO();
		parametro.getId().setCodigoCompania(COMPANIA);
		parametro.setNombreParametro("PRUEBA920");
		parametro.setValorParametro("1");
		parametro.setUserId("PRUEBAS");
		facturacion.transRegistrarParametro(parametro);
		parametro.setValorParametro("2");
		facturacion.transActualizarParametro(parametro);
		ParametroDTO plantillaParametro = new ParametroDTO();
		plantillaParametro.getId().setCodigoCompania(COMPANIA);
		assertEquals("2", facturacion.transObtenerParametroByObjectPaged(plantillaParametro).getResults().iterator().next().getValorParametro());
		facturacion.transEliminarParametro(parametro);
		assertEquals(0, facturacion.transObtenerParametroByObjectPaged(plantillaParametro).getResults().size());
	}

	/**
	 * Writes the company, work-area and establishment rows directly, then reads them back through
	 * the service lookups.
	 */
	@Test
	public void consultaCompaniaAreaYEstablecimiento() throws Exception {
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		CompaniaDTO compania = new CompaniaDTO();
		compania.getId().setCodigoCompania(COMPANIA);
		compania.setNombreCompania("COMPANIA 920");
		datos.create(compania);
		for (int area = 1; area <= 2; area++) {
			AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
			areaTrabajo.getId().setCodigoCompania(COMPANIA);
			areaTrabajo.getId().setCodigoAreaTrabajo(area);
			areaTrabajo.setNombreAreaTrabajo("AREA " + area);
			datos.create(areaTrabajo);
			EstablecimientoSRIDTO establecimiento = new EstablecimientoSRIDTO();
			establecimiento.getId().setCodigoCompania(COMPANIA);
			// Uses the same system id that the electronic documents use.
			establecimiento.getId().setSystemIdAuditoria("AUDFACINT");
			establecimiento.getId().setCodigoAreaTrabajo(area);
			establecimiento.setCodigoInternoSRI(area);
			// Area 1 is marked active with 1 and area 2 inactive with 0, so a filter on active
			// gives one establishment, the one with internal SRI code 1.
			establecimiento.setEsActivo(area == 1 ? "1" : "0");
			datos.create(establecimiento);
		}
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		// The lookup uses the composite id built for the company above.
		assertEquals("COMPANIA 920", facturacion.transFindCompaniaById(compania.getId()).getNombreCompania());
		AreaTrabajoDTO area = new AreaTrabajoDTO();
		area.getId().setCodigoCompania(COMPANIA);
		area.getId().setCodigoAreaTrabajo(2);
		assertEquals("AREA 2", facturacion.transFindAreaTrabajoById(area.getId()).getNombreAreaTrabajo());
		EstablecimientoSRIDTO activos = new EstablecimientoSRIDTO();
		activos.getId().setCodigoCompania(COMPANIA);
		activos.setEsActivo("1");
		Collection<EstablecimientoSRIDTO> establecimientos = facturacion.transFindEstablecimientoSRI(activos);
		assertEquals(1, establecimientos.size());
		assertEquals(Integer.valueOf(1), establecimientos.iterator().next().getCodigoInternoSRI());
	}
}
