/* Stand-in for the maker's ERP interface library (interfaz JDE): general-ledger line (F0911Z1) of a closed document. */
package ec.com.smx.interfaz.jde.mdl.vo;

import java.io.Serializable;

/**
 * Linea del libro mayor (F0911Z1) de un documento cerrado. Los campos van al archivo de interfaz en este orden.
 */
public class InterfazBase implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String alias;
	private String anioFechaFactura;
	private String auxiliarLibroDirecciones;
	private String codigoProveedorJDE;
	private String compania;
	private String cuentaAuxiliar;
	private String descripcion;
	private String descripcionConcepto;
	private String diaFechaFactura;
	private String estadoProceso;
	private String estadoTransaccion;
	private String fechaBatch;
	private String fechaPeriodoFinanciero;
	private String idUsuario;
	private String indicadorTransaccion;
	private String lineaPago;
	private String mesFechaFactura;
	private String numeroBatch;
	private String numeroBatchTransaccion;
	private String numeroCuenta;
	private String numeroDocumentoOriginal;
	private String numeroFactura;
	private String numeroLinea;
	private String numeroTransaccion;
	private String sigloFechaActual;
	private String sigloFechaFactura;
	private String tipoBatch;
	private String tipoCuenta;
	private String tipoCuentaPlan;
	private String tipoDocumento;
	private String tipoMoneda;
	private String unidadNegocio;
	private String valorFactura;
	private String valorReferencia;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAnioFechaFactura(String anioFechaFactura) {
		this.anioFechaFactura = anioFechaFactura;
	}

	public void setAuxiliarLibroDirecciones(String auxiliarLibroDirecciones) {
		this.auxiliarLibroDirecciones = auxiliarLibroDirecciones;
	}

	public void setCodigoProveedorJDE(String codigoProveedorJDE) {
		this.codigoProveedorJDE = codigoProveedorJDE;
	}

	public void setCompania(String compania) {
		this.compania = compania;
	}

	public void setCuentaAuxiliar(String cuentaAuxiliar) {
		this.cuentaAuxiliar = cuentaAuxiliar;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setDescripcionConcepto(String descripcionConcepto) {
		this.descripcionConcepto = descripcionConcepto;
	}

	public void setDiaFechaFactura(String diaFechaFactura) {
		this.diaFechaFactura = diaFechaFactura;
	}

	public void setEstadoProceso(String estadoProceso) {
		this.estadoProceso = estadoProceso;
	}

	public void setEstadoTransaccion(String estadoTransaccion) {
		this.estadoTransaccion = estadoTransaccion;
	}

	public void setFechaBatch(String fechaBatch) {
		this.fechaBatch = fechaBatch;
	}

	public void setFechaPeriodoFinanciero(String fechaPeriodoFinanciero) {
		this.fechaPeriodoFinanciero = fechaPeriodoFinanciero;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}

	public void setIndicadorTransaccion(String indicadorTransaccion) {
		this.indicadorTransaccion = indicadorTransaccion;
	}

	public void setLineaPago(String lineaPago) {
		this.lineaPago = lineaPago;
	}

	public void setMesFechaFactura(String mesFechaFactura) {
		this.mesFechaFactura = mesFechaFactura;
	}

	public void setNumeroBatch(String numeroBatch) {
		this.numeroBatch = numeroBatch;
	}

	public void setNumeroBatchTransaccion(String numeroBatchTransaccion) {
		this.numeroBatchTransaccion = numeroBatchTransaccion;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public void setNumeroDocumentoOriginal(String numeroDocumentoOriginal) {
		this.numeroDocumentoOriginal = numeroDocumentoOriginal;
	}

	public void setNumeroFactura(String numeroFactura) {
		this.numeroFactura = numeroFactura;
	}

	public void setNumeroLinea(String numeroLinea) {
		this.numeroLinea = numeroLinea;
	}

	public void setNumeroTransaccion(String numeroTransaccion) {
		this.numeroTransaccion = numeroTransaccion;
	}

	public void setSigloFechaActual(String sigloFechaActual) {
		this.sigloFechaActual = sigloFechaActual;
	}

	public void setSigloFechaFactura(String sigloFechaFactura) {
		this.sigloFechaFactura = sigloFechaFactura;
	}

	public void setTipoBatch(String tipoBatch) {
		this.tipoBatch = tipoBatch;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public void setTipoCuentaPlan(String tipoCuentaPlan) {
		this.tipoCuentaPlan = tipoCuentaPlan;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setTipoMoneda(String tipoMoneda) {
		this.tipoMoneda = tipoMoneda;
	}

	public void setUnidadNegocio(String unidadNegocio) {
		this.unidadNegocio = unidadNegocio;
	}

	public void setValorFactura(String valorFactura) {
		this.valorFactura = valorFactura;
	}

	public void setValorReferencia(String valorReferencia) {
		this.valorReferencia = valorReferencia;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
