/* Stand-in for the maker's framework library (framework): named sequences, served by the database sequences. */
package ec.com.smx.framework.gestor.impl;

import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.gestor.ISequenceGestor;

/**
 * Entrega valores de secuencias por nombre usando las secuencias de la base de datos.
 */
public class SequenceGestorImpl implements ISequenceGestor {

	private ISequenceDataBaseGestor sequenceDataBaseGestor;

	@Override
	public Long getSequenceValue(String nombreSecuencia) {
		return sequenceDataBaseGestor.getSequenceValue(null, nombreSecuencia);
	}

	public ISequenceDataBaseGestor getSequenceDataBaseGestor() {
		return sequenceDataBaseGestor;
	}

	public void setSequenceDataBaseGestor(ISequenceDataBaseGestor sequenceDataBaseGestor) {
		this.sequenceDataBaseGestor = sequenceDataBaseGestor;
	}
}
