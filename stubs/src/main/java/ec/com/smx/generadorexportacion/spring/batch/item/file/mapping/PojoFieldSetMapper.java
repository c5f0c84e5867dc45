/* Stand-in for the maker's export generator library (generadorexportacion): Spring Batch mapper of a row to a POJO. */
package ec.com.smx.generadorexportacion.spring.batch.item.file.mapping;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.springframework.batch.item.file.mapping.FieldSetMapper;
import org.springframework.batch.item.file.transform.FieldSet;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ClassUtils;
import org.springframework.validation.BindException;

/**
 * Llena un POJO con las columnas de una fila: cada nombre de columna del FieldSet es una propiedad (se admiten
 * rutas como "id.codigoCompania"); los nombres que no son propiedades se ignoran. Las columnas vacias dan "" en las
 * propiedades de texto y null en las demas. La clase es la del argumento de tipo de la subclase
 * (p.ej. {@code extends PojoFieldSetMapper<MigracionPersonaDTO>}) o la indicada con setClaseEntidad.
 * @param <T> clase del POJO
 */
public class PojoFieldSetMapper<T> implements FieldSetMapper<T> {

	private Class<?> claseEntidad;

	/**
	 * @param nombreClase nombre de la clase del POJO (p.ej. el parametro claseEntidadImportar del trabajo)
	 * @throws ClassNotFoundException si la clase no existe
	 */
	public void setClaseEntidad(String nombreClase) throws ClassNotFoundException {
		this.claseEntidad = ClassUtils.forName(nombreClase, getClass().getClassLoader());
	}

	@Override
	@SuppressWarnings("unchecked")
	public T mapFieldSet(FieldSet fieldSet) throws BindException {
		Class<?> clase = claseEntidad != null ? claseEntidad : claseDelTipo();
		if (clase == null) {
			throw new IllegalStateException("No se conoce la clase del objeto a llenar");
		}
		Object objeto = org.springframework.beans.BeanUtils.instantiate(clase);
		BeanWrapper bean = new BeanWrapperImpl(objeto);
		bean.setAutoGrowNestedPaths(true);
		for (String nombre : fieldSet.getNames()) {
			if (bean.isWritableProperty(nombre)) {
				String valor = fieldSet.readString(nombre);
				Class<?> tipo = bean.getPropertyType(nombre);
				bean.setPropertyValue(nombre, tipo == String.class || !"".equals(valor) ? valor : null);
			}
		}
		return (T) objeto;
	}

	private Class<?> claseDelTipo() {
		for (Class<?> clase = getClass(); clase != null && clase != Object.class; clase = clase.getSuperclass()) {
			Type padre = clase.getGenericSuperclass();
			if (padre instanceof ParameterizedType
					&& ((ParameterizedType) padre).getRawType() == PojoFieldSetMapper.class) {
				Type argumento = ((ParameterizedType) padre).getActualTypeArguments()[0];
				return argumento instanceof Class ? (Class<?>) argumento : null;
			}
		}
		return null;
	}
}
