/* Stand-in for the maker's fiscal-audit library (auditoria): id of a user emission point. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador de la asignacion de un usuario a un punto de emision.
 */
@Embeddable
public class UsuarioPuntoEmisionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "SYSTEMID")
	private String systemId;

	@Column(name = "USUARIOPUNTOEMISION")
	private String usuarioPuntoEmision;

	@Column(name = "CODIGOAREATRABAJO")
	private Integer codigoAreaTrabajo;

	@Column(name = "CODIGOPUNTOEMISION")
	private String codigoPuntoEmision;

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

	public void setUsuarioPuntoEmision(String usuarioPuntoEmision) {
		this.usuarioPuntoEmision = usuarioPuntoEmision;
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

	@Override
	public boolean equals(Object otro) {
		return EqualsBuilder.reflectionEquals(this, otro);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
