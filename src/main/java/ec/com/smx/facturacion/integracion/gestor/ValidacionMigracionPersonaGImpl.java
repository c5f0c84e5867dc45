/*
 * Checks one person record from a migration load against rules for document, names, gender, civil
 * state, location, activity, spouse, birth date, phones and email, and normalizes some fields as
 * it goes. The single entry point, process, collects each failure as a line in one message buffer
 * rather than stopping at the first. Several checks query the injected DataGestor, with caching
 * on, for catalog values or geopolitical divisions. Passing fields are rewritten in place: codes
 * are uppercased or replaced by the stored code, the activity code is zero-padded, the birth date
 * is parsed into a Date, and a bad email is swapped for a default. If any message was collected,
 * the record is marked not valid with the messages as its observation, and the same object is
 * returned either way.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.recurso.CorporativoMensajes;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.common.util.TiposCatalogoConstantes;
import ec.com.smx.corpv2.dto.CatalogoValorDTO;
import ec.com.smx.corpv2.dto.DivisionGeoPoliticaDTO;
import ec.com.smx.corpv2.dto.MigracionPersonaDTO;
import ec.com.smx.corpv2.dto.id.CatalogoValorID;
import ec.com.smx.corpv2.dto.id.DivisionGeoPoliticaID;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.validator.Validator;
import ec.com.smx.framework.common.validator.ValidatorImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.beanutils.BeanToPropertyValueTransformer;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Realiza las validaciones de migracion de personas
 * 
 */
public class ValidacionMigracionPersonaGImpl implements ValidacionMigracionPersonaG {

	/**
	 * Injected through the setter below. process dereferences it for any record with a city,
	 * parish or activity code, or a civil state other than the unknown one, so it must be set
	 * before such a call.
	 */
	private DataGestor dataGestor;

