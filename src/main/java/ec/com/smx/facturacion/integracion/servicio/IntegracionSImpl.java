/*
 * Forwards queue messages and bulk migration requests to the IntegracionG gestor, plus person
 * create-or-update requests to AlmacenamientoMigracionPersonaG, adding no logic of its own. Both
 * collaborators come in through setters and must be set before any call that uses them. The
 * invoice, credit note, remittance guide and cancellation methods are synchronized on the instance
 * and let every exception pass through unchanged. The registration, migration and
 * crearActualizarPersona methods are not synchronized. They pass FacturacionException through as
 * is and wrap any other exception in a new FacturacionException that keeps the original as its
 * cause.
 */
package ec.com.smx.facturacion.integracion.servicio;

import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.integracion.gestor.AlmacenamientoMigracionPersonaG;
import ec.com.smx.facturacion.integracion.gestor.IntegracionG;

import org.w3c.dom.Document;

public class IntegracionSImpl implements IntegracionS {
	
	/**
	 * Receives every call except crearActualizarPersona; while it is null those calls throw
	 * NullPointerException.
	 */
	private IntegracionG integracionFactG;
	
	/**
	 * Used only by crearActualizarPersona.
	 */
	private AlmacenamientoMigracionPersonaG almacenamientoMigracionPersonaG;

	/**
	 * Because the four receive and cancel methods synchronize on this object, only one of them
	 * runs at a time on a given instance; a second caller waits until the first returns or throws.
	 */
	@Override
	public synchronized void transGestionarRecepcionFactura(Document mensaje, byte[] id, String idGestorColas)
			throws FacturacionException {
		integracionFactG.gestionarRecepcionFactura(mensaje, id, idGestorColas);		
	}
	
	@Override
	public synchronized void transGestionarRecepcionNotaCredito(Document mensaje, byte[] id, String idGestorColas)
			throws FacturacionException {
		integracionFactG.gestionarRecepcionNotaCredito(mensaje, id, idGestorColas);		
	}
	
	@Override
	public synchronized void transGestionarRecepcionGuiaRemision(Document mensaje, byte[] id)
			throws FacturacionException {
		integracionFactG.gestionarRecepcionGuiaRemision(mensaje, id);		
	}
	
	@Override
	public synchronized void transGestionarAnulacionDocumento(Document mensaje, byte[] id, String idGestorColas) 
			throws FacturacionException {
		integracionFactG.gestionarAnulacionDocumento(mensaje, id, idGestorColas);
	}
	
	public IntegracionG getIntegracionFactG() {
		return integracionFactG;
	}
	
	public void setIntegracionFactG(IntegracionG integracionFactG) {
		this.integracionFactG = integracionFactG;
	}

	public AlmacenamientoMigracionPersonaG getAlmacenamientoMigracionPersonaG() {
		return almacenamientoMigracionPersonaG;
	}

	public void setAlmacenamientoMigracionPersonaG(
			AlmacenamientoMigracionPersonaG almacenamientoMigracionPersonaG) {
		this.almacenamientoMigracionPersonaG = almacenamientoMigracionPersonaG;
	}

	@Override
	public void transRegistrarPersona(Document mensaje, byte[] id,
			String idGestorColas) throws FacturacionException {
		// A NullPointerException from an unset gestor is caught below and wrapped, unlike in the
		// synchronized methods above.
		try {
			integracionFactG.registrarPersona(mensaje, id, idGestorColas);
		} catch (FacturacionException ce) {
			// Rethrown as is so the gestor's own message is not buried under the generic wrapper;
			// this catch must stay ahead of the Exception catch.
			throw ce;
		} catch (Exception e) {
			throw new FacturacionException("Error al intentar registrar los datos de la persona enviada por la cola de mensajes", e);
		}		
	}

	@Override
	public void transRegistrarEmpresaLocalizacion(Document mensaje,
			byte[] id, String idGestorColas) throws FacturacionException {
		try {
			integracionFactG.registrarEmpresaLocalizacion(mensaje, id, idGestorColas);
		} catch (FacturacionException ce) {
			throw ce;
		} catch (Exception e) {
			throw new FacturacionException("Error al intentar registrar los datos de la empresa y localizacion enviada por la cola de mensajes", e);
		}			
	}

	@Override
	public void migrarMasivamentePersonas(Integer codigoCompania, String rutaCarpetaArchivosImportarOrigen, String userId) throws FacturacionException {
		try {
			integracionFactG.migrarMasivamentePersonas(codigoCompania, 
													   rutaCarpetaArchivosImportarOrigen,
													   userId);
		} catch (FacturacionException ce) {
			throw ce;
		} catch (Exception e) {
			throw new FacturacionException("Error al intentar registrar los datos de la empresa y localizacion enviada por la cola de mensajes", e);
		}			
	}
	
	/**
	 * Not declared in IntegracionS, so callers reach it only through this class.
	 */
	public void crearActualizarPersona(MigracionPersonaDTO migracionPersonaDTO) throws FacturacionException{
		try {
			almacenamientoMigracionPersonaG.crearActualizarPersona(migracionPersonaDTO);
		} catch (FacturacionException e) {
			throw e;
		} catch (Exception e) {
			throw new FacturacionException("Error al intentar crear o actulizar una persona",e);
		}
		
	}

	@Override
	public void migrarMasivamenteEmpresas(Integer codigoCompania, String archivoImportarOrigen, String userId) throws FacturacionException {
		try {
			integracionFactG.migrarMasivamenteEmpresas(codigoCompania,
													   archivoImportarOrigen,
													   userId);
		} catch (FacturacionException ce) {
			throw ce;
		} catch (Exception e) {
			throw new FacturacionException("Error al intentar registrar los datos de la empresa y localizacion enviada por la cola de mensajes", e);
		}	
	}

}
