/* Stand-in for the maker's task scheduler library (STP): schedules bean methods and runs them when due. */
package ec.com.smx.stp.commons.util.calendarizacion;

import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.ClassUtils;

/**
 * Calendarizacion de tareas. Una tarea es un metodo de un bean del contexto Spring de la aplicacion; se registra en
 * STP_TAREAPROGRAMADA (estado PEN) y un hilo propio la ejecuta en su fecha (de inmediato si ya paso) y deja el
 * estado EJE o ERR con el mensaje del error. Una instancia declarada en el contexto (STPBeans.xml) registra el
 * contexto al arrancar; usa los beans "sessionFactory" y "transactionManager".
 */
public class UtilCalendarizacion implements BeanFactoryPostProcessor {

	private static final Logger LOG = LoggerFactory.getLogger(UtilCalendarizacion.class);

	private static volatile ConfigurableListableBeanFactory fabrica;

	/**
	 * Registra el contexto cuyos beans ejecutan las tareas.
	 */
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		fabrica = beanFactory;
	}

	/**
	 * Programa una ejecucion unica de la tarea.
	 * @param tarea tarea con compania, sistema, bean (nombreBeanMetodo) y metodo (nombreMetodo)
	 * @param fechaEjecucion fecha de la ejecucion (null: ahora)
	 * @param parametros argumentos del metodo
	 * @throws IllegalArgumentException si la tarea esta incompleta o el bean no tiene el metodo
	 * @throws IllegalStateException si el contexto no esta cargado
	 */
	public static void calendarizarTareaEjecucionUnica(final TareaProgramadaDTO tarea, Date fechaEjecucion,
			Object[] parametros) {
		if (tarea == null || tarea.getId() == null || tarea.getId().getCodigoCompania() == null
				|| tarea.getId().getCodigoSistema() == null || tarea.getNombreBeanMetodo() == null
				|| tarea.getNombreMetodo() == null) {
			throw new IllegalArgumentException("La tarea debe indicar compania, sistema, bean y metodo");
		}
		if (fabrica == null) {
			throw new IllegalStateException("El contexto de tareas programadas no esta cargado");
		}
		final Object[] argumentos = parametros == null ? new Object[0] : parametros.clone();
		final Object bean = fabrica.getBean(tarea.getNombreBeanMetodo());
		final Method metodo = buscarMetodo(bean, tarea.getNombreMetodo(), argumentos);
		tarea.setFechaEjecucion(fechaEjecucion == null ? new Date() : fechaEjecucion);
		tarea.setEstado(TareaProgramadaDTO.ESTADO_PENDIENTE);
		guardar(tarea, true);
		final long espera = tarea.getFechaEjecucion().getTime() - System.currentTimeMillis();
		Thread hilo = new Thread(new Runnable() {
			public void run() {
				try {
					if (espera > 0) {
						Thread.sleep(espera);
					}
					metodo.invoke(bean, argumentos);
					tarea.setEstado(TareaProgramadaDTO.ESTADO_EJECUTADA);
					tarea.setMensaje(null);
				} catch (Throwable e) {
					Throwable causa = e instanceof InvocationTargetException ? e.getCause() : e;
					LOG.error("Error en la tarea programada " + tarea.getNombreBeanMetodo() + "."
							+ tarea.getNombreMetodo(), causa);
					tarea.setEstado(TareaProgramadaDTO.ESTADO_ERROR);
					String mensaje = String.valueOf(causa);
					tarea.setMensaje(mensaje.length() > 2000 ? mensaje.substring(0, 2000) : mensaje);
				}
				tarea.setFechaFin(new Date());
				try {
					guardar(tarea, false);
				} catch (RuntimeException e) {
					LOG.error("No se pudo registrar el fin de la tarea " + tarea.getId().getCodigoTarea(), e);
				}
			}
		}, "stp-tarea-" + tarea.getId().getCodigoTarea());
		hilo.start();
	}

	/**
	 * @return el metodo publico del bean con ese nombre que acepta los argumentos
	 */
	private static Method buscarMetodo(Object bean, String nombre, Object[] argumentos) {
		for (Method metodo : bean.getClass().getMethods()) {
			if (metodo.getName().equals(nombre) && metodo.getParameterTypes().length == argumentos.length) {
				boolean acepta = true;
				for (int i = 0; i < argumentos.length && acepta; i++) {
					Class<?> tipo = metodo.getParameterTypes()[i];
					acepta = argumentos[i] == null ? !tipo.isPrimitive()
							: ClassUtils.isAssignableValue(tipo, argumentos[i]);
				}
				if (acepta) {
					return metodo;
				}
			}
		}
		throw new IllegalArgumentException("El bean " + bean.getClass().getName() + " no tiene el metodo " + nombre
				+ " para " + argumentos.length + " argumentos");
	}

	/**
	 * Registra la tarea (nueva: con el siguiente codigo de su compania y sistema) en una transaccion propia.
	 */
	private static void guardar(final TareaProgramadaDTO tarea, final boolean nueva) {
		final HibernateTemplate template = new HibernateTemplate((SessionFactory) fabrica.getBean("sessionFactory"));
		TransactionTemplate transaccion = new TransactionTemplate(
				(PlatformTransactionManager) fabrica.getBean("transactionManager"));
		transaccion.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		synchronized (UtilCalendarizacion.class) {
			transaccion.execute(new TransactionCallback<Object>() {
				public Object doInTransaction(TransactionStatus estado) {
					if (nueva) {
						List<?> maximo = template.find("select max(t.id.codigoTarea) from TareaProgramadaDTO t"
								+ " where t.id.codigoCompania = ? and t.id.codigoSistema = ?",
								tarea.getId().getCodigoCompania(), tarea.getId().getCodigoSistema());
						Number ultimo = maximo.isEmpty() ? null : (Number) maximo.get(0);
						tarea.getId().setCodigoTarea(ultimo == null ? 1L : ultimo.longValue() + 1);
						template.save(tarea);
					} else {
						template.merge(tarea);
					}
					return null;
				}
			});
		}
	}
}
