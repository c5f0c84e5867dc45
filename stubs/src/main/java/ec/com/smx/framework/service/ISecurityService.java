/* Stand-in for the maker's framework library (framework): security service (bean transSecurityService).
 * FacturacionFactory.getSecurityService returns it; the project calls none of its members. */
package ec.com.smx.framework.service;

/**
 * Servicio de seguridad del framework (version 1).
 */
public interface ISecurityService {
}
