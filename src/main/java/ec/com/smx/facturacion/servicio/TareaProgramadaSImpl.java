/*
 * Implements the scheduled-task interface by handing each operation to one of five manager
 * collaborators, each set through its setter; a method whose manager was never set fails with a
 * NullPointerException. transActualizarPlantillas is the only method with its own logic. It
 * fetches the messaging service by name and then, for six event codes read from properties, loads
 * the event, replaces its template with HTML from a configured file, rebuilds its description and
 * saves it. transProgramarCalendarizacion is the only method that absorbs a FacturacionException
 * instead of passing it on.
 */
package ec.com.smx.facturacion.servicio;

import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.gestor.DocumentoElectronicoG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.gestor.PreDocumentoG;
import ec.com.smx.facturacion.gestor.reportes.FacturacionReportesG;
import ec.com.smx.facturacion.integracion.gestor.IntegracionG;
import ec.com.smx.framework.common.anotaciones.InformacionMetodo;
import ec.com.smx.framework.common.anotaciones.InformacionParametro;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.mensajeria.commons.factory.MensajeriaFactory;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.servicio.MensajeriaS;

import java.util.Date;

import org.slf4j.Logger;

public class TareaProgramadaSImpl implements TareaProgramadaS {
	
	/**
	 * Used only by the two customer migration methods.
	 */
	private FacturacionG facturacionG;
	
	/**
	 * Shared static logger, used by the calendarization and template methods.
	 */
	private static final Logger LOG = LogFacturacion.getLog();

	public FacturacionG getFacturacionG() {
		return facturacionG;
	}

