/* Stand-in for the maker's queue client (ec.com.integration, over IBM MQ): connection parameters. */
package ec.com.integration.dto;

import java.io.Serializable;

/**
 * Parametros de conexion al gestor de colas. En el sustituto cada cola es una carpeta bajo
 * {@code <trabajo>/colas}; gestor, host, canal y puerto solo se conservan.
 */
public class ConexionParametersDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String queueManager;
	private String hostName;
	private String channel;
	private String port;
	private String inputQueue;
	private String outputQueue;
	private String listenerQueue;
	private Integer timeOut;
	private Integer lifeTime;
	private String urlCCDT;

	public void setQueueManager(String queueManager) {
		this.queueManager = queueManager;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setInputQueue(String inputQueue) {
		this.inputQueue = inputQueue;
	}

	public String getOutputQueue() {
		return outputQueue;
	}

	public void setOutputQueue(String outputQueue) {
		this.outputQueue = outputQueue;
	}

	public String getListenerQueue() {
		return listenerQueue;
	}

	public void setListenerQueue(String listenerQueue) {
		this.listenerQueue = listenerQueue;
	}

	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}

	public void setLifeTime(Integer lifeTime) {
		this.lifeTime = lifeTime;
	}

	public String getUrlCCDT() {
		return urlCCDT;
	}

	public void setUrlCCDT(String urlCCDT) {
		this.urlCCDT = urlCCDT;
	}
}
