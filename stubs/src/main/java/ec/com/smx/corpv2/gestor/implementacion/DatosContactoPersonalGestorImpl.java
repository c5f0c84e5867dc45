/* Stand-in for the maker's corporate-data library (corpv2): contact types and contact records. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IDatosContactoPersonalGestor;
import ec.com.smx.corpv2.vo.PersonaVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Tipos de contacto y datos de contacto de personas y localizaciones. Un dato de contacto sin
 * compania toma la compania corporativa.
 */
public class DatosContactoPersonalGestorImpl extends GestorCorporativo implements IDatosContactoPersonalGestor {

	@Override
	public Collection<TipoContactoDTO> findContactTypes(Integer codigoCompania, Integer[] clasificaciones) {
		TipoContactoDTO plantilla = new TipoContactoDTO();
		plantilla.getId().setCodigoCompania(codigoCompania);
		plantilla.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
		List<Integer> buscadas = clasificaciones == null ? null : Arrays.asList(clasificaciones);
		List<TipoContactoDTO> tipos = new ArrayList<TipoContactoDTO>();
		for (TipoContactoDTO tipo : getDataGestor().findObjects(plantilla)) {
			if (buscadas == null || buscadas.contains(tipo.getCodigoClasificacion())) {
				tipos.add(tipo);
			}
		}
		return tipos;
	}

	@Override
	public void registrarDatoContactoPersonal(PersonaVO personaVO) throws CorporativoException {
		PersonaDTO persona = personaVO.getBaseDTO();
		DatoContactoPersonaLocalizacionDTO dato = personaVO.getDatoContactoPersonaLocalizacionDTO() != null
				? personaVO.getDatoContactoPersonaLocalizacionDTO() : persona != null
						? persona.getDatoContactoPersonaLocalizacionDTO() : null;
		if (dato == null) {
			return;
		}
		if (persona == null || persona.getId().getCodigoPersona() == null) {
			throw error(personaVO, "La persona debe estar registrada para guardar su dato de contacto.");
		}
		DatoContactoPersonaLocalizacionDTO registro = new DatoContactoPersonaLocalizacionDTO();
		copiarDatos(dato, registro);
		registro.getId().setCodigoCompania(compania(dato));
		registro.setCodigoPersona(persona.getId().getCodigoPersona());
		registro.setCodigoTipoContacto(dato.getCodigoTipoContacto() != null ? dato.getCodigoTipoContacto()
				: CorporativoConstantes.CODIGO_TIPO_CONTACTO_PRINCIPAL);
		registro.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
		registro.setUserId(dato.getUserId() != null ? dato.getUserId() : persona.getUserId());
		try {
			DatoContactoPersonaLocalizacionDTO plantilla = new DatoContactoPersonaLocalizacionDTO();
			plantilla.getId().setCodigoCompania(registro.getId().getCodigoCompania());
			plantilla.setCodigoPersona(registro.getCodigoPersona());
			plantilla.setCodigoTipoContacto(registro.getCodigoTipoContacto());
			plantilla.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			DatoContactoPersonaLocalizacionDTO existente = (DatoContactoPersonaLocalizacionDTO) getDataGestor()
					.findUnique(plantilla);
			if (existente != null) {
				registro.getId().setSecuencialContacto(existente.getId().getSecuencialContacto());
				registro.setUsuarioRegistro(existente.getUsuarioRegistro());
				registro.setFechaRegistro(existente.getFechaRegistro());
				getDataGestor().update(registro);
			} else {
				getDataGestor().create(registro);
			}
		} catch (RuntimeException e) {
			throw error(personaVO, "No se pudo guardar el dato de contacto de la persona "
					+ persona.getNumeroDocumento(), e);
		}
	}

