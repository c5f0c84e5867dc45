/* Stand-in for the maker's fiscal-audit library (auditoria): id of an authorisation detail. */
package ec.com.smx.auditoria.dto.id;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Identificador del detalle de una autorizacion: el tipo de documento que cubre.
 */
@Embeddable
public class AutorizacionDetalleID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	@Column(name = "CODIGOAUTORIZACION")
	private Integer codigoAutorizacion;

	@Column(name = "CODIGOTIPODOCUMENTO")
	private String codigoTipoDocumento;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Integer getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	public void setCodigoAutorizacion(Integer codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
	}

	public String getCodigoTipoDocumento() {
		return codigoTipoDocumento;
	}

	public void setCodigoTipoDocumento(String codigoTipoDocumento) {
		this.codigoTipoDocumento = codigoTipoDocumento;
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
