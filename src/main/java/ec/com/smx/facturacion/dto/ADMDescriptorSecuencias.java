package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.hibernate.sequence.SequenceDataBaseDescriptor;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;

/**
 * Define el esquema de base de datos correspondiente para la
 * generación de secuencias.
 */
public class ADMDescriptorSecuencias  implements SequenceDataBaseDescriptor {
	
	public ADMDescriptorSecuencias() {
	}

	@Override
	public String getSchemaName() {
		return FacturacionMessages.getString("ec.com.smx.facturacion.commons.esquema.nombre");
	}

}
