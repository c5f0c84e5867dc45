/*
 * Resolves a billing client from a document number or a JDE code. It looks first in the billing
 * persistence and, when the message property for dynamic creation equals "1", falls back to the
 * JDE financial service and the corporate person and location lookups. buscarCliente drives the
 * flow. verificarPersona and cargarDatosClienteJDE build an unsaved ClienteDTO flagged with
 * npRegistrar "1", which buscarCliente then gives a sequence-based code and registers.
 * Collaborators are injected through setters, and the search helpers return the first match or
 * null, turning failures into IllegalStateException.
 */
package ec.com.smx.facturacion.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.LocalizacionID;
import ec.com.smx.corporativo.gestionservicios.gestor.EmpresasAfiliadasG;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.estructura.ClienteEST;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.facturacion.persistencia.FacturacionP;
import ec.com.smx.jde.facturacion.commons.exception.JDEException;
import ec.com.smx.jde.facturacion.commons.factory.JDEFactory;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;
import ec.com.smx.jde.facturacion.servicio.JDEFacturacionS;

import org.slf4j.Logger;

/**
 * Gestor de tabla FAC_CLIENTE. Contiene métodos para realizar operaciones vinculadas a esta tabla.
 */
public class ClienteGImpl implements ClienteG {

    private static final Logger LOG = LogFacturacion.getLog();

	/** The facturacion p. */
	private FacturacionP facturacionP;

    /**
     * Gestor de empresas afiliadas.
     */
    private EmpresasAfiliadasG empresasAfiliadasGestor;

    /**
     * La clase tablasReferenciaG.
     */
    private TablasReferenciaG tablasReferenciaGestor ;
    
    
	private JDEFacturacionS jDEFacturacionS ;
    
    /** Persistencia de administracion */
    private AdministradorP administradorP;

	/**
	 * When no service has been injected, a new one is requested from JDEFactory on each call and
	 * is not kept in the field. A factory failure is logged and rethrown as an unchecked
	 * IllegalStateException.
	 */
	public JDEFacturacionS getJdeFacturacionS() {
		if (jDEFacturacionS == null) {
			try {
				return JDEFactory.getJDEService();
			} catch (JDEException e) {
				LOG.error("Error SIF", e);
				throw new IllegalStateException(e);
			}
		}
		return jDEFacturacionS;
	}
	
	public void setJdeFacturacionS(JDEFacturacionS jDEFacturacionS) {
		this.jDEFacturacionS = jDEFacturacionS;
	}

	/**
     * @return the tablasReferenciaGestor
     */
    public TablasReferenciaG getTablasReferenciaGestor() {
        return tablasReferenciaGestor;
    }


    /**
     * @param tablasReferenciaGestor
     *            the tablasReferenciaGestor to set
     */
    public void setTablasReferenciaGestor(TablasReferenciaG tablasReferenciaGestor) {
        this.tablasReferenciaGestor = tablasReferenciaGestor;
    }

    /**
     * Retorna la facturacionP.
     *
     * @return facturacionP
     */
    public FacturacionP getFacturacionP() {
        return facturacionP;
    }

    /**
     * Establece la facturacionP.
     *
     * @param facturacionP
     */
    public void setFacturacionP(FacturacionP facturacionP) {
        this.facturacionP = facturacionP;
    }

