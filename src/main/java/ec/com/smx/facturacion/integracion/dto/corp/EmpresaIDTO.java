/*
 * Holds a company's tax number, legal name, notes and activity together with its collection of
 * locations. The setters store values unchanged, with no length cut or format check.
 */
package ec.com.smx.facturacion.integracion.dto.corp;

import java.io.Serializable;
import java.util.Collection;

public class EmpresaIDTO implements Serializable {

	private String numeroRUC;
	private String razonSocial;
	private String observacionesEmpresa;
	private String actividadEmpresa;
	
	/**
	 * Package-private; the setter stores the caller's collection itself, so later changes by the
	 * caller show through here, and null is accepted.
	 */
	Collection<LocalizacionIDTO> detalle;

	public String getNumeroRUC() {
		return numeroRUC;
	}

	public void setNumeroRUC(String numeroRUC) {
		this.numeroRUC = numeroRUC;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}



	public String getObservacionesEmpresa() {
		return observacionesEmpresa;
	}

	public void setObservacionesEmpresa(String observacionesEmpresa) {
		this.observacionesEmpresa = observacionesEmpresa;
	}

	public String getActividadEmpresa() {
		return actividadEmpresa;
	}

	public void setActividadEmpresa(String actividadEmpresa) {
		this.actividadEmpresa = actividadEmpresa;
	}

	public Collection<LocalizacionIDTO> getDetalle() {
		return detalle;
	}

	public void setDetalle(Collection<LocalizacionIDTO> detalle) {
		this.detalle = detalle;
	}

	
	

}
