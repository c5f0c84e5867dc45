/*
 * Embeddable composite key for contingency keys, made of a company code and a contingency-key
 * code, both mapped with @Column. configureColIds gives the superclass these two values in that
 * order, company first.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.facturacion.commons.dto.id.AbstractaID;
import ec.com.smx.facturacion.dto.ADMDescriptorSecuencias;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * <b> Permite Mapear los campos de acuerdo a la definición de 
 * 				ID compuesta para la entidad Claves de Contingencia
 * </b>
 */
@Embeddable
public class ClaveContingenciaID extends AbstractaID {

	/**
	 * Variable de serializacion
	 */
	private static final long serialVersionUID = -3654153398423613743L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;
	
	/**
	 * Only this key field carries SequenceDataBaseValue. The annotation names descriptor
	 * ADMDescriptorSecuencias and entry SECFACTCLAVECONTINGENCIA; the company code has no such
	 * annotation.
	 */
	@Column(name = "CODIGOCLAVECONTINGENCIA")
	@SequenceDataBaseValue(descriptorClass=ADMDescriptorSecuencias.class, name= "SECFACTCLAVECONTINGENCIA")
	private Long codigoClaveContingencia;

	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoClaveContingencia() {
		return codigoClaveContingencia;
	}

	public void setCodigoClaveContingencia(Long codigoClaveContingencia) {
		this.codigoClaveContingencia = codigoClaveContingencia;
	}

	/**
	 * Reads the fields at call time. A key built before setCodigoClaveContingencia is called will
	 * hold whatever value the field had then.
	 */
	@Override
	public void configureColIds() {
		super.resetCollection();
		super.addElement(codigoCompania);
		super.addElement(codigoClaveContingencia);
		super.collectionToArray();	
	}
	
}
