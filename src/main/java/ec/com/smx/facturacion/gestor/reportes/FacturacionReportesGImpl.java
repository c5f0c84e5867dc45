package ec.com.smx.facturacion.gestor.reportes;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.AreaTrabajoDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.corporativo.gestionservicios.dto.id.EmpresaID;
import ec.com.smx.corporativo.gestionservicios.dto.id.LocalizacionID;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.PersonaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.facturacion.commons.util.FacturacionUtil;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.ParametroDTO;
import ec.com.smx.facturacion.gestor.AdministradorG;
import ec.com.smx.facturacion.gestor.FacturacionG;
import ec.com.smx.facturacion.servicio.reportes.vo.DatosBitacoraContactoVo;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaGestor;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 *Clase implementaciones métodos para Facturación Reportes
 */
public class FacturacionReportesGImpl implements FacturacionReportesG{
	/** Variable del Gestor Principal de Facturación */
	private FacturacionG facturacionG;	
	/** Variable del Gestor Administrador de Facturación */
	private static AdministradorG administradorG;
	/** Variable del Data Gestor que obtiene información de la BD */
	private DataGestor dataGestor;
	/** Variable que indica si existe resultado*/
	private String existe;	
	/**Variables para gestión de la auditoria*/
	private IAuditoriaGestor auditoriaGestor;	
	 /** Gestor de seguridad	 */
	private ISecurityGestor securityGestor;
	
