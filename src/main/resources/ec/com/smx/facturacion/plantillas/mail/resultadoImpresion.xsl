<?xml version="1.0" encoding="UTF-8"?>
<!-- Cuerpo del correo con el resultado de una impresion de documentos.
     Entrada: <errores><fecha/><registro>...</registro>...</errores> con los documentos que no se pudieron imprimir
     (ImpresionPRC.convertirListaDocumentosAXml). Parametros: mensaje, exito (1 o 0), mensajeAdicional, userInfo. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:param name="mensaje"/>
	<xsl:param name="exito"/>
	<xsl:param name="mensajeAdicional"/>
	<xsl:param name="userInfo"/>
	<xsl:template match="/errores">
		<html>
			<body>
				<p><xsl:value-of select="$mensajeAdicional"/></p>
				<p>
					<xsl:choose>
						<xsl:when test="$exito = '1'">Impresi&#243;n exitosa: </xsl:when>
						<xsl:otherwise>Impresi&#243;n con novedades: </xsl:otherwise>
					</xsl:choose>
					<xsl:value-of select="$mensaje"/>
				</p>
				<p>Usuario: <xsl:value-of select="$userInfo"/> - Fecha: <xsl:value-of select="fecha"/></p>
				<xsl:if test="registro">
					<table border="1">
						<tr>
							<th>C&#243;digo JDE</th><th>Identificaci&#243;n</th><th>Documento</th><th>Emisi&#243;n</th>
							<th>N&#250;mero</th><th>Total</th><th>Novedad</th>
						</tr>
						<xsl:for-each select="registro">
							<tr>
								<td><xsl:value-of select="codigoJDE"/></td>
								<td><xsl:value-of select="idCliente"/></td>
								<td><xsl:value-of select="tipoDocumento"/></td>
								<td><xsl:value-of select="fechaEmision"/></td>
								<td><xsl:value-of select="numeroDocumento"/></td>
								<td><xsl:value-of select="valorTotal"/></td>
								<td><xsl:value-of select="novedad"/></td>
							</tr>
						</xsl:for-each>
					</table>
				</xsl:if>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
