<?xml version="1.0" encoding="UTF-8"?>
<!-- Cuerpo del correo que notifica una lista de documentos (cierre, anulacion, calendarizacion, aprobacion).
     Entrada: <errores><fecha/><registro>...</registro>...</errores> (FacturacionUtil.convertirListaDocumentosAXml).
     Parametros: mensaje, mensajeAdicional. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:param name="mensaje"/>
	<xsl:param name="mensajeAdicional"/>
	<xsl:template match="/errores">
		<html>
			<body>
				<p><xsl:value-of select="$mensajeAdicional"/></p>
				<p><xsl:value-of select="$mensaje"/></p>
				<p>Fecha: <xsl:value-of select="fecha"/></p>
				<table border="1">
					<tr>
						<th>C&#243;digo JDE</th><th>Identificaci&#243;n</th><th>Cliente</th><th>Documento</th>
						<th>Emisi&#243;n</th><th>N&#250;mero</th><th>Total</th><th>Novedad</th>
					</tr>
					<xsl:for-each select="registro">
						<tr>
							<td><xsl:value-of select="codigoJDE"/></td>
							<td><xsl:value-of select="idCliente"/></td>
							<td><xsl:value-of select="nombreCliente"/></td>
							<td><xsl:value-of select="tipoDocumento"/></td>
							<td><xsl:value-of select="fechaEmision"/></td>
							<td><xsl:value-of select="numeroDocumento"/></td>
							<td><xsl:value-of select="valorTotal"/></td>
							<td><xsl:value-of select="novedad"/></td>
						</tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
