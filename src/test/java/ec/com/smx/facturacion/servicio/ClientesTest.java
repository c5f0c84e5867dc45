/*
 * Tests how the billing service handles clients. It covers registering, updating, filtering and
 * deleting clients of company 910, and the person, location and company records a client can write
 * along with itself. It also covers a paginated name search, an address update driven by a
 * document, the active-profile lookup for an employee, and the scheduled migration of clients from
 * ERP locations. Fixture rows are created directly through the DataService, while the behaviour
 * under test runs through FacturacionS or, for the migration, through the scheduled-task bean
 * called with FacturacionInicio.ejecutarTarea. The count assertions on company 910 assume it holds
 * no other clients; the migration test compares counts before and after instead.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.FuncionarioDTO;
import ec.com.smx.corpv2.dto.FuncionarioPerfilDTO;
import ec.com.smx.facturacion.FacturacionInicio;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;
import ec.com.smx.sim.dto.MovimientoIntegracionDTO;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Clientes de facturacion: mantenimiento (F1) y migracion desde el ERP (F2).
 */
public class ClientesTest {

	/**
	 * Company shared by the maintenance tests; the paginated search uses 911 and the migration
	 * uses 1.
	 */
	private static final int COMPANIA = 910;

	/**
	 * Builds an unsaved client of company 910 with account type CPC, state ACT and both
	 * side-update flags off; callers switch the flags on and attach a person or location when
	 * registration should also write those records.
	 */
	private static ClienteDTO cliente(Long codigoPersona, String aplicaIVA) {
		ClienteDTO cliente = new ClienteDTO();
		cliente.getId().setCodigoCompania(COMPANIA);
		cliente.setCodigoPersona(codigoPersona);
		cliente.setAplicaIVA(aplicaIVA);
		cliente.setTipoCuenta("CPC");
		cliente.setTipoCuentaDefecto("CPC");
		cliente.setEstado("ACT");
		cliente.setUserId("PRUEBAS");
		cliente.setNpActualizarPersonaLocalizacion(Boolean.FALSE);
		cliente.setNpActualizarEmpresa(Boolean.FALSE);
		return cliente;
	}

	/**
	 * Lists every client of company 910 through the paged query with a company-only template; it
	 * serves as a before-and-after count around registration, rollback and deletion.
	 */
	private static Collection<ClienteDTO> clientes(FacturacionS facturacion) throws FacturacionException {
		ClienteDTO plantilla = new ClienteDTO();
		plantilla.getId().setCodigoCompania(COMPANIA);
		return facturacion.transObtenerClienteByObjectPaged(plantilla).getResults();
	}

	@Test
	public void mantieneClientes() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		PersonaDTO persona = null;
		// Persons are created from 91003 down to 91001, so the variable left after the loop holds
		// person 91001, which is then edited and attached to the first client.
		for (long codigo = 91003L; codigo >= 91001L; codigo--) {
			persona = new PersonaDTO();
			persona.getId().setCodigoPersona(codigo);
			persona.setNombreCompleto("PERSONA " + codigo);
			datos.create(persona);
		}

		ClienteDTO conPersona = cliente(91001L, "1");
		// With the flag on, registering the client also saves the attached person, which the read
		// of 91001's home address confirms.
		conPersona.setNpActualizarPersonaLocalizacion(Boolean.TRUE);
		persona.setDireccionDomicilio("AV. AMAZONAS 100");
		conPersona.setPersona(persona);
		ClienteDTO otro = cliente(91002L, "1");
		facturacion.transRegistrarCliente(conPersona);
		facturacion.transRegistrarCliente(otro);
		assertEquals(2, clientes(facturacion).size());
		PersonaDTO leida = new PersonaDTO();
		leida.getId().setCodigoPersona(91001L);
		assertEquals("AV. AMAZONAS 100", ((PersonaDTO) datos.findUnique(leida)).getDireccionDomicilio());
		MovimientoIntegracionDTO movimiento = new MovimientoIntegracionDTO();
		movimiento.setCodigoCompania(COMPANIA);
		// The test expects two integration movements for the company after the two registrations.
		assertEquals(2, datos.findObjects(movimiento).size());

