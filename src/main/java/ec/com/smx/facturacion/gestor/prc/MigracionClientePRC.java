/*
 * Loads a page of localizations, looks each one up in the JDE financial system by its JDE code,
 * registers a billing client for every match and returns how many were registered. migrarClientes
 * and migrarClientesSIC run the same loop and differ only in the query that supplies the rows.
 * Both fill the client through the static helper cargarDatosClienteJDE, using the lazily obtained
 * JDE service, and register it through facturacionGImpl. facturacionGImpl must be set by the
 * constructor or the setter first.
 */
package ec.com.smx.facturacion.gestor.prc;

import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.gestor.FacturacionGImpl;
import ec.com.smx.jde.facturacion.commons.exception.JDEException;
import ec.com.smx.jde.facturacion.commons.factory.JDEFactory;
import ec.com.smx.jde.facturacion.dto.ClienteJDEDTO;
import ec.com.smx.jde.facturacion.servicio.JDEFacturacionS;

import java.util.Collection;

import org.slf4j.Logger;

public class MigracionClientePRC {

	private FacturacionGImpl facturacionGImpl;
	private JDEFacturacionS jdeFacturacionS;
	private static final Logger LOG = LogFacturacion.getLog();

	
	public MigracionClientePRC() {
	}
	
	public MigracionClientePRC(FacturacionGImpl facturacionGImpl) {
		this.facturacionGImpl = facturacionGImpl;
	}

	public FacturacionGImpl getFacturacionGImpl() {
		return facturacionGImpl;
	}

	public void setFacturacionGImpl(FacturacionGImpl facturacionGImpl) {
		this.facturacionGImpl = facturacionGImpl;
	}

	
	/**
	 * rango and inicio are passed as the max-results limit and the first-result offset of the
	 * localization query, so successive calls can walk the data in pages, for example inicio 0 and
	 * then 100 with rango 100. A failure of a single registration is tolerated, but any other
	 * exception in the loop aborts the whole page with a FacturacionException.
	 */
	public Integer migrarClientes(Integer rango, Integer inicio, Integer codigoCompania) throws FacturacionException {

		int numClientesCreados = 0;
		int numPersonas = 0;
		LOG.debug("--------------Localizaciones--------------");
		try{
			LocalizacionDTO localizacionDTO = new LocalizacionDTO();
			
			localizacionDTO.setMaxResults(rango);
			localizacionDTO.setFirstResult(inicio);
			
			Collection<LocalizacionDTO> localizaciones = facturacionGImpl.obtenerLocalizaciones(localizacionDTO);
			
			ClienteJDEDTO clienteJDE = new ClienteJDEDTO();
			
			// Each row is treated as an Object[] with the JDE code at index 0 and the localization
			// code at index 1, whatever the declared element type. Rows with a null JDE code are
			// skipped without logging.
			for (Object localizacion : localizaciones) {
				Integer codigoJDE = (Integer) ((Object[]) localizacion)[0];
				Long codigoLocalizacion = (Long) ((Object[]) localizacion)[1];
				
				LOG.info("buscando codigoJDE: "+codigoJDE );
				
				if(codigoJDE!=null){
					clienteJDE.getId().setCodigoJDE(codigoJDE);
					ClienteJDEDTO clienteJDEM = getJdeFacturacionS().transObtenerClienteMByObjectPaged(codigoJDE, null, true);
					
					if(clienteJDEM!=null){
						ClienteDTO cliente = new ClienteDTO();
						cliente.getId().setCodigoCompania(codigoCompania);
						cliente.setCodigoLocalizacion(codigoLocalizacion);
						
						cargarDatosClienteJDE(cliente, clienteJDEM);
						
						// A failed registration is logged as a duplicate and only that row is
						// skipped. The counter rises only on success, so rows with codes 5, null
						// and 7, where 7 is not found in JDE, give a count of 1.
						try{
							facturacionGImpl.registrarCliente(cliente);
							numClientesCreados++;
						}catch(Exception e){
							LOG.debug("Cliente no creado por errores de duplicación : {}", codigoJDE);
							LOG.info("Cliente no creado por errores de duplicación : {}"+codigoJDE);
						}
					}else{
						LOG.debug("Cliente no encontrado en la base financiera: {}", codigoJDE);
						LOG.info("Cliente no encontrado en la base financiera: {}"+codigoJDE);
					}
				}
			}
		}catch(Exception e){
			LOG.error("Error: migracion localizaciones", e);
			throw new FacturacionException("Error: migracion localizaciones", e);
		}
		
		LOG.debug("Se han registrado: {} clientes", numClientesCreados);
		LOG.debug("Personas: {}", numPersonas);	
		LOG.debug("Localizaciones: {}", numClientesCreados-numPersonas);
		
		LOG.info("Se han registrado: "+numClientesCreados+" clientes");
		LOG.info("Personas: "+numPersonas);	
		LOG.info("Localizaciones:"+(numClientesCreados-numPersonas));
		return numClientesCreados;
	}
	
	
	/**
	 * Uses the same paging and per-row handling as migrarClientes, but the rows come from
	 * obtenerLocalizacionesSIC on the persistence object behind facturacionGImpl.
	 */
	public Integer migrarClientesSIC(Integer rango, Integer inicio, Integer codigoCompania) throws FacturacionException {

		int numClientesCreados = 0;
		LOG.debug("--------------Localizaciones--------------");
		try{
			LocalizacionDTO localizacionDTO = new LocalizacionDTO();
			localizacionDTO.setMaxResults(rango);
			localizacionDTO.setFirstResult(inicio);
			
			Collection<LocalizacionDTO> localizaciones = facturacionGImpl.getFacturacionP().obtenerLocalizacionesSIC(localizacionDTO);
			
			ClienteJDEDTO clienteJDE = new ClienteJDEDTO();
			for (Object localizacion : localizaciones) {
				Integer codigoJDE = (Integer) ((Object[]) localizacion)[0];
				Long codigoLocalizacion = (Long) ((Object[]) localizacion)[1];
				
				LOG.info("buscando codigoJDE: "+codigoJDE);
				
				if(codigoJDE!=null){
					clienteJDE.getId().setCodigoJDE(codigoJDE);
					ClienteJDEDTO clienteJDEM = getJdeFacturacionS().transObtenerClienteMByObjectPaged(codigoJDE, null, true);
					
					if(clienteJDEM!=null){
						ClienteDTO cliente = new ClienteDTO();
						cliente.getId().setCodigoCompania(codigoCompania);
						cliente.setCodigoLocalizacion(codigoLocalizacion);
						cargarDatosClienteJDE(cliente, clienteJDEM);
						
						try{
							facturacionGImpl.registrarCliente(cliente);
							numClientesCreados++;
						}catch(Exception e){
							LOG.debug("Cliente no creado por errores de duplicación : {}", codigoJDE);
							LOG.info("Cliente no creado por errores de duplicación : {}"+codigoJDE);
						}
					}else{
						LOG.debug("Cliente no encontrado en la base financiera: {}", codigoJDE);
						LOG.info("Cliente no encontrado en la base financiera: {}"+codigoJDE);
					}
				}
			}
			
		}catch(Exception e){
			LOG.error("Error: migracion clientes SIC", e);
			throw new FacturacionException("Error: migracion clientes SIC", e);
		}
		
		LOG.debug("Se han registrado: {} clientes", numClientesCreados);
		
		LOG.info("Se han registrado: "+numClientesCreados+" clientes");
		
		return numClientesCreados;
	}

	
	