	/**
	 * Método que obtiene Clientes que se han actualizado o creado dentro de un rango de fechas
	 * @param fechaIni 
	 * @param fechaFin 
	 * @throws FacturacionException
	 */
	@Override
	public void obtenerUsuariosRegistrados(Date fechaIni, Date fechaFin) throws FacturacionException{
		SearchResultDTO<ClienteDTO> resultClienteDTO;
		Date fechaInicial=fechaIni;
		Date fechaFinal=fechaFin;
		
		if(fechaInicial==null && fechaFinal==null){			
			fechaInicial=new Date();
			fechaFinal=fechaInicial;
		}	
		
		ClienteDTO clienteDTO=new ClienteDTO();		
		LocalizacionDTO localizacionDTO=new LocalizacionDTO();
		localizacionDTO.setId(new LocalizacionID());
		
		EmpresaDTO empresaDTO=new EmpresaDTO();
		empresaDTO.setId(new EmpresaID());
		
		/** Inicializar el DTO Localizacion V2 para la Lista de clientes*/
		ec.com.smx.corpv2.dto.LocalizacionDTO localizacionDTOv2=new ec.com.smx.corpv2.dto.LocalizacionDTO();
		localizacionDTOv2.setId(new ec.com.smx.corpv2.dto.id.LocalizacionID());
		localizacionDTOv2.setEmpresaDTO(new ec.com.smx.corpv2.dto.EmpresaDTO());
		
		localizacionDTO.setEmpresa(new ec.com.smx.corporativo.gestionservicios.dto.EmpresaDTO());
		clienteDTO.setLocalizacion(localizacionDTO);
		clienteDTO.setLocalizacionV2DTO(localizacionDTOv2);
		/** Inicializar el DTO Persona V2 para la Lista de clientes*/		
		clienteDTO.setPersonaV2DTO(new PersonaDTO());	
		clienteDTO.setPersona(new ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO());
		/**Adicionar criterios de búsqueda al DTO Cliente*/
		CriteriaSearch criteriaSearch = new CriteriaSearch();
		
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("fechaModificacion",
																			  ComparatorTypeEnum.BETWEEN_INCLUDE_COMPARATOR, new Date[] {fechaInicial,fechaFinal}));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("estado",
				  															  ComparatorTypeEnum.EQUAL_COMPARATOR, new Object[]{CorporativoConstantes.ESTADO_ACTIVO}));		
		
		clienteDTO.setCriteriaSearch(criteriaSearch);
		resultClienteDTO=new SearchResultDTO<ClienteDTO>();
		/**Invocacion a la consulta que obtiene la lista de clientes*/
		resultClienteDTO=facturacionG.obtenerClienteByObjectPaged(clienteDTO,null);
		/** Llamada al método para crear el xml de la lista de usuarios */
		String contenidoXML=listadoUsuariosXML(resultClienteDTO.getResults(),fechaInicial,fechaFinal);
		String contenidoXSL= TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.usuarios"));
		/** Llamada al método que trasforma los xml y los envia como html mail */
		enviarMail(contenidoXML,contenidoXSL,FacturacionMessages.getString("ec.com.smx.facturacion.evento.reporte.usuarios"));
	}



	/**
	 * Método que genera el XML como texto con los usuarios registrados en el portal de facturación electrónica
	 * @param clientes
	 * @param fechaInicio 
	 * @param fechaFin 
	 * @return contenidoXml
	 */
	public String listadoUsuariosXML(Collection<ClienteDTO> clientes, Date fechaInicio, Date fechaFin){
		this.existe="";
		String contenidoXml="<reporte>";
		contenidoXml=contenidoXml+"<fechaInicio>"+
         CorporativoUtil.getYMDDateFormat().format(fechaInicio)+"</fechaInicio>"+"\n";	
		contenidoXml=contenidoXml+"<fechaFin>"+
         CorporativoUtil.getYMDDateFormat().format(fechaFin)+"</fechaFin>"+"\n";
		contenidoXml = contenidoXml+ "<clientes>";
		if(clientes.size()>0 && !clientes.isEmpty()){	
			this.existe="SI";
			contenidoXml=contenidoXml+"<existe>"+this.existe+"</existe>"+"\n"; 
			for (ClienteDTO cliente : clientes) {
				contenidoXml=contenidoXml+"<cliente>";
				contenidoXml=contenidoXml+"<fechaRegistro>"+CorporativoUtil.getYMDDateFormat().format(cliente.getFechaModificacion())+"</fechaRegistro>"+"\n";
				contenidoXml=contenidoXml+"<codigoCliente>"+cliente.getCodigoJDE()+"</codigoCliente>"+"\n";
				if(cliente.getCodigoLocalizacion()!=null){
					contenidoXml=contenidoXml+"<nombreCliente>"+escaparXml(cliente.getLocalizacionV2DTO().getEmpresaDTO().getNombreCortoEmpresa())+"</nombreCliente>"+"\n";
				}
				if(cliente.getCodigoPersona()!=null){
					contenidoXml=contenidoXml+"<nombreCliente>"+escaparXml(cliente.getPersona().getNombreCompleto())+"</nombreCliente>"+"\n";
				}
				if(cliente.getEstadoClienteElectronico()!=null && cliente.getEstadoClienteElectronico().equals(FacturacionConstantes.USUARIO_HABILITADO)){
					contenidoXml=contenidoXml+"<estado>"+"Registrado"+"</estado>"+"\n";
					contenidoXml=contenidoXml+"<observacion>"+"Información correcta"+"</observacion>"+"\n";
				}
				if(cliente.getEstadoClienteElectronico()!=null && cliente.getEstadoClienteElectronico().equals(FacturacionConstantes.USUARIO_DESHABILITADO)){
					contenidoXml=contenidoXml+"<estado>"+"Registrado"+"</estado>"+"\n";
					contenidoXml=contenidoXml+"<observacion>"+"Información incorrecta"+"</observacion>"+"\n";
				}
				if(cliente.getEstadoClienteElectronico()==null){
					contenidoXml=contenidoXml+"<estado>"+"No Registrado"+"</estado>"+"\n";
					contenidoXml=contenidoXml+"<observacion>"+"No existe información del registro en el Portal de Facturación"+"</observacion>"+"\n";
				}				
				contenidoXml=contenidoXml+"</cliente>";
			}
		}else{
			this.existe="NO";
			contenidoXml=contenidoXml+"<existe>"+this.existe+"</existe>"+"\n";	
		}
		
		contenidoXml =contenidoXml+ "</clientes>";
		contenidoXml =contenidoXml+ "</reporte>";

		return contenidoXml;
	}
	
	/**
	 * Método que genera el XML como texto con los mails enviados a los clientes registrados en el portal de facturación electrónica
	 * @param documentos
	 * @param fechaInicio 
	 * @param fechaFin 
	 * @return contenidoXml
	 */
	public String listadoMailsXML(Collection<DocumentoDTO> documentos, Date fechaInicio, Date fechaFin, Collection<PuntoEmisionDTO> resultPuntoEmisionDTO){
		this.existe="";
		String contenidoXml="<reporte>";
		contenidoXml=contenidoXml+"<fechaInicio>"+
         CorporativoUtil.getYMDDateFormat().format(fechaInicio)+"</fechaInicio>"+"\n";	
		contenidoXml=contenidoXml+"<fechaFin>"+
         CorporativoUtil.getYMDDateFormat().format(fechaFin)+"</fechaFin>"+"\n";
		contenidoXml = contenidoXml+ "<clientes>";
		if(documentos.size()>0 && !documentos.isEmpty()){	
			this.existe="SI";
			contenidoXml=contenidoXml+"<existe>"+this.existe+"</existe>"+"\n"; 
			for (DocumentoDTO documentoDTO : documentos) {
				contenidoXml=contenidoXml+"<cliente>";
				contenidoXml=contenidoXml+"<fechaEmision>"+CorporativoUtil.getYMDDateFormat().format(documentoDTO.getFechaEmision())+"</fechaEmision>"+"\n";
				String areaTrabajo=obtenerNombreAreaTrabajo(resultPuntoEmisionDTO,documentoDTO.getCodigoAreaTrabajo());
				contenidoXml=contenidoXml+"<areaTrabajo>"+escaparXml(areaTrabajo)+"</areaTrabajo>"+"\n";
				contenidoXml=contenidoXml+"<codigoCliente>"+documentoDTO.getCodigoJDE()+"</codigoCliente>"+"\n";
				contenidoXml=contenidoXml+"<nombreCliente>"+escaparXml(documentoDTO.getNombreCliente())+"</nombreCliente>"+"\n";
				
				if(documentoDTO.getCliente().getEstadoClienteElectronico()!=null && 
					documentoDTO.getCliente().getEstadoClienteElectronico().equals(FacturacionConstantes.USUARIO_HABILITADO) &&
					documentoDTO.getNumeroAutorizacionSRI()!=null &&
					documentoDTO.getClaveAccesoSRI()!=null){
					contenidoXml=contenidoXml+"<estadoEnvioEmail>"+"Enviado"+"</estadoEnvioEmail>"+"\n";
					contenidoXml=contenidoXml+"<observacion>"+"-"+"</observacion>"+"\n";
				}else{					
					contenidoXml=contenidoXml+"<estadoEnvioEmail>"+"No Enviado"+"</estadoEnvioEmail>"+"\n";
					contenidoXml=contenidoXml+"<observacion>"+"No existe información del registro en el Portal de Facturación"+"</observacion>"+"\n";
				}				
				contenidoXml=contenidoXml+"</cliente>";
			}
		}else{
			this.existe="NO";
			contenidoXml=contenidoXml+"<existe>"+this.existe+"</existe>"+"\n";	
		}
		
		contenidoXml =contenidoXml+ "</clientes>";
		contenidoXml =contenidoXml+ "</reporte>";

		return contenidoXml;
	}
	
	/**
	 * Escapa los caracteres especiales de XML de un texto
	 * @param texto
	 * @return texto escapado, o null si el texto es null
	 */
	private static String escaparXml(String texto){
		if(texto==null){
			return null;
		}
		return texto.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
	
	/**
	 * Método que obtiene el nombre del area de trabajo
	 * @param resultPuntoEmisionDTO
	 * @param codigoAreaTrabajo
	 * @return
	 */
	private String obtenerNombreAreaTrabajo(Collection<PuntoEmisionDTO> resultPuntoEmisionDTO,Integer codigoAreaTrabajo){
		for (PuntoEmisionDTO puntoEmision : resultPuntoEmisionDTO) {
			if(codigoAreaTrabajo!=null && codigoAreaTrabajo.equals(puntoEmision.getAreaTrabajo().getId().getCodigoAreaTrabajo())){
				return puntoEmision.getAreaTrabajo().getNombreAreaTrabajo();				
			}
		}
		return null;
	}
	
	
	/**
	 * metodo que transforma la plantilla y el xml a un html, tambien envia el html como mail
	 * @param contenidoXML
	 * @param contenidoXSL
	 */
	public void enviarMail(String contenidoXML, String contenidoXSL,String evento){			
		Document docXML=null;
		Document docXSL=null;
		try{
			docXML=TransformerUtil.stringToXMLDocument(contenidoXML);
			docXSL=TransformerUtil.stringToXML(contenidoXSL);
			Document result=TransformerUtil.transformar(docXML,docXSL);
			String contenidoHTML=TransformerUtil.xmlToString(result);
			EventoDTO eventoEmailDTO = null;
			ParametroDTO parametroDTO= obtenerValorParametro(FacturacionMessages.getString("ec.com.smx.facturacion.parametro.notificaciones.portal"));
			String[] emailsVec=parametroDTO.getValorParametro().split(",");
			eventoEmailDTO = obtenerEventoEmail(evento, FacturacionMessages.getString("ec.com.smx.facturacion.idSistema"), FacturacionMessages.getString("ec.com.smx.facturacion.codigocompania"));
			FacturacionUtil.enviarEmail(emailsVec,null,eventoEmailDTO.getDescripcionEvento(), 
					contenidoHTML, eventoEmailDTO, true);			
		}catch (Exception e) {
			LogFacturacion.getLog().error("problemas al enviar mail "+e);
		}		
	}
	
	
	/**
	 * metodo para obtener los emails que exiten en la tabla parametros
	 * @param nombreParametro
	 * @return
	 */
	public static ParametroDTO obtenerValorParametro(String nombreParametro){
		SearchResultDTO<ParametroDTO> valorParametro=new SearchResultDTO<ParametroDTO>();
		ParametroDTO parametroDTO=new ParametroDTO();
		parametroDTO.setNombreParametro(nombreParametro);
		try {
			valorParametro=administradorG.obtenerParametroByObjectPaged(parametroDTO);
		} catch (FacturacionException e) {
			LogFacturacion.getLog().error("problemas al obtener parametros "+e);
			throw new IllegalStateException("problemas al obtener parametros", e);
		}
		return valorParametro.getResults().iterator().next();
			
	}
	
	 /**
	 * Metodo usado para obtener el evento de correo
	 * @param codigoEvento
	 * @param idSistema
	 * @param compania
	 * @return
	 */	
	public static EventoDTO obtenerEventoEmail(String codigoEvento, String idSistema, String compania){			
		EventoDTO eventoEmailDTO  = null;				
		try {
			eventoEmailDTO = FacturacionUtil.obtenerEventoEmail(codigoEvento, idSistema, compania);
		} catch (MENSAJERIAException e) {
			LogFacturacion.getLog().error("problemas al obtener el evento del mail "+e);
			throw new IllegalStateException("problemas al obtener el evento del mail", e);
		}	
		return eventoEmailDTO;
	}
	
	/**
	 * Método que obtiene el registro de envio de mails dentro de un rango de fechas
	 * @param fechaIni 
	 * @param fechaFin 
	 * @throws FacturacionException
	 */
	@Override
	public void obtenerListadoEnvioEmails(Date fechaIni, Date fechaFin) throws FacturacionException{
		SearchResultDTO<DocumentoDTO> resultDocumentoDTO;
		Collection<PuntoEmisionDTO> resultPuntoEmisionDTO; 
		Date fechaInicial=fechaIni;
		Date fechaFinal=fechaFin;
		
		if(fechaInicial==null && fechaFinal==null){			
			fechaInicial=new Date();
			fechaFinal=fechaInicial;
		}	
		
		DocumentoDTO documentoDTO= new DocumentoDTO();
		ClienteDTO clienteDTO=new ClienteDTO();		
		clienteDTO.setLocalizacion(new LocalizacionDTO());
		
		/**Adicionar criterios de búsqueda al DTO Documento*/
		CriteriaSearch criteriaSearch = new CriteriaSearch();
		
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("fechaEmision",
																			  ComparatorTypeEnum.BETWEEN_INCLUDE_COMPARATOR, new Date[] {fechaInicial,fechaFinal}));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("codigoCliente",
			  															  ComparatorTypeEnum.IS_NOT_NULL));
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("codigoAutorizacion",
				  															  ComparatorTypeEnum.IS_NULL));
		
		//obteniendo los puntos de emisión donde se emiten comprobantes electrónicos
		resultPuntoEmisionDTO=new ArrayList<PuntoEmisionDTO>();
		resultPuntoEmisionDTO=obtenerPuntoEmisionElectronico(FacturacionMessages.getString("codigo.punto.emision"));
		String[] puntosEmision=new String[resultPuntoEmisionDTO.size()];
		int i=0;
		for (PuntoEmisionDTO puntoEmision : resultPuntoEmisionDTO) {
			puntosEmision[i]=puntoEmision.getId().getCodigoPuntoEmision();
			i++;
		}		
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("codigoPuntoEmision",ComparatorTypeEnum.IN_COMPARATOR,puntosEmision));
		
		documentoDTO.setCriteriaSearch(criteriaSearch);	
		documentoDTO.setCliente(clienteDTO);
		resultDocumentoDTO=new SearchResultDTO<DocumentoDTO>();
		
		/**Invocacion a la consulta que obtiene la lista de documentos*/
		resultDocumentoDTO=facturacionG.findDocumentoPagedResults(documentoDTO);
		/** Llamada al método para crear el xml con los mails enviados a los clientes */
		String contenidoXML=listadoMailsXML(resultDocumentoDTO.getResults(),fechaInicial,fechaFinal,resultPuntoEmisionDTO);
		String contenidoXSL= TransformerUtil.obtenerPlantillaHTML(FacturacionMessages.getString("ec.com.smx.facturacion.plantilla.reporte.emails"));
		/** Llamada al método que trasforma los xml y los envia como html mail */
		enviarMail(contenidoXML,contenidoXSL,FacturacionMessages.getString("ec.com.smx.facturacion.evento.reporte.emails"));
	}
	
	/**
	 * Metodo que obtiene los punto de emisión de comprobantes electrónicos
	 * @param tipoComprobante
	 * @return
	 */
	@Override
	public Collection<PuntoEmisionDTO> obtenerPuntoEmisionElectronico(String tipoComprobante){		
		PuntoEmisionDTO puntoEmisionDTO=new PuntoEmisionDTO();
		puntoEmisionDTO.setComprobanteElectronico(tipoComprobante);
		puntoEmisionDTO.setAreaTrabajo(new AreaTrabajoDTO());		
		Collection<PuntoEmisionDTO> resultPuntoEmisionDTO=dataGestor.findObjects(puntoEmisionDTO);
		return resultPuntoEmisionDTO;
	}
	
	
	/**
	 * Método que extrae del xml de auditoria los valores anterior y nuevo de email y telefono
	 * @param con
	 * @param bitacora
	 */
	public static void obtenerDatosDeXml(LogAuditoriaContenidoDTO con,DatosBitacoraContactoVo bitacora){
		Element raiz = null;
		Document doc=null;
		try {
			/* crea un nuevo documento a partir de un constructor SAX que permite crear un documento xml de un texto xml
			 */
			/* crea el constructor SAX sin validación */
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			InputSource in=new InputSource();
			in.setCharacterStream( new StringReader(con.getDatosXml())); 
			
			doc = builder.build(in);
			/* obtiene el elemento raiz del documento */        
			raiz = doc.getRootElement(); 
			List raices = raiz.getChildren(); 
			/* obtiene los nodos hijos del nodo raiz. */
			/** Se obtiene el elemento en la posición 1. */
			Element detallesActualizados = (Element) raices.get(1);
			List caracteristicas = detallesActualizados.getChildren();
			Element caracteristica = (Element)caracteristicas.get(0);
			List listaCampos = caracteristica.getChildren();
			
			String nombre=null;			
			for (int i=0; i<listaCampos.size(); i++) {	
				Element campo = (Element) listaCampos.get(i);
				nombre=campo.getChildTextTrim(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.campoNombre"));
				if(nombre.equalsIgnoreCase(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.email"))){
					bitacora.setEmailAnterior(campo.getChildTextTrim(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.valorAnterior")));
					bitacora.setEmailNuevo(campo.getChildTextTrim(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.valorNuevo")));
				}else if(nombre.equalsIgnoreCase(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.telefono"))){
					bitacora.setTelefonoAnterior(campo.getChildTextTrim(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.valorAnterior")));
					bitacora.setTelefonoNuevo(campo.getChildTextTrim(FacturacionMessages.getString("ec.com.facturacion.campo.auditable.valorNuevo")));
				}
			}						
									
		}catch (JDOMException e) {			
			LogFacturacion.getLog().error("problemas al obtener documentos xml JDOM "+e);
		} catch (IOException e) {			
			LogFacturacion.getLog().error("problemas al obtener documentos xml IOException "+e);
		}
	}
		
	/**
	 * Metodo que obtiene la auditoria de contacto principal, pasando como parametro el id de contenido,
	 * paginado, rango de fechas
	 */
	@Override
	public SearchResultDTO<LogAuditoriaDTO> obtenerAuditoriaContactoPrincipal(String idcontenido,int numRegistros, int pagina, RangeValue<Timestamp> rangoDeFechas) throws AuditException {
		SearchResultDTO<LogAuditoriaDTO> result;
		LogAuditoriaDTO logAuditoriaDTO=new LogAuditoriaDTO();
		logAuditoriaDTO.setIdContenido(idcontenido);
		int idCom=Integer.valueOf(idcontenido.substring(0, 1)).intValue();
		logAuditoriaDTO.getId().setComid(idCom);
		logAuditoriaDTO.setMaxResults(numRegistros);
		logAuditoriaDTO.setFirstResult(pagina);
		
		result = auditoriaGestor.findEntityChangeHistory(idCom,idcontenido, pagina, numRegistros, null, rangoDeFechas);
		return result;
	}
	
	/**
	 * Metodo que obtiene el ultimo contacto registrado en la auditoria
	 * @param compabyId 
	 * @param idContenido
	 * @param loadDetail
	 */
	@Override
	public DatosBitacoraContactoVo getLastAuditoriaContacto(Integer compabyId, String idContenido, Boolean loadDetail) 
			throws AuditException {
		LogAuditoriaDTO auditoria=new LogAuditoriaDTO();
		DatosBitacoraContactoVo bitacora=new DatosBitacoraContactoVo();
		auditoria = auditoriaGestor.findEntityChangeHistoryLast(compabyId, idContenido, loadDetail);
		if(auditoria != null){
			LogAuditoriaContenidoDTO contenido = new LogAuditoriaContenidoDTO();
			contenido = auditoria.getColLogAuditoriaContenidoDTOs().iterator().next();
			bitacora.setId(contenido.getId());
			bitacora.setUsuarioRegistro(auditoria.getUsuarioRegistroDTO().getUserCompleteName());
			bitacora.setFechaRegistro(auditoria.getFechaRegistro());
			obtenerDatosDeXml(contenido, bitacora);
			return bitacora;
		}		
		return null;
	}
	
	/**
	 * Metodo que obtiene el contenido de la auditoria
	 * @param companyId
	 * @param secuencialLogAuditoria
	 * @return
	 */
	@Override
	public LogAuditoriaContenidoDTO getContenidoAuditoria(Integer companyId, Integer secuencialLogAuditoria) throws AuditException{
		Collection<LogAuditoriaContenidoDTO> datos = auditoriaGestor.getLogAuditContent(companyId, secuencialLogAuditoria);
		return datos.iterator().next();
		
	}
	
	/**
	 * @return FacturacionG
	 */
	public FacturacionG getFacturacionG() {
		return facturacionG;
	}

	/**
	 * @param facturacionG,
	 */
	public void setFacturacionG(FacturacionG facturacionG) {
		this.facturacionG = facturacionG;
	}

	/**
	 * @return AdministradorG
	 */
	public AdministradorG getAdministradorG() {
		return administradorG;
	}

	/**
	 * @param administradorG,
	 */
	public void setAdministradorG(AdministradorG administradorG) {
		FacturacionReportesGImpl.administradorG = administradorG;
	}

	/**
	 * @return DataGestor
	 */
	public DataGestor getDataGestor() {
		return dataGestor;
	}

	/**
	 * @param dataGestor,
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	/**
	 * @return String
	 */
	public String getExiste() {
		return existe;
	}



	/**
	 * @param existe,
	 */
	public void setExiste(String existe) {
		this.existe = existe;
	}
	/**
	 * @return IAuditoriaGestor
	 */
	public IAuditoriaGestor getAuditoriaGestor() {
		return auditoriaGestor;
	}

	/**
	 * @param auditoriaGestor,
	 */
	public void setAuditoriaGestor(IAuditoriaGestor auditoriaGestor) {
		this.auditoriaGestor = auditoriaGestor;
	}

	/**
	 * @return ISecurityGestor
	 */
	public ISecurityGestor getSecurityGestor() {
		return securityGestor;
	}

	/**
	 * @param securityGestor,
	 */
	public void setSecurityGestor(ISecurityGestor securityGestor) {
		this.securityGestor = securityGestor;
	}



		
}
