/* Stand-in for the maker's corporate library (corporativo, admparamgeneral): authorisations kept in the database. */
package ec.com.smx.corporativo.admparamgeneral.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.GrupoTipoAutorizacionDTO;
import ec.com.smx.corporativo.commons.exception.CorporativoException;
import ec.com.smx.corporativo.commons.util.CorporativoSequenceBDD;

import java.sql.Timestamp;
import java.util.Collection;

/**
 * Autorizaciones en la tabla SSPCOTAUTORIZACION: estado ACT al crearse, INA al usarse.
 */
public class AutorizacionesGImpl implements AutorizacionesG {

	private static final String ACTIVO = "ACT";
	private static final String INACTIVO = "INA";

	private DataGestor dataGestor;
	private CorporativoSequenceBDD secuencia;

	@Override
	public void crearAutorizacion(AutorizacionDTO autorizacion) throws CorporativoException {
		if (autorizacion.getId().getCodigoCompania() == null) {
			throw new CorporativoException("La compania de la autorizacion es requerida.");
		}
		try {
			if (autorizacion.getId().getCodigoAutorizacion() == null) {
				autorizacion.getId().setCodigoAutorizacion(String.valueOf(secuencia.getSequenceValue("SECCORPAUTORIZACION")));
			}
			if (autorizacion.getEstado() == null) {
				autorizacion.setEstado(ACTIVO);
			}
			if (autorizacion.getFechaCreacionAutorizacion() == null) {
				autorizacion.setFechaCreacionAutorizacion(new Timestamp(System.currentTimeMillis()));
			}
			if (autorizacion.getIdUsuarioCreacionAutorizacion() == null) {
				autorizacion.setIdUsuarioCreacionAutorizacion(autorizacion.getUserId());
			}
			dataGestor.create(autorizacion);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo crear la autorizacion", e);
		}
	}

	@Override
	public void desactivarAutorizacion(AutorizacionDTO autorizacion) throws CorporativoException {
		AutorizacionDTO plantilla = new AutorizacionDTO();
		plantilla.getId().setCodigoCompania(autorizacion.getId().getCodigoCompania());
		plantilla.getId().setCodigoAutorizacion(autorizacion.getId().getCodigoAutorizacion());
		if (plantilla.getId().getCodigoCompania() == null || plantilla.getId().getCodigoAutorizacion() == null) {
			throw new CorporativoException("La autorizacion a desactivar debe tener su compania y su codigo.");
		}
		try {
			AutorizacionDTO guardada = (AutorizacionDTO) dataGestor.findUnique(plantilla);
			if (guardada == null) {
				throw new CorporativoException("No existe la autorizacion " + plantilla.getId().getCodigoAutorizacion());
			}
			guardada.setEstado(INACTIVO);
			guardada.setFechaUsoAutorizacion(autorizacion.getFechaUsoAutorizacion() != null
					? autorizacion.getFechaUsoAutorizacion() : new Timestamp(System.currentTimeMillis()));
			guardada.setIdUsuarioUsoAutorizacion(autorizacion.getIdUsuarioUsoAutorizacion() != null
					? autorizacion.getIdUsuarioUsoAutorizacion() : autorizacion.getUserId());
			guardada.setUserId(autorizacion.getUserId());
			dataGestor.update(guardada);
			autorizacion.setEstado(INACTIVO);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo desactivar la autorizacion", e);
		}
	}

	@Override
	public GrupoTipoAutorizacionDTO obtenerGrupoTipoAutorizacion(String codigoGrupo, String codigoTipo)
			throws CorporativoException {
		GrupoTipoAutorizacionDTO plantilla = new GrupoTipoAutorizacionDTO();
		plantilla.setCodigoGrupoAutorizacion(codigoGrupo);
		plantilla.setCodigoTipoAutorizacion(codigoTipo);
		Collection<GrupoTipoAutorizacionDTO> grupos;
		try {
			grupos = dataGestor.findObjects(plantilla);
		} catch (RuntimeException e) {
			throw new CorporativoException("No se pudo consultar el grupo de autorizacion", e);
		}
		GrupoTipoAutorizacionDTO encontrado = null;
		for (GrupoTipoAutorizacionDTO grupo : grupos) {
			if (encontrado == null || ACTIVO.equals(grupo.getEstado())) {
				encontrado = grupo;
			}
		}
		if (encontrado == null) {
			throw new CorporativoException("No existe el tipo de autorizacion " + codigoTipo + " del grupo " + codigoGrupo);
		}
		return encontrado;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public void setSecuencia(CorporativoSequenceBDD secuencia) {
		this.secuencia = secuencia;
	}
}
