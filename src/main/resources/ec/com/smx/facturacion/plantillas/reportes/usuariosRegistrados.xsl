<?xml version="1.0" encoding="UTF-8"?>
<!-- Reporte de clientes registrados en el portal de facturacion electronica (FacturacionReportesGImpl.listadoUsuariosXML).
     Entrada: <reporte><fechaInicio/><fechaFin/><clientes><existe/><cliente>...</cliente>...</clientes></reporte>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/reporte">
		<html>
			<body>
				<p>Usuarios registrados del <xsl:value-of select="fechaInicio"/> al <xsl:value-of select="fechaFin"/></p>
				<xsl:choose>
					<xsl:when test="clientes/existe = 'SI'">
						<table border="1">
							<tr><th>Fecha</th><th>C&#243;digo</th><th>Cliente</th><th>Estado</th><th>Observaci&#243;n</th></tr>
							<xsl:for-each select="clientes/cliente">
								<tr>
									<td><xsl:value-of select="fechaRegistro"/></td>
									<td><xsl:value-of select="codigoCliente"/></td>
									<td><xsl:value-of select="nombreCliente"/></td>
									<td><xsl:value-of select="estado"/></td>
									<td><xsl:value-of select="observacion"/></td>
								</tr>
							</xsl:for-each>
						</table>
					</xsl:when>
					<xsl:otherwise><p>No hay usuarios registrados en el per&#237;odo.</p></xsl:otherwise>
				</xsl:choose>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
