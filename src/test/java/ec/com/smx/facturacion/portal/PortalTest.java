/*
 * Tests for the electronic receipts portal service: a person or a company location is registered
 * with an SIF contact and a portal user, and then the portal's login lookup, profile and contact
 * queries, password recovery and change, contact update with audit, and deactivation are checked.
 * Login is checked through findObtenerInformacionRelacionFunLocPer with user, password, "EXT" and
 * the document number, which returns the relation on success and null otherwise. Each test
 * registers its own document number, so each works on its own data.
 */
package ec.com.smx.facturacion.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.com.smx.corpv2.common.enums.ContactEntityType;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.FuncionarioPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.vo.DatoContactoPersonaLocalizacionVO;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.portal.servicio.PortalComprobantesElectronicosS;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.Test;

/**
 * Portal de comprobantes electronicos: registro de usuarios, ingreso y consultas, claves y contactos.
 */
public class PortalTest {

	/**
	 * TIPO and VALOR are passed as they are to the profile query and to password recovery.
	 */
	private static final Integer TIPO = 203;

	private static final String VALOR = "ACT";

	/**
	 * Registra la persona con su contacto de facturacion electronica y luego su usuario del portal (P1).
	 * @return la persona registrada
	 */
	private PersonaDTO registrar(String cedula, String usuario, String correo) throws Exception {
		PersonaDTO persona = new PersonaDTO();
		persona.setTipoDocumento("CI");
		persona.setNumeroDocumento(cedula);
		persona.setPrimerNombre("Ana");
		persona.setPrimerApellido("Torres");
		persona.setUserId("FRM0");
		DatoContactoPersonaLocalizacionDTO dato = new DatoContactoPersonaLocalizacionDTO();
		dato.getId().setCodigoCompania(1);
		dato.setCodigoTipoContacto("SIF");
		dato.setCodigoSistema("SIF");
		dato.setEmailPrincipal(correo);
		persona.setDatoContactoPersonaLocalizacionDTO(dato);
		DatoContactoPersonaLocalizacionVO contacto = new DatoContactoPersonaLocalizacionVO(dato);
		// The contact must be registered first: the person's code read for the next call is taken
		// only after this call returns, so it must already be set on the persona by then.
		portal().transRegistrarActualizarContactosFE(contacto, persona, null, null);
		// Every user made through this helper has the password Clave123, which later logins use.
		portal().transRegistrarUsuario(contacto, persona, usuario, "Clave123", persona.getId().getCodigoPersona(),
				ContactEntityType.PERSON, null);
		return persona;
	}

	private static PortalComprobantesElectronicosS portal() throws Exception {
		return FacturacionFactory.getPortalComprobantesElectronicosService();
	}

	@Test
	public void registraUsuarioEIngresa() throws Exception {
		PersonaDTO persona = registrar("1700000019", "ana.torres", "ana@correo.ec");
		Long codigo = persona.getId().getCodigoPersona();

		// A correct user, password and document number must return the relation for this person.
		FuncionarioPersonaLocalizacionDTO relacion = portal().findObtenerInformacionRelacionFunLocPer("ana.torres",
				"Clave123", "EXT", "1700000019");
		assertNotNull(relacion);
		assertEquals(codigo, relacion.getCodigoPersona());
		// The same user with a different password must get null.
		assertNull(portal().findObtenerInformacionRelacionFunLocPer("ana.torres", "otra", "EXT", "1700000019"));

		// Profile users are looked up by person code, with the location code left null.
		assertEquals(1, portal().findObtenerUsuariosPerfil(TIPO, VALOR, null, codigo).size());
		Collection<DatoContactoPersonaLocalizacionDTO> contactos = portal().findObtenerInfoContactosRelacionados(relacion);
		assertEquals("ana@correo.ec", contactos.iterator().next().getEmailPrincipal());
		assertEquals(1, portal().findObtenerFuncionarioPersonaLocalizacion(null, codigo).size());
		assertEquals(1, portal().findUsuarioFuncionario(relacion.getCodigoFuncionario()).size());
		assertEquals("ana@correo.ec", portal().findDatosPersonaLocalizacion(codigo, null).getEmailPrincipal());
	}

