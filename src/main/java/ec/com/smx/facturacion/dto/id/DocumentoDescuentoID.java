/*
 * Composite key of a company code and a document-state code, held in plain fields with no JPA
 * mapping annotations. Its getters and setters store values as given, and configureColIds passes
 * both values to the parent AbstractaID in a fixed order.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DocumentoDescuentoID extends AbstractaID {

	private static final long serialVersionUID = 2432194754645957466L;

	private  Integer codigoCompania;
	private  Long codigoDocEstado;
	
	public Long getCodigoDocEstado() {
		return codigoDocEstado;
	}

	public void setCodigoDocEstado(Long codigoDocEstado) {
		this.codigoDocEstado = codigoDocEstado;
	}

	public Integer getCodigoCompania() {
		return this.codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	@Override
	public void configureColIds() {
		// The call order here (reset, add company, add state code, convert) decides each value's
		// position in what the parent builds.
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoDocEstado);
        super.collectionToArray();		
	}
}
