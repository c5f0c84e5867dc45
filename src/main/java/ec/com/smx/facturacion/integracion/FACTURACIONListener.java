/*
 * Runs a blocking listener that connects to a queue manager, waits for XML messages on a
 * configured queue and hands each one to an invoicing service method chosen by the text of its
 * ControlProceso/Proceso element. The connection lives in static fields and is created lazily by
 * iniciarConexionSIC. startSIC connects and then enters the receive loop in controlMessage, which
 * never returns normally. Connection and message failures go to controlarExcepcion, which uses the
 * shared intentosConexion counter to decide whether to sleep and restart through startSIC or to
 * throw. Separate methods stop the listeners and send one reply over a short-lived connection.
 */
package ec.com.smx.facturacion.integracion;

import ec.com.integration.dto.ConexionParametersDTO;
import ec.com.integration.exception.IntegrationException;
import ec.com.integration.service.IntegrationServiceI;
import ec.com.integration.service.IntegrationServiceImpl;
import ec.com.integration.util.IntegrationUtil;
import ec.com.integration.util.MessageTransformer;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.integracion.servicio.IntegracionS;
import ec.com.smx.facturacion.integracion.util.UtilIntegracionFACT;

import java.util.HashMap;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * <p>
 * Clase para listener contra Sistar.
 * </p>
 * 
 *
 */
public class FACTURACIONListener {
	
	/**
	 * Integration servicio SIC
	 */
	public static IntegrationServiceI integrationServiceSIC = null;

	/**
	 * Integration servicio Cobros y Cartera
	 */
	public static IntegrationServiceI integrationServiceCYCA = null;
	
	/**
	 * Variable para la clase LOG
	 */
	private static final Logger LOG = LogFacturacion.getLog();
	
	/**
	 * Variable para el string del SIC
	 */
	private static final String BANDERA_SISTEMA_SIC = "SIC";
	/**
	 * contador de intentos de conexion
	 */
	public static int intentosConexion=0;
	
	/**
	 * Inicializar conexion de listener hacia SIC.
	 * 
	 * 
	 * @return IntegrationService integrationServiceSIC
	 * @throws FacturacionException
	 */
	public static IntegrationServiceI iniciarConexionSIC()
			throws FacturacionException {
		ConexionParametersDTO conexionParametersDTO = null;
		// Lazy creation: when a service is already held it is returned as is, with no reconnect
		// and no check that it still works.
		if (integrationServiceSIC == null) {
			LOG.info("------------------------------------------------------------------------");
			LOG.info(":.Inicializando el listener del SIC.");
			LOG.info("------------------------------------------------------------------------");
			conexionParametersDTO = UtilIntegracionFACT
					.crearParametrosConexion("", "");
			// The listener queue name comes from the resource key, so changing the queue needs no
			// code change.
			conexionParametersDTO.setListenerQueue(FacturacionMessages
					.getString("ec.com.smx.facturacion.listener.SIC"));
			integrationServiceSIC = new IntegrationServiceImpl();

			// The CCDT connect is used only when the module's mode constant equals the library's
			// active flag and the parameters carry a CCDT URL; otherwise the plain connect is
			// used.
			try {
				
			// CCDT
			if (UtilIntegracionFACT.CON_MODALIDAD_CCDT.equals(IntegrationUtil.CCDT_ACTIVA)
					&& conexionParametersDTO.getUrlCCDT() != null){
				integrationServiceSIC.connectQM_CCDT(conexionParametersDTO);
			}else{				
				integrationServiceSIC.connectQM(conexionParametersDTO);
			}	
			integrationServiceSIC.startListener();	
			// The shared failure counter is reset only after both the connect and startListener
			// have succeeded.
			intentosConexion = 0;
			}
			catch (IntegrationException e) {
				// Dropping the reference lets a later call try a fresh connection; if
				// controlarExcepcion returns instead of throwing, this method returns null.
				integrationServiceSIC = null;
				intentosConexion++;
				controlarExcepcion(e,"",intentosConexion);
			} finally {
				conexionParametersDTO = null;
			}

		}
		return integrationServiceSIC;
	}
	/**
	 * Inicializar conexion de listener; usa la misma conexion del SIC.
	 * 
	 * @return IntegrationService integrationServiceSIC
	 * @throws FacturacionException
	 */
	public static IntegrationServiceI iniciarConexionCYCA()
			throws FacturacionException {
		// Delegates to iniciarConexionSIC and stores the result back in integrationServiceSIC;
		// integrationServiceCYCA is not assigned here.
		return integrationServiceSIC = iniciarConexionSIC();
	}

