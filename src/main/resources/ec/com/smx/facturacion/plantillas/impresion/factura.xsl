<?xml version="1.0" encoding="UTF-8"?>
<!-- Impresion (XSL-FO) de facturas, notas de credito y prefacturas: una pagina por documento.
     Entrada: <journal><cabecera/><registros><registro>...</registro>...</registros></journal> (ImpresionPRC.generarXML).
     El tamano y los margenes de la pagina los fija la configuracion de la impresion. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/journal">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="documento" page-width="210mm" page-height="297mm" margin-left="10mm" margin-right="10mm" margin-top="10mm" margin-bottom="10mm">
					<fo:region-body margin-top="15mm" margin-bottom="10mm"/>
					<fo:region-before extent="15mm"/>
					<fo:region-after extent="10mm"/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<xsl:for-each select="registros/registro">
				<fo:page-sequence master-reference="documento">
					<fo:static-content flow-name="xsl-region-before">
						<fo:block font-weight="bold"><xsl:value-of select="razonSocial"/> - RUC <xsl:value-of select="ruc"/></fo:block>
						<fo:block font-size="8pt"><xsl:value-of select="dirMatriz"/></fo:block>
					</fo:static-content>
					<fo:flow flow-name="xsl-region-body" font-size="9pt">
						<fo:block font-weight="bold"><xsl:value-of select="nombreDocumento"/> No. <xsl:value-of select="normalize-space(contenido)"/></fo:block>
						<fo:block>Autorizaci&#243;n: <xsl:value-of select="aut"/> (<xsl:value-of select="cadautdes"/> - <xsl:value-of select="cadaut"/>)</fo:block>
						<fo:block>Fecha de emisi&#243;n: <xsl:value-of select="femi"/></fo:block>
						<fo:block>Cliente: <xsl:value-of select="nomCliente"/> - <xsl:value-of select="numDocCliente"/></fo:block>
						<fo:block>Direcci&#243;n: <xsl:value-of select="dirCliente"/> Tel&#233;fono: <xsl:value-of select="telefono"/></fo:block>
						<xsl:if test="docRelacion != ''"><fo:block>Documento modificado: <xsl:value-of select="docRelacion"/></fo:block></xsl:if>
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="20%"/>
							<fo:table-column column-width="44%"/>
							<fo:table-column column-width="12%"/>
							<fo:table-column column-width="12%"/>
							<fo:table-column column-width="12%"/>
							<fo:table-body>
								<xsl:for-each select="detalle">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="asterisco"/><xsl:value-of select="codigoCon"/></fo:block></fo:table-cell>
										<fo:table-cell>
											<fo:block><xsl:value-of select="descripcion"/></fo:block>
											<xsl:for-each select="anexo"><fo:block font-size="7pt"><xsl:value-of select="descripcion"/></fo:block></xsl:for-each>
										</fo:table-cell>
										<fo:table-cell><fo:block text-align="end"><xsl:value-of select="cantidad"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="end"><xsl:value-of select="precio"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="end"><xsl:value-of select="precioTotal"/></fo:block></fo:table-cell>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
						<xsl:for-each select="observacionesA/observaciones"><fo:block font-size="7pt"><xsl:value-of select="."/></fo:block></xsl:for-each>
						<fo:block text-align="end">Subtotal: <xsl:value-of select="subTotal"/></fo:block>
						<fo:block text-align="end">Tarifa 0%: <xsl:value-of select="tar0"/></fo:block>
						<fo:block text-align="end">Tarifa IVA: <xsl:value-of select="tarIVA"/></fo:block>
						<fo:block text-align="end">Descuento: <xsl:value-of select="descuento"/></fo:block>
						<xsl:if test="valComEmpty = 'false'"><fo:block text-align="end">Comisi&#243;n: <xsl:value-of select="valCom"/></fo:block></xsl:if>
						<fo:block text-align="end">IVA: <xsl:value-of select="iva"/></fo:block>
						<fo:block text-align="end" font-weight="bold">Total: <xsl:value-of select="total"/></fo:block>
					</fo:flow>
				</fo:page-sequence>
			</xsl:for-each>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