	@Test
	public void registraUsuarioDeEmpresaEIngresaConRuc() throws Exception {
		EmpresaDTO empresa = new EmpresaDTO();
		empresa.getId().setCodigoCompania(1);
		empresa.setNumeroRuc("1791234588001");
		empresa.setRazonSocialEmpresa("PROVEEDOR DEL PORTAL");
		empresa.setEstadoEmpresa("ACT");
		// The company and its location are stored directly through the DAO, with no portal call
		// involved.
		FacturacionFactory.getFacturacionDAOService().create(empresa);
		LocalizacionDTO local = new LocalizacionDTO();
		local.getId().setCodigoCompania(1);
		local.setCodigoEmpresa(empresa.getId().getCodigoEmpresa());
		local.setEstadoLocalizacion("ACT");
		FacturacionFactory.getFacturacionDAOService().create(local);
		Long codigo = local.getId().getCodigoLocalizacion();

		PersonaDTO representante = new PersonaDTO();
		representante.setNombreCompleto("PROVEEDOR DEL PORTAL");
		representante.setNumeroDocumento("1791234588001");
		DatoContactoPersonaLocalizacionDTO dato = new DatoContactoPersonaLocalizacionDTO();
		dato.getId().setCodigoCompania(1);
		dato.setCodigoTipoContacto("SIF");
		dato.setCodigoSistema("SIF");
		dato.setEmailPrincipal("proveedor@empresa.ec");
		representante.setDatoContactoPersonaLocalizacionDTO(dato);
		// For a company, the owner code is the location's code, the entity type is LOCATION, and
		// the location itself is passed.
		portal().transRegistrarUsuario(new DatoContactoPersonaLocalizacionVO(dato), representante, "proveedor", "Clave123",
				codigo, ContactEntityType.LOCATION, local);

		FuncionarioPersonaLocalizacionDTO relacion = portal().findObtenerInformacionRelacionFunLocPer("proveedor",
				"Clave123", "EXT", "1791234588001");
		// Login with the RUC returns a relation tied to the location instead of a person.
		assertEquals(codigo, relacion.getCodigoLocalizacion());
		assertEquals("proveedor@empresa.ec", portal().findDatosPersonaLocalizacion(null, codigo).getEmailPrincipal());
		// For a location the code goes in the location slot of the profile query and the person
		// slot is null.
		assertEquals(1, portal().findObtenerUsuariosPerfil(TIPO, VALOR, codigo, null).size());
	}

	@Test
	public void recuperaYCambiaClave() throws Exception {
		PersonaDTO persona = registrar("1700000027", "luis.mora", "luis@correo.ec");
		Long codigo = persona.getId().getCodigoPersona();
		// Recovery with an email that is not the registered one returns null.
		assertNull(portal().transRecuperarPassword(TIPO, VALOR, null, codigo, "otro@correo.ec"));
		// With the registered email, recovery returns a password that must then work for login.
		String clave = portal().transRecuperarPassword(TIPO, VALOR, null, codigo, "luis@correo.ec");
		FuncionarioPersonaLocalizacionDTO relacion = portal().findObtenerInformacionRelacionFunLocPer("luis.mora", clave,
				"EXT", "1700000027");
		assertNotNull(relacion);

		UserDto usuario = new UserDto();
		// The user id is read from the relation's funcionario, not from the login name passed in.
		usuario.setUserId(relacion.getFuncionarioDTO().getUsuarioFuncionario());
		usuario.setUserPassword("Nueva456");
		portal().transCambiarPassword(usuario);
		// After the change, the recovered password must fail and the new one must succeed.
		assertNull(portal().findObtenerInformacionRelacionFunLocPer("luis.mora", clave, "EXT", "1700000027"));
		assertNotNull(portal().findObtenerInformacionRelacionFunLocPer("luis.mora", "Nueva456", "EXT", "1700000027"));
	}

	@Test
	public void actualizaContactoYDeshabilitaRelacion() throws Exception {
		PersonaDTO persona = registrar("0912345675", "eva.paz", "eva@correo.ec");
		Long codigo = persona.getId().getCodigoPersona();
		DatoContactoPersonaLocalizacionDTO dato = portal().findDatosPersonaLocalizacion(codigo, null);
		DatoContactoPersonaLocalizacionVO cambio = new DatoContactoPersonaLocalizacionVO(dato);
		// The VO gets a serialized deep copy as its previous state before the email is changed, so
		// old and new values stay distinct.
		cambio.setBaseDTOAnterior((DatoContactoPersonaLocalizacionDTO) SerializationUtils.clone(dato));
		cambio.setUserId("FRM0");
		dato.setEmailPrincipal("eva.paz@correo.ec");
		// The changed DTO and the VO holding the old copy are passed together to the update.
		portal().transActualizarContactoPrincipal(null, dato, cambio, codigo, null);
		assertEquals("eva.paz@correo.ec", portal().findDatosPersonaLocalizacion(codigo, null).getEmailPrincipal());
		LogAuditoriaDTO log = new LogAuditoriaDTO();
		// Exactly one audit entry with this content id is expected after the single update.
		log.setIdContenido("1,PER," + codigo);
		assertEquals(1, FacturacionFactory.getFacturacionDAOService().findObjects(log).size());

		FuncionarioPersonaLocalizacionDTO relacion = portal().findObtenerFuncionarioPersonaLocalizacion(null, codigo)
				.iterator().next();
		// The relation is set to INA before it is passed to deactivation.
		relacion.setEstado("INA");
		portal().transDeshabilitaFunPer(relacion, null, null);
		// After deactivation the person has no relations left and login with the original password
		// returns null.
		assertTrue(portal().findObtenerFuncionarioPersonaLocalizacion(null, codigo).isEmpty());
		assertNull(portal().findObtenerInformacionRelacionFunLocPer("eva.paz", "Clave123", "EXT", "0912345675"));
	}
}
