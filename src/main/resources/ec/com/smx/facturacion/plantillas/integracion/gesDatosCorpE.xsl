<?xml version="1.0" encoding="UTF-8"?>
<!-- Entrada de los mensajes de datos corporativos (persona; empresa con sus localizaciones).
     Mensaje: <GestionarDatosCorp><ControlProceso>...</ControlProceso><OrigenDato/><UsuarioAuditoria/>
     <DatosPersonales>...</DatosPersonales> o <Empresa>...<Detalle><Localizacion>...</Localizacion></Detalle></Empresa>
     </GestionarDatosCorp>; los campos llevan el nombre de las propiedades de ProcesoDTO, DatosPersonalesIDTO, EmpresaIDTO
     y LocalizacionIDTO (con mayuscula inicial). Salida: GestionarDatosCorp/controlProceso, datosPersonalesIDTO,
     empresaIDTO/detalle/item, que XMLTransformer pasa a DatosCorporativosIDTO. Sin CodigoJDE la persona va con uno vacio. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/*">
		<GestionarDatosCorp>
			<xsl:copy-of select="OrigenDato|UsuarioAuditoria"/>
			<totalItems><xsl:value-of select="count(Empresa/Detalle/Localizacion)"/></totalItems>
			<controlProceso><xsl:copy-of select="ControlProceso/*"/></controlProceso>
			<xsl:for-each select="DatosPersonales">
				<datosPersonalesIDTO>
					<xsl:copy-of select="*"/>
					<xsl:if test="not(CodigoJDE)"><codigoJDE/></xsl:if>
				</datosPersonalesIDTO>
			</xsl:for-each>
			<xsl:for-each select="Empresa">
				<empresaIDTO>
					<xsl:copy-of select="*[not(self::Detalle)]"/>
					<detalle>
						<xsl:for-each select="Detalle/Localizacion"><item><xsl:copy-of select="*"/></item></xsl:for-each>
					</detalle>
				</empresaIDTO>
			</xsl:for-each>
		</GestionarDatosCorp>
	</xsl:template>
</xsl:stylesheet>
