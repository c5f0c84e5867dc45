<?xml version="1.0" encoding="UTF-8"?>
<!-- Respuesta de los mensajes de datos corporativos. Entrada: DatosCorporativosIDTO como XML (XMLTransformer.ObjectToXML:
     GestionarDatosCorp/controlProceso, datosPersonalesIDTO, empresaIDTO/detalle/LocalizacionIDTO).
     Salida: el formato del mensaje de entrada (ControlProceso con Resultado y Error, DatosPersonales o Empresa). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>

	<xsl:template match="/GestionarDatosCorp">
		<GestionarDatosCorp>
			<xsl:apply-templates select="controlProceso|origenDato|usuarioAuditoria|datosPersonalesIDTO|empresaIDTO"/>
		</GestionarDatosCorp>
	</xsl:template>

	<xsl:template match="datosPersonalesIDTO">
		<DatosPersonales><xsl:apply-templates select="*"/></DatosPersonales>
	</xsl:template>

	<xsl:template match="empresaIDTO">
		<Empresa><xsl:apply-templates select="*"/></Empresa>
	</xsl:template>

	<xsl:template match="LocalizacionIDTO">
		<Localizacion><xsl:apply-templates select="*"/></Localizacion>
	</xsl:template>

	<xsl:template match="*">
		<xsl:element name="{concat(translate(substring(local-name(), 1, 1), 'abcdefghijklmnopqrstuvwxyz',
				'ABCDEFGHIJKLMNOPQRSTUVWXYZ'), substring(local-name(), 2))}">
			<xsl:apply-templates select="*|text()"/>
		</xsl:element>
	</xsl:template>
</xsl:stylesheet>
