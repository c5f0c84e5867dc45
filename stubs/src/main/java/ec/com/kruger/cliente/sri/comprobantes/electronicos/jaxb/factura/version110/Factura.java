/* Stand-in for the maker's SRI client library (cliente-sri): JAXB classes of the SRI's public invoice format
 * ("factura", version 1.1.0), root element <factura id="comprobante" version="1.1.0">. Only the members the project
 * calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.factura.version110;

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
 * Factura electronica del SRI, version 1.1.0.
 */
@XmlRootElement(name = "factura")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "infoTributaria", "infoFactura", "detalles", "infoAdicional" })
public class Factura {

	@XmlElement(required = true)
	protected InfoTributaria infoTributaria;
	@XmlElement(required = true)
	protected Factura.InfoFactura infoFactura;
	@XmlElement(required = true)
	protected Factura.Detalles detalles;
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

	public Factura.InfoFactura getInfoFactura() {
		return infoFactura;
	}

	public void setInfoFactura(Factura.InfoFactura infoFactura) {
		this.infoFactura = infoFactura;
	}

	public Factura.Detalles getDetalles() {
		return detalles;
	}

	public void setDetalles(Factura.Detalles detalles) {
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
	 * Detalles (lineas) de la factura.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "detalle" })
	public static class Detalles {

		@XmlElement(required = true)
		protected List<Factura.Detalles.Detalle> detalle;

		public List<Factura.Detalles.Detalle> getDetalle() {
			if (detalle == null) {
				detalle = new ArrayList<Factura.Detalles.Detalle>();
			}
			return detalle;
		}

		public void setDetalle(List<Factura.Detalles.Detalle> detalle) {
			this.detalle = detalle;
		}

		/**
		 * Linea de la factura.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "codigoPrincipal", "codigoAuxiliar", "descripcion", "cantidad", "precioUnitario", "descuento", "precioTotalSinImpuesto", "detallesAdicionales", "impuestos" })
		public static class Detalle {

			protected String codigoPrincipal;
			protected String codigoAuxiliar;
			protected String descripcion;
			protected BigDecimal cantidad;
			protected BigDecimal precioUnitario;
			protected BigDecimal descuento;
			protected BigDecimal precioTotalSinImpuesto;
			protected Factura.Detalles.Detalle.DetallesAdicionales detallesAdicionales;
			protected Factura.Detalles.Detalle.Impuestos impuestos;

			public String getCodigoPrincipal() {
				return codigoPrincipal;
			}

			public void setCodigoPrincipal(String codigoPrincipal) {
				this.codigoPrincipal = codigoPrincipal;
			}

			public void setCodigoAuxiliar(String codigoAuxiliar) {
				this.codigoAuxiliar = codigoAuxiliar;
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

			public Factura.Detalles.Detalle.DetallesAdicionales getDetallesAdicionales() {
				return detallesAdicionales;
			}

			public void setDetallesAdicionales(Factura.Detalles.Detalle.DetallesAdicionales detallesAdicionales) {
				this.detallesAdicionales = detallesAdicionales;
			}

			public Factura.Detalles.Detalle.Impuestos getImpuestos() {
				return impuestos;
			}

			public void setImpuestos(Factura.Detalles.Detalle.Impuestos impuestos) {
				this.impuestos = impuestos;
			}

			/**
			 * Detalles adicionales de la linea: &lt;detAdicional nombre="..." valor="..."/&gt;.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "detAdicional" })
			public static class DetallesAdicionales {

				protected List<Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional> detAdicional;

				public List<Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional> getDetAdicional() {
					if (detAdicional == null) {
						detAdicional = new ArrayList<Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional>();
					}
					return detAdicional;
				}

				public void setDetAdicional(List<Factura.Detalles.Detalle.DetallesAdicionales.DetAdicional> detAdicional) {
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
	 * Informacion de la factura: comprador y totales.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "fechaEmision", "dirEstablecimiento", "contribuyenteEspecial", "obligadoContabilidad", "tipoIdentificacionComprador", "razonSocialComprador", "identificacionComprador", "totalSinImpuestos", "totalDescuento", "totalConImpuestos", "propina", "importeTotal", "moneda" })
	public static class InfoFactura {

		@XmlElement(required = true)
		protected String fechaEmision;
		protected String dirEstablecimiento;
		protected String contribuyenteEspecial;
		protected String obligadoContabilidad;
		@XmlElement(required = true)
		protected String tipoIdentificacionComprador;
		@XmlElement(required = true)
		protected String razonSocialComprador;
		@XmlElement(required = true)
		protected String identificacionComprador;
		@XmlElement(required = true)
		protected BigDecimal totalSinImpuestos;
		@XmlElement(required = true)
		protected BigDecimal totalDescuento;
		@XmlElement(required = true)
		protected Factura.InfoFactura.TotalConImpuestos totalConImpuestos;
		protected BigDecimal propina;
		@XmlElement(required = true)
		protected BigDecimal importeTotal;
		protected String moneda;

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

		public String getContribuyenteEspecial() {
			return contribuyenteEspecial;
		}

		public void setContribuyenteEspecial(String contribuyenteEspecial) {
			this.contribuyenteEspecial = contribuyenteEspecial;
		}

		public void setObligadoContabilidad(String obligadoContabilidad) {
			this.obligadoContabilidad = obligadoContabilidad;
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

		public BigDecimal getTotalSinImpuestos() {
			return totalSinImpuestos;
		}

		public void setTotalSinImpuestos(BigDecimal totalSinImpuestos) {
			this.totalSinImpuestos = totalSinImpuestos;
		}

		public BigDecimal getTotalDescuento() {
			return totalDescuento;
		}

		public void setTotalDescuento(BigDecimal totalDescuento) {
			this.totalDescuento = totalDescuento;
		}

		public Factura.InfoFactura.TotalConImpuestos getTotalConImpuestos() {
			return totalConImpuestos;
		}

		public void setTotalConImpuestos(Factura.InfoFactura.TotalConImpuestos totalConImpuestos) {
			this.totalConImpuestos = totalConImpuestos;
		}

		public void setPropina(BigDecimal propina) {
			this.propina = propina;
		}

		public BigDecimal getImporteTotal() {
			return importeTotal;
		}

		public void setImporteTotal(BigDecimal importeTotal) {
			this.importeTotal = importeTotal;
		}

		public void setMoneda(String moneda) {
			this.moneda = moneda;
		}

		/**
		 * Totales por impuesto de la factura.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "totalImpuesto" })
		public static class TotalConImpuestos {

			@XmlElement(required = true)
			protected List<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto> totalImpuesto;

			public List<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto> getTotalImpuesto() {
				if (totalImpuesto == null) {
					totalImpuesto = new ArrayList<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto>();
				}
				return totalImpuesto;
			}

			public void setTotalImpuesto(List<Factura.InfoFactura.TotalConImpuestos.TotalImpuesto> totalImpuesto) {
				this.totalImpuesto = totalImpuesto;
			}

			/**
			 * Total de un impuesto (codigo y porcentaje).
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "codigo", "codigoPorcentaje", "baseImponible", "tarifa", "valor" })
			public static class TotalImpuesto {

				@XmlElement(required = true)
				protected String codigo;
				@XmlElement(required = true)
				protected String codigoPorcentaje;
				@XmlElement(required = true)
				protected BigDecimal baseImponible;
				protected BigDecimal tarifa;
				@XmlElement(required = true)
				protected BigDecimal valor;

				public void setCodigo(String codigo) {
					this.codigo = codigo;
				}

				public String getCodigoPorcentaje() {
					return codigoPorcentaje;
				}

				public void setCodigoPorcentaje(String codigoPorcentaje) {
					this.codigoPorcentaje = codigoPorcentaje;
				}

				public BigDecimal getBaseImponible() {
					return baseImponible;
				}

				public void setBaseImponible(BigDecimal baseImponible) {
					this.baseImponible = baseImponible;
				}

				public BigDecimal getTarifa() {
					return tarifa;
				}

				public BigDecimal getValor() {
					return valor;
				}

				public void setValor(BigDecimal valor) {
					this.valor = valor;
				}
			}
		}
	}
}
