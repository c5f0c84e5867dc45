package ec.com.smx.facturacion.commons.hibernate.clases;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.corporativo.commons.exception.SMXHibernateException;
import ec.com.smx.corporativo.commons.resources.CorporativoMessages;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.framework.common.logging.LogFramework;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.Type;

/**
 * Clase Abstracta de la cual extienden todas las clases de esta capa 
 * genérica y que es una interfaz entre las clases de esta capa y la capa HibernateTemplate.
 */
public class AbstractaH<x extends SearchDTO> extends HibernateH<x> {

	private LogFramework corpLogger = null;
	private Boolean debug = Boolean.FALSE;
	private Log logger;
	private String dtoPackage;
	/**
	 * Establece el Nombre de la clase que se está tratando para ser referente en los logs de error que
	 * ocurran.
	 */
	private String objName;
	/**
	 * Establece el campo por el que el Objeto se va a mostrar en orden
	 */
	private String objOrden;
	/**
	 * Establece el campo principal comoo ID del Objeto
	 */
	private String objID;
	/**
	 * Establece los campos que componen la clave del Objeto
	 */
	private String[] objKeyID;
	/**
	 * Establece El Alias Unico referente para la consulta HQL
	 */
	private String objAlias;
	/**
	 * Nombre del POJO para generar la consulta HQL
	 */
	private String objPojo;
	/**
	 * Nombre de la vista para generar consultas HQL.
	 */
	private String objView;
	private String mensaje;
	private Object[] params;
	private Type[] types;
	private boolean isdebug = false;
	private String squery;

	public AbstractaH() {
		this.logger = LogFactory.getLog(this.getClass());
	}

	protected Boolean getDebug() {
		return debug;
	}

	protected void setDebug(Boolean debug) {
		this.debug = debug;
	}

	protected String getDtoPackage() {
		return dtoPackage;
	}

	protected void setDtoPackage(String dtoPackage) {
		this.dtoPackage = dtoPackage;
	}

	protected String getObjAlias() {
		return objAlias;
	}

	protected void setObjAlias(String objAlias) {
		this.objAlias = objAlias;
	}

	protected String getObjID() {
		return objID;
	}

	protected String getObjIDIndex(int index) throws FacturacionException {
		return objKeyID[index];
	}

	protected void setObjID(String objID) {
		this.objID = objID;
	}

	protected String[] getObjKeyID() {
		return objKeyID;
	}

	protected void setObjKeyID(String[] keyID) {
		objKeyID = new String[keyID.length];
		for (int i = 0; i < keyID.length; i++)
			objKeyID[i] = keyID[i];
	}

	protected String getOobjName() {
		return objName;
	}

	protected void setObjName(String objName) {
		this.objName = objName;
	}

	protected String getObjPojo() {
		return objPojo;
	}

	protected void setObjPojo(String objPojo) {
		this.objPojo = objPojo;
	}

	protected String getObjView() {
		return objView;
	}

	protected void setObjView(String objView) {
		this.objView = objView;
	}

	protected void setObjOrden(String objOrden) {
		this.objOrden = objOrden;
	}

	protected String getOobjOrden() {
		return objOrden;
	}

	/**
	 * Obtener el mensaje actual.
	 * 
	 * @return mensaje actual
	 */
	protected String getMensaje() {
		return mensaje;
	}

	/**
	 * Establecer el mensaje relacionado con la operación en curso.
	 * 
	 * @param mensaje
	 */
	protected void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	protected Object[] getParams() {
		return params;
	}

	protected void setParams(Object[] params) {
		this.params = params;
	}

	protected Type[] getTypes() {
		return types;
	}

	protected void setTypes(Type[] types) {
		this.types = types;
	}

	protected boolean isIsdebug() {
		return isdebug;
	}

	protected void setIsdebug(boolean isdebug) {
		this.isdebug = isdebug;
	}

	protected void setIsdebug(String valor) {
		this.isdebug = (valor != null && valor
				.equals(CorporativoMessages
						.getString("corp.logEnabled"))) ? true : false;
		Boolean bdebug = isdebug ? Boolean.TRUE : Boolean.FALSE;
		this.setDebug(bdebug);
	}