	/**
	 * Connects when no service is held and then blocks in controlMessage; when a service is
	 * already held it only logs, so a second call opens no second receive loop. controlarExcepcion
	 * nulls the reference before calling this method, which is what lets a restart pass the null
	 * check.
	 */
	public static void startSIC() throws FacturacionException {
		
		
		if (integrationServiceSIC == null) {
			integrationServiceSIC = iniciarConexionSIC();
			
			try {
				controlMessage(
						BANDERA_SISTEMA_SIC,
						FacturacionMessages
								.getString("ec.com.smx.sic.integracion.conexion.gestorColas"),
						integrationServiceSIC);

			} catch (Exception e) {
				// Anything escaping the loop, including a FacturacionException already raised by
				// controlarExcepcion, is counted and passed to controlarExcepcion again with the
				// SIC flag.
				intentosConexion++;
				controlarExcepcion(e, BANDERA_SISTEMA_SIC, intentosConexion);
			}
		} else {
			LOG.info(":.El listener del SIC ya fue iniciado anteriormente");
		}
	}

	/**
	 * Escucha los mensajes de la cola y los despacha segun el tipo de proceso.
	 * 
	 * 
	 * @param banderaSistema
	 * @param idGestorColas
	 * @param integrationServicio
	 * @throws FacturacionException
	 */
	private static void controlMessage(String banderaSistema,
			String idGestorColas, IntegrationServiceI integrationServicio)
			throws FacturacionException {
		// escuchar is never set to false, so the loop ends only when controlarExcepcion throws out
		// of the catch below.
		boolean escuchar = true;
		/**
		 * Interfaz del servicio de Facturacion
		 */
		IntegracionS integracionFacturacionServicio = null;
		HashMap<String, Object> mensaje = null;
		String contenido = null;
		Element element = null;
		NodeList children = null;
		String proceso = "";
		try {
			// A FacturacionException from the factory is rethrown unchanged; any other failure is
			// wrapped, so the caller sees only FacturacionException before listening starts.
			integracionFacturacionServicio = FacturacionFactory
					.getIntegracionService();
		} catch (FacturacionException e) {
			throw e;
		} catch (Exception e) {
			throw new FacturacionException(e);
		} 
		while (escuchar) {

			try {
				LOG.info(":.Ok.");
				LOG.info("------------------------------------------------------------------------");
				LOG.info(":.Esperando por el mensaje desde el "
						+ banderaSistema + " ...");
				LOG.info("------------------------------------------------------------------------");
				// Blocks until the queue delivers a message; the map carries the message id under
				// msgId and the text body under msgBody, which is parsed into a DOM.
				mensaje = integrationServicio.getListenerMessage();
				byte[] id = (byte[]) mensaje.get("msgId");
				contenido = (String) mensaje.get("msgBody");
				Document resXml = MessageTransformer.toXML(contenido);
				LOG.info(":.Mensaje Obtenido desde el " + banderaSistema
						+ ": " + id);
				LOG.info("------------------------------------------------------------------------");
				element = resXml.getDocumentElement();
				// Every child of every ControlProceso element is scanned, so if several Proceso
				// elements exist the last one wins. An empty Proceso makes getFirstChild return
				// null, and the resulting exception goes to controlarExcepcion.
				children = element.getElementsByTagName("ControlProceso");
				for (int i = 0; i < children.getLength(); i++) {
					for (int j = 0; j < children.item(i).getChildNodes()
							.getLength(); j++) {
						if (children.item(i).getChildNodes().item(j)
								.getNodeName() != null) {
							if (children.item(i).getChildNodes().item(j)
									.getNodeName().equals("Proceso"))
								proceso = children.item(i).getChildNodes()
										.item(j).getFirstChild()
										.getNodeValue();
						}
					}
				}
				LOG.info(":.Tipo de Proceso: " + proceso);
				LOG.info("------------------------------------------------------------------------");
				// The upper-cased process is tested against the prefixes in this order and the
				// first match wins. A process that matches none is only logged. Each handler gets
				// the parsed document and the message id, and all but the remission-guide handler
				// also get the queue manager id.
				if (proceso.toUpperCase().startsWith(
						UtilIntegracionFACT.PRO_REGISTRO_FACTURA)
						|| proceso.toUpperCase().startsWith(
								UtilIntegracionFACT.PRO_REGFAC_SISTAR)) {
					integracionFacturacionServicio
							.transGestionarRecepcionFactura(resXml, id,
									idGestorColas);
				} else if (proceso.toUpperCase().startsWith(
						UtilIntegracionFACT.PRO_REGISTRO_NOTCRE)
						|| proceso.toUpperCase().startsWith(
								UtilIntegracionFACT.PRO_REGNOTCRE_SISTAR_IN)) {
					integracionFacturacionServicio
							.transGestionarRecepcionNotaCredito(resXml, id,
									idGestorColas);
				} else if (proceso.toUpperCase().startsWith(
						UtilIntegracionFACT.PRO_REGISTRO_GUIREM)) {
					integracionFacturacionServicio
							.transGestionarRecepcionGuiaRemision(resXml, id);
				} else if (proceso.toUpperCase().startsWith(
						UtilIntegracionFACT.PRO_REG_PERSONA_SISTAR_IN)) {
					integracionFacturacionServicio
							.transRegistrarPersona(resXml, id, idGestorColas);
				} else if (proceso.toUpperCase().startsWith(
						UtilIntegracionFACT.PRO_REG_EMPRESA_LOCALIZACION_SISTAR_IN)) {
					integracionFacturacionServicio
							.transRegistrarEmpresaLocalizacion(resXml, id, idGestorColas);
				} else if (proceso.toUpperCase().startsWith(
						UtilIntegracionFACT.PRO_REG_ANULACIONDOCUMENTO_IN)
						|| proceso.toUpperCase().startsWith(
								UtilIntegracionFACT.PRO_REG_ANULACIONDOCUMENTO_SISTAR_IN)) {
					integracionFacturacionServicio
							.transGestionarAnulacionDocumento(resXml, id, idGestorColas);
				}
				// Reset after every message that was read and parsed without error, including one
				// whose process matched no branch.
				intentosConexion = 0;
			} catch (Exception e) {
				// Consecutive failures keep adding up across messages until one message is handled
				// cleanly.
				intentosConexion++;
				controlarExcepcion(e, banderaSistema, intentosConexion);
			} finally {
				mensaje = null;
				contenido = null;
				element = null;
				children = null;
				// Resetting proceso stops a message without a Proceso element from being
				// dispatched under the previous message's process.
				proceso = "";
			}

		}
	}