	/**
	 * Setter injection; must run before transMigrarClientes or transMigrarClientesSIC is called.
	 */
	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}

	@Override
	public int transMigrarClientes(Integer rango, Integer inicio) throws FacturacionException{
		// The company code is the constant FacturacionConstantes.codigoCompania, not a caller
		// value; the migration count comes back from the manager unchanged.
		return facturacionG.migrarClientes(rango, inicio, FacturacionConstantes.codigoCompania);
	}

	@Override
	public int transMigrarClientesSIC(Integer rango, Integer inicio) throws FacturacionException{
		return facturacionG.migrarClientesSIC(rango, inicio);
	}

	@Override
	@InformacionMetodo(descripcion="Levanta el Listener para las respuestas al SIC")
	public void levantarListenerSIC() throws FacturacionException {
		// integracionFactG is declared further down, but as a field it is in scope here; it must
		// be set before this runs.
		integracionFactG.levantarListenerSIC();
	}

	@Override
	@InformacionMetodo(descripcion="Apaga el Listener para las respuestas al SIC")
	public void apagarListenerSIC() throws FacturacionException {
		integracionFactG.apagarListenerSIC();
	}

	/**
	 * Serves the listener start and stop methods and both bulk migrations.
	 */
	private IntegracionG integracionFactG;
	/**
	 * Used only by transProgramarCalendarizacion.
	 */
	private PreDocumentoG preDocumentoG;
	/**
	 * Serves contingency key loading, contingency authorization and the signature validity check.
	 */
	private DocumentoElectronicoG documentoElectronicoG;
	/**
	 * Serves the two report methods.
	 */
	private FacturacionReportesG facturacionReportesG;

	@Override
	public void transProgramarCalendarizacion() {
		// Only FacturacionException is caught; it is logged and not rethrown, so the scheduler
		// sees a normal return, while unchecked exceptions still propagate.
		try {
			preDocumentoG.programarCalendarizacion();
		} catch (FacturacionException e) {
			LOG.error("Error SIF", e);
		}
	}

	public IntegracionG getIntegracionFactG() {
		return integracionFactG;
	}

	public void setIntegracionFactG(IntegracionG integracionFactG) {
		this.integracionFactG = integracionFactG;
	}

	@Override
	public void transActualizarPlantillas() throws FacturacionException {
		try{
		MensajeriaS mensajeriaS = null;
		// The messaging service is looked up by bean name on every call rather than injected; a
		// failed lookup or cast is caught below and wrapped.
		mensajeriaS = (MensajeriaS)MensajeriaFactory.getBean("mensajeriaTrans");
		String contenidoXSL;
		// The company code is parsed from a property, so a non-numeric value throws
		// NumberFormatException, which ends up wrapped in FacturacionException.
		Integer codigoCompania = Integer.valueOf(FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));
		String idSistemas = FacturacionMessages.getString("ec.com.smx.facturacion.idSistema");
		// The same load, replace, describe and save steps repeat for six event codes, all sharing
		// the system id and company code read above.
		EventoID eventoEmailID = new EventoID();
		EventoDTO eventoEmailDTO = null;
		
		eventoEmailID.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento.calendarizafinal"));
		eventoEmailID.setSystemId(idSistemas);
		eventoEmailID.setCompanyId(codigoCompania);
		// A null event here would make the next line throw, and the catch turns that into a
		// FacturacionException, skipping the remaining events.
		eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
		contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
		// String.getBytes() without an argument encodes with the platform default charset.
		eventoEmailDTO.setPlantillaEvento(contenidoXSL.getBytes());
		// The description is rebuilt from the subject each time, so a subject "X" always gives "X
		// Con plantilla en base" and repeated runs do not grow it.
		eventoEmailDTO.setDescripcionEvento(eventoEmailDTO.getAsuntoEvento()+ " Con plantilla en base");
		// The fetched DTO is passed back with its new template; whether this inserts or updates is
		// decided by the messaging service.
		mensajeriaS.transCrearEvento(eventoEmailDTO);
		
		// A fresh ID object is built for each event, so the ID already used for a lookup is never
		// changed afterwards.
		eventoEmailID = new EventoID();
		eventoEmailID.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento.calendariza"));
		eventoEmailID.setSystemId(idSistemas);
		eventoEmailID.setCompanyId(codigoCompania);
		eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
		// The first five events all take their template from the same XSL path property.
		contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
		eventoEmailDTO.setPlantillaEvento(contenidoXSL.getBytes());
		eventoEmailDTO.setDescripcionEvento(eventoEmailDTO.getAsuntoEvento()+ " Con plantilla en base");
		mensajeriaS.transCrearEvento(eventoEmailDTO);
		
		eventoEmailID = new EventoID();
		eventoEmailID.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento.anulacionG"));
		eventoEmailID.setSystemId(idSistemas);
		eventoEmailID.setCompanyId(codigoCompania);
		eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
		contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
		eventoEmailDTO.setPlantillaEvento(contenidoXSL.getBytes());
		eventoEmailDTO.setDescripcionEvento(eventoEmailDTO.getAsuntoEvento()+ " Con plantilla en base");
		mensajeriaS.transCrearEvento(eventoEmailDTO);
		
		eventoEmailID = new EventoID();
		eventoEmailID.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento.aprobacionG"));
		eventoEmailID.setSystemId(idSistemas);
		eventoEmailID.setCompanyId(codigoCompania);
		eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
		contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
		eventoEmailDTO.setPlantillaEvento(contenidoXSL.getBytes());
		eventoEmailDTO.setDescripcionEvento(eventoEmailDTO.getAsuntoEvento()+ " Con plantilla en base");
		mensajeriaS.transCrearEvento(eventoEmailDTO);
		
		eventoEmailID = new EventoID();
		eventoEmailID.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento.cierre"));
		eventoEmailID.setSystemId(idSistemas);
		eventoEmailID.setCompanyId(codigoCompania);
		eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
		contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.cierre.ruta.xsl.email"));
		eventoEmailDTO.setPlantillaEvento(contenidoXSL.getBytes());
		eventoEmailDTO.setDescripcionEvento(eventoEmailDTO.getAsuntoEvento()+ " Con plantilla en base");
		mensajeriaS.transCrearEvento(eventoEmailDTO);
		
		eventoEmailID = new EventoID();
		eventoEmailID.setCodigoEvento(FacturacionMessages.getString("ec.com.smx.facturacion.evento.impresionG"));
		eventoEmailID.setSystemId(idSistemas);
		eventoEmailID.setCompanyId(codigoCompania);
		eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
		// Only the sixth event takes a different template property.
		contenidoXSL = TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.mail.impresion"));
		eventoEmailDTO.setPlantillaEvento(contenidoXSL.getBytes());
		eventoEmailDTO.setDescripcionEvento(eventoEmailDTO.getAsuntoEvento()+ " Con plantilla en base");
		mensajeriaS.transCrearEvento(eventoEmailDTO);
		} catch (Exception e) {
			LOG.error("{}", e);
			// Wrapping makes callers see only the declared type; events saved by earlier blocks
			// are not undone in this method.
			throw new FacturacionException(e);
		}
	}

	@Override
	public void migrarMasivamentePersonas(Integer codigoCompania,
			String rutaCarpetaArchivosImportarOrigen, String userId)
			throws FacturacionException,Exception {
		// The folder path and user are forwarded unchanged to the integration manager.
		integracionFactG.migrarMasivamentePersonas(codigoCompania,
				rutaCarpetaArchivosImportarOrigen, userId);
	}

	public PreDocumentoG getPreDocumentoG() {
		return preDocumentoG;
	}

	public void setPreDocumentoG(PreDocumentoG preDocumentoG) {
		this.preDocumentoG = preDocumentoG;
	}

	public DocumentoElectronicoG getDocumentoElectronicoG() {
		return documentoElectronicoG;
	}

	public void setDocumentoElectronicoG(
			DocumentoElectronicoG documentoElectronicoG) {
		this.documentoElectronicoG = documentoElectronicoG;
	}

	@Override
	public void transMigrarClavesContingenciaSRI(Integer codigoCompania,
			String archivoImportarOrigen, String userId)
			throws FacturacionException {
		// The file path is forwarded unchanged; reading and validating it is left to the document
		// manager.
		documentoElectronicoG.migrarClavesContingencia(codigoCompania,
				archivoImportarOrigen, userId);
	}

	@Override
	@InformacionMetodo(descripcion = "Proceso de autorizaci\u00f3n de comprobantes que usaron claves de contingencia")
	public void transAutorizacionComprobantesConClaveContingencia(
			@InformacionParametro(descripcion="C&oacute;digo compan&iacute;a",nombre="C&oacute;digo compan&iacute;a", ejemplosValores="1", requerido=true) Integer codigoCompania,
			@InformacionParametro(descripcion="Fecha inicio",nombre="Fecha inicio", ejemplosValores="yyyy-dd-mm",requerido=false) Date fechaInicio,
			@InformacionParametro(descripcion="Fecha final",nombre="Fecha final",  ejemplosValores="yyyy-dd-mm",requerido=false)Date fechaFinal,			
			@InformacionParametro(descripcion="Id Usuario",nombre="User Id", ejemplosValores="FRM1368", requerido=true)String userId)
			throws FacturacionException {
		// Null dates are forwarded as they are; this method adds no defaults or range checks.
		documentoElectronicoG.autorizacionComprobantesConClaveContingencia(codigoCompania, fechaInicio, fechaFinal, userId);
	}

	public FacturacionReportesG getFacturacionReportesG() {
		return facturacionReportesG;
	}

	public void setFacturacionReportesG(FacturacionReportesG facturacionReportesG) {
		this.facturacionReportesG = facturacionReportesG;
	}

	@Override
	public void generarFacturacionReporteUsuariosRegistrados(Date fechaInicio,Date fechaFin) throws FacturacionException {
		// Whatever the reports manager produces is not used here.
		facturacionReportesG.obtenerUsuariosRegistrados(fechaInicio, fechaFin);
	}

	@Override
	public void generarFacturacionReporteEmails(Date fechaInicio, Date fechaFin)
			throws FacturacionException {
		facturacionReportesG.obtenerListadoEnvioEmails(fechaInicio, fechaFin);		
	}

	@Override
	public void migrarMasivamenteEmpresas(Integer codigoCompania,
			String archivoImportarOrigen, String userId)
			throws FacturacionException,Exception {
		// A single file path goes to the integration manager, which also handles the person folder
		// import.
		integracionFactG.migrarMasivamenteEmpresas(codigoCompania,
				archivoImportarOrigen, userId);
	}
	
	@Override
	public void validaVigenciaFirma() throws FacturacionException{
		// Any FacturacionException from the manager propagates to the scheduler unchanged.
		documentoElectronicoG.validaVigenciaFirma();
	}

}
