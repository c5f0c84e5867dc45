<?xml version="1.0" encoding="UTF-8"?>
<!-- Reporte de los correos de comprobantes electronicos enviados a los clientes (FacturacionReportesGImpl.listadoMailsXML).
     Entrada: <reporte><fechaInicio/><fechaFin/><clientes><existe/><cliente>...</cliente>...</clientes></reporte>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/reporte">
		<html>
			<body>
				<p>Env&#237;o de correos del <xsl:value-of select="fechaInicio"/> al <xsl:value-of select="fechaFin"/></p>
				<xsl:choose>
					<xsl:when test="clientes/existe = 'SI'">
						<table border="1">
							<tr><th>Emisi&#243;n</th><th>&#193;rea de trabajo</th><th>C&#243;digo</th><th>Cliente</th><th>Correo</th><th>Observaci&#243;n</th></tr>
							<xsl:for-each select="clientes/cliente">
								<tr>
									<td><xsl:value-of select="fechaEmision"/></td>
									<td><xsl:value-of select="areaTrabajo"/></td>
									<td><xsl:value-of select="codigoCliente"/></td>
									<td><xsl:value-of select="nombreCliente"/></td>
									<td><xsl:value-of select="estadoEnvioEmail"/></td>
									<td><xsl:value-of select="observacion"/></td>
								</tr>
							</xsl:for-each>
						</table>
					</xsl:when>
					<xsl:otherwise><p>No hay comprobantes en el per&#237;odo.</p></xsl:otherwise>
				</xsl:choose>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
