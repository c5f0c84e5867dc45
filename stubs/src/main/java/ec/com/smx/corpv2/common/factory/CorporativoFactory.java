/* Stand-in for the maker's corporate-data library (corpv2): access to the corpv2 services of the Spring context. */
package ec.com.smx.corpv2.common.factory;

import ec.com.smx.corpv2.servicio.IEmpresasServicio;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Entrega los servicios corporativos del contexto Spring en que se definio el bean de esta
 * clase (corpFactoria). El contexto queda registrado al iniciarse: el bean escucha el evento
 * de inicio, por lo que se crea aunque sea perezoso.
 */
public class CorporativoFactory implements ApplicationContextAware, ApplicationListener<ContextRefreshedEvent> {

	/** Bean del servicio transaccional de empresas. */
	public static final String EMPRESAS_SERVICIO = "corpEmpresasServicio";

	private static final CorporativoFactory INSTANCIA = new CorporativoFactory();

	private static ApplicationContext contexto;

	public static CorporativoFactory getInstancia() {
		return INSTANCIA;
	}

	/**
	 * @return servicio de empresas (transaccional)
	 */
	public IEmpresasServicio getEmpresasService() {
		return (IEmpresasServicio) getBean(EMPRESAS_SERVICIO);
	}

	private static synchronized Object getBean(String nombre) {
		if (contexto == null) {
			throw new IllegalStateException("El contexto Spring del sistema corporativo no se ha iniciado");
		}
		return contexto.getBean(nombre);
	}

	private static synchronized void registrar(ApplicationContext nuevo) {
		contexto = nuevo;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		registrar(applicationContext);
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent evento) {
		registrar(evento.getApplicationContext());
	}
}
