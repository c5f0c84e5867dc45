/* Stand-in for the maker's framework library (framework): security service (bean transSecurityService,
 * no member called by the project). */
package ec.com.smx.framework.service.impl;

import ec.com.smx.framework.service.ISecurityService;

/**
 * Servicio de seguridad del framework (version 1).
 */
public class SecurityServiceImpl implements ISecurityService {
}
