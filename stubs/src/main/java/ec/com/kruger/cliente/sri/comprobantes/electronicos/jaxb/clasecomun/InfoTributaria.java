/* Stand-in for the maker's SRI client library (cliente-sri): JAXB class of the SRI's public "infoTributaria" element,
 * common header of every electronic voucher. Only the members the project calls. */
package ec.com.kruger.cliente.sri.comprobantes.electronicos.jaxb.clasecomun;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Informacion tributaria del emisor de un comprobante electronico.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "infoTributaria", propOrder = { "ambiente", "tipoEmision", "razonSocial", "nombreComercial", "ruc", "claveAcceso", "codDoc", "estab", "ptoEmi", "secuencial", "dirMatriz" })
public class InfoTributaria {

	@XmlElement(required = true)
	protected String ambiente;
	@XmlElement(required = true)
	protected String tipoEmision;
	@XmlElement(required = true)
	protected String razonSocial;
	protected String nombreComercial;
	@XmlElement(required = true)
	protected String ruc;
	@XmlElement(required = true)
	protected String claveAcceso;
	@XmlElement(required = true)
	protected String codDoc;
	@XmlElement(required = true)
	protected String estab;
	@XmlElement(required = true)
	protected String ptoEmi;
	@XmlElement(required = true)
	protected String secuencial;
	@XmlElement(required = true)
	protected String dirMatriz;

	public String getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(String ambiente) {
		this.ambiente = ambiente;
	}

	public String getTipoEmision() {
		return tipoEmision;
	}

	public void setTipoEmision(String tipoEmision) {
		this.tipoEmision = tipoEmision;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getNombreComercial() {
		return nombreComercial;
	}

	public void setNombreComercial(String nombreComercial) {
		this.nombreComercial = nombreComercial;
	}

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getClaveAcceso() {
		return claveAcceso;
	}

	public void setClaveAcceso(String claveAcceso) {
		this.claveAcceso = claveAcceso;
	}

	public String getCodDoc() {
		return codDoc;
	}

	public void setCodDoc(String codDoc) {
		this.codDoc = codDoc;
	}

	public String getEstab() {
		return estab;
	}

	public void setEstab(String estab) {
		this.estab = estab;
	}

	public String getPtoEmi() {
		return ptoEmi;
	}

	public void setPtoEmi(String ptoEmi) {
		this.ptoEmi = ptoEmi;
	}

	public String getSecuencial() {
		return secuencial;
	}

	public void setSecuencial(String secuencial) {
		this.secuencial = secuencial;
	}

	public String getDirMatriz() {
		return dirMatriz;
	}

	public void setDirMatriz(String dirMatriz) {
		this.dirMatriz = dirMatriz;
	}
}
