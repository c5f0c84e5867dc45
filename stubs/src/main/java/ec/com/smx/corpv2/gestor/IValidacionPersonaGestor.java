/* Stand-in for the maker's corporate-data library (corpv2): validation of personal data. */
package ec.com.smx.corpv2.gestor;

import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.vo.PersonaVO;

/**
 * Validacion de los datos personales.
 */
public interface IValidacionPersonaGestor {

	/**
	 * Valida el documento (tipo, numero y digito verificador) y, si vienen, el genero, la fecha
	 * de nacimiento y el correo de la persona.
	 * @param personaVO persona a validar; los errores quedan en sus mensajes
	 * @throws CorporativoException si hay errores
	 */
	void validarDatosPersonales(PersonaVO personaVO) throws CorporativoException;
}