	protected boolean getIsdebug() {
		return isdebug;
	}

	protected String getSquery() {
		return squery;
	}

	protected void setSquery(String squery) {
		this.squery = squery;
	}

	/**
	 * Método generico para crear una a una entidad basándose en el objeto
	 * pasado.
	 * 
	 * @param objeto
	 *            de tipo Object que contiene la inforamción que se registrará.
	 * 
	 * @throws FacturacionException
	 *             Excepción en caso de que no se definieran todos los valores
	 *             necesarios del bean, o no se pudo crear el objeto debido a
	 *             algún problema con restricciones en la base de datos.
	 */
	protected void create(Object objeto) throws FacturacionException {
		executeDML(objeto, "create");
	}

	/**
	 * Método generico para eliminar una a una entidad basándose en el objeto
	 * pasado.
	 * 
	 * @param objeto
	 *            de tipo Object que contiene la inforamción que se eliminará.
	 * 
	 * @throws FacturacionException
	 *             Excepción si no se pudo eliminar el objeto
	 */
	protected void delete(Object objeto) throws FacturacionException {
		executeDML(objeto, "delete");
	}

	/**
	 * Método generico para modificar una a una entidad basándose en el objeto
	 * pasado.
	 * 
	 * @param objeto
	 *            de tipo Object que contiene la inforamción que se alterará.
	 * @throws FacturacionException
	 *             Excepción en caso de que no se definieran todos los valores
	 *             necesarios del bean, o no se pudo crear el objeto debido a
	 *             algún problema con restricciones en la base de datos.
	 */
	protected void update(Object objeto) throws FacturacionException {

		executeDML(objeto, "update");
	}

	/**
	 * Recuperar entidades de la base de datos en base a su PK.
	 * 
	 * @param clase
	 *            clase sobre la que se realizará la operación.
	 * @param id
	 *            PK del objeto que se buscará
	 * @return Object encontrado el cual es instancia de la clase
	 */
	protected Object findObjectById(Class clase, Serializable id)
			throws FacturacionException {
		setMensaje(CorporativoMessages
				.getString("ec.com.smx.corporativo.commons.mensaje.findbyid"));
		try {

			return getHibernateTemplate().get(clase, id);
		} catch (Exception ex) {
			if (debug)
				logger.info(getErrorMessage(ex));
			SMXHibernateException e = new SMXHibernateException(clase.getName()
					+ ".findById", params, types, ex);
			throw new FacturacionException("CORP", e);
		}
	}

	/**
	 * Método que ejecuta una operación sobre un objeto especifico.
	 * 
	 * @param objeto
	 *            generico que se alterará.
	 * @param stipo
	 *            Tipo de operación: "create", "update" o "delete"
	 * @throws FacturacionException
	 *             Excepción si ocurre algún problema en la ejecución de la
	 *             operación.
	 */
	private void executeDML(Object objeto, String stipo)
			throws FacturacionException {

		if (debug)
			logger.info((new Date()).toString() + getMensaje() + " "
					+ getObjAlias());
		try {
			// Limpio la escritura previa de las entidades relacionadas
			getSession().clear();
			// Operacones con la entidad principal DML
			if (stipo.equals("delete")) {
				getSession().delete(objeto);
			} else if (stipo.equals("create")) {
				getSession().save(objeto);
			} else if (stipo.equals("update")) {
				getSession().update(objeto);
			}
			// Sincronizo la ejecución con la BD
			getSession().flush();

		} catch (Exception ex) {
			if (debug)
				logger.info(getErrorMessage(ex));
			SMXHibernateException e = new SMXHibernateException(objeto, stipo,
					ex);
			throw new FacturacionException("CORP", e);
		}
	}

	/**
	 * Recuperar todas las entidades asociadas a la clase que especifica esta
	 * interfase.
	 * 
	 * @return todos los objetos correspondientes a la clase de tipo
	 *         java.util.Collection
	 */
	protected Collection findObjects() throws FacturacionException {
		setMensaje(CorporativoMessages
				.getString("ec.com.smx.corporativo.commons.mensaje.findall"));
		String orden = "";
		if (getOobjOrden() != null) {
			orden = " order by " + getObjAlias() + "." + getOobjOrden() + " ";
		} else {
			if (getOobjName() != null) {
				orden = " order by " + getObjAlias() + "." + getOobjName()
						+ " ";
			}
		}
		String query = getObjView() + orden;
		return findObjets(query);
	}

