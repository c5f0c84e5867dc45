/* Stand-in for the maker's SRI client library (cliente-sri): message of an answer of the SRI's authorisation web
 * service. Only the members the project calls. */
package ec.com.kruger.cliente.sri.autorizacion.ws.sri.gob.ec;

/**
 * Mensaje (identificador y texto) de una autorizacion.
 */
public class Mensaje {

	private String identificador;
	private String mensaje;

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
}
