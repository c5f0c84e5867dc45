/* Stand-in for the maker's SRI client library (cliente-sri): the two answers of one submission to the SRI, reception
 * and authorisation. Only the members the project calls. */
package ec.com.kruger.cliente.sri.consumo.ws;

import ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec.RespuestaComprobante;
import ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec.RespuestaSolicitud;

/**
 * Respuestas de los servicios web del SRI para un comprobante: recepcion y autorizacion (ambas nunca null).
 */
public class RespuestaWsSRI {

	private final RespuestaSolicitud respuestaSolicitud;
	private final RespuestaComprobante respuestaComprobante;

	public RespuestaWsSRI(RespuestaSolicitud respuestaSolicitud, RespuestaComprobante respuestaComprobante) {
		this.respuestaSolicitud = respuestaSolicitud;
		this.respuestaComprobante = respuestaComprobante;
	}

	public RespuestaSolicitud getRespuestaSolicitud() {
		return respuestaSolicitud;
	}

	public RespuestaComprobante getRespuestaComprobante() {
		return respuestaComprobante;
	}
}
