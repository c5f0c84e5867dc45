/*
 * Manages the message-queue link to the SIC system. iniciarConexion opens and starts a connection,
 * enviarMensajeSic turns an object into XML, applies an XSL template and sends the result as a
 * reply, and detenerConexion stops the connection. The static field keeps the last connection
 * opened and is shared by every caller of the class.
 */
package ec.com.smx.facturacion.integracion;

import ec.com.integration.dto.ConexionParametersDTO;
import ec.com.integration.service.IntegrationServiceI;
import ec.com.integration.service.IntegrationServiceImpl;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.MessageTransformer;
import ec.com.integration.util.XMLTransformer;
import ec.com.integration.util.XSLTransformer;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.integracion.dto.DocumentoDetalleIDTO;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.w3c.dom.Document;

/**
 * Incializador de la conexión con el SIC
 */
public class FACTURACIONIntegracion {
	/**
	 * Replaced on every iniciarConexion call, even when that call then fails, so after a failure
	 * it holds an instance that was never started.
	 */
	public static IntegrationServiceI integrationServiceSIC = null;
	/**
	 * Metodo que inicia la conexión con el SIC
	 * 
	 * @param colaEntrada
	 * @param colaSalida
	 */
	public static IntegrationServiceI iniciarConexion(String colaEntrada, String colaSalida) throws Exception {
		ConexionParametersDTO conexionParametersDTO = UtilIntegracionFACT.crearParametrosConexion(colaEntrada,colaSalida);
		integrationServiceSIC = new IntegrationServiceImpl();
		try {
			// The CCDT connection is used only when the class constant selects CCDT mode and the
			// parameters carry a CCDT URL. Otherwise the queue manager is connected directly.
			if(UtilIntegracionFACT.CON_MODALIDAD_CCDT.equals(IntegrationUtil.CCDT_ACTIVA) && conexionParametersDTO.getUrlCCDT() != null) {
				integrationServiceSIC.connectQM_CCDT(conexionParametersDTO);
			}else {
				integrationServiceSIC.connectQM(conexionParametersDTO);
			}
			
			integrationServiceSIC.start();
		} catch (Exception e) {
			LogFacturacion.getLog().error("Problemas al iniciar la conexi\u00f3n "+ e);
			throw e;
		}finally{
			conexionParametersDTO = null;
		}
		return integrationServiceSIC;
	}

	/**
	 * Cierra la conexion de respuesta abierta hacia la cola de salida
	 * @param integrationService conexion abierta, o null
	 */
	public static void detenerConexion(IntegrationServiceI integrationService) {
		// A null connection is ignored, and errors while stopping are logged and swallowed, so
		// closing never throws.
		if (integrationService != null) {
			try {
				integrationService.stop();
			} catch (Exception e) {
				LogFacturacion.getLog().error("problemas al cerrar conexion de respuesta SIC " + e);
			}
		}
	}

	/**
	 * Metodo que enviar por conexion a sic el mensaje VO recibido
	 * @param object
	 * @param tipoProcesoOUT
	 * @param plantillaOUT
	 * @param idMensaje
	 */
	public static void enviarMensajeSic(Object object, String tipoProcesoOUT,String plantillaOUT,byte[] idMensaje, IntegrationServiceI integrationService) throws Exception{
		try {
			HashMap<String, Object> objetoHM = new HashMap<>();
			DocumentoDetalleIDTO documentoDetalleIDTO = new DocumentoDetalleIDTO();
			// The payload goes under the key GestionarFactura, next to an empty detail object
			// under item, and both are given to the XML conversion.
			objetoHM.put("GestionarFactura", object);
			objetoHM.put("item",documentoDetalleIDTO);
			Document doc = XMLTransformer.ObjectToXML(objetoHM, object);
			Document output = XSLTransformer.transformDocument(doc,plantillaOUT,IntegrationUtil.ORIGEN_PLANTILLA_FILE_SYSTEM);

			// The cast expects MessageTransformer to return a ByteArrayOutputStream. Its bytes are
			// decoded with the UTF-8 output format and sent as a reply carrying idMensaje over the
			// started connection passed in.
			ByteArrayOutputStream oStream = (ByteArrayOutputStream) MessageTransformer.toOutputStream(output);
			 integrationService.sendMessage(IntegrationUtil.TIPO_MSG_REPLY,oStream.toString(IntegrationUtil.FORMATO_MSG_SALIDA_UTF_8),idMensaje);
			doc = null;
			output = null;objetoHM = null;
		} catch (Exception e) {
			LogFacturacion.getLog().error("Conexi\u00f3n no iniciada del sic");
			throw e;
		}

	}
}
