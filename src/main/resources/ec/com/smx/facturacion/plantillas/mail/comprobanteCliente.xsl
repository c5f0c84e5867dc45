<?xml version="1.0" encoding="UTF-8"?>
<!-- Cuerpo del correo al cliente con sus comprobantes electronicos autorizados (el RIDE en PDF y el XML van adjuntos).
     Entrada: <errores><fecha/><registro>...</registro>...</errores> (FacturacionUtil.convertirFacturasaDocumentosAXml).
     Parametro: mensajeAdicional. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:param name="mensajeAdicional"/>
	<xsl:template match="/errores">
		<html>
			<body>
				<p><xsl:value-of select="$mensajeAdicional"/></p>
				<table border="1">
					<tr><th>Documento</th><th>N&#250;mero</th><th>Autorizaci&#243;n</th><th>Total</th></tr>
					<xsl:for-each select="registro">
						<tr>
							<td><xsl:value-of select="tipoDocumento"/></td>
							<td><xsl:value-of select="numeroDocumento"/></td>
							<td><xsl:value-of select="autorizacion"/></td>
							<td><xsl:value-of select="valorTotal"/></td>
						</tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
