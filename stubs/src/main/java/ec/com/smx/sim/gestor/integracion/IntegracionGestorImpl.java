/* Stand-in for the maker's real-estate library (SIM): records what facturacion hands to the SIM. */
package ec.com.smx.sim.gestor.integracion;

import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.sim.dto.MovimientoIntegracionDTO;

import java.util.Collection;
import java.util.Date;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Guarda cada cliente convertido y cada prefactura rechazada como un movimiento de la tabla
 * SIM_MOVIMIENTOINTEGRACION, en la transaccion de quien llama.
 */
public class IntegracionGestorImpl extends HibernateDaoSupport implements IIntegracionGestor {

	@Override
	public void convertirClienteConcesionado(ClienteDTO cliente) {
		if (cliente == null || cliente.getId() == null) {
			throw new IllegalArgumentException("No hay cliente que convertir");
		}
		MovimientoIntegracionDTO movimiento = nuevo(MovimientoIntegracionDTO.TIPO_CLIENTE_CONCESIONADO,
				cliente.getId().getCodigoCompania(), cliente.getId().getCodigoCliente(), cliente.getUserId());
		movimiento.setCodigoJDE(cliente.getCodigoJDE());
		movimiento.setReferencia(cliente.getCodigoPersona() != null ? "PER:" + cliente.getCodigoPersona()
				: cliente.getCodigoLocalizacion() != null ? "LOC:" + cliente.getCodigoLocalizacion() : null);
		getHibernateTemplate().save(movimiento);
	}

	@Override
	public void rechazarPrefacturas(Collection<DocumentoDTO> prefacturas, String usuario) {
		if (prefacturas == null) {
			return;
		}
		for (DocumentoDTO prefactura : prefacturas) {
			MovimientoIntegracionDTO movimiento = nuevo(MovimientoIntegracionDTO.TIPO_PREFACTURA_RECHAZADA,
					prefactura.getId() == null ? null : prefactura.getId().getCodigoCompania(),
					prefactura.getId() == null ? null : prefactura.getId().getCodigoDocumento(), usuario);
			movimiento.setCodigoJDE(prefactura.getCodigoJDE());
			movimiento.setReferencia(prefactura.getNumeroDocumento());
			movimiento.setMotivo(prefactura.getMotivoRechazo());
			getHibernateTemplate().save(movimiento);
		}
	}

	private static MovimientoIntegracionDTO nuevo(String tipo, Integer codigoCompania, Long codigoReferencia,
			String usuario) {
		MovimientoIntegracionDTO movimiento = new MovimientoIntegracionDTO();
		movimiento.setTipoMovimiento(tipo);
		movimiento.setCodigoCompania(codigoCompania);
		movimiento.setCodigoReferencia(codigoReferencia);
		movimiento.setUsuario(usuario);
		movimiento.setFechaRegistro(new Date());
		return movimiento;
	}
}
