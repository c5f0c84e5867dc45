/* Stand-in for the maker's fiscal-audit library (auditoria): id of a fiscal counter. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un contador fiscal: punto de emision y tipo de documento.
 */
@Embeddable
public class ContadorFiscalID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "SYSTEMID")
	private String systemId;

	@Column(name = "CODIGOAREATRABAJO")
	private Integer codigoAreaTrabajo;

	@Column(name = "CODIGOPUNTOEMISION")
	private String codigoPuntoEmision;

	@Column(name = "CODIGOTIPODOCUMENTOSMX")
	private String codigoTipoDocumentoSmx;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public Integer getCodigoAreaTrabajo() {
		return codigoAreaTrabajo;
	}

	public void setCodigoAreaTrabajo(Integer codigoAreaTrabajo) {
		this.codigoAreaTrabajo = codigoAreaTrabajo;
	}

	public String getCodigoPuntoEmision() {
		return codigoPuntoEmision;
	}

	public void setCodigoPuntoEmision(String codigoPuntoEmision) {
		this.codigoPuntoEmision = codigoPuntoEmision;
	}

	public String getCodigoTipoDocumentoSmx() {
		return codigoTipoDocumentoSmx;
	}

	public void setCodigoTipoDocumentoSmx(String codigoTipoDocumentoSmx) {
		this.codigoTipoDocumentoSmx = codigoTipoDocumentoSmx;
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
