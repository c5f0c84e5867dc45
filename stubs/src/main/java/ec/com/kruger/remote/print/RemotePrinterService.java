/* Stand-in for the maker's remote printing library (remote-print): sends an XSL-FO document to a named printer. A
 * printer is a device that can't be had here, so a printer is a folder: <work>/impresora/<printer name>, where <work>
 * is the system property facturacion.trabajo (default target/trabajo). The printed document is written there as the
 * XSL-FO XML (no rendering to PDF: Apache FOP is not a dependency). Only the members the project calls. */
package ec.com.kruger.remote.print;

import ec.com.kruger.common.xml.fo.OrientacionPaginaFoEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Servicio de impresion remota de documentos XSL-FO.
 */
public class RemotePrinterService {

	/**
	 * Indica si la impresora existe y acepta trabajos: su carpeta existe o se puede crear.
	 *
	 * @param nombreImpresora nombre de la impresora
	 * @return true si la impresora esta disponible
	 */
	public boolean impresoraDisponible(String nombreImpresora) {
		if (nombreImpresora == null || nombreImpresora.trim().isEmpty()) {
			return false;
		}
		File carpeta = carpetaImpresora(nombreImpresora);
		return carpeta.isDirectory() || carpeta.mkdirs();
	}

	/**
	 * Imprime el documento XSL-FO: lo escribe como archivo .fo en la carpeta de la impresora, con la fecha y la
	 * orientacion en el nombre.
	 *
	 * @param documentoFo documento XSL-FO
	 * @param orientacion orientacion de la pagina
	 * @param nombreImpresora nombre de la impresora
	 * @throws IOException si la impresora no esta disponible o no se puede escribir el trabajo
	 */
	public void imprimirFo(Document documentoFo, OrientacionPaginaFoEnum orientacion, String nombreImpresora) throws IOException {
		if (!impresoraDisponible(nombreImpresora)) {
			throw new IOException("La impresora " + nombreImpresora + " no esta disponible");
		}
		String nombreTrabajo = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "-" + (orientacion == null ? OrientacionPaginaFoEnum.VERTICAL : orientacion) + ".fo";
		File trabajo = new File(carpetaImpresora(nombreImpresora), nombreTrabajo);
		for (int i = 1; trabajo.exists(); i++) {
			trabajo = new File(carpetaImpresora(nombreImpresora), i + "-" + nombreTrabajo);
		}
		try (OutputStream salida = new FileOutputStream(trabajo)) {
			new XMLOutputter(Format.getRawFormat().setEncoding("UTF-8")).output(documentoFo, salida);
		}
	}

	private File carpetaImpresora(String nombreImpresora) {
		String carpeta = nombreImpresora.trim().replaceAll("[^A-Za-z0-9._-]", "_");
		return new File(new File(System.getProperty("facturacion.trabajo", "target/trabajo"), "impresora"), carpeta);
	}
}
