/* Stand-in for the maker's corporate-data library (corpv2): systems where corporate data comes from. */
package ec.com.smx.corpv2.common.enums;

/**
 * Sistema de procedencia de los datos; SIF es el sistema de facturacion.
 */
public enum SystemProvenance {
	SIF
}