	/**
	 * Detener listener del SIC.
	 * 
	 * 
	 * @throws FacturacionException
	 */
	public static void stopSIC() throws FacturacionException {
		try {
			LOG.info(":.Ok.");
			LOG.info("------------------------------------------------------------------------");
			LOG.info(":...Apagando el listener del SIC...");
			LOG.info("------------------------------------------------------------------------");
			// With a held reference, the listener is stopped but the reference is kept. Without
			// one, a connection to the same listener queue is opened only to issue the stop, and
			// it is then dropped so that a later startSIC connects anew.
			if (integrationServiceSIC != null) {
				integrationServiceSIC.stopListener();
			} else if (iniciarConexionSIC() != null) {
				// listener de otro proceso: se detiene por su cola de escucha
				integrationServiceSIC.stopListener();
				integrationServiceSIC = null;
			}
			LOG.info(":.Ok.");
			LOG.info("------------------------------------------------------------------------");
			LOG.info(":...Listener del SIC Apagado...");
			LOG.info("------------------------------------------------------------------------");
		} catch (Exception ex) {
			// The original exception is only logged; the caller receives a fixed message.
			LOG.error("Error SIF", ex);
			throw new FacturacionException(
					"No se puede detener el listener del SIC.");
		}
	}

	/**
	 * Detener listener de cuentas por cobrar CYCA.
	 * 
	 * 
	 * @throws FacturacionException
	 */
	public static void stopCYCA() throws FacturacionException {
		try {
			LOG.info(":.Ok.");
			LOG.info("------------------------------------------------------------------------");
			LOG.info(":...Apagando el listener del CYCA ...");
			LOG.info("------------------------------------------------------------------------");
			// Only stops when a CYCA service reference is held; otherwise this method just logs.
			if (integrationServiceCYCA != null) {
				integrationServiceCYCA.stopListener();
			}
			LOG.info(":.Ok.");
			LOG.info("------------------------------------------------------------------------");
			LOG.info(":...Listener Apagado...");
			LOG.info("------------------------------------------------------------------------");
		} catch (Exception ex) {
			LOG.error("Error SIF", ex);
			throw new FacturacionException(
					"No se puede detener el listener del CYCA.");
		}
	}
	/*
	 * *************************************************************************
	 * METODOS PARA CONTROLAR LAS EXEPCIONES
	 * ************************************************************
	 * ************** 
	 */
	/**
	 * Controla las excepciones capturadas cuando se conecta con el administrador de colas.
	 * 
	 * @param e
	 * @param banderaSistema
	 * @param intentosConexion
	 * @throws FacturacionException
	 */
	public static void controlarExcepcion(Exception e,String banderaSistema,int intentosConexion) throws FacturacionException{
		String causa="Error";
		
		// A message-less exception is only logged and the method returns, with no reconnect and no
		// throw, so the receive loop continues.
		if (e.getMessage() == null) {
			LOG.error(causa, e);
			return;
		}
		// The reason is chosen by the last characters of the exception message. For every matched
		// ending, the reference for the given flag is nulled first, and any flag other than SIC
		// nulls the CYCA reference. A message with none of the four endings falls through with
		// nothing thrown.
		if (e.getMessage().endsWith("2059")) {			
			
			if (banderaSistema.equals(BANDERA_SISTEMA_SIC)){
				integrationServiceSIC=null;
			}else{
				integrationServiceCYCA=null;
			}
			
			LOG.info(":.El gestor de colas no se encuentra Activo - MQRC_Q_MGR_NOT_AVAILABLE");
			causa = causa.concat(":.El gestor de colas no se encuentra Activo - MQRC_Q_MGR_NOT_AVAILABLE");
			
			LOG.info(":.Se esta volviendo a conectar, intentos:{}",intentosConexion);
			// The retry limit comes from the intentos key. For example, with a limit of 3,
			// failures 1 to 3 sleep for tiempoReconexion milliseconds and call startSIC, while
			// failure 4 skips straight to the throw. Any exception from the sleep or the restart
			// is wrapped and thrown.
			if(intentosConexion<=Integer.parseInt(FacturacionMessages.getString("ec.com.smx.integracion.conexion.intentos"))){
				try {
					LOG.info(":.Se esta volviendo a conectar, intentos:{}",intentosConexion);
					Thread.sleep(Long.parseLong(FacturacionMessages.getString("ec.com.smx.integracion.conexion.tiempoReconexion")));
					startSIC();
				} catch (Exception ex) {					
					throw new FacturacionException(ex);
				} 						
			}
			// When startSIC returns without throwing, or when the limit was exceeded, the cause is
			// still thrown here.
			throw new FacturacionException(causa);
		}
		else if (e.getMessage().endsWith("2162")) {

			if (banderaSistema.equals(BANDERA_SISTEMA_SIC)){
				integrationServiceSIC=null;
			}else{
				integrationServiceCYCA=null;
			}
			
			LOG.info(":.El gestor de colas se ha detenido - MQRC_Q_MGR_STOPPING");
			causa = causa.concat(":.El gestor de colas se ha detenido - MQRC_Q_MGR_STOPPING");
			// No reconnect is tried for this reason; the method always throws.
			throw new FacturacionException(causa);
		}
		else if (e.getMessage().endsWith("2009")) {
			
			if (banderaSistema.equals(BANDERA_SISTEMA_SIC)){
				integrationServiceSIC=null;
			}else{
				integrationServiceCYCA=null;
			}
			
			LOG.info(":.Se perdió la conexión con el Gestor de Colas - MQRC_CONNECTION_BROKEN");
			causa = causa.concat(":.Se perdió la conexión con el Gestor de Colas - MQRC_CONNECTION_BROKEN");			
			
			LOG.info(":.Se esta volviendo a conectar, intentos:{}",intentosConexion);
			// Same retry rule as the branch above, using the same counter and configured delay.
			if(intentosConexion<=Integer.parseInt(FacturacionMessages.getString("ec.com.smx.integracion.conexion.intentos"))){
				try {
					LOG.info(":.Se esta volviendo a conectar, intentos:{}",intentosConexion);
					Thread.sleep(Long.parseLong(FacturacionMessages.getString("ec.com.smx.integracion.conexion.tiempoReconexion")));
					startSIC();
				} catch (Exception ex) {					
					throw new FacturacionException(ex);
				} 						
			}
			throw new FacturacionException(causa);
		}
		
		else if (e.getMessage().endsWith("2019")) {
			
			if (banderaSistema.equals(BANDERA_SISTEMA_SIC)){
				integrationServiceSIC=null;
			}else{
				integrationServiceCYCA=null;
			}
			
			LOG.info(":.La cola del Listener se ha detenido - MQRC_HOBJ_ERROR");
			causa = causa.concat(":.La cola del Listener se ha detenido - MQRC_HOBJ_ERROR");
			// No reconnect is tried here either; the loop is ended by this throw.
			throw new FacturacionException(causa);
		}
		
	}	
	
