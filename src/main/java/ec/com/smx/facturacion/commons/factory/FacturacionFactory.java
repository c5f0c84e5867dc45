/*
 * Builds one shared application context for the billing module from a long list of bean-definition
 * locations, then hands out its services by bean name. The static block runs activaFactory when
 * the class initializes, so the context exists before any getter can run. Each getter calls
 * getBean, or in one case the context itself, with one of the name constants and casts the result
 * to the service interface it returns. The static factory field is the only shared state. Lookup
 * failures reach callers as FacturacionException, while a failure to build the context makes the
 * whole class fail to initialize.
 */
package ec.com.smx.facturacion.commons.factory;

import ec.com.kruger.utilitario.dao.commons.constants.DaoFactoryConstants;
import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.kruger.utilitario.dao.commons.spring.context.LazyClassPathXmlApplicationContext;
import ec.com.kruger.utilitario.dao.resources.DaoMessagesUtil;
import ec.com.smx.auditoria.commons.resources.AuditoriaMessages;
import ec.com.smx.corporativo.commons.resources.CorporativoMessages;
import ec.com.smx.corpv2.common.factory.CorporativoFactoryConstantes;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.hibernate.clases.FacturacionHUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.integracion.servicio.IntegracionS;
import ec.com.smx.facturacion.portal.servicio.PortalComprobantesElectronicosS;
import ec.com.smx.facturacion.retenciones.servicio.ComprobanteRetencionS;
import ec.com.smx.facturacion.servicio.ComprobantesElectronicosS;
import ec.com.smx.facturacion.servicio.DocumentoFiscalS;
import ec.com.smx.facturacion.servicio.FacturacionS;
import ec.com.smx.facturacion.servicio.FirmaComprobantesElectronicosS;
import ec.com.smx.facturacion.servicio.reportes.FacturacionReportesS;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.service.ISecurityService;
import ec.com.smx.frameworkv2.common.factory.FrameworkFactoryConstants;
import ec.com.smx.generadorexportacion.recurso.GeneradorExportacionMessages;
import ec.com.smx.generadorexportacion.util.GeneradorExportacionConstantes;
import ec.com.smx.jde.facturacion.commons.resources.JDEMessages;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.sic.integracion.max.common.factory.IntegracionMaxFactoryConstantes;
import ec.com.smx.sim.common.factory.InmobiliarioFactoryContantes;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;

public class FacturacionFactory {

    /**
     * Context shared by every getter; it is written only in activaFactory and is non-null once
     * class initialization has succeeded.
     */
    private static ApplicationContext                factory               = null;

    public static final String                       SECURITY_SERVICE      = "transSecurityService";

    /**
     * Bean names for the service getters below; a name that matches no bean in the loaded
     * locations makes the getter throw a FacturacionException wrapping the context's lookup error.
     */
    public static final String                       FACTURACION_SERVICE      = "factServiceTrans";
    public static final String                       INTEGRACION_SERVICE      = "factIntegracionTrans";
    public static final String                       DOCUMENTO_FISCAL_SERVICE = "factDocumentoFiscalTrans";
    public static final String                       COMPROBANTES_ELECTRONICOS_SERVICE = "factComprobantesElectronicosTrans";
    public static final String                       PORTAL_COMPROBANTES_ELECTRONICOS_SERVICE = "factPortalCompElecTrans";
    public static final String                       FIRMAR_COMPROBANTES = "firmaComprobantesElectronicosTrans";
    public static final String                       COMPROBANTES_RETENCIONES_SERVICE = "factComprobanteRetencionesTrans";
    public static final String                       FACTURACION_REPORTES = "facturacionReportesTrans";
    
    public static final String                       FACTURACION_DAO_SERVICE  = "factDAOService";
    
    /**
     * Private because only getSessionFactory reads it, and that method asks the context directly
     * instead of going through getBean.
     */
    private static final String FACTURACION_H_UTIL = "facturacionHUtil";
    
