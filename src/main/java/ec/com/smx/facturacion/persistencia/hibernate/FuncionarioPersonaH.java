/*
 * Looks up FuncionarioPersonaLocalizacionDTO rows in one of two ways: by identifier through the
 * Hibernate template, or through two native SQL queries. Both queries keep only active
 * staff-location rows that are tied to a profile of the SIF system. Each query starts from 'where
 * 1=1' so the optional location and person filters can be appended, then maps each selected
 * sspcotfunperloc row back to the entity with addEntity. The identifier lookup wraps failures in
 * FacturacionException, while the two query methods let Hibernate's exceptions pass unchanged.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.corpv2.common.enums.SystemProvenance;
import ec.com.smx.corpv2.dto.FuncionarioPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.id.FuncionarioPersonaLocalizacionID;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.util.FacturacionConstantes;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.SQLQuery;

public class FuncionarioPersonaH extends HibernateH<FuncionarioPersonaLocalizacionDTO> {

	/**
	 * Metodo que se encarga de efectuar la busqueda de un elemento del tipo {@link FuncionarioPersonaLocalizacionDTO} por medio de su identificador
	 * @param funcionarioPersonaLocalizacionID
	 * @return {@link FuncionarioPersonaLocalizacionDTO}
	 * @throws FacturacionException
	 */
	public FuncionarioPersonaLocalizacionDTO findObjectById(FuncionarioPersonaLocalizacionID funcionarioPersonaLocalizacionID) throws FacturacionException {
		try {
			// Returns null when no row has this identifier, and any error is rethrown as a
			// FacturacionException.
			return (FuncionarioPersonaLocalizacionDTO) getHibernateTemplate().get(FuncionarioPersonaLocalizacionDTO.class, funcionarioPersonaLocalizacionID);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}
	
	/**
	 * Native SQL query in which codLocalizacion and codPersona are optional filters, and a null
	 * argument simply leaves its condition out.
	 */
	public Collection<FuncionarioPersonaLocalizacionDTO> obtenerFuncionarioPerfil(Long codLocalizacion , Long codPersona){
		Collection<FuncionarioPersonaLocalizacionDTO> funcionarioPersonaLocalizacionDTOs = new ArrayList<FuncionarioPersonaLocalizacionDTO>();
		StringBuffer cadenaSQL = new StringBuffer("select funperloc.* from sspcotfunperloc funperloc left outer join sspcotfunper perfil on funperloc.codigofuncionario =perfil.codigofuncionario");
		// '1=1' lets every later condition begin with ' and', whichever filters are present.
		cadenaSQL.append(" where 1=1");
        if(codLocalizacion!=null){
            // The value is placed inside quotes, so the column is compared with the text of the
            // number; for example, codLocalizacion 25 adds codigolocalizacion = '25'.
            cadenaSQL.append(" and funperloc.codigolocalizacion = '"+codLocalizacion+"'");
        }
        if(codPersona!=null){
            cadenaSQL.append(" and funperloc.codigopersona = '"+codPersona+"'");
          }
        // Although perfil is outer-joined, this test on perfil.codigoperfil drops rows that have
        // no profile. The profile must be the one whose sspcotpercar characteristic matches the
        // active catalog value and parent type, and that scalar subquery must yield at most one
        // profileid. The exists test does not refer to the outer row, so it keeps or drops the
        // whole result at once, depending on whether that profile is linked to SIF.
        cadenaSQL.append(" and funperloc.estado = 'ACT' and perfil.codigoperfil = (select profileid from sspcotpercar where codigocaracteristica = '" + FacturacionConstantes.PERFIL_CATALOGO_VALOR_ACTIVO + "' " +
        		"and codigocaracteristicatipo = '" + FacturacionConstantes.PERFIL_CATALOGO_TIPO_PADRE + "') " +
        		"and exists (select SYSID from ksemptprocomsys where sysid='"+SystemProvenance.SIF.name()+"' AND profileid = " +
        			"(select profileid from sspcotpercar where codigocaracteristica = '" + FacturacionConstantes.PERFIL_CATALOGO_VALOR_ACTIVO + "' " +
        			"and codigocaracteristicatipo = '" + FacturacionConstantes.PERFIL_CATALOGO_TIPO_PADRE + "'))");
       
        SQLQuery query = getSession().createSQLQuery(cadenaSQL.toString());
        // Maps each row onto the entity, which is why the select returns only funperloc columns.
        query.addEntity(FuncionarioPersonaLocalizacionDTO.class);
        funcionarioPersonaLocalizacionDTOs = query.list();
        return funcionarioPersonaLocalizacionDTOs;
	}

	/**
	 * Applies the same optional location and person filters as obtenerFuncionarioPerfil, and adds
	 * a match on the user's e-mail and on a profile characteristic of type tipo with value valor.
	 */
	public Collection<FuncionarioPersonaLocalizacionDTO> obtenerFuncionarioPorEmail(Long codLocalizacion,
			Long codPersona, String mail,Integer tipo,String valor) {
		Collection<FuncionarioPersonaLocalizacionDTO> funcionarioPersonaLocalizacionDTOs = new ArrayList<FuncionarioPersonaLocalizacionDTO>();
		// The joins lead from the staff-location row to its staff-profile link, then to the staff
		// record, its user account and the profile.
		StringBuffer cadenaSQL = new StringBuffer("select funperloc.* from sspcotfunperloc funperloc left outer join sspcotfunper funper on "
				+ "funperloc.codigofuncionario=funper.codigofuncionario "
				+ "left outer join sspcotfuncionario funcionario on funperloc.codigocompania=funcionario.codigocompania and funperloc.codigofuncionario=funcionario.codigofuncionario "
				+ "left outer join kssegtuser usuario on funcionario.usuariofuncionario=usuario.userId "
				+ "left outer join kssegtprofile perfil on funper.codigoperfil=perfil.profileid");
		cadenaSQL.append(" where 1=1");
        if(codLocalizacion!=null){
            cadenaSQL.append(" and funperloc.codigolocalizacion = '"+codLocalizacion+"'");
        }
        if(codPersona!=null){
            cadenaSQL.append(" and funperloc.codigopersona = '"+codPersona+"'");
          }
        // el correo y el valor de la caracteristica se envian como parametros de la consulta
        cadenaSQL.append(" and funperloc.estado='ACT' and funper.estado='ACT' "
				+ "and funcionario.estadofuncionario='ACT' "
				+ "and usuario.userEmail like :mail "
				+ "and usuario.userStatus='"+FrameworkMessages.getString("framework.user.status.enabled")+"' "
				+ "and perfil.profileStatus='1' "
				+ "and (exists (select perfilCaracteristica.profileid as result from sspcotpercar perfilCaracteristica "
				+ "where perfilCaracteristica.profileid=funper.codigoperfil and perfilCaracteristica.codigocaracteristicatipo='"+tipo+"' "
				+ "and perfilCaracteristica.codigocaracteristica=:valor) "
				+ "and exists (select proComSys.sysid as result from ksemptprocomsys proComSys "
				+ "where proComSys.profileid=funper.codigoperfil and proComSys.sysid='"+SystemProvenance.SIF.name()+"'))");
		
		// By now the query requires every joined record to be active, the user to be enabled (the
		// status text comes from the framework messages) and the profile status to be '1'. The
		// profile must also carry the tipo/valor characteristic and be linked to SIF. tipo is
		// written into the text, while mail and valor are bound below.
		SQLQuery query = getSession().createSQLQuery(cadenaSQL.toString());
		// mail is compared with LIKE, so a caller may pass wildcards such as '%' to match part of
		// an address.
		query.setString("mail", mail);
		query.setString("valor", valor);
		query.addEntity(FuncionarioPersonaLocalizacionDTO.class);
		funcionarioPersonaLocalizacionDTOs = query.list();
		return funcionarioPersonaLocalizacionDTOs;
	}
}
