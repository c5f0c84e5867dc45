/*
 * Declares a Spring Batch writer for person migration rows, with a single-row entry point that
 * creates or updates the person data for one row.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;

import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.item.ItemWriter;

public interface AlmacenamientoMigracionPersonaG extends ItemWriter<MigracionPersonaDTO>{
	
	
	public void crearActualizarPersona(MigracionPersonaDTO migracionPersona) throws FacturacionException, JobParametersInvalidException;
	
}
