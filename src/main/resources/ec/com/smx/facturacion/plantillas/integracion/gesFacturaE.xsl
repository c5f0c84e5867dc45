<?xml version="1.0" encoding="UTF-8"?>
<!-- Entrada de los mensajes de documentos (factura, prefactura, nota de credito, guia de remision, anulacion).
     Mensaje: <GestionarFactura><ControlProceso>...</ControlProceso><Documento>...<Detalle><Item>...</Item></Detalle></Documento></GestionarFactura>;
     los campos llevan el nombre de las propiedades de ProcesoDTO, DocumentoIDTO y DocumentoDetalleIDTO (con mayuscula inicial).
     Salida: GestionarFactura/controlProceso, documentoIDTO/detalle/item, que XMLTransformer pasa a GestionarFacturaDTO.
     Los campos opcionales que faltan van con 0, la marca de "sin valor" que el codigo compara. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/*">
		<GestionarFactura>
			<totalItems><xsl:value-of select="count(Documento/Detalle/Item)"/></totalItems>
			<controlProceso>
				<xsl:copy-of select="ControlProceso/*"/>
				<xsl:if test="not(ControlProceso/Resultado)"><resultado>0</resultado></xsl:if>
			</controlProceso>
			<documentoIDTO>
				<xsl:copy-of select="Documento/*[not(self::Detalle)]"/>
				<xsl:if test="not(Documento/ObservacionAdicional)"><observacionAdicional>0</observacionAdicional></xsl:if>
				<xsl:if test="not(Documento/Descripcion)"><descripcion>0</descripcion></xsl:if>
				<xsl:if test="not(Documento/EstadoOrigen)"><estadoOrigen>0</estadoOrigen></xsl:if>
				<xsl:if test="not(Documento/FechaEmision)"><fechaEmision>0</fechaEmision></xsl:if>
				<xsl:if test="not(Documento/NumeroDocumento)"><numeroDocumento>0</numeroDocumento></xsl:if>
				<xsl:if test="not(Documento/FacturaEnLinea)"><facturaEnLinea>0</facturaEnLinea></xsl:if>
				<xsl:if test="not(Documento/CodigoCliente)"><codigoCliente>0</codigoCliente></xsl:if>
				<xsl:if test="not(Documento/NumeroDocumentoCliente)"><numeroDocumentoCliente>0</numeroDocumentoCliente></xsl:if>
				<xsl:if test="not(Documento/TipoDocumentoCliente)"><tipoDocumentoCliente>0</tipoDocumentoCliente></xsl:if>
				<xsl:if test="not(Documento/PorcentajeComision)"><porcentajeComision>0</porcentajeComision></xsl:if>
				<xsl:if test="not(Documento/PorcentajeDescuento)"><porcentajeDescuento>0</porcentajeDescuento></xsl:if>
				<xsl:if test="not(Documento/NumeroGuiaRemision)"><numeroGuiaRemision>0</numeroGuiaRemision></xsl:if>
				<xsl:if test="not(Documento/NumeroFactura)"><numeroFactura>0</numeroFactura></xsl:if>
				<xsl:if test="not(Documento/NumeroAutorizacionFactura)"><numeroAutorizacionFactura>0</numeroAutorizacionFactura></xsl:if>
				<xsl:if test="not(Documento/FechaEmiDocRelacion)"><fechaEmiDocRelacion>0</fechaEmiDocRelacion></xsl:if>
				<xsl:if test="not(Documento/DocUniImpForUniExp)"><docUniImpForUniExp>0</docUniImpForUniExp></xsl:if>
				<xsl:if test="not(Documento/NumDocumentoTransportista)"><numDocumentoTransportista>0</numDocumentoTransportista></xsl:if>
				<detalle>
					<xsl:for-each select="Documento/Detalle/Item">
						<item>
							<xsl:copy-of select="*"/>
							<xsl:if test="not(ObjetoIVA)"><objetoIVA>0</objetoIVA></xsl:if>
							<xsl:if test="not(CodigoArticulo)"><codigoArticulo>0</codigoArticulo></xsl:if>
							<xsl:if test="not(DescripcionConcepto)"><descripcionConcepto>0</descripcionConcepto></xsl:if>
							<xsl:if test="not(NumeroNotaDespacho)"><numeroNotaDespacho>0</numeroNotaDespacho></xsl:if>
						</item>
					</xsl:for-each>
				</detalle>
			</documentoIDTO>
		</GestionarFactura>
	</xsl:template>
</xsl:stylesheet>
