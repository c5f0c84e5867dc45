/*
 * Groups corporate data for transfer: a data origin, an audit user, an item count held as text,
 * personal data, a company with its locations, and a process-control object. The setters only
 * store references, so the nested objects stay shared with whoever built them.
 */
package ec.com.smx.facturacion.integracion.dto.corp;

import ec.com.smx.facturacion.integracion.dto.ProcesoDTO;

import java.io.Serializable;

public class DatosCorporativosIDTO implements Serializable {

	private String origenDato;
	private String usuarioAuditoria;
	/**
	 * The count is kept as text, with no parsing and no check against the nested data.
	 */
	private String totalItems;
	
	/**
	 * Package-private, so classes in the same package can reach these fields without the
	 * accessors.
	 */
	DatosPersonalesIDTO datosPersonalesIDTO;
	EmpresaIDTO empresaIDTO;
	private ProcesoDTO controlProceso;

	public String getOrigenDato() {
		return origenDato;
	}

	public void setOrigenDato(String origenDato) {
		this.origenDato = origenDato;
	}

	public String getUsuarioAuditoria() {
		return usuarioAuditoria;
	}

	public void setUsuarioAuditoria(String usuarioAuditoria) {
		this.usuarioAuditoria = usuarioAuditoria;
	}

	public String getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(String totalItems) {
		this.totalItems = totalItems;
	}

	public DatosPersonalesIDTO getDatosPersonalesIDTO() {
		return datosPersonalesIDTO;
	}

	public void setDatosPersonalesIDTO(DatosPersonalesIDTO datosPersonalesIDTO) {
		this.datosPersonalesIDTO = datosPersonalesIDTO;
	}

	public EmpresaIDTO getEmpresaIDTO() {
		return empresaIDTO;
	}

	public void setEmpresaIDTO(EmpresaIDTO empresaIDTO) {
		this.empresaIDTO = empresaIDTO;
	}

	public ProcesoDTO getControlProceso() {
		return controlProceso;
	}

	public void setControlProceso(ProcesoDTO controlProceso) {
		this.controlProceso = controlProceso;
	}
	
	
	

}
