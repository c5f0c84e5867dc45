package ec.com.smx.facturacion.dto.id;

import ec.com.smx.facturacion.commons.dto.id.AbstractaID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad ConceptoAreaTrabajo
 * </b>
 */
@Embeddable
public class ConceptoAreaTrabajoTransaccionID extends AbstractaID {

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = 3918716632268062155L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;
	
	@Column(name = "SECUENCIAL")
	private Integer secuencial;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Integer getSecuencial() {
		return secuencial;
	}

	public void setSecuencial(Integer secuencial) {
		this.secuencial = secuencial;
	}

	@Override
	public void configureColIds() {
	}
}
