/*
 * Writes batch chunks of company migration rows into the corporate model. For each active row it
 * checks the RUC, finds the active company by RUC, and then finds the active localization by
 * company and JDE code. It reconciles that localization's stored contact emails against the row's
 * up to five emails, reactivating matches with their relations and deactivating the rest. The new
 * and updated contacts are attached before the company is saved through the corporate service.
 * Each row ends with an outcome state and an observation text, and the row itself is persisted
 * afterwards.
 */
package ec.com.smx.facturacion.integracion.gestor;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.corpv2.common.factory.CorporativoFactory;
import ec.com.smx.corpv2.common.util.CorporativoConstantes;
import ec.com.smx.corpv2.dto.ContactoPersonaLocalizacionRelacionadoDTO;
import ec.com.smx.corpv2.dto.DatoContactoPersonaLocalizacionDTO;
import ec.com.smx.corpv2.dto.EmpresaDTO;
import ec.com.smx.corpv2.dto.LocalizacionDTO;
import ec.com.smx.corpv2.dto.MigracionEmpresaDTO;
import ec.com.smx.corpv2.dto.id.DatoContactoPersonaLocalizacionID;
import ec.com.smx.corpv2.dto.id.EmpresaID;
import ec.com.smx.corpv2.vo.EmpresaVO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.commons.resources.FacturacionMessages;
import ec.com.smx.framework.common.enumeration.TipoEmpresaEnum;
import ec.com.smx.framework.common.validator.Validator;
import ec.com.smx.framework.common.validator.ValidatorImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AlmacenamientoMigracionEmpresaGImpl implements AlmacenamientoMigracionEmpresaG {

	/**
	 * Persistence gateway used for every lookup and update here; it must be injected through the
	 * setter before write runs, since it is never created locally.
	 */
	private DataGestor dataGestor;

	/**
	 * Flag exposed only through its accessors; the migration logic below never reads it.
	 */
	private Boolean contactoPrincipal = Boolean.FALSE;
	/**
	 * Classifies a RUC number into a company type; one instance per writer.
	 */
	private Validator frameworkValidator = new ValidatorImpl();

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	/**
	 * Processes the chunk in list order, one row at a time; because crearActualizarEmpresa catches
	 * its own exceptions and records them on the row, one bad row does not stop the rest of the
	 * chunk.
	 */
	@Override
	public void write(List<? extends MigracionEmpresaDTO> migracionEmpresaList) throws Exception {

		for (MigracionEmpresaDTO migracionEmpresa : migracionEmpresaList) {

			crearActualizarEmpresa(migracionEmpresa);

		}
	}

	/**
	 * Migrates one row and always ends by persisting it. Rows whose state is not active are left
	 * unchanged but still saved. Rejections (unknown or inactive company, missing or inactive
	 * localization) set ESTADO_NOVALIDO with a reason, success sets ESTADO_INACTIVO so the row
	 * counts as done, and any exception sets ESTADO_ERROR.
	 */
	@SuppressWarnings("unlikely-arg-type")
	public void crearActualizarEmpresa(MigracionEmpresaDTO migracionEmpresa) {

		try {
			EmpresaDTO empresaTemplate = new EmpresaDTO();
			EmpresaVO empresaVO = new EmpresaVO();

			Collection<LocalizacionDTO> localizacionPlantillaLis = null;
			Collection<DatoContactoPersonaLocalizacionDTO> datoContactoPersonaLocalizacionDTOLis = null;

			LocalizacionDTO localizacionPlantilla = new LocalizacionDTO();
			DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionDTO = new DatoContactoPersonaLocalizacionDTO();

			if (CorporativoConstantes.ESTADO_ACTIVO.equals(migracionEmpresa.getEstado())) {

				// An empty RUC skips validation and leaves the template without a RUC, so the
				// lookup below is made with the document type alone.
				if (StringUtils.isNotEmpty(migracionEmpresa.getNumeroRuc())) {

					TipoEmpresaEnum tipoEmpresa = frameworkValidator.validateTipoRUC(migracionEmpresa.getNumeroRuc());
					// A rejected RUC type raises an exception that the catch block turns into the
					// error state on the row.
					if (tipoEmpresa.equals(TipoEmpresaEnum.NOVALIDA) || tipoEmpresa.equals(TipoEmpresaEnum.FICTICIA)
							|| tipoEmpresa.equals(TipoEmpresaEnum.INTERNACIONAL)) {
						throw new FacturacionException(
								FacturacionMessages.getString("El número de ruc  no es válido.", migracionEmpresa.getNumeroRuc()));
					}

					empresaTemplate.setNumeroRuc(migracionEmpresa.getNumeroRuc());
				}

				empresaTemplate.setValorTipoDocumento(CorporativoConstantes.TIPO_DOCUMENTO_EMPRESA_RUC);
				// The company is looked up by the template's RUC together with the RUC document
				// type.
				EmpresaDTO empresaEnc = (EmpresaDTO) dataGestor.findUnique(empresaTemplate);

				if (empresaEnc != null) {
					if (empresaEnc.getEstadoEmpresa().equals(CorporativoConstantes.ESTADO_ACTIVO)) {
						// Localization key: company code and company of the found company plus the
						// row's JDE code; a non-numeric JDE code makes Integer.valueOf throw
						// NumberFormatException, which ends in the error state.
						localizacionPlantilla.getId().setCodigoCompania(empresaEnc.getId().getCodigoCompania());
						localizacionPlantilla.setCodigoEmpresa(empresaEnc.getId().getCodigoEmpresa());
						localizacionPlantilla.setCodigoJDE(Integer.valueOf(migracionEmpresa.getCodigoJDE()));

						LocalizacionDTO localizacionEnc = (LocalizacionDTO) dataGestor.findUnique(localizacionPlantilla);
						if (localizacionEnc != null) {
							if (localizacionEnc.getEstadoLocalizacion().equals(CorporativoConstantes.ESTADO_ACTIVO)) {
								localizacionPlantillaLis = new ArrayList<LocalizacionDTO>();
								datoContactoPersonaLocalizacionDTOLis = new ArrayList<DatoContactoPersonaLocalizacionDTO>();

								// FRM0 is stamped as the user on every record this migration
								// modifies or creates.
								localizacionEnc.setUserId("FRM0");
								localizacionEnc.setEsAfiliadoSupermaxi("1");

								// The company is saved with only this one localization attached.
								localizacionPlantillaLis.add(localizacionEnc);
								empresaEnc.setLocalizaciones(localizacionPlantillaLis);

								Collection<String> emailsCol = new ArrayList<String>();

								// Emails are gathered in order email1 to email5, skipping null or
								// empty ones; duplicates are kept, so with email1 and email3 set
								// to the same address the collection holds it twice.
								if (StringUtils.isNotEmpty(migracionEmpresa.getEmail1())
										&& !migracionEmpresa.getEmail1().isEmpty()) {
									emailsCol.add(migracionEmpresa.getEmail1());
								}
								if (StringUtils.isNotEmpty(migracionEmpresa.getEmail2())
										&& !migracionEmpresa.getEmail2().isEmpty()) {
									emailsCol.add(migracionEmpresa.getEmail2());
								}
								if (StringUtils.isNotEmpty(migracionEmpresa.getEmail3())
										&& !migracionEmpresa.getEmail3().isEmpty()) {
									emailsCol.add(migracionEmpresa.getEmail3());
								}
								if (StringUtils.isNotEmpty(migracionEmpresa.getEmail4())
										&& !migracionEmpresa.getEmail4().isEmpty()) {
									emailsCol.add(migracionEmpresa.getEmail4());
								}
								if (StringUtils.isNotEmpty(migracionEmpresa.getEmail5())
										&& !migracionEmpresa.getEmail5().isEmpty()) {
									emailsCol.add(migracionEmpresa.getEmail5());
								}

								// With at least one email the contacts are reconciled; with none,
								// the else branch deactivates the localization's active contacts.
								if (!emailsCol.isEmpty() && CollectionUtils.isNotEmpty(emailsCol)) {

									// Query template for the stored contacts of the found
									// company's code, this localization and the commissary contact
									// type; no state is set here, unlike the template in the
									// no-email branch.
									datoContactoPersonaLocalizacionDTO.getId()
											.setCodigoCompania(empresaEnc.getId().getCodigoCompania());
									datoContactoPersonaLocalizacionDTO
											.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());
									datoContactoPersonaLocalizacionDTO.setCodigoTipoContacto(
											CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);

									Collection<DatoContactoPersonaLocalizacionDTO> datoContactoPersonaLocalizacionEncCol = dataGestor
											.findObjects(datoContactoPersonaLocalizacionDTO);

									// Key and audit data of the stored contact whose email equals
									// email1, copied later onto its candidate so that candidate
									// carries the stored key.
									Long secContEmail1 = null;
									Date fecReg = null;
									String usuReg = null;
									Date fecIni = null;
									if (datoContactoPersonaLocalizacionEncCol != null
											&& CollectionUtils.isNotEmpty(datoContactoPersonaLocalizacionEncCol)) {

										// A candidate contact is built for every collected email;
										// only the one equal to email1 carries the row's phone and
										// upper-cased address, and a null address there throws
										// NullPointerException, ending in the error state.
										for (String emails : emailsCol) {
											DatoContactoPersonaLocalizacionDTO datoContactoPersonaLocalizacionNuevas = new DatoContactoPersonaLocalizacionDTO();

											if (StringUtils.isNotEmpty(migracionEmpresa.getEmail1())
													&& emails.equals(migracionEmpresa.getEmail1())) {

												datoContactoPersonaLocalizacionNuevas.setNumeroTelefonicoPrincipal(
														migracionEmpresa.getNumeroTelefonicoPrincipal());
												datoContactoPersonaLocalizacionNuevas.setDireccionPrincipal(
														migracionEmpresa.getDireccionPrincipal().toUpperCase());
											}

											datoContactoPersonaLocalizacionNuevas.setEmailPrincipal(emails);
											datoContactoPersonaLocalizacionNuevas.setUserId("FRM0");

											datoContactoPersonaLocalizacionNuevas
													.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());
											datoContactoPersonaLocalizacionNuevas
													.setCodigoSistema(CorporativoConstantes.CODIGO_SISTEMA_CORPV2);
											datoContactoPersonaLocalizacionNuevas.setCodigoTipoContacto(
													CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
											datoContactoPersonaLocalizacionNuevas.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
											// New contacts take the COD_EMPRESA_FAVORITA company
											// code, not the found company's code used in the query
											// above.
											datoContactoPersonaLocalizacionNuevas.getId()
													.setCodigoCompania(CorporativoConstantes.COD_EMPRESA_FAVORITA);

											datoContactoPersonaLocalizacionDTOLis
													.add(datoContactoPersonaLocalizacionNuevas);
										}
										// The candidates are attached for now; the list is rebuilt
										// below once new and stored emails are told apart.
										localizacionEnc.setListaDatosContactoRelacionados(
												datoContactoPersonaLocalizacionDTOLis);

										Collection<DatoContactoPersonaLocalizacionDTO> datConEncontrado = new ArrayList<DatoContactoPersonaLocalizacionDTO>();
										Collection<DatoContactoPersonaLocalizacionDTO> datConEncontradoNuevo = new ArrayList<DatoContactoPersonaLocalizacionDTO>();
										Collection<DatoContactoPersonaLocalizacionDTO> datConEncontradoActualizar = new ArrayList<DatoContactoPersonaLocalizacionDTO>();

										List<String> mailsExi = new ArrayList<String>();

										// Collects every stored email and keeps the key and audit
										// fields of the stored contact matching email1; if several
										// match, the last one in iteration order wins.
										for (DatoContactoPersonaLocalizacionDTO datConPerExi : datoContactoPersonaLocalizacionEncCol) {
											mailsExi.add(datConPerExi.getEmailPrincipal());

											if (datConPerExi.getEmailPrincipal() != null && datConPerExi
													.getEmailPrincipal().equals(migracionEmpresa.getEmail1())) {
												secContEmail1 = datConPerExi.getId().getSecuencialContacto();
												fecReg = datConPerExi.getFechaRegistro();
												usuReg = datConPerExi.getUsuarioRegistro();
												fecIni = datConPerExi.getFechaInicio();
											}
										}

										// Stored contacts whose email is in the row are
										// reactivated with their inactive relations, the others
										// are deactivated with their active relations, so after
										// this loop only the row's emails stay active.
										for (DatoContactoPersonaLocalizacionDTO datConExi : datoContactoPersonaLocalizacionEncCol) {

											if (emailsCol.contains(datConExi.getEmailPrincipal())) {
												datConEncontrado.add(datConExi);

												if (!datConEncontrado.isEmpty()) {
													if (datConExi.getEstado().equals(CorporativoConstantes.ESTADO_INACTIVO)) {
														datConExi.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
														datConExi.setUserId("FRM0");

														dataGestor.update(datConExi);

													}

													ContactoPersonaLocalizacionRelacionadoDTO contPerLocRel = new ContactoPersonaLocalizacionRelacionadoDTO();
													contPerLocRel
															.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());
													contPerLocRel
															.setSecuencialContacto(datConExi.getId().getSecuencialContacto());

													// Relations of a contact are looked up by
													// localization and contact sequence.
													Collection<ContactoPersonaLocalizacionRelacionadoDTO> datContRelEncCol = dataGestor
															.findObjects(contPerLocRel);
													if (datContRelEncCol != null) {
														for (ContactoPersonaLocalizacionRelacionadoDTO datConRelExiIna : datContRelEncCol) {
															if (datConRelExiIna.getEstado().equals(CorporativoConstantes.ESTADO_INACTIVO)) {
																datConRelExiIna.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
																datConRelExiIna.setUserId("FRM0");

																dataGestor.update(datConRelExiIna);
															}
														}
													}
												}

											} else {

												if (datConExi.getEstado().equals(CorporativoConstantes.ESTADO_ACTIVO)) {
													datConExi.setEstado(CorporativoConstantes.ESTADO_INACTIVO);
													datConExi.setUserId("FRM0");

													dataGestor.update(datConExi);

												}

												ContactoPersonaLocalizacionRelacionadoDTO contPerLocRel = new ContactoPersonaLocalizacionRelacionadoDTO();
												contPerLocRel.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());
												contPerLocRel
														.setSecuencialContacto(datConExi.getId().getSecuencialContacto());

												Collection<ContactoPersonaLocalizacionRelacionadoDTO> datContRelEncCol = dataGestor
														.findObjects(contPerLocRel);
												if (datContRelEncCol != null) {
													for (ContactoPersonaLocalizacionRelacionadoDTO datConRelExiIna : datContRelEncCol) {
														if (datConRelExiIna.getEstado().equals(CorporativoConstantes.ESTADO_ACTIVO)) {
															datConRelExiIna.setEstado(CorporativoConstantes.ESTADO_INACTIVO);
															datConRelExiIna.setUserId("FRM0");

															dataGestor.update(datConRelExiIna);
														}
													}
												}
											}
										}

										// Splits the candidates: emails not yet stored become new
										// contacts; a stored email equal to email1 reuses the
										// stored sequence and audit fields; any other stored email
										// is dropped, as the loop above already reactivated it.
										for (DatoContactoPersonaLocalizacionDTO datConNue : localizacionEnc
												.getListaDatosContactoRelacionados()) {

											if (!mailsExi.contains(datConNue.getEmailPrincipal())) {
												datConEncontradoNuevo.add(datConNue);
											} else {
												if (datConNue.getEmailPrincipal() != null
														&& mailsExi.contains(datConNue.getEmailPrincipal())
														&& (migracionEmpresa.getEmail1() != null && migracionEmpresa
																.getEmail1().equals(datConNue.getEmailPrincipal()))) {

													// These fields are always filled here, because this
													// branch needs email1 among the stored emails, and
													// the loop over stored contacts captured that match.
													datConNue.getId().setSecuencialContacto(secContEmail1);
													datConNue.setFechaRegistro(fecReg);
													datConNue.setUsuarioRegistro(usuReg);
													datConNue.setFechaInicio((Timestamp) fecIni);

													datConEncontradoActualizar.add(datConNue);
												}
											}
										}

										// Only the first update candidate is kept: if email2
										// repeats email1, both copies land in the update list but
										// just one is attached.
										int tamanioActua = datConEncontradoActualizar.size();

										// The final list is the new contacts plus at most one
										// updated email1 contact.
										localizacionEnc.getListaDatosContactoRelacionados().clear();
										localizacionEnc.setListaDatosContactoRelacionados(datConEncontradoNuevo);

										if (tamanioActua > 0) {
											localizacionEnc.getListaDatosContactoRelacionados()
													.add(datConEncontradoActualizar.iterator().next());
										}

									} else {

										// No stored contacts were found, so every collected email
										// becomes a new active contact, the email1 one again
										// carrying phone and address.
										for (String emails : emailsCol) {
											datoContactoPersonaLocalizacionDTO = new DatoContactoPersonaLocalizacionDTO();

											if (emails.equals(migracionEmpresa.getEmail1())) {

												datoContactoPersonaLocalizacionDTO.setNumeroTelefonicoPrincipal(
														migracionEmpresa.getNumeroTelefonicoPrincipal());
												datoContactoPersonaLocalizacionDTO
														.setDireccionPrincipal(
																migracionEmpresa.getDireccionPrincipal().toUpperCase());
											}

											datoContactoPersonaLocalizacionDTO.setEmailPrincipal(emails);

											datoContactoPersonaLocalizacionDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);
											datoContactoPersonaLocalizacionDTO.setCodigoSistema(CorporativoConstantes.CODIGO_SISTEMA_CORPV2);
											datoContactoPersonaLocalizacionDTO
													.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);

											datoContactoPersonaLocalizacionDTO.setUserId("FRM0");
											datoContactoPersonaLocalizacionDTO.getId()
													.setCodigoCompania(CorporativoConstantes.COD_EMPRESA_FAVORITA);
											datoContactoPersonaLocalizacionDTO
													.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());

											datoContactoPersonaLocalizacionDTOLis
													.add(datoContactoPersonaLocalizacionDTO);
										}

										localizacionEnc
												.setListaDatosContactoRelacionados(datoContactoPersonaLocalizacionDTOLis);
									}
								} else {

									// No emails in the row: each active commissary contact of the
									// localization is deactivated, and for each one its active
									// relations as well.
									datoContactoPersonaLocalizacionDTO.getId().setCodigoCompania(empresaEnc.getId().getCodigoCompania());
									datoContactoPersonaLocalizacionDTO.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());
									datoContactoPersonaLocalizacionDTO.setCodigoTipoContacto(CorporativoConstantes.CODIGO_TIPO_CONTACTO_COMISARIATOS);
									datoContactoPersonaLocalizacionDTO.setEstado(CorporativoConstantes.ESTADO_ACTIVO);

									Collection<DatoContactoPersonaLocalizacionDTO> datContEncCol = dataGestor
											.findObjects(datoContactoPersonaLocalizacionDTO);

									if (datContEncCol != null) {
										for (DatoContactoPersonaLocalizacionDTO datConExiIna : datContEncCol) {

											datConExiIna.setEstado(CorporativoConstantes.ESTADO_INACTIVO);
											datConExiIna.setUserId("FRM0");

											dataGestor.update(datConExiIna);

											ContactoPersonaLocalizacionRelacionadoDTO contPerLocRel = new ContactoPersonaLocalizacionRelacionadoDTO();
											contPerLocRel
													.setCodigoLocalizacion(localizacionEnc.getId().getCodigoLocalizacion());
											contPerLocRel
													.setSecuencialContacto(datConExiIna.getId().getSecuencialContacto());
											// Unlike the reconciliation branch, this relation
											// query is limited to active relations.
											contPerLocRel.setEstado(CorporativoConstantes.ESTADO_ACTIVO);

											Collection<ContactoPersonaLocalizacionRelacionadoDTO> datContRelEncCol = dataGestor
													.findObjects(contPerLocRel);
											if (datContRelEncCol != null) {
												for (ContactoPersonaLocalizacionRelacionadoDTO datConRelExiIna : datContRelEncCol) {
													datConRelExiIna.setEstado(CorporativoConstantes.ESTADO_INACTIVO);
													datConRelExiIna.setUserId("FRM0");

													dataGestor.update(datConRelExiIna);
												}
											}
										}
									}
								}

								// The company, with its localization and the prepared contact
								// list, is saved through the corporate service; the row is marked
								// inactive only after that call returns.
								empresaVO.setBaseDTO(empresaEnc);
								CorporativoFactory.getInstancia().getEmpresasService().transActualizarEmpresa(empresaVO);

								migracionEmpresa.setEstado(CorporativoConstantes.ESTADO_INACTIVO);
								migracionEmpresa.setObservacion("Migrado correctamente.");
							} else {
								// Rejection paths leave the company untouched and mark the row
								// ESTADO_NOVALIDO with a readable reason.
								migracionEmpresa.setObservacion("La localización de la empresa con número de ruc " +
										empresaEnc.getNumeroRuc() + " no se encuentra en estado ACTIVO");

								migracionEmpresa.setEstado(CorporativoConstantes.ESTADO_NOVALIDO);
							}
						} else {
							migracionEmpresa.setObservacion(
									"No existe una localización asociada al codigoJDE " + migracionEmpresa.getCodigoJDE());

							migracionEmpresa.setEstado(CorporativoConstantes.ESTADO_NOVALIDO);
						}
					} else {
						migracionEmpresa.setObservacion(
								"La empresa con número de ruc " + empresaEnc.getNumeroRuc() + " no se encuentra en estado ACTIVO");

						migracionEmpresa.setEstado(CorporativoConstantes.ESTADO_NOVALIDO);
					}
				} else {
					// Reached when no company matches the lookup.
					migracionEmpresa
							.setObservacion("La empresa con número de ruc " + empresaTemplate.getNumeroRuc() + " no existe");

					migracionEmpresa.setEstado(CorporativoConstantes.ESTADO_NOVALIDO);
				}

			}
		} catch (Exception e) {
			// Any Exception raised while processing the row lands here, including number parsing,
			// RUC validation and service failures.
			LogFacturacion.getLog().error("Error al procesar las empresas masivamente", e);

			StringBuilder observacion = new StringBuilder();
			String finLinea = "\n";
			// Joins the message of the exception and of each cause, one per line: an exception
			// wrapping one cause gives the outer message, a newline, the inner message and a
			// newline; a null message is appended as the text null.
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				observacion.append(cause.getMessage());
				observacion.append(finLinea);

			}

			migracionEmpresa.setObservacion(observacion.toString());
			migracionEmpresa.setEstado(CorporativoConstantes.ESTADO_ERROR);
		}

		// Outside the try, so the row is persisted on every path: processed, rejected, errored or
		// skipped because its state was not active.
		dataGestor.update(migracionEmpresa);
	}

	public Boolean getContactoPrincipal() {
		return contactoPrincipal;
	}

	public void setContactoPrincipal(Boolean contactoPrincipal) {
		this.contactoPrincipal = contactoPrincipal;
	}

}