	/**
	 * Day-level pattern whose leniency is turned off in the initializer below, so an out-of-range
	 * month or day makes parse throw instead of rolling over into the next month. The instance
	 * lives on the object and is reused by each call to process.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	{
		formatter.setLenient(false);
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}


	/**
	 * Valida los datos de migracion de la persona y registra las
	 * observaciones encontradas
	 * 
	 * @param migPer
	 *            MigracionPersonaDTO
	 */
	@Override
	public MigracionPersonaDTO process(MigracionPersonaDTO migPer) throws Exception {
		// Each failed rule appends one message ending in a newline. Its length at the end decides
		// whether the record is marked not valid, so no rule stops the run early.
		final StringBuilder observaciones = new StringBuilder();
		final String finLinea = "\n";
		final Validator validator = new ValidatorImpl();
		// Matches only strings made entirely of one or more ASCII digits. All three phone checks
		// use it.
		String expresionRegularNumeros = "^[0-9]+$";

		/* Validacion de campos obligatorios */
		if (StringUtils.isEmpty(migPer.getTipoDocumento())) {
			observaciones.append("El tipo de documento es requerido.");
			observaciones.append(finLinea);
		}
		if (StringUtils.isEmpty(migPer.getNumeroDocumento())) {
			observaciones.append("El número de documento es requerido.");
			observaciones.append(finLinea);
		} else {
			// The number is checked against the document type. When the type is empty, this chain
			// falls through to the final branch, so a missing type yields both the required
			// message and the allowed-types message.
			if (CorporativoConstantes.TIPO_DOCUMENTO_CEDULA.equals(migPer.getTipoDocumento())) {
				if (StringUtils.isNotEmpty(migPer.getNumeroDocumento())) {
					if (!validator.validateCedula(migPer.getNumeroDocumento())) {
						observaciones.append("El número de documento " + migPer.getNumeroDocumento() + " no es válido.");
						observaciones.append(finLinea);
					}
				}
			} else if (CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC.equals(migPer.getTipoDocumento())) {
				if (StringUtils.isNotEmpty(migPer.getNumeroDocumento())) {
					TipoEmpresaEnum tipoEmpresa = validator.validateTipoRUC(migPer.getNumeroDocumento());

					// Only a RUC that the validator classifies as NATURAL passes. Any other
					// classification, NOVALIDA included, adds the message.
					if (tipoEmpresa.equals(TipoEmpresaEnum.NOVALIDA) || !tipoEmpresa.equals(TipoEmpresaEnum.NATURAL)) {
						observaciones.append("El número de documento " + migPer.getNumeroDocumento() + "  no es válido.");
						observaciones.append(finLinea);
					}
				}
			} else if (CorporativoConstantes.TIPO_DOCUMENTO_PASAPORTE.equals(migPer.getTipoDocumento())) {
				// For a passport, the only check is the reverse one: a number that would pass as a
				// cedula is reported as belonging to the wrong type.
				if (validator.validateCedula(migPer.getNumeroDocumento())) {
					observaciones.append("El número de documento " + migPer.getNumeroDocumento()
							+ " corresponde a un tipo de documento CI y no PAS.");
					observaciones.append(finLinea);
				}

			} else {
				observaciones.append("El tipo de documento tiene que ser ");
				observaciones.append(CorporativoConstantes.TIPO_DOCUMENTO_CEDULA);
				observaciones.append(" o ");
				observaciones.append(CorporativoConstantes.TIPO_DOCUMENTO_PASAPORTE);
				observaciones.append(" o ");
				observaciones.append(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC);
				observaciones.append(".");
				observaciones.append(finLinea);
			}
		}

		if (StringUtils.isEmpty(migPer.getPrimerNombre())) {
			observaciones.append("El primer nombre es requerido.");
			observaciones.append(finLinea);
		}

		if (StringUtils.isEmpty(migPer.getPrimerApellido())) {
			observaciones.append("El primer apellido es requerido.");
			observaciones.append(finLinea);
		}

		if (StringUtils.isNotEmpty(migPer.getGeneroPersona())) {
			// The gender is uppercased in the record before the comparison, so lowercase input for
			// one of the three allowed codes is accepted and stored in uppercase.
			migPer.setGeneroPersona(migPer.getGeneroPersona().toUpperCase());

			if (!CorporativoConstantes.GENERO_MASCULINO.equals(migPer.getGeneroPersona())
					&& !CorporativoConstantes.GENERO_FEMENINO.equals(migPer.getGeneroPersona())
					&& !CorporativoConstantes.GENERO_DESCONOCIDO.equals(migPer.getGeneroPersona())) {
				observaciones.append("El género de la persona tiene que ser ");
				observaciones.append(CorporativoConstantes.GENERO_MASCULINO);
				observaciones.append(" o ");
				observaciones.append(CorporativoConstantes.GENERO_FEMENINO);
				observaciones.append(" o ");
				observaciones.append(CorporativoConstantes.GENERO_DESCONOCIDO);
				observaciones.append(".");
				observaciones.append(finLinea);
			}
		} else {
			observaciones.append("El género de la persona es requerido.");
			observaciones.append(finLinea);
		}

		if (StringUtils.isEmpty(migPer.getEsAfiliadoSupermaxi())) {
			observaciones.append("El campo es afiliado a supermaxi es requerido.");
			observaciones.append(finLinea);
		}

		if (StringUtils.isEmpty(migPer.getEstadoCivil())) {
			observaciones.append("El estado civil es requerido.");
			observaciones.append(finLinea);
		} else {
			// The unknown civil state is matched case-insensitively and skips the catalog lookup,
			// and in that case the stored value keeps its original case. Any other value is
			// uppercased in the record before the lookup.
			if (!migPer.getEstadoCivil().toUpperCase().equals(CorporativoConstantes.ESTADO_CIVIL_DESCONOCIDO)) {
				CatalogoValorDTO estadoCivil = new CatalogoValorDTO();

				migPer.setEstadoCivil(migPer.getEstadoCivil().toUpperCase());
				estadoCivil.setEstado(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);
				// The probe DTO works as a query example: it asks for active values of the
				// civil-state catalog type, fetched with caching on.
				estadoCivil.getId().setCodigoCatalogoTipo(TiposCatalogoConstantes.TIPO_ESTADO_CIVIL);

				Boolean cacheable = Boolean.TRUE;

				@SuppressWarnings("unchecked")
				Collection<CatalogoValorDTO> estadosCiviles = dataGestor.findObjects(estadoCivil, cacheable);

				// Reduces the catalog rows to their id.codigoCatalogoValor codes, and the record's
				// uppercased value must equal one of them. On failure the message lists every code
				// joined by " o ", so for two codes A and B it reads "A o B".
				@SuppressWarnings("unchecked")
				Collection<String> codigoEstadosCiviles = CollectionUtils
						.collect(estadosCiviles, new BeanToPropertyValueTransformer("id.codigoCatalogoValor"));
				if (!Boolean.valueOf(
						CollectionUtils.exists(codigoEstadosCiviles, PredicateUtils.equalPredicate(migPer.getEstadoCivil())))) {
					String estadosCivilesLegible = StringUtils.join(codigoEstadosCiviles, " o ");
					observaciones.append("El estado civil  tiene que ser ");
					observaciones.append(estadosCivilesLegible);
					observaciones.append(".");
					observaciones.append(finLinea);
				}
			}
		}

		/* ------------------- */
		/* Validacion de ciudad */
		if (StringUtils.isNotEmpty(migPer.getCodigoCiudad())) {

			DivisionGeoPoliticaDTO ciudad = new DivisionGeoPoliticaDTO();

			// Looks up a division of city type by the uppercased code. When found, the record gets
			// the code as stored on the first returned row; otherwise the code is reported
			// invalid. An empty city code is itself an error.
			ciudad.getId().setCodigoDivGeoPol(migPer.getCodigoCiudad().toUpperCase());
			ciudad.setTipoDivGeoPol(CorporativoConstantes.TIPO_DIVGEOPOL_CIUDAD);

			Boolean cacheable = Boolean.TRUE;

			@SuppressWarnings("unchecked")
			Collection<DivisionGeoPoliticaDTO> ciudades = dataGestor.findObjects(ciudad, cacheable);

			if (CollectionUtils.isEmpty(ciudades)) {
				observaciones.append("El código de ciudad " + migPer.getCodigoCiudad() + " no es válido.");
				observaciones.append(finLinea);
			} else {
				migPer.setCodigoCiudad(ciudades.iterator().next().getId().getCodigoDivGeoPol());
			}
		} else {
			observaciones.append("El código de ciudad es requerido.");
			observaciones.append(finLinea);
		}
		/* ------------------- */

		/* Validacion de Parroquia */
		if (StringUtils.isNotEmpty(migPer.getCodigoParroquia())) {

			DivisionGeoPoliticaDTO parroquia = new DivisionGeoPoliticaDTO();

			// Same lookup as for the city but with the parish type. Unlike the city, the parish is
			// optional, so an empty code adds nothing.
			parroquia.getId().setCodigoDivGeoPol(migPer.getCodigoParroquia().toUpperCase());
			parroquia.setTipoDivGeoPol(CorporativoConstantes.TIPO_DIVGEOPOL_PARROQUIA);

			Boolean cacheable = Boolean.TRUE;

			@SuppressWarnings("unchecked")
			Collection<DivisionGeoPoliticaDTO> parroquias = dataGestor.findObjects(parroquia, cacheable);

			if (CollectionUtils.isEmpty(parroquias)) {
				observaciones.append("El código de parroquia " + migPer.getCodigoParroquia() + "  no es válido.");
				observaciones.append(finLinea);
			} else {
				migPer.setCodigoParroquia(parroquias.iterator().next().getId().getCodigoDivGeoPol());
			}
		}
		/* ------------------- */

		/* Validacion de la actividad de la persona (codigo completado con ceros a 3 caracteres) */
		if (StringUtils.isNotEmpty(migPer.getCodigoActividad())) {
			CatalogoValorDTO actividadPersonal = new CatalogoValorDTO();

			actividadPersonal.getId().setCodigoCatalogoTipo(TiposCatalogoConstantes.TIPO_ACTIVIDAD_PERSONA);
			int lengthActividad = 0;

			lengthActividad = migPer.getCodigoActividad().length();

			// Left-pads the activity code with zeros to three characters. For example, "7" has
			// length 1, so the loop runs for i = 1 and 2 and yields "007"; codes of three or more
			// characters are left as they are. The padded value is written back to the record
			// before the lookup.
			for (int i = lengthActividad; i < 3; i++) {
				migPer.setCodigoActividad("0" + migPer.getCodigoActividad());
			}

			actividadPersonal.getId().setCodigoCatalogoValor(migPer.getCodigoActividad());
			actividadPersonal.setEstado(CorporativoConstantes.ESTADO_ACTIVO_BOOLEANO);

			Boolean cacheable = Boolean.TRUE;
			@SuppressWarnings("unchecked")
			Collection<CatalogoValorDTO> actividadesPersonales = dataGestor.findObjects(actividadPersonal, cacheable);

			if (CollectionUtils.isEmpty(actividadesPersonales)) {
				observaciones.append("El código de actividad " + migPer.getCodigoActividad() + " persona no es válido.");
				observaciones.append(finLinea);
			} else {
				// On a match, the activity name from the first catalog row is copied into the
				// record, and the code itself stays padded.
				migPer.setActividadPersona(actividadesPersonales.iterator().next().getNombreCatalogoValor());
			}
		}

		/* Val del conyuge */

		if (StringUtils.isNotEmpty(migPer.getTipoDocumentoConyuge())) {
			// Spouse documents are checked only when a spouse document type is given, using the
			// same three rules as the person's own document. An empty spouse number under CI or
			// RUC skips the check.
			if (CorporativoConstantes.TIPO_DOCUMENTO_CEDULA.equals(migPer.getTipoDocumentoConyuge())) {
				if (StringUtils.isNotEmpty(migPer.getNumeroDocumentoConyuge())) {
					if (!validator.validateCedula(migPer.getNumeroDocumentoConyuge())) {
						observaciones.append(
								"El número de documento del cónyuge " + migPer.getNumeroDocumentoConyuge() + " no es válido.");
						observaciones.append(finLinea);
					}
				}
			} else if (CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC.equals(migPer.getTipoDocumentoConyuge())) {
				if (StringUtils.isNotEmpty(migPer.getNumeroDocumentoConyuge())) {
					TipoEmpresaEnum tipoEmpresa = validator.validateTipoRUC(migPer.getNumeroDocumentoConyuge());

					if (tipoEmpresa.equals(TipoEmpresaEnum.NOVALIDA) || !tipoEmpresa.equals(TipoEmpresaEnum.NATURAL)) {
						observaciones.append(
								"El número de documento del cónyuge " + migPer.getNumeroDocumentoConyuge() + " no es válido.");
						observaciones.append(finLinea);
					}
				}
			} else if (CorporativoConstantes.TIPO_DOCUMENTO_PASAPORTE.equals(migPer.getTipoDocumentoConyuge())) {
				if (validator.validateCedula(migPer.getNumeroDocumentoConyuge())) {
					observaciones.append("El número de documento del cónyuge " + migPer.getNumeroDocumentoConyuge()
							+ " corresponde a un tipo de documento CI y no PAS.");
					observaciones.append(finLinea);
				}

			} else {
				observaciones.append("El tipo de documento del cónyuge tiene que ser ");
				observaciones.append(CorporativoConstantes.TIPO_DOCUMENTO_CEDULA);
				observaciones.append(" o ");
				observaciones.append(CorporativoConstantes.TIPO_DOCUMENTO_PASAPORTE);
				observaciones.append(" o ");
				observaciones.append(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC);
				observaciones.append(".");
				observaciones.append(finLinea);
			}
		}

		/* Mapeo de la fecha de nacimiento */

		Date today = new Date();

		if (StringUtils.isNotEmpty(migPer.getFechaNacimiento()) && migPer.getFechaNacimiento() != null) {
			try {
				// A compareTo result below zero means the parsed birth date lies after the current
				// moment. A ParseException from either parse, or any other exception, lands in the
				// catch and is reported as a format error. Only a date that is not in the future
				// is stored as a Date.
				if (StringUtils.isNotEmpty(migPer.getFechaNacimiento())
						&& today.compareTo(formatter.parse(migPer.getFechaNacimiento())) < 0) {
					observaciones.append("La fecha de nacimiento no puede ser mayor a la fecha actual.");
					observaciones.append(finLinea);
				} else {
					migPer.setNpFechaNacimiento(formatter.parse(migPer.getFechaNacimiento()));
				}
			} catch (Exception e) {
				observaciones.append("El formato de la fecha de nacimiento no es válida.");
				observaciones.append(finLinea);
			}
		}

		/* ------------------ */

		/*
		 * Validacion del telefono celular (debe ser numerico y contener al
		 * menos 10 digitos)
		 */
		if (StringUtils.isNotEmpty(migPer.getTelefonoCelular())) {
			// Non-digit characters are reported first, and the length rule is checked only for
			// all-digit numbers. As a result, each phone adds at most one message.
			if (!migPer.getTelefonoCelular().matches(expresionRegularNumeros)) {
				observaciones.append("El número de teléfono celular " + migPer.getTelefonoCelular() + " no es válido.");
				observaciones.append(finLinea);
			} else {
				// validacionTelefCel returns TRUE when the number is too short, so TRUE means the
				// message is added.
				if (validacionTelefCel(migPer)) {
					observaciones.append("El número de teléfono celular " + migPer.getTelefonoCelular()
							+ " debe contener al menos 10 digitos.");
					observaciones.append(finLinea);
				}
			}
		}

		/*
		 * Validacion del telefono domicilio (debe ser numerico y contener entre
		 * 7 y 16 digitos)
		 */
		if (StringUtils.isNotEmpty(migPer.getTelefonoDomicilio())) {
			if (!migPer.getTelefonoDomicilio().matches(expresionRegularNumeros)) {
				observaciones.append(
						"El número de teléfono de domicilio " + migPer.getTelefonoDomicilio() + " no es válido.");
				observaciones.append(finLinea);
			} else {
				if (validacionTelefDom(migPer)) {
					observaciones.append("El número de teléfono de domicilio " + migPer.getTelefonoDomicilio()
							+ " debe contener entre 7 y 16 digitos.");
					observaciones.append(finLinea);
				}
			}

		}

		/* Validacion del telefono trabajo (debe ser numerico y contener entre 7 y 16 digitos) */
		if (StringUtils.isNotEmpty(migPer.getTelefonoTrabajo())) {
			if (!migPer.getTelefonoTrabajo().matches(expresionRegularNumeros)) {
				observaciones.append("El número de teléfono de trabajo " + migPer.getTelefonoTrabajo() + " no es válido.");
				observaciones.append(finLinea);
			} else {
				if (validacionTelefTra(migPer)) {
					observaciones.append("El número de teléfono de trabajo " + migPer.getTelefonoTrabajo()
							+ " debe contener entre 7 y 16 digitos.");
					observaciones.append(finLinea);
				}
			}

		}

		/*
		 * Validacion del email. Si el correo tiene un formato invalido se
		 * asigna el correo por defecto definido en los recursos
		 */
		if (StringUtils.isNotEmpty(migPer.getEmailPersona()) && !migPer.getEmailPersona().isEmpty()) {
			if (!validator.validateEmail(migPer.getEmailPersona())) {
				// An invalid email is not treated as an error. It is replaced with the default
				// address from the message resource and adds no observation.
				migPer.setEmailPersona(CorporativoMensajes.getInstancia().getString("ec.com.smx.corpv2.persona.mail"));
			}
		}

		/* ------------------- */

		/* Carga de las observaciones en el modelo */
		if (observaciones.length() > 0) {
			// The record gets its observation and the not-valid state only when at least one
			// message exists. A record with no messages keeps whatever state it arrived with.
			migPer.setObservacion(observaciones.toString());
			migPer.setEstado(CorporativoConstantes.ESTADO_NOVALIDO);
		}
		return migPer;
	}

	// #region Metodos Privados

	private Boolean validacionTelefDom(MigracionPersonaDTO migPers) {
		// Returns TRUE when the home phone length falls outside 7 to 16 inclusive: 6 digits gives
		// TRUE, 7 and 16 give FALSE, and 17 gives TRUE. Callers pass only non-empty, all-digit
		// values.
		if (migPers.getTelefonoDomicilio().length() <= 16 && migPers.getTelefonoDomicilio().length() >= 7) {
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	/**
	 * Applies the same 7 to 16 inclusive rule as the home phone, this time to the work phone. TRUE
	 * means the length is outside the range and the caller adds its message.
	 */
	private Boolean validacionTelefTra(MigracionPersonaDTO migPers) {
		if (migPers.getTelefonoTrabajo().length() <= 16 && migPers.getTelefonoTrabajo().length() >= 7) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Returns TRUE when the cell number has fewer than 10 characters, so 9 digits gives TRUE.
	 * There is no upper bound, so 15 digits passes.
	 */
	private Boolean validacionTelefCel(MigracionPersonaDTO migPers) {
		if (migPers.getTelefonoCelular().length() < 10) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	// #endregion
}
