/*
 * Builds a Hibernate criterion that keeps only outer rows meeting three conditions: the profile
 * has a given characteristic, the profile may access a given system, and the employee has an
 * employee-person-localization relation whose chosen property equals a given code. The three
 * checks are correlated EXISTS subqueries joined by AND and tied to the outer root through the
 * "this." prefix. The outer criteria's entity must therefore expose id.codigoPerfil and
 * id.codigoFuncionario. The fields are read on every call, so setters used after construction
 * change the next criterion built.
 */
package ec.com.smx.facturacion.portal.restricciones;

import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.smx.corpv2.dto.FuncionarioPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.PerfilCaracteristicaDTO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class CaracteristicasRestricciones implements CriteriaRestriction {

	/**
	 * Compared for equality with the characteristic type code of PerfilCaracteristicaDTO.
	 */
	private Integer tipo;
	private String valor;
	private Long codigo;
	/**
	 * Used unqualified as a property path inside the FuncionarioPersonaLocalizacionDTO subquery,
	 * so it must name a property of that entity. It is compared for equality with codigo.
	 */
	private String campoAconsultar;
	private String codigoSistema;

	

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public String getCampoAconsultar() {
		return campoAconsultar;
	}

	public void setCampoAconsultar(String campoAconsultar) {
		this.campoAconsultar = campoAconsultar;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}

	public CaracteristicasRestricciones(Integer tipo,String valor,Long codigo,String campoAconsultar,String codigoSistema) {
		this.tipo = tipo;
		this.valor= valor;
		this.codigo= codigo;
		this.campoAconsultar= campoAconsultar;
		this.codigoSistema= codigoSistema;
	}

	/**
	 * Each subquery projects one column only because EXISTS needs a select list, and that value is
	 * never read. Any exception while building makes the method return null instead of a
	 * criterion, so callers must handle a null result.
	 */
	public Criterion getCriteriaRestriction() {
		Criterion disjuncionCodigoAreaTrabajo;
		try {		
			// Hibernate criteria name the root of the enclosing query "this", which is how each
			// subquery is correlated with the outer row.
			String aliasPerfil = "this.";
			
			//consulta que valida que el perfil tenga la caracteristica indicada
			DetachedCriteria criteriaPerfil = DetachedCriteria.forClass(PerfilCaracteristicaDTO.class,"perfilCaracteristica_");
					  criteriaPerfil.add(Restrictions.eqProperty("perfilCaracteristica_.id.profileId", aliasPerfil + "id.codigoPerfil"));					  
					  criteriaPerfil.add(Restrictions.eq("perfilCaracteristica_.id.codigoCaracteristicaTipo", tipo));
					  criteriaPerfil.add(Restrictions.eq("perfilCaracteristica_.id.codigoCaracteristica", valor));
					  criteriaPerfil.setProjection(Projections.property("perfilCaracteristica_.id.profileId"));
					  //consulta que valida que el funcionario tenga una relacion persona localizacion con el codigo indicado en el campo a consultar
					  DetachedCriteria criteriaLocalizacion = DetachedCriteria.forClass(FuncionarioPersonaLocalizacionDTO.class,"funPerLoc_");
					  criteriaLocalizacion.add(Restrictions.eqProperty("funPerLoc_.codigoFuncionario", aliasPerfil + "id.codigoFuncionario"));
					  // Property names are not checked here. A wrong campoAconsultar only fails
					  // when the enclosing query is executed, outside this method's catch.
					  criteriaLocalizacion.add(Restrictions.eq(campoAconsultar, codigo));
					  criteriaLocalizacion.setProjection(Projections.property("funPerLoc_.codigoFuncionario"));	
					  
					  
					  //consulta para definir si el perfil puede acceder al sistema indicado
					  DetachedCriteria criteriaProComSys = DetachedCriteria.forClass(ProfileCompanySystemDto.class,"proComSys_");
					 criteriaProComSys.add(Restrictions.eqProperty("proComSys_.id.profileId", aliasPerfil + "id.codigoPerfil"));
					 criteriaProComSys.add(Restrictions.eq("proComSys_.id.systemId", codigoSistema));
					 criteriaProComSys.setProjection(Projections.property("proComSys_.id.systemId"));
		
			// The order of the three EXISTS tests does not change the result, since all must hold
			// for a row to pass.
			Junction conjuncionCodigoAreaTrabajo = Restrictions.conjunction()
					.add(Subqueries.exists(criteriaPerfil))
					 .add(Subqueries.exists(criteriaProComSys))
					.add(Subqueries.exists(criteriaLocalizacion));
			disjuncionCodigoAreaTrabajo = conjuncionCodigoAreaTrabajo;

		} catch (Exception e) {
			disjuncionCodigoAreaTrabajo = null;
		}
		return disjuncionCodigoAreaTrabajo;
	}
}
