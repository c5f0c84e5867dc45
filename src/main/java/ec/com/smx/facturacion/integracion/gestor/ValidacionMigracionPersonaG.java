/*
 * Spring Batch item processor contract that validates migrated person rows.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.smx.corpv2.dto.MigracionPersonaDTO;

import org.springframework.batch.item.ItemProcessor;

public interface ValidacionMigracionPersonaG extends ItemProcessor<MigracionPersonaDTO, MigracionPersonaDTO> {

}
