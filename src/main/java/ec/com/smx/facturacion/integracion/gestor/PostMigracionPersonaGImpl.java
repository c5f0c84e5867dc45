/*
 * Archives the person migration file after the batch job has used it. The step takes the job
 * parameter "rutaArchivo" and moves that file into a "Procesados" folder in the same directory,
 * renamed with a timestamp. It does nothing when the file is absent and always returns FINISHED,
 * so the job never repeats this step.
 */
package ec.com.smx.facturacion.integracion.gestor;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.repeat.RepeatStatus;

public class PostMigracionPersonaGImpl implements PostMigracionPersonaG{

	/**
	 * A pattern down to the second means two runs in the same second would produce the same target
	 * name.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
		String rutaArchivo = String.valueOf(chunkContext.getStepContext().getJobParameters().get("rutaArchivo"));
		File archivoMigrado = new File(rutaArchivo);
		if(archivoMigrado.exists()){
			String nombreCarpetaArchivosProcesados = "Procesados";
			File carpetaProcesoMigracion = new File(archivoMigrado.getParent(), nombreCarpetaArchivosProcesados);
			if(!carpetaProcesoMigracion.exists()){
				carpetaProcesoMigracion.mkdir();
			}
			// For example, personas.txt becomes personas<yyyyMMddHHmmss>.txt, keeping the base
			// name and extension around the timestamp.
			String nombreArchivoProcesado = FilenameUtils.getBaseName(archivoMigrado.getName()) 
					+ formatter.format(new Date()) + "." + FilenameUtils.getExtension(archivoMigrado.getName());
			File archivoProcesado = new File(carpetaProcesoMigracion, nombreArchivoProcesado);
			FileUtils.moveFile(archivoMigrado, archivoProcesado);
		}
		return RepeatStatus.FINISHED;
	}
	
}
