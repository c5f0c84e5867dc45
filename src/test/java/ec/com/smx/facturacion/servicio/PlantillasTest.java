/*
 * Tests the template lifecycle through the billing service. A PF document with two annexes on its
 * first detail is registered as a template, then read back with its number, details, annexes and
 * state row. It is then updated with new details and one new annex, and the stored result replaces
 * the old content instead of adding to it.
 */
package ec.com.smx.facturacion.servicio;

import static ec.com.smx.facturacion.servicio.DocumentosTest.factura;
import static ec.com.smx.facturacion.servicio.DocumentosTest.leer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.AnexoDetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

/**
 * F10: plantillas (prefacturas y prenotas) con detalles y anexos.
 */
public class PlantillasTest {

	/**
	 * Builds an annex for company 1 with a fixed reference code; only the description changes
	 * between calls.
	 */
	private static AnexoDetalleDocumentoDTO anexo(String descripcion) {
		AnexoDetalleDocumentoDTO anexo = new AnexoDetalleDocumentoDTO();
		anexo.getId().setCodigoCompania(1);
		anexo.setCodigoReferencia("REF");
		anexo.setDescripcionReferencia(descripcion);
		return anexo;
	}

	/** Detalles de la plantilla con sus anexos llenos. */
	private static Collection<DetalleDocumentoDTO> detalles(Long codigoDocumento) throws Exception {
		DetalleDocumentoDTO plantilla = new DetalleDocumentoDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.getId().setCodigoDocumento(codigoDocumento);
		// The template's annex list holds one blank annex. Each returned detail's getAnexos() is
		// then counted or indexed by the test.
		plantilla.setAnexos(new ArrayList<AnexoDetalleDocumentoDTO>(Arrays.asList(new AnexoDetalleDocumentoDTO())));
		return FacturacionFactory.getFacturacionService().transObtenerDetDocumentoByObject(plantilla);
	}

	@Test
	public void registraYActualizaPrefactura() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DocumentoDTO pre = factura(4401L, 10.0, 20.0);
		pre.setCodigoTipoDocumento("PF");
		pre.getDetalles().get(0).setAnexos(Arrays.asList(anexo("Arriendo de <MES>"), anexo("Local 12")));
		facturacion.transRegistrarPlantilla(pre);
		Long codigo = pre.getId().getCodigoDocumento();

		DocumentoDTO leida = leer(codigo);
		// A template gets no fiscal number: its number is the document code as text (code 57 reads
		// "57"), and it has no emission point or work area.
		assertEquals(String.valueOf(codigo), leida.getNumeroDocumento());
		assertNull(leida.getCodigoPuntoEmision());
		assertNull(leida.getCodigoAreaTrabajo());
		int anexos = 0;
		for (DetalleDocumentoDTO detalle : detalles(codigo)) {
			anexos += detalle.getAnexos().size();
		}
		assertEquals(2, anexos);
		DocumentoEstadoDTO estado = new DocumentoEstadoDTO();
		estado.getId().setCodigoCompania(1);
		estado.setCodigoDocumento(codigo);
		// The first state row returned for the new template holds state 1.
		assertEquals(Long.valueOf(1L), facturacion.transObtenerDocumentoEstadoByObject(estado, null).iterator().next()
				.getCodigoEstado());

		// actualizar: los detalles y anexos se reemplazan
		DocumentoDTO cambio = factura(4401L, 35.0);
		// The single detail for 35 replaces both original details, and its one annex replaces the
		// two earlier annexes.
		leida.setDetalles(cambio.getDetalles());
		leida.getDetalles().get(0).setAnexos(Arrays.asList(anexo("Arriendo de enero")));
		leida.setValorTotal(35.0);
		leida.setObservacionAdicional("AJUSTADA");
		leida.setUserId("PRUEBAS");
		facturacion.transActualizarPlantilla(leida);
		assertEquals("AJUSTADA", leer(codigo).getObservacionAdicional());
		Collection<DetalleDocumentoDTO> nuevos = detalles(codigo);
		// Only one detail remains, so the update replaced the details rather than appending to
		// them.
		assertEquals(1, nuevos.size());
		DetalleDocumentoDTO detalle = nuevos.iterator().next();
		assertEquals(35.0, detalle.getValorTotal(), 0.001);
		// The stored annex description comes back upper-cased.
		assertEquals("ARRIENDO DE ENERO", detalle.getAnexos().get(0).getDescripcionReferencia());
	}
}