	/**
	 * Recuperar una entidad que cumpla unas condicion.
	 * 
	 * @param ocampo
	 *            Parametro a ser buscado en la sentencia query
	 * @param tipo
	 *            tipo de datos del parametros
	 * @param query
	 *            sentencia query para recuperar la entidad
	 * @return la entidad encontrada
	 */
	protected Object findObject(Object ocampo, Type tipo, String query)
			throws FacturacionException {
		Object[] params;
		Type[] types;
		if (debug)
			logger.info((new Date()).toString() + getMensaje() + " "
					+ getObjAlias() + " ");
		params = new Object[] { ocampo };
		types = new Type[] { tipo };
		try {
			Collection lista = findObjets(query, params, types);
			if (lista == null || lista.size() == 0)
				return null;
			return lista.toArray()[0];
		} catch (FacturacionException ex) {
			throw ex;
		} catch (Exception ex) {
			if (debug)
				logger.info(getErrorMessage(ex));
			SMXHibernateException e = new SMXHibernateException(query, params,
					types, ex);
			throw new FacturacionException("CORP", e);
		}
	}

	/** devuelve el primer objeto de una lista
	 * @param query
	 * @param params
	 * @param types
	 * @return
	 * @throws FacturacionException
	 */
	protected Object findObject(String query, Object[] params, Type[] types)
			throws FacturacionException {
		Collection col = findObjets(query, params, types);

		if (col == null || col.size() == 0)
			return null;

		return (col.toArray())[0];
	}

	/**
	 * Recuperar lista de entidades que cumplan cierto query.
	 * 
	 * @param query
	 *            sentencia
	 * @param params
	 * @param types
	 * @return lista de entidades encorrespondientes al query
	 */
	protected Collection findObjets(String query, Object[] params, Type[] types)
			throws FacturacionException {
		if (debug)
			logger.info((new Date()).toString() + getMensaje() + " "
					+ getObjAlias() + " ");
		try {
			Collection lista = null;

			if (params.length > 0)
				lista = getHibernateTemplate().find(query, params);
			else
				lista = getHibernateTemplate().find(query);
			return lista;

		} catch (Exception ex) {
			SMXHibernateException e = new SMXHibernateException(query, params,
					types, ex);
			throw new FacturacionException("CORP", e);
		}
	}

	/**
	 * Recuperar lista de entidades que cumplan cierto query.
	 * 
	 * @param query
	 *            sentencia
	 * @param params
	 * @param types
	 * @return lista de entidades correspondientes al query que cumplen con el
	 *         criterio
	 */
	protected Collection findObjets(String query, Object[] params,
			Type[] types, int inicio, int rango) throws FacturacionException {
		if (debug)
			logger.info((getMensaje() + " " + getObjAlias() + " "));
		try {
			org.hibernate.Query hquery = getSession(false)
					.createQuery(query);
			hquery.setFirstResult(inicio);
			hquery.setMaxResults(rango);
			if (params != null && params.length > 0)
				hquery.setParameters(params, types);
			return hquery.list();

		} catch (Exception ex) {
			SMXHibernateException e = new SMXHibernateException(query, params,
					types, ex);
			throw new FacturacionException("CORP", e);
		}
	}

	/**
	 * Recuperar una sola entidad que cumpla las condiciones dadas.
	 * 
	 * @param query
	 *            sentencia
	 * @param params
	 * @param types
	 * @return Entidad correspondientes al query y que cumpla los parametros
	 *         especificados
	 */
	protected Object findObjet(String query, Object[] params, Type[] types)
			throws FacturacionException {
		Collection col = findObjets(query, params, types);

		if (col == null || col.size() == 0)
			return null;
		return (col.toArray())[0];
	}

