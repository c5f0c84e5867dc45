/* Stand-in for the maker's merchandise library (SIC): commercial brand (entity). */
package ec.com.smx.sic.cliente.mdl.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Marca comercial de articulos.
 */
@Entity
@Table(name = "SIC_MARCAARTICULO")
public class MarcaArticuloDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGOMARCA")
	private Long codigoMarca;

	@Column(name = "NOMBRE")
	private String nombre;

	public Long getCodigoMarca() {
		return codigoMarca;
	}

	public void setCodigoMarca(Long codigoMarca) {
		this.codigoMarca = codigoMarca;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