    /**
     * Searches with a filter holding only the JDE code and state "ACT", so inactive clients are
     * never returned. If several match, the first in iteration order wins. Any failure, including
     * a null persistence reference, is logged and rethrown as IllegalStateException.
     */
    public ClienteDTO obtenerClientePorCodigoJDE(Integer codigoJDE) {
        try {
            ClienteDTO cliente = new ClienteDTO();
            cliente.setCodigoJDE(codigoJDE);
            cliente.setEstado("ACT");

            SearchResultDTO<ClienteDTO> clienteSearch = facturacionP.obtenerClienteByObjectPaged(cliente, null);

            if (clienteSearch == null || clienteSearch.getResults().isEmpty()) {
                return null;
            } else {
                return clienteSearch.getResults().iterator().next();
            }

        } catch (Exception e) {
			LOG.error("Error SIF", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null filter is replaced by an empty ClienteJDEDTO, so the JDE service always receives a
     * filter object. It returns the first result or null when the search yields nothing.
     */
    @Override
    public ClienteJDEDTO obtenerClienteJDEByObject(ClienteJDEDTO codigoClienteJDE) {
        try {
            ClienteJDEDTO clienteJDE = codigoClienteJDE;
            if (clienteJDE == null) {
                clienteJDE = new ClienteJDEDTO();
            }
            SearchResultDTO<ClienteJDEDTO> clienteSearch = getJdeFacturacionS().transObtenerClienteByObject(clienteJDE);

            if (clienteSearch == null || clienteSearch.getResults().isEmpty()) {
                return null;
            } else {
                return clienteSearch.getResults().iterator().next();
            }

        } catch (Exception e) {
			LOG.error("Error SIF", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * For RUC the number goes into numeroRuc and tipoDocumento is cleared, so the search matches
     * on the RUC alone. Otherwise the number goes into numeroDocumento together with the given
     * type, which may be null, as in the first attempt made by buscarCliente.
     */
    public PersonaDTO obtenerPersonaPorDocumento(String documento, String tipoDocumento) {
        try {
            PersonaDTO personaDTO = new PersonaDTO();
            personaDTO.setTipoDocumento(tipoDocumento);
            if (TIPO_DOCUMENTO_RUC.equals(tipoDocumento)) {
                personaDTO.setNumeroRuc(documento);
                personaDTO.setTipoDocumento(null);
            } else {
                personaDTO.setNumeroDocumento(documento);
            }
            return tablasReferenciaGestor.findPersonaUnique(personaDTO);
        } catch (Exception e) {
			LOG.error("Error SIF", e);
            throw new IllegalStateException(e);
        }
    }


	/**
	 * Values of tipoDocumento that buscarCliente reacts to. CJDE means documento holds a numeric
	 * JDE code; CI and PAS are person documents; RUC is used here only as the fallback type in the
	 * person lookup.
	 */
	public static final String TIPO_CODIGO_JDE = "CJDE";

	public static final String TIPO_DOCUMENTO_CEDULA = "CI";

	public static final String TIPO_DOCUMENTO_PASAPORTE = "PAS";

	public static final String TIPO_DOCUMENTO_RUC = "RUC";

    /**
     * Returns the client for the given document, creating and registering it when it is new. Any
     * tipoDocumento other than CJDE, CI or PAS, RUC included, leaves clienteEST null, and the
     * method returns null without any lookup.
     */
    @Override
    public ClienteDTO buscarCliente(String documento, String tipoDocumento, Integer codigoCompania, String userId, String nombreIca, Boolean validarContraBaseFinanciera) throws FacturacionException {

        ClienteEST clienteEST = null;
        ClienteDTO clienteRespuesta = null;
        if (TIPO_CODIGO_JDE.equals(tipoDocumento)) {
            Integer codigoJDE = null;
            try {
                // A non-numeric documento such as "12A" fails here and surfaces as
                // FacturacionException.
                codigoJDE = Integer.valueOf(documento);
            } catch (NumberFormatException e) {
                throw new FacturacionException(e);
            }
            clienteEST = new ClienteEST();
            clienteEST.setCliente(obtenerClientePorCodigoJDE(codigoJDE));
            if (clienteEST.getCliente() == null) {
                String activarCreacionDinamica = FacturacionMessages
                        .getString("ec.com.smx.facturacion.creaciondinamica.clientes");
                // Creation only proceeds when the property is exactly "1". Any other value, or a
                // missing one, ends in the exception thrown in the else branch.
                if ("1".equals(activarCreacionDinamica)) {
                    ClienteJDEDTO cienteJDEDTO = new ClienteJDEDTO();
                    cienteJDEDTO.getId().setCodigoJDE(codigoJDE);
                    ClienteJDEDTO clienteJDE = obtenerClienteJDEByObject(cienteJDEDTO);
                    if (clienteJDE == null) {
                        throw new FacturacionException("El cliente solicitado no existe en la Base Financiera");
                    }
					LOG.info("documento : " + clienteJDE.getNumeroDocumento());
                    PersonaDTO persona = null;
                    // The document number from JDE is first tried as a plain document with no
                    // type, then as a RUC. An empty or null number skips both lookups and leads to
                    // the location path.
                    if (null != clienteJDE.getNumeroDocumento() && !"".equals(clienteJDE.getNumeroDocumento())) {
						persona = obtenerPersonaPorDocumento(clienteJDE.getNumeroDocumento(), null);
						if (null == persona) {
							persona = obtenerPersonaPorDocumento(clienteJDE.getNumeroDocumento(), TIPO_DOCUMENTO_RUC);
						}
					}

                    if (null != persona) {
                        // Se debe buscar si ya existe un cliente registrado con la persona
                        ClienteDTO cliente = new ClienteDTO();
                        cliente.setPersona(persona);
                        cargarDatosClienteJDE(cliente, clienteJDE, codigoCompania);
                        clienteEST.setCliente(cliente);
                        // If this person already has a client in the company, that client is
                        // updated with the JDE code, marked "0" so it is not registered again, and
                        // replaces the newly built one. Otherwise the new client flagged "1"
                        // stays.
                        clienteRespuesta = verificarExistenciaClientePorPersona(codigoCompania, persona.getId().getCodigoPersona(), codigoJDE);
                        if (clienteRespuesta != null) {
                            clienteRespuesta.setNpRegistrar("0");
                            clienteRespuesta.setPersona(persona);
                            clienteEST.setCliente(clienteRespuesta);
                        }
                    } else {
                        // Without a matching person, the client is tied to the corporate location
                        // found by JDE code and company. A missing location is an error.
                        LocalizacionDTO localizacion = obtenerLocalizacionPorJDE(codigoJDE, codigoCompania);
                        if (localizacion == null) {
                            throw new FacturacionException("El cliente solicitado no existe en la Base Corporativa");
                        }
                        ClienteDTO cliente = new ClienteDTO();
                        cliente.setLocalizacion(localizacion);
                        cargarDatosClienteJDE(cliente, clienteJDE, codigoCompania);
                        clienteEST.setCliente(cliente);
                    }
                } else {
                    throw new FacturacionException("El cliente solicitado no existe en la Base de Facturaci\u00f3n");
                }
            } else {
                // The client already exists in billing, so only its person or location data is
                // attached; nothing is registered.
                cargarDatosCliente(clienteEST.getCliente());
            }
        } else {
            // Only CI and PAS reach the person path. verificarPersona throws when the person
            // lookup returns null.
            if (TIPO_DOCUMENTO_CEDULA.equals(tipoDocumento) || TIPO_DOCUMENTO_PASAPORTE.equals(tipoDocumento)) {
                clienteEST = verificarPersona(obtenerPersonaPorDocumento(documento, tipoDocumento), null, codigoCompania, validarContraBaseFinanciera);
            }
        }
        if (clienteEST != null && clienteEST.getCliente() != null) {
            // Only clients built in this call carry "1". Existing clients, and those reused with
            // "0", skip registration and are returned as they are.
            if ("1".equals(clienteEST.getCliente().getNpRegistrar())) {
                clienteEST.getCliente().getId().setCodigoCompania(codigoCompania);
                clienteEST.getCliente().setUserId(userId);
					// A supplied ICA name other than "SIC" must exist for the company. The first
					// match fills the default account type when it is unset. The name is stored as
					// the payable ICA when the match's account type equals the configured payable
					// type, and as the receivable ICA in every other case.
					if (null != nombreIca && !nombreIca.equals("SIC")) {

					IcaDTO icaFiltro = new IcaDTO();
					icaFiltro.getId().setCodigoCompania(clienteEST.getCliente().getId().getCodigoCompania());
					icaFiltro.getId().setNombreCorto(nombreIca);

					SearchResultDTO<IcaDTO> resultado = administradorP.obtenerIcaByObjectPaged(icaFiltro);
					if (resultado.getResults().isEmpty()) {
						throw new FacturacionException("No se pudo validar el nombre de ica suministrado");
					}
					icaFiltro = resultado.getResults().iterator().next();
					LOG.info("nombre ica: " + icaFiltro.getId().getNombreCorto());
					if (null == clienteEST.getCliente().getTipoCuentaDefecto()) {
						clienteEST.getCliente().setTipoCuentaDefecto(icaFiltro.getTipoCuenta());
					}
					if (icaFiltro.getTipoCuenta().equals(FacturacionMessages.getString("ec.com.smx.facturacion.tipoCuenta.CuentaXPagar"))) {
						clienteEST.getCliente().setIcaDefectoCPP(nombreIca);
					} else {
						clienteEST.getCliente().setIcaDefectoCPC(nombreIca);
					}
				}

                try {
                    // The new client code comes from sequence SECFACCLIENTE parsed as a Long. A
                    // non-numeric value, or a failing insert, is wrapped in FacturacionException.
                    String codigoCliente = administradorP.getSequenceValue("SECFACCLIENTE","1");
                    clienteEST.getCliente().getId().setCodigoCliente(Long.valueOf(codigoCliente));
                    facturacionP.registrarCliente(clienteEST.getCliente());
                } catch (Exception e) {
                    throw new FacturacionException(e);
                }

            }
            // This may be an existing client, a reused one, or the one just registered.
            clienteRespuesta = clienteEST.getCliente();
        }
		return clienteRespuesta;
    }

    /**
     * Verifica el cliente en la base de datos de smx
     *
     * @param persona
     * @param codigoClienteJDE
     * @param codigoCompania
     * @param validarContraBaseFinanciera
     * @return
     * @throws FacturacionException
     */
    public ClienteEST verificarPersona(PersonaDTO persona, ClienteJDEDTO codigoClienteJDE, Integer codigoCompania, Boolean validarContraBaseFinanciera) throws FacturacionException {
        // A null person is rejected before any query. The client is then looked up by company and
        // person code.
        ClienteJDEDTO clienteJDE = codigoClienteJDE;
        ClienteDTO clienteRes = null;
        if (persona == null) {
            throw new FacturacionException("El cliente solicitado no existe en la Base Corporativa");
        }
        ClienteDTO cliente = new ClienteDTO();
        cliente.getId().setCodigoCompania(codigoCompania);
        cliente.setCodigoPersona(persona.getId().getCodigoPersona());

        clienteRes = obtenerClientePorObject(cliente);

        // When no client exists and dynamic creation is on, the JDE record is searched by the
        // person's document number, or by the RUC when that number is null, unless the caller
        // already supplied one.
        if (clienteRes == null) {
            String activarCreacionDinamica = FacturacionMessages
                    .getString("ec.com.smx.facturacion.creaciondinamica.clientes");

            if ("1".equals(activarCreacionDinamica)) {
                clienteRes = new ClienteDTO();
                if (clienteJDE == null) {

                    String documento = persona.getNumeroDocumento() != null ? persona.getNumeroDocumento()
                            : persona.getNumeroRuc();

                    ClienteJDEDTO cienteJDEDTO = new ClienteJDEDTO();
                    cienteJDEDTO.setNumeroDocumento(documento);
                    clienteJDE = obtenerClienteJDEByObject(cienteJDEDTO);

					clienteRes.setPersona(persona);
                    if (null != clienteJDE) {
                        cargarDatosClienteJDE(clienteRes, clienteJDE, codigoCompania);
					} else {
						// With no JDE record, validation on means an error. Validation off means a
						// client with default values: JDE code 0, IVA "1", account type CPC and
						// ICA CYCA, flagged "1" for registration.
						if (validarContraBaseFinanciera) {
							throw new FacturacionException("El cliente solicitado no existe en la Base Financiera");
						} else {
							// Se carga por omision los datos del cliente
							clienteRes.getId().setCodigoCompania(codigoCompania);
							clienteRes.setCodigoJDE(0);

							clienteRes.setAplicaIVA("1");
							clienteRes.setTipoCuenta("CPC");
							clienteRes.setTipoCuentaDefecto("CPC");
							clienteRes.setIcaDefectoCPC("CYCA");

							clienteRes.setCodigoPersona(persona.getId().getCodigoPersona());
							clienteRes.setNpRegistrar("1");

							LOG.info("se asignan datos por omisión al cliente");

						}

					}
                } else {
					clienteRes.setPersona(persona);
                    cargarDatosClienteJDE(clienteRes, clienteJDE, codigoCompania);
                }
            } else {
                throw new FacturacionException("El cliente solicitado no existe en la Base de Facturación");
            }
        } else {
            // An existing client is returned with only the person attached and keeps its stored
            // registration flag.
            clienteRes.setPersona(persona);
        }

        // The structure's account type is copied from the client's default account type.
        ClienteEST clienteEST = new ClienteEST(clienteRes);
        if (clienteRes != null) {
            clienteEST.setTipoCuenta(clienteRes.getTipoCuentaDefecto());
        }

        return clienteEST;
    }

    /**
     * Queries billing with whatever fields the caller set on the filter and returns the first
     * match or null. Failures become IllegalStateException.
     */
    public ClienteDTO obtenerClientePorObject(ClienteDTO cliente) {
        try {
            SearchResultDTO<ClienteDTO> clienteSearch = facturacionP.obtenerClienteByObjectPaged(cliente, null);

            if (clienteSearch == null || clienteSearch.getResults().isEmpty()) {
                return null;
            } else {
                return clienteSearch.getResults().iterator().next();
            }

        } catch (Exception e) {
			LOG.error("Error SIF", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Verifica si un cliente ya se encuentra registrado en el sistema.
     *
     * @param codigoCompania
     * @param codigoPersona
     * @param codigoJDE
     * @return
     * @throws FacturacionException
     */
    public ClienteDTO verificarExistenciaClientePorPersona(Integer codigoCompania, Long codigoPersona, Integer codigoJDE)
            throws FacturacionException {
        ClienteDTO clienteFiltro = null;
        try {
            // A null person code returns null without querying.
            if (codigoPersona == null) {
                return null;
            }
            clienteFiltro = new ClienteDTO();
            clienteFiltro.getId().setCodigoCompania(codigoCompania);
            clienteFiltro.setCodigoPersona(codigoPersona);

            ClienteDTO clienteDTO = obtenerClientePorObject(clienteFiltro);
            if (clienteDTO != null) {
				LOG.info("existe el cliente por persona");
                // The found client is persisted with the new JDE code right here, before
                // buscarCliente decides anything else.
                clienteDTO.setCodigoJDE(codigoJDE);
                facturacionP.actualizarCliente(clienteDTO);
            }
            return clienteDTO;
        } catch (FacturacionException e) {
            throw e;
        } finally {
            clienteFiltro = null;
        }
    }

    /**
     * Fills a new client from the JDE record: company, JDE code, configured account types, IVA "1"
     * and the JDE default account type. It links the person code when a person is set, or else the
     * location code, so callers must attach one of them first. The final flag "1" is what makes
     * buscarCliente register the client.
     */
    private static void cargarDatosClienteJDE(ClienteDTO clienteRes, ClienteJDEDTO clienteJDE, Integer codigoCompania) {
        clienteRes.getId().setCodigoCompania(codigoCompania);
        clienteRes.setCodigoJDE(clienteJDE.getId().getCodigoJDE());
        clienteRes.setTipoCuenta(FacturacionMessages.getString("ec.com.smx.facturacion.tiposCuenta"));
        clienteRes.setAplicaIVA("1");
        clienteRes.setTipoCuentaDefecto(clienteJDE.getTipoCuentaDefecto());
        if (clienteRes.getPersona() != null) {
            clienteRes.setCodigoPersona(clienteRes.getPersona().getId().getCodigoPersona());
        } else if (clienteRes.getLocalizacion() != null) {
            clienteRes.setCodigoLocalizacion(clienteRes.getLocalizacion().getId().getCodigoLocalizacion());
        }
        clienteRes.setNpRegistrar("1");
    }

    /**
     * Location counterpart of verificarPersona. It looks up the client by location code alone,
     * with no company filter and no dynamic-creation switch. A missing client is always built from
     * the JDE record, found by the location's JDE code when none is passed, with the company taken
     * from the location id.
     */
    public ClienteEST verificarLocalizacion(LocalizacionDTO localizacion, ClienteJDEDTO codigoClienteJDE)
            throws FacturacionException {
        ClienteJDEDTO clienteJDE = codigoClienteJDE;
        ClienteDTO clienteRes = null;
        if (localizacion == null) {
            throw new FacturacionException("El cliente seleccionado no existe en la Base Corporativa");
        }
        ClienteDTO cliente = new ClienteDTO();
        cliente.setCodigoLocalizacion(localizacion.getId().getCodigoLocalizacion());
        clienteRes = obtenerClientePorObject(cliente);

        if (clienteRes == null) {
            clienteRes = new ClienteDTO();
            if (clienteJDE == null) {
                ClienteJDEDTO clienteJDEDTO = new ClienteJDEDTO();
                clienteJDEDTO.getId().setCodigoJDE(localizacion.getCodigoJDE());
                clienteJDE = obtenerClienteJDEByObject(clienteJDEDTO);

                if (clienteJDE == null) {
                    throw new FacturacionException("El cliente seleccionado no existe en la Base Financiera");
                }
                clienteRes.setLocalizacion(localizacion);
                cargarDatosClienteJDE(clienteRes, clienteJDE, localizacion.getId().getCodigoCompania());
            } else {
                clienteRes.setLocalizacion(localizacion);
                cargarDatosClienteJDE(clienteRes, clienteJDE, localizacion.getId().getCodigoCompania());
            }
        } else {
            clienteRes.setLocalizacion(localizacion);
        }
        ClienteEST clienteEST = new ClienteEST(clienteRes);
        clienteEST.setTipoCuenta(clienteRes.getTipoCuentaDefecto());

        return clienteEST;
    }

    /**
     * Attaches the corporate data for an existing client. A person code loads the active person,
     * and finding none is an error. A location code loads the location by company and code. With
     * neither code set, nothing is attached. Corporate errors become FacturacionException.
     */
    private void cargarDatosCliente(ClienteDTO clienteRes) throws FacturacionException {
        try {
            if (clienteRes.getCodigoPersona() != null) {
                PersonaDTO personaDTO = new PersonaDTO();
                personaDTO.setEstadoPersona("ACT");
                personaDTO.getId().setCodigoPersona(clienteRes.getCodigoPersona());

                SearchResultDTO<PersonaDTO> personas = tablasReferenciaGestor.findPagedPersona(personaDTO);
                if (personas == null || personas.getResults().isEmpty()) {
                    throw new FacturacionException("El cliente solicitado no existe en la Base Corporativa");
                }
                personaDTO = personas.getResults().iterator().next();

                clienteRes.setPersona(personaDTO);
            } else if (clienteRes.getCodigoLocalizacion() != null) {
                LocalizacionID idLocalizacion = new LocalizacionID();
                idLocalizacion.setCodigoCompania(clienteRes.getId().getCodigoCompania());
                idLocalizacion.setCodigoLocalizacion(clienteRes.getCodigoLocalizacion());
                LocalizacionDTO localizacionDTO = empresasAfiliadasGestor.findLocalizacionById(idLocalizacion);
                clienteRes.setLocalizacion(localizacionDTO);
            }
        } catch (CorporativoException e) {
			LOG.error("Error SIF", e);
            throw new FacturacionException(e);
        }
    }

    /**
     * The company filter carries only the company code. Failures are logged and rethrown
     * unchecked.
     */
    public LocalizacionDTO obtenerLocalizacionPorJDE(Integer codigoJDE, Integer codigoCompania) {
        try {
            CompaniaDTO compania = new CompaniaDTO();
            compania.getId().setCodigoCompania(codigoCompania);

            return empresasAfiliadasGestor.findLocalizacionByJdeCode(codigoJDE, compania);
        } catch (Exception e) {
			LOG.error("Error SIF", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retorna la empresasAfiliadasGestor.
     *
     * @return empresasAfiliadasGestor
     */
    public EmpresasAfiliadasG getEmpresasAfiliadasGestor() {
        return empresasAfiliadasGestor;
    }

    /**
     * Establece la empresasAfiliadasGestor.
     *
     * @param empresasAfiliadasGestor
     */
    public void setEmpresasAfiliadasGestor(EmpresasAfiliadasG empresasAfiliadasGestor) {
        this.empresasAfiliadasGestor = empresasAfiliadasGestor;
    }


    /**
     * Retorna la administradorP.
     *
     * @return administradorP
     */
    public AdministradorP getAdministradorP() {
        return administradorP;
    }

    /**
     * Establece la administradorP.
     * @param administradorP
     */
    public void setAdministradorP(AdministradorP administradorP) {
        this.administradorP = administradorP;
    }
}