	protected Collection findObjetsWithNullParams(String query,
			Object[] params, Type[] types) throws FacturacionException {
		try {
			HashMap map = CorporativoUtil.removeObjectNull(params);
			params = (Object[]) map.get("objetos");
			types = CorporativoUtil.arrayObjectToArrayHibernateType(CorporativoUtil
					.removeObjectsByIndex(types, (Collection) map
							.get("indices")));
			return findObjets(query, params, types);
		} catch (Exception e) {
			throw new FacturacionException("SMX.CORP.PER.005", query, e);
		}
	}

	protected Collection findObjetsBuildQueryWithNullParams(String query,
			Object[] params, Type[] types) throws FacturacionException {
		try {
			HashMap map = CorporativoUtil.removeObjectNull(params);
			params = (Object[]) map.get("objetos");
			types = CorporativoUtil.arrayObjectToArrayHibernateType(CorporativoUtil
					.removeObjectsByIndex(types, (Collection) map
							.get("indices")));
			String squery = buildDinamicQuery((Collection) map.get("indices"));
			squery = squery + query;
			return findObjets(squery, params, types);
		} catch (Exception e) {
			throw new FacturacionException("SMX.CORP.PER.005", query, e);
		}
	}

	protected String buildDinamicQuery(Collection colIndex)
			throws FacturacionException {
		String queryInit = null;
		String query = null;
		try {
			queryInit = getObjView() + " where ";
			query = queryInit;
			Integer[] vIndex = CorporativoUtil
					.arrayObjectToArrayInteger(colIndex.toArray());
			for (int i = 0; i < vIndex.length; i++) {
				if (i == 0)
					query += getObjAlias() + "."
							+ getObjIDIndex(vIndex[i].intValue()) + " = ? ";
				else
					query += " and " + getObjAlias() + "."
							+ getObjIDIndex(vIndex[i].intValue()) + " = ? ";
			}
			return query;
		} catch (Exception e) {
			throw new FacturacionException("SMX.CORP.PER.005", query, e);
		}
	}

	/**
	 * busca en base al query ingresado, sin parametros
	 * 
	 * @param query
	 * @return
	 * @throws FacturacionException
	 */
	protected Collection findObjets(String query) throws FacturacionException {
		Object[] params = new Object[] {};
		Type[] types = new Type[] {};
		return findObjets(query, params, types);
	}

	/**
	 * busca un obejto en base al query y parametros declarados con los metodos
	 * setParams y setTypes
	 * 
	 * @param query
	 * @return
	 * @throws FacturacionException
	 */
	protected Object findObjectByQuery(String query) throws FacturacionException {
		Object[] params = getParams();
		Type[] types = getTypes();
		Collection lista = findObjets(query, params, types);

		if (lista == null || lista.size() == 0)
			return null;

		return (lista.toArray())[0];
	}

	private String getErrorMessage(Exception ex) {
		return (new Date()).toString() + ": Excepcion en: " + getObjAlias()
				+ ": " + getMensaje() + ": " + ex.getClass().getName() + ": "
				+ ex.getMessage();
	}

