/*
 * Imports person and company records in bulk by launching one Spring Batch job per .txt file found
 * in a folder. It also signs a single electronic document and checks that an SRI authorization
 * number came back, and it starts and stops the SIC listener. All collaborators are injected
 * through setters. jobLauncher must be set before either migration runs, along with job for
 * persons and jobE for companies. Neither migration keeps any state between calls.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.auditoria.gestor.ServicioG;
import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corpv2.common.util.TiposCatalogoConstantes;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;
import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.corpv2.gestor.IEmpresasGestor;
import ec.com.smx.corpv2.gestor.IPersonasGestor;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.gestor.ClienteG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.gestor.FirmaComprobantesElectronicosG;
import ec.com.smx.facturacion.gestor.PreDocumentoG;
import ec.com.smx.facturacion.integracion.FACTURACIONListener;
import ec.com.smx.facturacion.integracion.dto.corp.DatosCorporativosIDTO;
import ec.com.smx.facturacion.persistencia.AdministradorP;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.gestor.ISecurityGestor;
import ec.com.smx.framework.security.dto.UserDto;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameter;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;

/**
 * Of the injected collaborators, the methods shown use only jobLauncher, job, jobE and
 * firmaComprobantesElectronicosG; the rest are held for their getters and setters.
 */
public class IntegracionGImpl implements IntegracionG {

	private FacturacionG facturacionG;
	private ClienteG clienteG;
	private ISecurityGestor securityGestor;
	private ServicioG servicioAditoriaG;
	private DataGestor dataGestor;
	private FirmaComprobantesElectronicosG firmaComprobantesElectronicosG;
	private AdministradorP administradorP;
	private PreDocumentoG preDocumentoG;	
	private TablasReferenciaG tablasReferenciaGestor;
	
	private static final Logger LOG = LogFacturacion.getLog();
	
	
	private IPersonasGestor personasG;
	private IEmpresasGestor empresasG;	
	
	/**
	 * Both import jobs run through this one launcher: job takes person files and jobE takes
	 * company files.
	 */
	private JobLauncher jobLauncher;
    private Job job;
    private Job jobE;
	
	
	/**
	 * Copies general company data from the integration DTO into the corporate EmpresaDTO, always
	 * setting the catalog type constant beside the origin value; a null getEmpresaIDTO() causes a
	 * NullPointerException at the first dereference.
	 */
	private void cargarDatosEmpresa(EmpresaDTO empresaDTO, DatosCorporativosIDTO empresa) {
		
		//Datos Generales
		empresaDTO.setOrigenDato(empresa.getOrigenDato());
		empresaDTO.setOrigenDatoTIC(TiposCatalogoConstantes.TIPO_ORIGEN_DATO);
		empresaDTO.setRazonSocialEmpresa(empresa.getEmpresaIDTO().getRazonSocial());
		empresaDTO.setObservacionesEmpresa(empresa.getEmpresaIDTO().getObservacionesEmpresa());
		empresaDTO.setActividadEmpresa(empresa.getEmpresaIDTO().getActividadEmpresa());				
		empresaDTO.setUserId(empresa.getUsuarioAuditoria());
		
		
	}
	
	
	/**
	 * Launches the person import job once for every file in the folder whose name contains ".txt",
	 * tagging each launch with the company code and audit user.
	 */
	@Override
	public void migrarMasivamentePersonas(Integer codigoCompania,String rutaCarpetaArchivosImportarOrigen,String userId) throws FacturacionException {
		// The folder path is joined to each file name with plain concatenation, so it must end
		// with a separator: "/in/" plus "p.txt" gives "/in/p.txt", while "/in" gives "/inp.txt".
		String ruta=rutaCarpetaArchivosImportarOrigen;
		
		try {
			
			File dir = new File(rutaCarpetaArchivosImportarOrigen);
			// File.list() returns null when the path is not a readable directory; ficheros.length
			// then throws a NullPointerException, which the generic catch turns into a
			// FacturacionException.
			String[] ficheros = dir.list();
			if (ficheros.length > 0) {
			        for (String archivosImporatar : ficheros) {
			        	// The File is built from the bare name, so it is never null and its path
			        	// is just that name; a name like "a.txt.bak" also passes because
			        	// contains() matches anywhere.
			        	File archivo = new File(archivosImporatar);
			        	
			        	if (archivo != null && archivo.getPath().contains(".txt")) {
			        
			        		// A fresh map for each file keeps one launch's parameters from leaking
			        		// into the next.
			        		Map<String, JobParameter> params = new HashMap<String, JobParameter>();
				
				        	String rutaArchivoImportar = ruta + archivosImporatar;
				        	params.put("rutaArchivo", new JobParameter(rutaArchivoImportar));
				        	params.put("claseEntidadImportar", new JobParameter(MigracionPersonaDTO.class.getName())); 
				        	params.put("usuarioAuditoria", new JobParameter(userId));
				        	params.put("codigoCompania", new JobParameter(String.valueOf(codigoCompania)));
				        	// The current time makes every parameter set distinct, so Spring Batch
				        	// creates a new job instance and rerunning the same file does not
				        	// raise JobInstanceAlreadyCompleteException.
				        	params.put("date", new JobParameter(new Date()));

								//ejecuta los jobs
							JobExecution jobExecution = jobLauncher.run(job, new JobParameters(params));
							
							// The exit status is only logged; a job that ends with a failed status
							// neither stops the loop nor raises an exception here.
							LogFramework.getLogger().info("El trabajo ha finalizado con estado:{} ", jobExecution.getExitStatus());
			        	
			        	}							        	
			        	
			        }
			} else {
					// Reached when the directory exists but holds no entries at all; non-.txt
					// entries alone just produce no launches.
					LogFramework.getLogger().error("NO HAY ARCHIVOS DE PERSONAS EN EL DIRECTORIO ESPECIFICADO "+dir);
			}
		} catch (JobExecutionAlreadyRunningException e) {
				// The first launch exception aborts the loop, so later files are never launched
				// while earlier launches stand.
				throw new FacturacionException("Ya existe un trabajo ejecutandose actualmente", e);
		} catch (JobRestartException e) {
				throw new FacturacionException("Error al reiniciar el trabajo", e);
		} catch (JobInstanceAlreadyCompleteException e) {
				throw new FacturacionException("El trabajo ya se encuentra finalizado anteriormente", e);
		} catch (JobParametersInvalidException e) {
			LOG.error("Error:", e);
			throw new FacturacionException("JobParametersInvalidException:", e);
		} catch (Exception e) {
			// Catches everything not matched above, including the NullPointerException from a
			// missing directory, and wraps it after logging.
			LOG.error("Error:", e);
			throw new FacturacionException("Exception:", e);
		}
		
	}
	