		// un error del corporativo (persona sin codigo) deshace el registro entero
		ClienteDTO sinCodigo = cliente(91003L, "1");
		sinCodigo.setNpActualizarPersonaLocalizacion(Boolean.TRUE);
		// A person without a code makes the person update fail, and the count staying at 2 shows
		// the client insert was undone with it; if no exception is raised, fail throws an
		// AssertionError that this catch does not take.
		sinCodigo.setPersona(new PersonaDTO());
		try {
			facturacion.transRegistrarCliente(sinCodigo);
			fail("persona sin codigo");
		} catch (FacturacionException e) {
			assertEquals(2, clientes(facturacion).size());
		}

		otro.setAplicaIVA("0");
		facturacion.transActualizarCliente(otro);
		ClienteDTO plantilla = new ClienteDTO();
		plantilla.getId().setCodigoCompania(COMPANIA);
		CriteriaSearch criterio = new CriteriaSearch();
		// An IN filter on aplicaIVA with the value 0 isolates the updated client 91002.
		criterio.addCriteriaSearchParameter(new CriteriaSearchParameter("aplicaIVA", ComparatorTypeEnum.IN_COMPARATOR, new Object[] {"0"}));
		Collection<ClienteDTO> sinIVA = facturacion.transObtenerClienteByObjectPaged(plantilla, criterio).getResults();
		assertEquals(1, sinIVA.size());
		assertEquals(Long.valueOf(91002L), sinIVA.iterator().next().getCodigoPersona());

		// Deleting the first client leaves only 91002.
		facturacion.transEliminarCliente(conPersona);
		assertEquals(1, clientes(facturacion).size());

