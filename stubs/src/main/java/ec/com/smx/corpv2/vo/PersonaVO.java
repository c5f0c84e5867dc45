/* Stand-in for the maker's corporate-data library (corpv2): person with its contacts for registration. */
package ec.com.smx.corpv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PersonaDTO;

import java.util.Collection;

/**
 * Persona a registrar con su dato de contacto personal y sus contactos relacionados, y las
 * opciones del registro.
 */
public class PersonaVO extends BaseVO<PersonaDTO> {

	private static final long serialVersionUID = 1L;

	private DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO;
	private Collection<DatoContactoPersonaLocalizacionDTO> listaContactosRelacionados;
	/** Si se guarda el dato de contacto personal (por omision si). */
	private boolean persistirDatoContactoPersonal = true;
	/** Si se guardan los contactos relacionados (por omision no). */
	private boolean persistirContactosRelacionados;
	/** Si se validan los datos personales antes de registrar. */
	private Boolean validarDatosCiudadano;
	/** Si el registro se replica al sistema MAX (no hay tal sistema aqui: solo se conserva). */
	private Boolean integracionMAX;

	public PersonaVO() {
	}

	public PersonaVO(PersonaDTO persona) {
		super(persona);
	}

	public DatoContactoPersonaLocalizacionDTO getDatoContactoPersonaLocalizacionDTO() {
		return datoContactoPersonaLocalizacionDTO;
	}

	public void setDatoContactoPersonaLocalizacionDTO(DatoContactoPersonaLocalizacionDTO datoContacto) {
		this.datoContactoPersonaLocalizacionDTO = datoContacto;
	}

	public Collection<DatoContactoPersonaLocalizacionDTO> getListaContactosRelacionados() {
		return listaContactosRelacionados;
	}

	public void setListaContactosRelacionados(Collection<DatoContactoPersonaLocalizacionDTO> lista) {
		this.listaContactosRelacionados = lista;
	}

	public boolean getPersistirDatoContactoPersonal() {
		return persistirDatoContactoPersonal;
	}

	public void setPersistirDatoContactoPersonal(boolean persistirDatoContactoPersonal) {
		this.persistirDatoContactoPersonal = persistirDatoContactoPersonal;
	}

	public boolean getPersistirContactosRelacionados() {
		return persistirContactosRelacionados;
	}

	public void setPersistirContactosRelacionados(boolean persistirContactosRelacionados) {
		this.persistirContactosRelacionados = persistirContactosRelacionados;
	}

	public Boolean getValidarDatosCiudadano() {
		return validarDatosCiudadano;
	}

	public void setValidarDatosCiudadano(Boolean validarDatosCiudadano) {
		this.validarDatosCiudadano = validarDatosCiudadano;
	}

	public Boolean getIntegracionMAX() {
		return integracionMAX;
	}

	public void setIntegracionMAX(Boolean integracionMAX) {
		this.integracionMAX = integracionMAX;
	}
}
