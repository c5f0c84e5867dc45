/*
 * Reads billing clients by key, runs a paged native SQL client search with one chosen filter and
 * sort column, and lists a staff member's active profiles. The search builds one SQL text and
 * wraps it in a row-number window for the page. It binds the same filter value to both queries:
 * the unwrapped one gives the total count and the wrapped one gives the page rows. The profile
 * lookup turns a comma-separated id string into a list parameter. Errors in the key read and the
 * search are wrapped in FacturacionException; the profile lookup does not wrap them.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.corporativo.commons.estructura.PaginacionEST;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.id.ClienteID;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.SQLQuery;

public class ClienteH extends HibernateH<ClienteDTO> {

	/**
	 * Returns null when no client has the key, since HibernateTemplate.get yields null for a
	 * missing row.
	 */
	public ClienteDTO findObjectById(ClienteID clienteID)
			throws FacturacionException {
		try {
			ClienteDTO clienteDTO = (ClienteDTO) getHibernateTemplate().get(
					ClienteDTO.class, clienteID);
			return clienteDTO;
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	/**
	 * valorCriterio picks the filter column (0 to 6), tipoOrden the sort column (0 to 3) and
	 * ascDesc the direction. registroI is the number of rows to skip and registroF the page size.
	 */
	public PaginacionEST<ClienteDTO> busquedaClientesHQL(ClienteDTO servicioBusqueda, Integer valorCriterio,
			Integer registroIni, Integer registroI, Integer registroF,
			Integer tipoOrden, Boolean ascDesc) throws FacturacionException {
		
		Integer registroFinal = registroF;
		String campoOrden = "";
		String cadenaSQLOrden = "";
		try {
			Integer valorColumna = tipoOrden;
			String tipoOrd = "";
			// True gives ASC and false gives DESC.
			if (ascDesc) {
				tipoOrd = "ASC";
			} else {
				tipoOrd = "DESC";
			}
			// The order clause goes inside the over() of rownumber(), so it decides which rows
			// land in each page. A tipoOrden outside 0 to 3 leaves over() with no order by.
			switch (valorColumna) {		
			case 0: {
				campoOrden = campoOrden + " order by FACTURACLIENTE.CODIGOJDE  "	+ tipoOrd + "";
				break;
			}
			case 1: {
				campoOrden = campoOrden + " order by EMPRESA.RAZONSOCIALEMPRESA  "	+ tipoOrd + "";
				break;
			}
			case 2: {
				campoOrden = campoOrden + " order by FACTURACLIENTE.APLICAIVA  "	+ tipoOrd + "";
				break;
			}
			case 3: {
				campoOrden = campoOrden + " order by FACTURACLIENTE.TIPOCUENTA "	+ tipoOrd + "";
				break;
			}
			default:
			}
			// consulta sql para traer el numero total de registros de la consulta
			String consultaSQL 
							= "SELECT rownumber() over("+campoOrden+") as rownumber_, FACTURACLIENTE.CODIGOJDE,PERSONA.NUMERODOCUMENTO,EMPRESA.NUMERORUC,PERSONA.NOMBRECOMPLETO, LOCALIZACION.DESCRIPCIONLOCALIZACION," +
									"EMPRESA.RAZONSOCIALEMPRESA,FACTURACLIENTE.APLICAIVA,FACTURACLIENTE.TIPOCUENTA,FACTURACLIENTE.ESTADO, FACTURACLIENTE.CODIGOCLIENTE "+
							  	  "FROM SFACTCLIENTE FACTURACLIENTE " +
							  	  			"left outer join SSPCOTPERSONA PERSONA on FACTURACLIENTE.CODIGOPERSONA=PERSONA.CODIGOPERSONA " +
							  	  			"left outer join SSEMPTLOCALIZACION LOCALIZACION on FACTURACLIENTE.CODIGOCOMPANIA=LOCALIZACION.CODIGOCOMPANIA and " +
							  	  				"FACTURACLIENTE.CODIGOLOCALIZACION=LOCALIZACION.CODIGOLOCALIZACION " +
							  	  			"left outer join SSEMPTEMPRESA EMPRESA on LOCALIZACION.CODIGOCOMPANIA=EMPRESA.CODIGOCOMPANIA and " +
							  	  				"LOCALIZACION.CODIGOEMPRESA=EMPRESA.CODIGOEMPRESA ";
			
			
			// Each case appends one where clause whose named parameter is bound in the matching
			// case of the second switch below. The two switches must stay in step: a clause
			// without its binding, or a binding without its clause, makes the query fail. Any
			// other value adds no filter.
			switch (valorCriterio) {
				case 0: {
					consultaSQL = consultaSQL + "where PERSONA.NUMERODOCUMENTO = :numeroDoc";
					break;
				}
				case 1: {
					consultaSQL = consultaSQL + "where EMPRESA.NUMERORUC = :numeroRuc";
					break;
				}
				case 2: {
					consultaSQL = consultaSQL + "where FACTURACLIENTE.CODIGOJDE= :codigoJDE";
					break;
				}
				case 3: {
					consultaSQL = consultaSQL + "where FACTURACLIENTE.APLICAIVA= :aplicaIVA";
					break;
				}
				case 4: {
					// Joins only the non-null name parts with AND; a first name plus a first
					// surname gives "PERSONA.PRIMERNOMBRE like :primerNombre AND
					// PERSONA.PRIMERAPELLIDO like :primerApellido".
					String criterioNombres=" ";
					if (servicioBusqueda.getPersona().getPrimerNombre() != null) {
						criterioNombres=criterioNombres+"PERSONA.PRIMERNOMBRE like :primerNombre";
					} 
					if (servicioBusqueda.getPersona().getSegundoNombre() != null) {
						if(servicioBusqueda.getPersona().getPrimerNombre() != null){
							criterioNombres=criterioNombres+" AND ";
						}
						criterioNombres=criterioNombres+"PERSONA.SEGUNDONOMBRE like :segundoNombre";
					}
					if (servicioBusqueda.getPersona().getPrimerApellido() != null) {
						if(servicioBusqueda.getPersona().getSegundoNombre() != null
								|| servicioBusqueda.getPersona().getPrimerNombre() != null){
							criterioNombres=criterioNombres+" AND ";
						}
						criterioNombres=criterioNombres+"PERSONA.PRIMERAPELLIDO like :primerApellido";
					}
					if (servicioBusqueda.getPersona().getSegundoApellido() != null) {
						if(servicioBusqueda.getPersona().getPrimerApellido() != null
								|| servicioBusqueda.getPersona().getSegundoNombre() != null
								|| servicioBusqueda.getPersona().getPrimerNombre() != null){
							criterioNombres=criterioNombres+" AND ";
						}
						criterioNombres=criterioNombres+"PERSONA.SEGUNDOAPELLIDO like :segundoApellido";
					}
					criterioNombres="WHERE "+criterioNombres;
					consultaSQL = consultaSQL+criterioNombres;
					break;
				}
				case 5: {
					consultaSQL = consultaSQL + "where LOCALIZACION.DESCRIPCIONLOCALIZACION like :desLocalizacion";
					break;
				}
				case 6: {
					consultaSQL = consultaSQL + "where FACTURACLIENTE.ESTADO= :estadoCL";
					break;
				}
				default:
			}
			cadenaSQLOrden = "";
			cadenaSQLOrden = consultaSQL;
			// With registroI 0 the page is rows 1 to registroF. Otherwise it is rows registroI+1
			// to registroI+registroF, so registroI 20 and registroF 10 give rows 21 to 30.
			if (registroI.equals(0)){
				cadenaSQLOrden = "select * from ( " + cadenaSQLOrden + ") as temp_ where rownumber_ <= " + registroFinal	+ "";
			} else {
				
				registroFinal=registroI+registroFinal;
				cadenaSQLOrden = "select *  from ( " + cadenaSQLOrden+ ") as temp_ where rownumber_ between "+registroI+"+1 and "+registroFinal+"";
			}
			//consulta para obtener el numero total de registros
			SQLQuery query = getSession().createSQLQuery(consultaSQL);
			//consulta paginada para obtener la lista
			SQLQuery queryPagina = getSession().createSQLQuery(cadenaSQLOrden);
			
			// Binding mirrors the where clauses above. The like filters wrap the value in % on
			// both sides so it matches anywhere in the column.
			switch (valorCriterio) {
				case 0: {
					query.setParameter("numeroDoc",servicioBusqueda.getPersona().getNumeroDocumento());
					queryPagina.setParameter("numeroDoc",servicioBusqueda.getPersona().getNumeroDocumento());
					break;
				}
				case 1: {
					query.setParameter("numeroRuc",servicioBusqueda.getLocalizacion().getEmpresa().getNumeroRuc());
					queryPagina.setParameter("numeroRuc",servicioBusqueda.getLocalizacion().getEmpresa().getNumeroRuc());
					break;
				}
				case 2: {
					query.setParameter("codigoJDE",servicioBusqueda.getCodigoJDE());
					queryPagina.setParameter("codigoJDE",servicioBusqueda.getCodigoJDE());
					break;
				}
				case 3: {
					query.setParameter("aplicaIVA",servicioBusqueda.getAplicaIVA());
					queryPagina.setParameter("aplicaIVA",servicioBusqueda.getAplicaIVA());
					break;
				}
				case 4: {
					if (servicioBusqueda.getPersona().getPrimerNombre() != null) {
						query.setParameter("primerNombre","%"+servicioBusqueda.getPersona().getPrimerNombre()+"%");
						queryPagina.setParameter("primerNombre","%" + servicioBusqueda.getPersona().getPrimerNombre()	+ "%");
					} 
					if (servicioBusqueda.getPersona().getSegundoNombre() != null) {
						query.setParameter("segundoNombre","%"+servicioBusqueda.getPersona().getSegundoNombre()+"%");
						queryPagina.setParameter("segundoNombre","%"+servicioBusqueda.getPersona().getSegundoNombre()+"%");
					}
					if (servicioBusqueda.getPersona().getPrimerApellido() != null) {
						query.setParameter("primerApellido","%"+servicioBusqueda.getPersona().getPrimerApellido()+"%");
						queryPagina.setParameter("primerApellido","%"+servicioBusqueda.getPersona().getPrimerApellido()+"%");
					}
					if (servicioBusqueda.getPersona().getSegundoApellido() != null) {
						query.setParameter("segundoApellido","%"+servicioBusqueda.getPersona().getSegundoApellido()+"%");
						queryPagina.setParameter("segundoApellido","%" + servicioBusqueda.getPersona().getSegundoApellido()	+ "%");
					}
					break;
				}
				case 5: {
					query.setParameter("desLocalizacion","%"+servicioBusqueda.getLocalizacion().getDescripcionLocalizacion()+"%");
					queryPagina.setParameter("desLocalizacion","%"+servicioBusqueda.getLocalizacion().getDescripcionLocalizacion() + "%");
					break;
				}
				case 6: {
					query.setParameter("estadoCL",servicioBusqueda.getEstado());
					queryPagina.setParameter("estadoCL",servicioBusqueda.getEstado());
					break;
				}
				default:
			}
			PaginacionEST<ClienteDTO> paginacionResultados = new PaginacionEST<ClienteDTO>();
			paginacionResultados.setPlantillaBusqueda(servicioBusqueda);
			// The total is the size of the full unpaged result, so every matching row is loaded
			// just to be counted.
			paginacionResultados.setCountResults((long) query.list().size());
			// Without addEntity, Hibernate returns each row as an Object[] of the selected
			// columns, with rownumber_ first.
			paginacionResultados.setResults(queryPagina.list());
			return paginacionResultados;
		} catch (Exception e) {
			LogFacturacion.getLog().error("problemas con la consulta del cliente " + e);
			throw new FacturacionException(e);
		}
	}

	/**
	 * Returns the profiles, among the given ids, that the staff member holds through an assignment
	 * in state 'ACT'. addEntity maps the selected profile columns onto ProfileDto.
	 */
	public Collection<ProfileDto> getPerfilFuncionario(String idFuncionario,String perfilId) {
		Collection<ProfileDto> perfil = new ArrayList<ProfileDto>();
		String consultaSQL = "select perfil.* from sspcotfunper fun "+
						"LEFT OUTER JOIN kssegtprofile perfil on fun.codigoperfil=perfil.profileid "+
						"where perfil.profileid in (:perfilId) and fun.codigofuncionario=:idFuncionario  and fun.estado='ACT'";
		SQLQuery query = getSession().createSQLQuery(consultaSQL);
		// Each id from the comma-separated string becomes a separate bind value in the in clause.
		query.setParameterList("perfilId", obtenerListaPerfiles(perfilId));
		query.setParameter("idFuncionario", idFuncionario);
		query.addEntity(ProfileDto.class);
		perfil = query.list();
		return perfil;
	}

	/**
	 * Splits on commas, trims each piece and strips one pair of surrounding single quotes, so
	 * "'A1', B2" gives [A1, B2]. Empty middle pieces are kept: "A1,,B2" yields three entries.
	 */
	private static List<String> obtenerListaPerfiles(String perfilId) {
		List<String> perfiles = new ArrayList<String>();
		for (String valor : perfilId.split(",")) {
			String perfilValor = valor.trim();
			// The length check stops a lone "'" from reaching substring with an end index before
			// its start, which would throw.
			if (perfilValor.length() >= 2 && perfilValor.startsWith("'") && perfilValor.endsWith("'")) {
				perfilValor = perfilValor.substring(1, perfilValor.length() - 1);
			}
			perfiles.add(perfilValor);
		}
		return perfiles;
	}
}
