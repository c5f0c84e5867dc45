/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the SRI's public "infoAdicional" element
 * (free name/value fields of a voucher). Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Informacion adicional del comprobante: lista de campos con nombre y valor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "infoAdicional", propOrder = { "campoAdicional" })
public class InfoAdicional {

	protected List<InfoAdicional.CampoAdicional> campoAdicional;

	public List<InfoAdicional.CampoAdicional> getCampoAdicional() {
		if (campoAdicional == null) {
			campoAdicional = new ArrayList<InfoAdicional.CampoAdicional>();
		}
		return campoAdicional;
	}

	public void setCampoAdicional(List<InfoAdicional.CampoAdicional> campoAdicional) {
		this.campoAdicional = campoAdicional;
	}

	/**
	 * Campo adicional: &lt;campoAdicional nombre="..."&gt;valor&lt;/campoAdicional&gt;.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class CampoAdicional {

		@XmlValue
		protected String value;
		@XmlAttribute(name = "nombre")
		protected String nombre;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getNombre() {
			return nombre;
		}

		public void setNombre(String nombre) {
			this.nombre = nombre;
		}
	}
}
