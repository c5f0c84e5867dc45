/* Stand-in for the maker's framework library, version 2 (frameworkv2): audit log kept in FWK_LOGAUDITORIA and
 * FWK_LOGAUDITORIACONTENIDO, written and read with Hibernate in the caller's transaction. */
package ec.com.smx.frameworkv2.auditoria.gestor.impl;

import java.beans.PropertyDescriptor;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaGestor;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/**
 * Registra y consulta el log de auditoria de cambios.
 */
public class AuditoriaGestorImpl extends HibernateDaoSupport implements IAuditoriaGestor {

	/** Secuencia de los registros del log de auditoria. */
	public static final String SECUENCIA_LOG = "SECFWKLOGAUDITORIA";

	private static final String FORMATO_FECHA = "dd/MM/yyyy HH:mm:ss";

	/** Propiedades de las plantillas de busqueda, que no son datos del objeto auditado. */
	private static final Set<String> PROPIEDADES_EXCLUIDAS = new HashSet<String>();

	static {
		PROPIEDADES_EXCLUIDAS.add("class");
		for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(SearchDTO.class)) {
			PROPIEDADES_EXCLUIDAS.add(descriptor.getName());
		}
	}

	private ISequenceDataBaseGestor sequenceDataBaseGestor;

	@Override
	public AuditStructure obtenerObjetoAuditable(Integer codigoCompania, String codigoSistema, String codigoAcceso,
			String definicionId, Object objeto) throws AuditException {
		if (objeto == null) {
			throw new AuditException("No hay objeto que auditar");
		}
		AuditStructure estructura = new AuditStructure(codigoCompania, codigoSistema, codigoAcceso, definicionId,
				objeto.getClass().getName());
		try {
			for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(objeto)) {
				if (descriptor.getReadMethod() == null || PROPIEDADES_EXCLUIDAS.contains(descriptor.getName())
						|| !esSimple(descriptor.getPropertyType())) {
					continue;
				}
				estructura.getCampos().put(descriptor.getName(),
						comoTexto(PropertyUtils.getSimpleProperty(objeto, descriptor.getName())));
			}
		} catch (Exception e) {
			throw new AuditException("No se pueden leer los campos de " + objeto.getClass().getName(), e);
		}
		return estructura;
	}

	@Override
	public void registrarLogAuditoria(final Integer codigoCompania, String idContenido, Integer codigoTipoLog,
			String descripcion, AuditStructure objetoActual, AuditStructure objetoAnterior, String usuarioRegistro,
			Boolean soloCambios) throws AuditException {
		if (objetoActual == null) {
			throw new AuditException("No hay objeto actual que auditar");
		}
		Set<String> nombres = new LinkedHashSet<String>(objetoActual.getCampos().keySet());
		if (objetoAnterior != null) {
			nombres.addAll(objetoAnterior.getCampos().keySet());
		}
		Element caracteristica = new Element("caracteristica");
		for (String nombre : nombres) {
			String anterior = objetoAnterior == null ? "" : ObjectUtils.defaultIfNull(objetoAnterior.getCampos().get(nombre), "");
			String nuevo = ObjectUtils.defaultIfNull(objetoActual.getCampos().get(nombre), "");
			if (Boolean.TRUE.equals(soloCambios) && anterior.equals(nuevo)) {
				continue;
			}
			Element campo = new Element("campo");
			campo.addContent(new Element("nombre").setText(nombre));
			campo.addContent(new Element("valorAnterior").setText(anterior));
			campo.addContent(new Element("valorNuevo").setText(nuevo));
			caracteristica.addContent(campo);
		}
		if (Boolean.TRUE.equals(soloCambios) && caracteristica.getChildren().isEmpty()) {
			return;
		}
		Element cabecera = new Element("cabecera");
		cabecera.addContent(new Element("entidad").setText(objetoActual.getEntidad()));
		cabecera.addContent(new Element("sistema").setText(ObjectUtils.defaultIfNull(objetoActual.getCodigoSistema(), "")));
		cabecera.addContent(new Element("acceso").setText(ObjectUtils.defaultIfNull(objetoActual.getCodigoAcceso(), "")));
		cabecera.addContent(new Element("definicion").setText(ObjectUtils.defaultIfNull(objetoActual.getDefinicionId(), "")));
		Element raiz = new Element("auditoria");
		raiz.addContent(cabecera);
		raiz.addContent(new Element("detallesActualizados").addContent(caracteristica));

		try {
			Integer secuencial = Integer.valueOf(sequenceDataBaseGestor.getSequenceValue(null, SECUENCIA_LOG).intValue());
			final LogAuditoriaDTO log = new LogAuditoriaDTO();
			log.getId().setComid(codigoCompania);
			log.getId().setSecuencialLogAuditoria(secuencial);
			log.setCodigoTipoLog(codigoTipoLog);
			log.setIdContenido(idContenido);
			log.setDescripcion(descripcion);
			log.setUsuarioRegistro(usuarioRegistro);
			log.setFechaRegistro(new Timestamp(System.currentTimeMillis()));
			final LogAuditoriaContenidoDTO contenido = new LogAuditoriaContenidoDTO();
			contenido.getId().setCodigoCompania(codigoCompania);
			contenido.getId().setSecuencialLogAuditoria(secuencial);
			contenido.getId().setSecuencialContenido(Integer.valueOf(1));
			contenido.setDatosXml(new XMLOutputter(Format.getRawFormat()).outputString(new Document(raiz)));
			getHibernateTemplate().execute(new HibernateCallback<Object>() {
				@Override
				public Object doInHibernate(Session sesion) throws HibernateException {
					sesion.save(log);
					sesion.save(contenido);
					sesion.flush();
					return null;
				}
			});
		} catch (RuntimeException e) {
			throw new AuditException("No se pudo registrar el log de auditoria: " + e.getMessage(), e);
		}
	}

	@Override
	public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(final int codigoCompania, final String idContenido,
			final int maxResults, final int firstResult, final Integer codigoTipoLog,
			final RangeValue<Timestamp> rangoFechas) throws AuditException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<SearchResultDTO<LogAuditoriaDTO>>() {
				@Override
				@SuppressWarnings("unchecked")
				public SearchResultDTO<LogAuditoriaDTO> doInHibernate(Session sesion) throws HibernateException {
					Number total = (Number) criterio(sesion, codigoCompania, idContenido, codigoTipoLog, rangoFechas)
							.setProjection(Projections.rowCount()).uniqueResult();
					Criteria consulta = criterio(sesion, codigoCompania, idContenido, codigoTipoLog, rangoFechas)
							.addOrder(Order.desc("fechaRegistro")).addOrder(Order.desc("id.secuencialLogAuditoria"))
							.setFirstResult(Math.max(firstResult, 0));
					if (maxResults > 0) {
						consulta.setMaxResults(maxResults);
					}
					List<LogAuditoriaDTO> registros = consulta.list();
					for (LogAuditoriaDTO registro : registros) {
						cargarUsuario(sesion, registro);
					}
					SearchResultDTO<LogAuditoriaDTO> resultado = new SearchResultDTO<LogAuditoriaDTO>();
					resultado.setResults(registros);
					resultado.setCountResults(Long.valueOf(total == null ? 0L : total.longValue()));
					return resultado;
				}
			});
		} catch (DataAccessException e) {
			throw new AuditException("No se pudo consultar el log de auditoria: " + e.getMessage(), e);
		}
	}

	@Override
	public LogAuditoriaDTO findEntityChangeHistoryLast(final Integer codigoCompania, final String idContenido,
			final Boolean cargarDetalle) throws AuditException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<LogAuditoriaDTO>() {
				@Override
				@SuppressWarnings("unchecked")
				public LogAuditoriaDTO doInHibernate(Session sesion) throws HibernateException {
					List<LogAuditoriaDTO> registros = criterio(sesion, codigoCompania.intValue(), idContenido, null, null)
							.addOrder(Order.desc("fechaRegistro")).addOrder(Order.desc("id.secuencialLogAuditoria"))
							.setMaxResults(1).list();
					if (registros.isEmpty()) {
						return null;
					}
					LogAuditoriaDTO registro = registros.get(0);
					cargarUsuario(sesion, registro);
					registro.setColLogAuditoriaContenidoDTOs(Boolean.TRUE.equals(cargarDetalle)
							? contenidos(sesion, codigoCompania, registro.getId().getSecuencialLogAuditoria())
							: new ArrayList<LogAuditoriaContenidoDTO>());
					return registro;
				}
			});
		} catch (DataAccessException e) {
			throw new AuditException("No se pudo consultar el log de auditoria: " + e.getMessage(), e);
		}
	}

	@Override
	public Collection<LogAuditoriaContenidoDTO> getLogAuditContent(final Integer codigoCompania,
			final Integer secuencialLogAuditoria) throws AuditException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<Collection<LogAuditoriaContenidoDTO>>() {
				@Override
				public Collection<LogAuditoriaContenidoDTO> doInHibernate(Session sesion) throws HibernateException {
					return contenidos(sesion, codigoCompania, secuencialLogAuditoria);
				}
			});
		} catch (DataAccessException e) {
			throw new AuditException("No se pudo consultar el contenido de auditoria: " + e.getMessage(), e);
		}
	}

	private static Criteria criterio(Session sesion, int codigoCompania, String idContenido, Integer codigoTipoLog,
			RangeValue<Timestamp> rangoFechas) {
		Criteria criteria = sesion.createCriteria(LogAuditoriaDTO.class)
				.add(Restrictions.eq("id.comid", Integer.valueOf(codigoCompania)))
				.add(Restrictions.eq("idContenido", idContenido));
		if (codigoTipoLog != null) {
			criteria.add(Restrictions.eq("codigoTipoLog", codigoTipoLog));
		}
		if (rangoFechas != null && rangoFechas.getBottomValue() != null) {
			criteria.add(Restrictions.ge("fechaRegistro", rangoFechas.getBottomValue()));
		}
		if (rangoFechas != null && rangoFechas.getTopValue() != null) {
			criteria.add(Restrictions.le("fechaRegistro", rangoFechas.getTopValue()));
		}
		return criteria;
	}

	@SuppressWarnings("unchecked")
	private static List<LogAuditoriaContenidoDTO> contenidos(Session sesion, Integer codigoCompania,
			Integer secuencialLogAuditoria) {
		return sesion.createCriteria(LogAuditoriaContenidoDTO.class)
				.add(Restrictions.eq("id.codigoCompania", codigoCompania))
				.add(Restrictions.eq("id.secuencialLogAuditoria", secuencialLogAuditoria))
				.addOrder(Order.asc("id.secuencialContenido")).list();
	}

	/**
	 * Carga el usuario que registro el cambio; si no esta en la tabla de usuarios se muestra su
	 * identificador como nombre.
	 */
	private static void cargarUsuario(Session sesion, LogAuditoriaDTO registro) {
		UserDto usuario = registro.getUsuarioRegistro() == null ? null
				: (UserDto) sesion.get(UserDto.class, registro.getUsuarioRegistro());
		if (usuario == null) {
			usuario = new UserDto();
			usuario.setUserId(registro.getUsuarioRegistro());
			usuario.setUserCompleteName(registro.getUsuarioRegistro());
		}
		registro.setUsuarioRegistroDTO(usuario);
	}

	private static boolean esSimple(Class<?> tipo) {
		return tipo != null && (tipo.isPrimitive() || CharSequence.class.isAssignableFrom(tipo)
				|| Number.class.isAssignableFrom(tipo) || Boolean.class == tipo || Character.class == tipo
				|| Date.class.isAssignableFrom(tipo) || tipo.isEnum());
	}

	private static String comoTexto(Object valor) {
		if (valor == null) {
			return "";
		}
		return valor instanceof Date ? new SimpleDateFormat(FORMATO_FECHA).format((Date) valor) : valor.toString();
	}

	public ISequenceDataBaseGestor getSequenceDataBaseGestor() {
		return sequenceDataBaseGestor;
	}

	public void setSequenceDataBaseGestor(ISequenceDataBaseGestor sequenceDataBaseGestor) {
		this.sequenceDataBaseGestor = sequenceDataBaseGestor;
	}
}
