/* Stand-in for the maker's corporate library (corporativo): access to the corporate services of the Spring context. */
package ec.com.smx.corporativo.commons.factory;

import ec.com.smx.corporativo.admparamgeneral.gestor.TablasReferenciaG;
import ec.com.smx.corporativo.gestionservicios.gestor.EmpresasAfiliadasG;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Entrega los servicios corporativos del contexto Spring en que se definio el bean de esta
 * clase (corpFactoriaServicios); el bean escucha el evento de inicio del contexto, por lo que
 * se crea aunque sea perezoso.
 */
public class CorporativoFactory implements ApplicationContextAware, ApplicationListener<ContextRefreshedEvent> {

	/** Bean de las tablas de referencia (parametros generales). */
	public static final String PARAMETROS_SERVICIO = "corpTablasReferenciaG";
	/** Bean de las empresas y localizaciones (gestion de servicios). */
	public static final String SERVICIOS_SERVICIO = "corpEmpresasAfiliadasG";

	private static ApplicationContext contexto;

	/**
	 * @return servicio de parametros generales (personas, companias, catalogos)
	 */
	public static TablasReferenciaG getParametrosService() {
		return (TablasReferenciaG) getBean(PARAMETROS_SERVICIO);
	}

	/**
	 * @return servicio de empresas y localizaciones
	 */
	public static EmpresasAfiliadasG getServiciosService() {
		return (EmpresasAfiliadasG) getBean(SERVICIOS_SERVICIO);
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
