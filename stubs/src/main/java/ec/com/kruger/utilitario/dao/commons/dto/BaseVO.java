/* Stand-in for the maker's DAO framework (kruger utilitario dao): value object wrapping a DTO and its error messages. */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Objeto de valor que envuelve un DTO (baseDTO) junto con los mensajes de error de su validación o registro.
 *
 * @param <T> tipo del DTO
 */
public class BaseVO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T baseDTO;
	private List<String> mensajesError;

	public BaseVO() {
	}

	public BaseVO(T baseDTO) {
		this.baseDTO = baseDTO;
	}

	public T getBaseDTO() {
		return baseDTO;
	}

	public void setBaseDTO(T baseDTO) {
		this.baseDTO = baseDTO;
	}

	/**
	 * @return mensajes de error (lista modificable, nunca null)
	 */
	public List<String> getMensajesError() {
		if (mensajesError == null) {
			mensajesError = new ArrayList<String>();
		}
		return mensajesError;
	}

	public boolean getHayMensajesErrores() {
		return mensajesError != null && !mensajesError.isEmpty();
	}
}
