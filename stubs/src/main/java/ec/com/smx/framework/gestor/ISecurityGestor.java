/* Stand-in for the maker's framework library (framework): security gestor of the first framework version.
 * The project only injects it (IntegracionGImpl.securityGestor) and calls none of its members. */
package ec.com.smx.framework.gestor;

/**
 * Gestor de seguridad del framework (version 1).
 */
public interface ISecurityGestor {
}