    static {
        // Runs during class initialization, which the JVM performs once under its own lock, so
        // threads that touch the class at the same time all see a single built context.
        activaFactory();
    }
    /**
     * Resolves every context location and creates the context if there is none yet. Locations come
     * from three sources: keys read through the module message bundles (FacturacionMessages,
     * CorporativoMessages, FrameworkMessages and the others), constants exposed by other modules,
     * and two literal classpath paths for the JDE interface beans.
     */
    private static void activaFactory() {

        try {
            // Guard that keeps an already built context in place when the method is called again,
            // as getSessionFactory does.
            if (factory == null) {
                String path_XML_FACT           = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpath.spring");           
                String path_XML_FACT_CLI       = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpathcliente.spring");
                String path_XML_FACT_PER       = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpersisten.spring");
                String path_XML_FACT_DOCFISCAL = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpathdocfiscal.spring");
                
                String path_XML_CORP = CorporativoMessages.getString("ec.com.smx.corporativo.commons.contextpath");
                String path_XML_Framework_Security = FrameworkMessages.getString("ec.com.smx.framework.persistence.security.contextpath");
                String path_XML_GeneradorExportacion = GeneradorExportacionMessages.getString("ec.com.smx.generadorexportacion.commons.contextpath");
				// Unlike the bundle lookups around it, this location is a constant of the exporter
				// module; the DAO transaction manager, inmobiliario and max integration locations
				// are taken from constants in the same way.
				String path_XML_GeneradorExportacionBatch = GeneradorExportacionConstantes.GENERADOR_EXPORTACION_BATCH_CONTEXTPATH;
				String path_XML_Auditoria = AuditoriaMessages.getString("ec.com.smx.auditoria.commons.contextpath.spring");
				String path_XML_JDE = JDEMessages.getString("ec.com.smx.jde.facturacion.commons.contextpath.spring");
				String path_XML_UTILITARIO_DAO = DaoMessagesUtil.getString("ec.com.kruger.utilitario.dao.commons.spring.config");
				String path_XML_UTILITARIO_DAO_TRANS = DaoFactoryConstants.TRANSACTION_MANAGER_CONTEXTPATH;
				String path_XML_DataSource = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpath.datasource");
				String path_XML_AuditoriaFiscal = AuditoriaMessages.getString("ec.com.smx.auditoria.commons.contextpath.spring.fiscal");
				String path_XML_Inmobiliaria = InmobiliarioFactoryContantes.INTEGRACION_CONTEXTPATH;
				String path_XML_PortalComprobantesElectronicos = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpathportalCE.spring");
				String path_XML_ComprobantesRetencion = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpathComprobantesRetencion.spring");
				String path_XML_Framework_Aplicacion = FrameworkMessages.getString("ec.com.smx.framework.spring.contextpath.sequences");
				String path_XML_FACT_INTE =  FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextfactinte.spring");
				String path_XML_FACT_FIRMA = FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpath.firma");
                String path_XML_Beans_SequenceSpring = DaoMessagesUtil.getString("ec.com.kruger.utilitario.dao.commons.spring.sequence.config");
                String path_XML_Beans_SequenceSpringGestor = FrameworkMessages.getString("ec.com.smx.framework.spring.contextpath.sequences");
                String path_XML_reportes =FacturacionMessages.getString("ec.com.smx.facturacion.commons.contextpath.reportes");
                String path_XML_fwk_auditoria = FacturacionMessages.getString("ec.com.smx.fwk.auditoria.contextpath.auditbean");
                String path_XML_max_integracion = IntegracionMaxFactoryConstantes.INTEGRACION_DATOS_CORPORATIVOS_PROVEEDOR_BEANS;

                // Every location gathered above, together with the corporativo and framework
                // constants and the mensajeria entry read inline, goes into a single array handed
                // to the context constructor in this order, so adding a definition file means
                // adding its location here.
                String[] contextPaths = {
                     	path_XML_FACT_PER            ,
                        path_XML_FACT           ,
                        path_XML_FACT_CLI       ,
                        path_XML_FACT_DOCFISCAL ,
                        path_XML_CORP           ,
                        path_XML_reportes,
                        path_XML_fwk_auditoria,
                        path_XML_max_integracion,
                        CorporativoFactoryConstantes.PERSONAS_CONTEXTPATH ,
                        CorporativoFactoryConstantes.EMPRESAS_CONTEXTPATH,
                        CorporativoFactoryConstantes.DATOSCONTACTOPERLO_CONTEXTPATH,
                        CorporativoFactoryConstantes.DIVISIONES_GEOPOLITICAS_CONTEXTPATH,
                        CorporativoFactoryConstantes.FUNCIONARIOS_CONTEXTPATH,
                        CorporativoFactoryConstantes.AREAS_TRABAJO_CONTEXTPATH,
                        CorporativoFactoryConstantes.ESTABLECIMIENTO_CONTEXTPATH,
                        CorporativoFactoryConstantes.PERFILES_CONTEXTPATH,
                        CorporativoFactoryConstantes.COMMON_CONTEXTPATH,
                        FrameworkFactoryConstants.PROFILES_CONTEXTPATH,
                        FrameworkFactoryConstants.JARIMBA_CONTEXTPATH,
                        FrameworkFactoryConstants.SECURITY_CONTEXTPATH,
                        "/ec/com/smx/interfaz/jde/spring/config/InterfazJDEGestorBeans.xml" ,
                        "/ec/com/smx/interfaz/jde/spring/config/InterfazJDEDaoBeans.xml" ,
                        DaoFactoryConstants.SEQUENCE_CONTEXTPATH,
                        path_XML_Beans_SequenceSpring,
                        path_XML_Beans_SequenceSpringGestor,
                        path_XML_Framework_Security,
                        path_XML_GeneradorExportacion,
                        path_XML_GeneradorExportacionBatch,
                        path_XML_Auditoria,
                        path_XML_JDE,
                        path_XML_DataSource,
                        path_XML_UTILITARIO_DAO,
                        path_XML_AuditoriaFiscal,
                        path_XML_Inmobiliaria,
                        path_XML_UTILITARIO_DAO_TRANS,
                        path_XML_PortalComprobantesElectronicos,
                        path_XML_ComprobantesRetencion,
                        path_XML_Framework_Aplicacion,
                        path_XML_FACT_INTE,
                        path_XML_FACT_FIRMA,
                        MensajeriaMessages.getString("ec.com.smx.mensajeria.commons.contextpath")
                 };               
                 // Only assignment to factory; if construction throws, factory stays null and the
                 // catch below runs instead.
                 factory = new LazyClassPathXmlApplicationContext(contextPaths);
            }
        } catch (Exception e) {
            // The exception is concatenated into the message, so only its toString text is logged;
            // no Throwable is handed to the logger, and the stack trace survives only through the
            // rethrown cause.
            LogFacturacion.getLog().error("problemas al activar el factory " + e);
            // Rethrown as the unchecked IllegalStateException, which a static initializer is
            // allowed to throw. Class initialization then ends in ExceptionInInitializerError, and
            // any later use of the class raises NoClassDefFoundError, so one bad location or
            // bundle key disables every getter.
            throw new IllegalStateException(new FacturacionException(e));
        }

    }
    
