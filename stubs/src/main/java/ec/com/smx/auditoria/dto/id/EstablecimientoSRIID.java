/* Stand-in for the maker's fiscal-audit library (auditoria): id of an SRI establishment. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de un establecimiento del SRI.
 */
@Embeddable
public class EstablecimientoSRIID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "SYSTEMIDAUDITORIA")
	private String systemIdAuditoria;

	@Column(name = "CODIGOAREATRABAJO")
	private Integer codigoAreaTrabajo;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getSystemIdAuditoria() {
		return systemIdAuditoria;
	}

	public void setSystemIdAuditoria(String systemIdAuditoria) {
		this.systemIdAuditoria = systemIdAuditoria;
	}

	public Integer getCodigoAreaTrabajo() {
		return codigoAreaTrabajo;
	}

	public void setCodigoAreaTrabajo(Integer codigoAreaTrabajo) {
		this.codigoAreaTrabajo = codigoAreaTrabajo;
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
