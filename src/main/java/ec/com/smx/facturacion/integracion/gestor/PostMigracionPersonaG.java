/*
 * Spring Batch tasklet contract for the step after person migration.
 */
package ec.com.smx.facturacion.integracion.gestor;

import org.springframework.batch.core.step.tasklet.Tasklet;

public interface PostMigracionPersonaG extends Tasklet{

}
