/* Stand-in for the maker's DAO framework (kruger utilitario dao): annotation for ids taken from a database sequence. */
package ec.com.kruger.utilitario.dao.commons.annotations;

import ec.com.kruger.utilitario.dao.commons.hibernate.sequence.SequenceDataBaseDescriptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo (de la entidad o de su id embebido) que, si está nulo al crear la entidad, recibe el
 * siguiente valor de la secuencia de base de datos <code>name</code>.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SequenceDataBaseValue {

	/** Descriptor del esquema de la secuencia. */
	Class<? extends SequenceDataBaseDescriptor> descriptorClass();

	/** Nombre de la secuencia. */
	String name();
}
