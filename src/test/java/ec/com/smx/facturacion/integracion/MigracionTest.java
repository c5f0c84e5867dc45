/*
 * Integration tests for bulk migration of people and companies: a sample text file is copied into
 * a fresh folder under one or more names, the migration task is run on that folder through the
 * program's task entry point, and the resulting files, persons, contacts, clients and per-row
 * migration records are checked through the DAO service. Processed input files are expected to end
 * up in a Procesados subfolder. Rows that fail validation are kept as migration records with a
 * state and an observation instead of being dropped.
 */
package ec.com.smx.facturacion.integracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;
import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.servicio.TareaProgramadaS;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * Migraciones masivas de personas y empresas desde los archivos de una carpeta, ejecutadas como tareas programadas
 * desde el arranque del programa.
 */
public class MigracionTest {

	/**
	 * Passed to the task as the registering user; the tests filter migration rows and check new
	 * clients by this value.
	 */
	private static final String USUARIO = "PRUEBAMIG";

	/**
	 * Copia el archivo de ejemplo (ejemplo.txt) a la carpeta con los nombres dados y ejecuta la tarea sobre la carpeta.
	 */
	private static File migrar(String tarea, String ejemplo, String... nombres) throws Exception {
		// Each sample gets its own folder, named after the sample.
		File carpeta = new File(System.getProperty("facturacion.trabajo"), "migracion-" + ejemplo);
		for (String nombre : nombres) {
			// The same sample content is copied under every name given, so several names produce
			// files with identical rows.
			FileUtils.copyFile(new File(MigracionTest.class.getResource("/migracion/" + ejemplo + ".txt").toURI()), new File(carpeta, nombre));
		}
		// Arguments are the task name, "1", the folder path with a trailing separator, and the
		// user.
		FacturacionInicio.ejecutarTarea((TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE),
				tarea, "1", carpeta.getPath() + File.separator, USUARIO);
		return carpeta;
	}

	@Test
	public void migraPersonas() throws Exception {
		// el segundo archivo repite las filas del primero: las personas se actualizan, no se duplican
		File carpeta = migrar("migrarMasivamentePersonas", "personas", "personas1.txt", "personas2.txt");
		// After the run, only the Procesados folder is left, so both input files were moved there.
		assertEquals(Arrays.asList("Procesados"), Arrays.asList(carpeta.list()));
		assertEquals(2, new File(carpeta, "Procesados").list().length);

		DataService datos = FacturacionFactory.getFacturacionDAOService();
		PersonaDTO plantilla = new PersonaDTO();
		plantilla.setNumeroDocumento("1712345675");
		Collection<PersonaDTO> personas = datos.findObjects(plantilla);
		// The second file repeats the rows of the first, yet only one person with this document
		// may exist.
		assertEquals(1, personas.size());
		PersonaDTO juan = personas.iterator().next();
		assertEquals("PEREZ", juan.getPrimerApellido());
		assertEquals("QUITO", juan.getCodigoCiudadResidencia());
		DatoContactoPersonaLocalizacionDTO contacto = new DatoContactoPersonaLocalizacionDTO();
		contacto.setCodigoPersona(juan.getId().getCodigoPersona());
		List<String> tipos = new ArrayList<String>();
		for (DatoContactoPersonaLocalizacionDTO dato : datos.findObjects(contacto)) {
			tipos.add(dato.getCodigoTipoContacto());
			assertEquals("juan.perez@correo.ec", dato.getEmailPrincipal());
		}
		// The TreeSet sorts and removes repeats; together with the size check below, this means
		// exactly one COM and one PRI contact.
		assertEquals(Arrays.asList("COM", "PRI"), new ArrayList<String>(new java.util.TreeSet<String>(tipos)));
		assertEquals(2, tipos.size());
		// su codigo JDE le da un cliente de facturacion de la persona ya registrada
		ClienteDTO cliente = new ClienteDTO();
		cliente.setCodigoJDE(970020);
		cliente = (ClienteDTO) datos.findUnique(cliente);
		assertEquals(juan.getId().getCodigoPersona(), cliente.getCodigoPersona());
		assertEquals(USUARIO, cliente.getUsuarioRegistro());

		MigracionPersonaDTO fila = new MigracionPersonaDTO();
		fila.setEstado("INA");
		fila.setUsuarioRegistro(USUARIO);
		// Exactly four migration rows in state INA are expected for this user across both files.
		assertEquals(4, datos.findObjects(fila).size());
		fila = new MigracionPersonaDTO();
		fila.setNumeroDocumento("1712345670");
		// Every stored row for the invalid document must be NVA, with an observation naming that
		// document.
		for (MigracionPersonaDTO rechazada : datos.findObjects(fila)) {
			assertEquals("NVA", rechazada.getEstado());
			assertTrue(rechazada.getObservacion(), rechazada.getObservacion().contains("1712345670 no es válido"));
		}
	}

	@Test
	public void migraContactosDeEmpresas() throws Exception {
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		EmpresaDTO empresa = new EmpresaDTO();
		empresa.getId().setCodigoCompania(1);
		empresa.setNumeroRuc("1791234561001");
		empresa.setRazonSocialEmpresa("EMPRESA MIGRADA");
		empresa.setEstadoEmpresa("ACT");
		empresa.setValorTipoDocumento("RUC");
		// The company and location are created directly in the database first, so the file's rows
		// can attach contacts to an existing location.
		datos.create(empresa);
		LocalizacionDTO local = new LocalizacionDTO();
		local.getId().setCodigoCompania(1);
		local.setCodigoEmpresa(empresa.getId().getCodigoEmpresa());
		// JDE code 5001 identifies this location for the migration rows.
		local.setCodigoJDE(5001);
		local.setEstadoLocalizacion("ACT");
		datos.create(local);

		File carpeta = migrar("migrarMasivamenteEmpresas", "empresas", "empresas.txt");
		// The single input file must be moved to Procesados.
		assertEquals(1, new File(carpeta, "Procesados").list().length);
		DatoContactoPersonaLocalizacionDTO contacto = new DatoContactoPersonaLocalizacionDTO();
		contacto.setCodigoLocalizacion(local.getId().getCodigoLocalizacion());
		// Only COM contacts of the location are counted; two emails from the file are expected.
		contacto.setCodigoTipoContacto("COM");
		List<String> correos = new ArrayList<String>();
		for (DatoContactoPersonaLocalizacionDTO dato : datos.findObjects(contacto)) {
			correos.add(dato.getEmailPrincipal());
		}
		assertEquals(2, correos.size());
		assertTrue(correos.containsAll(Arrays.asList("facturas@empresa.ec", "contabilidad@empresa.ec")));

		MigracionEmpresaDTO fila = new MigracionEmpresaDTO();
		fila.setNumeroRuc("1791234561001");
		assertEquals("INA", ((MigracionEmpresaDTO) datos.findUnique(fila)).getEstado());
		// One template is reused for the three RUCs: the stored one ends as INA, an invalid one
		// gets a validation message, and an unknown one gets the message saying it does not exist.
		fila.setNumeroRuc("1791234560001");
		assertTrue(((MigracionEmpresaDTO) datos.findUnique(fila)).getObservacion().contains("1791234560001 no es válido"));
		fila.setNumeroRuc("0991234578001");
		assertEquals("La empresa con número de ruc 0991234578001 no existe", ((MigracionEmpresaDTO) datos.findUnique(fila)).getObservacion());
	}
}
