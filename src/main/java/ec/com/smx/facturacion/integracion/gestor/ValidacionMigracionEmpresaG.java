/*
 * Spring Batch item processor contract that validates migrated company rows.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;

import org.springframework.batch.item.ItemProcessor;

public interface ValidacionMigracionEmpresaG extends ItemProcessor<MigracionEmpresaDTO, MigracionEmpresaDTO>{

}
