package ec.com.smx.facturacion;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.servicio.TareaProgramadaS;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

/**
 * Arranque del programa de facturacion.
 * Sin argumentos levanta el listener del SIC y queda escuchando hasta que se detiene;
 * con el nombre de una tarea programada y sus argumentos ejecuta esa tarea y termina.
 * Los argumentos se convierten segun el tipo del parametro: Integer, Date (yyyy-MM-dd) o String.
 */
public final class FacturacionInicio {

	/** Bean de las tareas programadas. */
	public static final String TAREA_PROGRAMADA_SERVICE = "factTareaProgramadaTrans";

	private FacturacionInicio() {
	}

	public static void main(String[] args) throws Exception {
		TareaProgramadaS tareas = (TareaProgramadaS) FacturacionFactory.getBean(TAREA_PROGRAMADA_SERVICE);
		if (args.length == 0) {
			tareas.levantarListenerSIC();
			return;
		}
		Object resultado = ejecutarTarea(tareas, args);
		if (resultado != null) {
			System.out.println(resultado);
		}
		System.exit(0);
	}

	/**
	 * Ejecuta la tarea programada nombrada en el primer argumento.
	 * @param tareas servicio de tareas programadas
	 * @param args nombre de la tarea y sus argumentos
	 * @return lo que devuelve la tarea
	 * @throws Exception si la tarea no existe o falla
	 */
	public static Object ejecutarTarea(TareaProgramadaS tareas, String... args) throws Exception {
		for (Method metodo : TareaProgramadaS.class.getMethods()) {
			if (metodo.getName().equals(args[0]) && metodo.getParameterTypes().length == args.length - 1) {
				Class<?>[] tipos = metodo.getParameterTypes();
				Object[] valores = new Object[tipos.length];
				for (int i = 0; i < tipos.length; i++) {
					String valor = args[i + 1];
					if (tipos[i] == Integer.class) {
						valores[i] = Integer.valueOf(valor);
					} else if (tipos[i] == java.util.Date.class) {
						valores[i] = new SimpleDateFormat("yyyy-MM-dd").parse(valor);
					} else {
						valores[i] = valor;
					}
				}
				return metodo.invoke(tareas, valores);
			}
		}
		throw new FacturacionException("Tarea programada desconocida: " + args[0]);
	}
}
