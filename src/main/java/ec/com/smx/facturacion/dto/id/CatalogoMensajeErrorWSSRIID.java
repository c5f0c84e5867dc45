package ec.com.smx.facturacion.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.facturacion.commons.dto.id.AbstractaID;
import ec.com.smx.facturacion.dto.ADMDescriptorSecuencias;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad CatalogoMensajeErrorWSSRI
 * </b>
 */
@Embeddable
public class CatalogoMensajeErrorWSSRIID extends AbstractaID {

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = -3654153398423613743L;

	@Column(name = "CODIGOMENSAJEWS")
	@SequenceDataBaseValue(descriptorClass=ADMDescriptorSecuencias.class, name= "SECFACTCATALOGOMENSAJESRIWS")
	private Long codigoMensajeWS;
	
		
	public Long getCodigoMensajeWS() {
		return codigoMensajeWS;
	}

	public void setCodigoMensajeWS(Long codigoMensajeWS) {
		this.codigoMensajeWS = codigoMensajeWS;
	}

	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(codigoMensajeWS);
		super.collectionToArray();	
	}
	
}
