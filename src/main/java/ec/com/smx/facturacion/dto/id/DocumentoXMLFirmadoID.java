/*
 * Embeddable JPA key of three columns, CODIGOCOMPANIA, CODIGODOCUMENTO and CODIGOFIRMA; the last
 * field carries a sequence annotation. configureColIds registers the values with the parent
 * AbstractaID in column order: company, document, signature.
 */
package ec.com.smx.facturacion.dto.id;

import ec.com.kruger.utilitario.dao.commons.annotations.SequenceDataBaseValue;
import ec.com.smx.facturacion.commons.dto.id.AbstractaID;
import ec.com.smx.facturacion.dto.ADMDescriptorSecuencias;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DocumentoXMLFirmadoID extends AbstractaID {

	private static final long serialVersionUID = -3654153398423613743L;

	@Column(name="CODIGOCOMPANIA")
	private Integer codigoCompania;
	@Column(name="CODIGODOCUMENTO")
	private Long codigoDocumento;
	/**
	 * SequenceDataBaseValue ties this field to the database sequence SECFACTDOCUMENTOXMLFIRMADO
	 * through the ADMDescriptorSecuencias descriptor class. The company and document parts carry
	 * no such annotation, so their values come only from the setters.
	 */
	@Column(name="CODIGOFIRMA")
	@SequenceDataBaseValue(descriptorClass = ADMDescriptorSecuencias.class,name ="SECFACTDOCUMENTOXMLFIRMADO")
	private Long codigoFirma;
	
	
	public Integer getCodigoCompania() {
		return codigoCompania;
	}


	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}


	public Long getCodigoDocumento() {
		return codigoDocumento;
	}


	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}


	public Long getCodigoFirma() {
		return codigoFirma;
	}


	public void setCodigoFirma(Long codigoFirma) {
		this.codigoFirma = codigoFirma;
	}	

	@Override
	public void configureColIds() {
        super.resetCollection();
        super.addElement(codigoCompania);
        super.addElement(codigoDocumento);
        super.addElement(codigoFirma);
        super.collectionToArray();
	}
}
