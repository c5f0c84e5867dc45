/*
 * Bundles an invoice header, a document object and a process-control object with an item count
 * held as text, so they can be passed together as one serializable object.
 */
package ec.com.smx.facturacion.integracion.dto;

import java.io.Serializable;

public class GestionarFacturaDTO implements Serializable {
	
	/**
	 * The item count is a string; nothing here parses it or checks it against the invoice lines.
	 */
	private String totalItems;
	private ProcesoDTO controlProceso;
	private FacturaIDTO facturaIDTO;
	private DocumentoIDTO documentoIDTO;
	
	
	
	public String getTotalItems() {
		return totalItems;
	}
	public void setTotalItems(String totalItems) {
		this.totalItems = totalItems;
	}
	public ProcesoDTO getControlProceso() {
		return controlProceso;
	}
	public void setControlProceso(ProcesoDTO controlProceso) {
		this.controlProceso = controlProceso;
	}
	public FacturaIDTO getFacturaIDTO() {
		return facturaIDTO;
	}
	public void setFacturaIDTO(FacturaIDTO facturaIDTO) {
		this.facturaIDTO = facturaIDTO;
	}
	public DocumentoIDTO getDocumentoIDTO() {
		return documentoIDTO;
	}
	public void setDocumentoIDTO(DocumentoIDTO documentoIDTO) {
		this.documentoIDTO = documentoIDTO;
	}

	

}
