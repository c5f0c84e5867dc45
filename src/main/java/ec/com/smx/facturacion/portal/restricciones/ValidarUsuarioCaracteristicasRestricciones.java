/*
 * Builds a Hibernate criterion requiring that a profile in the outer query has a given
 * characteristic and is allowed into a given system, using two correlated EXISTS subqueries joined
 * by AND. Unlike the localization-aware variant, it has no employee-location check. It correlates
 * through the alias funcionarioDTOfuncionarioPerfilesperfilDTO rather than the root, so the outer
 * criteria must define an alias with exactly that name that exposes id.profileId.
 */
package ec.com.smx.facturacion.portal.restricciones;

import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.smx.corpv2.dto.PerfilCaracteristicaDTO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class ValidarUsuarioCaracteristicasRestricciones implements CriteriaRestriction {

	private Integer tipo;
	private String valor;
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

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}
	

	public ValidarUsuarioCaracteristicasRestricciones(Integer tipo,String valor,String codigoSistema) {
		this.tipo = tipo;
		this.valor= valor;
		this.codigoSistema= codigoSistema;
	}

	/**
	 * Returns null if building the subqueries throws. Alias and property names are resolved only
	 * when the enclosing query runs, so a missing alias fails there instead.
	 */
	public Criterion getCriteriaRestriction() {
		Criterion disjuncionCodigoAreaTrabajo;
		try {		
			//consulta que valida que el perfil tenga la caracteristica indicada
			DetachedCriteria criteriaPerfil = DetachedCriteria.forClass(PerfilCaracteristicaDTO.class,"perfilCaracteristica_");
					  // This path refers to an alias of the outer query, not of this subquery,
					  // which is what ties each characteristic row to the candidate profile.
					  criteriaPerfil.add(Restrictions.eqProperty("perfilCaracteristica_.id.profileId", "funcionarioDTOfuncionarioPerfilesperfilDTO.id.profileId"));					  
					  criteriaPerfil.add(Restrictions.eq("perfilCaracteristica_.id.codigoCaracteristicaTipo", tipo));
					  criteriaPerfil.add(Restrictions.eq("perfilCaracteristica_.id.codigoCaracteristica", valor));
					  criteriaPerfil.setProjection(Projections.property("perfilCaracteristica_.id.profileId"));
					  
					  
					  //consulta para definir si el perfil puede acceder al sistema indicado
					  DetachedCriteria criteriaProComSys = DetachedCriteria.forClass(ProfileCompanySystemDto.class,"proComSys_");
					criteriaProComSys.add(Restrictions.eqProperty("proComSys_.id.profileId", "funcionarioDTOfuncionarioPerfilesperfilDTO.id.profileId"));
					 criteriaProComSys.add(Restrictions.eq("proComSys_.id.systemId", codigoSistema));
					 criteriaProComSys.setProjection(Projections.property("proComSys_.id.systemId"));
		
			// Both subqueries must find a row, so a profile with the characteristic but no access
			// to codigoSistema is excluded.
			Junction conjuncionCodigoAreaTrabajo = Restrictions.conjunction()
					.add(Subqueries.exists(criteriaPerfil))
					 .add(Subqueries.exists(criteriaProComSys));
					 
			disjuncionCodigoAreaTrabajo = conjuncionCodigoAreaTrabajo;

		} catch (Exception e) {
			disjuncionCodigoAreaTrabajo = null;
		}
		return disjuncionCodigoAreaTrabajo;
	}
}
