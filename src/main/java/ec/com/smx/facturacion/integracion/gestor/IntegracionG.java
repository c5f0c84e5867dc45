package ec.com.smx.facturacion.integracion.gestor;

import ec.com.smx.corpv2.vo.LocalizacionVO;
import ec.com.smx.corpv2.vo.PersonaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;

import org.springframework.batch.core.JobParametersInvalidException;
import org.w3c.dom.Document;

public interface IntegracionG {

    void gestionarRecepcionFactura(Document documentoXml, byte[] xmlSRI, String claveAcceso) throws FacturacionException;

    void gestionarRecepcionNotaCredito(Document documentoXml, byte[] xmlSRI, String claveAcceso) throws FacturacionException;

    void gestionarRecepcionGuiaRemision(Document documentoXml, byte[] xmlSRI) throws FacturacionException;

    void gestionarAnulacionDocumento(Document documentoXml, byte[] comprobanteAnulacionSRI, String razonAnulacion) throws FacturacionException;

    void levantarListenerSIC() throws FacturacionException;

    void apagarListenerSIC() throws FacturacionException;

    void registrarPersona(Document documentoXml, byte[] xmlSRI, String codigoUnicoSIC) throws FacturacionException;

    void registrarEmpresaLocalizacion(Document documentoXml, byte[] xmlSRI, String codigoUnicoSIC) throws FacturacionException;

    void migrarMasivamenteEmpresas(Integer idProceso, String rutaArchivo, String nombreJob) throws FacturacionException, JobParametersInvalidException;

    void migrarMasivamentePersonas(Integer idProceso, String rutaArchivo, String nombreJob) throws FacturacionException, JobParametersInvalidException;

    /**
     * Crea el cliente de facturacion de una empresa (por su localizacion) o de una persona,
     * si aun no existe para su codigo JDE.
     * @param numeroDocumento numero de documento de la empresa, comparado con el del cliente JDE
     * @param localizacionVO localizacion de la empresa, o null para una persona
     * @param personaVO persona, o null para una empresa
     * @throws FacturacionException
     */
    void crearClienteFacturacion(String numeroDocumento, LocalizacionVO localizacionVO, PersonaVO personaVO) throws FacturacionException;
}
