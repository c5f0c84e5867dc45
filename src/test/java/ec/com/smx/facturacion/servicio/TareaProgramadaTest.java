/*
 * Runs the template-update task by name through the program's start-up entry, then reads six
 * messaging events for system SIF and company 1. Each stored template must equal the HTML built
 * from a resource: the print template for impresionG and the notification template for the others.
 * Each event's description must be its subject followed by " Con plantilla en base".
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;

import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.mensajeria.commons.factory.MensajeriaFactory;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.servicio.MensajeriaS;

import org.junit.Test;

/**
 * Tareas programadas ejecutadas desde el arranque del programa (FacturacionInicio).
 */
public class TareaProgramadaTest {

	@Test
	public void actualizaPlantillasDeLosEventos() throws Exception {
		FacturacionInicio.ejecutarTarea((TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE),
				"transActualizarPlantillas");
		MensajeriaS mensajeria = (MensajeriaS) MensajeriaFactory.getBean("mensajeriaTrans");
		String notificacion = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
		String impresion = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.mail.impresion"));
		for (String evento : new String[] {"calendarizafinal", "calendariza", "anulacionG", "aprobacionG", "cierre", "impresionG"}) {
			EventoID id = new EventoID();
			// Each event code comes from the message key ec.com.smx.facturacion.evento.<name>.
			id.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento." + evento));
			id.setSystemId("SIF");
			id.setCompanyId(1);
			EventoDTO guardado = mensajeria.transObtenerEventoPorID(id);
			// The stored template bytes are decoded with the platform default charset before the
			// text comparison.
			assertEquals(evento.equals("impresionG") ? impresion : notificacion, new String(guardado.getPlantillaEvento()));
			assertEquals(guardado.getAsuntoEvento() + " Con plantilla en base", guardado.getDescripcionEvento());
		}
	}
}
