/* Stand-in for the maker's DAO framework (kruger utilitario dao): data access service returned by
 * FacturacionFactory.getFacturacionDAOService(). */
package ec.com.kruger.utilitario.dao.commons.service;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;

/**
 * Servicio de acceso genérico a datos: ofrece las operaciones de {@link DataGestor} sobre la misma sessionFactory.
 */
public class DataService extends DataGestor {
}
