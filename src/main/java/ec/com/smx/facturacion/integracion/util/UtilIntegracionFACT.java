/*
 * Holds process names, XSL set names, result markers, a default user and a date format, each read
 * from the FacturacionMessages resource once when the class is initialised.
 * crearParametrosConexion builds a new queue connection DTO on each call, combining resource
 * values with the queues the caller gives.
 */
package ec.com.smx.facturacion.integracion.util;

import ec.com.integration.dto.ConexionParametersDTO;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Descripcion:
 * - Clase de utilidades Integracion de Facturacion
 * 
 */
public class UtilIntegracionFACT {
	
	/**
	 * Process names come in IN and OUT pairs per document type. Because they are final statics, a
	 * later change to the resource is not seen by this class.
	 */
	public static final String PRO_REGISTRO_FACTURA = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroFacturaIN");
	
	public static final String PRO_REGISTRO_NOTCRE = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroNotaCreditoIN");
	
	public static final String PRO_REGISTRO_GUIREM = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroGuiaRemisionIN");
	
	public static final String PRO_REG_ANULACIONDOCUMENTO_OUT = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroAnulacionDocumentoOUT");
	
	public static final String PRO_REG_ANULACIONDOCUMENTO_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroAnulacionDocumentoIN");
	
	public static final String PRO_REGFAC_SISTAR = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroFacturaSISTAROUT");
	
	public static final String PRO_REGNOTCRE_SISTAR_OUT = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroNotaCreditoSISTAROUT");
	
	public static final String PRO_REGNOTCRE_SISTAR_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroNotaCreditoSISTARIN");
	
	public static final String PRO_REG_ANULACIONDOCUMENTO_SISTAR_OUT = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroAnulacionDocumentoSISTAROUT");
	
	public static final String PRO_REG_ANULACIONDOCUMENTO_SISTAR_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroAnulacionDocumentoSISTARIN");
	
	public static final String PRO_REG_PERSONA_SISTAR_OUT = FacturacionMessages.
					getString("ec.com.smx.facturacion.integracion.registroPersonaSISTAROUT");

	public static final String PRO_REG_PERSONA_SISTAR_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroPersonaSISTARIN");
	
	public static final String PRO_REG_EMPRESA_LOCALIZACION_SISTAR_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroEmpresaLocalizacionSISTARIN");

	public static final String PRO_REG_EMPRESA_LOCALIZACION_SISTAR_OUT = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.registroEmpresaLocalizacionSISTAROUT");

	/**
	 * XSL set names, paired as entry (E) and exit (S) for invoices and corporate data.
	 */
	public static final String XSL_GESTIONAR_FACTURA_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.gesFacturaE");
	
	public static final String XSL_GESTIONAR_FACTURA_OUT = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.gesFacturaS");
	
	public static final String XSL_GESTIONAR_DATOS_CORPORATIVO_IN = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.gesDatosCorpE");
	
	public static final String XSL_GESTIONAR_DATOS_CORPORATIVO_OUT = FacturacionMessages.
			getString("ec.com.smx.facturacion.integracion.gesDatosCorpS");

	public static final String PROCESADO = 
			FacturacionMessages.getString("ec.com.smx.facturacion.resultadoProceso.procesado");
	
	public static final String NOPROCESADO = 
			FacturacionMessages.getString("ec.com.smx.facturacion.resultadoProceso.noProcesado");
	
	/**
	 * Not final, so any assignment changes the default user for every class that reads it.
	 */
	public static String usuarioDefaultSistema = 
			FacturacionMessages.getString("ec.com.smx.facturacion.commons.usuarioRegistro");
	
	/**
	 * Accepts only year-month-day text such as "2015-07-09"; this single instance is shared by all
	 * callers.
	 */
	public static final DateFormat FORMATEADOR_FECHA = new SimpleDateFormat("yyyy-MM-dd");
	static {
		// With lenient parsing off, a value such as "2015-13-01" throws ParseException instead of
		// rolling over into January of the next year.
		FORMATEADOR_FECHA.setLenient(false);
	}
	
	public static final String CON_MODALIDAD_CCDT = FacturacionMessages.
			getString("ec.com.smx.integracion.modalidadCCDT");
	
	/**
	 * Queue manager, host, channel, port, timeout, message lifetime and CCDT URL come from the
	 * resource; only the two queue names vary per call.
	 */
	public static ConexionParametersDTO crearParametrosConexion(String colaEntrada, String colaSalida){
		ConexionParametersDTO parametroConexionDto = new ConexionParametersDTO();
		parametroConexionDto.setQueueManager(FacturacionMessages.getString(
				"ec.com.smx.sic.integracion.conexion.gestorColas"));
		parametroConexionDto.setHostName(FacturacionMessages.getString(
				"ec.com.smx.sic.integracion.conexion.hostColas"));
		parametroConexionDto.setChannel(FacturacionMessages.getString(
				"ec.com.smx.sic.integracion.conexion.canalColas"));
		parametroConexionDto.setPort(FacturacionMessages.getString(
				"ec.com.smx.sic.integracion.conexion.puertoColas"));
		parametroConexionDto.setInputQueue(colaEntrada);
		parametroConexionDto.setOutputQueue(colaSalida);
		// Integer.valueOf throws NumberFormatException if the timeout or lifetime entry is not a
		// whole number, so a bad resource value fails here.
		parametroConexionDto.setTimeOut(Integer.valueOf(
				FacturacionMessages.getString(
				"ec.com.smx.sic.integracion.conexion.tiempoEspera")));
		parametroConexionDto.setLifeTime(Integer.valueOf(
				FacturacionMessages.getString(
				"ec.com.smx.sic.integracion.conexion.tiempoVidaMensaje")));
		parametroConexionDto.setUrlCCDT(FacturacionMessages.getString(
				"ec.com.smx.integracion.urlCCDT"));
		return parametroConexionDto;
	}
}
