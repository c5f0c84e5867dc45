/* Stand-in for the maker's corporate-data library (corpv2): validation of personal data. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IValidacionPersonaGestor;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.validator.Validator;
import ec.com.smx.framework.common.validator.ValidatorImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Valida el documento de la persona (cedula y RUC con su digito verificador, pasaporte
 * alfanumerico) y, cuando vienen, su genero, fecha de nacimiento y correo.
 */
public class ValidacionPersonaGestorImpl implements IValidacionPersonaGestor {

	private final Validator validador = new ValidatorImpl();

	@Override
	public void validarDatosPersonales(PersonaVO personaVO) throws CorporativoException {
		PersonaDTO persona = personaVO.getBaseDTO();
		List<String> errores = new ArrayList<String>();
		if (persona == null) {
			errores.add("No se ha enviado la persona a validar.");
		} else {
			validarDocumento(persona, errores);
			if (StringUtils.isNotEmpty(persona.getGeneroPersona())
					&& !Arrays.asList(CorporativoConstantes.GENERO_MASCULINO, CorporativoConstantes.GENERO_FEMENINO,
							CorporativoConstantes.GENERO_DESCONOCIDO).contains(persona.getGeneroPersona())) {
				errores.add("El genero " + persona.getGeneroPersona() + " no es valido.");
			}
			if (persona.getFechaNacimiento() != null && persona.getFechaNacimiento().after(new Date())) {
				errores.add("La fecha de nacimiento no puede ser posterior a la fecha actual.");
			}
			if (StringUtils.isNotEmpty(persona.getEmailPersona()) && !validador.validateEmail(persona.getEmailPersona())) {
				errores.add("El correo " + persona.getEmailPersona() + " no es valido.");
			}
		}
		if (!errores.isEmpty()) {
			throw GestorCorporativo.error(personaVO, errores.toArray(new String[errores.size()]));
		}
	}

	private void validarDocumento(PersonaDTO persona, List<String> errores) {
		String tipo = persona.getTipoDocumento();
		String numero = persona.getNumeroDocumento();
		if (StringUtils.isEmpty(tipo) || StringUtils.isEmpty(numero)) {
			errores.add("El tipo y el numero de documento de la persona son requeridos.");
		} else if (CorporativoConstantes.TIPO_DOCUMENTO_CEDULA.equals(tipo)) {
			if (!validador.validateCedula(numero)) {
				errores.add("La cedula " + numero + " no es valida.");
			}
		} else if (CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC.equals(tipo)) {
			if (validador.validateTipoRUC(numero) != TipoEmpresaEnum.NATURAL) {
				errores.add("El RUC " + numero + " no es un RUC de persona natural valido.");
			}
		} else if (CorporativoConstantes.TIPO_DOCUMENTO_PASAPORTE.equals(tipo)) {
			if (!numero.matches("[A-Za-z0-9]{3,20}")) {
				errores.add("El pasaporte " + numero + " no es valido.");
			}
		} else {
			errores.add("El tipo de documento " + tipo + " no es valido.");
		}
		if (StringUtils.isNotEmpty(persona.getNumeroRuc())
				&& validador.validateTipoRUC(persona.getNumeroRuc()) != TipoEmpresaEnum.NATURAL) {
			errores.add("El RUC " + persona.getNumeroRuc() + " no es un RUC de persona natural valido.");
		}
	}
}
