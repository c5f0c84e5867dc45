/*
 * Declares the scheduled-task operations of the billing service: batched customer migrations,
 * starting and stopping the SIC listener, calendar scheduling, a mail template refresh, bulk
 * person and company imports from files, loading contingency keys and authorizing the documents
 * that used them, two date-range reports, and a signature validity check. The @InformacionMetodo
 * and @InformacionParametro annotations attach a description to operations and a name,
 * description, example values and required flag to parameters. In the shown code,
 * TareaProgramadaSImpl implements every operation, and all but one of them delegate straight to a
 * manager.
 */
package ec.com.smx.facturacion.servicio;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.framework.common.anotaciones.InformacionMetodo;
import ec.com.smx.framework.common.anotaciones.InformacionParametro;

import java.util.Date;

public interface TareaProgramadaS {
	
	/**
	 * The range and start values reach the manager unchanged, and the int comes straight back from
	 * it; the company code is fixed by the implementation rather than passed by the caller.
	 */
	public int transMigrarClientes(Integer rango, Integer inicio) throws FacturacionException;

	/**
	 * Same batching parameters as transMigrarClientes, but no company code reaches the manager.
	 */
	public int transMigrarClientesSIC(Integer rango, Integer inicio) throws FacturacionException;

	/**
	 * Pairs with apagarListenerSIC; both delegate to the same integration manager, which holds the
	 * listener state.
	 */
	@InformacionMetodo(descripcion="Levanta el Listener para las respuestas al SIC")
	public void levantarListenerSIC() throws FacturacionException;

	@InformacionMetodo(descripcion="Apaga el Listener para las respuestas al SIC")
	public void apagarListenerSIC() throws FacturacionException;

	/**
	 * Declares no checked exception, because the implementation logs a FacturacionException and
	 * returns normally instead of rethrowing it.
	 */
	@InformacionMetodo(descripcion="Envia prefactura al mail del responsable y actualiza datos")
	public void transProgramarCalendarizacion();
	
	/**
	 * Rebuilds the stored mail templates of six messaging events from template files named in the
	 * billing properties.
	 */
	@InformacionMetodo(descripcion="Proceso de actualizaci\u00f3n de plantillas de mail")
	public void transActualizarPlantillas() throws FacturacionException;
	
	/**
	 * Takes a folder rather than a single file, and also declares plain Exception, so callers must
	 * handle any checked exception.
	 */
	@InformacionMetodo(descripcion = "Proceso de migraci&oacute;n masiva de personas con contactos relacionados de Servicios y Comisariatos")
	public void migrarMasivamentePersonas(
			@InformacionParametro(nombre = "C&oacute;digo compan&iacute;a", descripcion = "C&oacute;digo compan&iacute;a", ejemplosValores ="1", requerido = true) 
			Integer codigoCompania,
			@InformacionParametro(nombre = "Ruta carpeta archivos", descripcion = "Ruta de la carpeta que contienen los archivos a importar con los datos de personas", ejemplosValores="D:/SmxLibrerias/Archivos/Corporativo/IntegracionSistar/", requerido = true) 
			String rutaCarpetaArchivosImportarOrigen, 
			@InformacionParametro(nombre = "Usuario auditor&iacute;a", descripcion = "Usuario que ejecuta la tarea programada", ejemplosValores ="FRM0", requerido = true) 
			String userId) throws FacturacionException,Exception;
	
	@InformacionMetodo(descripcion = "Proceso de migraci&oacute;n masiva de personas con contactos relacionados de Servicios y Comisariatos")
	public void transMigrarClavesContingenciaSRI(
			@InformacionParametro(nombre = "C&oacute;digo compan&iacute;a", descripcion = "C&oacute;digo compan&iacute;a", ejemplosValores ="1", requerido = true) 
			Integer codigoCompania,
			@InformacionParametro(nombre = "Ruta archivo", descripcion = "Ruta del archivo a importar los datos de personas", ejemplosValores="C:/SmxLibrerias/Archivos/Facturacion/ClavesContingencia/PRUEBAS20130128.txt", requerido = true) 
			String archivoImportarOrigen, 
			@InformacionParametro(nombre = "Usuario auditor&iacute;a", descripcion = "Usuario que ejecuta la tarea programada", ejemplosValores ="FRM0", requerido = true) 
			String userId) throws FacturacionException;
	
	/**
	 * Both dates are marked as not required and may arrive null; the implementation forwards them
	 * unchanged, so the manager decides what a missing bound means.
	 */
	@InformacionMetodo(descripcion = "Proceso de autorizaci\u00f3n de comprobantes que usaron claves de contingencia")
	public void transAutorizacionComprobantesConClaveContingencia(
			@InformacionParametro(nombre = "C&oacute;digo compan&iacute;a", descripcion = "C&oacute;digo compan&iacute;a", ejemplosValores ="1", requerido = true) 
			Integer codigoCompania, 
			@InformacionParametro(nombre = "Fecha inicio", descripcion = "Fecha inicio", ejemplosValores ="yyyy-dd-mm", requerido = false) Date fechaInicio, 
			@InformacionParametro(nombre = "Fecha final", descripcion = "Fecha final", ejemplosValores ="yyyy-dd-mm", requerido = false) Date fechaFinal, 
			@InformacionParametro(nombre = "User Id", descripcion = "Id Usuario", ejemplosValores ="FRM1368", requerido = true) String userId) 
			throws FacturacionException;
	
	/**
	 * Returns nothing, so any report data the manager produces never reaches the caller of this
	 * method.
	 */
	@InformacionMetodo(descripcion="Reporte de usuarios registrados en el portal de facturacion")
	public void generarFacturacionReporteUsuariosRegistrados(Date fechaInicio, Date fechaFin) throws FacturacionException;
	
	@InformacionMetodo(descripcion="Reporte de envio de emails enviados no enviados a los contactos")
	public void generarFacturacionReporteEmails(Date fechaInicio, Date fechaFin) throws FacturacionException;
	
	/**
	 * Unlike the person import, this takes the path of one file; it declares plain Exception as
	 * well.
	 */
	@InformacionMetodo(descripcion = "Proceso de migraci&oacute;n masiva de empresas con contacto relacionado de Servicios y Comisariatos")
	public void migrarMasivamenteEmpresas(
			@InformacionParametro(nombre = "C&oacute;digo compan&iacute;a", descripcion = "C&oacute;digo compan&iacute;a", ejemplosValores ="1", requerido = true) 
			Integer codigoCompania,
			@InformacionParametro(nombre = "Ruta archivo", descripcion = "Ruta del archivo a importar los datos de empresas", ejemplosValores="D:/SmxLibrerias/Archivos/Corporativo/IntegracionSistar/Integracion.txt", requerido = true) 
			String archivoImportarOrigen, 
			@InformacionParametro(nombre = "Usuario auditor&iacute;a", descripcion = "Usuario que ejecuta la tarea programada", ejemplosValores ="FRM0", requerido = true) 
			String userId) throws FacturacionException,Exception;
	
	/**
	 * Takes no company or user, so the check depends only on how the document manager is
	 * configured.
	 */
	@InformacionMetodo(descripcion="Valida vigencia de caducidad de la firm")
	public void validaVigenciaFirma() throws FacturacionException;
	
}
