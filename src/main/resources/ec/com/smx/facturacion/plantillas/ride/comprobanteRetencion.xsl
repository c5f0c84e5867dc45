<?xml version="1.0" encoding="UTF-8"?>
<!-- RIDE (representacion impresa) de un comprobante de retencion electronico, en HTML; se adjunta en PDF al correo.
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
					<p>Clave de acceso: <xsl:value-of select="claveAcceso"/> - Sujeto retenido: <xsl:value-of select="nomCliente"/> (<xsl:value-of select="numDocCliente"/>)</p>
					<table border="1">
						<tr><th>Comprobante</th><th>N&#250;mero</th><th>Ejercicio fiscal</th><th>Base imponible</th><th>Impuesto</th><th>Porcentaje</th><th>Valor</th></tr>
						<xsl:for-each select="detalle">
							<tr>
								<td><xsl:value-of select="nombreComprobante"/></td>
								<td><xsl:value-of select="numeroDocSustento"/></td>
								<td><xsl:value-of select="ejercicioFiscal"/></td>
								<td><xsl:value-of select="baseImponibleRet"/></td>
								<td><xsl:value-of select="nombreImpuesto"/></td>
								<td><xsl:value-of select="porcentajeRet"/></td>
								<td><xsl:value-of select="precioUnitario"/></td>
							</tr>
						</xsl:for-each>
					</table>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
