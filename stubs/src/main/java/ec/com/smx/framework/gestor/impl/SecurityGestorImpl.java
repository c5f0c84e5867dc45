/* Stand-in for the maker's framework library (framework): security gestor of the first framework version
 * (injected by the project, no member called). */
package ec.com.smx.framework.gestor.impl;

import ec.com.smx.framework.gestor.ISecurityGestor;

/**
 * Gestor de seguridad del framework (version 1).
 */
public class SecurityGestorImpl implements ISecurityGestor {
}
