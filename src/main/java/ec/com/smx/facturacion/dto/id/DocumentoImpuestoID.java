/*
 * Key of a company code and a document-state code with no JPA annotations, built the same way as
 * DocumentoDescuentoID. Getters and setters store values as given, and configureColIds passes the
 * company code, then the state code, to the parent AbstractaID.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

public class DocumentoImpuestoID extends AbstractaID {
	
	private static final long serialVersionUID = 7728033825692819866L;
	private  Integer codigoCompania;
	private  Long codigoDocEstado;
	  
  /**
   * @return the codigoCompania
   */
  public Integer getCodigoCompania() {
    return codigoCompania;
  }
  /**
   * @param codigoCompania the codigoCompania to set
   */
  public void setCodigoCompania(Integer codigoCompania) {
    this.codigoCompania = codigoCompania;
  }
	@Override
	public void configureColIds() {
        super.resetCollection();
        super.addElement(codigoCompania);
        super.addElement(codigoDocEstado);
        super.collectionToArray();

	}

	public Long getCodigoDocEstado() {
		return codigoDocEstado;
	}

	public void setCodigoDocEstado(Long codigoDocEstado) {
		this.codigoDocEstado = codigoDocEstado;
	}

}
