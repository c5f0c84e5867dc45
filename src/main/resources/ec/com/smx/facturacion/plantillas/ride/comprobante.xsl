<?xml version="1.0" encoding="UTF-8"?>
<!-- RIDE (representacion impresa) de una factura o nota de credito electronica, en HTML; se adjunta en PDF al correo.
     Entrada: <journal><comprobantes><cabecera/><registros><registro>...</registro></registros></comprobantes></journal>
     (FacturacionUtil.generarXmlConsultaFactElecSRI). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/journal/comprobantes">
		<html>
			<body>
				<h3><xsl:value-of select="cabecera/razonSocial"/></h3>
				<p>RUC <xsl:value-of select="cabecera/ruc"/> - <xsl:value-of select="cabecera/dirMatriz"/></p>
				<xsl:for-each select="registros/registro">
					<p><b><xsl:value-of select="nombreDocumento"/> No. <xsl:value-of select="normalize-space(contenido)"/></b></p>
					<p>Autorizaci&#243;n: <xsl:value-of select="aut"/> (<xsl:value-of select="fechaAutorizacion"/>)</p>
					<p>Clave de acceso: <xsl:value-of select="claveAcceso"/> - <xsl:value-of select="ambiente"/> - <xsl:value-of select="emision"/></p>
					<p>Cliente: <xsl:value-of select="nomCliente"/> (<xsl:value-of select="numDocCliente"/>) - Emisi&#243;n: <xsl:value-of select="femi"/></p>
					<xsl:if test="numDocModificado"><p>Documento modificado: <xsl:value-of select="numDocModificado"/> - <xsl:value-of select="motivoDocModificado"/></p></xsl:if>
					<table border="1">
						<tr><th>C&#243;digo</th><th>Descripci&#243;n</th><th>Cantidad</th><th>Precio</th><th>Total</th></tr>
						<xsl:for-each select="detalle">
							<tr>
								<td><xsl:value-of select="codigoCon"/></td>
								<td><xsl:value-of select="descripcion"/></td>
								<td><xsl:value-of select="cantidad"/></td>
								<td><xsl:value-of select="precio"/></td>
								<td><xsl:value-of select="precioTotal"/></td>
							</tr>
						</xsl:for-each>
					</table>
					<p>Subtotal: <xsl:value-of select="subTotal"/> IVA: <xsl:value-of select="iva"/> Total: <xsl:value-of select="total"/></p>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
