/* Stand-in for the maker's ERP interface library (interfaz JDE): writes the closing batch as interface files. */
package ec.com.smx.interfaz.jde.gestor;

import ec.com.smx.interfaz.jde.mdl.vo.InterfazBase;
import ec.com.smx.interfaz.jde.mdl.vo.InterfazCuentaPorCobrar;
import ec.com.smx.interfaz.jde.mdl.vo.InterfazCuentaPorPagar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * En lugar de los servidores del ERP, cada lote se escribe en la carpeta {@code <facturacion.trabajo>/jde} como
 * dos archivos planos con el mismo sufijo: F0911Z1_&lt;sufijo&gt;.txt (libro mayor) y F0411Z1_&lt;sufijo&gt;.txt
 * (cuentas por pagar) o F03B11Z1_&lt;sufijo&gt;.txt (cuentas por cobrar). Cada archivo lleva una linea
 * "#servidorOrigen=..;servidorDestino=..", una linea "#" con los nombres de los campos y una linea por registro
 * con los campos separados por '|'.
 */
public class InterfazGestorImpl implements IInterfazGestor {

	private static final AtomicInteger SECUENCIA = new AtomicInteger();

	@Override
	public void procesoCierreDocumentos(Collection<InterfazBase> lineasLibroMayor, Collection<?> cuentas,
			Long servidorDestino, Long servidorOrigen) throws IOException {
		if (lineasLibroMayor == null || lineasLibroMayor.isEmpty() || cuentas == null || cuentas.isEmpty()) {
			throw new IOException("El lote del cierre no tiene registros");
		}
		Object primera = cuentas.iterator().next();
		String archivoCuentas = primera instanceof InterfazCuentaPorPagar ? "F0411Z1"
				: primera instanceof InterfazCuentaPorCobrar ? "F03B11Z1" : null;
		if (archivoCuentas == null) {
			throw new IOException("Registro de cuentas no reconocido: " + primera.getClass().getName());
		}
		File carpeta = new File(System.getProperty("facturacion.trabajo", "target/trabajo"), "jde");
		if (!carpeta.isDirectory() && !carpeta.mkdirs()) {
			throw new IOException("No se pudo crear la carpeta " + carpeta.getAbsolutePath());
		}
		String sufijo = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_"
				+ SECUENCIA.incrementAndGet();
		String cabecera = "#servidorOrigen=" + servidorOrigen + ";servidorDestino=" + servidorDestino;
		escribir(new File(carpeta, "F0911Z1_" + sufijo + ".txt"), cabecera, lineasLibroMayor, InterfazBase.class);
		escribir(new File(carpeta, archivoCuentas + "_" + sufijo + ".txt"), cabecera, cuentas, primera.getClass());
	}

	private static void escribir(File archivo, String cabecera, Collection<?> registros, Class<?> clase)
			throws IOException {
		List<Field> campos = new ArrayList<Field>();
		for (Field campo : clase.getDeclaredFields()) {
			if (!Modifier.isStatic(campo.getModifiers())) {
				campo.setAccessible(true);
				campos.add(campo);
			}
		}
		StringBuilder texto = new StringBuilder(cabecera).append(System.lineSeparator()).append('#');
		for (int i = 0; i < campos.size(); i++) {
			texto.append(i > 0 ? "|" : "").append(campos.get(i).getName());
		}
		texto.append(System.lineSeparator());
		try {
			for (Object registro : registros) {
				if (!clase.isInstance(registro)) {
					throw new IOException("Registro de otro tipo en el lote: " + registro);
				}
				for (int i = 0; i < campos.size(); i++) {
					Object valor = campos.get(i).get(registro);
					texto.append(i > 0 ? "|" : "").append(valor == null ? "" : String.valueOf(valor).replace('|', ' '));
				}
				texto.append(System.lineSeparator());
			}
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
		File temporal = new File(archivo.getParentFile(), "." + archivo.getName() + ".tmp");
		Files.write(temporal.toPath(), texto.toString().getBytes(StandardCharsets.UTF_8));
		Files.move(temporal.toPath(), archivo.toPath(), StandardCopyOption.ATOMIC_MOVE);
	}
}
