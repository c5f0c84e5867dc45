/* Stand-in for the maker's corporate-data library (corpv2): registration of companies and locations. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.exception.CorporativoException;
import ec.com.smx.corpv2.gestor.IEmpresasGestor;
import ec.com.smx.corpv2.vo.EmpresaVO;
import ec.com.smx.corpv2.vo.LocalizacionVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;

/**
 * Crea y actualiza empresas y sus localizaciones; los contactos que trae cada localizacion se
 * guardan como sus contactos relacionados.
 */
public class EmpresasGestorImpl extends GestorCorporativo implements IEmpresasGestor {

	private DatosContactoPersonalGestorImpl datosContactoPersonalGestor;

	@Override
	public void crearEmpresa(EmpresaVO empresaVO) throws CorporativoException {
		EmpresaDTO empresa = empresaVO.getBaseDTO();
		List<String> errores = new ArrayList<String>();
		if (empresa == null) {
			throw error(empresaVO, "No se ha enviado la empresa a crear.");
		}
		if (empresa.getId().getCodigoCompania() == null) {
			errores.add("La compania de la empresa es requerida.");
		}
		if (StringUtils.isEmpty(empresa.getNumeroRuc())) {
			errores.add("El RUC de la empresa es requerido.");
		}
		if (StringUtils.isEmpty(empresa.getRazonSocialEmpresa())) {
			errores.add("La razon social de la empresa es requerida.");
		}
		if (errores.isEmpty()) {
			EmpresaDTO plantilla = new EmpresaDTO();
			plantilla.getId().setCodigoCompania(empresa.getId().getCodigoCompania());
			plantilla.setNumeroRuc(empresa.getNumeroRuc());
			plantilla.setEstadoEmpresa(CorporativoConstantes.ESTADO_ACTIVO);
			if (getDataGestor().findUnique(plantilla) != null) {
				errores.add("Ya existe una empresa activa con el RUC " + empresa.getNumeroRuc() + ".");
			}
		}
		if (!errores.isEmpty()) {
			throw error(empresaVO, errores.toArray(new String[errores.size()]));
		}
		if (empresa.getEstadoEmpresa() == null) {
			empresa.setEstadoEmpresa(CorporativoConstantes.ESTADO_ACTIVO);
		}
		if (empresa.getValorTipoDocumento() == null) {
			empresa.setValorTipoDocumento(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC);
		}
		if (empresa.getNombreComercialEmpresa() == null) {
			empresa.setNombreComercialEmpresa(empresa.getRazonSocialEmpresa());
		}
		if (empresa.getNombreCortoEmpresa() == null) {
			empresa.setNombreCortoEmpresa(empresa.getRazonSocialEmpresa());
		}
		try {
			getDataGestor().create(empresa);
		} catch (RuntimeException e) {
			throw error(empresaVO, "No se pudo crear la empresa con RUC " + empresa.getNumeroRuc(), e);
		}
	}

	@Override
	public void actualizarEmpresa(EmpresaVO empresaVO) throws CorporativoException {
		EmpresaDTO empresa = empresaVO.getBaseDTO();
		if (empresa == null || empresa.getId().getCodigoCompania() == null || empresa.getId().getCodigoEmpresa() == null) {
			throw error(empresaVO, "La empresa a actualizar debe tener su compania y su codigo.");
		}
		try {
			getDataGestor().dynamicUpdate(empresa);
		} catch (RuntimeException e) {
			throw error(empresaVO, "No se pudo actualizar la empresa con RUC " + empresa.getNumeroRuc(), e);
		}
		if (empresa.getLocalizaciones() != null && Hibernate.isInitialized(empresa.getLocalizaciones())) {
			for (LocalizacionDTO localizacion : new ArrayList<LocalizacionDTO>(empresa.getLocalizaciones())) {
				LocalizacionVO localizacionVO = new LocalizacionVO(localizacion);
				try {
					actualizarLocalizacion(localizacionVO);
				} catch (CorporativoException e) {
					empresaVO.getMensajesError().addAll(localizacionVO.getMensajesError());
					throw e;
				}
			}
		}
	}

	@Override
	public void crearLocalizacion(LocalizacionVO localizacionVO) throws CorporativoException {
		LocalizacionDTO localizacion = localizacionVO.getBaseDTO();
		if (localizacion == null) {
			throw error(localizacionVO, "No se ha enviado la localizacion a crear.");
		}
		if (localizacion.getCodigoEmpresa() == null && localizacion.getEmpresaDTO() != null) {
			localizacion.setCodigoEmpresa(localizacion.getEmpresaDTO().getId().getCodigoEmpresa());
			if (localizacion.getId().getCodigoCompania() == null) {
				localizacion.getId().setCodigoCompania(localizacion.getEmpresaDTO().getId().getCodigoCompania());
			}
		}
		if (localizacion.getId().getCodigoCompania() == null || localizacion.getCodigoEmpresa() == null) {
			throw error(localizacionVO, "La localizacion debe tener la compania y la empresa a la que pertenece.");
		}
		EmpresaDTO empresa = new EmpresaDTO();
		empresa.getId().setCodigoCompania(localizacion.getId().getCodigoCompania());
		empresa.getId().setCodigoEmpresa(localizacion.getCodigoEmpresa());
		if (getDataGestor().findUnique(empresa) == null) {
			throw error(localizacionVO, "No existe la empresa " + localizacion.getCodigoEmpresa()
					+ " de la localizacion.");
		}
		if (localizacion.getEstadoLocalizacion() == null) {
			localizacion.setEstadoLocalizacion(CorporativoConstantes.ESTADO_ACTIVO);
		}
		if (localizacion.getTipoLocalizacion() == null) {
			localizacion.setTipoLocalizacion(CorporativoConstantes.TIPOLOCALIZACION_SUCURSAL);
		}
		try {
			getDataGestor().create(localizacion);
			guardarContactos(localizacion);
		} catch (RuntimeException e) {
			throw error(localizacionVO, "No se pudo crear la localizacion " + localizacion.getDescripcionLocalizacion(), e);
		}
	}

	@Override
	public void actualizarLocalizacion(LocalizacionVO localizacionVO) throws CorporativoException {
		LocalizacionDTO localizacion = localizacionVO.getBaseDTO();
		if (localizacion == null || localizacion.getId().getCodigoCompania() == null
				|| localizacion.getId().getCodigoLocalizacion() == null) {
			throw error(localizacionVO, "La localizacion a actualizar debe tener su compania y su codigo.");
		}
		try {
			getDataGestor().dynamicUpdate(localizacion);
			guardarContactos(localizacion);
		} catch (RuntimeException e) {
			throw error(localizacionVO, "No se pudo actualizar la localizacion "
					+ localizacion.getId().getCodigoLocalizacion(), e);
		}
	}

	private void guardarContactos(LocalizacionDTO localizacion) {
		if (CollectionUtils.isNotEmpty(localizacion.getListaDatosContactoRelacionados())) {
			datosContactoPersonalGestor.registrarContactosRelacionados(null, localizacion.getId().getCodigoLocalizacion(),
					localizacion.getId().getCodigoCompania(), localizacion.getListaDatosContactoRelacionados(),
					localizacion.getUserId());
		}
	}

	public void setDatosContactoPersonalGestor(DatosContactoPersonalGestorImpl datosContactoPersonalGestor) {
		this.datosContactoPersonalGestor = datosContactoPersonalGestor;
	}
}
