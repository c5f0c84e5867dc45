/*
 * Declares a Spring Batch writer for company migration rows, adding a single-row entry point that
 * creates or updates the corporate company data for one row.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;

import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.item.ItemWriter;

public interface AlmacenamientoMigracionEmpresaG extends ItemWriter<MigracionEmpresaDTO>{
	
	
	public void crearActualizarEmpresa(MigracionEmpresaDTO migracionEmpresa) throws FacturacionException, JobParametersInvalidException;
	
}
