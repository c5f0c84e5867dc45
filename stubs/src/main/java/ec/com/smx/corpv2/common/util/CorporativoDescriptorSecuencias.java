/* Stand-in for the maker's corporate-data library (corpv2): schema of the corporate sequences. */
package ec.com.smx.corpv2.common.util;

import ec.com.kruger.utilitario.dao.commons.hibernate.sequence.SequenceDataBaseDescriptor;
import ec.com.smx.corporativo.commons.resources.CorporativoMessages;

/**
 * Esquema de base de datos de las secuencias de las claves corporativas.
 */
public class CorporativoDescriptorSecuencias implements SequenceDataBaseDescriptor {

	@Override
	public String getSchemaName() {
		return CorporativoMessages.getString("ec.com.smx.corporativo.commons.esquema.nombre");
	}
}
