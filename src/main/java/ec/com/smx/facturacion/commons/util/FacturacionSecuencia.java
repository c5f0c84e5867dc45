/*
 * Hands out primary-key values from named database sequences by two routes. getNext asks an
 * ISequenceGestor bean, which is fetched lazily from FacturacionFactory and cached in a static
 * field, and retries once after a HibernateException. The two synchronized methods at the end
 * instead build a new CorporativoSequenceBDD on the factory's session factory for every call. Both
 * routes wrap failures in FacturacionException.
 */
package ec.com.smx.facturacion.commons.util;

import ec.com.smx.corporativo.commons.util.CorporativoSequenceBDD;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.framework.gestor.ISequenceGestor;

import org.hibernate.HibernateException;

public class FacturacionSecuencia {

	
	private static ISequenceGestor gestor; 
	
	private static final String PREFIJO_SISTEMA = "FAC";
	private static final String PREFIJO_SECUENCIABDD = "SEC";
	//Definiciones de las tablas para las PK de las tablas	
	public static final String TAB_IMPUESTO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "IMPUESTO";
	public static final String TAB_DESCUENTO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "DESCUENTO";
	public static final String TAB_DOCUMENTO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "DOCUMENTO";
	public static final String TAB_DETALLECONCEPTOPRECIO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "DETCONCEPTOPRE";
	public static final String TAB_ESTADO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "ESTADO";
	public static final String TAB_CONCEPTO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "CONCEPTO";
	public static final String TAB_CLIENTE = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "CLIENTE";
	public static final String TAB_PARAMETRO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "PARAMETRO";
	/**
	 * Because this constant is private, its sequence can only be reached through
	 * getDocumentoInterfazSequence.
	 */
	private static final String TAB_DOCINTERFAZ = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "DOCUMENTOINTERFAZ";	
	public static final String TAB_DOCESTADO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "DOCUMENTOESTADO";
	public static final String TAB_CONCEPTO_AREA_TRABAJO = PREFIJO_SECUENCIABDD + PREFIJO_SISTEMA + "CONARETRA";

	
	
	public static Long getNext(String nombreTabla) throws FacturacionException {
		return getNext(nombreTabla, true);
	}

	/**
	 * Trace: a HibernateException on the first call reenters with repite false, and a second one
	 * is wrapped and thrown, so a table gets at most two attempts. Any other exception is wrapped
	 * at once.
	 */
	private static Long getNext(String nombreTabla, boolean repite) throws FacturacionException {
		getGestorFromFactory();
		try{
			return new Long(gestor.getSequenceValue(nombreTabla));
		} catch (HibernateException ex) {
			if (repite){
				return getNext(nombreTabla, false);
			}
			throw new FacturacionException(ex);
		} catch (Exception ex) {
			throw new FacturacionException(ex);
		}
		
	}
	
	
	
	
	private static void getGestorFromFactory() throws FacturacionException {
		
		// A failed bean lookup leaves gestor null, so the next call tries the factory again.
		if (gestor != null){
			return;
		}
		try{
			gestor = (ISequenceGestor)FacturacionFactory.getBean ("sequenceGestor");		
		}catch (Exception ex) {
			throw new FacturacionException(ex);
		}
	}

	

	private static CorporativoSequenceBDD getSecuenceGestor()throws FacturacionException{
		
		try{
			// No instance is cached here: each sequence read gets a fresh object bound to the
			// current session factory.
			CorporativoSequenceBDD sequenceGestor = new CorporativoSequenceBDD();
			sequenceGestor.setSessionFactory (FacturacionFactory.getSessionFactory ());
			return sequenceGestor;
		}catch(Exception ex){
			throw new FacturacionException(ex);
		}
	}

	
	private static Long getNextFromSequenceBDD(String nombreSecuencia)throws FacturacionException{
		
		CorporativoSequenceBDD sequenceGestor=getSecuenceGestor();
		
		try{
			
			return sequenceGestor.getSequenceValue(nombreSecuencia);
		
		} catch (Exception e) {
			throw new FacturacionException(e);
		}
	}
		    
    
	/**
	 * synchronized locks on the FacturacionSecuencia class, so these two methods never run at the
	 * same time as each other.
	 */
	public static final synchronized Long getDocumentoInterfazSequence() throws FacturacionException {
        return getNextFromSequenceBDD(TAB_DOCINTERFAZ);
    }
	
	public static final synchronized Long getDocumentoEstadoSequence() throws FacturacionException {
		return getNextFromSequenceBDD(TAB_DOCESTADO);
	}




}
