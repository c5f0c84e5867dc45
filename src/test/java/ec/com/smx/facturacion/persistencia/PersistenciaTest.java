package ec.com.smx.facturacion.persistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.servicio.FacturacionS;

import java.util.Collection;

import org.junit.Test;

/**
 * La capa de datos: registros guardados y leidos por las clases P y H tal como Spring las une.
 */
public class PersistenciaTest {

	private static final int COMPANIA = 900;

	@Test
	public void guardaYLeeParametrosYEstados() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		Integer[] codigos = new Integer[3];
		for (int i = 1; i <= 3; i++) {
			ParametroDTO parametro = new ParametroDTO();
			parametro.getId().setCodigoCompania(COMPANIA);
						parametro.setNombreParametro("PRUEBA" + i);
			parametro.setValorParametro("valor" + i);
			parametro.setUserId("PRUEBAS");
			facturacion.transRegistrarParametro(parametro);
			codigos[i - 1] = parametro.getId().getCodigoParametro();
		}
		EstadoDTO estado = new EstadoDTO();
		estado.getId().setCodigoCompania(COMPANIA);
		estado.getId().setCodigoEstado(77L);
		estado.setNombre("EN PRUEBA");
		estado.setEstado("ACT");
		estado.setUserId("PRUEBAS");
		facturacion.transRegistrarEstado(estado);

		EstadoDTO plantillaEstado = new EstadoDTO();
		plantillaEstado.getId().setCodigoCompania(COMPANIA);
		Collection<EstadoDTO> estados = facturacion.transObtenerEstadoByObject(plantillaEstado);
		assertEquals(1, estados.size());
		EstadoDTO leido = estados.iterator().next();
		assertEquals("EN PRUEBA", leido.getNombre());
		assertEquals("PRUEBAS", leido.getUsuarioRegistro());

		// plantilla + CriteriaSearch + paginacion: solo los parametros que cumplen, de dos en dos
		ParametroDTO plantilla = new ParametroDTO();
		plantilla.getId().setCodigoCompania(COMPANIA);
		CriteriaSearch criterio = new CriteriaSearch();
		criterio.addCriteriaSearchParameter(new CriteriaSearchParameter("id.codigoParametro",
				ComparatorTypeEnum.IN_COMPARATOR, new Object[] {codigos[0], codigos[2]}));
		plantilla.setCriteriaSearch(criterio);
		plantilla.setFirstResult(0);
		plantilla.setMaxResults(1);
		SearchResultDTO<ParametroDTO> pagina = facturacion.transObtenerParametroByObjectPaged(plantilla);
		assertEquals(Integer.valueOf(2), pagina.getCountResults());
		assertEquals(1, pagina.getResults().size());
		String valor = pagina.getResults().iterator().next().getValorParametro();
		assertTrue(valor.equals("valor1") || valor.equals("valor3"));
	}
}