    /**
     * Generic lookup that returns the raw bean for callers to cast. Any exception from the
     * context, such as Spring's NoSuchBeanDefinitionException for an unknown name, becomes the
     * cause of a new FacturacionException.
     */
    public static Object getBean(String bean) throws FacturacionException{
        try {
            return factory.getBean(bean);
        } catch (Exception e) {
            throw new FacturacionException(e);
        }
    }
    
    /**
     * Retorna el servicio de seguridad .
     * @return ISecurityService
     * @throws FacturacionException
     */
    public static ISecurityService getSecurityService()  throws FacturacionException{
        try {
            // The FacturacionException from getBean is caught and wrapped once more, so the
            // context's original error sits two causes deep; a ClassCastException from a bean of
            // another type is wrapped the same way.
            return (ISecurityService) getBean(SECURITY_SERVICE);
        } catch (Exception e) {
            throw new FacturacionException(e);
        }

    }
    
    /**
     * Retorna el servicio de facturacion.
     * @return FacturacionS
     * @throws FacturacionException
     */
    public static FacturacionS getFacturacionService() throws FacturacionException{
        try {
            return (FacturacionS) getBean(FACTURACION_SERVICE);
        } catch (Exception e) {
            // Logs the failure text before wrapping, so lookup problems for the main billing
            // service appear in the module log, unlike the security, integration and documento
            // fiscal getters.
            LogFacturacion.getLog().error("problemas con facturacion servicio " + e);
            throw new FacturacionException(e);
        }
    }
    