	/**
	 * Same flow as the person import, but it launches jobE and passes MigracionEmpresaDTO's class
	 * name as claseEntidadImportar.
	 */
	@Override
	public void migrarMasivamenteEmpresas(Integer codigoCompania,String rutaCarpetaArchivosImportarOrigen,String userId) throws FacturacionException {
		String ruta=rutaCarpetaArchivosImportarOrigen;
		
		try {
			
			File dir = new File(rutaCarpetaArchivosImportarOrigen);
			String[] ficheros = dir.list();
			if (ficheros.length > 0) {
			        for (String archivosImporatar : ficheros) {
			        	File archivo = new File(archivosImporatar);
			        	
			        	if (archivo != null && archivo.getPath().contains(".txt")) {
			        
			        		Map<String, JobParameter> params = new HashMap<String, JobParameter>();
				
				        	// As with persons, rutaCarpetaArchivosImportarOrigen must end with a
				        	// path separator.
				        	String rutaArchivoImportar = ruta + archivosImporatar;
				        	params.put("rutaArchivo", new JobParameter(rutaArchivoImportar));
				        	params.put("claseEntidadImportar", new JobParameter(MigracionEmpresaDTO.class.getName())); 
				        	params.put("usuarioAuditoria", new JobParameter(userId));
				        	params.put("codigoCompania", new JobParameter(String.valueOf(codigoCompania)));
				        	// A launch timestamp keeps repeated runs of the same company file
				        	// distinct job instances.
				        	params.put("date", new JobParameter(new Date()));

								//ejecuta los jobs
							JobExecution jobExecution = jobLauncher.run(jobE, new JobParameters(params));
							
							// A failed job status is only logged here; the next file is still
							// launched.
							LogFramework.getLogger().info("El trabajo ha finalizado con estado:{} ", jobExecution.getExitStatus());
			        	
			        	}							        	
			        	
			        }
			} else {
					// Only an existing but empty directory reaches this branch; a missing one
					// fails earlier through the null list.
					LogFramework.getLogger().error("NO HAY ARCHIVOS DE EMPRESAS EN EL DIRECTORIO ESPECIFICADO "+dir);
			}
		} catch (JobExecutionAlreadyRunningException e) {
				throw new FacturacionException("Ya existe un trabajo ejecutandose actualmente", e);
		} catch (JobRestartException e) {
				throw new FacturacionException("Error al reiniciar el trabajo", e);
		} catch (JobInstanceAlreadyCompleteException e) {
				throw new FacturacionException("El trabajo ya se encuentra finalizado anteriormente", e);
		} catch (JobParametersInvalidException e) {
			LOG.error("Error:", e);
			throw new FacturacionException("JobParametersInvalidException:", e);
		} catch (Exception e) {
			LOG.error("Error:", e);
			throw new FacturacionException("Exception:", e);
		}
		
	}


