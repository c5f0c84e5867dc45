/* Stand-in for the maker's ERP interface library (interfaz JDE): payable record (F0411Z1) of a closed document. */
package ec.com.smx.interfaz.jde.mdl.vo;

import java.io.Serializable;

/**
 * Registro de cuentas por pagar (F0411Z1) de un documento cerrado. Los campos van al archivo de interfaz en este orden.
 */
public class InterfazCuentaPorPagar implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String alias;
	private String anioFechaFactura;
	private String anioFechaNotaIngreso;
	private String codigoProveedorJDE;
	private String codigoUsuario;
	private String compania;
	private String diaFechaFactura;
	private String diaFechaNotaIngreso;
	private String estadoProceso;
	private String estadoTransaccion;
	private String fechaBatch;
	private String ica;
	private String idUsuario;
	private String importePagable;
	private String mesFechaFactura;
	private String mesFechaNotaIngreso;
	private String numeroBatch;
	private String numeroBatchTransaccion;
	private String numeroFactura;
	private String numeroLinea;
	private String numeroTransaccion;
	private String ordenCompra;
	private String plazoPago;
	private String sigloFechaActual;
	private String sigloFechaFactura;
	private String sigloFechaNotaIngreso;
	private String tipoBatch;
	private String tipoCuenta;
	private String tipoCuentaPlan;
	private String tipoDocumento;
	private String tipoMoneda;
	private String tipoOrdenCompra;
	private String unidadNegocio;
	private String valorImporteImponible;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAnioFechaFactura(String anioFechaFactura) {
		this.anioFechaFactura = anioFechaFactura;
	}

	public void setAnioFechaNotaIngreso(String anioFechaNotaIngreso) {
		this.anioFechaNotaIngreso = anioFechaNotaIngreso;
	}

	public void setCodigoProveedorJDE(String codigoProveedorJDE) {
		this.codigoProveedorJDE = codigoProveedorJDE;
	}

	public void setCodigoUsuario(String codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public void setCompania(String compania) {
		this.compania = compania;
	}

	public void setDiaFechaFactura(String diaFechaFactura) {
		this.diaFechaFactura = diaFechaFactura;
	}

	public void setDiaFechaNotaIngreso(String diaFechaNotaIngreso) {
		this.diaFechaNotaIngreso = diaFechaNotaIngreso;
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

	public void setIca(String ica) {
		this.ica = ica;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}

	public void setImportePagable(String importePagable) {
		this.importePagable = importePagable;
	}

	public void setMesFechaFactura(String mesFechaFactura) {
		this.mesFechaFactura = mesFechaFactura;
	}

	public void setMesFechaNotaIngreso(String mesFechaNotaIngreso) {
		this.mesFechaNotaIngreso = mesFechaNotaIngreso;
	}

	public void setNumeroBatch(String numeroBatch) {
		this.numeroBatch = numeroBatch;
	}

	public void setNumeroBatchTransaccion(String numeroBatchTransaccion) {
		this.numeroBatchTransaccion = numeroBatchTransaccion;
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

	public void setOrdenCompra(String ordenCompra) {
		this.ordenCompra = ordenCompra;
	}

	public void setPlazoPago(String plazoPago) {
		this.plazoPago = plazoPago;
	}

	public void setSigloFechaActual(String sigloFechaActual) {
		this.sigloFechaActual = sigloFechaActual;
	}

	public void setSigloFechaFactura(String sigloFechaFactura) {
		this.sigloFechaFactura = sigloFechaFactura;
	}

	public void setSigloFechaNotaIngreso(String sigloFechaNotaIngreso) {
		this.sigloFechaNotaIngreso = sigloFechaNotaIngreso;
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

	public void setTipoOrdenCompra(String tipoOrdenCompra) {
		this.tipoOrdenCompra = tipoOrdenCompra;
	}

	public void setUnidadNegocio(String unidadNegocio) {
		this.unidadNegocio = unidadNegocio;
	}

	public void setValorImporteImponible(String valorImporteImponible) {
		this.valorImporteImponible = valorImporteImponible;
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
