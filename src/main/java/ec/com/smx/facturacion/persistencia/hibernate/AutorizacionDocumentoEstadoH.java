/*
 * Reads authorization-document-state rows through the shared AbstractaH base, either by composite
 * key or by company plus a document-state code or an authorization code. Both finders build a
 * query from the base's view text and alias and append an optional order by from the base's
 * ordering name. They then pair each positional value with a Hibernate type and run it through
 * findObjets. In debug mode, each method first records its name and the built query as a message
 * on the base.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.smx.corporativo.admparamgeneral.dto.AutorizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.hibernate.clases.AbstractaH;
import ec.com.smx.facturacion.dto.AutorizacionDocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.id.AutorizacionDocumentoEstadoID;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

/**
 *  Establece los métodos de interacción
 *  con los objetos tipo autorización documento estado.
 *
 */
public class AutorizacionDocumentoEstadoH extends AbstractaH<AutorizacionDocumentoEstadoDTO> {
	
	
	/**
	 * 
	 * Método que devuelve un registro de 
	 * la tabla Autorización documento estado a partir
	 * de la llave primaria
	 * 
	 * @param id
	 * @return
	 * @throws FacturacionException
	 */
	
	public AutorizacionDocumentoEstadoDTO findObjectById(AutorizacionDocumentoEstadoID id) throws FacturacionException{
    	
		if(super.isIsdebug()){
			super.setMensaje("AutorizacionDocumentoEstadoH.findObjectById");
		}
    	
    	try{
        	// A missing row yields null rather than an exception; any failure during the lookup is
        	// rethrown wrapped in FacturacionException.
        	return (AutorizacionDocumentoEstadoDTO) getHibernateTemplate().get(AutorizacionDocumentoEstadoDTO.class, id);
            
        }catch(Exception ex){
        	
        	throw new FacturacionException(ex);
            
        }
    	
    }
	
	/**
	 * 
	 * Método que busca la información de autorización 
	 * documento estado filtrado por documento estado 
	 * 
	 * @param documentoestado
	 * @return
	 * @throws FacturacionException
	 */

	@SuppressWarnings("rawtypes")
	public Collection findByDocumentoEstado(DocumentoEstadoDTO documentoestado)throws FacturacionException 
    {
		if(super.isIsdebug()){
			super.setMensaje("AutorizacionDocumentoEstadoH.findByDocumentoEstado");
		}
    	
    	// Two positional placeholders take the company first and the document-state code second,
    	// matching the order of params below. The order by is added only when the base's ordering
    	// name is non-null and non-empty: alias x and ordering name y give " order by x.y", and an
    	// empty name adds nothing.
    	String query	= 	super.getObjView() + 
							" where " + super.getObjAlias() + ".id.codigoCompania = ? " + 
							" and " + super.getObjAlias() + ".id.codigoDocEstado = ? " + 	 
							(super.getOobjName() != null && !super.getOobjName().equals("") ? (" order by " + super.getObjAlias() + "." + super.getOobjName()) : "" );
    	
    	
    	if(super.isIsdebug()){
			super.setMensaje(query);
		}
    	
    	// Both codes are read from the state's id outside any try block, so a null state or id
    	// fails here before any query runs.
    	Object params[] = {documentoestado.getId().getCodigoCompania(),documentoestado.getId().getCodigoDocEstado()};
    	
    	Type tipos[] = new Type[params.length];
    	
    	// Maps each value's Java class to a Hibernate type: String, Integer, Long or Date. A value
    	// that is null or of any other class leaves its slot in tipos null.
    	for(int i = 0; i < tipos.length ; i++){
    		if(params[i] instanceof String){
    			tipos[i] = Hibernate.STRING;
    		}else if (params[i] instanceof Integer){
    			tipos[i] = Hibernate.INTEGER;
    		}else if (params[i] instanceof Long){
    			tipos[i] = Hibernate.LONG;
    		}else if (params[i] instanceof Date){
    			tipos[i] = Hibernate.DATE;
    		}
    	} 
    
		Collection col = super.findObjets(query, params, tipos);
        
        return col;
    }
	
	/**
	 * 
	 * Método que busca la información de autorización 
	 * documento estado filtrado por autorización 
	 * 
	 * @param autorizaciondto
	 * @return
	 * @throws FacturacionException
	 */

	@SuppressWarnings("rawtypes")
	public Collection findByAutorizacion(AutorizacionDTO autorizaciondto)throws FacturacionException 
    {
		if(super.isIsdebug()){
			super.setMensaje("AutorizacionDocumentoEstadoH.findByAutorizacion");
		}
    	
    	// Same shape as findByDocumentoEstado, but the second placeholder matches the
    	// authorization code instead of the document-state code.
    	String query	= 	super.getObjView() + 
							" where " + super.getObjAlias() + ".id.codigoCompania = ? " + 
							" and " + super.getObjAlias() + ".id.codigoAutorizacion = ? " + 	 
							(super.getOobjName() != null && !super.getOobjName().equals("") ? (" order by " + super.getObjAlias() + "." + super.getOobjName()) : "" );      	
    	
    	
    	if(super.isIsdebug()){
			super.setMensaje(query);
		}
    	
    	// Company and authorization code come from the authorization's id, in the same order as
    	// the placeholders above.
    	Object params[] = {autorizaciondto.getId().getCodigoCompania(),autorizaciondto.getId().getCodigoAutorizacion()};
    	
    	Type tipos[] = new Type[params.length];
    	
    	for(int i = 0; i < tipos.length ; i++){
    		if(params[i] instanceof String){
    			tipos[i] = Hibernate.STRING;
    		}else if (params[i] instanceof Integer){
    			tipos[i] = Hibernate.INTEGER;
    		}else if (params[i] instanceof Long){
    			tipos[i] = Hibernate.LONG;
    		}else if (params[i] instanceof Date){
    			tipos[i] = Hibernate.DATE;
    		}
    	} 
    
		Collection col = super.findObjets(query, params, tipos);
        
        return col;
    }
	
}
