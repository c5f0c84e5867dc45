/*
 * Persists signed XML document records by handing each DTO to an injected Hibernate helper,
 * logging and wrapping its data-access failure in the module's own exception. The helper must be
 * set through the setter before any registration call.
 */
package ec.com.smx.facturacion.persistencia;

import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.persistencia.hibernate.DocumentoXMLFirmadoH;

import org.slf4j.Logger;

public class DocumentoXMLFirmadoPImpl implements DocumentoXMLFirmadoP {

	private static final Logger LOG = LogFacturacion.getLog();
	
	
	/**
	 * Injected through the setter and null until then, so calling registrarDocumentoXMLFrimado
	 * before injection fails.
	 */
	DocumentoXMLFirmadoH documentoXMLFirmadoH;

	public DocumentoXMLFirmadoH getDocumentoXMLFirmadoH() {
		return documentoXMLFirmadoH;
	}


	public void setDocumentoXMLFirmadoH(DocumentoXMLFirmadoH documentoXMLFirmadoH) {
		this.documentoXMLFirmadoH = documentoXMLFirmadoH;
	}


	@Override
	public void registrarDocumentoXMLFrimado(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO)throws FacturacionException {
		try {
			this.documentoXMLFirmadoH.crearObjeto(documentoXMLFirmadoDTO);
		} catch (HibernateDAOException e) {
			// Only HibernateDAOException is caught and wrapped here; any other runtime failure
			// from crearObjeto propagates unchanged.
			LOG.error("Error SIF",e);
			throw new FacturacionException(e);
		}
	}
	
}
