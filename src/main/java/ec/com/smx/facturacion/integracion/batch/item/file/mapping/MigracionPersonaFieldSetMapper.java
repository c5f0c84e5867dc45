/*
 * Builds a MigracionPersonaDTO from one parsed file row. PojoFieldSetMapper does the
 * field-by-field mapping, then the company code, user id and active state are written by property
 * name. The two fields are shared by every row this instance maps, so they must hold the intended
 * values before the first row is read.
 */
package ec.com.smx.facturacion.integracion.batch.item.file.mapping;

import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.ClasesUtil;
import ec.com.smx.generadorexportacion.spring.batch.item.file.mapping.PojoFieldSetMapper;

import org.springframework.batch.item.file.transform.FieldSet;

public class MigracionPersonaFieldSetMapper extends PojoFieldSetMapper<MigracionPersonaDTO>{

	/**
	 * Passed as is to each row's userId; null when never assigned.
	 */
	private String userId;

	private Integer companyId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the companyId
	 */
	public Integer getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	@Override
	public MigracionPersonaDTO mapFieldSet(FieldSet fieldSet) {
		MigracionPersonaDTO migracionPersona = null;		
		try{
			migracionPersona = (MigracionPersonaDTO)super.mapFieldSet(fieldSet);
			// Applied after super.mapFieldSet, so a column with the same property path in the file
			// is overwritten by companyId.
			ClasesUtil.invocarMetodoSet(migracionPersona, "id.codigoCompania", companyId);
			ClasesUtil.invocarMetodoSet(migracionPersona, "userId", userId);
			ClasesUtil.invocarMetodoSet(migracionPersona, "estado", CorporativoConstantes.ESTADO_ACTIVO);
			LogFramework.getLogger().info("Fin de lectura de datos de fila de archivo.");
		} catch(Exception e){ 
			// The exception is logged and wrapped, never swallowed. A bad row stops the reader
			// with an IllegalStateException rather than yielding null.
			LogFramework.getLogger().error("Error al crear el objeto que representa a una fila del archivo", e);
			throw new IllegalStateException("Error al crear el objeto que representa a una fila del archivo", e);
		}
		return  migracionPersona;
	}

}