	/**
	 * <p>
	 * M&eacute;todo que se encarga de enviar la respuesta a SIC
	 * </p>
	 * 
	 * @param object
	 *            Objeto creado
	 * @param idMensaje
	 *            idMensaje
	 * @param tipoProcesoOUT
	 *            tipo de servicio
	 * @param plantillaOUT
	 *            nombre de la plantilla
	 * @param colaSalida
	 *            cola
	 * @return true si la respuesta se envio correctamente
	 * 
	 */
	public static Boolean generarRespuestaSIC(Object object, byte[] idMensaje,
			String tipoProcesoOUT, String plantillaOUT, String colaSalida) {
		// Stays false unless the connect, the send and the stop have all completed.
		Boolean resp = false;
		IntegrationServiceI integrationService = null;
		try {
			LOG.info("Conexión de respuesta iniciada al SIC");
			// A separate connection to the output queue is used for each reply, independent of the
			// static listener references.
			integrationService = FACTURACIONIntegracion.iniciarConexion("",
					colaSalida);
			FACTURACIONIntegracion.enviarMensajeSic(object, tipoProcesoOUT, plantillaOUT,
					idMensaje, integrationService);
			// The reply connection is stopped only after the send, so resp becomes true only when
			// both succeeded.
			integrationService.stop();
			LOG.info("Conexión de respuesta cerrada");
			resp = true;
		} catch (Exception e) {
			LogFacturacion.getLog().error(
					"problemas al generar respuesta SIC " + e);
			// On failure, the possibly null service is handed to detenerConexion. The error is
			// logged and not thrown, so the caller learns of it only from the false result.
			FACTURACIONIntegracion.detenerConexion(integrationService);
		} finally {
			integrationService = null;
		}
		return resp;
	}	
}
