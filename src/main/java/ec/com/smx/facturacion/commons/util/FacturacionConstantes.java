package ec.com.smx.facturacion.commons.util;

import ec.com.smx.facturacion.commons.resources.ComprobantesSRIMessages;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;

public class FacturacionConstantes {

	// Parametros del sistema
	/** Valor por omision del Codigo de Compania **/
	public static Integer codigoCompania = 1;

	public static Integer logParametroTributario = 20;

	/** Valor activo de una tabla **/
	public static String activo = "1";

	/** Codigo de Sistema (Origen) de FACTURACION **/
	public static String sistemaFacturacion = "AUDFACINT";

	/** Estado incluido de un PuntoEmision **/
	public static String puntoEmisionEstadoIncluido = "INC";

	/** Codigo de estado VIGENTE no reportado **/
	public static String autorizacionVigenteNoReportada = "VGN";

	/** Codigo de estado VIGENTE **/
	public static String autorizacionVigente = "VIG";

	/** Codigo de estado registrada **/
	public static String autorizacionRegistrada = "REG";

	/** Codigo de documento de JDE **/
	public static String tipoDocumentoJde = "003";

	/** Codigo de documento fiscal **/
	public static String tipoDocumentoFiscal = "001";

	/** CODIGO DE REGISTRO DE TIPO DE DOCUMENTO ELECTRONICO **/
	public static final String CODIGOJDE = "JDE";

	// CODIGOS DE REGISTROS DE TIPO DE IDENTIFICACION

	public static final String CEDULA = "CI";

	public static final String RUC = "RUC";

	/** CODIGO DE REGISTROS DE TIPOS DE CUENTAS **/
	public static final String CUENTAS_POR_COBRAR = "CPC";

	public static final String CUENTAS_POR_PAGAR = "CPP";

	// Sistemas en los que se puede encontrar el numero de documento legal
	/** Numero de documento legal por omision si no se encuentra ningun respaldo **/
	public static final String ICA_OMISION_SIC = "SIC";

	public static final String ICA_OMISION_CYCA = "CYCA";

	public static final String ICA_OMISION_IMPORTACIONES = "IMP";

	public static final String ICA_OMISION_SEP = "SEP";

	public static final String ICA_OMISION_ARRI = "ARRI";

	public static final String ICA_OMISION_SISTAR = "STAR";

	public static final String ICA_RESPALDO_CPP = "NAC";

	public static final String ICA_RESPALDO_CPC = "VARD";

	public static final String ICA_RESPALDO_ERROR = "CR";

	public static final String DOCUMENTO_ORIGEN_NORMAL = "NOR";

	public static final String DOCUMENTO_ORIGEN_MIGRACION = "MIG";

	public static final String CODIGO_SIS_CYCA = "CYCA";

	public static final String CODIGO_SIS_SISTAR = "SISTAR";

	//EXPRESIONES REGULARES
	/** Expresion regular para el numero de documento legal  **/
	public static final String EXP_REG_NUM_DOC = "\\d{3}-\\d{3}-\\d{"+FacturacionMessages.getString("ec.com.smx.facturacion.longitud")+"}";
	
	public static final String EXP_REG_ANT_NUM_DOC = "\\d{3}-\\d{3}-\\d{7}";

	//IMPRESION
	public static final String IMPRESION_ANULADOS = FacturacionMessages.getString ("ec.com.smx.facturacion.impresionAnulados");
	
	//TIPO DOCUMENTO
	//CODIGOS DE LOS TIPOS DE DOCUMENTOS
	public static final String CODIGO_TIPODOC_FACTURA = FacturacionMessages.getString("codigo.tipo.documentosmx.factura");
	public static final String CODIGO_TIPODOC_NOTA = FacturacionMessages.getString("codigo.tipo.documentosmx.notaCredito");
	public static final String CODIGO_TIPODOC_PREFACTURA = FacturacionMessages.getString("codigo.tipo.documentosmx.prefactura");
	public static final String CODIGO_TIPODOC_LIQUIDACION_COMPRA = FacturacionMessages.getString("codigo.tipo.documentosmx.liquidacionCompra");
	public static final String CODIGO_TIPODOC_COMPROBANTE_RETENCION = FacturacionMessages.getString("codigo.tipo.documentosmx.comprobanteRetencion");
	
	//CODIGOS ESTADOS DE DOCUMENTO
	public static final Long CODIGO_ANULADO = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.anulado"));
	public static final Long CODIGO_IMPRESO_ANULADO = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.impresoanulado"));
	
	//TIPOS DE CONTACTOS
	public static final String CODIGO_TIPO_CONTACTO_SERVICIOS = FacturacionMessages.getString("ec.com.smx.facturacion.tipocontacto.servicios");
	
	//CODIGO ESTADO CREADO
	public static final Long CODIGO_CREADO = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.creado"));
	public static final Long CODIGO_AUTORIZADO_SRI = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.autorizado"));
	public static final Long CODIGO_RECHAZADO_SRI = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.rechazado"));
	public static final Long CODIGO_FIRMADO = Long.valueOf(FacturacionMessages.getString("codigo.estado.documento.firmado"));
	
	public static final String PERFIL_CATALOGO_VALOR_ACTIVO = ComprobantesSRIMessages.getString("valor.caracteristica.catalogo.valor.activo");
	public static final String PERFIL_CATALOGO_VALOR_INACTIVO = ComprobantesSRIMessages.getString("valor.caracteristica.catalogo.valor.inactivo");
	public static final Integer PERFIL_CATALOGO_TIPO_PADRE = ComprobantesSRIMessages.getIntegerProperties("valor.caracteristica.catalogo.tipo.activo");
	public static final String CODIGO_PORTAL_FACTURACION = ComprobantesSRIMessages.getString("codigo.portal.factura.electronica.user.id"); 
	public static final String USUARIO_HABILITADO = FacturacionMessages.getString ("ec.com.smx.facturacion.usuario.habilitado");
	public static final String USUARIO_DESHABILITADO = FacturacionMessages.getString ("ec.com.smx.facturacion.usuario.deshabilitado");
	public static final String USUARIO_CONFIRMADO = FacturacionMessages.getString ("ec.com.smx.facturacion.usuario.confirmado");
	
	public static final String VALOR_TOLERANCIA = ComprobantesSRIMessages.getString("ec.com.kruger.comprobantes.electronicos.toleracia.calculo.iva");
}
