/* Stand-in for the maker's corporate-data library (corpv2): registration of persons. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IPersonasGestor;
import ec.com.smx.corpv2.gestor.IValidacionPersonaGestor;
import ec.com.smx.corpv2.vo.PersonaVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Registra personas: una persona sin codigo se busca por su documento y se actualiza si ya
 * existe; si no, se crea. Luego se guardan sus contactos segun las opciones del VO.
 */
public class PersonasGestorImpl extends GestorCorporativo implements IPersonasGestor {

	private IValidacionPersonaGestor validacionPersonaGestor;
	private DatosContactoPersonalGestorImpl datosContactoPersonalGestor;

	@Override
	public void registrarPersona(PersonaVO personaVO) throws CorporativoException {
		PersonaDTO persona = personaVO.getBaseDTO();
		if (persona == null) {
			throw error(personaVO, "No se ha enviado la persona a registrar.");
		}
		List<String> errores = new ArrayList<String>();
		if (StringUtils.isEmpty(persona.getTipoDocumento())) {
			errores.add("El tipo de documento de la persona es requerido.");
		}
		if (StringUtils.isEmpty(persona.getNumeroDocumento())) {
			errores.add("El numero de documento de la persona es requerido.");
		}
		if (persona.getId().getCodigoPersona() == null && StringUtils.isEmpty(persona.getNombreCompleto())
				&& (StringUtils.isEmpty(persona.getPrimerNombre()) || StringUtils.isEmpty(persona.getPrimerApellido()))) {
			errores.add("El primer nombre y el primer apellido de la persona son requeridos.");
		}
		if (!errores.isEmpty()) {
			throw error(personaVO, errores.toArray(new String[errores.size()]));
		}
		if (Boolean.TRUE.equals(personaVO.getValidarDatosCiudadano())) {
			validacionPersonaGestor.validarDatosPersonales(personaVO);
		}
		if (StringUtils.isEmpty(persona.getNombreCompleto())) {
			persona.setNombreCompleto(nombreCompleto(persona));
		}
		try {
			guardar(persona);
			DatoContactoPersonaLocalizacionDTO datoPersonal = personaVO.getDatoContactoPersonaLocalizacionDTO() != null
					? personaVO.getDatoContactoPersonaLocalizacionDTO() : persona.getDatoContactoPersonaLocalizacionDTO();
			if (personaVO.getPersistirDatoContactoPersonal() && datoPersonal != null) {
				personaVO.setDatoContactoPersonaLocalizacionDTO(datoPersonal);
				datosContactoPersonalGestor.registrarDatoContactoPersonal(personaVO);
			}
			Collection<DatoContactoPersonaLocalizacionDTO> relacionados = personaVO.getListaContactosRelacionados();
			if (personaVO.getPersistirContactosRelacionados() && CollectionUtils.isNotEmpty(relacionados)) {
				datosContactoPersonalGestor.registrarContactosRelacionados(persona.getId().getCodigoPersona(), null, null,
						relacionados, persona.getUserId());
			}
		} catch (RuntimeException e) {
			throw error(personaVO, "No se pudo registrar la persona con documento " + persona.getNumeroDocumento(), e);
		}
	}

	/**
	 * Crea la persona o actualiza la registrada (la que trae codigo o la del mismo documento).
	 */
	private void guardar(PersonaDTO persona) {
		if (persona.getId().getCodigoPersona() != null) {
			getDataGestor().update(persona);
			return;
		}
		PersonaDTO plantilla = new PersonaDTO();
		plantilla.setTipoDocumento(persona.getTipoDocumento());
		plantilla.setNumeroDocumento(persona.getNumeroDocumento());
		PersonaDTO existente = (PersonaDTO) getDataGestor().findUnique(plantilla);
		if (existente != null) {
			persona.getId().setCodigoPersona(existente.getId().getCodigoPersona());
			getDataGestor().dynamicUpdate(persona);
		} else {
			getDataGestor().create(persona);
		}
	}

	/**
	 * Apellidos y nombres: PRIMERAPELLIDO SEGUNDOAPELLIDO PRIMERNOMBRE SEGUNDONOMBRE.
	 */
	static String nombreCompleto(PersonaDTO persona) {
		List<String> partes = new ArrayList<String>();
		for (String parte : new String[] { persona.getPrimerApellido(), persona.getSegundoApellido(),
				persona.getPrimerNombre(), persona.getSegundoNombre() }) {
			if (StringUtils.isNotBlank(parte)) {
				partes.add(parte.trim());
			}
		}
		return StringUtils.join(partes, " ").toUpperCase();
	}

	public void setValidacionPersonaGestor(IValidacionPersonaGestor validacionPersonaGestor) {
		this.validacionPersonaGestor = validacionPersonaGestor;
	}

	public void setDatosContactoPersonalGestor(DatosContactoPersonalGestorImpl datosContactoPersonalGestor) {
		this.datosContactoPersonalGestor = datosContactoPersonalGestor;
	}
}
