/* Stand-in for the maker's task scheduler library (STP): a scheduled task (entity). */
package ec.com.smx.stp.dto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Tarea programada: metodo de un bean Spring a ejecutar en una fecha, con su estado de ejecucion.
 */
@Entity
@Table(name = "STP_TAREAPROGRAMADA")
public class TareaProgramadaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Estado: pendiente de ejecucion. */
	public static final String ESTADO_PENDIENTE = "PEN";
	/** Estado: ejecutada sin error. */
	public static final String ESTADO_EJECUTADA = "EJE";
	/** Estado: la ejecucion fallo. */
	public static final String ESTADO_ERROR = "ERR";

	@EmbeddedId
	private TareaProgramadaID id = new TareaProgramadaID();

	/** Id del bean Spring que ejecuta la tarea. */
	@Column(name = "NOMBREBEANMETODO")
	private String nombreBeanMetodo;

	@Column(name = "NOMBREMETODO")
	private String nombreMetodo;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHAEJECUCION")
	private Date fechaEjecucion;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHAFIN")
	private Date fechaFin;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "MENSAJE", length = 2000)
	private String mensaje;

	/** Identificador libre que da quien programa la tarea. */
	@Transient
	private String npIdTarea;

	public TareaProgramadaID getId() {
		return id;
	}

	public void setId(TareaProgramadaID id) {
		this.id = id;
	}

	public String getNombreBeanMetodo() {
		return nombreBeanMetodo;
	}

	public void setNombreBeanMetodo(String nombreBeanMetodo) {
		this.nombreBeanMetodo = nombreBeanMetodo;
	}

	public String getNombreMetodo() {
		return nombreMetodo;
	}

	public void setNombreMetodo(String nombreMetodo) {
		this.nombreMetodo = nombreMetodo;
	}

	public Date getFechaEjecucion() {
		return fechaEjecucion;
	}

	public void setFechaEjecucion(Date fechaEjecucion) {
		this.fechaEjecucion = fechaEjecucion;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public void setNpIdTarea(String npIdTarea) {
		this.npIdTarea = npIdTarea;
	}
}
