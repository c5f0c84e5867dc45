<?xml version="1.0" encoding="UTF-8"?>
<!-- Correo que avisa la proxima caducidad del certificado de firma electronica.
     Entrada: <registro><numDias/></registro> (DocumentoElectronicoGImpl.validaVigenciaFirma). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/registro">
		<html>
			<body>
				<p>El certificado de firma electr&#243;nica caduca en <xsl:value-of select="numDias"/> d&#237;as.</p>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