	protected final String getSimpleQueryByFieldsArray(final Object[] fields)
			throws FacturacionException {
		String query = getObjView() + " where ";
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				query += " and ";
			query += getObjAlias() + "." + fields[i] + " = ?";
		}
		return query;
	}

	protected final String getSimpleQueryByFieldsArray(final Object[] fields,
			final String orden) throws FacturacionException {
		return (getSimpleQueryByFieldsArray(fields) + " order by " + orden);
	}

	/**
	 * Crear un objeto Criteria asociado a la clase pasada.
	 * 
	 * @param clase
	 *            clase a la que se le aplicará el objeto Criteria.
	 * @return objeto Criteria asociado a la clase pasada.
	 * @throws FacturacionException
	 *             Se lanza esta excepción si es que ocurre algún problema
	 *             durante la operación.
	 */
	protected Criteria createCriteria(Class clase) throws FacturacionException {
		try {
			return getSession().createCriteria(clase);
		} catch (Exception ex) {
			throw new FacturacionException("SMX.CORP.PER.001", ex.getMessage(),
					ex);
		}
	}

	/**
	 * Crear un objeto Query a partir del query pasado como parametro.
	 * 
	 * @param query
	 *            El objeto Query asociado al query pasado por parametro.
	 * @return objeto Query asociado al query pasado por parametro.
	 * @throws FacturacionException
	 *             Se lanza esta excepción si es que ocurre algún problema
	 *             durante la operación.
	 */
	protected Query createQuery(String query) throws FacturacionException {
		try {
			return getSession().createQuery(query);
		} catch (Exception ex) {
			throw new FacturacionException("SMX.CORP.PER.001", ex.getMessage(),
					ex);
		}
	}

	/**
	 * Obtener un array de los tipos de cada uno de los parametros pasados.
	 * 
	 * @param params
	 *            Parametros para los que se obtendrá el tipo.
	 * @return Array de tipos correspondiente a los parametros pasados.
	 */
	protected Type[] getTypesForParams(Object[] params) {
		int i;
		Type[] tipos = new Type[params.length];
		for (i = 0; i < tipos.length; i++) {
			if (params[i] instanceof String)
				tipos[i] = Hibernate.STRING;
			else if (params[i] instanceof Integer)
				tipos[i] = Hibernate.INTEGER;
			else if (params[i] instanceof Long)
				tipos[i] = Hibernate.LONG;
			else if (params[i] instanceof Date)
				tipos[i] = Hibernate.DATE;
			else
				tipos[i] = Hibernate.OBJECT;
		}
		return tipos;
	}

	/**
	 * Extraer los valores de todo el objeto id de la clase, al objeto criteria
	 * para usar restricciones.
	 * 
	 * @param objetoRaiz
	 *            Clase principal de quien se extraerán las propiedades de su
	 *            objeto id.
	 * @param nombreIdObjetoRaiz
	 *            Nombre del id Clase principal respecto a la clase principal, y
	 *            que es la misma propiedad ID con la que se tratan las DAO.
	 * @param qbcSelect
	 *            Objeto Criteria en el cual se incluirán las restricciones.
	 * @throws FacturacionException
	 * 
	 */
	protected void addIdRestrictions(Object objetoRaiz,
			String nombreIdObjetoRaiz, Criteria qbcSelect)
			throws FacturacionException {
		HashMap<String, Object> idRestrictions = null;

		if (qbcSelect == null) {
			throw new FacturacionException(
					"el objeto Criteria no puede ser nulo");
		}

		try {
			idRestrictions = getIdRestrictions(objetoRaiz, nombreIdObjetoRaiz);
			if (idRestrictions != null) {
				for (String idRestriction : idRestrictions.keySet()) {
					qbcSelect.add(Restrictions.eq(idRestriction, idRestrictions
							.get(idRestriction)));
				}
			}
		} catch (Exception e) {
			throw new FacturacionException(e);
		}

	}

	/**
	 * Extraer los valores de las propiedades de la primera clase (la que se
	 * especificó en el objeto Criteria), para realizar búsqueda por ella.
	 * 
	 * @param objetoRaiz
	 *            Clase principal de quien se extraerán las propiedades.
	 * @param qbcSelect
	 *            Objeto Criteria en el cual se incluirán las restricciones.
	 * @param propiedadesAexcluir
	 *            Lista de los nombres de las propiedades que se excluirán es
	 *            decir el indice de estas propiedades no se tomará en cuenta.
	 *            Ejemplo: "identifier", "propiedad1", "propiedad2"
	 * @throws FacturacionException
	 */
	protected void addExampleRestrictions(Object objetoRaiz,
			Criteria qbcSelect, String... propiedadesAexcluir)
			throws FacturacionException {
		Example qbeSelect = null;

		if (qbcSelect == null) {
			throw new FacturacionException(
					"el objeto Criteria no puede ser nulo");
		}

		try {
			qbeSelect = Example.create(objetoRaiz);
			for (String propiedadAexcluir : propiedadesAexcluir) {
				qbeSelect.excludeProperty(propiedadAexcluir);
			}
			qbcSelect.add(qbeSelect);
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}

	/**
	 * Crear un objeto Criteria a partir del objetoRaiz pasado, y extraer los
	 * valores de todo el ID del objeto para realizar la búsqueda de acuerdo a
	 * este principio, junto con las demás propiedades del objeto.
	 * 
	 * @param objetoRaiz
	 *            Clase principal de quien se extraerán las propiedades de su
	 *            objeto id.
	 * @param nombreId
	 *            Nombre del id Clase principal respecto a la clase principal, y
	 *            que es la misma propiedad ID con la que se tratan las DAO.
	 * @param relaciones
	 *            HashMap con relaciones del objeto principal a incluir, clave
	 *            es el nombre del campo en la clase raiz, y el valor es el
	 *            alias con el que se aplicará este campo del objeto en la
	 *            consulta, tendrá el formato "raiz.campoRelacionado" Ejemplo:
	 *            "Identifier.fechaInicial", "fechaInicial"
	 * @return Collection con registros encontrados como el resultado de la
	 *         consulta.
	 * @throws FacturacionException
	 */
	protected Collection findBySimpleCriteriaQuery(Object objetoRaiz,
			String nombreId, HashMap<String, String> relaciones)
			throws FacturacionException {
		Collection registros = null;
		Criteria qbcSelect = null;
		HashMap<String, Object> idRestrictions = null;

		try {
			super.getSession().clear();

			qbcSelect = super.getSession().createCriteria(
					objetoRaiz.getClass());

			idRestrictions = getIdRestrictions(objetoRaiz, nombreId);
			if (idRestrictions != null) {
				for (String idRestriction : idRestrictions.keySet()) {
					qbcSelect.add(Restrictions.eq(idRestriction, idRestrictions
							.get(idRestriction)));
				}
			}

			addExampleRestrictions(objetoRaiz, qbcSelect);

			if (relaciones != null) {
				for (String relacion : relaciones.keySet()) {
					qbcSelect.createAlias(relacion, relaciones.get(relacion));
				}
			}

			registros = qbcSelect.list();
		} catch (Exception e) {
			throw new FacturacionException(e);
		}

		return registros;
	}

	private HashMap<String, Object> getIdRestrictions(Object objetoRaiz,
			String idName, String... propiedadesAexcluir) {
		String[] propiedadesExcluir = propiedadesAexcluir;
		Method objectIdMethod = null;
		Method fieldIdObjectMethod = null;
		Object idObject = null;
		Object valueFieldIdObject = null;
		HashMap<String, Object> idRestrictions = null;
		StringBuilder methodIdName = null;
		StringBuilder methodIdObjectName = null;
		final String GET = "get";

		try {
			methodIdName = new StringBuilder(GET);
			objectIdMethod = objetoRaiz.getClass().getMethod(
					methodIdName.append(idName.substring(0, 1).toUpperCase())
							.append(idName.substring(1)).toString());
			idObject = objectIdMethod.invoke(objetoRaiz);
			logger.info("Clase id: " + idObject);
		} catch (SecurityException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchMethodException e) {
			logger.info("No existe el metodo: " + methodIdName.toString());
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}

		if (idObject != null) {
			idRestrictions = new HashMap<String, Object>();

			for (Field fieldIdObject : idObject.getClass().getDeclaredFields()) {
				try {
					logger.info("Nombre metodo: " + fieldIdObject.getName());

					methodIdObjectName = new StringBuilder(GET);
					fieldIdObjectMethod = idObject.getClass().getMethod(
							methodIdObjectName.append(
									fieldIdObject.getName().substring(0, 1)
											.toUpperCase()).append(
									fieldIdObject.getName().substring(1))
									.toString());
					valueFieldIdObject = fieldIdObjectMethod.invoke(idObject);

				} catch (SecurityException e) {
					new FacturacionException(e);
				} catch (NoSuchMethodException e) {
					logger.info("No existe el metodo: "
							+ methodIdObjectName.toString());
					new FacturacionException(e);
				} catch (IllegalArgumentException e) {
					new FacturacionException(e);
				} catch (IllegalAccessException e) {
					new FacturacionException(e);
				} catch (InvocationTargetException e) {
					new FacturacionException(e);
				}

				if (valueFieldIdObject != null) {
					idRestrictions.put(idName + "." + fieldIdObject.getName(),
							valueFieldIdObject);
				}
				valueFieldIdObject = null;

			}
		}

		return idRestrictions;
	}

	protected void setCorpLogger(LogFramework corpLogger) {

		this.corpLogger = corpLogger;
	}

	public LogFramework getCorpLogger() {

		return corpLogger;
	}
}
