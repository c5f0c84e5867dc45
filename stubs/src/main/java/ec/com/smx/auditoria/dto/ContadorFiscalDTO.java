/* Stand-in for the maker's fiscal-audit library (auditoria): fiscal counter that numbers the documents of an emission point (entity). */
package ec.com.smx.auditoria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.auditoria.dto.id.ContadorFiscalID;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Contador fiscal: ultimo secuencial usado por un punto de emision para un tipo de documento.
 */
@Entity
@Table(name = "AUD_CONTADORFISCAL")
public class ContadorFiscalDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ContadorFiscalID id = new ContadorFiscalID();

	/** Ultimo secuencial entregado (el siguiente es contador + 1). */
	@Column(name = "CONTADOR")
	private Long contador;

	/** 1 si el contador puede entregar secuenciales. */
	@Column(name = "PERMITEEMISION")
	private String permiteEmision;

	public ContadorFiscalID getId() {
		return id;
	}

	public void setId(ContadorFiscalID id) {
		this.id = id;
	}

	public Long getContador() {
		return contador;
	}

	public void setContador(Long contador) {
		this.contador = contador;
	}

	public void setPermiteEmision(String permiteEmision) {
		this.permiteEmision = permiteEmision;
	}
}
