/*
 * JPA entity for one row of table SFACTSECUENCIA, keyed by sequenceName. Each of its three setters
 * stores its argument and then cuts it to a fixed maximum length: 20 characters for the name and
 * value, 200 for the description. Null passes through unchanged.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * <b>Permite mapear la secuencia registrada en la tabla
 * <code>SFACTSECUENCIA</code>. </b>
 */
@Entity
@Table(name = "SFACTSECUENCIA")
public class SequenceDTO extends SearchDTO {

	private static final long serialVersionUID = -3537822089242993200L;
	@Id
	@Column(name = "SECID")
	private String sequenceName;
	@Column(name = "SECDES")
	private String sequenceDescription;
	@Column(name = "SECVAL")
	private String sequenceValue;

	/**
	 * Constructor por default
	 */
	public SequenceDTO() {
		super();
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
		if (this.sequenceName != null && this.sequenceName.length() > 20) {
			this.sequenceName = this.sequenceName.substring(0, 20);
		}
	}

	public String getSequenceDescription() {
		return sequenceDescription;
	}

	/**
	 * The limit here is 200 characters, not 20. A 210-character text keeps its first 200.
	 */
	public void setSequenceDescription(String sequenceDescription) {
		this.sequenceDescription = sequenceDescription;
		if (this.sequenceDescription != null
				&& this.sequenceDescription.length() > 200) {
			this.sequenceDescription = this.sequenceDescription.substring(0,
					200);
		}
	}

	public String getSequenceValue() {
		return sequenceValue;
	}

	/**
	 * The value is stored as text, not a number, and is cut to 20 characters like the name.
	 */
	public void setSequenceValue(String sequenceValue) {
		this.sequenceValue = sequenceValue;
		if (this.sequenceValue != null && this.sequenceValue.length() > 20) {
			this.sequenceValue = this.sequenceValue.substring(0, 20);
		}
	}
}
