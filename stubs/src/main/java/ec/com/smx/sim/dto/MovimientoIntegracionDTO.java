/* Stand-in for the maker's real-estate library (SIM): what facturacion hands to the SIM (entity). */
package ec.com.smx.sim.dto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Movimiento recibido por el SIM desde facturacion: un cliente convertido en concesionario o una prefactura
 * rechazada.
 */
@Entity
@Table(name = "SIM_MOVIMIENTOINTEGRACION")
public class MovimientoIntegracionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Tipo de movimiento: cliente convertido en concesionario. */
	public static final String TIPO_CLIENTE_CONCESIONADO = "CLIENTE";
	/** Tipo de movimiento: prefactura rechazada. */
	public static final String TIPO_PREFACTURA_RECHAZADA = "RECHAZO";

	@Id
	@GeneratedValue
	@Column(name = "CODIGOMOVIMIENTO")
	private Long codigoMovimiento;

	@Column(name = "TIPOMOVIMIENTO")
	private String tipoMovimiento;

	@Column(name = "CODIGOCOMPANIA")
	private Integer codigoCompania;

	/** Codigo del cliente o del documento. */
	@Column(name = "CODIGOREFERENCIA")
	private Long codigoReferencia;

	@Column(name = "CODIGOJDE")
	private Integer codigoJDE;

	/** Numero de documento de la prefactura, o persona/localizacion del cliente. */
	@Column(name = "REFERENCIA")
	private String referencia;

	@Column(name = "MOTIVO")
	private String motivo;

	@Column(name = "USUARIO")
	private String usuario;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHAREGISTRO")
	private Date fechaRegistro;

	public void setTipoMovimiento(String tipoMovimiento) {
		this.tipoMovimiento = tipoMovimiento;
	}

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public Long getCodigoReferencia() {
		return codigoReferencia;
	}

	public void setCodigoReferencia(Long codigoReferencia) {
		this.codigoReferencia = codigoReferencia;
	}

	public Integer getCodigoJDE() {
		return codigoJDE;
	}

	public void setCodigoJDE(Integer codigoJDE) {
		this.codigoJDE = codigoJDE;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public Date getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Date fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}
}