	/**
	 * Fills a new client from the JDE record. The JDE code and the default account type come from
	 * the record, and the account types come from the message bundle. IVA, user and the
	 * registration flag get fixed values, and the two update flags are set to false. The caller
	 * must set the localization code beforehand, because this method does not take it from the JDE
	 * record.
	 */
	private static void cargarDatosClienteJDE(ClienteDTO clienteRes,  ClienteJDEDTO clienteJDE){
		
		clienteRes.setCodigoJDE(clienteJDE.getId().getCodigoJDE());
		clienteRes.setTipoCuenta(FacturacionMessages.getString("ec.com.smx.facturacion.tiposCuenta"));
		clienteRes.setAplicaIVA("1");
		clienteRes.setTipoCuentaDefecto(clienteJDE.getTipoCuentaDefecto());
		clienteRes.setUserId("FRM0");
		
		if(clienteRes.getCodigoPersona()!=null){
			clienteRes.setCodigoPersona(clienteRes.getCodigoPersona());	
		}else if(clienteRes.getCodigoLocalizacion() != null){
			clienteRes.setCodigoLocalizacion(clienteRes.getCodigoLocalizacion());	
		}
		
		clienteRes.setNpRegistrar("1");
		clienteRes.setNpActualizarPersonaLocalizacion(Boolean.FALSE);
		clienteRes.setNpActualizarEmpresa(Boolean.FALSE);
	}

	
	/**
	 * Creates the JDE service from JDEFactory on first use unless one was injected, then reuses
	 * the same instance. A JDEException from the factory propagates to the caller, and the
	 * migration methods wrap it in a FacturacionException.
	 */
	public JDEFacturacionS getJdeFacturacionS() throws JDEException {
		if(jdeFacturacionS==null)
			jdeFacturacionS = JDEFactory.getJDEService();
		
		return jdeFacturacionS;
	}

	public void setJdeFacturacionS(JDEFacturacionS jdeFacturacionS) {
		this.jdeFacturacionS = jdeFacturacionS;
	}
}
