/* Stand-in for the maker's SRI client library (cliente-sri): message of an answer of the SRI's reception web
 * service. Only the members the project calls. */
package ec.com.kruger.cliente.sri.recepcion.ws.sri.gob.ec;

/**
 * Mensaje de la recepcion: identificador, texto e informacion adicional.
 */
public class Mensaje {

	private String identificador;
	private String mensaje;
	private String informacionAdicional;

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

	public String getInformacionAdicional() {
		return informacionAdicional;
	}

	public void setInformacionAdicional(String informacionAdicional) {
		this.informacionAdicional = informacionAdicional;
	}
}
