/* Stand-in for the maker's corporate-data library (corpv2): registration of persons. */
package ec.com.smx.corpv2.gestor;

import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.vo.PersonaVO;

/**
 * Registro de personas con sus datos de contacto.
 */
public interface IPersonasGestor {

	/**
	 * Crea la persona (o actualiza la existente con el mismo documento) y guarda su dato de
	 * contacto personal y sus contactos relacionados segun las opciones del VO.
	 * @param personaVO persona a registrar
	 * @throws CorporativoException si los datos no son validos (detalle en los mensajes del VO)
	 */
	void registrarPersona(PersonaVO personaVO) throws CorporativoException;
}