	/**
	 * Crea o actualiza cada dato de contacto de la persona o de la localizacion y deja su relacion
	 * (contacto relacionado) con el estado del dato.
	 * @param codigoPersona persona duena (o null)
	 * @param codigoLocalizacion localizacion duena (o null)
	 * @param codigoCompania compania de los datos que no la traen (null: la compania corporativa)
	 * @param datos datos de contacto
	 * @param userId usuario que registra
	 */
	public void registrarContactosRelacionados(Long codigoPersona, Long codigoLocalizacion, Integer codigoCompania,
			Collection<DatoContactoPersonaLocalizacionDTO> datos, String userId) {
		for (DatoContactoPersonaLocalizacionDTO dato : datos) {
			if (dato.getId().getCodigoCompania() == null) {
				dato.getId().setCodigoCompania(codigoCompania != null ? codigoCompania : compania(dato));
			}
			if (codigoPersona != null) {
				dato.setCodigoPersona(codigoPersona);
			}
			if (codigoLocalizacion != null) {
				dato.setCodigoLocalizacion(codigoLocalizacion);
			}
			if (dato.getEstado() == null) {
				dato.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
			}
			if (dato.getCodigoSistema() == null) {
				dato.setCodigoSistema(CorporativoConstantes.CODIGO_SISTEMA_CORPV2);
			}
			if (dato.getUserId() == null) {
				dato.setUserId(userId);
			}
			if (dato.getId().getSecuencialContacto() == null) {
				getDataGestor().create(dato);
			} else {
				getDataGestor().update(dato);
			}
			ContactoPersonaLocalizacionRelacionadoDTO plantilla = new ContactoPersonaLocalizacionRelacionadoDTO();
			plantilla.getId().setCodigoCompania(dato.getId().getCodigoCompania());
			plantilla.setSecuencialContacto(dato.getId().getSecuencialContacto());
			plantilla.setCodigoPersona(codigoPersona);
			plantilla.setCodigoLocalizacion(codigoLocalizacion);
			Collection<ContactoPersonaLocalizacionRelacionadoDTO> relaciones = getDataGestor().findObjects(plantilla);
			if (relaciones.isEmpty()) {
				plantilla.setEstado(dato.getEstado());
				plantilla.setUserId(dato.getUserId());
				getDataGestor().create(plantilla);
			}
			for (ContactoPersonaLocalizacionRelacionadoDTO relacion : relaciones) {
				if (!dato.getEstado().equals(relacion.getEstado())) {
					relacion.setEstado(dato.getEstado());
					relacion.setUserId(dato.getUserId());
					getDataGestor().update(relacion);
				}
			}
		}
	}

	private static Integer compania(DatoContactoPersonaLocalizacionDTO dato) {
		return dato.getId().getCodigoCompania() != null ? dato.getId().getCodigoCompania()
				: CorporativoConstantes.COD_EMPRESA_FAVORITA;
	}

	/**
	 * Copia los datos de direccion, telefonos y correo de un contacto a otro.
	 */
	static void copiarDatos(DatoContactoPersonaLocalizacionDTO origen, DatoContactoPersonaLocalizacionDTO destino) {
		destino.setCodigoSistema(origen.getCodigoSistema() != null ? origen.getCodigoSistema()
				: CorporativoConstantes.CODIGO_SISTEMA_CORPV2);
		destino.setDireccionPrincipal(origen.getDireccionPrincipal());
		destino.setCallePrincipalDireccionPrincipal(origen.getCallePrincipalDireccionPrincipal());
		destino.setNumeroDireccionPrincipal(origen.getNumeroDireccionPrincipal());
		destino.setCalleTransversalDireccionPrincipal(origen.getCalleTransversalDireccionPrincipal());
		destino.setCodigoCiudadDireccionPrincipal(origen.getCodigoCiudadDireccionPrincipal());
		destino.setCodigoParroquiaDireccionPrincipal(origen.getCodigoParroquiaDireccionPrincipal());
		destino.setCodigoProvinciaDireccionPrincipal(origen.getCodigoProvinciaDireccionPrincipal());
		destino.setCodigoCiudadDireccionTrabajo(origen.getCodigoCiudadDireccionTrabajo());
		destino.setCodigoParroquiaDireccionTrabajo(origen.getCodigoParroquiaDireccionTrabajo());
		destino.setDireccionTrabajo(origen.getDireccionTrabajo());
		destino.setEmpresaTrabajo(origen.getEmpresaTrabajo());
		destino.setEmailPrincipal(origen.getEmailPrincipal());
		destino.setNumeroTelefonicoPrincipal(origen.getNumeroTelefonicoPrincipal());
		destino.setNumeroTelefonicoCelular(origen.getNumeroTelefonicoCelular());
		destino.setNumeroTelefonicoTrabajo(origen.getNumeroTelefonicoTrabajo());
		destino.setNumeroTelefonicoReferencia(origen.getNumeroTelefonicoReferencia());
		destino.setNumeroFax(origen.getNumeroFax());
		destino.setFechaInicio(origen.getFechaInicio() != null ? new java.sql.Timestamp(origen.getFechaInicio().getTime())
				: null);
	}
}
