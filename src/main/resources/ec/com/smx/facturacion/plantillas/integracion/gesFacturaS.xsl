<?xml version="1.0" encoding="UTF-8"?>
<!-- Respuesta de los mensajes de documentos. Entrada: GestionarFacturaDTO como XML (XMLTransformer.ObjectToXML:
     GestionarFactura/controlProceso, documentoIDTO/detalle/item, con los nombres de las propiedades).
     Salida: el formato del mensaje de entrada (GestionarFactura/ControlProceso, Documento/Detalle/Item), nombres con
     mayuscula inicial; lleva el resultado (ControlProceso/Resultado) y los datos del documento registrado. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>

	<xsl:template match="/GestionarFactura">
		<GestionarFactura>
			<xsl:apply-templates select="controlProceso|documentoIDTO"/>
		</GestionarFactura>
	</xsl:template>

	<xsl:template match="documentoIDTO">
		<Documento><xsl:apply-templates select="*"/></Documento>
	</xsl:template>

	<xsl:template match="*">
		<xsl:element name="{concat(translate(substring(local-name(), 1, 1), 'abcdefghijklmnopqrstuvwxyz',
				'ABCDEFGHIJKLMNOPQRSTUVWXYZ'), substring(local-name(), 2))}">
			<xsl:apply-templates select="*|text()"/>
		</xsl:element>
	</xsl:template>
</xsl:stylesheet>