	/**
	 * Wraps the one document in a collection for the signing call and builds a UserDto carrying
	 * only the document's user id.
	 */
	public void firmarYautorizacionSRIComprobantesElectronicos(DocumentoDTO documentoDTO) throws FacturacionException {

		Collection<DocumentoDTO> listDocumentos = new ArrayList<DocumentoDTO>();
		listDocumentos.add(documentoDTO);
		UserDto userDto = new UserDto();
		userDto.setUserId(documentoDTO.getUserId());
		

		try {
			
			firmaComprobantesElectronicosG.firmarComprobantes(listDocumentos, userDto, null, Boolean.TRUE);

			// Success requires that the single document in the list has an authorization number
			// after signing; if it is empty, the SRI message is thrown when present, otherwise a
			// generic message.
			if (listDocumentos.size() == 1 && StringUtils.isEmpty(listDocumentos.iterator().next().getNumeroAutorizacionSRI())) {
				

						if (StringUtils.isNotEmpty(listDocumentos.iterator().next().getNpValorMensajeWSsri())) {
							throw new FacturacionException(listDocumentos.iterator().next().getNpValorMensajeWSsri());
						} else {
							throw new FacturacionException("Problemas con la emision del comprobante electronico ");
						}
			}

		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas con la firma y autorizar comprobantes SRI " + e);
			// Both exceptions thrown above land in this catch, so callers always receive a new
			// FacturacionException wrapping the original one, after it is logged.
			throw new FacturacionException(e);
		}

	}
	
	
	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}
	
	/**
	 * Must be set before either migration method runs, since both call jobLauncher.run directly.
	 */
	public void setJobLauncher(JobLauncher jobLauncher) {
		this.jobLauncher = jobLauncher;
	}	
	
	/**
	 * The job launched for person files.
	 */
	public void setJob(Job job) {
		this.job = job;
	}
	
	
	
	@Override
	public void levantarListenerSIC() throws FacturacionException {
		// Delegates to the static FACTURACIONListener, so the start applies across the whole class
		// rather than to this instance.
		FACTURACIONListener.startSIC();
		
	}

	@Override
	public void apagarListenerSIC() throws FacturacionException {
		// Stops the same static listener that levantarListenerSIC starts.
		FACTURACIONListener.stopSIC();
		
	}

	public FacturacionG getFacturacionG() {
		return facturacionG;
	}

	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}

	public ServicioG getServicioAditoriaG() {
		return servicioAditoriaG;
	}

	public void setServicioAditoriaG(ServicioG servicioAditoriaG) {
		this.servicioAditoriaG = servicioAditoriaG;
	}

	public FirmaComprobantesElectronicosG getFirmaComprobantesElectronicosG() {
		return firmaComprobantesElectronicosG;
	}

	public void setFirmaComprobantesElectronicosG(FirmaComprobantesElectronicosG firmaComprobantesElectronicosG) {
		this.firmaComprobantesElectronicosG = firmaComprobantesElectronicosG;
	}

	public AdministradorP getAdministradorP() {
		return administradorP;
	}

	public void setAdministradorP(AdministradorP administradorP) {
		this.administradorP = administradorP;
	}


	
	public TablasReferenciaG getTablasReferenciaGestor() {
		return tablasReferenciaGestor;
	}

	public void setTablasReferenciaGestor(TablasReferenciaG tablasReferenciaGestor) {
		this.tablasReferenciaGestor = tablasReferenciaGestor;
	}

	public ISecurityGestor getSecurityGestor() {
		return securityGestor;
	}

	public void setSecurityGestor(ISecurityGestor securityGestor) {
		this.securityGestor = securityGestor;
	}


	public PreDocumentoG getPreDocumentoG() {
		return preDocumentoG;
	}

	public void setPreDocumentoG(PreDocumentoG preDocumentoG) {
		this.preDocumentoG = preDocumentoG;
	}


	public ClienteG getClienteG() {
		return clienteG;
	}

	public void setClienteG(ClienteG clienteG) {
		this.clienteG = clienteG;
	}
	
	public void setPersonasG(IPersonasGestor personasG) {
		this.personasG = personasG;		
		
	}

	public void setEmpresasG(IEmpresasGestor empresasG) {
		this.empresasG = empresasG;		
		
	}
	
	
	/**
	 * The job launched for company files by migrarMasivamenteEmpresas.
	 */
	public void setJobE(Job jobE) {
		this.jobE = jobE;
	}
	
	
}
