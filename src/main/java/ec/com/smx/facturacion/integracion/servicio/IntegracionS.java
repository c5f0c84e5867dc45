package ec.com.smx.facturacion.integracion.servicio;

import ec.com.smx.facturacion.commons.exception.FacturacionException;

import org.w3c.dom.Document;

public interface IntegracionS {

	/**
     * Descripcion: Metodo para recibir factura. 
     * @param factura
     * @param llaveAcceso
     * @param type
     * @throws FacturacionException
     */
	void transGestionarRecepcionFactura(Document factura, byte[] llaveAcceso,
			String type) throws FacturacionException;
	
	/**
     * Descripcion: Metodo para recibir nota de credito. 
     * @param notaCredito
     * @param llaveAcceso
     * @param type
     * @throws FacturacionException
     */
	void transGestionarRecepcionNotaCredito(Document notaCredito, byte[] llaveAcceso,
			String type) throws FacturacionException;
	
	/**
     * Descripcion: Metodo para recibir guia de remision. 
     * @param guiaRemision
     * @param llaveAcceso
     * @throws FacturacionException
     */
	void transGestionarRecepcionGuiaRemision(Document guiaRemision, byte[] llaveAcceso) 
			throws FacturacionException;
	
	/**
     * Descripcion: Metodo para recibir la anulacion de un documento. 
     * @param documento
     * @param llaveAcceso
     * @param type
     * @throws FacturacionException
     */
	void transGestionarAnulacionDocumento(Document documento, byte[] llaveAcceso, String type) 
			throws FacturacionException;

	/**
     * Descripcion: Método para registrar datos de la persona enviados por la cola de mensajes. 
     * @param persona
     * @param llaveAcceso
     * @param xslSetName 
     * @throws FacturacionException
     */
	void transRegistrarPersona(Document persona, byte[] llaveAcceso, String xslSetName) 
			throws FacturacionException;

	/**
     * Descripcion: Método para registrar datos de la empresa y localización enviados por la cola de mensajes.
     * @param empresaLocalizacion
     * @param llaveAcceso
     * @param xslSetName 
     * @throws FacturacionException
     */
	void transRegistrarEmpresaLocalizacion(Document empresaLocalizacion,
			byte[] llaveAcceso, String xslSetName) throws FacturacionException;

	/**
     * Descripcion: Método para migrar masivamente personas.
     * @param codigoCompania
     * @param origenDatos
     * @param usuario 
     * @throws FacturacionException
     */
	void migrarMasivamentePersonas(Integer codigoCompania, String origenDatos, String usuario) 
			throws FacturacionException;

	/**
     * Descripcion: Método para migrar masivamente empresas y localizaciones.
     * @param origenInformacion
     * @param origenDatos
     * @param usuario 
     * @throws FacturacionException
     */
	void migrarMasivamenteEmpresas(Integer origenInformacion, String origenDatos, String usuario) 
			throws FacturacionException;
}
