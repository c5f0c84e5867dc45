/* Stand-in for the maker's ERP interface library (interfaz JDE): the closing gestor. */
package ec.com.smx.interfaz.jde.gestor;

import ec.com.smx.interfaz.jde.mdl.vo.InterfazBase;

import java.io.IOException;
import java.util.Collection;

/**
 * Envia al ERP (JDE) los registros del cierre de documentos.
 */
public interface IInterfazGestor {

	/**
	 * Entrega un lote del cierre: las lineas del libro mayor y sus registros de cuentas por pagar
	 * (InterfazCuentaPorPagar) o por cobrar (InterfazCuentaPorCobrar).
	 * @param lineasLibroMayor lineas del libro mayor (F0911Z1)
	 * @param cuentas registros de cuentas por pagar o por cobrar
	 * @param servidorDestino codigo del servidor del ERP que recibe los archivos
	 * @param servidorOrigen codigo del servidor desde el que se envian
	 * @throws IOException si no se pueden escribir los archivos
	 */
	void procesoCierreDocumentos(Collection<InterfazBase> lineasLibroMayor, Collection<?> cuentas,
			Long servidorDestino, Long servidorOrigen) throws IOException;
}
