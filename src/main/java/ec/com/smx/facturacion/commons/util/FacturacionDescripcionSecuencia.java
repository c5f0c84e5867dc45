/*
 * Supplies the database schema name for sequence lookups from a FacturacionAplicacion bundle key;
 * a missing key yields that key between exclamation marks.
 */
package ec.com.smx.facturacion.commons.util;

import ec.com.kruger.utilitario.dao.commons.hibernate.sequence.SequenceDataBaseDescriptor;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;

public class FacturacionDescripcionSecuencia implements SequenceDataBaseDescriptor{

	
	@Override
	public String getSchemaName() {

		return FacturacionMessages.getString ("ec.com.smx.facturacion.commons.esquema.nombre");
		
	}

}
