<?xml version="1.0" encoding="UTF-8"?>
<!-- Impresion (XSL-FO) de guias de remision: una pagina por guia.
     Entrada: <journal><cabecera/><registros><registro>...</registro>...</registros></journal> (ImpresionPRC.generarXMLGuia).
     El tamano y los margenes de la pagina los fija la configuracion de la impresion. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/journal">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="guia" page-width="210mm" page-height="297mm" margin-left="10mm" margin-right="10mm" margin-top="10mm" margin-bottom="10mm">
					<fo:region-body margin-top="15mm" margin-bottom="10mm"/>
					<fo:region-before extent="15mm"/>
					<fo:region-after extent="10mm"/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<xsl:for-each select="registros/registro">
				<fo:page-sequence master-reference="guia">
					<fo:static-content flow-name="xsl-region-before">
						<fo:block font-weight="bold"><xsl:value-of select="razonSocial"/> - RUC <xsl:value-of select="ruc"/></fo:block>
					</fo:static-content>
					<fo:flow flow-name="xsl-region-body" font-size="9pt">
						<fo:block font-weight="bold"><xsl:value-of select="nombreDocumento"/> No. <xsl:value-of select="normalize-space(contenido)"/></fo:block>
						<fo:block>Autorizaci&#243;n: <xsl:value-of select="aut"/> (<xsl:value-of select="cadautdes"/> - <xsl:value-of select="cadaut"/>)</fo:block>
						<fo:block>Fecha de emisi&#243;n: <xsl:value-of select="femi"/></fo:block>
						<fo:block>Traslado: <xsl:value-of select="fechaIniTransporte"/> - <xsl:value-of select="fechaFinTransporte"/> Motivo: <xsl:value-of select="motivoTraslado"/></fo:block>
						<fo:block>Partida: <xsl:value-of select="dirPartida"/></fo:block>
						<fo:block>Destinatario: <xsl:value-of select="razonSocialDestinatario"/> - <xsl:value-of select="rucCedulaDestinatario"/>, <xsl:value-of select="dirDestinatario"/></fo:block>
						<fo:block>Transportista: <xsl:value-of select="razonSocialTransportista"/> - <xsl:value-of select="rucCedulaTransportista"/> Placa: <xsl:value-of select="placa"/></fo:block>
						<xsl:if test="docRelacion != ''"><fo:block>Comprobante de venta: <xsl:value-of select="docRelacion"/> (<xsl:value-of select="numAutRelacion"/>)</fo:block></xsl:if>
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="20%"/>
							<fo:table-column column-width="50%"/>
							<fo:table-column column-width="15%"/>
							<fo:table-column column-width="15%"/>
							<fo:table-body>
								<xsl:for-each select="detalle">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="codigoBarras"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="descArticulo"/> <xsl:value-of select="descripcionGuia"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="end"><xsl:value-of select="cantidad"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="unidad"/></fo:block></fo:table-cell>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
					</fo:flow>
				</fo:page-sequence>
			</xsl:for-each>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
