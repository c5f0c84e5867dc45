/*
 * Generates the output files of a closing run for a list of billing documents by delegating to one
 * of two JDE interface routines, chosen at run time from a configured parameter. The gestor fields
 * are injected through setters and must be set before generarArchivos is called. interfazGestor is
 * used only by the newer routine.
 */
package ec.com.smx.facturacion.gestor.prc;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionInterfazJDEUtil;
import ec.com.smx.facturacion.commons.util.FacturacionInterfazJDEUtilAux;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.gestor.AdministradorG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.interfaz.jde.gestor.IInterfazGestor;

import java.util.List;

import org.slf4j.Logger;

public class CierrePRC {
	
	private FacturacionG 			facturacionG;
	private AdministradorG			administradorG;
	private IInterfazGestor interfazGestor;
	private static final Logger LOG = LogFacturacion.getLog();
	
	
	public void generarArchivos(List<DocumentoDTO> documentos, Integer codigoCompania, UserDto usuario) throws FacturacionException{
		// The parameter is looked up by a name read from the message bundle. A missing parameter
		// makes the next line throw a NullPointerException, and a non-numeric value makes
		// Integer.valueOf throw a NumberFormatException.
		ParametroDTO parametroDTO = administradorG.obtenerParametroPorNombre(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.intergracion.interfazJDE"));
		// 1: metodo antiguo, 2: metodo nuevo con el gestor de interfaz
		switch (Integer.valueOf(parametroDTO.getValorParametro())) {
		case 1:
			LOG.info("--METODO INTERFAZ-JDE ANTIGUO--");
			FacturacionInterfazJDEUtilAux.getInstancia().generarArchivosMetodoAntiguo(documentos, codigoCompania, usuario, facturacionG, administradorG);
			break;
		case 2:
			LOG.info("--METODO INTERFAZ-JDE NUEVO--");
			//INTERFAZ-JDE
			FacturacionInterfazJDEUtil.getInstancia().generarArchivosMetodoNuevo(documentos, codigoCompania, usuario, facturacionG, administradorG, interfazGestor);
			break;
		}
		
	}
	public FacturacionG getFacturacionG() {
		return facturacionG;
	}


	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}


	public AdministradorG getAdministradorG() {
		return administradorG;
	}

	public void setAdministradorG(AdministradorG administradorG) {
		this.administradorG = administradorG;
	}
	public void setInterfazGestor(IInterfazGestor interfazGestor) {
		this.interfazGestor = interfazGestor;
	}
	
}
