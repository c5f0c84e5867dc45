/* Stand-in for the maker's corporate-data library (corpv2): common part of the corpv2 gestores. */
package ec.com.smx.corpv2.gestor.implementacion;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.exception.CorporativoException;

import org.apache.commons.lang3.StringUtils;

/**
 * Base de los gestores corporativos: acceso a datos por el dataGestor y armado de errores.
 */
public abstract class GestorCorporativo {

	private DataGestor dataGestor;

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	/**
	 * Deja los mensajes en el VO y arma la excepcion con ellos.
	 */
	protected static CorporativoException error(BaseVO<?> vo, String... mensajes) {
		for (String mensaje : mensajes) {
			if (vo != null) {
				vo.getMensajesError().add(mensaje);
			}
		}
		return new CorporativoException(StringUtils.join(mensajes, "\n"));
	}

	/**
	 * Convierte un error de acceso a datos en error corporativo, con su mensaje en el VO.
	 */
	protected static CorporativoException error(BaseVO<?> vo, String mensaje, RuntimeException causa) {
		if (causa instanceof CorporativoException) {
			return (CorporativoException) causa;
		}
		String texto = mensaje + ": " + causa.getMessage();
		if (vo != null) {
			vo.getMensajesError().add(texto);
		}
		return new CorporativoException(texto, causa);
	}
}
