/* Stand-in for the maker's fiscal-audit library (auditoria): id of a document type enabled for a system. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un tipo de documento habilitado para un sistema.
 */
@Embeddable
public class TipoDocumentoSistemaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOTIPODOCUMENTOSMX")
	private String codigoTipoDocumentoSmx;

	@Column(name = "SYSTEMID")
	private String systemId;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoTipoDocumentoSmx() {
		return codigoTipoDocumentoSmx;
	}

	public void setCodigoTipoDocumentoSmx(String codigoTipoDocumentoSmx) {
		this.codigoTipoDocumentoSmx = codigoTipoDocumentoSmx;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	@Override
	public boolean equals(Object otro) {
		return EqualsBuilder.reflectionEquals(this, otro);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