		// el cliente de una localizacion actualiza la direccion y el telefono de esta y la razon social de su empresa
		EmpresaDTO empresa = new EmpresaDTO();
		empresa.getId().setCodigoCompania(COMPANIA);
		empresa.getId().setCodigoEmpresa(91010L);
		empresa.setRazonSocialEmpresa("EMPRESA ANTERIOR");
		datos.create(empresa);
		LocalizacionDTO localizacion = new LocalizacionDTO();
		localizacion.getId().setCodigoCompania(COMPANIA);
		localizacion.getId().setCodigoLocalizacion(91010L);
		localizacion.setCodigoEmpresa(91010L);
		datos.create(localizacion);
		// No person code here: the client is tied to location 91010 instead, and both flags are on
		// so the location and its company are written too.
		ClienteDTO conLocalizacion = cliente(null, "1");
		conLocalizacion.setCodigoLocalizacion(91010L);
		conLocalizacion.setNpActualizarPersonaLocalizacion(Boolean.TRUE);
		conLocalizacion.setNpActualizarEmpresa(Boolean.TRUE);
		// These edits are made on in-memory objects after their rows were created with other
		// values, so the read-backs show that registration wrote them.
		localizacion.setDireccionLocalizacion("AV. SHYRIS 200");
		localizacion.setTelefonoLocalizacion("022444555");
		empresa.setRazonSocialEmpresa("EMPRESA NUEVA");
		localizacion.setEmpresa(empresa);
		conLocalizacion.setLocalizacion(localizacion);
		facturacion.transRegistrarCliente(conLocalizacion);
		LocalizacionDTO guardada = new LocalizacionDTO();
		guardada.setId(localizacion.getId());
		guardada = (LocalizacionDTO) datos.findUnique(guardada);
		assertEquals("AV. SHYRIS 200 022444555", guardada.getDireccionLocalizacion() + " " + guardada.getTelefonoLocalizacion());
		EmpresaDTO plantillaEmpresa = new EmpresaDTO();
		plantillaEmpresa.setId(empresa.getId());
		assertEquals("EMPRESA NUEVA", ((EmpresaDTO) datos.findUnique(plantillaEmpresa)).getRazonSocialEmpresa());
	}

	/**
	 * Registers three clients in company 911 whose persons share the first-name prefix HQLPAGINA
	 * and whose JDE codes are 9123, 9121 and 9122 in creation order, then pages through the HQL
	 * search.
	 */
	@Test
	public void buscaClientesPorNombrePaginados() throws Exception {
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		int[] jde = {9123, 9121, 9122};
		for (int i = 0; i < jde.length; i++) {
			PersonaDTO persona = new PersonaDTO();
			persona.getId().setCodigoPersona(91021L + i);
			persona.setPrimerNombre("HQLPAGINA" + i);
			FacturacionFactory.getFacturacionDAOService().create(persona);
			ClienteDTO cliente = cliente(91021L + i, "1");
			// Company 911 keeps these rows out of the 910 counts in the other tests.
			cliente.getId().setCodigoCompania(COMPANIA + 1);
			cliente.setCodigoJDE(jde[i]);
			facturacion.transRegistrarCliente(cliente);
		}
		ClienteDTO busqueda = new ClienteDTO();
		busqueda.setPersona(new PersonaDTO());
		busqueda.getPersona().setPrimerNombre("HQLPAGINA");
		// criterio 4 (nombres), orden 0 (codigo JDE): primera pagina, pagina siguiente y orden descendente
		PaginacionEST<ClienteDTO> pagina = facturacion.transObtenerClientesHQL(busqueda, 4, 0, 0, 2, 0, true);
		// The count covers all three matches although the page holds two; in ascending JDE order
		// the first page is 9121 and 9122.
		assertEquals(3, pagina.getCountResults());
		assertEquals(codigosJDE(9121, 9122), codigosJDE(pagina));
		// Moving the third argument from 0 to 2 skips the first two rows and leaves 9123.
		assertEquals(codigosJDE(9123), codigosJDE(facturacion.transObtenerClientesHQL(busqueda, 4, 0, 2, 2, 0, true)));
		// The last argument set to false reverses the order, so the first two rows become 9123 and
		// 9122.
		assertEquals(codigosJDE(9123, 9122), codigosJDE(facturacion.transObtenerClientesHQL(busqueda, 4, 0, 0, 2, 0, false)));
		busqueda.getPersona().setPrimerNombre("HQLNADIE");
		// A prefix that matches nobody gives a count of zero.
		assertEquals(0, facturacion.transObtenerClientesHQL(busqueda, 4, 0, 0, 2, 0, true).getCountResults());
	}

	/**
	 * Sets make the comparison ignore row order within a page.
	 */
	private static Set<Object> codigosJDE(Object... codigos) {
		return new HashSet<Object>(Arrays.asList(codigos));
	}

	/**
	 * Each result row is an Object array whose element 1 holds the JDE code.
	 */
	private static Set<Object> codigosJDE(PaginacionEST<ClienteDTO> pagina) {
		Set<Object> codigos = new HashSet<Object>();
		for (Object fila : pagina.getResults()) {
			codigos.add(((Object[]) fila)[1]);
		}
		return codigos;
	}

	/**
	 * The document starts with the old address in the database; transActualizarDireccion receives
	 * the new address on both the document and the person reached through its client, and both
	 * rows are read back.
	 */
	@Test
	public void actualizaDireccionDelDocumentoYDeLaPersona() throws Exception {
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		PersonaDTO persona = new PersonaDTO();
		persona.getId().setCodigoPersona(91010L);
		persona.setNombreCompleto("LUIS TORRES");
		datos.create(persona);
		DocumentoDTO documento = new DocumentoDTO();
		documento.getId().setCodigoCompania(COMPANIA);
		documento.getId().setCodigoDocumento(91010L);
		documento.setDireccionCliente("CALLE VIEJA");
		documento.setUserId("PRUEBAS");
		datos.create(documento);

		ClienteDTO cliente = cliente(91010L, "1");
		cliente.setNpActualizarPersonaLocalizacion(Boolean.TRUE);
		persona.setDireccionDomicilio("CALLE NUEVA");
		cliente.setPersona(persona);
		documento.setCliente(cliente);
		documento.setDireccionCliente("CALLE NUEVA");
		FacturacionFactory.getFacturacionService().transActualizarDireccion(documento);
		DocumentoDTO leido = new DocumentoDTO();
		leido.getId().setCodigoDocumento(91010L);
		assertEquals("CALLE NUEVA", ((DocumentoDTO) datos.findUnique(leido)).getDireccionCliente());
		PersonaDTO leida = new PersonaDTO();
		leida.getId().setCodigoPersona(91010L);
		assertEquals("CALLE NUEVA", ((PersonaDTO) datos.findUnique(leida)).getDireccionDomicilio());
	}

	/**
	 * Employee FUN910 has PRF1 and PRF3 active and PRF2 inactive. The lookup takes the profile ids
	 * as one pre-quoted, comma-separated string; PRF3 is outside that list and PRF2 is inactive,
	 * so only PRF1 comes back.
	 */
	@Test
	public void perfilesActivosDelFuncionario() throws Exception {
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		FuncionarioDTO funcionario = new FuncionarioDTO();
		funcionario.getId().setCodigoCompania(COMPANIA);
		funcionario.getId().setCodigoFuncionario("FUN910");
		datos.create(funcionario);
		String[][] filas = {{"PRF1", "ACT"}, {"PRF2", "INA"}, {"PRF3", "ACT"}};
		for (String[] fila : filas) {
			ProfileDto perfil = new ProfileDto();
			perfil.getId().setProfileId(fila[0]);
			perfil.setProfileName("PERFIL " + fila[0]);
			datos.create(perfil);
			FuncionarioPerfilDTO asignado = new FuncionarioPerfilDTO();
			asignado.getId().setCodigoCompania(COMPANIA);
			asignado.getId().setCodigoFuncionario("FUN910");
			asignado.getId().setCodigoPerfil(fila[0]);
			asignado.setEstado(fila[1]);
			datos.create(asignado);
		}
		Collection<ProfileDto> perfiles = FacturacionFactory.getFacturacionService()
				.findPerfilFuncionario("FUN910", "'PRF1','PRF2'");
		assertEquals(1, perfiles.size());
		assertEquals("PERFIL PRF1", perfiles.iterator().next().getProfileName());
	}

	/**
	 * Builds four locations with JDE codes 9100 to 9103: 9100 in company 910 and the rest in
	 * company 1, with 9102 in state PMI. JDE client rows with account type CPP exist only for 9100
	 * to 9102.
	 */
	@Test
	public void migraClientesDelERP() throws Exception {
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		// 9100 es de otra compania: su cliente no se puede crear en la 1 y la migracion sigue con las demas
		String[] estados = {"ACT", "ACT", "PMI", "ACT"};
		for (int i = 0; i < 4; i++) {
			LocalizacionDTO localizacion = new LocalizacionDTO();
			localizacion.getId().setCodigoCompania(i == 0 ? COMPANIA : 1);
			localizacion.getId().setCodigoLocalizacion(91000L + i);
			localizacion.setCodigoJDE(9100 + i);
			localizacion.setEstadoLocalizacion(estados[i]);
			datos.create(localizacion);
			// There is no JDE client for 9103, so neither migration can create it.
			if (i < 3) {
				ClienteJDEDTO clienteJDE = new ClienteJDEDTO();
				clienteJDE.getId().setCodigoJDE(9100 + i);
				clienteJDE.setTipoCuentaDefecto("CPP");
				datos.create(clienteJDE);
			}
		}
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(FacturacionInicio.TAREA_PROGRAMADA_SERVICE);
		// Counts are taken before and after each run because company 1 may already hold clients;
		// the task's return value must equal the number added.
		int antes = migrados(null).size();
		Object creados = FacturacionInicio.ejecutarTarea(tareas, "transMigrarClientes", "1000", "0");
		assertEquals(antes + (Integer) creados, migrados(null).size());
		// The migrated client keeps location 91001 and takes CPP from its JDE row.
		ClienteDTO migrado = migrados(9101).iterator().next();
		assertEquals(Long.valueOf(91001L), migrado.getCodigoLocalizacion());
		assertEquals("CPP", migrado.getTipoCuentaDefecto());
		// After the first run, 9102 (PMI) and 9103 (no JDE row) are still absent.
		assertEquals(0, migrados(9102).size() + migrados(9103).size());

		// la migracion del SIC toma tambien las localizaciones PMI; las ya migradas no se duplican
		antes = migrados(null).size();
		creados = FacturacionInicio.ejecutarTarea(tareas, "transMigrarClientesSIC", "1000", "0");
		assertEquals(antes + (Integer) creados, migrados(null).size());
		// After the second run 9101 is still a single client, 9102 now appears, and 9103 is still
		// missing.
		assertEquals(1, migrados(9101).size());
		assertEquals(1, migrados(9102).size());
		assertEquals(0, migrados(9103).size());
	}

	/**
	 * Lists company 1 clients, narrowed to one JDE code when one is given; callers pass null to
	 * count them all.
	 */
	private static Collection<ClienteDTO> migrados(Integer codigoJDE) throws FacturacionException {
		ClienteDTO plantilla = new ClienteDTO();
		plantilla.getId().setCodigoCompania(1);
		plantilla.setCodigoJDE(codigoJDE);
		return FacturacionFactory.getFacturacionService().transObtenerClienteByObjectPaged(plantilla).getResults();
	}
}