    /**
     * Retorna el servicio de integracion
     * @return IntegracionS
     * @throws FacturacionException
     */
    public static IntegracionS getIntegracionService() throws FacturacionException {
        try {
            // Same pattern as the security getter: no logging, and any lookup or cast failure is
            // wrapped around the FacturacionException from getBean.
            return (IntegracionS) getBean(INTEGRACION_SERVICE);
        } catch (Exception e) {
            throw new FacturacionException(e);
        }
    }
    /**
     * 
     * @return DocumentoFiscalS
     * @throws FacturacionException
     */
    public static DocumentoFiscalS getDocumentoFiscalService() throws FacturacionException {
        try {
            return (DocumentoFiscalS) getBean(DOCUMENTO_FISCAL_SERVICE);
        } catch (Exception e) {
            throw new FacturacionException(e);
        }
    }
    
    
    /**
     * 
     * @return SessionFactory
     * @throws FacturacionException
     */
    public static SessionFactory getSessionFactory() throws  FacturacionException {
        try {
            // The static block has already built the context, so this call stops at the null check
            // in activaFactory and does not rebuild it.
            activaFactory();
            // Reads the FacturacionHUtil bean straight from the context rather than through
            // getBean, so an unknown name or a wrong type is wrapped only once; the result is that
            // helper's SessionFactory.
            return ((FacturacionHUtil) factory.getBean(FACTURACION_H_UTIL)).getSessionFactory();
        } catch (Exception e) {
            throw new FacturacionException(e);
        }
    }
    
    /**
     * 
     * @return DataService
     * @throws FacturacionException
     */
    public static DataService getFacturacionDAOService() throws FacturacionException {
        try {
            // Returns the module's DataService bean; failures follow the double wrapping of the
            // other getBean callers.
            return (DataService) getBean(FACTURACION_DAO_SERVICE);
        } catch (Exception e) {
            throw new FacturacionException(e);
        }
    }
    /**
     * 
     * @return ComprobantesElectronicosS
     * @throws FacturacionException
     */
    public static ComprobantesElectronicosS getComprobantesElectronicosService() throws FacturacionException{
        try {
            return (ComprobantesElectronicosS) getBean(COMPROBANTES_ELECTRONICOS_SERVICE);
        } catch (Exception e) {
            // No space separates the message from the exception text appended to it.
            LogFacturacion.getLog().error("problemas con el comprobante electronico service" + e);
            throw new FacturacionException(e);
        }
    }
    /**
     * Retorna el servicio portal comprobantes electronicos
     * @return PortalComprobantesElectronicosS
     * @throws FacturacionException
     */
    public static PortalComprobantesElectronicosS getPortalComprobantesElectronicosService()
    		throws FacturacionException{
        try {
            return (PortalComprobantesElectronicosS) 
            		getBean(PORTAL_COMPROBANTES_ELECTRONICOS_SERVICE);
        } catch (Exception e) {
            LogFacturacion.getLog().error("problemas con el portal comprobante electronico service" + e);
            throw new FacturacionException(e);
        }
    }
    /**
     * retorna la firma de los comprobantes electronicos
     * @return FirmaComprobantesElectronicosS
     * @throws FacturacionException
     */
    public static FirmaComprobantesElectronicosS getFirmaComprobantes() throws FacturacionException{
        try {
            return (FirmaComprobantesElectronicosS) getBean(FIRMAR_COMPROBANTES);
        } catch (FacturacionException e) {
            LogFacturacion.getLog().error("problemas con firma comprobantes " + e);
            throw new FacturacionException(e);
        }
    }
    /**
     * Retorna el servicio de los comprobantes de retencion 
     * @return ComprobanteRetencionS
     * @throws FacturacionException
     */
    public static ComprobanteRetencionS getComprobanteRetencion() throws FacturacionException{
        try {
        	return (ComprobanteRetencionS) getBean(COMPROBANTES_RETENCIONES_SERVICE);
        } catch (FacturacionException e) {
            LogFacturacion.getLog().error("problemas con el comprobante retencion" + e);
            throw new FacturacionException(e);
        }
    }  
    /**
     * 
     * @return FacturacionReportesS
     * @throws FacturacionException
     */
    public static FacturacionReportesS getFacturacionReportesService() throws FacturacionException{
        try {
            // Same as getFacturacionService: every exception, whether from the lookup or from the
            // cast, is logged and then wrapped.
            return (FacturacionReportesS) getBean(FACTURACION_REPORTES);
        } catch (Exception e) {
            LogFacturacion.getLog().error("problemas con facturacion reporte service" + e);
            throw new FacturacionException(e);
        }
    }    
}
