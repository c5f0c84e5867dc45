/*
 * Checks each migrated company row in a Spring Batch step and gathers every failed rule as a line
 * of text, instead of stopping at the first error. The RUC, JDE code, main address and main phone
 * are required. The RUC type must not be NOVALIDA, FICTICIA or INTERNACIONAL. The phone must be
 * digits only and 7 to 16 long, and any of the five emails that is present must pass the
 * validator. If a message was gathered, the row gets that text and the not-valid state.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.validator.Validator;
import ec.com.smx.framework.common.validator.ValidatorImpl;

import org.apache.commons.lang3.StringUtils;

public class ValidacionMigracionEmpresaGImpl implements ValidacionMigracionEmpresaG {

	Validator validator = new ValidatorImpl();
	String finLinea = "\n";
	String expresionRegularNumeros = "^[0-9]+$";
	@Override
	public MigracionEmpresaDTO process(MigracionEmpresaDTO migEmp) throws Exception {

		StringBuilder observaciones = new StringBuilder();
		String finLinea = "\n";
		Validator validator = new ValidatorImpl();
		String expresionRegularNumeros = "^[0-9]+$";

		// An empty RUC gets only the "required" message, because the type check below runs only
		// for a non-empty value.
		if (StringUtils.isEmpty(migEmp.getNumeroRuc())) {
			observaciones.append("El número de ruc es requerido.");
			observaciones.append(finLinea);
		}

		if(StringUtils.isNotEmpty(migEmp.getNumeroRuc())){

			TipoEmpresaEnum tipoEmpresa = validator.validateTipoRUC(migEmp.getNumeroRuc());
		
			
			// A RUC that parses but is fictitious or international is rejected the same way as a
			// malformed one.
			if (tipoEmpresa.equals(TipoEmpresaEnum.NOVALIDA)
					|| tipoEmpresa.equals(TipoEmpresaEnum.FICTICIA)
					|| tipoEmpresa.equals(TipoEmpresaEnum.INTERNACIONAL)) {
	
				observaciones.append("El número de ruc  " + migEmp.getNumeroRuc() + " no es válido.");
				observaciones.append(finLinea);
				
			}else{
				migEmp.setNumeroRuc(migEmp.getNumeroRuc());
				
			}
		}
		
		if (StringUtils.isEmpty(migEmp.getCodigoJDE())) {
			observaciones.append("El código JDE es requerido.");
			observaciones.append(finLinea);
		}
		
		if (StringUtils.isEmpty(migEmp.getDireccionPrincipal())) {
			observaciones.append("La dirección del domicilio es requerido.");
			observaciones.append(finLinea);
		}
		
		// The format check comes before the length check, so each phone gets at most one message.
		// "02-2345678" fails on the dash, and "123456" passes the digits pattern but fails for
		// having six characters.
		if (StringUtils.isNotEmpty(migEmp.getNumeroTelefonicoPrincipal())){
			if(!migEmp.getNumeroTelefonicoPrincipal().matches(expresionRegularNumeros)){
				observaciones.append("El número de teléfono " + migEmp.getNumeroTelefonicoPrincipal() + " no es válido.");
				observaciones.append(finLinea);
			}else{
				if(validacionTelefPrin(migEmp)){
					observaciones.append("El número de teléfono " + migEmp.getNumeroTelefonicoPrincipal() + " debe contener entre 7 y 16 digitos.");
					observaciones.append(finLinea);
				}
				
			}
		}else{
			observaciones.append("El número de teléfono es requerido");
			observaciones.append(finLinea);
			
		}
		
		
		// Emails are optional: blank ones are skipped, and each filled one is validated on its
		// own.
		if(StringUtils.isNotEmpty(migEmp.getEmail1()) && !migEmp.getEmail1().isEmpty()){
			if (!validator.validateEmail(migEmp.getEmail1())) {
				observaciones.append("Formato de email1. " + migEmp.getEmail1() + " incorrecto.");
				observaciones.append(finLinea);
				
			}

		}
		
		 if(StringUtils.isNotEmpty(migEmp.getEmail2()) && !migEmp.getEmail2().isEmpty()) {
			  if (!validator.validateEmail(migEmp.getEmail2())) { 
				  observaciones.append("Formato de email2. " + migEmp.getEmail2() + " incorrecto.");
				  observaciones.append(finLinea);
			  
			  } 
		
		 }
		 
		 if(StringUtils.isNotEmpty(migEmp.getEmail3()) && !migEmp.getEmail3().isEmpty()){
			 if (!validator.validateEmail(migEmp.getEmail3())) {
				 observaciones.append("Formato de email3. " + migEmp.getEmail3() + " incorrecto.");
				 observaciones.append(finLinea);
			  
			 } 
		 }
		 
		 
		 if(StringUtils.isNotEmpty(migEmp.getEmail4()) && !migEmp.getEmail4().isEmpty()){
			 if (!validator.validateEmail(migEmp.getEmail4())) {
				 observaciones.append("Formato de email4. " + migEmp.getEmail4() + " incorrecto.");
				 observaciones.append(finLinea);
			  
			 } 
		 }
		
		 if(StringUtils.isNotEmpty(migEmp.getEmail5()) && !migEmp.getEmail5().isEmpty()){
			 if (!validator.validateEmail(migEmp.getEmail5())) {
				 observaciones.append("Formato de email5. " + migEmp.getEmail5() + " incorrecto.");
				 observaciones.append(finLinea);
			  
			 } 
		 }
		
		// The state is changed only when there are messages. A valid row keeps whatever state it
		// came with.
		if (observaciones.length() > 0 ) {
			migEmp.setObservacion(observaciones.toString());
			migEmp.setEstado(CorporativoConstantes.ESTADO_NOVALIDO);
				
		}

		// The same object is always returned, never null, so Spring Batch passes invalid rows on
		// to the writer with their observations.
		return migEmp;
	}

	// Devuelve true cuando el teléfono principal no tiene entre 7 y 16 caracteres
	private Boolean validacionTelefPrin(MigracionEmpresaDTO migEmp) {
		
		// Both bounds are inclusive, so 7 and 16 characters count as valid. The caller checks for
		// an empty value first, so the length call never receives null.
		if(migEmp.getNumeroTelefonicoPrincipal().length()<=16 && migEmp.getNumeroTelefonicoPrincipal().length()>=7){
			return false;
		}
		return true;
	}

}
