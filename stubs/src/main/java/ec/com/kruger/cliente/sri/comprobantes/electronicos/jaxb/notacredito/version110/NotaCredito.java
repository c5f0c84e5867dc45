/* Stand-in for the maker's SRI client library (cliente-sri): JAXB classes of the SRI's public credit-note format
 * ("notaCredito", version 1.1.0), root element <notaCredito id="comprobante" version="1.1.0">. Only the members the
 * project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.notacredito.version110;

import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.Impuesto;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoAdicional;
import ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun.InfoTributaria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Nota de credito electronica del SRI, version 1.1.0.
 */
@XmlRootElement(name = "notaCredito")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "infoTributaria", "infoNotaCredito", "detalles", "infoAdicional" })
public class NotaCredito {

	@XmlElement(required = true)
	protected InfoTributaria infoTributaria;
	@XmlElement(required = true)
	protected NotaCredito.InfoNotaCredito infoNotaCredito;
	@XmlElement(required = true)
	protected NotaCredito.Detalles detalles;
	protected InfoAdicional infoAdicional;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "version")
	protected String version;

	public InfoTributaria getInfoTributaria() {
		return infoTributaria;
	}

	public void setInfoTributaria(InfoTributaria infoTributaria) {
		this.infoTributaria = infoTributaria;
	}

	public NotaCredito.InfoNotaCredito getInfoNotaCredito() {
		return infoNotaCredito;
	}

	public void setInfoNotaCredito(NotaCredito.InfoNotaCredito infoNotaCredito) {
		this.infoNotaCredito = infoNotaCredito;
	}

	public NotaCredito.Detalles getDetalles() {
		return detalles;
	}

	public void setDetalles(NotaCredito.Detalles detalles) {
		this.detalles = detalles;
	}

	public InfoAdicional getInfoAdicional() {
		return infoAdicional;
	}

	public void setInfoAdicional(InfoAdicional infoAdicional) {
		this.infoAdicional = infoAdicional;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Detalles (lineas) de la nota de credito.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "detalle" })
	public static class Detalles {

		@XmlElement(required = true)
		protected List<NotaCredito.Detalles.Detalle> detalle;

		public List<NotaCredito.Detalles.Detalle> getDetalle() {
			if (detalle == null) {
				detalle = new ArrayList<NotaCredito.Detalles.Detalle>();
			}
			return detalle;
		}

		public void setDetalle(List<NotaCredito.Detalles.Detalle> detalle) {
			this.detalle = detalle;
		}

		/**
		 * Linea de la nota de credito.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "codigoInterno", "codigoAdicional", "descripcion", "cantidad", "precioUnitario", "descuento", "precioTotalSinImpuesto", "detallesAdicionales", "impuestos" })
		public static class Detalle {

			protected String codigoInterno;
			protected String codigoAdicional;
			protected String descripcion;
			protected BigDecimal cantidad;
			protected BigDecimal precioUnitario;
			protected BigDecimal descuento;
			protected BigDecimal precioTotalSinImpuesto;
			protected NotaCredito.Detalles.Detalle.DetallesAdicionales detallesAdicionales;
			protected NotaCredito.Detalles.Detalle.Impuestos impuestos;

			public String getCodigoInterno() {
				return codigoInterno;
			}

			public void setCodigoInterno(String codigoInterno) {
				this.codigoInterno = codigoInterno;
			}

			public void setCodigoAdicional(String codigoAdicional) {
				this.codigoAdicional = codigoAdicional;
			}

			public String getDescripcion() {
				return descripcion;
			}

			public void setDescripcion(String descripcion) {
				this.descripcion = descripcion;
			}

			public BigDecimal getCantidad() {
				return cantidad;
			}

			public void setCantidad(BigDecimal cantidad) {
				this.cantidad = cantidad;
			}

			public BigDecimal getPrecioUnitario() {
				return precioUnitario;
			}

			public void setPrecioUnitario(BigDecimal precioUnitario) {
				this.precioUnitario = precioUnitario;
			}

			public void setDescuento(BigDecimal descuento) {
				this.descuento = descuento;
			}

			public BigDecimal getPrecioTotalSinImpuesto() {
				return precioTotalSinImpuesto;
			}

			public void setPrecioTotalSinImpuesto(BigDecimal precioTotalSinImpuesto) {
				this.precioTotalSinImpuesto = precioTotalSinImpuesto;
			}

			public NotaCredito.Detalles.Detalle.DetallesAdicionales getDetallesAdicionales() {
				return detallesAdicionales;
			}

			public void setDetallesAdicionales(NotaCredito.Detalles.Detalle.DetallesAdicionales detallesAdicionales) {
				this.detallesAdicionales = detallesAdicionales;
			}

			public NotaCredito.Detalles.Detalle.Impuestos getImpuestos() {
				return impuestos;
			}

			public void setImpuestos(NotaCredito.Detalles.Detalle.Impuestos impuestos) {
				this.impuestos = impuestos;
			}

			/**
			 * Detalles adicionales de la linea: &lt;detAdicional nombre="..." valor="..."/&gt;.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "detAdicional" })
			public static class DetallesAdicionales {

				protected List<NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional> detAdicional;

				public List<NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional> getDetAdicional() {
					if (detAdicional == null) {
						detAdicional = new ArrayList<NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional>();
					}
					return detAdicional;
				}

				public void setDetAdicional(List<NotaCredito.Detalles.Detalle.DetallesAdicionales.DetAdicional> detAdicional) {
					this.detAdicional = detAdicional;
				}

				/**
				 * Detalle adicional con nombre y valor como atributos.
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class DetAdicional {

					@XmlAttribute(name = "nombre")
					protected String nombre;
					@XmlAttribute(name = "valor")
					protected String valor;

					public String getNombre() {
						return nombre;
					}

					public void setNombre(String nombre) {
						this.nombre = nombre;
					}

					public String getValor() {
						return valor;
					}

					public void setValor(String valor) {
						this.valor = valor;
					}
				}
			}

			/**
			 * Impuestos de la linea.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "impuesto" })
			public static class Impuestos {

				@XmlElement(required = true)
				protected List<Impuesto> impuesto;

				public List<Impuesto> getImpuesto() {
					if (impuesto == null) {
						impuesto = new ArrayList<Impuesto>();
					}
					return impuesto;
				}

				public void setImpuesto(List<Impuesto> impuesto) {
					this.impuesto = impuesto;
				}
			}
		}
	}

	/**
	 * Informacion de la nota de credito: comprador, documento modificado y totales.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "fechaEmision", "dirEstablecimiento", "tipoIdentificacionComprador", "razonSocialComprador", "identificacionComprador", "contribuyenteEspecial", "obligadoContabilidad", "codDocModificado", "numDocModificado", "fechaEmisionDocSustento", "totalSinImpuestos", "valorModificacion", "moneda", "totalConImpuestos", "motivo" })
	public static class InfoNotaCredito {

		@XmlElement(required = true)
		protected String fechaEmision;
		protected String dirEstablecimiento;
		@XmlElement(required = true)
		protected String tipoIdentificacionComprador;
		@XmlElement(required = true)
		protected String razonSocialComprador;
		@XmlElement(required = true)
		protected String identificacionComprador;
		protected String contribuyenteEspecial;
		protected String obligadoContabilidad;
		@XmlElement(required = true)
		protected String codDocModificado;
		@XmlElement(required = true)
		protected String numDocModificado;
		@XmlElement(required = true)
		protected String fechaEmisionDocSustento;
		@XmlElement(required = true)
		protected BigDecimal totalSinImpuestos;
		@XmlElement(required = true)
		protected BigDecimal valorModificacion;
		protected String moneda;
		@XmlElement(required = true)
		protected TotalConImpuestos totalConImpuestos;
		@XmlElement(required = true)
		protected String motivo;

		public String getFechaEmision() {
			return fechaEmision;
		}

		public void setFechaEmision(String fechaEmision) {
			this.fechaEmision = fechaEmision;
		}

		public String getDirEstablecimiento() {
			return dirEstablecimiento;
		}

		public void setDirEstablecimiento(String dirEstablecimiento) {
			this.dirEstablecimiento = dirEstablecimiento;
		}

		public void setTipoIdentificacionComprador(String tipoIdentificacionComprador) {
			this.tipoIdentificacionComprador = tipoIdentificacionComprador;
		}

		public String getRazonSocialComprador() {
			return razonSocialComprador;
		}

		public void setRazonSocialComprador(String razonSocialComprador) {
			this.razonSocialComprador = razonSocialComprador;
		}

		public String getIdentificacionComprador() {
			return identificacionComprador;
		}

		public void setIdentificacionComprador(String identificacionComprador) {
			this.identificacionComprador = identificacionComprador;
		}

		public String getContribuyenteEspecial() {
			return contribuyenteEspecial;
		}

		public void setContribuyenteEspecial(String contribuyenteEspecial) {
			this.contribuyenteEspecial = contribuyenteEspecial;
		}

		public void setObligadoContabilidad(String obligadoContabilidad) {
			this.obligadoContabilidad = obligadoContabilidad;
		}

		public void setCodDocModificado(String codDocModificado) {
			this.codDocModificado = codDocModificado;
		}

		public String getNumDocModificado() {
			return numDocModificado;
		}

		public void setNumDocModificado(String numDocModificado) {
			this.numDocModificado = numDocModificado;
		}

		public String getFechaEmisionDocSustento() {
			return fechaEmisionDocSustento;
		}

		public void setFechaEmisionDocSustento(String fechaEmisionDocSustento) {
			this.fechaEmisionDocSustento = fechaEmisionDocSustento;
		}

		public BigDecimal getTotalSinImpuestos() {
			return totalSinImpuestos;
		}

		public void setTotalSinImpuestos(BigDecimal totalSinImpuestos) {
			this.totalSinImpuestos = totalSinImpuestos;
		}

		public BigDecimal getValorModificacion() {
			return valorModificacion;
		}

		public void setValorModificacion(BigDecimal valorModificacion) {
			this.valorModificacion = valorModificacion;
		}

		public void setMoneda(String moneda) {
			this.moneda = moneda;
		}

		public TotalConImpuestos getTotalConImpuestos() {
			return totalConImpuestos;
		}

		public void setTotalConImpuestos(TotalConImpuestos totalConImpuestos) {
			this.totalConImpuestos = totalConImpuestos;
		}

		public String getMotivo() {
			return motivo;
		}

		public void setMotivo(String motivo) {
			this.motivo = motivo;
		}
	}
}
