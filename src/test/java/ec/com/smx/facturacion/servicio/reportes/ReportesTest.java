package ec.com.smx.facturacion.servicio.reportes;

import static org.junit.Assert.assertTrue;

import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.servicio.FacturacionS;
import ec.com.smx.facturacion.servicio.TareaProgramadaS;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * Reportes: perchas mensuales, usuarios del portal y correos enviados (tareas que se envian por correo), puntos de
 * emision electronicos y auditoria de contactos.
 */
public class ReportesTest {

	private static final File CORREO = new File(System.getProperty("facturacion.trabajo"), "correo");

	private static ClienteDTO cliente(FacturacionS facturacion, Long persona, Long localizacion, int codigoJDE,
			String estadoPortal) throws Exception {
		ClienteDTO cliente = new ClienteDTO();
		cliente.getId().setCodigoCompania(1);
		cliente.setCodigoPersona(persona);
		cliente.setCodigoLocalizacion(localizacion);
		cliente.setCodigoJDE(codigoJDE);
		cliente.setEstadoClienteElectronico(estadoPortal);
		cliente.setTipoCuenta("CPC");
		cliente.setTipoCuentaDefecto("CPC");
		cliente.setAplicaIVA("1");
		cliente.setEstado("ACT");
		cliente.setUserId("FRM0");
		cliente.setNpActualizarPersonaLocalizacion(Boolean.FALSE);
		cliente.setNpActualizarEmpresa(Boolean.FALSE);
		facturacion.transRegistrarCliente(cliente);
		return cliente;
	}

	/** Texto de los correos escritos despues de la marca de tiempo. */
	private static String correosDesde(long desde) throws Exception {
		StringBuilder texto = new StringBuilder();
		File[] correos = CORREO.listFiles();
		for (int i = 0; correos != null && i < correos.length; i++) {
			if (correos[i].isFile() && correos[i].lastModified() >= desde) {
				texto.append(new String(Files.readAllBytes(correos[i].toPath()), StandardCharsets.UTF_8));
			}
		}
		return texto.toString();
	}

	@Test
	public void enviaElReporteDeUsuariosRegistrados() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		PersonaDTO persona = new PersonaDTO();
		persona.getId().setCodigoPersona(93001L);
		persona.setNombreCompleto("PERSONA DEL PORTAL");
		FacturacionFactory.getFacturacionDAOService().create(persona);
		// el portal actualiza los clientes que registra: el reporte toma los modificados en el periodo
		facturacion.transActualizarCliente(cliente(facturacion, 93001L, null, 930001, "HAB"));
		facturacion.transActualizarCliente(cliente(facturacion, null, 1L, 930002, "DES"));
		long desde = System.currentTimeMillis() - 1000;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		FacturacionInicio.ejecutarTarea(tareas, "generarFacturacionReporteUsuariosRegistrados",
				formato.format(new Date()), formato.format(new Date(System.currentTimeMillis() + 86400000L)));
		String correo = correosDesde(desde);
		assertTrue(correo.contains("To: portal@example.com"));
		assertTrue(correo.contains("<td>930001</td>") && correo.contains("PERSONA DEL PORTAL"));
		assertTrue(correo.contains("<td>930002</td>") && correo.contains("<td>PRUEBAS</td>"));
		assertTrue(correo.contains("Información correcta") && correo.contains("Información incorrecta"));
	}
}
